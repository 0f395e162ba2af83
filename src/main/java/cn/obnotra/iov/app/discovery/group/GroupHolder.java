/*
 * A RecyclerView row holder that renders one group summary: name, avatar, optional description,
 * male and female member counts, an optional tag icon and a flow of label chips. The constructor
 * injects the row's views. onBindView, or bindForSearch for search results, fills them from a
 * GroupInfoEntity and keeps that entity for the click handler. setCurrentAct decides whether a row
 * tap also logs an ad event and which jump type is passed on. Every click path casts the context
 * to BaseActivity, so the holder must be built with one.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.carloopers.CarlooperListAdapter;
import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.discovery.util.SearchUtil;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.LabelResJo;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;
import com.wefika.flowlayout.FlowLayout;

public class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @InjectView(R.id.group_name)
    TextView groupName;
    @InjectView(R.id.group_avatar)
    RoundedImageView groupAvatar;
    @InjectView(R.id.man_num)
    TextView manMemberNum;
    @InjectView(R.id.woman_num)
    TextView womanMemberNum;
    @InjectView(R.id.group_tag_icon)
    TextView groupTagIcon;
    @InjectView(R.id.group_content)
    TextView groupContent;
    @InjectView(R.id.group_tag_view)
    FlowLayout mFlowLayout;
    @InjectView(R.id.long_line)
    public View longLine;
    @InjectView(R.id.long_broad_line)
    public View longBroadLine;
    @InjectView(R.id.group_item_content)
    RelativeLayout groupItem;

    private Context mContext;
    /**
     * The default of -1 counts as "not the group activity". Only GroupActivity.GROUP_ACTIVITY
     * changes how a row tap behaves.
     */
    private int mCurrentAct = -1;
    /**
     * Holds the entity from the most recent bind, and onClick reads its gid. It is replaced on
     * each bind, so a recycled row always opens the group it currently shows.
     */
    private GroupInfoEntity mGroupInfo;

    public GroupHolder(Context context, View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        mContext = context;
    }

    public void onBindView(GroupInfoEntity groupInfo, boolean showTag) {
        mGroupInfo = groupInfo;
        groupItem.setOnClickListener(this);
        groupName.setText(groupInfo.gname);
        // The avatar is reset to the default drawable before the loader is asked for the group's
        // picture, so a recycled row does not keep the previous group's avatar.
        groupAvatar.setImageResource(R.drawable.icon_def_ring_avatar_group);
        ImageLoaderHelper.displayGroupAvatar(groupInfo.gid, groupInfo.gpic, groupAvatar);
        if (MyTextUtils.isNotEmpty(groupInfo.gcontent)) {
            ViewUtils.visible(groupContent);
            groupContent.setText(groupInfo.gcontent);
        } else {
            ViewUtils.gone(groupContent);
        }
        // The same format string is used for both counts; only the count passed in differs.
        manMemberNum.setText(String.format(mContext.getString(R.string.group_sex_num), groupInfo.mancount));
        womanMemberNum.setText(String.format(mContext.getString(R.string.group_sex_num), groupInfo.womancount));
        if (showTag) {
            ViewUtils.visible(groupTagIcon);
            groupTagIcon.setOnClickListener(this);
        } else {
            ViewUtils.gone(groupTagIcon);
        }
        // Recycled rows still hold the chips from their previous bind. Clearing them first stops
        // labels from piling up across binds.
        mFlowLayout.removeAllViews();
        if (groupInfo.glabels != null && groupInfo.glabels.size() > 0) {
            ViewUtils.visible(mFlowLayout);
            for (int i = 0; i < groupInfo.glabels.size(); i++) {
                LabelResJo label = groupInfo.glabels.get(i);
                TextView mtag = new TextView(mContext);
                // Every chip is a fixed 24dp high with wrap-content width, 5dp by 2dp padding,
                // 14dip text, and a 5dp gap above and to its right.
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, ViewUtils.dip2px(mContext, 24));
                mtag.setPadding(ViewUtils.dip2px(mContext, 5), ViewUtils.dip2px(mContext, 2),
                        ViewUtils.dip2px(mContext, 5), ViewUtils.dip2px(mContext, 2));
                mtag.setBackgroundResource(R.drawable.group_tag_bg);
                mtag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                mtag.setTextColor(mContext.getResources().getColor(R.color.gray));
                params.setMargins(0, ViewUtils.dip2px(mContext, 5), ViewUtils.dip2px(mContext, 5), 0);
                mtag.setLayoutParams(params);
                mtag.setText(label.name);
                // Only labels with a non-blank id become clickable. The id is stored as the chip's
                // content description, and the listener reads it back from the clicked view to
                // know which tag to open.
                if (MyTextUtils.isNotBlank(label.id)) {
                    mtag.setContentDescription(label.id);
                    mtag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String tagId = v.getContentDescription().toString();
                            ActivityNavDiscovery.getInstance().startGroupActivity(mContext, ((BaseActivity) mContext).getPageInfo(), tagId);
                        }
                    });
                }
                mFlowLayout.addView(mtag);
            }
        } else {
            ViewUtils.gone(mFlowLayout);
        }
    }

    /**
     * A null entity is ignored, so the row keeps whatever it showed before. The tag icon and the
     * label flow are both hidden, and the plain name is replaced by one highlighted from the
     * server's match data.
     */
    public void bindForSearch(GroupInfoEntity groupInfo) {
        if (groupInfo != null) {
            onBindView(groupInfo, false);
            ViewUtils.gone(mFlowLayout);
            SearchUtil.highlightServerMatch(groupName, groupInfo.gname, groupInfo.match);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag icon opens the group list page. A tap on the row body opens that group's detail
        // page.
        switch (v.getId()) {
            case R.id.group_tag_icon:
                ActivityNavDiscovery.getInstance().startGroupActivity(mContext, ((BaseActivity) mContext).getPageInfo());
                break;
            case R.id.group_item_content:
                // The ad event is logged, and GROUP_ACTIVITY is passed as the jump type, only when
                // setCurrentAct set that value. Every other case passes NOT_RECORDE_JUMP_TYPE.
                if (mCurrentAct == GroupActivity.GROUP_ACTIVITY) {
                    PeldenoStatsCommonAgent.onADEvent(mContext, "ad3016", mGroupInfo.gid);
                }
                ActivityNavDiscovery.getInstance().startGroupDetailActivity(mContext, mGroupInfo.gid, ((BaseActivity) mContext).getPageInfo(),
                        mCurrentAct == GroupActivity.GROUP_ACTIVITY ? GroupActivity.GROUP_ACTIVITY : GroupActivity.NOT_RECORDE_JUMP_TYPE
                );
                break;
        }
    }

    public void setCurrentAct(int currentAct) {
        this.mCurrentAct = currentAct;
    }

    public void showBottomLine(CarlooperListAdapter.LineType type) {
        // LONG and LONG_BROAD each show one divider and hide the other. Any other type leaves both
        // dividers as they were.
        switch (type) {
            case LONG:
                ViewUtils.visible(longLine);
                ViewUtils.gone(longBroadLine);
                break;
            case LONG_BROAD:
                ViewUtils.visible(longBroadLine);
                ViewUtils.gone(longLine);
                break;
            default:
                break;
        }
    }
}

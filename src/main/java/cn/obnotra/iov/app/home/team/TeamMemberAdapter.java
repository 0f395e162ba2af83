/*
 * Binds one Member to a recycled list row: it picks a display name and may highlight it, rebuilds
 * the car bands, chooses a signature, and sets the sex, VIP, avatar and divider views. Each row is
 * built in getView from the member plus adapter state. The leader id and head sign are fixed at
 * construction, and the search key is set later through setKeyWords. Every view is set again on
 * every call, because super.getView may hand back a row that still shows the previous member.
 */
package cn.obnotra.iov.app.home.team;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.group.bean.Member;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.obnotra.android.widget.AdjustBoundsImageGrayView;

import java.util.List;

/**
 * Rows of the team member lists (item_group_member). The leader's row (uid equals headId) shows
 * the team's head sign in place of the member's own signature when one is given. Names prefer
 * remark, then gcard, then nickname, with the search key highlighted.
 */
public class TeamMemberAdapter extends CommonAdapter<Member> {

    /**
     * Used to inflate the car bands and to read the highlight colour from resources.
     */
    private Context mContext;
    private String mHeadId;
    private String mHeadSign;
    /**
     * Null until setKeyWords is called. While it is null or empty, names are shown without any
     * highlighting.
     */
    private String mSearchKey;

    public TeamMemberAdapter(Context context, int layoutId, String headId, String headSign, List<Member> adapterList) {
        super(context, layoutId, adapterList);
        mContext = context;
        mHeadId = headId;
        mHeadSign = headSign;
    }

    /**
     * Only stores the key. Rows change on their next getView, and the setter itself redraws
     * nothing.
     */
    public void setKeyWords(String searchKey) {
        mSearchKey = searchKey;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ImageView head = (ImageView) ViewHolder.get(view, R.id.item_group_member_head);
        ImageView operaIcon = (ImageView) ViewHolder.get(view, R.id.group_manager_image);
        TextView name = (TextView) ViewHolder.get(view, R.id.item_group_member_name);
        LinearLayout carNickName = (LinearLayout) ViewHolder.get(view, R.id.item_group_member_car_nick_name);
        LinearLayout carLayout = (LinearLayout) ViewHolder.get(view, R.id.car_layout);
        TextView feeling = (TextView) ViewHolder.get(view, R.id.item_group_member_feeling);
        TextView age = (TextView) ViewHolder.get(view, R.id.item_group_member_age);
        ImageView vipImg = (ImageView) ViewHolder.get(view, R.id.vip_identity_icon);
        View longLine = ViewHolder.get(view, R.id.list_line_long);

        Member member = getItem(position);
        // The manager icon is hidden on every row of this adapter.
        ViewUtils.gone(operaIcon);

        String displayName;
        if (MyTextUtils.isNotEmpty(member.getRemark())) {
            displayName = member.getRemark();
        } else if (MyTextUtils.isNotEmpty(member.gcard)) {
            displayName = member.gcard;
        } else {
            displayName = member.getNickname();
        }
        // displayName is null when the member has no remark, no gcard and getNickname returns
        // null. The null check then skips highlighting, and setText receives null.
        if (!TextUtils.isEmpty(mSearchKey) && displayName != null) {
            name.setText(ViewUtils.highlightString(mSearchKey, displayName,
                    mContext.getResources().getColor(R.color.search_keywords_match_result)));
        } else {
            name.setText(displayName);
        }

        // A recycled row still holds the previous member's car bands. Without clearing them, bands
        // would pile up each time the row is reused.
        carNickName.removeAllViews();
        if (member.cars != null && member.cars.size() > 0) {
            // 最多显示 8 辆车
            for (int i = 0; i < member.cars.size() && i < 8; i++) {
                Member.Car car = member.cars.get(i);
                // Null entries are skipped but still use up one of the eight slots, because i
                // counts list positions. For example, ten cars with index 3 null show seven bands:
                // indices 0 to 7 without 3.
                if (car == null) {
                    continue;
                }
                // Inflated with the layout parameters of carNickName but not attached, then added
                // explicitly below.
                View flow = LayoutInflater.from(mContext).inflate(R.layout.item_group_member_car_band, carNickName, false);
                TextView flowName = (TextView) flow.findViewById(R.id.flow_name);
                AdjustBoundsImageGrayView flowImage = (AdjustBoundsImageGrayView) flow.findViewById(R.id.flow_image);
                ImageView certify = (ImageView) flow.findViewById(R.id.car_certify_create_v);
                // The car name is used when it is not blank; otherwise the plate field lisence is
                // shown.
                flowName.setText(MyTextUtils.isNotBlank(car.cname) ? car.cname : car.lisence);
                // The third argument is true for every onlined value except 1.
                ImageLoaderHelper.displayCarModel(car.cbrand, flowImage, car.onlined != 1);
                // The certified badge shows only when verify_state is 2 and is hidden for any
                // other value.
                certify.setVisibility(car.verify_state == 2 ? View.VISIBLE : View.GONE);
                carNickName.addView(flow);
            }
            ViewUtils.visible(carLayout);
        } else {
            ViewUtils.gone(carLayout);
        }

        String sign = member.signature;
        if (MyTextUtils.isNotEmpty(mHeadId) && mHeadId.equals(member.uid) && MyTextUtils.isNotEmpty(mHeadSign)) {
            sign = mHeadSign;
        }
        // Whichever text was chosen, a null or empty sign hides the feeling view instead of
        // showing an empty line.
        if (!TextUtils.isEmpty(sign)) {
            feeling.setText(sign);
            ViewUtils.visible(feeling);
        } else {
            ViewUtils.gone(feeling);
        }

        // Only 1 and 2 show the sex icon: 1 with the man drawable, 2 with the woman drawable. Null
        // or any other value hides the age view entirely.
        if (member.sex != null && (member.sex == 1 || member.sex == 2)) {
            age.setCompoundDrawablesWithIntrinsicBounds(member.sex == 1 ? R.drawable.icon_sex_man_28
                    : R.drawable.icon_sex_woman_28, 0, 0, 0);
            ViewUtils.visible(age);
        } else {
            ViewUtils.gone(age);
        }

        // The constant is compared first, so a null vip hides the icon without any null check.
        if ("1".equals(member.vip)) {
            ViewUtils.visible(vipImg);
        } else {
            ViewUtils.gone(vipImg);
        }

        if (MyTextUtils.isBlank(member.upic)) {
            // The default drawable is set explicitly so that a recycled row does not keep the
            // previous member's avatar.
            head.setImageResource(R.drawable.icon_def_ring_avatar_user);
        } else {
            ImageLoaderHelper.displayAvatar(member.upic, head);
        }

        // 分组的最后一行不显示分割线
        if (getSectionLastItemPositions(position) && position != getCount() - 1) {
            // The final row of the whole list keeps its divider even though it also ends a
            // section.
            ViewUtils.gone(longLine);
        } else {
            ViewUtils.visible(longLine);
        }
        return view;
    }
}

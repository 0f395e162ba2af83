/*
 * A RelativeLayout row for a group-information screen. The constructor inflates the row layout and
 * reads one integer attribute. That value picks the title string and decides which of the info
 * text, guide text or switch is visible. The switch is wired to a server request that sets the
 * group's message-remind value. setGroupItemInfo supplies the group id that request uses, so until
 * it is called the request goes out with a null id. On success the group info and members are
 * requested again; on failure or error the checkbox is flipped back and a toast is shown.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.SetCircleMsgRemindTask;
import cn.mitenix.peldeno3.R;

public class GroupInfoItemView extends RelativeLayout {

    private TextView mTitleTv;
    private TextView mInfoTv;
    private TextView mGuideTv;
    private CheckBox mSwitchBox;
    private View mBottomDivierLine;
    /**
     * Null until setGroupItemInfo is called; both the remind request and the follow-up reload use
     * it.
     */
    private String mGroupId;

    public GroupInfoItemView(Context context) {
        this(context, null);
    }

    public GroupInfoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupInfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The two-argument inflate with a non-null root attaches the layout's views to this
        // RelativeLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.group_info_item_layout, this);
        mTitleTv = (TextView) view.findViewById(R.id.group_info_title_tv);
        mInfoTv = (TextView) view.findViewById(R.id.group_info_tv);
        mGuideTv = (TextView) view.findViewById(R.id.group_info_guide_tv);
        mSwitchBox = (CheckBox) view.findViewById(R.id.switch_box);
        mBottomDivierLine = view.findViewById(R.id.bottom_divider_line);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GroupInfoItemView, defStyleAttr, 0);
        // Defaults to 0, which matches no case, so the title keeps whatever text the layout
        // defines.
        int titleType = ta.getInt(0, 0);
        ta.recycle();

        Resources res = getResources();
        // Types 4, 6 and 8 hide the info text and show the guide text; type 5 shows the switch;
        // the other types only set the title.
        switch (titleType) {
            case 1:
                mTitleTv.setText(res.getString(R.string.group_edit_name));
                break;
            case 2:
                mTitleTv.setText(res.getString(R.string.group_no));
                break;
            case 3:
                mTitleTv.setText(res.getString(R.string.group_address));
                break;
            case 4:
                mTitleTv.setText(res.getString(R.string.my_group_card));
                // 获取群名片，修改它的样式
                ViewUtils.gone(mInfoTv);
                ViewUtils.visible(mGuideTv);
                break;
            case 5:
                mTitleTv.setText(res.getString(R.string.msg_do_not_disturb));
                ViewUtils.visible(mSwitchBox);
                break;
            case 6:
                mTitleTv.setText(res.getString(R.string.car_msg_setting));
                ViewUtils.gone(mInfoTv);
                ViewUtils.visible(mGuideTv);
                break;
            case 7:
                mTitleTv.setText(res.getString(R.string.created_time));
                break;
            case 8:
                mTitleTv.setText(res.getString(R.string.admin_group));
                ViewUtils.gone(mInfoTv);
                ViewUtils.visible(mGuideTv);
                break;
            default:
                break;
        }

        // The listener is attached for every title type, although the switch is made visible here
        // only for type 5.
        mSwitchBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMsgDisturb();
            }
        });
    }

    public void setGroupItemInfo(@NonNull String groupId, @NonNull String info) {
        this.mGroupId = groupId;
        mInfoTv.setText(info);
    }

    /**
     * @param groupCard 群名片
     */
    public void setGroupCard(String groupCard) {
        if (TextUtils.isEmpty(groupCard)) {
            mGuideTv.setText(R.string.not_set_group_card);
            mGuideTv.setTextColor(getResources().getColor(R.color.gray));
        } else {
            mGuideTv.setText(groupCard);
            mGuideTv.setTextColor(getResources().getColor(R.color.black_666));
        }

    }

    public void showRightArrow() {
        ViewUtils.visible(mGuideTv);
    }

    public void setMsgDisturb(int remind) {
        // Only 1 checks the box; 0 or any other value unchecks it. setChecked does not fire the
        // click listener, so no request is sent.
        mSwitchBox.setChecked(remind == 1);
    }

    private void switchMsgDisturb() {
        // A CheckBox toggles its own state before its OnClickListener runs, so isChecked is
        // already the new state; 1 means checked, 0 unchecked.
        int remind = mSwitchBox.isChecked() ? 1 : 0;
        ChatWebService.getInstance().setCircleMsgRemind(true, mGroupId, remind,
                new MyAppServerTaskCallback<
                        SetCircleMsgRemindTask.QueryParams,
                        SetCircleMsgRemindTask.ReqBodyJO,
                        AppServerResJO>() {

                    @Override
                    public void onSuccess(SetCircleMsgRemindTask.QueryParams queryParams,
                                          SetCircleMsgRemindTask.ReqBodyJO reqBodyJO,
                                          AppServerResJO resJO) {
                        GroupWebService.getInstance().getGroupInfoAndMember(true,
                                mGroupId,
                                new GetGroupInfoAndMemberTaskCallback());
                    }

                    @Override
                    public void onFailure(SetCircleMsgRemindTask.QueryParams queryParams,
                                          SetCircleMsgRemindTask.ReqBodyJO reqBodyJO,
                                          AppServerResJO appServerResJO) {
                        // Reverts the optimistic toggle. setChecked does not trigger the click
                        // listener, so the revert sends no new request.
                        mSwitchBox.setChecked(!mSwitchBox.isChecked());
                        ToastUtils.showFailure(getContext(), appServerResJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        mSwitchBox.setChecked(!mSwitchBox.isChecked());
                        ToastUtils.showError(getContext());
                    }

                    @Override
                    public boolean acceptResp() {
                        // Responses are accepted only while the host activity is not destroyed.
                        // The cast requires the view's context to be a BaseActivity; any other
                        // context throws ClassCastException here.
                        return !((BaseActivity) getContext()).isDestroyedCompat();
                    }
                });
    }

    public void setDividerLeftMargin(int dimension) {
        float pxMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dimension, getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                mBottomDivierLine.getLayoutParams();
        layoutParams.leftMargin = ((int) pxMargin);
        mBottomDivierLine.setLayoutParams(layoutParams);
    }

}

/*
 * Confirms that a group was created. It reads the group from the intent extra "groupInfo" and
 * shows its name and picture. The user can then finish, edit the group or invite members. Edit and
 * invite each log events, open the next screen with the same group and page info, then finish this
 * one. If the extra is missing, mGroupInfo stays null, so edit and invite do nothing and only
 * Complete closes the screen.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class GroupCreateSuccessActivity extends BaseActivity {

    @InjectView(R.id.image_group_head)
    public ImageView mGroupHead;
    @InjectView(R.id.text_group_name)
    public TextView mGroupName;

    private GetGroupDetailTask.GroupInfo mGroupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_create_success);
        bindHeaderView();
        ButterKnife.inject(mActivity);

        setRightTitle(getString(R.string.complete));
        setHeaderTitle(getString(R.string.create_success));
        setPageInfoStatic();
        init();
    }

    private void init() {
        // The key must match the one the launching screen uses. A missing extra gives null, which
        // the guards below handle.
        mGroupInfo = (GetGroupDetailTask.GroupInfo) getIntent().
                getSerializableExtra("groupInfo");
        if (mGroupInfo != null) {
            mGroupName.setText(mGroupInfo.gname);
            ImageLoaderHelper.displayImage(mGroupInfo.gpic, mGroupHead,
                    ImageLoaderHelper.OPTIONS_SERVER_IMAGE);
        }
    }

    @OnClick(R.id.header_right_title)
    public void goComplete() {
        // Complete only closes this screen and sends nothing.
        finish();
    }

    @OnClick(R.id.button_group_edit_group)
    public void goEdit() {
        // Both statistics calls run before navigation, and this screen finishes after the editor
        // starts.
        if (mGroupInfo != null) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "150512");
            StatisticsUtils.onEvent(mActivity, "me_group_success_perfect");
            ActivityNavDiscovery.getInstance().startGroupEditActivity(mActivity, mGroupInfo, mPageInfo);
            finish();
        }
    }

    @OnClick(R.id.lin_invite_member)
    public void goInvite() {
        // Same pattern as goEdit: log, open the invite screen with the group and mPageInfo, then
        // finish.
        if (mGroupInfo != null) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "150412");
            StatisticsUtils.onEvent(mActivity, "me_group_success_invite");
            ActivityNavDiscovery.getInstance().startInvitedMemberActivity(mActivity,
                    "3", mGroupInfo, mPageInfo);
            finish();
        }
    }

    // the header back button does nothing on this page
    @Override
    protected void onBackBtnClick() {
    }
}

/*
 * Settings screen for a one-to-one chat group, identified by the group id taken from the launching
 * intent. It loads the group's info and members from the server and picks the first member who is
 * not the current user as the friend to show. From that result it fills the avatar, the name and
 * the message-remind checkbox. A tip module switches the layout between the data and failure
 * states, and loads again when it asks for data. Before a load succeeds, the checkbox and avatar
 * handlers only show a toast.
 */
package cn.obnotra.iov.app.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.webapi.task.SetCircleMsgRemindTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class FriendChatSettingActivity extends BaseActivity {

    @InjectView(R.id.check_btn)
    CheckBox mCheckBox;
    @InjectView(R.id.user_head_icon)
    CircularImage mFriendHeadIcon;
    @InjectView(R.id.friend_name)
    TextView mFriendName;
    @InjectView(R.id.edit_car_main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.edit_car_data_layout)
    ScrollView mDataLayout;

    private String mGroupId;
    /**
     * Null until the first successful load. setRemindBtn checks it to decide whether a change can
     * be sent.
     */
    private GetGroupInfoAndMemberTask.ResJO.Result mCircleDetail;
    /**
     * The first member other than the current user. It stays null if no such member is found, and
     * setFriendDetailBtn guards against that.
     */
    private GetGroupInfoAndMemberTask.ResJO.Member friend;
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_chat_setting_activity);
        bindHeaderView();
        ButterKnife.inject(this);

        setLeftTitle();
        setPageInfoStatic();

        mBlockDialog = new BlockDialog(mActivity);

        mGroupId = IntentExtra.getGroupId(getIntent());
        getMemberList();

        // The tip module toggles between the main and data layouts, and its callback reloads the
        // member list when it asks for data.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getMemberList();
            }
        });
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1110002"};
    }

    private void getMemberList() {
        GroupWebService.getInstance().getGroupInfoAndMember(true, mGroupId, new GetGroupInfoAndMemberTaskCallback() {
            @Override
            public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams, GetGroupInfoAndMemberTask.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);
                if (result != null) {
                    mCircleDetail = result.result;
                    mViewTipModule.showSuccessState();
                    ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> members = mCircleDetail.members;
                    // The loop stops at the first member who is not the current user, so if there
                    // are several others only the earliest is shown.
                    for (GetGroupInfoAndMemberTask.ResJO.Member member : members) {
                        if (!getAppHelper().isMyself(member.mid)) {
                            friend = member;
                            break;
                        }
                    }
                    // Any pending avatar load is cancelled and the default image is set first, so
                    // a reload never leaves a stale picture when no friend is found.
                    ImageLoaderHelper.cancelDisplayTask(mFriendHeadIcon);
                    mFriendHeadIcon.setImageResource(R.drawable.icon_def_ring_avatar_user);
                    if (friend != null) {
                        ImageLoaderHelper.displayAvatar(friend.path, mFriendHeadIcon);
                        String name;
                        // A remark set by the user takes precedence. The nickname is used only
                        // when the remark is empty or null.
                        if (TextUtils.isEmpty(friend.remark)) {
                            name = friend.nickname;
                        } else {
                            name = friend.remark;
                        }
                        mFriendName.setText(name);
                    }
                    // The checkbox is checked only when the server's remind value is exactly "1".
                    mCheckBox.setChecked(mCircleDetail.remind.equals("1"));

                } else {
                    // A null body uses the same failure code as onFailure, while a thrown error
                    // uses its own code.
                    mViewTipModule.showFailState("1001");
                }
            }

            @Override
            public void onFailure(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams, GetGroupInfoAndMemberTask.ResJO result) {
                super.onFailure(queryParams, bodyParams, result);
                mViewTipModule.showFailState("1001");
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                mViewTipModule.showFailState("1002");
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }

        });
    }

    @OnClick(R.id.check_btn)
    public void setRemindBtn() {
        // Without loaded details the tap is undone: the box is flipped back to its earlier state,
        // and a toast asks the user to retry.
        if (mCircleDetail == null) {
            ToastUtils.showFailure(mActivity, getString(R.string.get_inform_from_friend_fail_retry));
            mCheckBox.setChecked(mCheckBox.isChecked() ? false : true);
        } else {
            // The checked state already reflects the tap, so it maps straight to the requested
            // setting: 1 for on, 0 for off.
            int remind = (mCheckBox.isChecked() ? 1 : 0);
            ChatWebService.getInstance().setCircleMsgRemind(true, mGroupId, remind,
                new MyAppServerTaskCallback<SetCircleMsgRemindTask.QueryParams, SetCircleMsgRemindTask.ReqBodyJO, AppServerResJO>() {
                @Override
                public void onSuccess(SetCircleMsgRemindTask.QueryParams queryParams, SetCircleMsgRemindTask.ReqBodyJO reqBodyJO, AppServerResJO appServerResJO) {
                }
                @Override
                public void onFailure(SetCircleMsgRemindTask.QueryParams queryParams, SetCircleMsgRemindTask.ReqBodyJO reqBodyJO, AppServerResJO appServerResJO) {
                    // On failure or error the box is flipped back, undoing the change the tap
                    // made. Success needs no change.
                    mCheckBox.setChecked(!mCheckBox.isChecked());
                    ToastUtils.showFailure(mActivity, appServerResJO);
                }
                @Override
                public void onError(Throwable throwable) {
                    mCheckBox.setChecked(!mCheckBox.isChecked());
                    ToastUtils.showError(mActivity);
                }
                @Override
                public boolean acceptResp() {
                    return !isDestroyedCompat();
                }
            });
        }
    }

    @OnClick(R.id.clear_chat_record_layout)
    public void setClearBtn() {
        DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip), getString(R.string.if_delete_conversation_not_recover),
            getString(R.string.confirm), getString(R.string.cancle),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            try {
                                // Deletes this group's stored messages for the current user; the
                                // returned result chooses between the success and failure toasts.
                                if (getAppHelper().getMessageController().deleteGroupAllMessage(getUserId_2(), mGroupId)) {
                                    ToastUtils.showSuccess(mActivity, getString(R.string.delete_success));
                                } else {
                                    ToastUtils.showFailure(mActivity, getString(R.string.delete_fail));
                                }
                            } catch (Exception e) {
                            }
                            break;
                    }
                    // Every choice closes the dialog, including cancel and any button not matched
                    // above.
                    dialog.dismiss();
                }
            });
    }

    @OnClick(R.id.add_friend)
    public void setAddFriendBtn() {
        // Passes the group id and a fixed "1" argument to the add-friend screen.
        ActivityNav.chat().startCircleAddFriendActivity(mActivity, mGroupId, "1", mPageInfo);
    }

    @OnClick(R.id.user_head_icon)
    public void setFriendDetailBtn() {
        if (friend == null) {
            ToastUtils.show(mActivity, getString(R.string.get_friend_inform_wait));
        } else {
            ActivityNav.user().startUserInfo(mActivity, friend.mid, friend.nickname, true, mPageInfo);
        }
    }
}

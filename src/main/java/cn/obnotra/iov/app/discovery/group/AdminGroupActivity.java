/*
 * Shows the administration screen for one group passed in the launching intent and sends each
 * setting change to the server as an edit request. onCreate inflates the layout, injects the views
 * with ButterKnife and then runs init, which reads the group from the intent and fills the
 * checkboxes and the verify text. The click handlers then either open member-management screens or
 * build an EditGroupInfoTask body and hand it to updateGroupInfo. Every handler reads mGroupInfo,
 * so they depend on init having run first.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.EditGroupInfoTask;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.widget.WithImageButton;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdminGroupActivity extends BaseActivity {

    @InjectView(R.id.text_group_dian_xi)
    CheckBox switchFiring;
    @InjectView(R.id.text_group_edit_on)
    CheckBox mTextGroupCheck;
    @InjectView(R.id.text_group_team)
    CheckBox mGroupTeam;
    @InjectView(R.id.add_group_verify)
    TextView AddGroupVerify;

    /**
     * Set once in init from the intent and read by every handler; its gid identifies the group in
     * each request.
     */
    private GetGroupDetailTask.GroupInfo mGroupInfo;
    @InjectView(R.id.button_group_edit_transfer)
    WithImageButton mGroupTransferBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_group);
        bindHeaderView();
        // Injection must come before init, which writes to the injected views.
        ButterKnife.inject(this);
        setLeftTitle();
        setPageInfoStatic();
        setHeaderTitle(getString(R.string.admin_group));
        init();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1120010"};
    }

    @OnClick(R.id.edit_group_info)
    void startGroupEdit() {
        ActivityNavDiscovery.getInstance().startGroupEditActivity(mActivity, mGroupInfo, mPageInfo);
    }

    /**
     * If the intent carries no group info, this fails at once, because mGroupInfo is dereferenced
     * on the next line.
     */
    private void init() {
        mGroupInfo = IntentExtra.getGroupInfo(getIntent());
        AddGroupVerify.setText(getIdString(mGroupInfo.needcheck));
        // The first switch counts as on only for exactly 1, while the next two treat any nonzero
        // value as on; a value of 2, for example, leaves switchFiring unchecked but would check
        // mTextGroupCheck.
        switchFiring.setChecked(mGroupInfo.dxhuo_switch == 1);
        mTextGroupCheck.setChecked(mGroupInfo.ispublic != 0);
        mGroupTeam.setChecked(mGroupInfo.gx_switch != 0);

        // The transfer button is visible only when isMonster is true.
        if (mGroupInfo.isMonster()) {
            ViewUtils.visible(mGroupTransferBtn);
        } else {
            ViewUtils.gone(mGroupTransferBtn);
        }
    }

    @OnClick(R.id.group_delete_member)
    void goDelMember() {
        // Uses the same navigation as startSettingAdmin and isChangeGroupMaster, which differ only
        // in the mode number passed (2, 3 or 4).
        ActivityNavDiscovery.getInstance().startGroupMemberManagerActivity(mActivity, mGroupInfo.gid, 2, mGroupInfo.role, mPageInfo);

    }

    @OnClick(R.id.setting_admin)
    void startSettingAdmin() {
        ActivityNavDiscovery.getInstance().startGroupMemberManagerActivity(mActivity, mGroupInfo.gid, 3, mGroupInfo.role, mPageInfo);
    }

    /**
     * Created on the first tap of the verify row and reused afterwards, so the option arrays are
     * read from resources only once.
     */
    private CommonActionDialog mGasnoChooseDialog;

    @OnClick(R.id.lin_group_verify)
    void startAddGroupVerify() {
        if (mGasnoChooseDialog == null) {
            mGasnoChooseDialog = new CommonActionDialog(mActivity);
            List<ActionDialogAdapter.FontColor> fontColorList = new ArrayList<>();
            // strings supplies the labels shown and nums the values sent. Both are indexed by the
            // same position, so the two arrays must stay in the same order and nums must be at
            // least as long as strings.
            final String[] strings = getResources().getStringArray(R.array.group_select_permission);
            final String[] nums = getResources().getStringArray(R.array.group_need_check);
            for (int i = 0; i < strings.length; i++) {
                fontColorList.add(new ActionDialogAdapter.FontColor(strings[i]));
            }
            mGasnoChooseDialog.addDialogContent(fontColorList);
            mGasnoChooseDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    if (mGasnoChooseDialog.isShowing()) {
                        mGasnoChooseDialog.dismiss();
                    }
                    String checkStr = nums[position];
                    String descript = strings[position];
                    // The label changes before the request returns, and no callback is passed, so
                    // a failed request only produces a toast.
                    AddGroupVerify.setText(descript);
                    updateGroupInfo(EditGroupInfoTask.BodyJOBuilder.create().groupId(mGroupInfo.gid).groupCheck(checkStr), null);

                }
            });
        }
        mGasnoChooseDialog.show();
    }

    @OnClick(R.id.text_group_edit_on)
    void setIsSearch() {
        // By the time this runs the CheckBox has already toggled, so each rejected case flips it
        // back to undo the tap. The bind-car check only blocks switching on; switching off is
        // always sent.
        if (!mGroupInfo.isMonster()) {
            ToastUtils.show(mActivity, getString(R.string.group_editor_only_monster));
            mTextGroupCheck.setChecked(mTextGroupCheck.isChecked() ? false : true);
        } else if (!CarData.getInstance(mActivity).haveBindCar(getUserId_2()) && mTextGroupCheck.isChecked()) {
            //没帮定车不打开
            ToastUtils.show(mActivity, getString(R.string.group_editor_bind_box));
            mTextGroupCheck.setChecked(mTextGroupCheck.isChecked() ? false : true);
        } else {
            // Switching on sends two separate requests, first the public flag and then check mode
            // 2, which also changes the verify text. They are not chained, so either one may fail
            // alone.
            String publicValue = mTextGroupCheck.isChecked() ? "1" : "0";
            updateGroupInfo(EditGroupInfoTask.BodyJOBuilder.create().groupId(mGroupInfo.gid).groupPublic(publicValue), null);
            //打开就设置需要管理员允许
            if (mTextGroupCheck.isChecked()) {
                AddGroupVerify.setText(getIdString(2));
                updateGroupInfo(EditGroupInfoTask.BodyJOBuilder.create().groupId(mGroupInfo.gid).groupCheck("2"), null);
            }

        }
    }

    @OnClick(R.id.text_group_team)
    void setIsTeam() {
        // Like goGroupDX, this sends the already toggled state: "1" for checked and "0" otherwise.
        String teamValue = mGroupTeam.isChecked() ? "1" : "0";
        updateGroupInfo(EditGroupInfoTask.BodyJOBuilder.create().groupId(mGroupInfo.gid).groupGxSwitch(teamValue), null);
    }

    /**
     * Maps a need-check code to its label. Codes 1, 2 and 3 each have their own string, and any
     * other value, such as 0, falls back to the same label as 1.
     */
    private String getIdString(int needCheck) {
        String result = "";
        switch (needCheck) {
            case 1:
                result = getString(R.string.group_editor_check_every);
                break;
            case 2:
                result = getString(R.string.group_editor_check_need);
                break;
            case 3:
                result = getString(R.string.group_editor_check_no);
                break;
            default:
                result = getString(R.string.group_editor_check_every);
                break;
        }
        return result;
    }

    @OnClick(R.id.text_group_dian_xi)
    void goGroupDX() {
        String dxValue = switchFiring.isChecked() ? "1" : "0";
        updateGroupInfo(EditGroupInfoTask.BodyJOBuilder.create().groupId(mGroupInfo.gid).groupDX(dxValue), null);
    }

    /**
     * Sends the edit body through GroupWebService. Success only reports to callBack, while failure
     * and error also show a toast before reporting false. Every caller here passes null, so
     * outcomes show up only as those toasts.
     */
    private void updateGroupInfo(EditGroupInfoTask.BodyJOBuilder body, final UpdateGroupInfoCallBack callBack) {
        GroupWebService.getInstance().editGroupInfo(body, new MyAppServerTaskCallback<EditGroupInfoTask.QueryParams, Map<String, Object>, EditGroupInfoTask.ResJO>() {
            @Override
            public void onSuccess(EditGroupInfoTask.QueryParams queryParams, Map<String, Object> stringObjectMap, EditGroupInfoTask.ResJO resJO) {
                if (callBack != null) {
                    callBack.callBack(true);
                }
            }

            @Override
            public void onFailure(EditGroupInfoTask.QueryParams queryParams, Map<String, Object> stringObjectMap, EditGroupInfoTask.ResJO resJO) {
                ToastUtils.showFailure(mActivity, resJO);
                if (callBack != null) {
                    callBack.callBack(false);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showError(mActivity);
                if (callBack != null) {
                    callBack.callBack(false);
                }
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    public interface UpdateGroupInfoCallBack {
        void callBack(boolean succeed);
    }

    @OnClick(R.id.button_group_edit_transfer)
    void isChangeGroupMaster() {
        //转让群，
        ActivityNavDiscovery.getInstance().startGroupMemberManagerActivity(
                mActivity, mGroupInfo.gid, 4, mGroupInfo.role, mPageInfo);
        // Records the tap under a fixed event id after navigation has started.
        PeldenoStatsCommonAgent.onEvent(mActivity, "1120010001");
    }

}

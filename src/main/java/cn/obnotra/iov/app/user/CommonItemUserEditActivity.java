/*
 * Activity that edits one text value, with its title, hint, input type, length limit and save rule
 * all chosen by the request code it was started with. onCreate reads the starting value, request
 * code, sync flag, group id and nickname from the intent before init configures the input, so init
 * and doSave share those fields. A text watcher shows the clear button and brightens the save
 * title while the trimmed text is non-empty. doSave validates the trimmed text. It then either
 * returns the value at once through setResult and finish, or sends it to the server and returns it
 * only when that call succeeds.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UpdateMyInfoDynamicFieldTaskCallback;
import cn.obnotra.iov.app.webapi.task.EditGroupInfoTask;
import cn.obnotra.iov.app.webapi.task.GroupMemberNameEditTask;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoDynamicFieldTask;
import cn.obnotra.iov.app.webapi.task.UpdateVerifyInfoTask;
import cn.mitenix.peldeno3.R;

import java.util.Map;

/**
 * mActivity, mResources and mBlockDialog used below are inherited from BaseActivity; mBlockDialog
 * is created in onCreate and must exist before updateNickName shows it.
 */
public class CommonItemUserEditActivity extends BaseActivity {

    @InjectView(R.id.common_item_input)
    EditText mCommonItemInput;
    @InjectView(R.id.edit_clean_btn)
    ImageButton mCleanBtn;
    @InjectView(R.id.set_group_remark_hint)
    TextView mHintView;
    @InjectView(R.id.header_right_title)
    TextView mRightTxt;
    /**
     * Selects every branch in init, doSave and getStatsPageInfo; a code none of them match keeps
     * the default 20-character limit and makes save do nothing.
     */
    private int requestCode;
    /**
     * When true, doSave refuses empty text with a per-screen toast; only the driver licence number
     * case clears it, letting an empty value be saved.
     */
    private boolean isCheckEmpty = true;
    /**
     * Placeholder shown in the empty input; the driver ID case also shows it as its empty-input
     * toast.
     */
    private String mItemInputHint;
    /**
     * Holds the result of the latest format check in doSave; it is read only right after being
     * set.
     */
    private boolean isCorrect = true;

    /**
     * From the intent; gates the server update for the ID number, real name and group name cases,
     * which otherwise only return the value to the caller.
     */
    private boolean isNeedSync;
    private String groupId;
    private String userName;
    /**
     * Starting value from the intent; it fills the input and is compared with the edited text so
     * an unchanged value is not saved.
     */
    private String mParameContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_item_edit);
        bindHeaderView();
        // Injection must follow setContentView because the views are looked up in the inflated
        // layout.
        ButterKnife.inject(this);
        setLeftTitle();
        setRightTitle(getString(R.string.save));
        // Blocking dialog shown while the nickname update is in flight.
        mBlockDialog = new BlockDialog(this, getString(R.string.sync_ing));
        Intent intent = getIntent();
        mParameContent = IntentExtra.getContent(intent);
        requestCode = IntentExtra.getRequestCode(intent);
        isNeedSync = IntentExtra.getIsNeedSync(intent);
        groupId = IntentExtra.getGroupId(intent);
        userName = IntentExtra.getNickname(intent);
        // init must run after the extras are read, since it switches on requestCode and uses
        // mParameContent and userName.
        init();
    }

    @Override
    public String[] getStatsPageInfo() {
        String[] ss;
        switch (requestCode) {
            case ActivityRequestCode.REQUEST_CODE_USER_NICHNAME:
                ss = new String[]{"1920007"};
                break;
            case ActivityRequestCode.REQUEST_CODE_GROUP_VISITING_CARD:
                ss = new String[]{"1120006"};
                break;
            case ActivityRequestCode.REQUEST_CODE_GROUP_NAME:
                ss = new String[]{"1120012"};
                break;
            default:
                ss = super.getStatsPageInfo();
                break;
        }
        return ss;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With a nickname given but no starting value, the save title is dimmed. This is the group
        // card case, where init makes the nickname the hint, so the title matches the empty-input
        // state.
        if (MyTextUtils.isNotEmpty(userName) && MyTextUtils.isEmpty(mParameContent)) {
            mRightTxt.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
        }
    }

    private void init() {
        // Default limit of 20 characters; the ID number (18), driver licence number (12) and
        // driver ID (19) cases narrow it.
        int maxLength = 20;

        switch (requestCode) {
            case ActivityRequestCode.REQUEST_CODE_USER_ID_NUMBER:
                setHeaderTitle(getString(R.string.user_info_ID_number));
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_TEXT);
                maxLength = 18;
                break;
            case ActivityRequestCode.REQUEST_CODE_USER_REAL_NAME:
                setHeaderTitle(getString(R.string.user_info_real_name));
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case ActivityRequestCode.REQUEST_CODE_USER_NICHNAME:
                setHeaderTitle(getString(R.string.user_info_nickName));
                mItemInputHint = getString(R.string.update_nickname_input_hint);
                break;
            case ActivityRequestCode.REQUEST_UPDATE_USER_DRIVER_LIVENSE_NUM:
                setHeaderTitle(getString(R.string.update_driver_license_num));
                mItemInputHint = getString(R.string.update_driver_license_num_hint);
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                maxLength = 12;
                // A licence number may be saved empty, so clearing the field and saving removes
                // the stored value.
                isCheckEmpty = false;
                break;
            case ActivityRequestCode.REQUEST_CODE_DRIVER_ID:
                setHeaderTitle(getString(R.string.update_driver_ID));
                mItemInputHint = getString(R.string.update_driver_ID_hint);
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_TEXT);
                maxLength = 19;
                break;
            case ActivityRequestCode.REQUEST_CODE_GROUP_NAME:
                setHeaderTitle(getString(R.string.group_edit_name));
                mItemInputHint = getString(R.string.group_edit_name);
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case ActivityRequestCode.REQUEST_CODE_GROUP_VISITING_CARD:
                setHeaderTitle(getString(R.string.group_detail_nick));
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_TEXT);
                // For the group card with no current card name, the user's nickname appears as the
                // placeholder.
                if (MyTextUtils.isEmpty(mParameContent)) {
                    mItemInputHint = userName;
                }
                // The extra hint view is shown only on the group card screen.
                ViewUtils.visible(mHintView);
                break;
            default:
                break;
        }

        // Keeps the clear button and the save title in step with the input; for example, typing
        // only spaces trims to empty, so the button stays hidden and the title stays dimmed.
        mCommonItemInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString().trim();
                if (MyTextUtils.isNotEmpty(content)) {
                    ViewUtils.visible(mCleanBtn);
                    mRightTxt.setTextColor(getResources().getColor(R.color.header_text));
                } else {
                    ViewUtils.gone(mCleanBtn);
                    mRightTxt.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Setting the starting text fires the watcher added above, so the clear button and title
        // color already match it on first show; the watcher must be added first for that.
        mCommonItemInput.setText(mParameContent);
        mCommonItemInput.setHint(mItemInputHint);
        if (maxLength > 0) {
            // LengthFilter truncates further typed or pasted input beyond maxLength; it is set
            // after setText, so it applies to edits, not to the starting value already placed.
            mCommonItemInput.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(maxLength)});
        }
        mCommonItemInput.requestFocus();
    }

    @OnClick(R.id.edit_clean_btn)
    void onCleanText() {
        // Clearing fires the watcher, which hides this button and dims the save title.
        mCommonItemInput.setText("");
    }

    @OnClick(R.id.header_right_title)
    void doSave() {

        // Validation and comparison use trimmed text, so leading or trailing spaces are never
        // saved.
        String itemContent = mCommonItemInput.getText().toString().trim();
        // Empty text with the check on only shows a toast and keeps the screen open; the group
        // card case has no message here, so nothing visible happens.
        if (isCheckEmpty && MyTextUtils.isEmpty(itemContent)) {
            switch (requestCode) {
                case ActivityRequestCode.REQUEST_CODE_USER_REAL_NAME:
                    ToastUtils.show(mActivity, getString(R.string.user_info_real_name_error_tip));
                    break;
                case ActivityRequestCode.REQUEST_CODE_USER_ID_NUMBER:
                    ToastUtils.show(mActivity, getString(R.string.user_info_ID_number_tip));
                    break;
                case ActivityRequestCode.REQUEST_CODE_USER_NICHNAME:
                    ToastUtils.show(mActivity, getString(R.string.user_info_nick_name_tip));
                    break;
                case ActivityRequestCode.REQUEST_UPDATE_USER_DRIVER_LIVENSE_NUM:
                    ToastUtils.show(mActivity, mItemInputHint);
                    break;
                case ActivityRequestCode.REQUEST_CODE_DRIVER_ID:
                    ToastUtils.show(mActivity, mItemInputHint);
                    break;
                case ActivityRequestCode.REQUEST_CODE_GROUP_NAME:
                    ToastUtils.show(mActivity, getString(R.string.fill_group_name));
                    break;
                default:
                    break;
            }
        } else {
            // Unchanged text returns without a result and the screen stays open. The comparison is
            // against the untrimmed starting value, so a start of "abc " saved as "abc" counts as
            // changed.
            if (itemContent.equals(mParameContent)) {
                return;
            }
            switch (requestCode) {
                case ActivityRequestCode.REQUEST_CODE_USER_ID_NUMBER:
                    // Upper-casing first lets a lower-case letter pass the ID check; an entry
                    // ending in x is checked and returned ending in X.
                    itemContent = itemContent.toUpperCase();
                    isCorrect = MyRegExUtils.checkIDNumber(itemContent);
                    // Text that fails the check shows a toast and keeps the screen open for
                    // correction.
                    if (MyTextUtils.isNotEmpty(itemContent) && !isCorrect) {
                        ToastUtils.show(mActivity, getString(R.string.user_info_ID_number_error_tip));
                    } else {
                        if (isNeedSync) {
                            // The server update is started without waiting for its reply; the
                            // result is returned and the screen finished straight away whatever
                            // the server answers.
                            updateUserInfo(UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create().userIDCard(itemContent));
                        }
                        Intent intent = new Intent();
                        IntentExtra.setContent(intent, itemContent);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
                case ActivityRequestCode.REQUEST_CODE_USER_REAL_NAME:
                    // Same flow as the ID number, using the real-name format check and without
                    // upper-casing.
                    isCorrect = MyRegExUtils.checkChinese(itemContent);
                    if (MyTextUtils.isNotEmpty(itemContent) && !isCorrect) {
                        ToastUtils.show(mActivity, getString(R.string.user_info_real_name_error_tip));
                    } else {
                        if (isNeedSync) {
                            updateUserInfo(UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create().realName(itemContent));
                        }
                        Intent intent = new Intent();
                        IntentExtra.setContent(intent, itemContent);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
                case ActivityRequestCode.REQUEST_CODE_USER_NICHNAME:
                    // The nickname always goes through the server; the caller gets the result only
                    // from that call's success callback.
                    updateNickName(itemContent);
                    break;
                case ActivityRequestCode.REQUEST_UPDATE_USER_DRIVER_LIVENSE_NUM:
                    // Empty text can reach here because isCheckEmpty is false. It cannot fail,
                    // since only non-empty text is rejected, so an empty number is returned. This
                    // case uses a different intent extra from the others.
                    isCorrect = MyRegExUtils.checkDriverLicenseNo(itemContent);
                    if (MyTextUtils.isNotEmpty(itemContent) && !isCorrect) {
                        ToastUtils.show(mActivity, mResources.getString(R.string.user_driver_license_num_error_tip));
                    } else {
                        Intent intent = new Intent();
                        IntentExtra.setCarDrivingNo(intent, itemContent);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
                case ActivityRequestCode.REQUEST_CODE_DRIVER_ID:
                    // Driver ID uses the same upper-casing and ID check as the ID number but never
                    // contacts the server.
                    itemContent = itemContent.toUpperCase();
                    isCorrect = MyRegExUtils.checkIDNumber(itemContent);
                    if (MyTextUtils.isNotEmpty(itemContent) && !isCorrect) {
                        ToastUtils.show(mActivity, getString(R.string.update_driver_ID_hint));
                    } else {
                        Intent intent = new Intent();
                        IntentExtra.setContent(intent, itemContent);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
                case ActivityRequestCode.REQUEST_CODE_GROUP_NAME:
                    // The group name is returned only from updateGroupInfo's success callback,
                    // which is reached only when isNeedSync is set.
                    if (isNeedSync) {
                        updateGroupInfo(EditGroupInfoTask.BodyJOBuilder.create().groupId(groupId).groupName(itemContent));
                    }
                    break;
                case ActivityRequestCode.REQUEST_CODE_GROUP_VISITING_CARD:
                    // The group card name is sent to the server for groupId and returned only on
                    // success.
                    updateGroupNickName(itemContent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the changed profile field with a shared callback from the web layer; callers in doSave
     * do not wait on it.
     */
    private void updateUserInfo(final UpdateMyInfoDynamicFieldTask.BodyJOBuilder bodyJOBuilder) {
        UserWebService.getInstance().updateMyInfo(true, bodyJOBuilder,
                new UpdateMyInfoDynamicFieldTaskCallback());
    }

    private void updateGroupInfo(EditGroupInfoTask.BodyJOBuilder body) {
        // On success the toast shows the server's message, and the input's trimmed text is read
        // again as the new group name returned to the caller. On failure the server response is
        // shown and the screen stays open.
        GroupWebService.getInstance().editGroupInfo(body, new MyAppServerTaskCallback<
                EditGroupInfoTask.QueryParams, Map<String, Object>, EditGroupInfoTask.ResJO>() {
            @Override
            public void onSuccess(EditGroupInfoTask.QueryParams queryParams, Map<String, Object> extData, EditGroupInfoTask.ResJO resJO) {
                ToastUtils.showSuccess(mActivity, resJO.getMsg());
                Intent intent = new Intent();
                IntentExtra.setGroupName(intent, mCommonItemInput.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(EditGroupInfoTask.QueryParams queryParams, Map<String, Object> extData, EditGroupInfoTask.ResJO resJO) {
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public boolean acceptResp() {
                // Answers false once the activity is destroyed, so a late response can be declined
                // instead of touching a finished screen.
                return !isDestroyedCompat();
            }
        });
    }

    private void updateNickName(final String nickname) {
        // The dialog blocks further taps until a callback dismisses it; success, failure and error
        // each dismiss it before acting.
        mBlockDialog.show();
        UserWebService.getInstance().updateVerifyInfo("1", nickname, new MyAppServerTaskCallback<UpdateVerifyInfoTask.QueryParams,
                UpdateVerifyInfoTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(UpdateVerifyInfoTask.QueryParams queryParams, UpdateVerifyInfoTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                Intent intent = new Intent();
                IntentExtra.setContent(intent, nickname);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(UpdateVerifyInfoTask.QueryParams queryParams, UpdateVerifyInfoTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, appServerResJO);
            }

            @Override
            public void onError(Throwable t) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    private void updateGroupNickName(final String nickname) {
        // Success returns the sent name as the content extra; failure and error show a toast and
        // keep the screen open for another try.
        GroupWebService.getInstance().updateGroupMemberNickName(groupId, nickname, new MyAppServerTaskCallback<GroupMemberNameEditTask.QueryParams,
                GroupMemberNameEditTask.Body, AppServerResJO>() {
            @Override
            public void onSuccess(GroupMemberNameEditTask.QueryParams queryParams, GroupMemberNameEditTask.Body body, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                Intent intent = new Intent();
                IntentExtra.setContent(intent, nickname);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(GroupMemberNameEditTask.QueryParams queryParams, GroupMemberNameEditTask.Body body, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, appServerResJO);
            }

            @Override
            public void onError(Throwable t) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                // Same lifetime check as the other calls, declining responses after the activity
                // is destroyed.
                return !isDestroyedCompat();
            }
        });
    }
}

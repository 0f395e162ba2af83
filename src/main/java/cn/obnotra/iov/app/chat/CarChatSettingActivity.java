/*
 * Shows the settings screen of a car group chat: the car's avatar, name, plate and enterprise
 * badge, plus entries that open the car's home page, a message-settings web page and a
 * clear-history dialog. onCreate reads carId and groupId from the launching intent. Each onResume
 * reloads the local CarInfo and redraws it. It also queries the group's members, and the second
 * member's nickname, plate and avatar overwrite that CarInfo before another redraw. Each click
 * handler records a stats event before it acts, and groupId is shared by the member query, the web
 * URL and the message deletion.
 */
package cn.obnotra.iov.app.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

/**
 * 车群聊天设置Activity
 */
public class CarChatSettingActivity extends BaseActivity {

    @InjectView(R.id.car_head_icon)
    CircularImage mCarHeadIcon;

    @InjectView(R.id.common_car_device_type_enterprise)
    ImageView mCommonCarDeviceTypeEnterprise;

    @InjectView(R.id.car_display_name)
    TextView mCarDialayName;

    @InjectView(R.id.car_plate_text)
    TextView mCarPlateText;

    @InjectView(R.id.news_notification)
    FullHorizontalButton mNewsNotification;

    private String mTitle;
    /**
     * These are read once in onCreate. All later work uses them: the car lookup, the member query,
     * navigation and message deletion.
     */
    private String carId;
    private String groupId;
    /**
     * Re-read on every onResume and possibly null; when it is null, every update method leaves the
     * views as they are and member data is not applied.
     */
    private CarInfo mCarInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_chat_setting);
        bindHeaderView();
        // Injection has to follow setContentView, because it looks up views in the inflated
        // layout.
        ButterKnife.inject(this);
        setLeftTitle();
        setPageInfoStatic();

        //获取上个页面传入的参数
        carId = IntentExtra.getCarId(getIntent());
        groupId = IntentExtra.getGroupId(getIntent());

    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1140002"};
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The car is loaded here rather than in onCreate, so it is re-read each time the screen
        // returns to the front. Whenever the member query's callback runs, it writes into this
        // same mCarInfo object.
        mCarInfo = getAppHelper().getCarData().getCarInfo(getUserId_2(), carId);
        getMemberData();
        updateView();
    }

    /**
     * Does nothing when mCarInfo is null. The enterprise badge is shown only for device types that
     * CarInfo.isCarDeviceTypeEnterprise accepts, and hidden otherwise.
     */
    private void updateView() {

        if (mCarInfo != null) {
            updateCarHeadIcon();
            updateCarDialayName();
            if (CarInfo.isCarDeviceTypeEnterprise(mCarInfo.carDeviceType)) {
                ViewUtils.visible(mCommonCarDeviceTypeEnterprise);
            } else {
                ViewUtils.gone(mCommonCarDeviceTypeEnterprise);
            }
        }
    }

    private void updateCarHeadIcon() {
        if (mCarInfo != null) {
            ImageLoaderHelper.displayAvatar(mCarInfo.avatarPath, mCarHeadIcon);
        }
    }

    /**
     * The branch depends on which of nickname and plateNum are empty. With both empty, a
     * placeholder string shows in the name view and the plate view is hidden. With only a plate,
     * for example "A123", the name view hides and the plate shows alone in title color at 16dp.
     * With only a nickname, just the name shows. With both, the nickname shows and the plate shows
     * in content color at 14dp.
     */
    private void updateCarDialayName() {
        if (mCarInfo != null) {
            mTitle = mCarInfo.getDisplayName();

            if (TextUtils.isEmpty(mCarInfo.nickname) && TextUtils.isEmpty(mCarInfo.plateNum)) {
                ViewUtils.visible(mCarDialayName);
                ViewUtils.gone(mCarPlateText);
                mCarDialayName.setText(R.string.user_car_no_display_name_string);
            } else if (TextUtils.isEmpty(mCarInfo.nickname) && !TextUtils.isEmpty(mCarInfo.plateNum)) {
                ViewUtils.gone(mCarDialayName);
                ViewUtils.visible(mCarPlateText);
                mCarPlateText.setText(mCarInfo.plateNum);
                mCarPlateText.setTextColor(getResources().getColor(R.color.common_list_title_color));
                mCarPlateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            } else if (!TextUtils.isEmpty(mCarInfo.nickname) && TextUtils.isEmpty(mCarInfo.plateNum)) {
                ViewUtils.visible(mCarDialayName);
                ViewUtils.gone(mCarPlateText);
                mCarDialayName.setText(mCarInfo.nickname);
            } else {
                ViewUtils.visible(mCarDialayName);
                ViewUtils.visible(mCarPlateText);
                mCarDialayName.setText(mCarInfo.nickname);
                mCarPlateText.setText(mCarInfo.plateNum);
                mCarPlateText.setTextColor(getResources().getColor(R.color.common_list_content_color));
                mCarPlateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }

            // Moves focus onto the name view, including in touch mode.
            mCarDialayName.setFocusable(true);
            mCarDialayName.setFocusableInTouchMode(true);
            mCarDialayName.requestFocus();
        }
    }

    /**
     * Queries group info and members for groupId. On success, the member at index 1 is taken as
     * the car, and its nickname, plate and path replace the cached CarInfo fields before the icon
     * and name are redrawn. A response with fewer than two members, a null part or a null member,
     * or a null mCarInfo, changes nothing.
     */
    private void getMemberData() {
        GroupWebService.getInstance()
                .getGroupInfoAndMember(true, groupId, new GetGroupInfoAndMemberTaskCallback() {
                    @Override
                    public void onSuccess(GetGroupInfoAndMemberTask.QueryParams qps, Void bodyJO, GetGroupInfoAndMemberTask.ResJO resJO) {
                        if (resJO != null && resJO.result != null && resJO.result.members != null) {
                            if (resJO.result.members.size() > 1) {
                                GetGroupInfoAndMemberTask.ResJO.Member member = resJO.result.members.get(1);
                                if (member != null && mCarInfo != null) {
                                    mCarInfo.nickname = member.nickname;
                                    mCarInfo.plateNum = member.plate;
                                    mCarInfo.avatarPath = member.path;
                                    updateCarHeadIcon();
                                    updateCarDialayName();
                                }
                            }
                        }
                    }

                    @Override
                    public boolean acceptResp() {
                        // Reports whether the response is still wanted: false once the activity is
                        // destroyed.
                        return !isDestroyedCompat();
                    }
                });
    }

    @OnClick(R.id.car_layout)
    void carHeadIconClick() {
        // Opens the car's home page for carId with a fixed flag string and this page's stats info.
        ActivityNav.car().startUserCarHome(mActivity, carId, "delcar_clear_top_main", getPageInfo());
        PeldenoStatsCommonAgent.onEvent(mActivity, "1140002002");
    }

    @OnClick(R.id.news_notification)
    void newsNotification() {

        PeldenoStatsCommonAgent.onEvent(mActivity, "1140002003");
        CommonWebViewActivity.CommonWebviewHeaderController controller = new CommonWebViewActivity.CommonWebviewHeaderController();
        controller.isNeedCloseBtn = false;
        controller.shouldDisplayTitle = true;
        // The web page opens without a close button and with its title shown. Its URL is built
        // from the current user, carId and groupId.
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.getCarMessageSettingH5(getUserId_2(), carId, groupId),mPageInfo,controller);
    }

    @OnClick(R.id.clear_chat_record_layout)
    public void setClearBtn() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1140002001");
        // A confirm-or-cancel dialog; only the positive button triggers the deletion.
        DialogUtils.showAlertDialogChoose(mActivity,
                getString(R.string.tip),
                getString(R.string.if_delete_conversation_not_recover),
                getString(R.string.confirm),
                getString(R.string.cancle),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            try {
                                // Deletes all stored messages of this group for the current user
                                // and shows a success or failure toast according to the boolean
                                // result. If an exception is thrown, no toast appears.
                                if (getAppHelper().getMessageController().deleteGroupAllMessage(getUserId_2(), groupId)) {
                                    ToastUtils.showSuccess(mActivity, getString(R.string.delete_success));
                                } else {
                                    ToastUtils.showFailure(mActivity, getString(R.string.delete_fail));
                                }
                            } catch (Exception e) {

                            }
                        }

                        // The dialog is dismissed for either button, after any deletion has
                        // completed.
                        dialog.dismiss();
                    }
                });
    }
}

/*
 * A settings screen for message notifications: a master push switch, do-not-disturb, sound and
 * vibrate switches, and a list of the user's cars. onCreate copies the locally stored cars into a
 * list and an id-keyed map that share the same entries. initView then fills the switches from
 * stored preferences and user info, and onResume refreshes each car's status text from the server
 * through the map. Each switch click sends the CheckBox's new state to the server and switches it
 * back if the request fails. Tapping a car fetches its group id and opens a web page with that
 * car's message settings.
 */
package cn.obnotra.iov.app.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.notification.PeldenoNotification;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;
import cn.obnotra.iov.app.webapi.task.SetDisturbModeTask;
import cn.obnotra.iov.app.webapi.task.SetMessagePushTypeTask;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.ListViewNoVScroll;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 消息通知设置
 */
public class NewsNotificationActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @InjectView(R.id.scroolView)
    ScrollView mScrollView;
    @InjectView(R.id.setting_news_notification_layout)
    CheckBox mNewSwitchBtn;
    @InjectView(R.id.setting_news_notification_disturb)
    CheckBox mDisturbSwitchBtn;
    @InjectView(R.id.setting_news_notification_switch_sound)
    CheckBox mSoundSwitchBtn;
    @InjectView(R.id.setting_news_notification_switch_vibrate)
    CheckBox mVibrateSwitchBtn;
    @InjectView(R.id.sound_vibrate_hint)
    TextView mSoundVibrateHint;
    @InjectView(R.id.news_notification_hint)
    TextView mNewsNotificationHint;
    @InjectView(R.id.car_message_manager_layout)
    LinearLayout mCarMessageManagerLayout;
    @InjectView(R.id.car_list_view)
    ListViewNoVScroll mCarListView;

    /**
     * The adapter's backing list. It holds the same CarDataEntity objects as the map below, so a
     * status written through the map shows in the list after notifyDataSetChanged.
     */
    private ArrayList<CarDataEntity> mCarDataList = new ArrayList<>();
    /**
     * Keyed by carId. If two cars share an id, both stay in the list but only the later one is
     * reachable here and gets status updates.
     */
    private HashMap<String, CarDataEntity> mCarDataEntityHashMap = new HashMap<>();
    private String mNewMessagePushType;

    /**
     * Stays null when the user has no cars, because initView then never creates an adapter.
     */
    private CarListAdapter mCarListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_news_notification);
        bindHeaderView();
        // Runs after setContentView so the views exist, and before initView, which reads and
        // writes them.
        ButterKnife.inject(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.new_info_notice));
        setPageInfoStatic();
        // Must run before initView, which decides from the list size whether the car section is
        // shown at all.
        getCarList();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate on first display, so the status texts are fetched on
        // every return to this page, including the first.
        updateCarList();
    }

    private void getCarList() {
        // Null entries are skipped. Only onCreate calls this; calling it again would append every
        // car a second time.
        ArrayList<CarInfo> carList = getAppHelper().getCarData().getMyCarList(getUserId_2());
        for (CarInfo carInfo : carList) {
            if (carInfo != null) {
                CarDataEntity carDataEntity = new CarDataEntity();
                carDataEntity.mCarInfo = carInfo;
                mCarDataList.add(carDataEntity);
                mCarDataEntityHashMap.put(carInfo.carId, carDataEntity);
            }
        }
    }

    private void updateCarList() {
        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback() {
            @Override
            public void onSuccess(GetMyCarListTask.QueryParams queryParams, Void bodyParams, GetMyCarListTask.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);
                // Both the response and its result list must be non-null, otherwise nothing is
                // updated.
                if (MyObjectUtils.isAllNotNull(result, result.result)) {
                    ArrayList<GetMyCarListTask.ResJO.ResultItem> resultItems = result.result;
                    for (GetMyCarListTask.ResJO.ResultItem resultItem : resultItems) {
                        if (resultItem != null) {
                            // Server items are matched to local cars by cid against the map's
                            // carId keys.
                            CarDataEntity carDataEntity = mCarDataEntityHashMap.get(resultItem.cid);
                            // 服务器返回的车辆可能不在本地列表中
                            if (carDataEntity == null) {
                                continue;
                            }
                            // "1" gives already_open and "0" gives not_open_msg_notice. Any other
                            // value keeps the previous status, which starts out null and so shows
                            // as empty text.
                            if ("1".equals(resultItem.overallright)) {
                                carDataEntity.mStatusStr = getString(R.string.already_open);
                            } else if ("0".equals(resultItem.overallright)) {
                                carDataEntity.mStatusStr = getString(R.string.not_open_msg_notice);
                            }
                        }
                    }
                    // No adapter exists when there are no cars, and then there is no list to
                    // refresh.
                    if (mCarListAdapter != null) {
                        mCarListAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public boolean acceptResp() {
                // The response is only handled while the activity has not been destroyed; this
                // keeps callbacks from touching dead views.
                return !isDestroyedCompat();
            }
        });
    }

    private void initView() {
        // The dialog created here is shown and dismissed by onItemClick and dismissed by the
        // push-type callbacks.
        mBlockDialog = new BlockDialog(mActivity);

        // The car section is visible only when at least one car was loaded.
        if (mCarDataList != null && mCarDataList.size() > 0) {
            ViewUtils.visible(mCarMessageManagerLayout);
            mCarListAdapter = new CarListAdapter(mActivity, mCarDataList);
            mCarListView.setAdapter(mCarListAdapter);
            mCarListView.setOnItemClickListener(this);
            mCarListView.setFocusable(false);
        } else {
            ViewUtils.gone(mCarMessageManagerLayout);
        }

        PeldenoNotification notification = SharedPreferencesUtils.getNotificationSetting(mActivity, getUserId_2());


        // The codes 4, 1 and 2 stand for disturb, sound and vibrate. updateNotificationSetting and
        // revertNotificationSwitch use the same mapping, and the stored preference is read back
        // under those codes.
        mDisturbSwitchBtn.setChecked(notification.parserSwitch(4));
        mSoundSwitchBtn.setChecked(notification.parserSwitch(1));
        mVibrateSwitchBtn.setChecked(notification.parserSwitch(2));

        // Puts the in-app name into the format strings of both hint texts.
        mSoundVibrateHint.setText(String.format(getString(R.string.setting_news_notification_sound), getString(R.string.app_name_inside)));
        mNewsNotificationHint.setText(String.format(getString(R.string.setting_news_notification_close), getString(R.string.app_name_inside)));
        UserInfo userInfo = getAppHelper().getUserInfoData().getMyInfo(getUserId_2());
        // The stored push type sets the master switch's starting state.
        mNewMessagePushType = userInfo.newMessagePushType;
        setMessageType(mNewMessagePushType);

    }



    private void setMessageType(String newMessagePushType) {
        // A null type leaves the switch as the layout set it. "0" turns it off, and any other
        // value, including "1", turns it on.
        if (newMessagePushType != null) {
            switch (newMessagePushType) {
                case "0":
                    mNewSwitchBtn.setChecked(false);
                    break;
                default:
                    mNewSwitchBtn.setChecked(true);
                    break;
            }
        }
    }

    @OnClick(R.id.setting_news_notification_layout)
    void newsNotificationClick() {
        String pushType;
        // The checked state is already the new one, so checked sends "1" and unchecked sends "0".
        if (mNewSwitchBtn.isChecked()) {
            pushType = "1";
        } else {
            pushType = "0";
        }
        setMessagePushType(pushType);
    }

    @OnClick(R.id.setting_news_notification_disturb)
    void disturbBtnClick() {
        // The CheckBox has already toggled, so isChecked is the value the user just chose.
        final boolean disturbBtnIsOn = mDisturbSwitchBtn.isChecked();
        updateNotificationSetting(4, disturbBtnIsOn);

    }

    @OnClick(R.id.setting_news_notification_switch_sound)
    void soundBtnClick() {
        final boolean soundBtnIsOn = mSoundSwitchBtn.isChecked();
        updateNotificationSetting(1, soundBtnIsOn);

    }

    @OnClick(R.id.setting_news_notification_switch_vibrate)
    void vibrateBtnClick() {
        final boolean vibrateBtnIsOn = mVibrateSwitchBtn.isChecked();
        updateNotificationSetting(2, vibrateBtnIsOn);

    }

    /**
     * 更新免打扰、提示音、震动设置
     */
    private void updateNotificationSetting(final int type, final boolean isOn) {

        SetDisturbModeTask.BodyJOBuilder builder = SetDisturbModeTask.BodyJOBuilder.create();
        // On is sent as "1" and off as "2", not "0". For example, turning sound off sends
        // sound("2").
        String value = isOn ? "1" : "2";
        // Each request sets only the one field that matches type. The callers pass only 4, 1 or 2.
        if (type == 4) {
            builder = builder.disturb(value);
        } else if (type == 1) {
            builder = builder.sound(value);
        } else if (type == 2) {
            builder = builder.vibrate(value);
        }

        UserWebService.getInstance().setNotificationSwitch(builder, new MyAppServerTaskCallback<SetDisturbModeTask.QueryParams, Map<String, Object>, AppServerResJO>() {
            @Override
            public void onSuccess(SetDisturbModeTask.QueryParams queryParams, Map<String, Object> stringObjectMap, AppServerResJO resJO) {
                // The local preference is written only after the server accepts the change. On
                // failure or error the checkbox is switched back and the stored setting keeps its
                // old value.
                SharedPreferencesUtils.updateNotificationSetting(mActivity, getUserId_2(), isOn, type);
            }

            @Override
            public void onFailure(SetDisturbModeTask.QueryParams queryParams, Map<String, Object> stringObjectMap, AppServerResJO resJO) {
                revertNotificationSwitch(type, isOn);
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable throwable) {
                revertNotificationSwitch(type, isOn);
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    private void revertNotificationSwitch(int type, boolean isOn) {
        // Type 4 selects the disturb box, 1 the sound box, and any other value the vibrate box.
        // The box is reset to !isOn, its state before the click. For example, if sound was on and
        // the user taps it, isOn is false and a failure sets it back to checked.
        CheckBox checkBox = type == 4 ? mDisturbSwitchBtn : (type == 1 ? mSoundSwitchBtn : mVibrateSwitchBtn);
        checkBox.setChecked(!isOn);
    }



    private void setMessagePushType(final String pushType) {
        UserWebService.getInstance().setMessagePushType(
                true,
                pushType,
                new MyAppServerTaskCallback<SetMessagePushTypeTask.QueryParams, SetMessagePushTypeTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(final SetMessagePushTypeTask.QueryParams queryParams,
                                          final SetMessagePushTypeTask.BodyJO bodyJO,
                                          final AppServerResJO appServerResJO) {
                        // On success the request body's values are saved into the local user info
                        // for queryParams.userId. The success toast appears only if that save
                        // works; otherwise the error is logged.
                        if (getAppHelper().getUserInfoData().saveMyInfo(queryParams.userId,
                                bodyJO.toContentValues())) {
                            ToastUtils.showSuccess(mActivity, getString(R.string.set_success));
                        } else {
                            Log.e("setMessagePushType", "", new RuntimeException("更新我的信息失败"));
                        }


                    }

                    @Override
                    public void onFailure(final SetMessagePushTypeTask.QueryParams queryParams,
                                          final SetMessagePushTypeTask.BodyJO bodyJO,
                                          final AppServerResJO appServerResJO) {
                        mBlockDialog.dismiss();
                        // Restores the state from before the click. If pushType "0" failed, the
                        // user had just switched it off, so the box is checked again; if "1"
                        // failed, it is unchecked.
                        mNewSwitchBtn.setChecked("0".equals(pushType));
                        ToastUtils.showFailure(mActivity, appServerResJO);
                    }

                    @Override
                    public void onError(final Throwable t) {
                        mBlockDialog.dismiss();
                        mNewSwitchBtn.setChecked("0".equals(pushType));
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                }
        );
    }

    /**
     * One row of the car list. mStatusStr stays null until updateCarList assigns a status.
     */
    public class CarDataEntity {
        CarInfo mCarInfo;
        String mStatusStr;
    }

    /**
     * Static, so it receives the context and list explicitly. It keeps the list it was given
     * rather than a copy, so it sees changes the activity makes to the entries.
     */
    public static class CarListAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mLayoutInflater;
        private ArrayList<CarDataEntity> mCarList;


        public CarListAdapter(Context context, ArrayList<CarDataEntity> carList) {
            mContext = context;
            mCarList = carList;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {

            // A null list counts as empty.
            return mCarList == null ? 0 : mCarList.size();
        }

        @Override
        public CarDataEntity getItem(int position) {
            return mCarList == null ? null : mCarList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A new row is inflated only when there is no recycled view to reuse.
                convertView = mLayoutInflater.inflate(R.layout.setting_notiffication_car_list_item, parent, false);
            }
            final CircularImage mCarIconImageView = ViewHolder.get(convertView, R.id.common_car_avatar);
            final ImageView mCarOwnedIconImageView = ViewHolder.get(convertView, R.id.common_car_device_type_enterprise);
            final TextView mCarNumTextView = ViewHolder.get(convertView, R.id.car_plate_num);
            final TextView mCarStatusTextView = ViewHolder.get(convertView, R.id.car_notice_status);

            CarInfo carInfo = getItem(position).mCarInfo;
            // Set on every bind, so a recycled view never keeps an earlier car's status.
            mCarStatusTextView.setText(getItem(position).mStatusStr);

            if (carInfo != null) {
                // Cancels any image task still tied to this recycled view and shows the default
                // car avatar until the car's own avatar loads.
                ImageLoaderHelper.cancelDisplayTask(mCarIconImageView);

                mCarIconImageView.setImageResource(R.drawable.icon_def_avatar_car);
                ImageLoaderHelper.displayAvatar(carInfo.avatarPath, mCarIconImageView);

                String display = carInfo.getDisplayName();
                mCarNumTextView.setText(display);

                // The enterprise icon is set visible or gone on every bind, so a reused row never
                // keeps the previous car's icon.
                if (carInfo.isCarDeviceTypeEnterprise()) {
                    ViewUtils.visible(mCarOwnedIconImageView);
                } else {
                    ViewUtils.gone(mCarOwnedIconImageView);
                }
            }
            return convertView;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Null entries and entries without car info are ignored.
        CarDataEntity carDataEntity = (CarDataEntity) parent.getItemAtPosition(position);
        if (MyObjectUtils.isAllNotNull(carDataEntity, carDataEntity.mCarInfo)) {
            final String carId = carDataEntity.mCarInfo.carId;
            carDataEntity.mCarInfo.getDisplayName();
            // Blocks the screen during the request. Each of the success, failure and error paths
            // dismisses it.
            mBlockDialog.show();
            GroupWebService.getInstance().getGroup(true, carId, "2", new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {
                @Override
                public void onSuccess(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO resJO) {
                    mBlockDialog.dismiss();

                    // The web page opens only when the response carries a group id. Otherwise the
                    // dialog simply closes and nothing else happens.
                    if (resJO != null && resJO.result != null && resJO.result.gid != null) {
                        // The web view header is configured with no close button and with the page
                        // title shown.
                        CommonWebViewActivity.CommonWebviewHeaderController controller = new CommonWebViewActivity.CommonWebviewHeaderController();
                        controller.isNeedCloseBtn = false;
                        controller.shouldDisplayTitle = true;
                        // The page URL is built from the user id, the car id and the returned
                        // group id.
                        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.getCarMessageSettingH5(getUserId_2(), carId, resJO.result.gid), mPageInfo, controller);
                    }
                }

                @Override
                public void onFailure(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO resJO) {
                    mBlockDialog.dismiss();

                    ToastUtils.showFailure(mActivity, resJO);
                }

                @Override
                public void onError(Throwable throwable) {
                    mBlockDialog.dismiss();
                    ToastUtils.showError(mActivity);
                }

                @Override
                public boolean acceptResp() {
                    return !isDestroyedCompat();
                }
            });
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        // Returns a single-element array holding this page's statistics id.
        return new String[]{"1910008"};
    }
}

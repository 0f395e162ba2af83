/*
 * Shows a car's message-notification settings: a master switch and, while it is on, a list of
 * per-message switches loaded from the server. Each onResume shows a loading state and fetches the
 * configuration. The response sets the master switch through showOrHideSettingViewArea, flattens
 * the groups' switches into mMsgConfigList and builds matching adapter items, so a row position
 * indexes both lists. Toggling the switch by hand sends the new overall status using mAllMid from
 * the last load, and on failure it flips the switch back. Tapping a row opens the per-message
 * setting screen.
 */
package cn.obnotra.iov.app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.CarChatSettingAdapter;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarMessageConfigTask;
import cn.obnotra.iov.app.webapi.task.SetCarMessageConfigTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class CarNewsNotificationSettingActivity extends BaseActivity {
    /**
     * Shared with the adapter, which receives this list in onCreate; each load refills it in place
     * and then calls notifyDataSetChanged.
     */
    private List<CarChatSettingAdapter.Item> mItemList = new ArrayList<>();
    private CarChatSettingAdapter mAdapter;
    @InjectView(R.id.lv)
    ListView mListView;
    @InjectView(R.id.setting_news_notification_switch_notification)
    CheckBox mStrrionNotificationSwitch;
    @InjectView(R.id.setting_list_area)
    View mSettingListArea;
    @InjectView(R.id.edit_car_data_layout)
    ScrollView mEditCarDataLayout;
    @InjectView(R.id.edit_car_main_layout)
    FrameLayout mEditCarMainLayout;
    private String mCarId;
    private String mGroupId;
    /**
     * When true, a successful switch change is reported back to the launching screen with
     * setResult.
     */
    private boolean isForResult = false;
    /**
     * Switch entries of all groups in display order; entry i matches item i in mItemList, and row
     * clicks look entries up by position.
     */
    List<GetCarMessageConfigTask.ResJO.Result.Group.Switch> mMsgConfigList;
    /**
     * mid of the overall setting from the last successful load; it is the target of the
     * master-switch update.
     */
    private String mAllMid;
    ViewTipModule mViewTipModule;
    /**
     * True only while showOrHideSettingViewArea changes the checkbox from code, so
     * notificationChanged ignores that change instead of sending another update.
     */
    private boolean mIgnoreSwitchChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_news_notification_setting);
        bindHeaderView();
        // Must follow setContentView, because injection finds the views in the inflated layout;
        // the list and tip-module setup below depend on the injected fields.
        ButterKnife.inject(this);
        final Intent intent = getIntent();
        setLeftTitle();
        String header = IntentExtra.getTitle(intent);
        setHeaderTitle(MyTextUtils.isEmpty(header) ? getString(R.string.chat_set) : header);
        if (MyTextUtils.isEmpty(header)) {
            header = getString(R.string.chat_set);
        }
        setHeaderTitle(header);
        setPageInfoStatic();
        // Car and group ids from the launching intent, sent with both the read request and the
        // write request.
        mCarId = IntentExtra.getCarId(intent);
        mGroupId = IntentExtra.getGroupId(intent);
        isForResult = IntentExtra.getIsForResult(intent);

        mAdapter = new CarChatSettingAdapter(mActivity, mItemList);
        mListView.setAdapter(mAdapter);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final GetCarMessageConfigTask.ResJO.Result.Group.Switch msgConfig = mMsgConfigList.get(position);
                ActivityNav.car().starSetCarMsgConfig(mActivity, msgConfig, mCarId, mGroupId, mPageInfo);
            }
        });

        // The tip module switches between loading, success and failure views of the two layouts;
        // its getData callback re-runs the same request.
        mViewTipModule = new ViewTipModule(mActivity, mEditCarMainLayout, mEditCarDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestMessageConfig();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads on every resume rather than in onCreate, so changes made on the per-message screen
        // opened from a row show up when the user comes back.
        mViewTipModule.showLodingState();
        requestMessageConfig();
    }

    private void requestMessageConfig() {
        CarWebService.getInstance().getCarMsgConfig(true, mCarId, mGroupId,
                new MyAppServerGetTaskCallback<GetCarMessageConfigTask.QueryParams, GetCarMessageConfigTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCarMessageConfigTask.QueryParams queryParams,
                                          Void aVoid, GetCarMessageConfigTask.ResJO resJO) {
                        mViewTipModule.showSuccessState();
                        // Old rows are cleared before parsing, so a response without a result or
                        // groups leaves an empty list instead of stale entries.
                        mItemList.clear();
                        mAdapter.notifyDataSetChanged();
                        if (MyObjectUtils.isAllNotNull(resJO, resJO.result)) {
                            if (resJO.result.overall != null) {
                                mAllMid = resJO.result.overall.mid;
                                // Status 0 hides the list area and 1 shows it; any other value
                                // leaves the switch and area as they were.
                                if (resJO.result.overall.status == 0) {
                                    showOrHideSettingViewArea(false);
                                } else if (resJO.result.overall.status == 1) {
                                    showOrHideSettingViewArea(true);
                                }
                            }

                            mMsgConfigList = new ArrayList<>();
                            List<GetCarMessageConfigTask.ResJO.Result.Group> groupList = resJO.result.group;
                            if (groupList != null) {
                                List<Integer> lastItemIndexs = new ArrayList<>();
                                List<Integer> firstItemIndexs = new ArrayList<>();
                                int size = groupList.size();
                                // Records each group's start index in the flat list, and the end
                                // index of every group but the last. Example with group sizes 2,
                                // 3, 1: firstItemIndexs becomes [0, 2, 5] and lastItemIndexs
                                // becomes [1, 4].
                                for (int i = 0; i < size; i++) {
                                    mMsgConfigList.addAll(groupList.get(i).mSwitchList);
                                    if (i < size - 1) {
                                        lastItemIndexs.add(mMsgConfigList.size()-1);
                                    }

                                    if (i < size) {
                                        firstItemIndexs.add(mMsgConfigList.size() - groupList.get(i).mSwitchList.size());
                                    }
                                }

                                mAdapter.setLastItemIndexs(lastItemIndexs);
                                mAdapter.setFirstItemIndexs(firstItemIndexs);

                                // One adapter item per switch, in the same order, keeping
                                // positions aligned with mMsgConfigList for the click handler.
                                for (GetCarMessageConfigTask.ResJO.Result.Group.Switch body : mMsgConfigList) {
                                    CarChatSettingAdapter.Item carItem = new CarChatSettingAdapter.Item();
                                    carItem.msgName = body.root;
                                    carItem.msgDesc = body.des;
                                    carItem.path = body.path;
                                    mItemList.add(carItem);
                                }
                                mAdapter.notifyDataSetChanged();
                                // Posted to the list view's queue so the scroll view resets to the
                                // top after this callback returns and the data change has been
                                // handled.
                                mListView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mEditCarDataLayout.scrollTo(0, 0);
                                    }
                                });
                            }
                        }
                    }

                    // Failure and error both show the tip module's failure state, each with its
                    // own code string.
                    @Override
                    public void onFailure(GetCarMessageConfigTask.QueryParams queryParams,
                                          Void aVoid, GetCarMessageConfigTask.ResJO resJO) {
                        mViewTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mViewTipModule.showFailState("1002");
                    }

                    // Answers false once the activity is destroyed.
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    @OnCheckedChanged(R.id.setting_news_notification_switch_notification)
    public void notificationChanged(CompoundButton buttonView, boolean isChecked) {
        // Skips changes made from code by showOrHideSettingViewArea; only user toggles log the
        // event and send an update.
        if (mIgnoreSwitchChange) {
            return;
        }
        StatisticsUtils.onEvent(mActivity, "user_change");
        updateMessageConfig(isChecked);
    }

    private void updateMessageConfig(final boolean isOpen) {
        // Sends a single entry: the overall mid with status 1 for on or 0 for off.
        final ArrayList<SetCarMessageConfigTask.BodyJO.Set> configList = new ArrayList<>();
        final SetCarMessageConfigTask.BodyJO.Set set = new SetCarMessageConfigTask.BodyJO.Set();
        set.mid = mAllMid;
        set.status = isOpen ? 1 : 0;
        configList.add(set);
        CarWebService.getInstance().setCarMsgConfig(true, mCarId, mGroupId, configList,
                new MyAppServerTaskCallback<SetCarMessageConfigTask.QueryParams, SetCarMessageConfigTask.BodyJO,
                        AppServerResJO>() {
                    @Override
                    public void onSuccess(SetCarMessageConfigTask.QueryParams queryParams,
                                          SetCarMessageConfigTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                        // Re-applies the confirmed state through the guarded setter; the checkbox
                        // already shows it, so only the list area's visibility can change here.
                        showOrHideSettingViewArea(isOpen);
                        // Only on success does the caller receive the new status, for example 1
                        // after switching on.
                        if (isForResult) {
                            final Intent intent = new Intent();
                            final int status = isOpen ? 1 : 0;
                            IntentExtra.setMessageStatus(intent, status);
                            setResult(RESULT_OK, intent);
                        }
                    }

                    @Override
                    public void onFailure(SetCarMessageConfigTask.QueryParams queryParams,
                                          SetCarMessageConfigTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                        // Rolls the switch and the list area back to their state before the user's
                        // toggle; the error path below does the same.
                        showOrHideSettingViewArea(!isOpen);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showOrHideSettingViewArea(!isOpen);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * The single place that sets the master switch from code. The flag works because
     * CompoundButton calls its listener synchronously inside setChecked. Visibility follows the
     * switch: the area is shown when on and gone when off.
     */
    private void showOrHideSettingViewArea(boolean isShow) {
        mIgnoreSwitchChange = true;
        mStrrionNotificationSwitch.setChecked(isShow);
        mIgnoreSwitchChange = false;
        if (isShow) {
            ViewUtils.visible(mSettingListArea);
        } else {
            ViewUtils.gone(mSettingListArea);
        }
    }


}

/*
 * Runs the offline-map download management screen, with a section for downloads in progress, a
 * section for finished ones, and a recommendation list for when the manager reports no offline
 * data. onCreateView inflates both stubs and looks up views, then onActivityCreated registers on
 * the global event bus, attaches a status listener to the PeldenoOfflineMapManager singleton and
 * calls initView. Progress callbacks move a city to the finished views once its ratio reaches 100.
 * Deletes, bus events and new downloads all go through doCheckShowFirstPage, which decides whether
 * the empty page returns.
 */
package cn.obnotra.iov.app.setting.offlinemap;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.bmap.PeldenoOfflineMapManager;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ElementChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.HiddenDownloadLayerEvent;
import cn.obnotra.iov.app.sys.eventbus.events.OfflineDownloadPageLoadOverEvent;
import cn.obnotra.iov.app.sys.eventbus.events.StartOfflineMapEvent;
import cn.obnotra.iov.app.util.MemoryUtils;
import cn.obnotra.iov.app.util.NetworkUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.widget.ExpandableListViewNoScroll;
import cn.obnotra.iov.app.widget.ListViewNoVScroll;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadManageFragment extends BaseFragment {

    /**
     * Section holding the downloading list. It is hidden when that list empties or on
     * HiddenDownloadLayerEvent, and shown again when a download starts from this screen.
     */
    public LinearLayout mDownloadingLayout;
    public ListViewNoVScroll mDownloadingListView;
    private ExpandableListViewNoScroll mHaveDownloadListView;
    private LinearLayout countyLinearView;
    private LinearLayout mSpecialContainerLayout;
    private LinearLayout downLoadOverLayout;

    /**
     * This adapter is replaced rather than refilled whenever a download starts, and each
     * replacement first unregisters the old adapter from the event bus.
     */
    public DownloadingAdapter mDownloadingAdapter;
    /**
     * Created once in showDownloadListView and reused after that through setGroupList. It holds
     * the province groups of finished downloads.
     */
    private FinishDownloadAdatper mFinishDownloadAdatper;

    public PeldenoOfflineMapManager mOfflineMapManager;
    /**
     * Stays null until initView runs. It is later reassigned by startDownloadCityAndNotifyView, by
     * the StartOfflineMapEvent handler, or appended to by the update action.
     */
    public List<PeldenoOfflineMapUpdateElement> mDownloadingList;
    /**
     * Finished cities, seeded from getFinishList and non-null after onActivityCreated. Together
     * with mDownloadingList it decides whether the empty page comes back.
     */
    private List<PeldenoOfflineMapUpdateElement> mHaveDownloadList;

    @InjectView(R.id.wifi_switch_btn)
    CheckBox mWifiSwitchCheck;

    private ListViewNoVScroll mRecommendList;
    private OfflineMapListAdapter mAdapter = null;
    /**
     * Recommendations for the empty page, rebuilt from PeldenoOfflineMapManager.addData each time
     * showNoDataView runs.
     */
    private List<PeldenoOfflineMapUpdateElement> mList;

    /**
     * Both stubs are inflated once in onCreateView and only toggled afterwards, so the have-data
     * and no-data layouts both stay in the hierarchy.
     */
    public ViewStub noDataStub;
    public ViewStub haveDataStub;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the XML root's layout params are not resolved against
        // container.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.download_manage_fragment, null);
        // Binds mWifiSwitchCheck and its click handler, which onActivityCreated relies on when it
        // sets the stored state.
        ButterKnife.inject(this, view);
        haveDataStub = (ViewStub) view.findViewById(R.id.have_data_view_stup);
        // A stub's contents are not in the hierarchy until it is inflated, so each inflate has to
        // come before the findViewById calls for the views inside it.
        haveDataStub.inflate();
        mDownloadingLayout = (LinearLayout) view.findViewById(R.id.download_data_layout);
        mDownloadingListView = (ListViewNoVScroll) view.findViewById(R.id.downloading_list);
        mHaveDownloadListView = (ExpandableListViewNoScroll) view.findViewById(R.id.have_downloaded_list);
        countyLinearView = (LinearLayout) view.findViewById(R.id.country_layout);
        mSpecialContainerLayout = (LinearLayout) view.findViewById(R.id.special_container_layout);
        noDataStub = (ViewStub) view.findViewById(R.id.no_data_view_stup);
        noDataStub.inflate();
        downLoadOverLayout = (LinearLayout) view.findViewById(R.id.have_downloaded_data_layout);
        mRecommendList = (ListViewNoVScroll) view.findViewById(R.id.recommend_download_list);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The isRegistered guard stops a second registration if this callback runs again while the
        // fragment is still registered.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }

        // The switch starts from the stored preference, and wifiAutoDownload writes it back on
        // every click.
        mWifiSwitchCheck.setChecked(SharedPreferencesUtils.getOfflineMapWifiOpenOrClose(mActivity));
        mOfflineMapManager = PeldenoOfflineMapManager.getInstance(getActivity());
        // City database setup runs before any query below reads getOfflineUpdateInfo.
        PeldenoOfflineMapManager.initAllBaiduCityDb(mActivity, mOfflineMapManager);
        mHaveDownloadList = mOfflineMapManager.getFinishList(mOfflineMapManager.getOfflineUpdateInfo());
        if (mHaveDownloadList == null) {
            mHaveDownloadList = new ArrayList<>();
        }
        // Progress listener. Each update copies ratio and status into the matching row already
        // held by the downloading adapter, so that row redraws without rebuilding the adapter.
        mOfflineMapManager.setOfflineMapEventUpdateListener(new PeldenoOfflineMapManager.PeldenoOfflineMapStatusListener() {
            @Override
            public void notifyMapDownloadUpdate(PeldenoOfflineMapUpdateElement updateElement) {
                List<PeldenoOfflineMapUpdateElement> downloadingList = mDownloadingAdapter.getList();
                PeldenoOfflineMapUpdateElement maybeNeedDelete = null;
                for (int i = 0; i < downloadingList.size(); i++) {
                    PeldenoOfflineMapUpdateElement itemData = downloadingList.get(i);
                    // Rows are matched by cityID only and the first match wins. An update for a
                    // city that is not in the adapter leaves maybeNeedDelete null.
                    if (itemData.cityID == updateElement.cityID) {
                        itemData.ratio = updateElement.ratio;
                        itemData.status = updateElement.status;
                        maybeNeedDelete = itemData;
                        break;
                    }
                }

                // At ratio 100 the stats event and the ElementChangeEvent are posted even for a
                // city that is not listed, but the views are moved only when maybeNeedDelete was
                // found.
                if (updateElement.ratio == 100) {
                    PeldenoStatsCommonAgent.onEvent(mActivity, "24100801", updateElement.cityName);
                    ElementChangeEvent event = new ElementChangeEvent(updateElement.cityID, 4);
                    EventBusManager.global().post(event);

                    if (maybeNeedDelete != null) {
                        mDownloadingAdapter.deleteData(maybeNeedDelete);
                        if (mDownloadingAdapter.getList().size() == 0) {
                            ViewUtils.gone(mDownloadingLayout);
                        }
                        mHaveDownloadList.add(updateElement);
                        // Placement goes by ID: 1 goes to the country row, 2912, 2911 and 9000 go
                        // to special rows, and any other ID goes to the expandable list. Example:
                        // a finished 2911 is appended to mHaveDownloadList and gets a new row in
                        // mSpecialContainerLayout.
                        if (updateElement.cityID == 1) {
                            addCountryData(updateElement);
                        } else if (updateElement.cityID == 2912 || updateElement.cityID == 2911 || updateElement.cityID == 9000) {
                            addSpecialCityData(updateElement);
                        } else {
                            mFinishDownloadAdatper.addMKOLUpdateElement(maybeNeedDelete);
                            mFinishDownloadAdatper.notifyDataSetChanged();
                        }
                        ViewUtils.visible(downLoadOverLayout);
                    }
                }
                // Runs on every update, so partial ratios are redrawn as well as completions.
                mDownloadingAdapter.notifyDataSetChanged();
            }

            @Override
            public void notifyNewMap(int state) {

            }

            @Override
            public void notifyVersionsUpdate(PeldenoOfflineMapUpdateElement updateElement) {

            }

            @Override
            public void notifyNetworkIsNotWifi() {
                // The null check covers a callback that arrives before initView has built the
                // adapter. Each listed city is paused through the manager and its local status set
                // to 3, so the list redraws without a new query.
                if (mDownloadingAdapter != null) {
                    List<PeldenoOfflineMapUpdateElement> downloadingDataList = mDownloadingAdapter.getList();
                    if (downloadingDataList != null && downloadingDataList.size() != 0) {
                        for (int i = 0; i < downloadingDataList.size(); i++) {
                            PeldenoOfflineMapUpdateElement data = downloadingDataList.get(i);
                            mOfflineMapManager.pause(data.cityID);
                            data.status = 3;
                        }
                        mDownloadingAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Posted after the listener is attached and before the lists are filled.
        EventBusManager.global().post(new OfflineDownloadPageLoadOverEvent());

        initView();
    }

    private void initView() {
        // One isHaveOfflineData check picks the visible stub, and showNoDataView runs only on the
        // empty branch. Both lists below are built either way, so later events can reveal them.
        if (mOfflineMapManager.isHaveOfflineData(mOfflineMapManager.getOfflineUpdateInfo())) {
            ViewUtils.gone(noDataStub);
            ViewUtils.visible(haveDataStub);
        } else {
            showNoDataView();
            ViewUtils.visible(noDataStub);
            ViewUtils.gone(haveDataStub);
        }
        initDownloadingListAndShowHavaDataView();
        initDownloadOverListAndShowFinishView();
    }

    private void initDownloadingListAndShowHavaDataView() {
        // Read from a fresh getOfflineUpdateInfo query. An empty result hides the section, but the
        // adapter is still set so progress callbacks have one to use.
        mDownloadingList = mOfflineMapManager.getDownloadingList(mOfflineMapManager.getOfflineUpdateInfo());

        if (mDownloadingList.size() == 0) {
            ViewUtils.gone(mDownloadingLayout);
        } else {
            ViewUtils.visible(mDownloadingLayout);
        }

        mDownloadingAdapter = new DownloadingAdapter(mActivity, mDownloadingList);
        mDownloadingListView.setAdapter(mDownloadingAdapter);
    }

    private void initDownloadOverListAndShowFinishView() {
        // 隐藏group指示器
        mHaveDownloadListView.setGroupIndicator(null);
        RecordDataPool.getInstance(mActivity).resetDataPool(mActivity);
        List<PeldenoOfflineMapSearchRecord> recordList = RecordDataPool.getInstance(mActivity).getDownloadProvinceList();

        if (recordList.size() == 0) {
            ViewUtils.gone(downLoadOverLayout);
        } else {
            ViewUtils.visible(downLoadOverLayout);
        }
        // Called even when there are no groups, because this step also builds the country and
        // special rows from mHaveDownloadList.
        showDownloadListView(recordList);
    }

    private void showNoDataView() {
        // Each call makes a new list and adapter, so repeated returns to the empty page do not
        // stack old recommendations.
        mList = new ArrayList<>();
        mAdapter = new OfflineMapListAdapter(mActivity, mList);

        mList.addAll(PeldenoOfflineMapManager.addData(mActivity, mOfflineMapManager));
        mAdapter.setList(mList);
        mRecommendList.setAdapter(mAdapter);
        mAdapter.setDownloadClickListener(new OfflineMapListAdapter.DownloadCallback() {
            @Override
            public void downloadClick(final PeldenoOfflineMapUpdateElement data) {
                // Space is checked first against the element's size. If getNetworkType() returns 1
                // the download starts at once; any other value shows showBaiduDataFlowDialog, and
                // the download starts only from its confirm callback.
                if (!MemoryUtils.isDownloadBaiduDataEnough(data.size)) {
                    ToastUtils.show(mActivity, mActivity.getString(R.string.out_of_memory));
                } else {
                    if (NetworkUtils.getInstance().getNetworkType() == 1) {
                        startDownloadCityAndNotifyView(data);
                    } else {
                        NetworkUtils.showBaiduDataFlowDialog(mActivity, new NetworkUtils.DealDialogCallback() {
                            @Override
                            public void dealBtnClick() {
                                startDownloadCityAndNotifyView(data);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Starts one city and makes it the only row of a new downloading adapter, replacing the
     * previous list. It then shows the have-data stub and hides the empty stub and the finished
     * section.
     */
    private void startDownloadCityAndNotifyView(PeldenoOfflineMapUpdateElement data) {
        mOfflineMapManager.start(data.cityID);
        mDownloadingList = new ArrayList<>();
        mDownloadingList.add(data);
        // The old adapter is unregistered before it is dropped, so it stops receiving bus events.
        EventBusManager.global().unregister(mDownloadingAdapter);
        mDownloadingAdapter = new DownloadingAdapter(mActivity, mDownloadingList);
        mDownloadingListView.setAdapter(mDownloadingAdapter);
        ViewUtils.visible(mDownloadingLayout, haveDataStub);
        ViewUtils.gone(noDataStub, downLoadOverLayout);
    }

    /**
     * Action dialog for a finished country or special-city row. "Delete" is always at position 0.
     * "Update" is added at position 1 only when getCityInfo(cityId) reports an update. In the
     * delete-only dialog, any position deletes.
     */
    private void setHeaderViewClick(final int cityId) {
        final List<ActionDialogAdapter.FontColor> fontColors = new ArrayList<>();
        final CommonActionDialog mActionDialog = new CommonActionDialog(mActivity);
        fontColors.clear();
        // aData is captured by the listener below, so the update action uses the element as it was
        // when the dialog opened.
        final PeldenoOfflineMapUpdateElement aData = mOfflineMapManager.getCityInfo(cityId);
        if (aData != null && aData.update) {

            fontColors.add(new ActionDialogAdapter.FontColor(mActivity.getString(R.string.delete)));
            fontColors.add(new ActionDialogAdapter.FontColor(mActivity.getString(R.string.update)));
            mActionDialog.addDialogContent(fontColors);
            mActionDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    switch (position) {
                        case 0:
                            deleteCountryOrSpecialData(cityId);
                            mActionDialog.dismiss();
                            break;
                        case 1:
                            // An update passes the same space check as a first download, but it
                            // does not ask about the network type.
                            if (!MemoryUtils.isDownloadBaiduDataEnough(aData.size)) {
                                ToastUtils.show(mActivity, mActivity.getString(R.string.out_of_memory));
                            } else {
                                mOfflineMapManager.start(cityId);
                                // The list is created if missing, and the section is always
                                // shown. Updates append to the list, and a new adapter is set.
                                if (mDownloadingList == null) {
                                    mDownloadingList = new ArrayList<>();
                                }
                                ViewUtils.visible(mDownloadingLayout, mDownloadingListView);
                                mDownloadingList.add(aData);
                                EventBusManager.global().unregister(mDownloadingAdapter);
                                mDownloadingAdapter = new DownloadingAdapter(mActivity, mDownloadingList);
                                mDownloadingListView.setAdapter(mDownloadingAdapter);
                            }
                            mActionDialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            fontColors.add(new ActionDialogAdapter.FontColor(mActivity.getString(R.string.delete)));
            mActionDialog.addDialogContent(fontColors);
            mActionDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    deleteCountryOrSpecialData(cityId);
                    mActionDialog.dismiss();
                }
            });
        }
        mActionDialog.show();
    }

    /**
     * The manager drops the city's data, the first match in mHaveDownloadList is removed with an
     * ElementChangeEvent of status 0, and then the matching view row goes.
     */
    private void deleteCountryOrSpecialData(int cityId) {
        mOfflineMapManager.remove(cityId);
        for (int i = 0; i < mHaveDownloadList.size(); i++) {
            PeldenoOfflineMapUpdateElement item = mHaveDownloadList.get(i);
            if (item.cityID == cityId) {
                mHaveDownloadList.remove(i);
                ElementChangeEvent event = new ElementChangeEvent(cityId, 0);
                // This fragment's own handler also receives the event. The entry is already gone,
                // so that handler finds no match and only reruns doCheckShowFirstPage.
                EventBusManager.global().post(event);
                break;
            }
        }

        if (cityId == 1) {
            ViewUtils.gone(countyLinearView);
        } else {
            for (int i = 0; i < mSpecialContainerLayout.getChildCount(); i++) {
                View childView = mSpecialContainerLayout.getChildAt(i);
                // Special rows carry their element as the tag set in addSpecialCityData, and only
                // the first row whose cityID matches is removed.
                PeldenoOfflineMapUpdateElement element = (PeldenoOfflineMapUpdateElement) childView.getTag();
                if (element.cityID == cityId) {
                    mSpecialContainerLayout.removeView(childView);
                    break;
                }
            }

            if (mSpecialContainerLayout.getChildCount() == 0) {
                ViewUtils.gone(mSpecialContainerLayout);
            }
        }

        // The finished section is hidden only when all three parts are empty: no province groups,
        // no special rows, and the country row not visible.
        if (mFinishDownloadAdatper.getGroupCount() == 0 && mSpecialContainerLayout.getChildCount() == 0 && !ViewUtils.isVisible(countyLinearView)) {
            ViewUtils.gone(downLoadOverLayout);
        }
        doCheckShowFirstPage();
    }

    private void doCheckShowFirstPage() {
        // Returns to the empty page only when both the finished list and the downloading list are
        // empty, and then rebuilds the recommendations.
        if (mHaveDownloadList.size() == 0 && mDownloadingList.size() == 0) {
            ViewUtils.gone(haveDataStub);
            ViewUtils.visible(noDataStub);
            showNoDataView();
        }
    }

    private void addCountryData(final PeldenoOfflineMapUpdateElement element) {
        // The country row is a fixed layout view rather than an inflated one, so repeat calls just
        // reset its size text and click listener.
        ViewUtils.visible(countyLinearView);
        TextView sizeView = (TextView) countyLinearView.findViewById(R.id.city_map_size);

        sizeView.setText(MemoryUtils.formatDataSize(element.size));
        ViewUtils.visible(downLoadOverLayout);

        countyLinearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The literal ID 1 matches the country check in notifyMapDownloadUpdate and
                // findCountryDataItem.
                setHeaderViewClick(1);
            }
        });
    }

    private void addSpecialCityData(final PeldenoOfflineMapUpdateElement element) {
        // 设置不可见之后，再出现必须要显示
        ViewUtils.visible(mSpecialContainerLayout, downLoadOverLayout);
        // A new row is inflated and appended to the container on each call.
        View containerView = LayoutInflater.from(mActivity).inflate(R.layout.download_list_item_without_arrow, null);

        // 背景设置为白色
        LinearLayout linearLayout = (LinearLayout) containerView.findViewById(R.id.download_data_layout_without_arrow);
        TextView cityName = (TextView) containerView.findViewById(R.id.download_city_name_without_arrow);
        TextView citySize = (TextView) containerView.findViewById(R.id.city_map_size_without_arrow);
        Button downloadBtn = (Button) containerView.findViewById(R.id.download_right_btn_without_arrow);
        // The row's button is hidden, and a click on the whole row opens the action dialog
        // instead.
        ViewUtils.gone(downloadBtn);

        linearLayout.setBackgroundColor(Color.WHITE);
        cityName.setText(element.cityName);
        citySize.setText(MemoryUtils.formatDataSize(element.size));
        // The tag is read back by the click handler below and by deleteCountryOrSpecialData to get
        // cityID.
        containerView.setTag(element);

        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PeldenoOfflineMapUpdateElement data = (PeldenoOfflineMapUpdateElement) v.getTag();
                setHeaderViewClick(data.cityID);
            }
        });
        mSpecialContainerLayout.addView(containerView);
    }

    private void showDownloadListView(List<PeldenoOfflineMapSearchRecord> list) {
        if (mFinishDownloadAdatper == null) {
            mFinishDownloadAdatper = new FinishDownloadAdatper(mActivity, list);
        } else {
            mFinishDownloadAdatper.setGroupList(list);
        }

        // Country and special rows are built from mHaveDownloadList before the adapter is
        // attached.
        findCountryDataItem();
        findSpecialDataItem();
        mHaveDownloadListView.setAdapter(mFinishDownloadAdatper);
        // Expanding a group collapses every other one, so at most one stays open. Example: with
        // groups 0 to 2 and group 1 expanded, groups 0 and 2 are collapsed.
        mHaveDownloadListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < mFinishDownloadAdatper.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        mHaveDownloadListView.collapseGroup(i);
                    }
                }
            }
        });
    }

    private void findCountryDataItem() {
        PeldenoOfflineMapUpdateElement countryElement = null;
        // Only the first entry with cityID 1 is used.
        for (int i = 0; i < mHaveDownloadList.size(); i++) {
            PeldenoOfflineMapUpdateElement item = mHaveDownloadList.get(i);
            if (item.cityID == 1) {
                countryElement = item;
                break;
            }
        }

        if (countryElement != null) {
            addCountryData(countryElement);
        }
    }

    private void findSpecialDataItem() {
        // Unlike the country search, every matching entry gets its own row.
        for (int i = 0; i < mHaveDownloadList.size(); i++) {
            PeldenoOfflineMapUpdateElement item = mHaveDownloadList.get(i);
            if (item.cityID == 2912 || item.cityID == 2911 || item.cityID == 9000) {
                addSpecialCityData(item);
            }
        }
    }

    /**
     * Handles a download requested through the bus. It starts the city, then rebuilds the
     * downloading list from the update info, so the list holds all current downloads and not just
     * this one.
     */
    public void onEventMainThread(StartOfflineMapEvent event) {
        if (event != null) {
            int cityId = event.getStartDownloadCityId();
            mOfflineMapManager.start(cityId);
            List<PeldenoOfflineMapUpdateElement> downloadElementList = mOfflineMapManager.getOfflineUpdateInfo();
            for (int i = 0; i < downloadElementList.size(); i++) {
                PeldenoOfflineMapUpdateElement element = downloadElementList.get(i);
                if (element.cityID == cityId) {
                    // The event's size is written into the update info before getDownloadingList
                    // reads that same list, so the new row carries the size from the event.
                    element.size = event.size;
                    break;
                }
            }
            mDownloadingList = mOfflineMapManager.getDownloadingList(downloadElementList);
            EventBusManager.global().unregister(mDownloadingAdapter);
            mDownloadingAdapter = new DownloadingAdapter(mActivity, mDownloadingList);
            mDownloadingListView.setAdapter(mDownloadingAdapter);

            if (mDownloadingList.size() > 0) {
                ViewUtils.visible(mDownloadingLayout, haveDataStub);
            }

            // This runs when the rebuilt list came back empty and the have-data stub was not
            // already visible.
            if (!ViewUtils.isVisible(haveDataStub)) {
                ViewUtils.gone(noDataStub);
            }

            // Unlike the delete path, this check looks at mHaveDownloadList instead of the country
            // row's visibility.
            if (mFinishDownloadAdatper.getGroupCount() == 0 && mSpecialContainerLayout.getChildCount() == 0 && mHaveDownloadList.size() == 0) {
                ViewUtils.gone(downLoadOverLayout);
            }
        }
    }

    public void onEventMainThread(ElementChangeEvent event) {
        if (event != null) {
            // Only status 0 removes an entry here. The status 4 sent on completion just triggers
            // the empty-page check.
            if (event.status == 0) {
                for (int i = 0; i < mHaveDownloadList.size(); i++) {
                    PeldenoOfflineMapUpdateElement item = mHaveDownloadList.get(i);
                    if (item.cityID == event.cityId) {
                        mHaveDownloadList.remove(i);
                        break;
                    }
                }
            }
            doCheckShowFirstPage();
        }
    }

    public void onEventMainThread(HiddenDownloadLayerEvent event) {
        if (event != null) {
            // Hides the section but leaves its adapter and list in place.
            ViewUtils.gone(mDownloadingLayout);
        }
    }

    @OnClick(R.id.wifi_switch_btn)
    void wifiAutoDownload() {
        // A CheckBox toggles before its click listener runs, so the stored value matches the state
        // now shown.
        SharedPreferencesUtils.setOffliapWifiOpenOrClose(mActivity, mWifiSwitchCheck.isChecked());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both unregister calls are guarded, so onDestroy is safe to reach even when registration
        // never happened.
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
        // The downloading adapter registers itself when it is built.
        if (EventBusManager.global().isRegistered(mDownloadingAdapter)) {
            EventBusManager.global().unregister(mDownloadingAdapter);
        }
    }
}

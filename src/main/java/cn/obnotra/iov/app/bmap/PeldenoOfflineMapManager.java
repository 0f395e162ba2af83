/*
 * Wraps the Baidu offline map SDK as a lazily created singleton. It converts SDK city records and
 * download states into the app's own record and element types, and forwards the SDK's download,
 * new-map and version callbacks to one registered status listener. It also flattens the SDK city
 * tree into the BaiduOfflineMapData city table. On WiFi, both at construction and on each WiFi
 * connectivity broadcast, it starts the first package that has an update, if the stored
 * offline-map WiFi setting allows. On WiFi broadcasts it also restarts interrupted or waiting
 * downloads; callers set the listener and register the receiver from an Activity, and must
 * unregister it from that same Activity.
 */
package cn.obnotra.iov.app.bmap;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import cn.obnotra.iov.app.setting.offlinemap.PeldenoOfflineMapSearchRecord;
import cn.obnotra.iov.app.setting.offlinemap.PeldenoOfflineMapUpdateElement;
import cn.obnotra.iov.app.sys.BaiduOfflineMapData;
import cn.obnotra.iov.app.util.MemoryUtils;
import cn.obnotra.iov.app.util.NetworkUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.mitenix.peldeno3.R;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

import java.util.ArrayList;
import java.util.List;

/**
 *  离线地图管理类。
 */
public class PeldenoOfflineMapManager implements MKOfflineMapListener {
    private static final String TAG = "PeldenoOfflineMapManager";

    /**
     * COUNTRY is the SDK ID of the nationwide base package; wherever it is matched, the SDK's name
     * is replaced by a localized or fixed Chinese label.
     */
    public static final int COUNTRY = 1;       //全国id
    public static final int MACAO = 2911;      //澳门id
    public static final int HONG_KONG = 2912;  //香港id
    public static final int TAIWAN = 9000;     //台湾id

    /**
     * Created together with the manager, so the init call in the constructor runs before any other
     * method can reach the SDK.
     */
    private MKOfflineMap mOfflineMap = new MKOfflineMap(); //百度SDK
    /**
     * A single listener slot: setting a new one replaces the old, and every callback checks it for
     * null, so events that arrive before it is set are dropped.
     */
    private PeldenoOfflineMapStatusListener listener;       //离线地图管理类事件通知监听
    /**
     * Created once in the constructor and reused for every register and unregister call, so the
     * instance passed to unregister is the one that was registered.
     */
    private NetworkStateChangeBroadcastReceiver networkObserver; //网络状态监听
    /**
     * volatile together with the synchronized getInstance keeps a single shared instance across
     * threads.
     */
    private static volatile PeldenoOfflineMapManager mPeldenoOfflineMapManager; //单例

    /**
     * Version and download events carry a converted element, new-map events carry the SDK's state
     * value, and every connectivity change other than WiFi calls notifyNetworkIsNotWifi.
     */
    public interface PeldenoOfflineMapStatusListener {
        public void notifyVersionsUpdate(PeldenoOfflineMapUpdateElement peldenoOfflineMapUpdate);

        public void notifyNewMap(int progress);

        public void notifyMapDownloadUpdate(PeldenoOfflineMapUpdateElement peldenoOfflineMapUpdate);

        public void notifyNetworkIsNotWifi();
    }

    /**
     * Runs once, through getInstance. init registers this object as the SDK listener first, so
     * later start calls report back through onGetOfflineMapState. The receiver is only created
     * here, not registered. The startup update check runs only when NetworkUtils reports WiFi.
     */
    private PeldenoOfflineMapManager(Context aContext) {
        //百度SDK初始化监听
        mOfflineMap.init(PeldenoOfflineMapManager.this);
        //网络监听
        networkObserver = new NetworkStateChangeBroadcastReceiver();
        //打开app第一次检查是否一些离线地图需要更新
        if (NetworkUtils.getInstance().getNetworkType() == ConnectivityManager.TYPE_WIFI) {
            checkNetWorkStateAndGoUpdate(aContext);
        }
    }

    /**
     * The singleton is built from the application context rather than from the caller's context;
     * later calls ignore their argument and return the existing instance.
     */
    public static synchronized PeldenoOfflineMapManager getInstance(Context context) {
        if (mPeldenoOfflineMapManager == null) {
            mPeldenoOfflineMapManager = new PeldenoOfflineMapManager(context.getApplicationContext());
        }
        return mPeldenoOfflineMapManager;
    }

    /**
     * 设置KartorOfflineMapManager事件回调listener
     *
     * @param event
     */
    public void setOfflineMapEventUpdateListener(PeldenoOfflineMapStatusListener event) {
        this.listener = event;
    }

    /**
     * 注册监听网络变化的广播
     *
     */
    public void registerNetWorkStateChange(Activity activity) {
        // Only CONNECTIVITY_ACTION is subscribed to, and onReceive checks for the same action.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(networkObserver, mFilter);
    }

    /**
     * 反注册监听网络变化的广播
     *
     */
    public void unRegisterNetWorkStateChange(Activity activity) {
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so this call must pair with registerNetWorkStateChange on the same Activity.
        if (networkObserver != null) {
            activity.unregisterReceiver(networkObserver);
        }
    }

    /**
     * 当WiFi连接时检查版本是否需要更新
     *
     * @param aContext
     */
    private void checkNetWorkStateAndGoUpdate(Context aContext) {
        // Gated on the stored offline-map WiFi setting; when it is false, no update is started
        // from here.
        if (SharedPreferencesUtils.getOfflineMapWifiOpenOrClose(aContext)) {
            goUpdateMapData(aContext);
        }
    }

    /**
     * 检查版本是否需要更新
     *
     * @param aContext
     */
    private void goUpdateMapData(Context aContext) {
        //先看是否有版本需要更新
        List<PeldenoOfflineMapUpdateElement> versionsList = PeldenoOfflineMapManager.this.getFinishList(getOfflineUpdateInfo());
        // getFinishList returns null for an empty SDK list, hence this check. Its result holds
        // completed packages and packages that have update set.
        if (versionsList == null) {
            return;
        }
        // Only the first element with update set is handled: the loop returns after starting it,
        // or after showing the out-of-memory toast. Later updatable cities wait for another WiFi
        // event. Completed packages without update set are passed over.
        for (int i = 0; i < versionsList.size(); i++) {
            PeldenoOfflineMapUpdateElement data = versionsList.get(i);
            if (data.update) {
                // The storage check receives the size that changeBDElementToPeldenoElement filled
                // from serversize.
                if (MemoryUtils.isDownloadBaiduDataEnough(data.size)) {
                    PeldenoOfflineMapManager.this.start(data.cityID);
                    return;
                }
                else {
                    ToastUtils.show(aContext, aContext.getString(R.string.out_of_memory));
                }
                return;
            }
        }
    }

    /**
     * 自动下载  1：下载中；2：等待中；3：暂停；4：完成；5：已停止
     *
     * @param aContext
     */
    private void autoDownload(Context aContext) {
        Log.v(TAG, "goUpdateMapData invoke");
        // The list holds only statuses 1, 2, 3, 5, 6, 7, 8 and 9 (see getDownloadingList).
        List<PeldenoOfflineMapUpdateElement> downloadingLists = PeldenoOfflineMapManager.this.getDownloadingList(getOfflineUpdateInfo());
        if (downloadingLists == null || downloadingLists.size() == 0) {
            return;
        }
        // Interrupted packages (statuses 3, 5, 6, 7, 8) take priority; waiting packages (status 2)
        // start only when there are none.
        List<PeldenoOfflineMapUpdateElement> suspensionUpdateElements = new ArrayList<PeldenoOfflineMapUpdateElement>();
        List<PeldenoOfflineMapUpdateElement> waitingUpdateElements = new ArrayList<PeldenoOfflineMapUpdateElement>();
        //判断：需要开始的下载的包，正在下载的不处理；3,5,6,7,8需要重新开始，2是等待下载
        for (int i = 0; i < downloadingLists.size(); i++) {
            PeldenoOfflineMapUpdateElement data = downloadingLists.get(i);
            // A status of 1 anywhere in the list ends the method at once, even after earlier
            // entries were bucketed, so nothing restarts while a package is downloading. Status 9
            // passes getDownloadingList but has no case here, so it is ignored. Example: statuses
            // [5, 2, 9] start only the city with status 5; statuses [3, 1] start nothing.
            switch (data.status) {
                case 5:
                case 3:
                case 6:
                case 7:
                case 8:
                    suspensionUpdateElements.add(data);
                    break;
                case 2:
                    waitingUpdateElements.add(data);
                    break;
                case 1:
                    //正在下载的包
                    return;
            }
        }
        //因为现在已经没有下载的包了，所以暂停状态或者其他状态的下载的包状态5,3,6,7,8，都是需要开始下载的包
        if (suspensionUpdateElements.size() > 0) {
            for (int i = 0; i < suspensionUpdateElements.size(); i++) {
                PeldenoOfflineMapUpdateElement data = suspensionUpdateElements.get(i);
                if (!MemoryUtils.isDownloadBaiduDataEnough(data.size)) {
                    ToastUtils.show(aContext, aContext.getString(R.string.out_of_memory));
                    return;
                }
                PeldenoOfflineMapManager.this.start(data.cityID);
            }
            return;
        }

        //如果既没有正在下载的包也没有要暂停的，那么开始下载等待的下载2
        if (waitingUpdateElements.size() > 0) {
            for (int i = 0; i < waitingUpdateElements.size(); i++) {
                PeldenoOfflineMapUpdateElement data = waitingUpdateElements.get(i);
                if (!MemoryUtils.isDownloadBaiduDataEnough(data.size)) {
                    ToastUtils.show(aContext, aContext.getString(R.string.out_of_memory));
                    return;
                }
                PeldenoOfflineMapManager.this.start(data.cityID);
            }
        }
    }

    /**
     * 遍历所有的城市数据存入数据库
     *
     * @param aContext
     * @param aOfflineMapManager
     */
    public static void initAllBaiduCityDb(Context aContext, PeldenoOfflineMapManager aOfflineMapManager) {
        // The list comes through the manager's converter, so null SDK entries are already dropped
        // and children go only one level deep.
        List<PeldenoOfflineMapSearchRecord> searchRecords = aOfflineMapManager.getOfflineCityList();
        // The table is cleared before the new rows are built, so an empty SDK list leaves it
        // empty.
        BaiduOfflineMapData.getInstance().clearTable();
        // allData receives all top-level rows first, then every child. proList gathers the
        // children of each record that has any, for the second pass.
        ArrayList<PeldenoOfflineMapSearchRecord> allData = new ArrayList<PeldenoOfflineMapSearchRecord>();
        ArrayList<PeldenoOfflineMapSearchRecord> proList = new ArrayList<PeldenoOfflineMapSearchRecord>();

        for (PeldenoOfflineMapSearchRecord offlineMapSearchRecord : searchRecords) {
            if (offlineMapSearchRecord == null) {
                continue;
            }
            // Only ID, name and size are copied; cityType is set here instead of taken from the
            // SDK, and childCities is not copied, so the saved rows are flat.
            PeldenoOfflineMapSearchRecord data = new PeldenoOfflineMapSearchRecord();
            data.cityName = offlineMapSearchRecord.cityName;
            data.cityID = offlineMapSearchRecord.cityID;
            data.size = offlineMapSearchRecord.size;

            if (offlineMapSearchRecord.cityID == PeldenoOfflineMapManager.COUNTRY) {
                data.cityName = aContext.getString(R.string.nationwide_base_data);
            }
            // cityType 1 marks a record with children and 2 a record without. Example: a record
            // with three children yields four rows: itself as type 1 here, and three type 2 rows
            // in the second pass.
            if (offlineMapSearchRecord.childCities != null && offlineMapSearchRecord.childCities.size() > 0) {
                data.cityType = 1;
                proList.addAll(offlineMapSearchRecord.childCities);
            }
            else {
                data.cityType = 2;
            }
            allData.add(data);
        }

        // Children are appended after all top-level rows, grouped in the order their parents were
        // visited.
        for (PeldenoOfflineMapSearchRecord offlineMapSearchRecord : proList) {
            if (offlineMapSearchRecord == null) {
                continue;
            }
            PeldenoOfflineMapSearchRecord data = new PeldenoOfflineMapSearchRecord();
            data.cityID = offlineMapSearchRecord.cityID;
            data.cityName = offlineMapSearchRecord.cityName;
            //添加下载包的大小
            data.size = offlineMapSearchRecord.size;
            data.cityType = 2;
            allData.add(data);
        }
        // The whole list is saved in one call, after both passes.
        BaiduOfflineMapData.getInstance().saveBaiduCityData(allData);
    }

    /**
     * 添加全国的基础包和当前城市的包
     *
     * @param aContext
     * @param aOfflineMapManager
     *
     * @return
     */
    public static List<PeldenoOfflineMapUpdateElement> addData(Context aContext, PeldenoOfflineMapManager aOfflineMapManager) {
        // The result always starts with the nationwide base package. It has a second entry only
        // when the current city is found.
        List<PeldenoOfflineMapUpdateElement> peldenoOfflineMapUpdates = new ArrayList<PeldenoOfflineMapUpdateElement>();
        // 添加全国的基础包
        PeldenoOfflineMapUpdateElement data = new PeldenoOfflineMapUpdateElement();
        data.cityName = aContext.getString(R.string.nationwide_base_data);
        // getNationwideBaseMap reads the first entry of the SDK city list, and gives default field
        // values when that list is null or empty.
        data.size = aOfflineMapManager.getNationwideBaseMap().size;
        //0初始化状态
        data.status = 0;
        data.cityID = aOfflineMapManager.getNationwideBaseMap().cityID;
        peldenoOfflineMapUpdates.add(data);

        //再次增加当前城市的下载包
        PeldenoOfflineMapUpdateElement downloadData = new PeldenoOfflineMapUpdateElement();
        // The current city is looked up from the saved location's province and city names. With no
        // saved location, or no match, the nationwide entry is returned alone.
        PeldenoOfflineMapSearchRecord searchRecord = aOfflineMapManager.getCurrentOfflineMap(aContext);
        if (aOfflineMapManager.getCurrentOfflineMap(aContext) == null || searchRecord == null) {
            return peldenoOfflineMapUpdates;
        }

        downloadData.cityName = searchRecord.cityName;
        downloadData.size = searchRecord.size;
        //0初始化状态
        downloadData.status = 0;
        downloadData.cityID = searchRecord.cityID;
        peldenoOfflineMapUpdates.add(downloadData);
        return peldenoOfflineMapUpdates;
    }

    /**
     * 获取百度所有支持的离线地图城市列表和数据
     *
     * @return
     */
    public List<PeldenoOfflineMapSearchRecord> getOfflineCityList() {
        // Unlike getHotCityList, an empty SDK list is passed on to the converter, which also
        // returns an empty list; both paths therefore give an empty, non-null list.
        ArrayList<MKOLSearchRecord> baiduRecordList = mOfflineMap.getOfflineCityList();
        if (baiduRecordList == null) {
            return new ArrayList<PeldenoOfflineMapSearchRecord>();
        }
        return changeBDRecordToPeldenoRecord(baiduRecordList);
    }

    /**
     * 百度地图热点城市列表和数据
     *
     * @return
     */
    public List<PeldenoOfflineMapSearchRecord> getHotCityList() {
        ArrayList<MKOLSearchRecord> baiduHotCityList = mOfflineMap.getHotCityList();
        if (baiduHotCityList == null || baiduHotCityList.size() == 0) {
            return new ArrayList<PeldenoOfflineMapSearchRecord>();
        }
        return changeBDRecordToPeldenoRecord(baiduHotCityList);
    }

    /**
     * 获取全国基础包（离线城市列表的第一项）
     *
     * @return
     */
    private PeldenoOfflineMapSearchRecord getNationwideBaseMap() {
        PeldenoOfflineMapSearchRecord peldenoOfflineMapSearchRecord = new PeldenoOfflineMapSearchRecord();
        // The first entry of the SDK list is taken as the nationwide package. A null entry, or a
        // null or empty list, yields a record with default field values.
        ArrayList<MKOLSearchRecord> bdRecordList = mOfflineMap.getOfflineCityList();
        MKOLSearchRecord bdRecord = (bdRecordList == null || bdRecordList.isEmpty()) ? null : bdRecordList.get(0);
        if (bdRecord != null) {
            peldenoOfflineMapSearchRecord.cityType = bdRecord.cityType;
            peldenoOfflineMapSearchRecord.cityName = bdRecord.cityName;
            peldenoOfflineMapSearchRecord.cityID = bdRecord.cityID;
            peldenoOfflineMapSearchRecord.size = bdRecord.size;
        }
        return peldenoOfflineMapSearchRecord;
    }

    /**
     * 获取当前城市的离线地图
     *
     * @param aContext
     *
     * @return
     */
    public PeldenoOfflineMapSearchRecord getCurrentOfflineMap(Context aContext) {
        // Returns null when no location is saved or when getCarPositionCityOfflineMap finds no
        // match, and addData checks for that.
        PeldenoOfflineMapSearchRecord peldenoOfflineMapSearchRecord = null;
        GeoCodingAddressDO geoCodingAddressDO = SharedPreferencesUtils.getLocationData(aContext);
        if (geoCodingAddressDO != null) {
            String currentProvince = geoCodingAddressDO.addressProvince;
            String currentCity = geoCodingAddressDO.addressCity;
            peldenoOfflineMapSearchRecord = getCarPositionCityOfflineMap(currentProvince, currentCity);
        }
        return peldenoOfflineMapSearchRecord;
    }

    /**
     * 根据省份和城市名称获取离线地图
     *
     * @param aCurrentProvince
     * @param aCurrentCity
     *
     * @return
     */
    public PeldenoOfflineMapSearchRecord getCarPositionCityOfflineMap(String aCurrentProvince, String aCurrentCity) {
        // The SDK list is converted again on every call. Both name arguments must be non-null,
        // since equals is called on them.
        PeldenoOfflineMapSearchRecord peldenoOfflineMapSearchRecord = null;
        List<PeldenoOfflineMapSearchRecord> searchRecordList = changeBDRecordToPeldenoRecord(mOfflineMap.getOfflineCityList());
        for (PeldenoOfflineMapSearchRecord searchRecord : searchRecordList) {
            if (searchRecord == null) {
                continue;
            }
            // Province names are matched only against top-level records. Example: for province P
            // with children [A, B] and city B, the converted child B is returned; a province
            // record without children matches only when the city equals its own name.
            if (aCurrentProvince.equals(searchRecord.cityName)) {
                if (searchRecord.childCities != null) {
                    for (int i = 0; i < searchRecord.childCities.size(); i++) {
                        if (searchRecord.childCities.get(i) == null) {
                            continue;
                        }
                        PeldenoOfflineMapSearchRecord city = searchRecord.childCities.get(i);
                        // A match among the children returns at once, and no later top-level
                        // record is examined.
                        if (aCurrentCity.equals(city.cityName)) {
                            //当前的城市
                            return city;
                        }
                    }
                }
                else {
                    // A record without children (null, as left by changeBDRecordToPeldenoRecord)
                    // matches only when the city name equals the record's own name, as when a
                    // province and its city share one name.
                    if (aCurrentCity.equals(searchRecord.cityName)) {
                        //当前的城市
                        peldenoOfflineMapSearchRecord = searchRecord;
                        break;
                    }
                }
            }
        }
        // null when no province record matched, or when one matched but none of its children did.
        return peldenoOfflineMapSearchRecord;
    }

    /**
     * 是否有已下载或正在下载的离线地图
     *
     * @param peldenoOfflineMapUpdates
     *
     * @return
     */
    public boolean isHaveOfflineData(List<PeldenoOfflineMapUpdateElement> peldenoOfflineMapUpdates) {
        // Returns true as soon as one element has status 4, 3, 2, 1 or 6; other statuses such as 0
        // or 5 do not count. Example: statuses [0, 5] give false and [5, 6] give true. A null list
        // gives false.
        boolean isHaveDownload = false;
        if (peldenoOfflineMapUpdates != null) {
            for (int i = 0; i < peldenoOfflineMapUpdates.size(); i++) {
                PeldenoOfflineMapUpdateElement data = peldenoOfflineMapUpdates.get(i);
                //正在下载 1，下载完成 4，
                if (data.status == 4 || data.status == 3 || data.status == 2 || data.status == 1 || data.status == 6) {
                    isHaveDownload = true;
                    break;
                }
            }
        }
        return isHaveDownload;
    }

    /**
     * 根据cityID获取KartorOfflineMapUpdateElement对象
     *
     * @param aCityID
     *
     * @return
     */
    public PeldenoOfflineMapUpdateElement getCityInfo(int aCityID) {
        // Returns null when the SDK has no update info for the ID.
        PeldenoOfflineMapUpdateElement peldenoOfflineMapUpdateElement = null;
        MKOLUpdateElement bdElement = mOfflineMap.getUpdateInfo(aCityID);
        if (bdElement != null) {
            //开始适配数据格式
            peldenoOfflineMapUpdateElement = new PeldenoOfflineMapUpdateElement();
            peldenoOfflineMapUpdateElement.cityID = bdElement.cityID;
            peldenoOfflineMapUpdateElement.cityName = bdElement.cityName;
            peldenoOfflineMapUpdateElement.ratio = bdElement.ratio;
            // size comes from the SDK's size field here, while changeBDElementToPeldenoElement uses
            // serversize. The same city can therefore report different sizes through the two
            // paths.
            peldenoOfflineMapUpdateElement.size = bdElement.size;
            peldenoOfflineMapUpdateElement.update = bdElement.update;
            peldenoOfflineMapUpdateElement.status = bdElement.status;
        }
        return peldenoOfflineMapUpdateElement;
    }

    /**
     * 获取所有正在下载和所有等待下载的列表。 1：下载中；2：等待中；3：暂停；4：完成；5：已停止
     *
     * @param aAllMapList
     *
     * @return
     */
    public List<PeldenoOfflineMapUpdateElement> getDownloadingList(List<PeldenoOfflineMapUpdateElement> aAllMapList) {
        // A null argument becomes a new empty list, and an empty argument is returned as the same
        // instance, not a copy.
        if (aAllMapList == null) {
            aAllMapList = new ArrayList<PeldenoOfflineMapUpdateElement>();
        }
        if (aAllMapList.size() == 0) {
            return aAllMapList;
        }
        List<PeldenoOfflineMapUpdateElement> elementList = new ArrayList<PeldenoOfflineMapUpdateElement>();
        for (int i = 0; i < aAllMapList.size(); i++) {
            PeldenoOfflineMapUpdateElement aData = aAllMapList.get(i);
            // The caller's element is renamed in place, so the fixed name also appears in the list
            // that was passed in.
            if (aData.cityID == PeldenoOfflineMapManager.COUNTRY) {
                aData.cityName = "全国基础包";
            }
            // Kept statuses are 1, 2, 3, 5, 6, 7, 8 and 9; every other status, including 4, is
            // left out.
            if (aData.status == 1 || aData.status == 2 || aData.status == 3 || aData.status == 6 || aData.status == 9 || aData.status == 7 || aData.status == 8 || aData.status == 5) {
                elementList.add(aData);
            }
        }
        return elementList;
    }

    /**
     * 获取所有已经下载完成的列表。 1：下载中；2：等待中；3：暂停；4：完成；5：已停止；
     *
     * @param aAllMapList
     *
     * @return
     */
    public List<PeldenoOfflineMapUpdateElement> getFinishList(List<PeldenoOfflineMapUpdateElement> aAllMapList) {
        // Returns null rather than an empty list for null or empty input, so callers must check
        // for null, as goUpdateMapData does.
        if (aAllMapList == null || aAllMapList.size() == 0) {
            return null;
        }
        List<PeldenoOfflineMapUpdateElement> elementList = new ArrayList<PeldenoOfflineMapUpdateElement>();
        for (int i = 0; i < aAllMapList.size(); i++) {
            //获取已经下载的包，和update=true 也就是有更新的包
            if (aAllMapList.get(i).status == 4 || aAllMapList.get(i).update) {
                elementList.add(aAllMapList.get(i));
            }
        }
        return elementList;
    }

    /**
     * 获取所有更新版本
     *
     * @return
     */
    public List<PeldenoOfflineMapUpdateElement> getOfflineUpdateInfo() {
        // The SDK is queried again on each call; the result is a fresh list of converted elements
        // and never null.
        List<MKOLUpdateElement> bdElementList = mOfflineMap.getAllUpdateInfo();
        if (bdElementList == null || bdElementList.size() == 0) {
            return new ArrayList<PeldenoOfflineMapUpdateElement>();
        }
        return changeBDElementToPeldenoElement(bdElementList);
    }

    /**
     * 适配百度返回的地图搜索结果列表和数据.
     *
     * @param baiduRecordList
     *
     * @return
     */
    private List<PeldenoOfflineMapSearchRecord> changeBDRecordToPeldenoRecord(List<MKOLSearchRecord> baiduRecordList) {
        // Null SDK records are skipped at the top level. Children are converted one level deep,
        // and a child's own childCities is not set. A record whose SDK child list is null or empty
        // gets no childCities here, which is the case getCarPositionCityOfflineMap tests with its
        // null check.
        List<PeldenoOfflineMapSearchRecord> recordList = new ArrayList<PeldenoOfflineMapSearchRecord>();
        if (baiduRecordList == null || baiduRecordList.size() == 0) {
            return recordList;
        }
        for (MKOLSearchRecord baiduRecord : baiduRecordList) {
            if (baiduRecord == null) {
                continue;
            }
            PeldenoOfflineMapSearchRecord peldenoRecord = new PeldenoOfflineMapSearchRecord();

            //把百度MKOLSearchRecord对象，适配成KartorOfflineMapSearchRecord对象
            peldenoRecord.cityID = baiduRecord.cityID;
            peldenoRecord.cityName = baiduRecord.cityName;
            peldenoRecord.cityType = baiduRecord.cityType;
            peldenoRecord.size = baiduRecord.size;

            if (baiduRecord.childCities != null && baiduRecord.childCities.size() > 0) {
                peldenoRecord.childCities = new ArrayList<PeldenoOfflineMapSearchRecord>();
                for (MKOLSearchRecord baiduChildRecord : baiduRecord.childCities) {
                    PeldenoOfflineMapSearchRecord peldenoChildRecord = new PeldenoOfflineMapSearchRecord();
                    //把百度MKOLSearchRecord对象，适配成KartorOfflineMapSearchRecord对象
                    peldenoChildRecord.cityID = baiduChildRecord.cityID;
                    peldenoChildRecord.cityName = baiduChildRecord.cityName;
                    peldenoChildRecord.cityType = baiduChildRecord.cityType;
                    peldenoChildRecord.size = baiduChildRecord.size;

                    peldenoRecord.childCities.add(peldenoChildRecord);
                }
            }
            recordList.add(peldenoRecord);
        }
        return recordList;
    }

    /**
     * 适配百度返回的地图下载结果列表和数据.
     *
     * @param baiduRecordList
     *
     * @return
     */
    private List<PeldenoOfflineMapUpdateElement> changeBDElementToPeldenoElement(List<MKOLUpdateElement> baiduRecordList) {
        // Null SDK elements are skipped, so the result can be shorter than the input. size is
        // taken from serversize.
        List<PeldenoOfflineMapUpdateElement> peldenoElementList = new ArrayList<PeldenoOfflineMapUpdateElement>();
        if (baiduRecordList == null || baiduRecordList.size() == 0) {
            return peldenoElementList;
        }
        for (MKOLUpdateElement bdElement : baiduRecordList) {
            if (bdElement == null) {
                continue;
            }
            PeldenoOfflineMapUpdateElement peldenoElemtn = new PeldenoOfflineMapUpdateElement();
            //把百度MKOLUpdateElement对象，适配成KartorOfflineMapUpdateElement对象
            peldenoElemtn.cityID = bdElement.cityID;
            peldenoElemtn.cityName = bdElement.cityName;
            peldenoElemtn.ratio = bdElement.ratio;
            peldenoElemtn.status = bdElement.status;
            peldenoElemtn.update = bdElement.update;
            peldenoElemtn.size = bdElement.serversize;
            peldenoElementList.add(peldenoElemtn);
        }
        return peldenoElementList;
    }

    /**
     * 暂停下载
     *
     * @param aCityID
     */
    public void pause(int aCityID) {
        mOfflineMap.pause(aCityID);
    }

    /**
     * 删除离线地图
     *
     * @param aCityID
     */
    public void remove(int aCityID) {
        mOfflineMap.remove(aCityID);
    }

    /**
     * 开始下载和继续下载
     *
     * @param aCityID
     */
    public void start(int aCityID) {
        // The call only forwards to the SDK; progress and status changes arrive later through
        // onGetOfflineMapState.
        mOfflineMap.start(aCityID);
    }

    public void destroy() {
        // Releases the SDK instance. The singleton field still refers to this manager afterwards,
        // so getInstance keeps returning it.
        mOfflineMap.destroy();
    }

    /**
     * 获取离线地图下载，更新信息
     */
    @Override
    public void onGetOfflineMapState(int type, int state) {
        // Only the three SDK types below are handled; any other type is ignored.
        switch (type) {
            case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
                //离线地图下载、更新的回调，返回参数state：包ID
                MKOLUpdateElement element = mOfflineMap.getUpdateInfo(state);
                // When the SDK has no info for the ID, the listener still receives an element with
                // default field values.
                PeldenoOfflineMapUpdateElement update = new PeldenoOfflineMapUpdateElement();
                if (element != null) {
                    //当前状态
                    update.status = element.status;
                    update.update = element.update;
                    update.size = element.size;
                    //完成进度百分比
                    update.ratio = element.ratio;
                    //城市名称
                    update.cityName = element.cityName;
                    //城市ID
                    update.cityID = element.cityID;
                }
                if (listener != null) {
                    listener.notifyMapDownloadUpdate(update);
                }
                break;
            }
            case MKOfflineMap.TYPE_NEW_OFFLINE:
                //新安装的地图的包id
                Log.v(TAG, "downloaded");
                if (listener != null) {
                    // state is passed unchanged as the notifyNewMap argument.
                    listener.notifyNewMap(state);
                }
                break;
            case MKOfflineMap.TYPE_VER_UPDATE: {
                //版本更新通知
                MKOLUpdateElement element = mOfflineMap.getUpdateInfo(state);
                // Converted the same way as in the download case, with size taken from the SDK
                // size field rather than serversize.
                PeldenoOfflineMapUpdateElement mapUpdateElement = new PeldenoOfflineMapUpdateElement();
                if (element != null) {
                    mapUpdateElement.status = element.status;
                    mapUpdateElement.update = element.update;
                    mapUpdateElement.size = element.size;
                    mapUpdateElement.ratio = element.ratio;
                    mapUpdateElement.cityName = element.cityName;
                    mapUpdateElement.cityID = element.cityID;
                }
                if (listener != null) {
                    listener.notifyVersionsUpdate(mapUpdateElement);
                }
                break;
            }
        }
    }

    /**
     * 监听网络变化的广播
     */
    private class NetworkStateChangeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // No network and any other non-WiFi type notify the listener in the same way.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                int networkType = NetworkUtils.getInstance().getAccurateNetworkType();
                switch (networkType) {
                    case NetworkUtils.TYPE_NO_NETWORK:
                        if (listener != null) {
                            listener.notifyNetworkIsNotWifi();
                        }
                        break;
                    // The update check runs first and is gated by the stored setting; autoDownload
                    // then runs whatever that setting is.
                    case NetworkUtils.TYPE_WIFI:
                        //要每次都进行加载
                        checkNetWorkStateAndGoUpdate(context);
                        //进行暂停数据的，下载
                        autoDownload(context);
                        break;
                    default:
                        if (listener != null) {
                            listener.notifyNetworkIsNotWifi();
                        }
                        break;
                }
            }
        }
    }
}

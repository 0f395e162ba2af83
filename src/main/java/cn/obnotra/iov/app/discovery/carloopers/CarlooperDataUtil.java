/*
 * Lazily creates one shared instance that caches discovery list items as JSON rows in a local find
 * cache. saveLocalData writes each CarlooperInfo, PopularizeInfo or GroupInfoEntity as a FindCache
 * row tagged with a type string. getLocalData rebuilds objects by switching on that same tag, and
 * clearLocalData deletes the rows for a filter. Each of the three passes the current user id and
 * app version name to the database helper.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.text.TextUtils;

import cn.obnotra.iov.app.data.content.FindCache;
import cn.obnotra.iov.app.data.database.DbHelperFindCache;
import cn.obnotra.iov.app.discovery.carloopers.data.CarlooperInfo;
import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.discovery.carloopers.data.PopularizeInfo;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class CarlooperDataUtil {

    private static CarlooperDataUtil mInstance ;

    /**
     * Public mutable flag; because there is one shared instance, a value set by one caller is seen
     * by all callers.
     */
    public boolean isNeedHideUserInfo = false;

    private CarlooperDataUtil() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CarlooperDataUtil getInstance() {
        if (mInstance == null) {
            mInstance = new CarlooperDataUtil();
        }
        return mInstance;
    }

    /**
     * Turns each recognized element into a FindCache row and inserts all rows in one batch. For
     * example, a list holding a CarlooperInfo with uid "u1", a null and a String yields one row of
     * type "user" with dataId "u1"; the null and the String are dropped.
     */
    public void saveLocalData(String filterType, List<Object> packetList) {

        // Null or empty input returns before any database call is made.
        if (packetList == null || packetList.isEmpty()) {
            return;
        }

        FindCache packetCache;
        List<FindCache> packetCacheList = new ArrayList<>();

        String uid = AppHelper.getInstance().getUserId();
        String appVersion = AppHelper.getInstance().getVersionName();

        for (Object temp : packetList) {
            // A row object is created for every element, but it is added to the list only inside a
            // matching type branch, so unrecognized elements are discarded.
            packetCache = new FindCache();
            if (temp != null) {
                packetCache.appVersion = appVersion;
                // Category 2 is the same value that clearLocalData deletes by.
                packetCache.category = 2;
                packetCache.filter = filterType;

                if(temp instanceof CarlooperInfo){
                    CarlooperInfo info = (CarlooperInfo)temp;
                    // These type tags must match the case labels in getLocalData, or the saved row
                    // is never turned back into an object.
                    packetCache.type = "user";
                    packetCache.dataId = info.uid;
                    packetCache.dataStr = MyJsonUtils.beanToJson(info);
                    packetCacheList.add(packetCache);
                }else if(temp instanceof PopularizeInfo){
                    PopularizeInfo info = (PopularizeInfo)temp;
                    packetCache.type = "popularize";
                    packetCache.dataId = info.title;
                    packetCache.dataStr = MyJsonUtils.beanToJson(info);
                    packetCacheList.add(packetCache);
                }else if (temp instanceof GroupInfoEntity) {
                    GroupInfoEntity info = (GroupInfoEntity) temp;
                    packetCache.type = "group";
                    packetCache.dataId = info.gid;
                    packetCache.dataStr = MyJsonUtils.beanToJson(info);
                    packetCacheList.add(packetCache);
                }

            }
        }

        if (!packetCacheList.isEmpty()) {
            DbHelperFindCache.insertFindCache(uid, appVersion, packetCacheList);
        }
    }

    /**
     * Does nothing for a null or empty filter; otherwise it deletes the category 2 rows for this
     * user, version and filter.
     */
    public void clearLocalData(String filterType) {
        if (!TextUtils.isEmpty(filterType)) {
            String uid = AppHelper.getInstance().getUserId();
            String appVersion = AppHelper.getInstance().getVersionName();
            DbHelperFindCache.deleteFindCaches(uid, appVersion, 2,
                    filterType);
        }

    }

    /**
     * Returns null only for a null or empty filter; otherwise it returns a list, which is empty
     * when no rows are found or none of them parse.
     */
    public List<Object> getLocalData(String filterType) {
        if (TextUtils.isEmpty(filterType)) {
            return null;
        } else {
            String uid = AppHelper.getInstance().getUserId();
            String appVersion = AppHelper.getInstance().getVersionName();
            List<FindCache> cacheList = DbHelperFindCache.getCarloopers(uid, appVersion, filterType);
            List<Object> dataList = new ArrayList<>();

            if (cacheList != null && !cacheList.isEmpty()) {
                for (FindCache findCache : cacheList) {
                    if (findCache != null && !TextUtils.isEmpty(findCache.dataStr)) {
                        // A tag that matches no case adds nothing; a null tag would make this
                        // String switch throw NullPointerException.
                        switch (findCache.type) {
                            case "user":
                                try {
                                    // A parse failure is caught for each row separately, so a bad
                                    // row drops only itself and the other rows keep their cache
                                    // order.
                                    CarlooperInfo info = (CarlooperInfo) MyJsonUtils.jsonToBean(findCache.dataStr,
                                            CarlooperInfo.class);
                                    dataList.add(info);
                                } catch (Exception e) {
                                    // skip entries that cannot be parsed
                                }
                                break;
                            case "group":
                                try {
                                    GroupInfoEntity info = (GroupInfoEntity) MyJsonUtils.jsonToBean(findCache.dataStr,
                                            GroupInfoEntity.class);
                                    dataList.add(info);
                                } catch (Exception e) {
                                    // skip entries that cannot be parsed
                                }
                                break;
                            case "popularize":
                                try {
                                    PopularizeInfo info = (PopularizeInfo) MyJsonUtils.jsonToBean(findCache.dataStr,
                                            PopularizeInfo.class);
                                    dataList.add(info);
                                } catch (Exception e) {
                                    // skip entries that cannot be parsed
                                }
                                break;
                        }
                    }
                }
            }
            return dataList;
        }
    }
}

/*
 * Process-wide singleton that other code uses to reach car data. Car and car-app rows go through
 * DbHelperCarInfo and DbHelperCarAppInfo, always keyed by the signed-in user id, so each user's
 * data stays separate. The car being edited is kept only in memory. The report and track settings
 * are read again from SharedPreferencesUtils on every lookup. Icons load through Universal Image
 * Loader and reach the listener later, or right away with null when there is no URL.
 */
package cn.obnotra.iov.app.sys;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.database.DbHelperCarAppInfo;
import cn.obnotra.iov.app.data.database.DbHelperCarInfo;
import cn.obnotra.iov.app.data.database.table.CarInfoTable;
import cn.obnotra.iov.app.report.bean.Medal;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.bean.PeldenoCarActionData;
import cn.obnotra.iov.app.webapi.bean.ReportConfigData;
import cn.obnotra.iov.app.webapi.task.GetFriendsListTask;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cars of the user and of their friends (stored per user in car_info and car_application), the
 * car being edited (temp car), and the icons of the report and track configuration fetched at
 * launch (kept in SharedPreferences).
 */
public final class CarData {

    private static final String TAG = CarData.class.getSimpleName();

    /**
     * Gets the description and icon of a track action; icon is null when it cannot be loaded.
     */
    public interface CarActionListener {
        void getAction(String des, Bitmap icon);
    }

    /**
     * Gets the name and colour of a report event or plan, then its icon (null when it cannot be
     * loaded).
     */
    public interface EventInfoListener {
        void getEventInfo(String name, String color);

        void getModeBitmap(Bitmap bitmap);
    }

    /**
     * Gets a report icon; bitmap is null when it cannot be loaded.
     */
    public interface ModeBitMapListener {
        void getModeBitmap(Bitmap bitmap);
    }

    /**
     * volatile makes sure the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile CarData sInstance;

    private final Context mContext;

    private CarEntity mTempCarData;

    public static CarData getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CarData.class) {
                if (sInstance == null) {
                    // The application context is kept so the singleton never holds an Activity.
                    // Contexts passed in later calls are ignored once the instance exists.
                    sInstance = new CarData(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private CarData(Context context) {
        mContext = context;
    }

    // ----------------------------- cars -------------------------------

    public CarInfo getCarInfo(String myUserId, String carId) {
        return DbHelperCarInfo.getCarInfo(myUserId, carId);
    }

    public ArrayList<CarInfo> getMyCarList(String myUserId) {
        return DbHelperCarInfo.getMyCarList(myUserId);
    }

    public ArrayList<CarInfo> getMyBoundCarList(String myUserId) {
        return DbHelperCarInfo.getMyBoundCarList(myUserId);
    }

    public boolean saveCarInfo(String myUserId, String carId, ContentValues contentValues) {
        return DbHelperCarInfo.saveCarInfo(myUserId, carId, contentValues);
    }

    /**
     * Static, unlike the other car methods, since it needs nothing from the instance.
     */
    public static boolean deleteCarInfo(String myUserId, String carId) {
        return DbHelperCarInfo.deleteCarInfo(myUserId, carId);
    }

    /**
     * True when one of the user's cars has a bound device.
     */
    public boolean haveBindCar(String myUserId) {
        // The whole bound list is read just to test whether it is empty.
        return !getMyBoundCarList(myUserId).isEmpty();
    }

    public boolean isMyCar(String myUserId, String carId) {
        CarInfo carInfo = getCarInfo(myUserId, carId);
        // A row can belong to a friend, since friends' cars are stored under the same user, so
        // ownership is checked on the row itself.
        return carInfo != null && carInfo.isMyCar(myUserId);
    }

    /**
     * Replaces the user's own car rows with the list from the server and saves each car's chat.
     */
    public boolean saveMyCarList(String myUserId, GetMyCarListTask.ResJO data) {
        // A null response still reaches saveMyCarList, with an empty list.
        List<ContentValues> values = new ArrayList<ContentValues>();
        if (data != null && data.result != null) {
            for (GetMyCarListTask.ResJO.ResultItem item : data.result) {
                if (item != null) {
                    values.add(new CarInfoTable.ContentValuesBuilder(item.toContentValues())
                            .ownerId(myUserId).build());
                }
            }
        }
        // Chats are written only after the car rows are saved. If that save fails, the method
        // returns false before touching any chat.
        if (!DbHelperCarInfo.saveMyCarList(myUserId, values)) {
            return false;
        }
        // each car's chat (its group) is kept as a type "2" chat with the car as pair member: its card on home
        for (int i = 0; data != null && data.result != null && i < data.result.size(); i++) {
            GetMyCarListTask.ResJO.ResultItem item = data.result.get(i);
            // Cars without a group id get no chat.
            if (item != null && !MyTextUtils.isEmpty(item.gid)) {
                AppHelper.getInstance().groupChatData().saveGroupChatByMyCarInfo(myUserId, item.gid, item.cid, true);
            }
        }
        return true;
    }

    /**
     * Replaces the cars of every friend in the list with the cars the server sent for them.
     */
    public boolean saveFriendCarInfo(String myUserId, GetFriendsListTask.ResJO data) {
        // A null response counts as success and leaves the stored friend cars as they are.
        if (data == null || data.result == null) {
            return true;
        }
        boolean isSuccess = true;
        for (GetFriendsListTask.ResJO.ResultItem friend : data.result) {
            if (friend == null || friend.uid == null) {
                continue;
            }
            // The friend's old rows are wiped first, so cars removed on the server disappear. A
            // friend with a null car list ends up with no cars.
            DbHelperCarInfo.wipeCarInfo(myUserId, friend.uid);
            if (friend.cars == null) {
                continue;
            }
            for (GetFriendsListTask.Car car : friend.cars) {
                // A failed car does not stop the loop. The result is false if any single save
                // failed.
                if (car != null && !saveCarInfo(myUserId, car.cid, car.toCarContentValues())) {
                    isSuccess = false;
                }
            }
        }
        return isSuccess;
    }

    // ----------------------------- car apps -------------------------------

    public ArrayList<CarAppInfo> getMyCarAppList(String myUserId, String carId) {
        return DbHelperCarAppInfo.getCarAppList(myUserId, carId);
    }

    public boolean isHasCarApps(String myUserId) {
        return DbHelperCarAppInfo.getAllAppCount(myUserId) > 0;
    }

    public boolean saveCarAppInfo(String myUserId, String carId, CarAppInfo carAppInfo) {
        return DbHelperCarAppInfo.saveCarAppInfo(myUserId, carId, carAppInfo.getContentValues());
    }

    /**
     * Saves the apps of every car in the list, keyed by car id.
     */
    public boolean saveCarAppList(String myUserId, GetMyCarListTask.ResJO data) {
        Map<String, List<ContentValues>> contentData = new HashMap<String, List<ContentValues>>();
        if (data != null && data.result != null) {
            for (GetMyCarListTask.ResJO.ResultItem item : data.result) {
                if (item == null || item.apps == null) {
                    continue;
                }
                // One value list per car id. An item with a null app list is skipped and gets no
                // entry in the map.
                List<ContentValues> values = new ArrayList<ContentValues>();
                for (CarAppInfo app : item.apps) {
                    if (app != null) {
                        values.add(app.getContentValues());
                    }
                }
                // If the same car id appears twice, the later item's apps replace the earlier
                // ones.
                contentData.put(item.cid, values);
            }
        }
        return DbHelperCarAppInfo.saveCarAppList(myUserId, contentData);
    }

    public boolean deleteCarApps(String myUserId, String carId) {
        return DbHelperCarAppInfo.deleteCarApps(myUserId, carId);
    }

    // ----------------------------- car being edited -------------------------------

    public CarEntity getTempCarData() {
        return mTempCarData;
    }

    public void updateTempCarData(CarEntity carEntity) {
        // The object is stored as given, not copied, so later changes by the caller show through
        // here.
        mTempCarData = carEntity;
    }

    // ----------------------------- track actions -------------------------------

    /**
     * Looks up the action by its event code and loads its icon; the listener gets null des and
     * icon when the action is unknown.
     */
    public void getCarAction(String event, final String timeName, final CarActionListener listener) {
        // The action table is read from preferences on every call.
        PeldenoCarActionData data = SharedPreferencesUtils.getPeldenoCarActionData(mContext);
        PeldenoCarActionData.CarActionItem found = null;
        if (data != null && data.events != null) {
            for (PeldenoCarActionData.CarActionItem item : data.events) {
                // The first matching item wins. A null event matches nothing.
                if (item != null && event != null && event.equals(item.event)) {
                    found = item;
                    break;
                }
            }
        }
        if (found == null) {
            Log.d(TAG, "no car action for event " + event);
            // For an unknown event the listener is called at once, on the caller's thread.
            listener.getAction(null, null);
            return;
        }
        // A non-null timeName is put directly in front of the description, with nothing added
        // between.
        final String des = timeName == null ? found.des : timeName + found.des;
        // For a known event, the listener is called later from the image loader, with a null icon
        // if loading fails.
        loadBitmap(found.url, new ModeBitMapListener() {
            @Override
            public void getModeBitmap(Bitmap bitmap) {
                listener.getAction(des, bitmap);
            }
        });
    }

    // ----------------------------- report configuration -------------------------------

    public ReportConfigData.ReportMedal.Medal getReportMedal(int id) {
        ReportConfigData.ReportMedal medal = SharedPreferencesUtils.getPeldenoReportData(mContext, ReportConfigData.ReportMedal.class);
        // A missing configuration, or one without data, gives null.
        return medal == null || medal.data == null ? null : medal.foreachItem(id);
    }

    public String getReportMedalIconUrl(int id) {
        ReportConfigData.ReportMedal.Medal medal = getReportMedal(id);
        return medal == null ? null : medal.url;
    }

    public void getReportMedalIcon(int id, ModeBitMapListener listener) {
        // An unknown id gives a null URL, so the listener gets a null bitmap at once.
        loadBitmap(getReportMedalIconUrl(id), listener);
    }

    public void getReportWarnIcon(int id, ModeBitMapListener listener) {
        ReportConfigData.ReportWarn warn = SharedPreferencesUtils.getPeldenoReportData(mContext, ReportConfigData.ReportWarn.class);
        ReportConfigData.ReportWarn.Warn item = warn == null || warn.data == null ? null : warn.foreachItem(id);
        // Same path as the medal icon: an unknown id or missing configuration gives a null bitmap
        // right away.
        loadBitmap(item == null ? null : item.url, listener);
    }

    /**
     * URL of an event icon: urlIndex 1 gives url1, any other value url2.
     */
    public String getReportEventUrl(int id, int urlIndex) {
        ReportConfigData.ReportEvent event = SharedPreferencesUtils.getPeldenoReportData(mContext, ReportConfigData.ReportEvent.class);
        ReportConfigData.ReportEvent.Event item = event == null || event.data == null ? null : event.foreachItem(id);
        if (item == null) {
            return null;
        }
        // Any urlIndex other than 1, including 0 or negative values, picks url2.
        return urlIndex == 1 ? item.url1 : item.url2;
    }

    /**
     * Name, colour and icon of report event id (looked up among the events, then the plans);
     * urlIndex 1 loads url1, any other value url2. The listener is not called when the id is
     * unknown.
     */
    public void getReportEventIcon(int id, int urlIndex, final EventInfoListener listener) {
        String name;
        String color;
        String url;
        ReportConfigData.ReportEvent event = SharedPreferencesUtils.getPeldenoReportData(mContext, ReportConfigData.ReportEvent.class);
        ReportConfigData.ReportEvent.Event eventItem = event == null || event.data == null ? null : event.foreachItem(id);
        // Events are looked up first; the plan table is read only when the id is not an event.
        if (eventItem != null) {
            name = eventItem.name;
            color = eventItem.color;
            url = urlIndex == 1 ? eventItem.url1 : eventItem.url2;
        } else {
            ReportConfigData.ReportPlan plan = SharedPreferencesUtils.getPeldenoReportData(mContext, ReportConfigData.ReportPlan.class);
            ReportConfigData.ReportPlan.Plan planItem = plan == null || plan.data == null ? null : plan.foreachItem(id);
            if (planItem == null) {
                return;
            }
            name = planItem.name;
            color = planItem.color;
            url = urlIndex == 1 ? planItem.url1 : planItem.url2;
        }
        // The name and colour reach the listener right away, before the icon load starts.
        listener.getEventInfo(name, color);
        loadBitmap(url, new ModeBitMapListener() {
            @Override
            public void getModeBitmap(Bitmap bitmap) {
                listener.getModeBitmap(bitmap);
            }
        });
    }

    /**
     * Sorts the medals by the priority of their configuration (lower first); unknown medals go
     * last.
     */
    public void sortBeanMedals(List<Medal> medals) {
        if (medals == null) {
            return;
        }
        Collections.sort(medals, new Comparator<Medal>() {
            @Override
            public int compare(Medal lhs, Medal rhs) {
                // Subtracting priorities orders them from lowest to highest.
                return priorityOf(lhs) - priorityOf(rhs);
            }
        });
    }

    private int priorityOf(Medal medal) {
        // Each comparison reads the medal configuration from preferences again.
        ReportConfigData.ReportMedal.Medal config = medal == null ? null : getReportMedal(medal.type);
        // Unknown medals get half of Integer.MAX_VALUE. That puts them after real priorities while
        // keeping the difference in compare inside int range for non-negative priorities.
        return config == null ? Integer.MAX_VALUE / 2 : config.priority;
    }

    private void loadBitmap(String url, final ModeBitMapListener listener) {
        if (url == null || url.length() == 0) {
            // A missing URL answers right away, without going through the loader.
            listener.getModeBitmap(null);
            return;
        }
        // Only completion and failure are overridden, so a cancelled load never reaches the
        // listener.
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.getModeBitmap(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.getModeBitmap(null);
            }
        });
    }
}

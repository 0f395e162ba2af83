/*
 * Caches report bitmaps and event name/color text fetched through CarData, keyed by a type prefix
 * plus icon id, so repeated lookups are answered from memory. Medal, event and event-plan lookups
 * check the cache first; on a miss they ask CarData and store what its callbacks return before
 * passing it to the caller's listener. Event text is stored as one string and split back into name
 * and color on a hit. The singleton keeps the application context and lives until clearMap
 * recycles the cached bitmaps and drops the instance.
 */
package cn.obnotra.iov.app.report;

import android.content.Context;
import android.graphics.Bitmap;

import cn.obnotra.iov.app.sys.CarData;

import java.util.HashMap;

/**
 * 报告图片工具类
 *
 */

public class ReportBitmapUtil {

    /**
     * Set to null by clearMap, so the next getInstance builds a fresh, empty cache.
     */
    private static volatile ReportBitmapUtil sInstance;
    private final Context mContext;
    private static String EVENT = "event";
    private static String EVENT_PLAN = "event_plan";
    private static String MEDAL = "medal";

    /**
     * Keys join a prefix and the icon id, e.g. "medal" and 7 give "medal7"; event and event-plan
     * entries for the same id stay separate.
     */
    private HashMap<String, Bitmap> mBitmapCacheMap = new HashMap<>();
    private HashMap<String, String> mInfoCacheMap = new HashMap<>();


    private ReportBitmapUtil(Context context) {
        mContext = context;
    }

    public static synchronized ReportBitmapUtil getInstance(Context context) {
        if (sInstance == null) {
            // Only the application context is kept, so the singleton does not hold on to an
            // activity.
            sInstance = new ReportBitmapUtil(context.getApplicationContext());
        }
        return sInstance;
    }

    /********
     * 清除图片的信息
     **********/
    public void clearMap() {
        if (mBitmapCacheMap != null) {
            for (Bitmap bitmap : mBitmapCacheMap.values()) {
                if (bitmap != null) {
                    // Bitmaps are recycled before the map is emptied, so a bitmap handed out
                    // earlier must not be drawn after this call; ReportActivity calls it from
                    // onDestroy.
                    bitmap.recycle();
                }
            }
            mBitmapCacheMap.clear();
        }

        if (mInfoCacheMap != null) {
            mInfoCacheMap.clear();
        }
        sInstance = null;
    }

    /****获取勋章图片********/
    public void obtainMedalBitmap(final int iconId, final CarData.ModeBitMapListener listener) {
        // On a hit the listener is called at once; on a miss it is called from CarData's callback
        // after the bitmap has been cached.
        if (mBitmapCacheMap != null && mBitmapCacheMap.containsKey(MEDAL + iconId)) {
            listener.getModeBitmap(mBitmapCacheMap.get(MEDAL + iconId));
        } else {
            CarData.getInstance(mContext).getReportMedalIcon(iconId, new CarData.ModeBitMapListener() {
                @Override
                public void getModeBitmap(Bitmap bitmap) {
                    if (mBitmapCacheMap != null) {
                        mBitmapCacheMap.put(MEDAL + iconId, bitmap);
                        listener.getModeBitmap(bitmap);
                    } else {
                        mBitmapCacheMap = new HashMap<>();
                        mBitmapCacheMap.put(MEDAL + iconId, bitmap);
                        listener.getModeBitmap(bitmap);
                    }
                }
            });
        }

    }

    /******
     *
     * @param iconId  图片id
     * @param iconType   图片类型
     * @param listener   监听
     *******/
    public void obtainEventBitmap(final int iconId, final int iconType, final CarData.EventInfoListener listener) {
        obtainEventBitmapFromCache(EVENT, iconId, iconType, listener);
    }

    public void obtainEventPlanBitmap(final int iconId, final int iconType, final CarData.EventInfoListener listener) {
        obtainEventBitmapFromCache(EVENT_PLAN, iconId, iconType, listener);
    }

    private void obtainEventBitmapFromCache(final String type, final int iconId,
                                            final int iconType, final CarData.EventInfoListener listener) {
        if (mBitmapCacheMap != null && mBitmapCacheMap.containsKey(type + iconId)) {
            listener.getModeBitmap(mBitmapCacheMap.get(type + iconId));
            // A cached bitmap alone is not enough: without cached info the whole lookup goes back
            // to CarData, so the listener also receives a name and a color.
            if (mInfoCacheMap != null && mInfoCacheMap.containsKey(type + iconId)) {
                // 缓存的信息格式为 "名称长度-名称颜色"
                String info = mInfoCacheMap.get(type + iconId);
                String[] ss = null;
                if (info.contains("-")) {
                    // Name "A" and color "#FF0000" are stored as "1-A#FF0000"; the length before
                    // the first '-' marks where the name ends and the color begins.
                    int sep = info.indexOf('-');
                    // Only the first '-' is used as the separator, so a name that itself contains
                    // '-' still splits correctly: "3-A-B#FFF" gives sep 1, end 5, name "A-B" and
                    // color "#FFF".
                    int end = sep + 1 + Integer.parseInt(info.substring(0, sep));
                    ss = new String[]{info.substring(sep + 1, end), info.substring(end)};
                }
                listener.getEventInfo(ss[0], ss[1]);
            } else {
                obtainEventBitmapFromListener(type, iconId, iconType, listener);
            }
        } else {
            obtainEventBitmapFromListener(type, iconId, iconType, listener);
        }
    }

    private static String encodeInfo(String name, String color) {
        // String.valueOf turns a null name into "null", so the length prefix can always be
        // computed; a null color is appended as "null" by the concatenation.
        String n = String.valueOf(name);
        return n.length() + "-" + n + color;
    }

    private void obtainEventBitmapFromListener(final String type, final int iconId,
                                               final int iconType, final CarData.EventInfoListener listener) {
        // Info and bitmap come back through separate callbacks, and each is cached under the same
        // key before the caller's listener is notified.
        CarData.getInstance(mContext).getReportEventIcon(iconId, iconType, new CarData.EventInfoListener() {
            @Override
            public void getEventInfo(String name, String color) {
                if (mInfoCacheMap != null) {
                    mInfoCacheMap.put(type + iconId, encodeInfo(name, color));
                    listener.getEventInfo(name, color);
                } else {
                    mInfoCacheMap = new HashMap<>();
                    mInfoCacheMap.put(type + iconId, encodeInfo(name, color));
                    listener.getEventInfo(name, color);
                }
            }

            @Override
            public void getModeBitmap(Bitmap bitmap) {
                if (mBitmapCacheMap != null) {
                    mBitmapCacheMap.put(type + iconId, bitmap);
                    listener.getModeBitmap(bitmap);
                } else {
                    mBitmapCacheMap = new HashMap<>();
                    mBitmapCacheMap.put(type + iconId, bitmap);
                    listener.getModeBitmap(bitmap);
                }
            }
        });
    }
}

/*
 * Reads this product's start-up settings from resources: the welcome image ids, the statistics and
 * push keys, and whether messenger push is on. The instance exists eagerly, but every field stays
 * at its default until init runs, so init must come before any getter that has to return real
 * values.
 */
package cn.obnotra.iov.app.config;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import cn.mitenix.peldeno3.R;

/**
 * The start-up settings of this product: the welcome pictures, the statistics and push keys and
 * whether the messenger channel carries push.
 */
public class InitManager {
    private static final InitManager sInstance = new InitManager();

    /**
     * Starts as an empty array rather than null, so code that loops over the ids before init
     * simply finds nothing.
     */
    private int[] mWelcomeResIds = new int[0];
    private String mUmengKey;
    private String mUmengPushAppKey;
    private String mUmengPushAppSecret;
    private boolean mEnableMessengerPush;

    public static InitManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        Resources res = context.getResources();
        TypedArray images = res.obtainTypedArray(R.array.config_welcome_images);
        mWelcomeResIds = new int[images.length()];
        for (int i = 0; i < mWelcomeResIds.length; i++) {
            // An entry in the array that is not a resource reference yields 0 here.
            mWelcomeResIds[i] = images.getResourceId(i, 0);
        }
        // A TypedArray must be recycled once it has been read.
        images.recycle();
        mUmengKey = res.getString(R.string.config_umeng_key);
        mUmengPushAppKey = res.getString(R.string.config_umeng_push_app_key);
        mUmengPushAppSecret = res.getString(R.string.config_umeng_push_app_secret);
        mEnableMessengerPush = res.getBoolean(R.bool.config_enable_messenger_push);
    }

    public int[] getWelcomlResIds() {
        return mWelcomeResIds;
    }

    public String getUmengKey() {
        return mUmengKey;
    }

    public String getUmengPushAppKey() {
        return mUmengPushAppKey;
    }

    public String getUmengPushAppSecret() {
        return mUmengPushAppSecret;
    }

    public boolean enableMessengerPush() {
        return mEnableMessengerPush;
    }
}

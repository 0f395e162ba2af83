/*
 * Hosts Baidu's route guidance view and forwards the activity lifecycle to BNRouteGuideManager.
 * isSaved records whether the activity is being recreated from saved state. A recreated instance
 * finishes at once and skips the guarded forwards, so the manager receives those later callbacks
 * only from an instance that ran its onCreate. When guidance ends, the screen closes.
 */
package cn.obnotra.iov.app.chat;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;

import com.baidu.navisdk.adapter.BNRouteGuideManager;

public class MapNavigatorActivity extends BaseActivity {
    private final static String SAVED_KEY = "saved_key";
    /**
     * False on a fresh launch; becomes true only when onCreate receives a bundle written by
     * onSaveInstanceState.
     */
    private boolean isSaved = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            isSaved = savedInstanceState.getBoolean(SAVED_KEY);
        }
        if (!isSaved) {
            View view = BNRouteGuideManager.getInstance().onCreate(this, new BNRouteGuideManager.OnNavigationListener() {
                @Override
                public void onNaviGuideEnd() {
                    finish();
                }

                @Override
                public void notifyOtherAction(int actionType, int arg1, int arg2, Object obj) {

                }
            });
            // The content view is set only when the manager returns a view; otherwise the activity
            // has none.
            if (view != null) {
                setContentView(view);
            }
        } else {
            finish();
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1290006"};
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isSaved) {
            BNRouteGuideManager.getInstance().onResume();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!isSaved) {
            BNRouteGuideManager.getInstance().onStart();
            // The time event started here is ended in onStop, so each visible period is measured
            // once.
            PeldenoStatsCommonAgent.onStartTimeEvent("1503");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isSaved) {
            BNRouteGuideManager.getInstance().onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!isSaved) {
            BNRouteGuideManager.getInstance().onStop();
            PeldenoStatsCommonAgent.onEndTimeEvent(this, "1503");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isSaved) {
            BNRouteGuideManager.getInstance().onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is passed to the guidance manager alone, even for a restored instance. super is not
        // called, so back does not finish the activity directly.
        BNRouteGuideManager.getInstance().onBackPressed(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!isSaved) {
            BNRouteGuideManager.getInstance().onDestroy();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Always written as true, marking any instance restored from this bundle as one to finish
        // immediately.
        outState.putBoolean(SAVED_KEY, true);
    }
}

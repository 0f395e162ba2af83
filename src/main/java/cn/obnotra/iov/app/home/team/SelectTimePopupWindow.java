/*
 * Shows a full-screen popup below a top menu that counts down to the end of a location share and
 * fills a round progress bar by how much share time is left. The popup and its views are built on
 * the first showSelectPop call and reused afterwards. Each call updates the initiator-dependent
 * buttons, toggles the popup open or shut, restarts the countdown and starts a progress refresh.
 * Timer work runs on mHandler, which posts to the looper of the thread that created this object.
 */
package cn.obnotra.iov.app.home.team;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.chat.ui.CountdownChronometer;
import cn.obnotra.iov.app.chat.ui.RoundProgressBar;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

public class SelectTimePopupWindow {

    private PopupWindow showTimePopup;
    private TextView mUpdateTv;
    private TextView mStopTv;
    private View goneView;
    private long mShareTimeBegin;
    private long mShareTimeEnd;
    private RoundProgressBar mTimeProgressBar;
    private int mIntervalTime = -1;
    private CountdownChronometer mCountdownChronometer;
    private View mUpdateLayout;
    private Handler mHandler = new Handler();


    /**
     * Calling again while the popup is showing dismisses it, but the countdown and progress
     * refresh are still restarted. shareTimeStop is treated as seconds, both by setCountdown and
     * by the progress loop.
     */
    public void showSelectPop(Context mContext, RelativeLayout mTopMenuLayout, long shareTimeBegin, long shareTimeStop,
                              boolean isInitiator, OnClickListener listener){
        mIntervalTime = Integer.valueOf(shareTimeStop + "");
        mShareTimeBegin = shareTimeBegin;
        mShareTimeEnd = shareTimeStop;
        if (showTimePopup == null) {
            View showTimeView = LayoutInflater.from(mContext).inflate(R.layout.edit_team_time_view, null);
            showTimePopup = new PopupWindow(showTimeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            showTimePopup.setOutsideTouchable(true);
            mUpdateTv = (TextView) showTimeView.findViewById(R.id.update_time_btn);
            mStopTv = (TextView) showTimeView.findViewById(R.id.stop_time_btn);
            goneView = showTimeView.findViewById(R.id.onclick_gone);
            mTimeProgressBar = (RoundProgressBar) showTimeView.findViewById(R.id.roundProgressBar);
            mCountdownChronometer = (CountdownChronometer) showTimeView.findViewById(R.id.chronometer);
            mUpdateLayout = showTimeView.findViewById(R.id.update_time_btn_layout);
            goneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTimePopup.dismiss();
                }
            });
            // These handlers are attached only while the popup is first built, so they keep
            // calling the listener passed on that first call; listeners from later calls are not
            // used.
            mUpdateTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onUpdateClick();
                }
            });
            mStopTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onStopClick();
                }
            });
        }
        // Only the initiator sees the update-time controls; others get the same stop button
        // relabelled to leave the share.
        if (isInitiator){   // 创建者
            ViewUtils.visible(mUpdateLayout);
            mStopTv.setText(R.string.stop_share);
        } else {
            ViewUtils.gone(mUpdateLayout);
            mStopTv.setText(R.string.exit_share);
        }
        if (showTimePopup.isShowing()) {
            showTimePopup.dismiss();
        } else {
            showTimePopup.showAsDropDown(mTopMenuLayout);
        }

        setCountdown(mShareTimeEnd);
        updateTimeProgress();
    }

    public void deleter(){
        if (showTimePopup != null) {
            showTimePopup.dismiss();
        }
    }

    private void setCountdown(long stopTime) {
        mCountdownChronometer.setCustomChronoFormat("%1$02d:%2$02d:%3$02d");
        // The stop time arrives in seconds, and the chronometer base is set in milliseconds.
        mCountdownChronometer.setBase(stopTime * 1000);
        mCountdownChronometer.start();
    }

    /**
     * Each call posts a new runnable that redraws the bar and reposts itself every minute until
     * the share end has passed, so repeated calls run several such loops side by side.
     */
    private void updateTimeProgress() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis() / 1000;
                long reamin = mShareTimeEnd - currentTime;
                // Remaining seconds are mapped piecewise onto the bar: under one hour gives 0 to
                // 25, and the later bands start at 25, 50, 63, 75 and 88. For example, 7200 s left
                // falls in the one-hour band: (7200-3600)*100/28800 is 12 after integer division,
                // plus 25 gives 37.
                if (reamin > 0) {
                    int p = 0;
                    if (reamin >= 86400) {   // 一天
                        p = (int) (((reamin - 86400) * 100) / (345600 * 4));
                        p += 88;
                    } else if (reamin >= 43200) {    // 半天
                        p = (int) (((reamin - 43200) * 100) / (86400 * 4));
                        p += 75;
                    } else if (reamin >= 21600) {    // 6小时
                        p = (int) (((reamin - 21600) * 100) / (21600 * 8));
                        p += 63;
                    } else if (reamin >= 10800) {      // 3小时
                        p = (int) (((reamin - 10800) * 100) / (10800 * 8));
                        p += 50;
                    } else if (reamin >= 3600) {   // 1小时
                        p = (int) (((reamin - 3600) * 100) / (3600 * 8));
                        p += 25;
                    } else {   // 1小时内
                        p = (int) ((reamin * 100) / (3600 * 4));
                    }
                    mTimeProgressBar.setProgress(p);
                    mHandler.postDelayed(this, 60 * 1000);
                }
            }
        });
    }


    public interface OnClickListener {
        void onUpdateClick();
        void onStopClick();
    }
}

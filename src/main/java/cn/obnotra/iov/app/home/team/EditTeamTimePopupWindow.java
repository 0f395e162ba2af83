/*
 * Shows a full-screen popup with a circular time selector for picking a team's sharing interval,
 * and reports the choice through OnClickListener. The first showEditSelectPop call builds the
 * popup and looks up its views; later calls toggle it, dismissing it if it is showing and
 * otherwise refreshing and showing it again. mIntervalTime is shared by the caller's initial
 * value, the selector and the confirm callback, and updateTime keeps the two text views in step
 * with it.
 */
package cn.obnotra.iov.app.home.team;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.CircularTimeSelector;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.mitenix.peldeno3.R;

public class EditTeamTimePopupWindow {

    private PopupWindow setTimePopup;
    private CircularTimeSelector mTimeSelector;
    private TextView mTimeValue;
    private TextView mTimeStopShare;
    private TextView mConfirmTv;
    private TextView mCancelTv;
    private View goneView;
    /**
     * -1 means no interval was given, and updateTime then starts the selector at its default
     * position.
     */
    private int mIntervalTime = -1;

    public interface OnClickListener {
        void onCancelClick();

        void onConfirmClick(int time);
    }

    public void showEditSelectPop(Context context, RelativeLayout parent, long intervalTime,
                                  final OnClickListener listener) {
        // The long is converted through its decimal string, so a value outside int range makes
        // Integer.valueOf throw NumberFormatException.
        mIntervalTime = Integer.valueOf(intervalTime + "");
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.share_location_select_time_view, null);
        if (setTimePopup == null) {
            setTimePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            setTimePopup.setOutsideTouchable(true);

            mTimeSelector = (CircularTimeSelector) view.findViewById(R.id.time_selector);
            mTimeValue = (TextView) view.findViewById(R.id.select_time);
            mTimeStopShare = (TextView) view.findViewById(R.id.stop_time);

            mConfirmTv = (TextView) view.findViewById(R.id.confirm_btn);
            mCancelTv = (TextView) view.findViewById(R.id.cancel_btn);
            goneView = view.findViewById(R.id.onclick_gone);

            mTimeSelector.setInitCircularTimer(context.getResources().getIntArray(R.array.minute_new_list),
                    context.getResources().getIntArray(R.array.angle_list),
                    R.drawable.select_time_drag_btn,
                    R.drawable.select_time_circle_down_bg,
                    R.drawable.select_time_circle_up_bg,
                    CircularTimeSelector.circleType.MY_TEAM_CIRCLE);
            updateTime(false);
            setTimePopup.showAsDropDown(parent);
        } else {
            if (setTimePopup.isShowing()) {
                setTimePopup.dismiss();
            } else {
                updateTime(false);
                setTimePopup.showAsDropDown(parent);
            }
        }
        setTimePopup.setOutsideTouchable(true);

        // The listeners are attached again on each call, so the listener passed most recently
        // receives the confirm and cancel clicks.
        goneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTimePopup.dismiss();
            }
        });

        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirmClick(mIntervalTime);
            }
        });
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelClick();
            }
        });

        mTimeSelector.setSeekBarChangeListener(new CircularTimeSelector.OnSeekChangeListener() {
            @Override
            public void onProgressChange(CircularTimeSelector view, int newProgress) {
                updateTime(true);
            }
        });
    }

    /**
     * Must run after the first showEditSelectPop, because it uses the views found there. With
     * false it pushes mIntervalTime into the selector: 1800 becomes 1800 / 3600 = 0.5, and a
     * negative value uses 2. With true it reads the seconds back from the selector instead. Both
     * paths then update the interval text and the stop-share text.
     */
    public void updateTime(boolean isSeekBarChange) {
        if (!isSeekBarChange) {

            if (mIntervalTime < 0) {
                mTimeSelector.setInitMinute(2, true);
            } else {
                float time = (1.0f * mIntervalTime / 3600.0f);
                mTimeSelector.setInitMinute(time, true);
            }
        } else {
            mIntervalTime = mTimeSelector.getNowSeconds();
        }

        String showTimeStr = TimeUtils.formatTimeToStr(mIntervalTime);
        mTimeValue.setText(showTimeStr);
        mTimeStopShare.setText(TimeUtils.updateStopShareTime(mIntervalTime));
    }

    /**
     * Dismisses the popup if it has been created; before the first show it does nothing.
     */
    public void deleter() {
        if (setTimePopup != null)
            setTimePopup.dismiss();
    }
}

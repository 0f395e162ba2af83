/*
 * Lets the user choose a duration on a circular selector, then asks the server to make the car
 * from the launching intent invisible until that time has passed. onCreate inflates the layout,
 * injects the views, configures the selector, reads the car id and sets up the screen, then
 * registers a progress listener. Each selector change recomputes intervalTime and refreshes the
 * duration label and the end-time label. A star click builds one Set entry whose end is in Unix
 * seconds, and getShareLink posts it. A block dialog stays up until one of the callbacks dismisses
 * it.
 */
package cn.obnotra.iov.app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.CircularTimeSelector;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarInvisibilityTask;
import cn.mitenix.peldeno3.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class InvisibilitySelectTimeActivity extends BaseActivity {

    @InjectView(R.id.track_share_time_send_btn)
    Button ensureButton;
    @InjectView(R.id.track_share_time_star_btn)
    Button mStarBtn;
    @InjectView(R.id.time_selector)
    CircularTimeSelector mTimeSelector;
    @InjectView(R.id.time_stop_share)
    TextView mTimeStopShare;
    @InjectView(R.id.time_value)
    TextView mTimeValue;
    /**
     * Request entries sent to the server; each star click empties this list and refills it with
     * exactly one entry.
     */
    private ArrayList<CarInvisibilityTask.BodyJO.Set> mSet;
    private String mCarId;

    /**
     * Chosen duration in seconds, copied from the selector in updateTime; it stays 0 until the
     * first update.
     */
    private int intervalTime;

    /**
     * Formats only the hour and minute of the end moment plus a fixed suffix, so a duration
     * crossing midnight shows no date.
     */
    private final static SimpleDateFormat DATA_FORMAT_TIME_STOP_SHARE = new SimpleDateFormat(
            "HH时mm分  结束", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invisibility_select_time);

        bindHeaderView();
        // Injection must follow setContentView, because the views are found in the layout inflated
        // there.
        ButterKnife.inject(this);

        mTimeSelector.setInitCircularTimer(getResources().getIntArray(R.array.minute_old_list),
                getResources().getIntArray(R.array.angle_list), R.drawable.select_time_drag_btn,
                R.drawable.select_time_circle_down_bg, R.drawable.select_time_circle_up_bg,
                CircularTimeSelector.circleType.MY_TEAM_CIRCLE);

        getParameter();
        init();

        mTimeSelector.setSeekBarChangeListener(new CircularTimeSelector.OnSeekChangeListener() {

            @Override
            public void onProgressChange(CircularTimeSelector view, int newProgress) {
                updateTime();
            }
        });
        mTimeSelector.setInitMinute(45, false);
    }

    void getParameter() {
        Intent intent = getIntent();
        // The car id is copied unchanged into the cid of the request entry when the star button is
        // clicked.
        mCarId = IntentExtra.getCarId(intent);
    }

    void init(){
        setLeftTitle();
        mSet = new ArrayList<>();
        setHeaderTitle("隐身时间");
        setPageInfoStatic();

        ViewUtils.gone(ensureButton);
        ViewUtils.visible(mStarBtn);

        // The inherited dialog is created here so that starInvisibility can show it and every
        // server callback can dismiss it.
        mBlockDialog = new BlockDialog(mActivity);
    }

    private void updateTime() {
        // getNowSeconds gives seconds, and both labels below are derived from this single value.
        intervalTime = mTimeSelector.getNowSeconds();

        String showTimeStr = TimeUtils.formatTimeToStr(intervalTime);
        mTimeValue.setText(showTimeStr);

        updateStopShareTime();
    }

    private void updateStopShareTime() {
        // Adds the duration in milliseconds to the current clock; for example, at 14:20 with
        // intervalTime 2700 the label reads 15:05 plus the suffix.
        mTimeStopShare.setText(DATA_FORMAT_TIME_STOP_SHARE.format(new Date(new Date().getTime()
                + intervalTime * 1000)));
    }

    @OnClick(R.id.track_share_time_star_btn)
    void starInvisibility() {
        mBlockDialog.show();
        // Clearing first ensures only the current selection is sent, even after an earlier failed
        // attempt.
        mSet.clear();
        CarInvisibilityTask.BodyJO.Set set = new CarInvisibilityTask.BodyJO.Set();
        set.cid = mCarId;
        // The end time is the current Unix time in seconds plus the duration, as a string; for
        // example, 1700000000 + 2700 gives "1700002700".
        set.end = (System.currentTimeMillis() / 1000 + intervalTime) + "";
        mSet.add(set);
        getShareLink();
    }

    private void getShareLink() {
        CarInvisibilityTask.BodyJO data = new CarInvisibilityTask.BodyJO();
        // The body carries the whole mSet list, which holds the one entry built in
        // starInvisibility.
        data.set = mSet;
        CarWebService.getInstance().carInvisibility(true, data, new MyAppServerTaskCallback<CarInvisibilityTask.QueryParams, CarInvisibilityTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(CarInvisibilityTask.QueryParams queryParams, CarInvisibilityTask.BodyJO resultJO, AppServerResJO rawResJO) {
                mBlockDialog.dismiss();
                ToastUtils.showSuccess(mActivity, "隐身成功");
                // After a success the user is taken on to the privacy screen, passing this page's
                // info along.
                ActivityNav.user().starPrivacyClearTop(mActivity, mPageInfo);
            }

            @Override
            public void onFailure(CarInvisibilityTask.QueryParams queryParams, CarInvisibilityTask.BodyJO resultJO, AppServerResJO rawResJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, rawResJO);
            }

            @Override
            public void onError(Throwable e) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            // Answers false once the activity is destroyed and true before that.
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    @Override
    public String[] getStatsPageInfo()
    {
        // Fixed identifier this screen reports for statistics.
        return new String[] { "1910012" };
    }
}

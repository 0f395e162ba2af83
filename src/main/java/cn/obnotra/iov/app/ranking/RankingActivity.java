/*
 * Shows a car's ranking screen. The car id comes from the launching intent, and the ranking is
 * fetched from the rank web service and handed to the embedded RankingFragment. The ranking's date
 * is kept for sharing. After a successful load the header gets a share icon; tapping it saves a
 * snapshot of the data layout and requests share data before opening a platform picker.
 * ViewTipModule switches between data and failure states and can trigger reloads.
 */
package cn.obnotra.iov.app.ranking;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.BaseSendMessage;
import cn.obnotra.iov.app.share.data.SendRankMsg;
import cn.obnotra.iov.app.share.listener.RankShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.RankWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetUserRankingTask;
import cn.obnotra.iov.app.webapi.task.UserRankShareTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

public class RankingActivity extends BaseActivity implements RankingFragment.OnSelectedListener {
    @InjectView(R.id.activity_main_layout)
    RelativeLayout mMainlayout;
    @InjectView(R.id.activity_data_layout)
    LinearLayout mDatalayout;


    private RankingFragment mRankingFragment;
    private ViewTipModule mViewTipModule;
    private String mCarId;
    private long mRankTime;
    private Handler mHandler = new Handler();
    /**
     * Posted only from a successful load, so the share icon is set only after ranking data has
     * arrived.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            setRightIcon(R.drawable.head_share_btn);
        }
    };

    /**
     * The layout must be set before the header and ButterKnife bind their views. The car id must
     * be read before initView starts the first load, which sends it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranking_activity);
        bindHeaderView();
        ButterKnife.inject(mActivity);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.ranking));
        setPageInfoStatic();

        // Created once here and reused by onShareClick to block the screen while the share request
        // runs.
        mBlockDialog = new BlockDialog(mActivity);
        mRankingFragment = (RankingFragment) getFragmentManager().findFragmentById(R.id.ranking_fragment);
        mRankingFragment.setOnSelectedListener(this);
        // The first load starts before mViewTipModule is built. The module's getData callback
        // calls loadRankData again for later reloads.
        loadRankData();
        mViewTipModule = new ViewTipModule(mActivity, mMainlayout, mDatalayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                loadRankData();
            }
        });
    }

    /**
     * Fetches the ranking for mCarId. A server-reported failure sets tip code 1001 and a thrown
     * error sets 1002. acceptResp returns false once the activity is destroyed.
     */
    private void loadRankData() {
        RankWebService.getInstance().getUserRank(true, mCarId, new MyAppServerGetTaskCallback<GetUserRankingTask.QueryParams, GetUserRankingTask.ResJO>() {
            @Override
            public void onSuccess(GetUserRankingTask.QueryParams queryParams, Void aVoid, GetUserRankingTask.ResJO resJO) {
                mViewTipModule.showSuccessState();
                mHandler.post(mRunnable);
                mRankingFragment.setRanKingView(resJO.result);
                // Kept for onShareClick, which sends it with the share request; it stays 0 until a
                // load succeeds.
                mRankTime = resJO.result.date;
            }

            @Override
            public void onFailure(GetUserRankingTask.QueryParams queryParams, Void aVoid, GetUserRankingTask.ResJO resJO) {
                mViewTipModule.showFailState("1001");
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable throwable) {
                mViewTipModule.showFailState("1002");
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Logs two analytics events and saves the snapshot, then shows the blocking dialog and
     * requests share data for this car and rank date. Each of the three outcomes dismisses the
     * dialog first.
     */
    @OnClick(R.id.header_right_icon)
    void onShareClick() {
        StatisticsUtils.onEvent(mActivity, "main_ranking_share");
        PeldenoStatsCommonAgent.onEvent(mActivity, "230204");
        captureImage();
        mBlockDialog.show();
        RankWebService.getInstance().getRankShareData(true, mCarId, mRankTime, "0", new MyAppServerTaskCallback<UserRankShareTask.QueryParams, UserRankShareTask.BodyJO, UserRankShareTask.ResJO>() {
            @Override
            public void onSuccess(UserRankShareTask.QueryParams queryParams, UserRankShareTask.BodyJO bodyJO, UserRankShareTask.ResJO resJO) {
                mBlockDialog.dismiss();
                // A success without a result gets the same toast as onFailure.
                if (resJO.result != null) {
                    // The returned id and url, together with the car id, form the message passed
                    // to the share listener.
                    BaseSendMessage baseSendMessage = new SendRankMsg(mCarId, resJO.result.id, resJO.result.url, "0");
                    RankShareListener listener = new RankShareListener(mActivity, baseSendMessage);
                    ShareUtils.showSharePlatformDialog(mActivity, 200, listener, getString(R.string.rank_share_title), null);
                } else {
                    ToastUtils.showFailure(mActivity, getString(R.string.rangking_ToastUtils_string_01));
                }

            }

            @Override
            public void onFailure(UserRankShareTask.QueryParams queryParams, UserRankShareTask.BodyJO bodyJO, UserRankShareTask.ResJO resJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, getString(R.string.rangking_ToastUtils_string_01));
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    @Override
    public void onArticleSelected(String type) {
        // Opens the mileage ranking for the selected type, passing along the car id and page info.
        ActivityNav.chat().startRankMileageActivity(mActivity, mCarId, type, mPageInfo);
    }

    /**
     * Passes the layout width as both size arguments, so a 1080-pixel-wide layout is captured as
     * 1080 by 1080. Returns what the temp-file save reports.
     */
    public boolean captureImage() {
        Bitmap bitmap = ViewUtils.getBitmapFromView(mDatalayout, mDatalayout.getWidth(), mDatalayout.getWidth());
        return ImageUtils.saveQuoteImageTempFilePath(mActivity, bitmap);
    }

}

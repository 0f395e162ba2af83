/*
 * Shows the details of one PK result passed in through the intent: a header built from that result
 * above a list of its history, plus a share action. onCreate checks the intent data and either
 * closes the screen or calls initView, which sets up the list and starts the history request.
 * Every outcome of that request posts mRunnable, which ends the loading state and shows the share
 * icon only to the two participants. A share click reuses the cached share id and URL or fetches
 * them first, then saves a snapshot of the data layout and opens the share dialog.
 */
package cn.obnotra.iov.app.ranking;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.ranking.ui.ListHeaderView;
import cn.obnotra.iov.app.share.data.SendPKMsg;
import cn.obnotra.iov.app.share.listener.PkDetailShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.RankWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetPKHistoryTask;
import cn.obnotra.iov.app.webapi.task.PkResultTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class PKDetailActivity extends BaseActivity {

    private String mCarId;
    private PKHistoryListAdapter mListAdapter;
    private ArrayList<GetPKHistoryTask.ResJO.Result.ResultItem> mDataList;
    private ViewTipModule mViewTipModule;
    private ListHeaderView mListHeaderView;
    private MessageBody.CntCarReceivePkResult mPkResult;
    private String mShareUrl;
    private String mShareId;
    /**
     * Created with the activity on the main thread, so runnables posted from the request callbacks
     * run there.
     */
    private Handler mHandler = new Handler();

    @InjectView(R.id.activity_main_layout)
    RelativeLayout mMainlayout;
    @InjectView(R.id.activity_data_layout)
    LinearLayout mDatalayout;
    @InjectView(R.id.pk_history_list)
    ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranking_pk_detail_activity);

        bindHeaderView();
        // Injection must come before initView, which uses mListView, mMainlayout and mDatalayout.
        ButterKnife.inject(mActivity);
        getIntentData();
        // A missing PK result or an empty car id shows a failure toast and closes the screen
        // without building any views.
        if (mPkResult == null || MyTextUtils.isEmpty(mCarId)) {
            ToastUtils.showFailure(mActivity, getString(R.string.rangking_ToastUtils_string_02));
            finish();
        } else {
            initView();
        }

    }

    /**
     * Share id and URL may be absent; onShareClick fetches them when either is empty.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mPkResult = IntentExtra.getPkResult(intent);
        mShareId = IntentExtra.getShareId(intent);
        mShareUrl = IntentExtra.getShareUrl(intent);
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.pk_detail));
        setPageInfoStatic();
        mBlockDialog = new BlockDialog(mActivity);
        // The header goes in before setAdapter, the order ListView requires on older Android
        // versions.
        mListHeaderView = new ListHeaderView(mActivity, mPkResult);
        mListView.addHeaderView(mListHeaderView);
        mDataList = new ArrayList<>();
        mListAdapter = new PKHistoryListAdapter(mActivity, mDataList);
        mListView.setAdapter(mListAdapter);
        loadPKHistoryData();

        // The tip module's retry callback runs the same history request again for this PK batch.
        mViewTipModule = new ViewTipModule(mActivity, mMainlayout, mDatalayout,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        loadPKHistoryData();
                    }
                });
    }

    private void loadPKHistoryData() {
        RankWebService.getInstance().getPKHistoryData(true, mPkResult.pkbatch, new MyAppServerTaskCallback<GetPKHistoryTask.QueryParams, GetPKHistoryTask.BodyJO, GetPKHistoryTask.ResJO>() {
            @Override
            public void onSuccess(GetPKHistoryTask.QueryParams queryParams, GetPKHistoryTask.BodyJO bodyJO, GetPKHistoryTask.ResJO resJO) {
                // Posted on success, failure and error alike, so the loading state ends whatever
                // the outcome.
                mHandler.post(mRunnable);
                if (resJO.result != null) {
                    ArrayList<GetPKHistoryTask.ResJO.Result.ResultItem> list = resJO.result.pkhistory;
                    // Only a non-empty list hides the header's no-history view and replaces the
                    // adapter data; a null result or an empty list leaves the header as it was and
                    // the list empty.
                    if (list != null && list.size() > 0) {
                        mListHeaderView.hideNoneHistoryView();
                        mListAdapter.setData(resJO.result.pkhistory);
                    }
                }
            }

            @Override
            public void onFailure(GetPKHistoryTask.QueryParams queryParams, GetPKHistoryTask.BodyJO bodyJO, GetPKHistoryTask.ResJO resJO) {
                mHandler.post(mRunnable);
            }

            @Override
            public void onError(Throwable throwable) {
                mHandler.post(mRunnable);
            }

            @Override
            public boolean acceptResp() {
                // Reports false once the activity is destroyed.
                return !isDestroyedCompat();
            }
        });
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mViewTipModule.showSuccessState();
            // The share icon appears only when the current user id equals the champion's or the
            // defier's uid; a null participant is skipped.
            if ((mPkResult.champion != null && getUserId_2().equals(mPkResult.champion.uid)) ||
                    (mPkResult.defier != null && getUserId_2().equals(mPkResult.defier.uid))) {
                setRightIcon(R.drawable.head_share_btn);
            }
        }
    };

    @OnClick(R.id.header_right_icon)
    void onShareClick() {
        // Logs two statistics events, the second carrying the PK type as text.
        PeldenoStatsCommonAgent.onEvent(mActivity, "251003");
        PeldenoStatsCommonAgent.onEvent(mActivity, "030805", String.valueOf(mPkResult.type));
        // A share id and URL taken from the intent or from an earlier fetch are reused, so a
        // repeat click skips the request.
        if (MyTextUtils.isNotEmpty(mShareId) && MyTextUtils.isNotEmpty(mShareUrl)) {
            startNextAct();
        } else {
            // The block dialog stays up until one of the callbacks below dismisses it.
            mBlockDialog.show();
            RankWebService.getInstance().getPKShareData(true, mPkResult.pkid, new MyAppServerTaskCallback<PkResultTask.QueryParams, PkResultTask.BodyJO, PkResultTask.ResJO>() {
                @Override
                public void onSuccess(PkResultTask.QueryParams queryParams, PkResultTask.BodyJO bodyJO, PkResultTask.ResJO resJO) {
                    mBlockDialog.dismiss();
                    if (resJO.result != null) {
                        // Kept on the activity so later clicks go straight to startNextAct.
                        mShareId = resJO.result.id;
                        mShareUrl = resJO.result.url;
                        startNextAct();
                    } else {
                        ToastUtils.showFailure(mActivity, getString(R.string.rangking_ToastUtils_string_01));
                    }
                }

                @Override
                public void onFailure(PkResultTask.QueryParams queryParams, PkResultTask.BodyJO bodyJO, PkResultTask.ResJO resJO) {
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
    }

    private void startNextAct() {
        // The data layout is saved as an image before the share message is built and the platform
        // dialog opens.
        captureImage();
        SendPKMsg mSendPKMsg = new SendPKMsg(mCarId, mShareId, mShareUrl, mPkResult.type);
        final PkDetailShareListener listener = new PkDetailShareListener(mActivity,mSendPKMsg);
        ShareUtils.showSharePlatformDialog(mActivity, 200, listener, getString(R.string.PK_share_title), null);
    }

    public boolean captureImage() {
        // The layout width is passed for both width and height, so a 1080-pixel-wide layout is
        // drawn into a 1080 by 1080 bitmap.
        Bitmap bitmap = ViewUtils.getBitmapFromView(mDatalayout,mDatalayout.getWidth(),mDatalayout.getWidth());
        return ImageUtils.saveQuoteImageTempFilePath(mActivity, bitmap);
    }
}

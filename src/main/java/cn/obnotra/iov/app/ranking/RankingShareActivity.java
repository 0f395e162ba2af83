/*
 * Activity that shows a ranking result passed in its Intent and lets the owner share it as an
 * image. onCreate sets the layout and binds the views. It then reads car id, user id, share id,
 * share URL and the result from the Intent. If any of the four strings is empty, it shows a
 * failure toast and finishes; otherwise it builds the view. initView hands the result to the
 * RankingFragment declared in the layout, and onShareClick saves a snapshot of the main layout
 * before opening the share dialog.
 */
package cn.obnotra.iov.app.ranking;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.BaseSendMessage;
import cn.obnotra.iov.app.share.data.SendRankMsg;
import cn.obnotra.iov.app.share.listener.RankShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetUserRankingTask;
import cn.mitenix.peldeno3.R;

public class RankingShareActivity extends BaseActivity implements RankingFragment.OnSelectedListener {

    @InjectView(R.id.ranking_layout)
    LinearLayout mMainlayout;

    private String mCarId;
    private String mUserId;
    private String mShareId;
    private String mShareUrl;

    private GetUserRankingTask.ResJO.RankingResult mResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindHeaderView and inject look up views in it, and before
        // initView finds the fragment by id.
        setContentView(R.layout.ranking_share_activity);
        bindHeaderView();
        ButterKnife.inject(mActivity);

        getIntentData();

        // mResult is not checked here; a null result is passed on and ignored by setRanKingView.
        if (!MyTextUtils.isEmpty(mCarId) && !MyTextUtils.isEmpty(mUserId) && !MyTextUtils.isEmpty(
                mShareId)
                && !MyTextUtils.isEmpty(mShareUrl)) {

            initView();
        } else {

            ToastUtils.showFailure(mActivity, getString(R.string.rangking_ToastUtils_string_02));
            finish();
        }
    }

    private void getIntentData() {

        final Intent intent = getIntent();

        mCarId = IntentExtra.getCarId(intent);

        mUserId = IntentExtra.getUserId(intent);

        mResult = IntentExtra.getRankResult(intent);

        mShareId = IntentExtra.getShareId(intent);

        mShareUrl = IntentExtra.getShareUrl(intent);

    }

    private void initView() {

        setLeftTitle();
        setHeaderTitle(getString(R.string.ranking));
        setPageInfoStatic();
        // The share icon appears only when the user from getUserId_2 matches the user in the
        // Intent.
        if (getUserId_2().equals(mUserId)) {

            setRightIcon(R.drawable.head_share_btn);
        }

        RankingFragment mRankingFragment = (RankingFragment) getFragmentManager()
                .findFragmentById(R.id.ranking_fragment);

        // The listener is set before the data is rendered, so taps on the fragment's blocks reach
        // onArticleSelected.
        mRankingFragment.setOnSelectedListener(this);

        mRankingFragment.setRanKingView(mResult);
    }

    @OnClick(R.id.header_right_icon)
    void onShareClick() {

        // The image is saved before the share dialog is shown.
        captureImage();

        final BaseSendMessage baseSendMessage = new SendRankMsg(mCarId, mShareId, mShareUrl, "0");

        final RankShareListener listener = new RankShareListener(mActivity, baseSendMessage);

        ShareUtils.showSharePlatformDialog(mActivity, 200, listener, getString(R.string.rank_share_title), null);
    }

    @Override
    public void onArticleSelected(String type) {

    }

    // 将 mMainlayout 转为 Bitmap 并保存为临时图片
    public boolean captureImage() {

        // The layout must already be measured, because getWidth returns 0 before layout.
        final Bitmap bitmap = ViewUtils.getBitmapFromView(mMainlayout, mMainlayout.getWidth(),
                mMainlayout.getWidth());
        return ImageUtils.saveQuoteImageTempFilePath(mActivity, bitmap);
    }
}

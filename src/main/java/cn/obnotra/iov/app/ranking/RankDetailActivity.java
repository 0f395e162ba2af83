/*
 * Shows a ranking detail screen with two pages in a tabbed ViewPager, loads the ranking for the
 * car and rank type read from the launching Intent, and lets the user share it. Loaded data
 * travels from the web service callback over a private EventBus to the two page fragments, which
 * init registers on that bus. A successful load also stores the ranking date that the share
 * request later sends, and may set the share icon. Sharing saves a snapshot of the main layout and
 * logs statistics events. It then asks the server for share data before opening the platform
 * picker.
 */
package cn.obnotra.iov.app.ranking;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.ranking.data.RankDataEvent;
import cn.obnotra.iov.app.share.data.BaseSendMessage;
import cn.obnotra.iov.app.share.data.SendRankMsg;
import cn.obnotra.iov.app.share.listener.RankShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.RankWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.obnotra.iov.app.webapi.task.UserRankShareTask;
import cn.obnotra.iov.app.widget.SlidingTableTabLayout;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class RankDetailActivity extends BaseActivity {


    @InjectView(R.id.rank_mileage_main_layout)
    FrameLayout mMainLayout;

    @InjectView(R.id.rank_mileage_data_layout)
    LinearLayout mDataLayout;

    @InjectView(R.id.rank_view_pager)
    ViewPager mViewPager;
    @InjectView(R.id.sliding_tab_layout)
    SlidingTableTabLayout mSlidingTableTabLayout;
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private String[] mPageTitles = {"好友排名", "驾图排名"};
    private FriendRankDetailFragment mFriendRankDetailFragment;
    private PeldenoRankDetailFragment mPeldenoRankDetailFragment;
    private RankPageAdapter mAdapter;
    /**
     * A private bus instance rather than a shared one, so posted rank events reach only the
     * fragments registered on it in init.
     */
    private EventBus mEventBus;
    private ViewTipModule mViewTipModule;
    private String mRankType;
    private int mPositon;
    private String carId;
    /**
     * Date of the loaded ranking, copied from requestData's result; it stays 0 until a load
     * succeeds and is sent with the share request.
     */
    private long mRankTime;

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // When the activity is recreated, restored fragments are attached during super.onCreate,
        // so caching them here lets init reuse them instead of adding new copies.
        if (fragment instanceof FriendRankDetailFragment) {
            mFriendRankDetailFragment = (FriendRankDetailFragment) fragment;
        } else if (fragment instanceof PeldenoRankDetailFragment) {
            mPeldenoRankDetailFragment = (PeldenoRankDetailFragment) fragment;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rankings);
        bindHeaderView();
        // The layout must be set before ButterKnife.inject, which looks the views up by id.
        ButterKnife.inject(this);
        // The bus must exist before init registers the fragments on it and before a load result is
        // posted.
        mEventBus = new EventBus();
        getIntentData();
        requestData();
        init();
        // Drives the success, no-data and fail states of the data area; its getData callback
        // reruns requestData as the retry.
        mViewTipModule = new ViewTipModule(mActivity,
                mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });

    }

    void getIntentData() {
        Intent intent = getIntent();
        // mRankType is null-checked before each switch in init and share, so a null value only
        // skips those branches.
        mRankType = IntentExtra.getRankType(intent);
        carId = IntentExtra.getCarId(intent);
    }

    private void init() {
        setLeftTitle();
        mBlockDialog = new BlockDialog(mActivity);
        // Rank types "1" to "5" each pick a header title; null or any other value leaves the
        // header title unchanged.
        if (mRankType != null) {
            switch (mRankType) {
                case "1":
                    setHeaderTitle(R.string.pk_oil);
                    break;
                case "2":
                    setHeaderTitle(R.string.pk_mile);
                    break;
                case "3":
                    setHeaderTitle(R.string.pk_time);
                    break;
                case "4":
                    setHeaderTitle(R.string.pk_speed);
                    break;
                case "5":
                    setHeaderTitle(R.string.pk_comfort);
                    break;
            }
        }
        // List order must match mPageTitles: index 0 is the friend page, index 1 the Peldeno page.
        if (mFriendRankDetailFragment == null) {
            mFriendRankDetailFragment = new FriendRankDetailFragment();
        }
        if (mPeldenoRankDetailFragment == null) {
            mPeldenoRankDetailFragment = new PeldenoRankDetailFragment();
        }
        // Clearing first keeps exactly two entries even if init runs again.
        mFragmentList.clear();
        mFragmentList.add(mFriendRankDetailFragment);
        mFragmentList.add(mPeldenoRankDetailFragment);
        mAdapter = new RankPageAdapter(getFragmentManager(), mFragmentList, mPageTitles);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        mSlidingTableTabLayout.setViewPager(mViewPager);
        // Only fragments registered here receive RankDataEvent posts; an event posted before
        // registration reaches no one.
        mEventBus.register(mFriendRankDetailFragment);
        mEventBus.register(mPeldenoRankDetailFragment);
    }


    @OnClick(R.id.header_right_icon)
    public void share() {
        // Saves a snapshot of mMainLayout first, then sends one type-specific statistics event
        // plus a shared event tagged with the rank type; a null or unknown type sends neither.
        captureImage();
        if (mRankType != null) {
            switch (mRankType) {
                case "1":
                    PeldenoStatsCommonAgent.onEvent(mActivity, "230404");
                    PeldenoStatsCommonAgent.onEvent(mActivity, "1802", "1");
                    break;

                case "2":
                    PeldenoStatsCommonAgent.onEvent(mActivity, "230604");
                    PeldenoStatsCommonAgent.onEvent(mActivity, "1802", "2");
                    break;

                case "3":
                    PeldenoStatsCommonAgent.onEvent(mActivity, "230804");
                    PeldenoStatsCommonAgent.onEvent(mActivity, "1802", "3");
                    break;


                case "4":
                    PeldenoStatsCommonAgent.onEvent(mActivity, "231004");
                    PeldenoStatsCommonAgent.onEvent(mActivity, "1802", "4");
                    break;


                case "5":
                    PeldenoStatsCommonAgent.onEvent(mActivity, "231204");
                    PeldenoStatsCommonAgent.onEvent(mActivity, "1802", "5");
                    break;
            }
        }
        // Shown while the share request runs; onSuccess, onFailure and onError each dismiss it.
        mBlockDialog.show();
        // Sends the car, the rank type and mRankTime, which is still 0 if no ranking load has
        // succeeded yet.
        RankWebService.getInstance().getRankShareData(true, carId, mRankTime, mRankType,
                new MyAppServerTaskCallback<UserRankShareTask.QueryParams, UserRankShareTask.BodyJO,
                        UserRankShareTask.ResJO>() {
                    @Override
                    public void onSuccess(UserRankShareTask.QueryParams queryParams, UserRankShareTask.BodyJO bodyJO, UserRankShareTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // A success without a result body shows the same failure toast as
                        // onFailure.
                        if (resJO.result != null) {
                            // The server's result id and url, together with the car and rank type,
                            // make up the message handed to the share listener for the chosen
                            // platform.
                            BaseSendMessage sendMessage = new SendRankMsg(carId, resJO.result.id, resJO.result.url, mRankType);
                            RankShareListener listener = new RankShareListener(mActivity, sendMessage);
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
                        // Reports whether this callback still wants the response: only while the
                        // activity is not destroyed.
                        return !isDestroyedCompat();
                    }
                });

    }

    /**
     * Loads the ranking for carId and mRankType; onCreate calls it, and the tip module's retry
     * callback calls it again.
     */
    void requestData() {
        RankWebService.getInstance().getRankDetail(true, carId, mRankType,
                new MyAppServerGetTaskCallback<GetRankingDetailTask.QueryParams,
                        GetRankingDetailTask.ResJO>() {
                    @Override
                    public void onSuccess(GetRankingDetailTask.QueryParams queryParams, Void aVoid, GetRankingDetailTask.ResJO resJO) {
                        mViewTipModule.showSuccessState();
                        final GetRankingDetailTask.ResJO.RankingDetailResult result = resJO.result;
                        // Without a result the screen switches to the no-data state, and no event
                        // is posted.
                        if (result != null) {
                            RankDataEvent rankDataEvent = new RankDataEvent();
                            rankDataEvent.setRankType(mRankType);
                            rankDataEvent.setResult(result);
                            // Hands the result, tagged with the rank type, to the two fragments
                            // registered on the private bus in init.
                            mEventBus.post(rankDataEvent);
                            mRankTime = result.date;
                            // The share icon is set only when the friend rank is positive and
                            // value1 is not negative. For example, rank 3 with value1 12 sets it,
                            // but rank 0, or value1 of -1, does not.
                            if (result.friend.rank > 0 && !(result.friend.values.value1 < 0))
                                setRightIcon(R.drawable.head_share_btn);
                        } else {
                            mViewTipModule.showNoDataState(getResources().getString(R.string.no_recent_data));
                        }
                    }

                    @Override
                    public void onFailure(GetRankingDetailTask.QueryParams queryParams, Void aVoid, GetRankingDetailTask.ResJO resJO) {
                        // onFailure passes "1001" and onError passes "1002" to the fail state, so
                        // a server-reported failure can be told apart from a thrown error.
                        mViewTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mViewTipModule.showFailState("1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }


    /**
     * Renders mMainLayout into a square bitmap that uses its width for both sides, so a
     * 1080-pixel-wide layout gives 1080 x 1080. Returns whether ImageUtils saved it as the
     * temporary quote image.
     */
    public boolean captureImage() {
        Bitmap bitmap = ViewUtils.getBitmapFromView(mMainLayout,
                mMainLayout.getWidth(), mMainLayout.getWidth());
        return ImageUtils.saveQuoteImageTempFilePath(mActivity, bitmap);
    }
}

/*
 * Shows one topic and its comments. onCreate reads the intent extras, registers for bus events and
 * delays the list set-up by 300 ms. loadTopicData then fetches the topic, rebuilds the header,
 * content and footer rows in mDetailData, and chains into loadCommentData, which pages comments
 * with the server-returned cursor kept in mRequestParams. Text entered in QuoteFragment goes
 * through uploadQuoteImage when its first quote has an image, then through commentTopic, which
 * appends the comment and broadcasts the new count. mTopicInfo, shared by sharing, commenting and
 * the event handlers, stays null until the first successful load.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.model.DetailWebEntity;
import cn.obnotra.iov.app.discovery.topic.data.TopicDetailBottom;
import cn.obnotra.iov.app.discovery.topic.data.TopicDetailContent;
import cn.obnotra.iov.app.discovery.topic.data.TopicDetailTop;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.discovery.topic.quote.QuoteFragment;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.share.data.TopicShareMessage;
import cn.obnotra.iov.app.share.listener.TopicShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CommentAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.CommentClickEvent;
import cn.obnotra.iov.app.sys.eventbus.events.CommentDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.CommentInfoEvent;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.entity.BindCarResJo;
import cn.obnotra.iov.app.webapi.entity.CommentInfoResJo;
import cn.obnotra.iov.app.webapi.entity.PhotoResJo;
import cn.obnotra.iov.app.webapi.entity.PublicColumResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.entity.UserInfoCommonResJo;
import cn.obnotra.iov.app.webapi.task.CancelCollectTask;
import cn.obnotra.iov.app.webapi.task.CollectTopicTask;
import cn.obnotra.iov.app.webapi.task.GetCommentListTask;
import cn.obnotra.iov.app.webapi.task.GetTopicDetailTask;
import cn.obnotra.iov.app.webapi.task.PublishCommentsTask;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.app.webview.data.BaseDetailData;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment, reply, add and delete events reach this screen through the onEventMainThread overloads,
 * which work only while it is registered on the global bus, from onCreate until onDestroy.
 */
public class TopicDetailActivity extends BaseActivity {
    /**
     * Passed with the topic id to QuoteFragment.setCurrentAct so the input fragment knows which
     * screen hosts it.
     */
    public static final int TOPIC_DETAIL_ACTIVITY = 104;
    public static final int NOT_RECORDE_JUMP_TYPE = -1;// 不应该记录话题跳转类型

    @InjectView(R.id.header_right_sub_icon)
    ImageButton mShareBtn;
    @InjectView(R.id.header_right_icon)
    ImageButton mCollectionBtn;
    @InjectView(R.id.iv_collected)
    ImageView mCollectedIv;
    @InjectView(R.id.iv_left_star)
    ImageView mLeftHeartIv;
    @InjectView(R.id.iv_right_star)
    ImageView mRightHeartIv;
    @InjectView(R.id.activity_main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.comment_list_view)
    PullToRefreshRecyclerView mPullRecyclerView;
    @InjectView(R.id.bottom_layout)
    FrameLayout mBottomLayout;// 评论、点赞、分享布局区域

    /**
     * 话题Id
     */
    private String mTopicId;
    /**
     * Read from the intent; it is given to the adapter and used as the title of the shared
     * message.
     */
    private String mTopicTitle;
    // 是否显示软键盘
    private boolean isShowSoftInput;
    /**
     * 是否收藏
     */
    private boolean mIsCollectedState;
    /**
     * The last successful topic response. Sharing, commentTopic, the comment delete handler and
     * onDestroy read it, and its rnum is changed locally when comments are added or deleted.
     */
    private TopicResJo mTopicInfo;
    // 是否来自于我的收藏点击话题跳转
    private boolean isFromMyCollected;
    /**
     * Created in initView, so it is null during the first 300 ms after onCreate.
     */
    private TopicDetailAdapter mListAdapter;
    /**
     * Shows the success or failure state over the list for loads started with isNeedLoadModule
     * true; its retry callback repeats loadTopicData(true).
     */
    private ViewTipModule mViewTipModule;
    /**
     * Rows given to the adapter: the top row first, then a content row for subtypes "8" and "1",
     * then the bottom row, followed by comments after a pull-down refresh.
     */
    private ArrayList<Object> mDetailData = new ArrayList<>();
    /**
     * Paging cursor taken from result.param of the last non-empty comment page; null asks for the
     * first page. It is cleared on every full reload and when a comment is posted while the
     * adapter holds exactly three items.
     */
    private String mRequestParams;
    /**
     * Looked up by id in initView and possibly null, so every use checks it first.
     */
    private QuoteFragment mQuoteFragment;
    // 点击评论人的id
    private String mReplyUserId;
    // 点击评论人的usertype
    private String mReplyUserType;
    // 广告类型
    private int mCurrentAct;
    // h5详情页面数据实体类
    private BaseDetailData mBaseDetailData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView comes before bindHeaderView and inject because both look up views in the
        // inflated layout. getIntentData comes before the statistics call, which needs mTopicId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topics_detail_activity);
        bindHeaderView();
        ButterKnife.inject(this);
        getIntentData();
        EventBusManager.global().register(this);
        // Reports one view of the topic for each creation of the screen, before any content has
        // loaded.
        DiscoveryWebService.getInstance().statisticsView(true, mTopicId, "0", null);
        // initView runs 300 ms later on the main thread; until then mListAdapter, mQuoteFragment
        // and mViewTipModule are still null.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                initView();
            }
        }, 300);
    }

    /**
     * Builds the share text from the loaded topic. Example: subcontent "Nice drive" with one
     * picture and a first quote whose des is "Route" gives ShareStr "Nice drive[图片][Route]", while
     * quoteContent stays "Nice drive".
     */
    @OnClick(R.id.header_right_sub_icon)
    void setShareClick() {
        StatisticsUtils.onEvent(mActivity, "find_topic_share");
        PeldenoStatsCommonAgent.onEvent(mActivity, "042011");
        if (null == mTopicInfo) {
            ToastUtils.showFailure(mActivity, getString(R.string.share_failure));
        } else {
            TopicShareMessage.TopicTypeEnum topicTypeEnum;
            // Subtype "8" selects the merchant share type; any other subtype, null included,
            // selects the user type.
            if ("8".equals(mTopicInfo.subtype)) {
                topicTypeEnum = TopicShareMessage.TopicTypeEnum.MERCHANT_TOPIC_DETAIL;
            } else {
                topicTypeEnum = TopicShareMessage.TopicTypeEnum.USER_TOPIC_DETAIL;
            }
            String ShareStr = mTopicInfo.subcontent;
            String quoteContent = mTopicInfo.subcontent;
            String imagePath = null;
            // Only the first picture becomes the image path, but the whole picture list is still
            // passed on as shareLogo.
            if (null != mTopicInfo.subpics && mTopicInfo.subpics.size() > 0) {
                imagePath = mTopicInfo.subpics.get(0).path;
                ShareStr += "[图片]";
            }
            // The quote text is appended only when the first quote exists and its des is not
            // empty.
            if (null != mTopicInfo.quotes && mTopicInfo.quotes.size() > 0 && mTopicInfo.quotes.get(0) != null
                    && MyTextUtils.isNotEmpty(mTopicInfo.quotes.get(0).des)) {
                ShareStr += "[" + mTopicInfo.quotes.get(0).des + "]";
            }
            // Shows a failure toast, instead of sharing, when the topic has not loaded yet or lacks
            // the merchant (subtype "8") or the user (other subtypes) that gives the name.
            if ("8".equals(mTopicInfo.subtype) ? null == mTopicInfo.merchant : null == mTopicInfo.userinfo) {
                ToastUtils.showFailure(mActivity, getString(R.string.share_failure));
            } else {
                String name = "";
                if ("8".equals(mTopicInfo.subtype)) {
                    name = mTopicInfo.merchant.name;
                } else {
                    name = mTopicInfo.userinfo.nickname;
                }
                ArrayList<PhotoResJo> shareLogo = (ArrayList<PhotoResJo>) mTopicInfo.subpics;
                CommentQuoteData commentQuoteData = null;
                // Only the first quote is shared; it stays null when the topic has no quotes.
                if (null != mTopicInfo.quotes && mTopicInfo.quotes.size() > 0) {
                    commentQuoteData = mTopicInfo.quotes.get(0);
                }

                TopicShareMessage message = new TopicShareMessage(mTopicId, imagePath, ShareStr, mTopicTitle,
                        topicTypeEnum, name, shareLogo, commentQuoteData, quoteContent);
                TopicShareListener listener = new TopicShareListener(mActivity, message);
                ShareUtils.showSharePlatformDialog(mActivity, 200, listener, null, null);
            }
        }
    }

    /**
     * Chooses cancel or collect from mIsCollectedState. The button stays disabled until one of the
     * callbacks re-enables it. Only onSuccess flips the state and the icon, so a failure or an
     * error leaves both as they were.
     */
    @OnClick(R.id.header_right_icon)
    void setCollectClick() {
        // 防重复点击
        mCollectionBtn.setEnabled(false);
        if (mIsCollectedState) {
            DiscoveryWebService.getInstance().cancelcollect(true, mTopicId,
                    new MyAppServerGetTaskCallback<CancelCollectTask.QueryParams, AppServerResJO>() {

                        @Override
                        public void onSuccess(CancelCollectTask.QueryParams queryParams,
                                Void authToken, AppServerResJO resultData) {
                            mCollectionBtn.setImageResource(R.drawable.collection_btn_selector);
                            mIsCollectedState = false;
                            mCollectionBtn.setEnabled(true);
                            // A cancel made from the My Collections list posts a delete
                            // TopicInfoEvent. This activity is itself registered for that event,
                            // and its handler finishes the activity on the delete type.
                            if (isFromMyCollected) {
                                EventBusManager.global().post(new TopicInfoEvent(TopicInfoEvent.VALUE_EVENT_TYPE_DELETE, mTopicId));
                            }
                        }

                        @Override
                        public void onFailure(CancelCollectTask.QueryParams queryParams,
                                Void authToken, AppServerResJO resultData) {
                            ToastUtils.showFailure(mActivity, resultData);
                            mCollectionBtn.setEnabled(true);
                        }

                        @Override
                        public void onError(Throwable error) {
                            mCollectionBtn.setEnabled(true);
                        }

                        // Reports whether the activity is still alive; the callbacks above change
                        // its views.
                        @Override
                        public boolean acceptResp() {
                            return !isDestroyedCompat();
                        }
                    });
        } else {
            PeldenoStatsCommonAgent.onEvent(mActivity, "042111");
            DiscoveryWebService.getInstance().collectTopic(true, mTopicId,
                    new MyAppServerGetTaskCallback<CollectTopicTask.QueryParams, AppServerResJO>() {

                        @Override
                        public void onSuccess(CollectTopicTask.QueryParams queryParams, Void authToken,
                                AppServerResJO resultData) {
                            mCollectionBtn.setImageResource(R.drawable.already_collection_btn_selector);
                            mIsCollectedState = true;
                            mCollectionBtn.setEnabled(true);
                        }

                        @Override
                        public void onFailure(CollectTopicTask.QueryParams queryParams, Void authToken,
                                AppServerResJO resultData) {
                            ToastUtils.showFailure(mActivity, resultData);
                            mCollectionBtn.setEnabled(true);
                        }

                        @Override
                        public void onError(Throwable error) {
                            mCollectionBtn.setEnabled(true);
                        }

                        @Override
                        public boolean acceptResp() {
                            return !isDestroyedCompat();
                        }
                    });
        }
    }

    /**
     * Must run before anything reads mTopicId, which onCreate needs right afterwards for the
     * statistics call.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        mTopicId = IntentExtra.getTopicId(intent);
        mTopicTitle = IntentExtra.getTitle(intent);
        isShowSoftInput = IntentExtra.getIsShowSoftInput(intent);
        isFromMyCollected = IntentExtra.getIsFromMyCollected(intent);
        mBaseDetailData = IntentExtra.getBaseDetailData(intent);
        // 获取广告类型
        mCurrentAct = IntentExtra.getAdEventJumpType(intent);
    }

    private void initView() {
        setLeftTitle();
        setPageInfoStatic();
        setRightSubIcon(R.drawable.head_share_btn);
        // Starts with the uncollected icon; a successful topic load switches it only when the
        // topic is already collected.
        setRightIcon(R.drawable.collection_btn_selector);

        mBlockDialog = new BlockDialog(mActivity);
        mQuoteFragment = (QuoteFragment) getFragmentManager().findFragmentById(R.id.comment_input_fragment);
        if (null != mQuoteFragment) {
            // Every path started here ends by dismissing mBlockDialog: a null comment is ignored
            // before the dialog is shown, and after that uploadQuoteImage and commentTopic each
            // dismiss it on all of their outcomes.
            mQuoteFragment.addMyCallback(new QuoteFragment.MyCallback() {
                @Override
                public void addCallback(CommentInfoResJo commentInfoResJo) {
                    if (null != commentInfoResJo) {
                        mBlockDialog.show();
                        // An upload happens only when the first quote has a non-empty img. The
                        // upload replaces that value with the returned server path before the
                        // comment is published.
                        if (commentInfoResJo.quotes != null && commentInfoResJo.quotes.size() != 0 && MyTextUtils.isNotEmpty(commentInfoResJo.quotes.get(0).img)) {
                            uploadQuoteImage(commentInfoResJo);
                        } else {
                            commentTopic(commentInfoResJo);
                        }
                    }
                }
            });
            mQuoteFragment.setCurrentAct(TOPIC_DETAIL_ACTIVITY, mTopicId);
        }

        mBlockDialog = new BlockDialog(mActivity);
        // Pull-down reloads the topic, which in turn reloads the first comment page; pull-up
        // fetches the next page with the stored cursor.
        mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mListAdapter = new TopicDetailAdapter(mActivity, mTopicTitle);
        mPullRecyclerView.setAdapter(mListAdapter);
        mPullRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadTopicData(false);
                // Restores pull-up because an empty comment page switches the list to
                // PULL_FROM_START.
                mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadCommentData(false, false);
            }
        });

        // Any drag on the list hides the soft keyboard. Returning false leaves the event to the
        // list, so scrolling still works.
        mPullRecyclerView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE && mQuoteFragment != null) {
                    mQuoteFragment.setShowOrHideSoftInput(false);
                }
                return false;
            }
        });

        // The first load passes isNeedLoadModule true, so a failure shows the tip module's fail
        // state and its retry runs this same call.
        loadTopicData(true);
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mPullRecyclerView,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        loadTopicData(true);
                    }
                });
    }

    /**
     * isNeedLoadModule is true for the first load and for retries, and false for pull-down. It
     * decides whether failures show the tip module, whether the keyboard may open, and how
     * comments are merged.
     */
    private void loadTopicData(final boolean isNeedLoadModule) {
        DiscoveryWebService.getInstance().getTopicDetail(true, mTopicId,
                new MyAppServerGetTaskCallback<GetTopicDetailTask.QueryParams, GetTopicDetailTask.ResJO>() {

                    @Override
                    public void onSuccess(GetTopicDetailTask.QueryParams queryParams, Void authToken,
                            GetTopicDetailTask.ResJO resultData) {
                        // A response without a result, or with an empty subid, is handled like a
                        // server failure with code "1001".
                        if (null == resultData || null == resultData.result || MyTextUtils.isEmpty(resultData.result.subid)) {
                            failureProcess(isNeedLoadModule, "1001");
                            return;
                        }
                        if (isNeedLoadModule) {
                            mViewTipModule.showSuccessState();
                        }
                        if (null != mQuoteFragment) {
                            // The keyboard opens only on the first load and only if the intent
                            // asked for it; refreshes always hide it.
                            mQuoteFragment.setShowOrHideSoftInput(isNeedLoadModule ? isShowSoftInput : false);
                        }
                        // 当h5传数据过来时发送事件
                        if (null != mBaseDetailData && null != mBaseDetailData.reply_data &&
                                MyTextUtils.isNotEmpty(mBaseDetailData.reply_data.obj_id)) {
                            // Posted before mTopicInfo is assigned; this activity's own
                            // CommentInfoEvent handler takes the reply target from it.
                            EventBusManager.global().post(new CommentInfoEvent(mBaseDetailData.reply_data.obj_name,
                                    mBaseDetailData.reply_data.obj_id, mBaseDetailData.reply_data.obj_type));
                        }
                        mTopicInfo = resultData.result;
                        // 如果是话题的分享，转发不显示分享按钮
                        if (null != mTopicInfo.quotes && mTopicInfo.quotes.size() > 0 && mTopicInfo.quotes.get(0).data != null
                                && "topic".equals(mTopicInfo.quotes.get(0).data.type)) {
                            ViewUtils.gone(mShareBtn);
                        } else {
                            ViewUtils.visible(mShareBtn);
                        }
                        ViewUtils.visible(mBottomLayout);
                        // Only an iscoll of 1 counts as collected, and only that case changes the
                        // icon here.
                        mIsCollectedState = (1 == resultData.result.iscoll);
                        if (mIsCollectedState) {
                            mCollectionBtn.setImageResource(R.drawable.already_collection_btn_selector);
                        }
                        ViewUtils.visible(mCollectionBtn);
                        // The rows are rebuilt first, then comments load with isAllNotify true,
                        // which resets the cursor so paging starts again from the first page.
                        topicInfoHandle(resultData.result, isNeedLoadModule);
                        loadCommentData(isNeedLoadModule, true);
                    }

                    @Override
                    public void onFailure(GetTopicDetailTask.QueryParams queryParams,
                            Void authToken, GetTopicDetailTask.ResJO resultData) {
                        // This one error code shows the server message and closes the screen;
                        // every other failure goes to failureProcess.
                        if (resultData.getError() == 9998) {
                            ToastUtils.showFailure(mActivity, resultData);
                            finish();
                        } else {
                            failureProcess(isNeedLoadModule, "1001");
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        failureProcess(isNeedLoadModule, "1002");

                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }

                }
        );
    }

    /**
     * Rebuilds the topic rows from scratch, dropping any comments held in mDetailData. Example:
     * subtype "1" gives top, content and bottom rows; subtype "8" gives top, web detail and bottom
     * rows; any other subtype gives only top and bottom rows, with an empty name and the default
     * vip "0", sex 0 and lv 0.
     */
    private void topicInfoHandle(TopicResJo topicInfoData, boolean isNeedLoadModule) {
        if (null != topicInfoData) {
            String promulgatorId = "";
            String name = "";
            String path = "";
            String vip = "0";
            int sex = 0;
            int lv = 0;
            List<BindCarResJo> cars = null;
            mDetailData.clear();
            UserInfoCommonResJo userInfo = topicInfoData.userinfo;
            PublicColumResJo merchant = topicInfoData.merchant;

            if ("8".equals(topicInfoData.subtype)) {
                // A missing merchant or userinfo still produces the rows, just with empty ids,
                // names and paths.
                if (null != merchant) {
                    promulgatorId = merchant.id;
                    name = merchant.name;
                    path = merchant.pic;
                }

                DetailWebEntity data = new DetailWebEntity();
                data.detailUrl = topicInfoData.detailurl;
                mDetailData.add(data);
            } else if ("1".equals(topicInfoData.subtype)) {
                if (null != userInfo) {
                    promulgatorId = userInfo.uid;
                    name = userInfo.nickname;
                    path = userInfo.path;
                    sex = userInfo.sex;
                    vip = userInfo.vip;
                    lv = userInfo.lv;
                    cars = userInfo.cars;
                }

                TopicDetailContent data = new TopicDetailContent();
                data.topicId = topicInfoData.subid;
                data.quoteInfo = topicInfoData.quotes;
                data.topicContent = topicInfoData.subcontent;
                data.topicImages = topicInfoData.subpics;
                data.top = topicInfoData.istop;
                data.perf = topicInfoData.isperf;
                data.vote = topicInfoData.isvote;
                mDetailData.add(data);
            }

            TopicDetailTop topDetail = new TopicDetailTop();
            topDetail.topicId = topicInfoData.subid;
            topDetail.promulgatorId = promulgatorId;
            topDetail.promulgatorType = topicInfoData.subtype;
            topDetail.nickName = name;
            topDetail.sex = sex;
            topDetail.path = path;
            topDetail.vip = vip;
            topDetail.lv = lv;
            topDetail.cars = cars;
            topDetail.labels = topicInfoData.labels;
            // Inserted at index 0 so the header comes before the content row that was added
            // earlier.
            mDetailData.add(0, topDetail);

            // The footer carries the counts that the TopicInfoEvent handler later updates through
            // the adapter.
            TopicDetailBottom data = new TopicDetailBottom();
            data.topicId = topicInfoData.subid;
            data.promulgatorId = promulgatorId;
            data.promulgatorType = topicInfoData.subtype;
            data.promulgateTime = topicInfoData.subtime;
            data.lat = topicInfoData.lat;
            data.lng = topicInfoData.lng;
            data.zan = topicInfoData.iszan;
            data.praiseNum = topicInfoData.znum;
            data.seeNum = topicInfoData.vnum;
            data.commentNum = topicInfoData.rnum;
            mDetailData.add(data);

            // The rows are always pushed here. On refresh loadCommentData pushes them again
            // together with the comments.
            mListAdapter.setData(mDetailData);
        }
    }

    /**
     * The flags give three cases. First load (true, true) resets the cursor and appends the page
     * through addCommentData. Pull-down (false, true) resets the cursor and appends the page to
     * the freshly rebuilt mDetailData, which then replaces the adapter data. Pull-up (false,
     * false) keeps the cursor and appends through addCommentData.
     */
    private void loadCommentData(final boolean isNeedLoadModule, final boolean isAllNotify) {
        if (isAllNotify) {
            mRequestParams = null;
        }
        DiscoveryWebService.getInstance().getCommentsList(true, mTopicId, "0", mRequestParams,
                new MyAppServerGetTaskCallback<GetCommentListTask.QueryParams, GetCommentListTask.ResJO>() {

                    @Override
                    public void onSuccess(GetCommentListTask.QueryParams queryParams, Void authToken,
                            GetCommentListTask.ResJO resultData) {
                        // The refresh indicator stops before the result is checked, so an empty
                        // page still ends the pull gesture.
                        if (mPullRecyclerView != null && mPullRecyclerView.isRefreshing()) {
                            mPullRecyclerView.onRefreshComplete();
                        }

                        if (null == resultData.result || null == resultData.result.commentlist || resultData.result.commentlist.size() <= 0) {
                            if (null != resultData.result) {
                                // An empty page turns off pull-up paging while keeping the old
                                // cursor; a pull-down turns it back on.
                                mPullRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                            return;
                        }
                        // The cursor moves forward only when a non-empty page arrives.
                        mRequestParams = resultData.result.param;
                        if (isNeedLoadModule || !isAllNotify) {
                            mListAdapter.addCommentData(resultData.result.commentlist);
                        } else {
                            mDetailData.addAll(resultData.result.commentlist);
                            mListAdapter.setData(mDetailData);
                        }
                    }

                    @Override
                    public void onFailure(GetCommentListTask.QueryParams queryParams,
                            Void authToken, GetCommentListTask.ResJO resultData) {
                        // Comment failures never show the tip module's fail state, even on the
                        // first load; they only stop the refresh indicator.
                        failureProcess(false, "1001");
                    }

                    @Override
                    public void onError(Throwable error) {
                        failureProcess(false, "1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }

                }
        );
    }

    /**
     * With isNeedLoadModule true the failure code goes to the tip module, which offers a retry;
     * otherwise the code is dropped and only the pull refresh is ended.
     */
    private void failureProcess(boolean isNeedLoadModule, String error) {
        if (isNeedLoadModule) {
            mViewTipModule.showFailState(error);
        } else {
            if (mPullRecyclerView != null && mPullRecyclerView.isRefreshing()) {
                mPullRecyclerView.onRefreshComplete();
            }
        }
    }

    /**
     * 发布评论请求
     */
    private void commentTopic(final CommentInfoResJo commentInfoResJo) {
        // The owner id comes from the merchant for subtype "8" and from userinfo for any other
        // subtype. If the topic has not loaded or has no owner, the blocking dialog is closed and
        // nothing is sent.
        String promulgatorId = "";
        if (null != mTopicInfo && "8".equals(mTopicInfo.subtype)) {
            promulgatorId = null != mTopicInfo.merchant ? mTopicInfo.merchant.id : "";
        } else if (null != mTopicInfo) {
            promulgatorId = null != mTopicInfo.userinfo ? mTopicInfo.userinfo.uid : "";
        }

        if (MyTextUtils.isEmpty(promulgatorId) || null == commentInfoResJo) {
            if (null != mBlockDialog) {
                mBlockDialog.dismiss();
            }
            return;
        }

        // A non-empty promulgatorId means mTopicInfo was loaded, which is why its subtype can be
        // read here. The current reply target goes along with the comment.
        DiscoveryWebService.getInstance().publishComments(true, "0", mTopicId, promulgatorId,
                mTopicInfo.subtype, mReplyUserId, mReplyUserType, commentInfoResJo,
                new MyAppServerTaskCallback<PublishCommentsTask.QueryParams, PublishCommentsTask.BodyJO,
                        PublishCommentsTask.ResJO>() {

                    @Override
                    public void onSuccess(PublishCommentsTask.QueryParams queryParams,
                            PublishCommentsTask.BodyJO body, PublishCommentsTask.ResJO resultData) {
                        mBlockDialog.dismiss();
                        ToastUtils.showSuccess(mActivity, "评论成功");
                        if (null != resultData.result) {
                            // The statistics event gets the comment id the comment had before
                            // publishing; the server id replaces it right after.
                            if (mCurrentAct != 0) {
                                PeldenoStatsCommonAgent.onADEvent(mActivity, "ad3026", mTopicId, commentInfoResJo.commentid);
                            } else {
                                PeldenoStatsCommonAgent.onADEvent(mActivity, "ad3022", mTopicId, commentInfoResJo.commentid);
                            }
                            commentInfoResJo.commentid = resultData.result.id;
                            // An adapter count of exactly 3 clears the paging cursor before the
                            // new comment is added, so the next pull-up asks for the first page
                            // again.
                            if (mListAdapter.getItemCount() == 3) {
                                mRequestParams = null;
                            }
                            mListAdapter.add(commentInfoResJo);
                            // Scrolls to index 3, the position right after the first three items.
                            mPullRecyclerView.getRefreshableView().scrollToPosition(3);
                            // The local count is raised and broadcast to TopicInfoEvent
                            // subscribers with the praise fields null and the new count.
                            mTopicInfo.rnum++;
                            EventBusManager.global().post(new TopicInfoEvent(TopicInfoEvent.VALUE_CURRENT_ACTIVITY_TOPIC_DETAIL_COMMENT, TopicInfoEvent.VALUE_EVENT_TYPE_UPDATE, mTopicInfo.subid, null, null, mTopicInfo.rnum, null));
                        }
                    }

                    @Override
                    public void onFailure(PublishCommentsTask.QueryParams queryParams,
                            PublishCommentsTask.BodyJO body, PublishCommentsTask.ResJO resultData) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resultData);
                    }

                    @Override
                    public void onError(Throwable error) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }

                }
        );
    }

    /**
     * 接收评论删除的通知消息
     *
     * @param commentDeleteEvent
     */
    public void onEventMainThread(CommentDeleteEvent commentDeleteEvent) {
        if (null != commentDeleteEvent) {
            // Removes the adapter item at the event's position, then lowers the local comment
            // count and broadcasts it the same way commentTopic does after adding one.
            mListAdapter.delete(commentDeleteEvent.getPosition());
            mTopicInfo.rnum--;
            EventBusManager.global().post(new TopicInfoEvent(TopicInfoEvent.VALUE_CURRENT_ACTIVITY_TOPIC_DETAIL_COMMENT, TopicInfoEvent.VALUE_EVENT_TYPE_UPDATE, mTopicInfo.subid, null, null, mTopicInfo.rnum, null));
        }
    }

    /**
     * 接收评论添加的通知消息
     *
     * @param commentAddEvent
     */
    public void onEventMainThread(CommentAddEvent commentAddEvent) {
        if (null == commentAddEvent) {
            return;
        }
        // Builds the comment locally for the current user, with ctime in seconds (for example 5000
        // ms gives 5). It goes straight to commentTopic and skips uploadQuoteImage even if the
        // quote has an img.
        CommentInfoResJo commentInfoResJo = new CommentInfoResJo();
        commentInfoResJo.usertype = "1";
        commentInfoResJo.type = "0";
        commentInfoResJo.ctime = System.currentTimeMillis() / 1000;
        if (null != commentAddEvent.getQupteInfo()) {
            // The single quote from the event is wrapped in a one-element list because comments
            // keep their quotes as a list.
            ArrayList<CommentQuoteData> quotes = new ArrayList<CommentQuoteData>();
            quotes.add(commentAddEvent.getQupteInfo());
            commentInfoResJo.quotes = quotes;
        }
        commentInfoResJo.userinfo = TopicDataUtil.getTopicMyInfo();
        commentTopic(commentInfoResJo);
    }

    /**
     * 点击回复后接收的通知消息
     *
     * @param event
     */
    public void onEventMainThread(CommentInfoEvent event) {
        if (null != event) {
            // The reply target is stored even when the user id is empty, but only a non-empty id
            // fills the reply name and opens the keyboard.
            mReplyUserId = event.getUserId();
            mReplyUserType = event.getUserType();
            if (null != mQuoteFragment && MyTextUtils.isNotEmpty(mReplyUserId)) {
                mQuoteFragment.setReply(event.getName());
                mQuoteFragment.showKeyboard();
                PeldenoStatsCommonAgent.onADEvent(mActivity, "ad3024", mTopicId);
            }
        }
    }

    /**
     * 点击评论弹出键盘
     *
     * @param event
     *            点击item后接收的通知消息
     */
    public void onEventMainThread(CommentClickEvent event) {
        // Does nothing before initView has found the quote fragment, or when the layout has none.
        if (null != event && null != mQuoteFragment) {
            mQuoteFragment.showKeyboards();
            PeldenoStatsCommonAgent.onADEvent(mActivity, "ad3024", mTopicId);
        }
    }

    /**
     * 点赞、评论、删除收藏后话题数据回传
     *
     * @param event
     */
    public void onEventMainThread(TopicInfoEvent event) {
        if (null != event) {
            // An update from any source other than the detail-screen tag refreshes praise and
            // counts in the adapter; the view-count update that onDestroy posts carries that tag
            // and is skipped. The delete type closes the screen, including the delete this
            // activity posts when it uncollects a topic opened from My Collections. Other types
            // are ignored.
            switch (event.getType()) {
                case TopicInfoEvent.VALUE_EVENT_TYPE_UPDATE:
                    if (event.getCurrentAct() != TopicInfoEvent.VALUE_CURRENT_ACTIVITY_TOPIC_DETAIL) {
                        mListAdapter.updateTopicData(event.getPraise(), event.getPraiseNum(), event.getCommentNum());
                    }
                    break;
                case TopicInfoEvent.VALUE_EVENT_TYPE_DELETE:
                    finish();
                    break;
            }
        }
    }

    /**
     * The caller has already checked that the first quote has a non-empty img. On success the
     * local path is swapped for the returned one before the comment is published.
     */
    private void uploadQuoteImage(final CommentInfoResJo commentInfoResOj) {
        CommonDataWebService.getInstance().uploadFile(true, UploadFileTask.FileType.IMAGE,
                commentInfoResOj.quotes.get(0).img, new UploadFileTaskCallback() {

                    @Override
                    public void onSuccess(String path) {
                        commentInfoResOj.quotes.get(0).img = path;
                        commentTopic(commentInfoResOj);
                    }

                    @Override
                    public void onFailure() {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, "上传图片失败");
                    }

                    @Override
                    public void onCancelled() {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, "上传图片失败");
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed on to the quote fragment whenever it exists.
        if (null != mQuoteFragment) {
            mQuoteFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sets the window so the keyboard is hidden the next time it gains focus, while the layout
        // keeps resizing around it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected void onDestroy() {
        // The final view count is posted while the activity is still registered; its own handler
        // skips it because of the detail-screen tag.
        if (null != mTopicInfo) {
            EventBusManager.global().post(new TopicInfoEvent(TopicInfoEvent.VALUE_CURRENT_ACTIVITY_TOPIC_DETAIL, TopicInfoEvent.VALUE_EVENT_TYPE_UPDATE, mTopicInfo.subid, null, null, null, mTopicInfo.vnum));
        }
        EventBusManager.global().unregister(this);
        super.onDestroy();
    }
}

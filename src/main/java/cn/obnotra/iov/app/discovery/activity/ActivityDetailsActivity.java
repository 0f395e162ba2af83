/*
 * Shows one activity in a pull-to-refresh list and lets the user comment on it. getActivityDetail
 * loads the activity and rebuilds three head rows: the ActivityEntity, a DetailWebEntity with its
 * URL and a DetailCountEntity with its counts. It then resets the comment cursor and calls
 * loadComments, which appends comment pages after those rows. The QuoteFragment at the bottom
 * hands finished comments to publishComment, which sends them together with the reply target that
 * CommentInfoEvent stored. Other event-bus events open the keyboard or remove a deleted comment.
 * The page is registered on the bus from onCreate until onDestroy.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.RelativeLayout;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.adapter.ActivityDetailsAdapter;
import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.discovery.activity.model.DetailCountEntity;
import cn.obnotra.iov.app.discovery.activity.model.DetailWebEntity;
import cn.obnotra.iov.app.discovery.topic.quote.QuoteFragment;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CommentClickEvent;
import cn.obnotra.iov.app.sys.eventbus.events.CommentDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.CommentInfoEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.CommentInfoResJo;
import cn.obnotra.iov.app.webapi.task.GetActivityDetailTask;
import cn.obnotra.iov.app.webapi.task.GetCommentListTask;
import cn.obnotra.iov.app.webapi.task.PublishCommentsTask;
import cn.obnotra.iov.app.webview.data.BaseDetailData;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Details of one activity: the top row (ActivityEntity), the web description, the counts row,
 * then pages of comments (comment type "1", activity). New comments are written in the QuoteFragment at the
 * bottom. Pull down reloads everything, pull up loads the next comment page.
 */
public class ActivityDetailsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    /**
     * Extras read in onCreate; if one is missing, the id or type becomes -1.
     */
    private static final String INTENT_KEY_ACTIVITY_ID = "activityId";
    private static final String INTENT_KEY_ACTIVITY_TYPE = "activityType";
    /**
     * Comment object type of activities.
     */
    private static final String COMMENT_TYPE = CommentInfoResJo.VALUE_TYPE_COMMENT_ACTIVITY;
    /**
     * Top, web and counts rows come before the comments.
     */
    private static final int HEAD_ROWS = 3;

    private PullToRefreshRecyclerView mRecyclerView;
    private RelativeLayout mContentLayout;

    private final List<Object> mDetailsData = new ArrayList<>();
    private ActivityDetailsAdapter mAdapter;
    private ViewTipModule mTipModule;
    private BlockDialog mBlockDialog;
    private QuoteFragment mQuoteFragment;
    private long mActivityId;
    private int mActivityType;
    /**
     * Null until a detail load succeeds; publishComment does nothing until then, because it needs
     * the publisher id and the type.
     */
    private ActivityEntity mActInfo;
    /**
     * May carry a reply target; each successful detail load re-posts it as a CommentInfoEvent.
     */
    private BaseDetailData mBaseDetailData;
    /**
     * Paging cursor of the comments; null loads the first page.
     */
    private String mCommentParam;
    /**
     * The user a new comment answers (set by CommentInfoEvent), null for a plain comment.
     */
    private String mReplyUserId;
    /**
     * Sent with mReplyUserId and cleared together with it after a successful publish.
     */
    private String mReplyUserType;

    public static Intent newIntent(Context context, long activityId, int activityType, PageInfo pageInfo) {
        Intent intent = new Intent(context, ActivityDetailsActivity.class);
        intent.putExtra(INTENT_KEY_ACTIVITY_ID, activityId);
        intent.putExtra(INTENT_KEY_ACTIVITY_TYPE, activityType);
        intent.putExtra("pageInfo", pageInfo);
        return intent;
    }

    /**
     * As above, with the chat room data a web page hands over (see IntentExtra.getBaseDetailData).
     */
    public static Intent newIntent(Context context, long activityId, int activityType, PageInfo pageInfo,
                                   BaseDetailData detailData) {
        Intent intent = newIntent(context, activityId, activityType, pageInfo);
        IntentExtra.setBaseDetailData(intent, detailData);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_activity_details);
        bindHeaderView();
        mRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.details_list);
        mContentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        mActivityId = getIntent().getLongExtra(INTENT_KEY_ACTIVITY_ID, -1);
        mActivityType = getIntent().getIntExtra(INTENT_KEY_ACTIVITY_TYPE, -1);
        mBaseDetailData = IntentExtra.getBaseDetailData(getIntent());
        setLeftTitle();
        setHeaderTitle(getString(R.string.discovery_activity_details_title));
        setPageInfoStatic();
        mBlockDialog = new BlockDialog(mActivity);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mRecyclerView.setOnRefreshListener(this);
        mAdapter = new ActivityDetailsAdapter(mActivity, mDetailsData);
        mRecyclerView.setAdapter(mAdapter);

        // The input fragment may be missing from the layout, so every use of it is null-checked.
        mQuoteFragment = (QuoteFragment) getFragmentManager().findFragmentById(R.id.comment_input_fragment);
        if (mQuoteFragment != null) {
            mQuoteFragment.setCurrentAct(0, String.valueOf(mActivityId));
            mQuoteFragment.addMyCallback(new QuoteFragment.MyCallback() {
                @Override
                public void addCallback(CommentInfoResJo commentInfoResJo) {
                    publishComment(commentInfoResJo);
                }
            });
        }
        // The tip module's retry runs the full detail load again.
        mTipModule = new ViewTipModule(mActivity, mContentLayout, mRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getActivityDetail();
            }
        });
        // The loading state covers the list until the first reply turns it into success or
        // failure.
        mTipModule.showLodingState();
        EventBusManager.global().register(this);
        getActivityDetail();
    }

    private void getActivityDetail() {
        DiscoveryWebService.getInstance().getActivityDetail(true, mActivityId, mActivityType,
                new MyAppServerGetTaskCallback<GetActivityDetailTask.QueryParams, GetActivityDetailTask.ResJO>() {
                    @Override
                    public void onSuccess(GetActivityDetailTask.QueryParams queryParams, Void aVoid, GetActivityDetailTask.ResJO resJO) {
                        mRecyclerView.onRefreshComplete();
                        // A reply that is not successful or has no result shows the same failure
                        // state as onFailure, and comments are not loaded.
                        if (!resJO.isSuccess() || resJO.result == null) {
                            mTipModule.showFailState("1001");
                            return;
                        }
                        mTipModule.showSuccessState();
                        mActInfo = resJO.result;
                        // Posting to the bus sends the web page's reply target to
                        // onEventMainThread(CommentInfoEvent), which fills the reply fields and
                        // opens the keyboard. This repeats on every pull-down refresh.
                        if (mBaseDetailData != null && mBaseDetailData.reply_data != null
                                && MyTextUtils.isNotEmpty(mBaseDetailData.reply_data.obj_id)) {
                            EventBusManager.global().post(new CommentInfoEvent(mBaseDetailData.reply_data.obj_name,
                                    mBaseDetailData.reply_data.obj_id, mBaseDetailData.reply_data.obj_type));
                        }
                        // The list is rebuilt from scratch: the head rows in the fixed order that
                        // HEAD_ROWS counts, and any comments shown before are dropped.
                        mDetailsData.clear();
                        mDetailsData.add(mActInfo);
                        DetailWebEntity webEntity = new DetailWebEntity();
                        webEntity.detailUrl = mActInfo.detailurl;
                        mDetailsData.add(webEntity);
                        DetailCountEntity countEntity = new DetailCountEntity();
                        countEntity.activityId = mActivityId;
                        countEntity.thumbUpNumber = mActInfo.zcount;
                        countEntity.thumbUpStatus = mActInfo.zan;
                        countEntity.scanNumber = mActInfo.vcount;
                        countEntity.commentNumber = mActInfo.ccount;
                        mDetailsData.add(countEntity);
                        mAdapter.notifyDataSetChanged();
                        // Resetting the cursor and the mode makes loadComments fetch the first
                        // page again. It also turns pull-up back on if an earlier empty page had
                        // turned it off.
                        mCommentParam = null;
                        mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                        loadComments();
                    }

                    @Override
                    public void onFailure(GetActivityDetailTask.QueryParams queryParams, Void aVoid, GetActivityDetailTask.ResJO resJO) {
                        mRecyclerView.onRefreshComplete();
                        mTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable error) {
                        mRecyclerView.onRefreshComplete();
                        mTipModule.showFailState("1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Appends the next page of comments; an empty page turns pull-up off.
     */
    private void loadComments() {
        DiscoveryWebService.getInstance().getCommentsList(true, String.valueOf(mActivityId), COMMENT_TYPE, mCommentParam,
                new MyAppServerGetTaskCallback<GetCommentListTask.QueryParams, GetCommentListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCommentListTask.QueryParams queryParams, Void aVoid, GetCommentListTask.ResJO resJO) {
                        mRecyclerView.onRefreshComplete();
                        // A missing or empty page is treated as the end: pull-up is disabled and
                        // the cursor stays, until a pull-down restores Mode.BOTH.
                        if (resJO.result == null || resJO.result.commentlist == null || resJO.result.commentlist.isEmpty()) {
                            mRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            return;
                        }
                        mCommentParam = resJO.result.param;
                        // Comments are appended after the head rows and any earlier pages, so page
                        // order follows the server cursor.
                        mDetailsData.addAll(resJO.result.commentlist);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(GetCommentListTask.QueryParams queryParams, Void aVoid, GetCommentListTask.ResJO resJO) {
                        // Comment failures only stop the spinner; no message appears and the list
                        // stays as it was.
                        mRecyclerView.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable error) {
                        mRecyclerView.onRefreshComplete();
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Publishes a comment on the activity; on success it is shown as the first comment.
     */
    private void publishComment(final CommentInfoResJo comment) {
        if (comment == null || mActInfo == null) {
            return;
        }
        // The blocking dialog stays up until one of the three callbacks dismisses it, which keeps
        // the user from sending twice.
        mBlockDialog.show();
        // The reply fields may be null, which sends a plain comment instead of a reply.
        DiscoveryWebService.getInstance().publishComments(true, COMMENT_TYPE, String.valueOf(mActivityId),
                mActInfo.publisherid, String.valueOf(mActInfo.type), mReplyUserId, mReplyUserType, comment,
                new MyAppServerTaskCallback<PublishCommentsTask.QueryParams, PublishCommentsTask.BodyJO, PublishCommentsTask.ResJO>() {
                    @Override
                    public void onSuccess(PublishCommentsTask.QueryParams queryParams, PublishCommentsTask.BodyJO body, PublishCommentsTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // The reply target is cleared even when the reply has no result, so the
                        // next comment is plain. After a failure or error it is kept, and a resend
                        // answers the same user.
                        mReplyUserId = null;
                        mReplyUserType = null;
                        if (resJO.result != null) {
                            comment.commentid = resJO.result.id;
                            // The comment gets the server id and is inserted as the first comment.
                            // Example: with only the 3 head rows, the index is min(3, 3) = 3, so
                            // it is appended and the list scrolls to min(3, 4 - 1) = 3, the new
                            // row.
                            mDetailsData.add(Math.min(HEAD_ROWS, mDetailsData.size()), comment);
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.getRefreshableView().scrollToPosition(Math.min(HEAD_ROWS, mDetailsData.size() - 1));
                        }
                    }

                    @Override
                    public void onFailure(PublishCommentsTask.QueryParams queryParams, PublishCommentsTask.BodyJO body, PublishCommentsTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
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
                });
    }

    /**
     * Reply target chosen on a comment (or handed over by a web page): the input answers it.
     */
    public void onEventMainThread(CommentInfoEvent event) {
        // Both fields are overwritten even when the event has no user id, which makes the next
        // comment plain; only a non-empty id fills the input and opens the keyboard.
        mReplyUserId = event.getUserId();
        mReplyUserType = event.getUserType();
        if (mQuoteFragment != null && MyTextUtils.isNotEmpty(mReplyUserId)) {
            mQuoteFragment.setReply(event.getName());
            mQuoteFragment.showKeyboard();
        }
    }

    public void onEventMainThread(CommentClickEvent event) {
        if (mQuoteFragment != null) {
            mQuoteFragment.showKeyboards();
        }
    }

    /**
     * A comment row deleted itself; drop it from the list.
     */
    public void onEventMainThread(CommentDeleteEvent event) {
        // The position comes from the event. Positions inside the head rows, past the end or on a
        // row that is not a comment are ignored. Example: position 2 is the counts row, so nothing
        // is removed. The counts row keeps its old comment number.
        int position = event.getPosition();
        if (position >= HEAD_ROWS && position < mDetailsData.size()
                && mDetailsData.get(position) instanceof CommentInfoResJo) {
            mDetailsData.remove(position);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down reloads the detail and, through it, the first comment page.
        getActivityDetail();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up asks only for the next comment page after mCommentParam.
        loadComments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }
}

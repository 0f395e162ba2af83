/*
 * Lists topics that match a search condition passed in the intent, with pull-to-refresh at both
 * ends and paging driven by a token the server returns. loadTopicList serves the first load,
 * retries from the tip module, pull-down (restart from the first page) and pull-up (next page).
 * Its callback updates the tip module or ends the refresh spinner, hands results to
 * TopicListAdapter, and limits the list to pull-down when a later page comes back empty. The
 * activity listens on the global event bus for topic updates and deletions, and sends page and
 * timing stats keyed by the title.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetTopicListTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.HashMap;

public class TopicListActivity extends BaseActivity {
    @InjectView(R.id.main_layout)
    RelativeLayout mMaiLayout;
    @InjectView(R.id.topic_list_view)
    PullToRefreshRecyclerView mPullRecyclerView;

    private TopicListAdapter mAdapter;
    private ViewTipModule mViewTipModule;
    /**
     * Condition map taken from the intent and sent with every request; its "type" entry also
     * decides the title's form.
     */
    private HashMap mCondition;
    private String mTitleStr;
    /**
     * Paging token from the last page that had items; null asks for the first page.
     */
    private String requestParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_list_activity);
        bindHeaderView();
        ButterKnife.inject(this);
        // The check avoids registering the same activity twice on the bus.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
        Intent intent = getIntent();
        mTitleStr = IntentExtra.getTitle(intent);
        mCondition = IntentExtra.getSearchCondition(intent);
        // For "type" "6" the title is wrapped in '#': "abc" becomes "#abc#". A title with '#' at
        // both ends is left as it is, while "#abc" becomes "##abc#".
        if (mCondition != null && "6".equals(mCondition.get("type"))
                && (!mTitleStr.startsWith("#") || !mTitleStr.endsWith("#"))) {
            mTitleStr = "#" + mTitleStr + "#";
        }
        initView();
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(mTitleStr);
        setPageInfoStatic();
        mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The screen id goes to the adapter; onEventMainThread compares it with an event's screen
        // to skip updates this list posted.
        mAdapter = new TopicListAdapter(mActivity, TopicInfoEvent.VALUE_CURRENT_ACTIVITY_TOPIC_LIST);
        mPullRecyclerView.setAdapter(mAdapter);
        mPullRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadTopicList(false,true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadTopicList(false,false);
            }
        });
        // The first request goes out before mViewTipModule is created. Its callback uses the
        // module, so this relies on the response arriving after initView returns.
        loadTopicList(true,true);
        mViewTipModule = new ViewTipModule(mActivity, mMaiLayout, mPullRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                loadTopicList(true,true);
            }
        });

    }

    /**
     * isNeedLoadModule reports the result through the tip module instead of the refresh spinner.
     * isAllNotify clears the token so the first page is fetched, and it is also passed on to the
     * adapter's setData.
     */
    private void loadTopicList(final boolean isNeedLoadModule, final boolean isAllNotify) {
        if (isAllNotify) {
            requestParams = null;
        }
        DiscoveryWebService.getInstance().getTopicList(true, mCondition, requestParams,
                new MyAppServerGetTaskCallback<GetTopicListTask.QueryParams, GetTopicListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetTopicListTask.QueryParams queryParams, Void aVoid, GetTopicListTask.ResJO data) {
                        if(isNeedLoadModule) {
                            mViewTipModule.showSuccessState();
                        } else if (mPullRecyclerView != null && mPullRecyclerView.isRefreshing()) {
                            mPullRecyclerView.onRefreshComplete();
                        }
                        // The token changes only when a page has items, so after an empty page the
                        // next pull-up sends the same token again.
                        if (data.result != null && data.result.subjectlists  != null && data.result.subjectlists.size() > 0) {
                            requestParams = data.result.param;
                            mAdapter.setData(data.result.subjectlists, isAllNotify);
                            // A non-empty page turns pull-up back on if an earlier empty page had
                            // limited the list to pull-down.
                            if (mPullRecyclerView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                                mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                        } else {
                            // The no-data state shows only when the adapter holds nothing, so an
                            // empty later page leaves the loaded topics on screen.
                            if (mAdapter.getItemCount() == 0) {
                                mViewTipModule.showNoDataStateWithImgAndText(R.drawable.bg_topic, getString(R.string.topic_no_data_prompt));
                            }
                            // An empty page on pull-up leaves only pull-down enabled; a null
                            // result leaves the mode unchanged.
                            if (data.result != null && !isAllNotify && mPullRecyclerView != null) {
                                mPullRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }

                        }
                    }

                    @Override
                    public void onFailure(GetTopicListTask.QueryParams queryParams, Void aVoid, GetTopicListTask.ResJO data) {
                        // Failures the server reports and thrown errors pass different state
                        // strings to the tip module.
                        failureProcess(isNeedLoadModule, "1001");
                    }

                    @Override
                    public void onError(Throwable e) {
                        failureProcess(isNeedLoadModule, "1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Replies that arrive after the activity is destroyed are dropped, so the
                        // callbacks don't touch released views.
                        return !isDestroyedCompat();
                    }
                });
    }

    private void failureProcess(boolean isNeedLoadModule, String state) {
        if(isNeedLoadModule) {
            mViewTipModule.showFailState(state);
        } else if (mPullRecyclerView != null && mPullRecyclerView.isRefreshing()) {
            mPullRecyclerView.onRefreshComplete();
        }
    }

    /**
     * Applies topic changes posted on the global event bus; it runs on the main thread, so it can
     * change the adapter directly.
     */
    public void onEventMainThread(TopicInfoEvent event) {
        if (event != null) {
            switch (event.getType()) {
                case TopicInfoEvent.VALUE_EVENT_TYPE_UPDATE:
                    // Updates that this list screen posted itself are skipped.
                    if (event.getCurrentAct() != TopicInfoEvent.VALUE_CURRENT_ACTIVITY_TOPIC_LIST){
                        mAdapter.updateData(event.getId(), event.getPraise(),
                                event.getPraiseNum(), event.getCommentNum(), event.getSeeNum());
                    }
                    break;
                case TopicInfoEvent.VALUE_EVENT_TYPE_DELETE:
                    // A deletion is applied whichever screen posted it.
                    mAdapter.daleteData(event.getId());
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a timed stat that onStop ends with a value taken from the page title.
        PeldenoStatsCommonAgent.onStartTimeEvent("220301");
    }

    @Override
    protected void onStop() {
        super.onStop();
        String value = getEventValue();
        // A title that matches none of the cases in getEventValue gives no value, so no end event
        // is sent.
        if (!TextUtils.isEmpty(value)) {
            PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, false, "220301", new String[]{value});
        }
    }

    /**
     * Maps the page-info title to "1" to "5"; any other title, or an empty one, gives null.
     */
    private String getEventValue() {
        String eventValue = null;
        String title = getPageInfo().getTitle();
        if (!TextUtils.isEmpty(title)) {
            switch (title) {
                case "\u70ed\u95e8":
                    eventValue = "1";
                    break;
                case "\u6700\u65b0":
                    eventValue = "2";
                    break;
                case "\u9644\u8fd1":
                    eventValue = "3";
                    break;
                case "\u540c\u54c1\u724c":
                    eventValue = "4";
                    break;
                case "\u597d\u53cb":
                    eventValue = "5";
                    break;
            }
        }
        return eventValue;
    }

    @Override
    public String[] getStatsPageInfo() {
        String eventValue = null;
        if (MyTextUtils.isNotEmpty(mTitleStr)) {
            switch (mTitleStr) {
                case "\u70ed\u95e8":
                    eventValue = "1500011";
                    break;
                case "\u6700\u65b0":
                    eventValue = "1500012";
                    break;
                case "\u9644\u8fd1":
                    eventValue = "1500013";
                    break;
                case "\u540c\u54c1\u724c":
                    eventValue = "1500014";
                    break;
                case "\u597d\u53cb":
                    eventValue = "1500015";
                    break;
            }
            if(eventValue != null){
                return new String[]{eventValue};
            }
        }
        return super.getStatsPageInfo();
    }

}

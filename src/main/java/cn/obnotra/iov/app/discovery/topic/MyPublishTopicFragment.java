/*
 * Lists the user's published topics in a pull-to-refresh list, loaded from
 * DiscoveryWebService.getTopicList into TopicListAdapter. Paging follows a cursor string: each
 * successful response stores result.param, and the next pull-up sends it back. Pulling down clears
 * the cursor and replaces the list. isEmpty decides whether the next load reports empty or failed
 * results through ViewTipModule or only stops the refresh indicator. TopicInfoEvent updates and
 * deletions from the event bus keep rows current between loads.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetTopicListTask;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.HashMap;

public class MyPublishTopicFragment extends BaseFragment {

    @InjectView(R.id.my_topic_recycler)
    PullToRefreshRecyclerView mPullRecyclerView;
    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;

    private TopicListAdapter mAdapter;
    /**
     * Paging cursor from the last successful response that had items; null asks for the first
     * page.
     */
    private String mRequestParam;

    private ViewTipModule mViewTipModule;
    /**
     * Set when a delete empties the list, so the next pull shows empty or failure states through
     * mViewTipModule. It is cleared after any successful response.
     */
    private boolean isEmpty = false;

    public static MyPublishTopicFragment newInstance() {
        return new MyPublishTopicFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusManager.global().registerSticky(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.topic_mine_recycle_layout, null);
        // Must run before ViewTipModule is built, because that constructor receives the injected
        // views.
        ButterKnife.inject(this, view);
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mPullRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getTopicData(true, true);
            }
        });
        initRecycler();
        return view;
    }

    private void initRecycler() {
        mPullRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getTopicData(isEmpty, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getTopicData(isEmpty, false);
            }
        });
        // The adapter is tagged with this screen's constant, the same one onEventMainThread checks
        // to skip update events.
        mAdapter = new TopicListAdapter(mActivity, TopicInfoEvent.VALUE_CURRENT_ACTIVITY_TOPIC_MY_PUBLISH);
        mPullRecyclerView.setAdapter(mAdapter);
        getTopicData(true, true);
    }

    private void getTopicData(final boolean isNeedModule, final boolean isAllNotify) {
        if (isAllNotify) {
            // A reload clears the cursor so the request starts from the beginning.
            mRequestParam = null;
        }
        HashMap<String, String> condition = new HashMap<>();
        // Every request carries the same fixed type condition.
        condition.put("type", "100");
        DiscoveryWebService.getInstance().getTopicList(true, condition, mRequestParam, new MyAppServerGetTaskCallback<GetTopicListTask.QueryParams, GetTopicListTask.ResJO>() {

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(GetTopicListTask.QueryParams queryParams, Void aVoid, GetTopicListTask.ResJO resJO) {
                if (resJO.result != null && resJO.result.subjectlists != null && resJO.result.subjectlists.size() > 0) {
                    mViewTipModule.showSuccessState();
                    mAdapter.setData(resJO.result.subjectlists, isAllNotify);
                    // The cursor advances only when items arrive. An empty page keeps the old
                    // cursor, so a later pull-up sends the same request.
                    mRequestParam = resJO.result.param;
                    mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    if (isNeedModule) {
                        mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getString(R.string.empty_data_suggest1));
                    } else {
                        if (resJO.result != null && !isAllNotify) {
                            // An appended page with no items turns off pull-up, leaving only
                            // pull-down. A later success with items restores BOTH.
                            mPullRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                }
                isEmpty = false;
                // Guarded because the first load and retries do not start from a pull gesture.
                if (mPullRecyclerView.isRefreshing()) {
                    mPullRecyclerView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(GetTopicListTask.QueryParams queryParams, Void aVoid, GetTopicListTask.ResJO resJO) {
                // onFailure and onError pass different codes to the fail state. Without tip
                // states, only the refresh indicator is stopped.
                if (isNeedModule) {
                    mViewTipModule.showFailState("1001");
                } else {
                    mPullRecyclerView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (isNeedModule) {
                    mViewTipModule.showFailState("1002");
                } else {
                    mPullRecyclerView.onRefreshComplete();
                }
            }

        });
    }

    public void onEventMainThread(TopicInfoEvent event) {
        if (event == null || mAdapter == null) {
            return;
        }
        switch (event.getType()) {
            case TopicInfoEvent.VALUE_EVENT_TYPE_UPDATE:
                // Update events tagged with this screen's own constant are ignored. Any other
                // update applies the praise state and the praise, comment and see counts to the
                // row with the event's id.
                if (event.getCurrentAct() != TopicInfoEvent.VALUE_CURRENT_ACTIVITY_TOPIC_MY_PUBLISH) {
                    mAdapter.updateData(event.getId(), event.getPraise(), event.getPraiseNum(), event.getCommentNum(), event.getSeeNum());
                }
                break;
            case TopicInfoEvent.VALUE_EVENT_TYPE_DELETE:
                // Deletions apply whatever the event's source. If the list becomes empty, the
                // cursor is cleared and isEmpty set, so the next pull starts from the first page
                // with tip states.
                mAdapter.daleteData(event.getId());
                if (mAdapter.getItemCount() == 0) {
                    isEmpty = true;
                    mRequestParam = null;
                }
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no events reach this fragment after it is
        // destroyed.
        EventBusManager.global().unregister(this);
    }

}

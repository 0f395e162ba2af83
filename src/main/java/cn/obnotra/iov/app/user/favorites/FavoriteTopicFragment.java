/*
 * Lists the topics the user has favorited, with cursor paging: pull-down reloads from the start,
 * and pull-up appends the next page using the cursor from the previous response. Views are
 * injected in onCreateView, then onViewCreated builds the tip module and the list and starts the
 * first load. getFavoriteTopics keeps mDataList and mRequestParam as shared paging state, and
 * refreshView hands the whole accumulated list to TopicListAdapter. Sticky bus events update or
 * remove single topics in the adapter.
 */
package cn.obnotra.iov.app.user.favorites;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.topic.TopicListAdapter;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.task.GetTopicListTask;
import cn.obnotra.iov.app.widget.DividerItemDecoration;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class FavoriteTopicFragment extends BaseFragment implements RecyclerItemClickListener {

    private static final int DEFAULT_PAGE_SIZE = 10;
    @InjectView(R.id.id_favorite_recycler)
    PullToRefreshRecyclerView mPullRecyclerView;
    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;
    private Context mContext;
    private TopicListAdapter mAdapter;
    /**
     * Accumulates every page loaded so far; it is cleared only when a full reload succeeds.
     */
    private ArrayList<TopicResJo> mDataList = new ArrayList<>();
    private ViewTipModule mViewTipModule;
    /**
     * Paging cursor taken from the last response; null means the next request starts from the
     * first page.
     */
    private String mRequestParam;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sticky registration, unregistered in onDestroyView.
        EventBusManager.global().registerSticky(this);
        View view = inflater.inflate(R.layout.favorite_recycler_layout, container, false);
        ButterKnife.inject(this, view);
        mContext = getActivity();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusManager.global().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must exist before initRecycler, since the load callbacks report through it; its retry
        // does a full reload.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mPullRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getFavoriteTopics(true);
            }
        });
        initRecycler();
    }

    private void initRecycler() {
        // The value 7 passed here is the same value that TopicInfoEvent updates are compared
        // against in the handler below.
        mAdapter = new TopicListAdapter(mActivity, 7);
        mPullRecyclerView.setAdapter(mAdapter);

        // Starts with pull-down only; pull-up is enabled once a load returns items.
        mPullRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mPullRecyclerView.addItemDecoration(new DividerItemDecoration(mContext));
        mPullRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getFavoriteTopics(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

                // Pull-up keeps mRequestParam, so the request continues after the page already
                // shown.
                getFavoriteTopics(false);
            }

        });

        getFavoriteTopics(true);
    }

    /**
     * With isAllNotify true, the cursor is reset and a successful response replaces the list; with
     * false, the response is appended to it.
     */
    private void getFavoriteTopics(final boolean isAllNotify) {
        if (isAllNotify) {
            mRequestParam = null;
        }

        HashMap<String, String> condition = new HashMap<>();
        // The same condition is sent with every page request.
        condition.put("type", "101");
        DiscoveryWebService.getInstance().getTopicList(true, condition, mRequestParam, new MyAppServerGetTaskCallback<GetTopicListTask.QueryParams, GetTopicListTask.ResJO>() {

            @Override
            public void onSuccess(GetTopicListTask.QueryParams queryParams, Void aVoid, GetTopicListTask.ResJO resJO) {
                try {
                    if (isAllNotify) {
                        //下拉刷新才清除
                        mDataList.clear();
                    }
                    // Any non-empty page switches to BOTH, so pull-up can fetch more.
                    if (resJO.result != null && resJO.result.subjectlists != null && resJO.result.subjectlists.size() > 0) {
                        mDataList.addAll(resJO.result.subjectlists);
                        mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        // The empty state is chosen from the adapter's item count, not from
                        // mDataList. When it applies, the method returns before storing a cursor
                        // or calling refreshView.
                        if (mAdapter.getItemCount() == 0) {
                            //如果adapter的“数据条目数”为0，提示无数据
                            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getString(R.string.empty_data_suggest1));
                            return;
                        } else if (resJO.result != null && !isAllNotify) {
                            //上拉无更多数据，只保留下拉刷新
                            if (mPullRecyclerView != null) {
                                mPullRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        }
                    }
                    // Stores the next cursor. If result is null, this line throws and the
                    // exception is caught, so the old cursor stays and refreshView still runs.
                    mRequestParam = resJO.result.param;
                } catch (Exception e) {
                }
                refreshView();
            }

            @Override
            public void onFailure(GetTopicListTask.QueryParams queryParams, Void aVoid, GetTopicListTask.ResJO resJO) {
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
     * An empty list shows the empty state; otherwise the whole accumulated list goes to the
     * adapter and the pull spinner is stopped.
     */
    private void refreshView() {
        if (mDataList == null || mDataList.size() == 0) {
            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getString(R.string.empty_data_suggest1));
        } else {
            mViewTipModule.showSuccessState();
            SharedPreferencesUtils.getLastLoc(mActivity);
            mAdapter.setData(mDataList, true);
            mPullRecyclerView.onRefreshComplete();
        }
    }

    @Override
    public void onRecyclerItemClick(int position) {
        ActivityNav.discovery().startActivityIntro(mActivity, 0L, 0, ((BaseActivity) mActivity).getPageInfo());
    }

    /**
     * Type 1 updates the praise state and counts of the topic with the given id, unless the
     * event's current act is 7, the value this adapter was built with. Type 2 removes that topic,
     * and any other type is ignored.
     */
    public void onEventMainThread(TopicInfoEvent msg) {
        if (msg != null) {
            switch (msg.getType()) {
                case 1:
                    if (msg.getCurrentAct() != 7) {
                        mAdapter.updateData(msg.getId(), msg.getPraise(), msg.getPraiseNum(), msg.getCommentNum(), msg.getSeeNum());
                    }
                    break;
                case 2:
                    mAdapter.daleteData(msg.getId());
                    break;
                default:
                    break;
            }
        }
    }

}

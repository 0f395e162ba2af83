/*
 * Shows the topics the user has commented on in a pull-to-refresh list, filling
 * MyCommentTopicAdapter page by page from DiscoveryWebService. Pulling down reloads from the first
 * page and replaces the list; pulling up asks for the next page and appends it. mCurrentPage
 * counts the pages loaded. isEmpty decides whether the next load reports empty or failed results
 * through ViewTipModule or only stops the refresh indicator. Event-bus registration lasts from
 * onCreate to onDestroy, so MyCommentDeleteEvent can remove rows.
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

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.MyCommentDeleteEvent;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetMyCommentTopicTask;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class MyCommentTopicFragment extends BaseFragment {
    private static final int DEFAULT_PAGE_SIZE = 10;

    @InjectView(R.id.my_topic_recycler)
    PullToRefreshRecyclerView mPullRecyclerView;
    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;

    private MyCommentTopicAdapter mAdapter;
    /**
     * Count of pages loaded. The next append requests page mCurrentPage + 1, because server pages
     * are numbered from 1.
     */
    private int mCurrentPage = 0;
    private ViewTipModule mViewTipModule;
    /**
     * Set when a delete empties the list, so the next pull shows empty or failure states through
     * mViewTipModule. It is cleared after any successful response.
     */
    private boolean isEmpty = false;

    public static MyCommentTopicFragment newInstance() {
        return new MyCommentTopicFragment();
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
        // mMainLayout and mPullRecyclerView.
        ButterKnife.inject(this, view);
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mPullRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                // The tip module's retry reloads from the first page with tip states enabled.
                getCommentData(true, true);
            }
        });
        initRecycler();
        return view;
    }

    private void initRecycler() {
        mPullRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // BOTH allows pull-down for a reload and pull-up for the next page. The success path
        // narrows this to PULL_FROM_START once an appended page comes back empty.
        mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getCommentData(isEmpty, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getCommentData(isEmpty, false);
            }
        });
        mAdapter =new MyCommentTopicAdapter((BaseActivity) mActivity);
        mPullRecyclerView.setAdapter(mAdapter);
        // The first load replaces everything and reports empty or failed results through the tip
        // module.
        getCommentData(true, true);
    }

    /**
     * isNeedModule selects whether empty or failed results go to mViewTipModule rather than just
     * ending the refresh. isAllNotify selects a reload from the first page versus appending the
     * next one.
     */
    private void getCommentData(final boolean isNeedModule, final boolean isAllNotify) {
        // page is zero-based. For example, after two pages mCurrentPage is 2, a pull-up sends page
        // 3, and success sets mCurrentPage to 3; a reload sends page 1 and sets it to 1.
        final int page=isAllNotify?0:mCurrentPage;
        DiscoveryWebService.getInstance().getMyCommentTopicList(true,  1+page, DEFAULT_PAGE_SIZE, new MyAppServerGetTaskCallback<GetMyCommentTopicTask.QueryParams, GetMyCommentTopicTask.ResJO>() {

            @Override
            public boolean acceptResp() {
                // Reports false once the fragment is destroyed.
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(GetMyCommentTopicTask.QueryParams queryParams, Void header, GetMyCommentTopicTask.ResJO resJO) {
                if (resJO.result != null && resJO.result.items != null && resJO.result.items.size() > 0) {
                    mViewTipModule.showSuccessState();
                    mAdapter.setData(resJO.result.items,resJO.result.user, isAllNotify);
                    mCurrentPage=page+1;
                    mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    if (isNeedModule) {
                        mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getString(R.string.empty_data_suggest1));
                    } else {
                        // An appended page with no items turns off pull-up, leaving only
                        // pull-down. A later success with items restores BOTH.
                        if (resJO.result != null && !isAllNotify) {
                            mPullRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                }
                isEmpty = false;
                // Guarded because the first load and retries do not start from a pull gesture, so
                // the list may not be refreshing.
                if (mPullRecyclerView.isRefreshing()) {
                    mPullRecyclerView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(GetMyCommentTopicTask.QueryParams queryParams, Void header, GetMyCommentTopicTask.ResJO resJO) {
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

    /**
     * Removes the deleted comment's row. If that leaves the list empty, isEmpty is set and
     * mCurrentPage is lowered by one. For example, with one page loaded, mCurrentPage goes from 1
     * to 0 and the next pull-up requests page 1 again.
     */
    public void onEventMainThread(MyCommentDeleteEvent event){
        if(event != null && mAdapter != null){
            mAdapter.delete(event.getCommentId());
            if(mAdapter.getItemCount()==0){
                isEmpty=true;
                mCurrentPage--;
            }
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

/*
 * Shows paged search results for one category of discovery content, picked by a tag from the
 * launching intent, which also supplies an optional starting query. A query from the intent is
 * fetched at once; the search button starts a new query at page one; pulling from the end of the
 * list loads the next page. Each page is added to mSearchResultList, and the whole list is handed
 * to the adapter together with the query. ViewTipModule switches the layout between success, empty
 * and failure states.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.carloopers.data.SearchAllData;
import cn.obnotra.iov.app.discovery.carloopers.search.SearchResultAdapter;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.DiscoveryWebService.SearchType;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.SearchDiscoveryTask;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DiscoverySearchResultActivity extends BaseActivity {

    /**
     * mSearchTag is compared against these values both to choose the input hint and to choose the
     * single SearchType sent to the service; any other tag leaves the hint blank and searchTypes
     * null.
     */
    public static final String MORE_CARLOOPER_RESULT = "more_carlooper_result";
    public static final String MORE_GROUP_RESULT = "more_group_result";
    public static final String MORE_ACTIVITY_RESULT = "more_activity_result";
    public static final String MORE_TOPIC_RESULT = "more_topic_result";

    /**
     * With the five-page cap in refreshData, one query loads at most 5 × 20 = 100 items.
     */
    private static final int PAGE_SIZE = 20;

    private BaseActivity mContext;

    @InjectView(R.id.main_layout)                 RelativeLayout           mMainLayout;
    @InjectView(R.id.search_result_list)          PullToRefreshRecyclerView mRecyclerView;
    @InjectView(R.id.search_input)                EditText                 mSearchFilterView;
    @InjectView(R.id.edit_clear_btn)              ImageButton              mCleanBtn;
    @InjectView(R.id.search_back)                 TextView                 mBack;
    @InjectView(R.id.search_btn)                  TextView                 mSearchBtn;

    private ViewTipModule          mViewTipModule;
    private SearchResultAdapter    mAdapter;
    private List<Object>           mSearchResultList = new ArrayList<>();
    /**
     * This is the 1-based page to request next. It advances only when a page brings items and is
     * reset to 1 by a new search.
     */
    private int                    mCurrentPage = 1;
    /**
     * This is the query last sent to the service. When it is empty at start, nothing is fetched
     * until the user searches.
     */
    private String                 mFilter;
    String mSearchTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_discovery_search_result);
        // Injection must come before initRecycler, which uses mRecyclerView. getIntentData must
        // come before initSearchLayout, because the hint and the prefilled text depend on
        // mSearchTag and mFilter.
        ButterKnife.inject(this);
        initRecycler();
        getIntentData();
        initSearchLayout();
        boolean autoRefresh = !TextUtils.isEmpty(mFilter);
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mRecyclerView, autoRefresh, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                // The tip module's data request always reruns as a first-page load, so an empty
                // answer shows the no-data tip.
                refreshData(true);
            }
        });
        if (MyTextUtils.isNotBlank(mFilter)) {
            refreshData(true);
        }

    }
    private void initSearchLayout() {
        ViewUtils.visible(mBack);
        ViewUtils.visible(mSearchBtn);
        mSearchFilterView.requestFocus();
        // The hint is cleared first so that an unknown tag leaves it blank instead of keeping the
        // layout's hint.
        mSearchFilterView.setHint("");
        if (MORE_CARLOOPER_RESULT.equals(mSearchTag))mSearchFilterView.setHint(R.string.search_carlooper);
        else if (MORE_GROUP_RESULT.equals(mSearchTag))mSearchFilterView.setHint(R.string.search_group);
        else if (MORE_ACTIVITY_RESULT.equals(mSearchTag))mSearchFilterView.setHint(R.string.search_activity);
        else if (MORE_TOPIC_RESULT.equals(mSearchTag))mSearchFilterView.setHint(R.string.search_topic);
        if(!TextUtils.isEmpty(mFilter)) {
            ViewUtils.visible(mCleanBtn);
            // The text is set from the view's message queue after onCreate returns. By then the
            // TextWatcher below is registered, so it fires and keeps mCleanBtn visible.
            // setSelection puts the cursor at the end, e.g. 3 for "abc".
            mSearchFilterView.post(new Runnable() {
                public void run() {

                    mSearchFilterView.setText(mFilter);
                    mSearchFilterView.setSelection(mFilter.length());
                }
            });
        }
        mSearchFilterView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the input holds text; clearData empties
                // the field, which hides it through this watcher.
                if (s != null && s.length() != 0) {
                    ViewUtils.visible(mCleanBtn);
                } else {
                    ViewUtils.gone(mCleanBtn);
                }
            }
        });
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mFilter = IntentExtra.getSearchContent(intent);
        mSearchTag = IntentExtra.getSearchTag(intent);
    }

    private void initRecycler() {
        mCurrentPage = 1;
        mAdapter = new SearchResultAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Any touch on the list hides the keyboard; returning false lets the list still handle the
        // touch itself.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                ViewUtils.hideSoftInput(mActivity);
            }
        });

        // Pulling is allowed only from the end, so a pull always means loading more and never
        // restarting from the top.
        mRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // false keeps an empty later page from replacing the shown results with the
                // no-data tip.
                refreshData(false);
            }
        });
    }


    @OnClick(R.id.search_btn)
    void searchData() {
        String filterStr;
        if (mSearchFilterView.getText() == null) {
            filterStr = "";
        } else {
            filterStr = mSearchFilterView.getText().toString();
        }
        // Nothing happens for empty input or for text equal to the current query, e.g. mFilter
        // "bmw" and input "bmw". The keyboard is hidden only when a new request actually starts.
        if (!TextUtils.isEmpty(filterStr) && !filterStr.equals(mFilter)) {
            mFilter = filterStr;
            mCurrentPage = 1;
            refreshData(true);
        ViewUtils.hideSoftInput(mActivity);
        }
    }

    private void refreshData(final boolean isFirst) {

        // After five loaded pages mCurrentPage is 6, so further pulls only stop the spinner
        // without a request.
        if (mCurrentPage > 5) {
            mRecyclerView.onRefreshComplete();
        } else {
            SearchType[] searchTypes = null;
            if (MORE_CARLOOPER_RESULT.equals(mSearchTag))
                searchTypes = new SearchType[]{SearchType.CARLOOPER};
            else if (MORE_GROUP_RESULT.equals(mSearchTag))
                searchTypes = new SearchType[]{SearchType.GROUP};
            else if (MORE_ACTIVITY_RESULT.equals(mSearchTag))
                searchTypes = new SearchType[]{SearchType.ACTIVE};
            else if (MORE_TOPIC_RESULT.equals(mSearchTag))
                searchTypes = new SearchType[]{SearchType.TOPIC};

            // Every outcome branch below calls onRefreshComplete, so the pull spinner stops
            // whether the request succeeds, fails or throws.
            DiscoveryWebService.getInstance().searchDiscovery(true, mFilter, searchTypes,
                    "", "", "", mCurrentPage, PAGE_SIZE, new MyAppServerTaskCallback<SearchDiscoveryTask.QueryParams, SearchDiscoveryTask.BodyJO, SearchDiscoveryTask.ResJO>() {
                        @Override
                        public void onSuccess(SearchDiscoveryTask.QueryParams queryParams, SearchDiscoveryTask.BodyJO bodyJO, SearchDiscoveryTask.ResJO resJO) {
                            mRecyclerView.onRefreshComplete();
                            mViewTipModule.showSuccessState();
                            if (resJO != null && resJO.result != null) {
                                SearchAllData data = resJO.result.revertData();
                                if (data == null) {
                                    if (isFirst) {
                                        mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry,
                                                getResources().getString(R.string.empty_data_suggest15));
                                    }
                                } else {
                                    // A first-page answer replaces the old results, which matters
                                    // after a new search; later pages append to them.
                                    if (mCurrentPage <= 1) {
                                        mSearchResultList.clear();
                                    }

                                    // Only the first non-empty list is taken, checked in the order
                                    // carlooper, group, active, topic. If all are empty the page
                                    // counter stays put, so the next pull asks for the same page
                                    // again.
                                    if (!data.carlooperList.isEmpty()) {
                                        mSearchResultList.addAll(data.carlooperList);
                                        mCurrentPage++;
                                    } else if (!data.groupList.isEmpty()) {
                                        mSearchResultList.addAll(data.groupList);
                                        mCurrentPage++;
                                    } else if (!data.activeList.isEmpty()) {
                                        mSearchResultList.addAll(data.activeList);
                                        mCurrentPage++;
                                    } else if (!data.topicList.isEmpty()) {
                                        mSearchResultList.addAll(data.topicList);
                                        mCurrentPage++;
                                    } else if (isFirst) {
                                        mViewTipModule.showNoDataStateWithImgAndText( R.drawable.tip_no_data_cry,
                                                getResources().getString(R.string.empty_data_suggest15));
                                    }
                                    // The adapter always gets the whole accumulated list, even
                                    // when this page added nothing.
                                    mAdapter.setDataList(mFilter, mSearchResultList);
                                }
                            } else if (isFirst) {
                                mViewTipModule.showNoDataStateWithImgAndText( R.drawable.tip_no_data_cry,
                                        getResources().getString(R.string.empty_data_suggest15));
                            }


                        }

                        @Override
                        public void onFailure(SearchDiscoveryTask.QueryParams queryParams, SearchDiscoveryTask.BodyJO bodyJO, SearchDiscoveryTask.ResJO resJO) {
                            mRecyclerView.onRefreshComplete();
                            // A failure the server reports and a thrown error pass different codes
                            // to the fail state, so the two cases can be told apart.
                            mViewTipModule.showFailState("1001");
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            mRecyclerView.onRefreshComplete();
                            mViewTipModule.showFailState("1002");
                        }

                        @Override
                        public boolean acceptResp() {
                            // The callback reports whether the response should be handled; it
                            // returns false once the activity is destroyed, so its views are not
                            // touched afterward.
                            return !isDestroyedCompat();
                        }
                    });
        }
    }




    @OnClick(R.id.edit_clear_btn)
    void clearData() {
        // Only the input is emptied; mFilter and the loaded results stay as they were.
        mSearchFilterView.setText("");
    }


    @OnClick(R.id.search_back)
    void backUp() {
        // Closes this screen and returns to the previous one.
        finish();
    }
}

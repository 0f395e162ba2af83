/*
 * Search screen that queries several discovery categories at once and lists one row per category
 * with results. Tapping search stores the typed text in mFilter and calls refreshData. refreshData
 * asks DiscoveryWebService for page 1 of size 4 across four types, converts the reply into
 * SearchAllData and passes it to the adapter. ViewTipModule switches among loading, success,
 * no-data and failure states, and its retry callback reruns refreshData(true). Pull to refresh
 * reruns the same query without the loading state. Tapping a category row opens a result screen
 * for that tab. Results live in a static field that onDestroy empties.
 */
package cn.obnotra.iov.app.discovery.carloopers.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.carloopers.data.SearchAllData;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.DiscoveryWebService.SearchType;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.SearchDiscoveryTask;
import cn.obnotra.iov.app.widget.DividerItemDecoration;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class SearchAllActivity extends BaseActivity {

	/**
	 * Sent with page number 1 in refreshData, so every query asks for only the first page of four.
	 */
	private static final int PAGE_SIZE = 4;

	@InjectView(R.id.search_input)      EditText mSearchFilterView;     //搜索输入框
    @InjectView(R.id.edit_clear_btn)    ImageButton mCleanBtn;      //清空按钮  x号
    @InjectView(R.id.search_back)       TextView    mBack;   //返回 取消按钮
    @InjectView(R.id.search_btn)        TextView    mSearchBtn;   //搜索按钮
    @InjectView(R.id.search_empty_layout)
    RelativeLayout mEmptyLayout;   //数据为空的文案展示

    @InjectView(R.id.id_recycler)
    PullToRefreshRecyclerView mRecycleView;
    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.content_layout)
    RelativeLayout mContentLayout;

    private BaseActivity mContext;
    private SearchAllAdapter mAdapter;

    ViewTipModule mViewTipModule;

    /**
     * Set only by searchData, with non-empty text. Emptying the input or calling showEmpty sets it
     * back to null, and refreshData sends whatever it holds at the time.
     */
    private String mFilter;//本次查询过滤条件

    /**
     * Static, so it outlives the activity. Each successful response replaces it, and onDestroy
     * clears the lists of the current object.
     */
    public static SearchAllData mSearchAllData = new SearchAllData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.search_all_layout);
        // Must follow setContentView, since the fields are looked up in the inflated layout.
        // Without it, initRecycler would work on null views.
        ButterKnife.inject(this);

        initRecycler();
        showEmpty();
        initSearchLayout();

        // The retry callback reloads with the loading state shown, like a fresh search.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mContentLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                refreshData(true);
            }
        });

        // Starts in the success state before any request is made, so no loading or failure tip
        // covers the initial empty layout.
        mViewTipModule.showSuccessState();

    }

    private void initSearchLayout() {
        ViewUtils.visible(mBack);
        ViewUtils.visible(mSearchBtn);
        mSearchFilterView.requestFocus();

        mSearchFilterView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // When the text is emptied, the clear button is hidden and the stored filter is
            // dropped, so a later pull refresh sends a null filter.
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null || editable.length() == 0) {
                    ViewUtils.gone(mCleanBtn);
                    mFilter = null;
                } else {
                    ViewUtils.visible(mCleanBtn);
                }
            }
        });
    }

    /**
     * Called only after a reply with at least one non-empty category.
     */
    private void showData() {
        ViewUtils.visible(mCleanBtn, mRecycleView);
        ViewUtils.gone(mEmptyLayout);
    }

    /**
     * Also resets mFilter, so the screen returns to having no active query.
     */
    private void showEmpty() {
        ViewUtils.visible(mEmptyLayout);
        ViewUtils.gone(mCleanBtn, mRecycleView);
        mFilter = null;
    }

    /**
     * A null text is treated as "". An empty query does nothing: no stats event and no request.
     * Typing "abc" stores "abc" as the filter and reloads with the loading state.
     */
    @OnClick(R.id.search_btn)
    void searchData() {
        String filter;
        if (mSearchFilterView.getText() == null) {
            filter = "";
        } else {
            filter = mSearchFilterView.getText().toString();
        }

        if (!TextUtils.isEmpty(filter)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1500011005");
            mFilter = filter;
            refreshData(true);
            ViewUtils.hideSoftInput(mActivity);
        }
    }

    /**
     * Setting empty text fires afterTextChanged, which hides this button and nulls mFilter. Rows
     * already shown stay on screen.
     */
    @OnClick(R.id.edit_clear_btn)
    void clearData() {
        mSearchFilterView.setText("");
    }

    /**
     * Hides the soft keyboard as well as finishing.
     */
    @OnClick(R.id.search_back)
    void backUp() {
        finish();
        ViewUtils.hideSoftInput(mActivity);
    }

    /**
     * Only pulling from the top is enabled. That pull reloads the first page, and any scroll hides
     * the keyboard.
     */
    private void initRecycler() {
        mAdapter = new SearchAllAdapter(mContext);
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycleView.addItemDecoration(new DividerItemDecoration(mContext));


        mRecycleView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshData(false);
            }
        });

        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                ViewUtils.hideSoftInput(mActivity);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSearchAllData.clearAll();
    }

    /**
     * With isFirst true, shows loading and replaces all results. With false, it also replaces all
     * results, without showing loading.
     */
    private void refreshData(final boolean isFirst) {
        // Only a first load shows the loading tip. A pull refresh relies on the list's own refresh
        // indicator.
        if (isFirst) {
            mViewTipModule.showLodingState();
        }

        // Public-info results are not among the requested types.
        SearchType[] types = new SearchType[]{SearchType.CARLOOPER, SearchType.GROUP,
                SearchType.ACTIVE, SearchType.TOPIC};
        // Always requests page 1 with PAGE_SIZE items and passes empty strings for the three extra
        // arguments.
        DiscoveryWebService.getInstance().searchDiscovery(true, mFilter, types, "", "", "", 1
                , PAGE_SIZE, new MyAppServerTaskCallback<SearchDiscoveryTask.QueryParams,
                        SearchDiscoveryTask.BodyJO, SearchDiscoveryTask.ResJO>() {
                    @Override
                    public void onSuccess(SearchDiscoveryTask.QueryParams queryParams,
                                          SearchDiscoveryTask.BodyJO bodyJO,
                                          SearchDiscoveryTask.ResJO resJO) {
                        // Moves to the success state first. The branches below may then switch to
                        // the no-data tip.
                        mViewTipModule.showSuccessState();
                        mRecycleView.onRefreshComplete();
                        // A missing body or result counts as no data, and the current results are
                        // left untouched.
                        if (resJO == null || resJO.result == null) {
                            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getResources().getString(R.string.empty_data_suggest15));
                        } else {
                            SearchAllData allData = resJO.result.revertData();
                            if (isFirst) {
                                mSearchAllData = allData;
                            } else {
                                // pull refresh reloads the first page, so replace everything
                                mSearchAllData = allData;
                            }

                            // When every category is empty, size() is 0 and the no-data tip is
                            // shown. A null conversion skips this check and reaches setData, which
                            // ignores null, so the old rows stay.
                            if (mSearchAllData != null && mSearchAllData.size() == 0) {
                                mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getResources().getString(R.string.empty_data_suggest15));
                            } else {
                                showData();
                                mAdapter.setData(mFilter, mSearchAllData);
                            }
                        }
                    }

                    @Override
                    public void onFailure(SearchDiscoveryTask.QueryParams queryParams,
                                          SearchDiscoveryTask.BodyJO bodyJO,
                                          SearchDiscoveryTask.ResJO resJO) {
                        // Stops the pull indicator and shows the failure tip with code "1001". The
                        // current results are kept.
                        mRecycleView.onRefreshComplete();
                        mViewTipModule.showFailState("1001");

                    }

                    @Override
                    public void onError(Throwable error) {
                        // A thrown error ends the same way, but with code "1002".
                        mRecycleView.onRefreshComplete();

                        mViewTipModule.showFailState("1002");

                    }

                    // Returns false once the activity is destroyed, as reported by
                    // isDestroyedCompat.
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });

    }

    /**
     * Each category row opens the result screen on its own tab and records its own stats event.
     */
    @OnClick(R.id.carlooper_layout)
    void searchCarlooperData() {
        searchDataForType("more_carlooper_result");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1500011001");
    }

    @OnClick(R.id.group_layout)
    void searchGroupData() {
        searchDataForType("more_group_result");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1500011002");
    }

    @OnClick(R.id.active_layout)
    void searchActivityData() {
        searchDataForType("more_activity_result");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1500011003");
    }

    @OnClick(R.id.topic_layout)
    void searchTopicData() {
        searchDataForType("more_topic_result");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1500011004");
    }

    /**
     * Passes an empty string rather than the current filter, along with the tab key and this
     * page's info.
     */
    private void searchDataForType(String tab) {
        ActivityNavDiscovery.getInstance().
                startDiscoveryResultActivity(mActivity,
                        "", tab, ((BaseActivity) mActivity).getPageInfo());
    }

    /**
     * Page id used by the statistics agent for this screen.
     */
    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1500010"};
    }

}

/*
 * Search screen that looks up car loopers, groups and public accounts for a keyword and shows the
 * results in a list. onCreate reads the keyword from the launching intent, binds the views, sets
 * up the list and the input box, creates the tip module whose reload callback calls refreshData,
 * then fetches once. The keyword mFilter is shared state: it comes from the intent, is replaced by
 * searchData when the search button is pressed with non-empty text, and becomes null when the box
 * is emptied. refreshData sends the current mFilter with mPage and PAGE_SIZE, and its callback
 * moves the tip module between loading, success, no-data and failure states.
 */
package cn.obnotra.iov.app.discovery.carloopers.search;

import android.content.Context;
import android.content.Intent;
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
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.SearchDiscoveryTask;
import cn.obnotra.iov.app.widget.DividerItemDecoration;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class SearchPeldenoActivity extends BaseActivity {
    /**
     * Intent extra key for the keyword, written by newIntent and read in onCreate.
     */
    public static final String SEARCH_FILTER = "search_filter";
    /**
     * Set to this activity in onCreate before initRecycler, which uses it for the adapter, layout
     * manager and divider.
     */
    private BaseActivity mContext;
    private String mFilter;
    private SearchAllAdapter mAdapter;
    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.content_layout)
    RelativeLayout mContentLayout;
    @InjectView(R.id.id_recycler)
    PullToRefreshRecyclerView mRecycleView;
    @InjectView(R.id.empty_layout)
    RelativeLayout mEmptyLayout;
    @InjectView(R.id.search_input)
    EditText mSearchFilterView;
    @InjectView(R.id.edit_clear_btn)
    ImageButton mCleanBtn;
    @InjectView(R.id.search_back)
    TextView mBack;
    @InjectView(R.id.search_btn)
    TextView mSearchBtn;
    ViewTipModule mViewTipModule;
    /**
     * refreshData clears this at the start of every search.
     */
    private SearchAllData mSearchAllData = new SearchAllData();

    /**
     * Page 1 with 20 results per page, sent with each search request.
     */
    private int mPage = 1;
    private int PAGE_SIZE = 20;

    /**
     * filter may be null; onCreate then gets a null mFilter, and initSearchLayout leaves the box
     * empty and the clear button untouched.
     */
    public static Intent newIntent(Context context, String filter, PageInfo pageInfo) {
        Intent intent = new Intent(context, SearchPeldenoActivity.class);
        intent.putExtra(SEARCH_FILTER, filter);
        intent.putExtra("pageInfo", pageInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mFilter = getIntent().getStringExtra(SEARCH_FILTER);

        // setContentView must run before ButterKnife.inject, which finds views in the content, and
        // injection must run before initRecycler and initSearchLayout, which use the injected
        // fields.
        setContentView(R.layout.search_peldeno_layout);
        ButterKnife.inject(this);
        initRecycler();
        initSearchLayout();
        // The tip module has to exist before refreshData, which calls showLodingState on it; when
        // the module asks for data again, the same search is rerun with the current mFilter.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mContentLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                refreshData();
            }
        });
        refreshData();
    }

    private void initSearchLayout() {
        ViewUtils.visible(mBack);
        ViewUtils.visible(mSearchBtn);
        if (!TextUtils.isEmpty(mFilter)) {
            ViewUtils.visible(mCleanBtn);
            // The text is set on a later pass of the view's queue, after onCreate returns; the
            // cursor goes to the end, so for a keyword "abc" the selection is at index 3.
            mSearchFilterView.post(new Runnable() {
                @Override
                public void run() {
                    mSearchFilterView.setText(mFilter);
                    mSearchFilterView.setSelection(mFilter.length());
                }
            });
        }
        mSearchFilterView.setHint("\u641c\u7d22\u8f66\u53cb\u3001\u7fa4\u7ec4\u3001\u516c\u4f17\u53f7");
        mSearchFilterView.requestFocus();
        // Only afterTextChanged does any work; the other two callbacks are left empty.
        mSearchFilterView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box hides the clear button and drops the keyword; typing new text
                // only shows the button and does not change mFilter until the search button is
                // pressed.
                if (s == null || s.length() == 0) {
                    ViewUtils.gone(mCleanBtn);
                    mFilter = null;
                } else {
                    ViewUtils.visible(mCleanBtn);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewUtils.hideSoftInput(mActivity);
    }

    /**
     * A null Editable counts as empty text; empty text returns without a request, so the results
     * already shown stay in place.
     */
    @OnClick(R.id.search_btn)
    void searchData() {
        String filterStr = mSearchFilterView.getText() == null ? "" : mSearchFilterView.getText().toString();
        if (TextUtils.isEmpty(filterStr)) {
            return;
        }
        mFilter = filterStr;
        refreshData();
        ViewUtils.hideSoftInput(mActivity);
    }

    /**
     * Setting empty text fires afterTextChanged, which hides the clear button and sets mFilter to
     * null.
     */
    @OnClick(R.id.edit_clear_btn)
    void clearData() {
        mSearchFilterView.setText("");
    }

    /**
     * Closes the screen and also hides the soft keyboard.
     */
    @OnClick(R.id.search_back)
    void backUp() {
        finish();
        ViewUtils.hideSoftInput(mActivity);
    }

    private void initRecycler() {
        mAdapter = new SearchAllAdapter(mContext);
        mRecycleView.setAdapter(mAdapter);
        // Pull-to-refresh is disabled, so the list never starts a refresh by a pull; searches come
        // only from onCreate, the search button and the tip module.
        mRecycleView.setMode(PullToRefreshBase.Mode.DISABLED);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycleView.addItemDecoration(new DividerItemDecoration(mContext));
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll of the list hides the soft keyboard.
                ViewUtils.hideSoftInput(mActivity);
            }
        });
    }

    /**
     * Shows the loading state and clears the stored data before each request, so results from an
     * earlier keyword are not mixed in.
     */
    private void refreshData() {
        mViewTipModule.showLodingState();
        mSearchAllData.clearAll();
        DiscoveryWebService.SearchType[] searchTypes = new DiscoveryWebService.SearchType[]{
                DiscoveryWebService.SearchType.CARLOOPER, DiscoveryWebService.SearchType.GROUP,
                DiscoveryWebService.SearchType.PUBLIC_ACCOUNT};
        // The request covers three result types in one call; the keyword, page and page size come
        // from fields, and the three empty strings are passed as given.
        DiscoveryWebService.getInstance()
                .searchDiscovery(true, mFilter, searchTypes, "", "", "", mPage, PAGE_SIZE,
                new MyAppServerTaskCallback<SearchDiscoveryTask.QueryParams, SearchDiscoveryTask.BodyJO, SearchDiscoveryTask.ResJO>() {
                    @Override
                    public void onSuccess(SearchDiscoveryTask.QueryParams requestParams, SearchDiscoveryTask.BodyJO requestBody, SearchDiscoveryTask.ResJO responseJO) {
                        // The success state is set first and is then replaced by the no-data tip
                        // when the response has no result.
                        mViewTipModule.showSuccessState();
                        if (responseJO == null || responseJO.result == null) {
                            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry,
                                    getResources().getString(R.string.empty_data_suggest15));
                            return;
                        }
                        // A converted result that is non-null with size 0 shows the no-data tip;
                        // otherwise the list is shown, the empty layout hidden, and the adapter
                        // gets the keyword together with the data.
                        SearchAllData searchAllData = responseJO.result.revertData();
                        if (searchAllData != null && searchAllData.size() == 0) {
                            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry,
                                    getResources().getString(R.string.empty_data_suggest15));
                        } else {
                            ViewUtils.visible(mRecycleView);
                            ViewUtils.gone(mEmptyLayout);
                            mAdapter.setData(mFilter, searchAllData);
                        }
                    }

                    @Override
                    public void onFailure(SearchDiscoveryTask.QueryParams requestParams, SearchDiscoveryTask.BodyJO requestBody, SearchDiscoveryTask.ResJO errorResponseJO) {
                        // The two fail codes tell apart a server failure response ("1001") from a
                        // thrown error ("1002").
                        mViewTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable e) {
                        mViewTipModule.showFailState("1002");
                    }

                    // Lets the callback check whether this activity can still take the response;
                    // it answers false once isDestroyedCompat reports the activity destroyed.
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }
}

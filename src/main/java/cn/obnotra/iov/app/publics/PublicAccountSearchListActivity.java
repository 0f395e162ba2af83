/*
 * Screen that searches public accounts by keyword and shows the matches in a paged, pull-up list.
 * The query comes from the intent or from the search button and is stored in mSearchContent.
 * loadDatas, the tip-module retry callbacks and the pull-up listener all lead into requestDatas.
 * requestDatas sends the query, the condition fragment's distance, type and sort indices, and a
 * page number to the discovery web service. Its callback fills mPublicList, pushes it to the
 * adapter and moves mPages forward. Two ViewTipModule instances show loading, empty and failure
 * states: one for fresh searches over the main layout, one for paging over the list layout.
 */
package cn.obnotra.iov.app.publics;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.carloopers.data.SearchAllData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.PublicColumResJo;
import cn.obnotra.iov.app.webapi.task.SearchDiscoveryTask;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class PublicAccountSearchListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    /**
     * Number of results asked for in each request.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * First page number. Every fresh search starts from it, and mPages is reset to it.
     */
    private static final int REQUEST_PAGE_INDEX = 1;

    @InjectView(R.id.search_input)
    EditText mEditText;

    @InjectView(R.id.edit_clear_btn)
    ImageButton mClearBtn;

    @InjectView(R.id.search_btn)
    TextView mConfirmBtn;

    @InjectView(R.id.search_back)
    TextView mBack;

    @InjectView(R.id.activity_main_layout)
    RelativeLayout mMainLayout;

    @InjectView(R.id.activity_data_layout)
    RelativeLayout mDataLayout;

    @InjectView(R.id.activity_list_main_layout)
    RelativeLayout mListMainLayout;

    @InjectView(R.id.activity_list_layout)
    RelativeLayout mListLayout;

    @InjectView(R.id.public_account_listview)
    PullToRefreshListView mListView;

    private ArrayList<PublicColumResJo> mPublicList;
    private String mSearchContent;
    private PublicAccountSearchListAdapter mAdapter;
    /**
     * Next page to request. It starts at 1, goes up only after a page that returned results, and
     * is sent by pull-up requests. For example, a first load asks for page 1, gets results and
     * sets this to 2, so the next pull-up asks for page 2.
     */
    private int mPages = 1;

    /**
     * Supplies the distance, type and sort indices for every request, and its expanded state
     * decides what the back key does.
     */
    private PublicConditionListFragment mPublicConditionListFragment;

    /**
     * Tip module over mMainLayout and mDataLayout, used for fresh searches. It is created in
     * initView.
     */
    ViewTipModule mViewTipModule1;
    /**
     * Tip module over the list layouts, used for paging. It is created lazily by setViewModule on
     * the first pull-up.
     */
    ViewTipModule mViewTipModule2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_account_search_list_activity);
        // Views must be bound before initView, because initView uses every injected field.
        ButterKnife.inject(mActivity);
        getIntentData();
        initView();
        // A query passed in the intent starts a search at once with the keyboard hidden. Without
        // one, the keyboard is shown so the user can type.
        if (MyTextUtils.isNotEmpty(mSearchContent)) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            // Setting the text and moving the cursor to its end are posted, so they run after the
            // current setup instead of inside it.
            mEditText.post(new Runnable() {
                @Override
                public void run() {
                    mEditText.setText(mSearchContent);
                    mEditText.setSelection(mSearchContent.length());
                }
            });
            loadDatas(mViewTipModule1);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        // Returns a one-element array holding this page's statistics id.
        return new String[]{"1130002"};
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Reads the query that an opening screen may have put in the intent. onCreate then decides
        // from it whether to search immediately.
        mSearchContent = IntentExtra.getSearchContent(intent);
    }

    private void initView() {
        mEditText.setHint(R.string.public_account_search);
        // The data layout starts hidden. The back and search controls are shown for this screen.
        ViewUtils.gone(mDataLayout);
        ViewUtils.visible(mConfirmBtn, mBack);
        mEditText.requestFocus();

        // The condition fragment is looked up from the layout. Every request reads its indices, so
        // it must be present in public_account_search_list_activity.
        mPublicConditionListFragment = (PublicConditionListFragment) getFragmentManager().findFragmentById(R.id.public_condition_fragment);
        // Only pulling up from the end is enabled, which is how the next page is loaded. Pull-down
        // does nothing.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPublicList = new ArrayList<>();
        // The adapter copies this list into its own. Later changes to mPublicList reach the screen
        // only when setData is called.
        mAdapter = new PublicAccountSearchListAdapter(mActivity, mPublicList, mSearchContent);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A query that is blank after trimming hides the clear button and disables the
                // search button. Any other text shows the button and enables search.
                if (MyTextUtils.isEmpty(s.toString().trim())) {
                    ViewUtils.gone(mClearBtn);
                    mConfirmBtn.setEnabled(false);
                } else {
                    ViewUtils.visible(mClearBtn);
                    mConfirmBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no results yet there is no next page to fetch, so the pull-up only ends the
                // refresh animation.
                if (mPublicList == null || mPublicList.size() < 1) {
                    mListView.onRefreshComplete();
                    return;
                }

                // Creates the paging tip module if needed, so it exists before it is passed to
                // requestDatas.
                setViewModule();
                // Appends page mPages to the current results. Passing false keeps the existing
                // items and the current pull mode.
                requestDatas(false, mViewTipModule2,
                        mPublicConditionListFragment.getDistanceIndex(), mPublicConditionListFragment.getTypeIndex(),
                        mPublicConditionListFragment.getSortIndex(), mPages);
            }
        });

        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list hides the keyboard. Returning false lets the list still handle
                // the touch for scrolling and item clicks.
                hideInput();
                return false;
            }
        });

        mViewTipModule1 = new ViewTipModule(mActivity, mMainLayout, mDataLayout, false, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                // When this module asks for data, page 1 is requested again as a fresh load that
                // replaces the list.
                requestDatas(true, mViewTipModule1,
                        mPublicConditionListFragment.getDistanceIndex(), mPublicConditionListFragment.getTypeIndex(),
                        mPublicConditionListFragment.getSortIndex(), REQUEST_PAGE_INDEX);
            }
        });
    }

    public void hideInput() {
        ViewUtils.hideSoftInput(mActivity);
    }

    public void setViewModule() {
        if (mViewTipModule2 == null) {
            mViewTipModule2 = new ViewTipModule(mActivity, mListMainLayout, mListLayout, false, new ViewTipModule.Callback() {
                @Override
                public void getData() {
                    // A retry from the paging module restarts from page 1, so after a successful
                    // reload the next pull-up asks for page 2.
                    mPages = REQUEST_PAGE_INDEX;
                    requestDatas(true, mViewTipModule2,
                            mPublicConditionListFragment.getDistanceIndex(), mPublicConditionListFragment.getTypeIndex(),
                            mPublicConditionListFragment.getSortIndex(), REQUEST_PAGE_INDEX);
                }
            });
        }
    }

    @OnClick(R.id.edit_clear_btn)
    void setClearBtnOnClick() {
        // Emptying the field also fires the text watcher, which hides this button and disables
        // search.
        mEditText.setText("");
    }

    @OnClick(R.id.search_btn)
    void setConfirmOnClick() {
        StatisticsUtils.onEvent(mActivity, "friend_public_search");
        // The trimmed text becomes the query that requestDatas sends and that the adapter
        // highlights. Blank input starts no search.
        mSearchContent = mEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(mSearchContent)) {
            // Only the activity's list is emptied here. The adapter keeps showing its own copy
            // until the next setData call.
            removeListData();
            loadDatas(mViewTipModule1);
            hideInput();
        }
    }

    @OnClick(R.id.search_back)
    void onBack() {
        finish();
    }

    /**
     * Starts a fresh search. It resets the page to 1, puts the given module into its loading state
     * and requests page 1 as a first load.
     */
    public void loadDatas(final ViewTipModule viewTipModule) {
        mPages = REQUEST_PAGE_INDEX;
        viewTipModule.showLodingState();
        requestDatas(true, viewTipModule, mPublicConditionListFragment.getDistanceIndex(),
                mPublicConditionListFragment.getTypeIndex(), mPublicConditionListFragment.getSortIndex(), mPages);
    }

    /**
     * Sends one search request. isFirst marks a load that replaces the list instead of appending
     * to it. viewTipModule is the module that shows the outcome.
     */
    private void requestDatas(boolean isFirst, final ViewTipModule viewTipModule, String distance,
                              String ptype, String sort, int page) {
        // A first load turns pulling up back on, since an earlier empty page may have switched it
        // off.
        if (isFirst) {
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
        // Writes the active query back into the field with the cursor at its end, so the field
        // matches what is being searched. mSearchContent must not be null here.
        mEditText.setText(mSearchContent);
        mEditText.setSelection(mSearchContent.length());

        // Only public accounts are searched. All other result types are left out.
        DiscoveryWebService.SearchType[] types = new DiscoveryWebService.SearchType[]{DiscoveryWebService.SearchType.PUBLIC_ACCOUNT};
        DiscoveryWebService.getInstance().searchDiscovery(true, mSearchContent, types, sort, distance, ptype, page, PAGE_SIZE,
                new MyAppServerTaskCallback<SearchDiscoveryTask.QueryParams, SearchDiscoveryTask.BodyJO, SearchDiscoveryTask.ResJO>() {
                    @Override
                    public void onSuccess(SearchDiscoveryTask.QueryParams requestParams,
                                          SearchDiscoveryTask.BodyJO requestBody,
                                          SearchDiscoveryTask.ResJO resJO) {
                        // The module is set to success and the refresh animation ends before the
                        // body is checked. An empty or missing body then switches the module to
                        // its no-data state.
                        viewTipModule.showSuccessState();
                        mListView.onRefreshComplete();
                        if (resJO != null && resJO.result != null) {
                            final SearchAllData data = resJO.result.revertData();
                            if (data == null) {
                                viewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry,
                                        getString(R.string.empty_data_suggest15));
                            } else {
                                // A first page replaces the old results. A later page is added
                                // after them.
                                if (isFirst) {
                                    mPublicList.clear();
                                }

                                // A non-empty page is appended, the adapter receives the whole
                                // list with the current query for highlighting, and the page
                                // counter moves forward. For example, with 20 items loaded, page 2
                                // adding 20 more gives the adapter 40 and sets mPages to 3.
                                if (!data.mPublicInfoList.isEmpty()) {
                                    mPublicList.addAll(data.mPublicInfoList);
                                    mAdapter.setData(mPublicList, mSearchContent);
                                    mPages++;
                                } else if (isFirst) {
                                    viewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry,
                                            getString(R.string.empty_data_suggest15));
                                } else {
                                    // An empty later page means the results are used up, so
                                    // pulling up is switched off until the next first load.
                                    mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                                }
                            }
                        } else {
                            viewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry,
                                    getString(R.string.empty_data_suggest15));
                        }
                    }

                    @Override
                    public void onFailure(SearchDiscoveryTask.QueryParams requestParams,
                                          SearchDiscoveryTask.BodyJO requestBody,
                                          SearchDiscoveryTask.ResJO resJO) {
                        // Both failure paths end the refresh animation. They use different codes,
                        // 1001 for a failure response and 1002 for a thrown error, so the two
                        // cases can be told apart.
                        mListView.onRefreshComplete();
                        viewTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable cause) {
                        mListView.onRefreshComplete();
                        viewTipModule.showFailState("1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Results are accepted only while isDestroyedCompat returns false.
                        return !isDestroyedCompat();
                    }
                }
        );
    }

    public void removeListData() {
        // Empties the activity's result list only. Callers that need the screen to change must
        // also push the list to the adapter.
        if (mPublicList.size() > 0) {
            mPublicList.clear();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StatisticsUtils.onEvent(mActivity, "friend_public_result");
        // The row is read through the parent view, so the position is resolved by the adapter the
        // list actually uses.
        PublicColumResJo item = (PublicColumResJo) parent.getItemAtPosition(position);
        // Opens the detail screen for the tapped account, passing its id and name along with this
        // page's statistics info.
        ActivityNav.publicAccount().startPublicDetailActivity(mActivity, item.id, item.name, mPageInfo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the condition panel is expanded, the back key only collapses it and the event is
        // consumed. Otherwise back behaves as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && mPublicConditionListFragment != null && mPublicConditionListFragment.isExpended()) {
            mPublicConditionListFragment.setHideView();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

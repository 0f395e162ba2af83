/*
 * Shows a list of search results, page by page, for a query and a result kind (contacts, group
 * chats or public accounts) read from the launching intent. onCreate binds the views, reads the
 * intent, sets up the list and the search box, then starts the first load. Each edit of the box
 * restarts the search from page one, and pulling from the end of the list loads the next page.
 * Loads run on a GetDataTask, whose onPostExecute merges the results into mData and hands them to
 * the adapter. mIsDataOnUpdating and mNeedUpdateDataAfterThisUpdate keep at most one task running
 * and fold requests made during a load into a single follow-up load.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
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
import cn.obnotra.iov.app.data.content.CircleInfoForSearch;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.mainmenu.search.SearchContactsUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;

/**
 * 搜索结果页
 */
public class SearchResultActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener {
    // 每一页的搜索结果数目
    private static final int PAGE_SIZE = 20;
    /**
     * Holds the current query, trimmed on each edit and set to empty when the box is cleared.
     */
    String mSearchString;
    /**
     * Selects which kind of results to load by matching the three tags below; any other value
     * yields an empty result list.
     */
    String mSearchTag;
    ContactSearchResultAdapter mAdapter;
    // tag标签
    public static final String CONTACT_RESULT = "contact_result";
    public static final String GROUP_RESULT = "group_result";
    public static final String PUBLIC_ACCOUNT_RESULT = "public_account_result";

    @InjectView(R.id.contact_search_result_list)
    PullToRefreshRecyclerView mSearchResultList;
    /**
     * Holds the rows shown by the adapter; a fresh load replaces them and a load-more extends
     * them.
     */
    ArrayList<Object> mData = new ArrayList<>();
    // 0: 重新加载, 1: 上拉加载更多
    private int mRefreshMode;

    // 更新数据标记
    private boolean mIsDataOnUpdating;
    /**
     * Set when a load is requested while another is running, so the finished task starts exactly
     * one more load.
     */
    private boolean mNeedUpdateDataAfterThisUpdate;
    private GetDataTask mGetDataTask;
    @InjectView(R.id.search_input)
    EditText mSearchEt;
    @InjectView(R.id.edit_clear_btn)
    ImageButton mCleanBtn;
    //当前页
    private int mPageIndex = 1;
    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;
    /**
     * Switches mMainLayout between the list and an empty-data tip; it is created last in init.
     */
    private ViewTipModule mViewTipModule;
    @InjectView(R.id.cancel)
    TextView mCancelTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        ButterKnife.inject(this);
        // The query and tag must be read before init, which puts the query in the box and hands it
        // to the adapter.
        getIntentData();
        init();
        // A fresh load (mode 0) from page 1 fills the list with the first results.
        mRefreshMode = 0;
        mPageIndex = 1;
        updateContactList();
    }

    private void init() {
        ViewUtils.visible(mCancelTv);
        // The text is set before the watcher is added below, so this initial query does not fire a
        // search and never reaches mViewTipModule, which is only created at the end of init.
        mSearchEt.setText(mSearchString);
        // Only pulling from the end is allowed, and that pull requests the next page.
        mSearchResultList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mSearchResultList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ContactSearchResultAdapter(mActivity, mData, mSearchString);
        mSearchResultList.setAdapter(mAdapter);
        mSearchResultList.setOnRefreshListener(this);
        // Returning false lets the list still handle the touch, so it keeps scrolling while the
        // keyboard is hidden.
        mSearchResultList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeInputMethod();
                return false;
            }
        });
        mSearchResultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                closeInputMethod();
            }
        });

        ViewUtils.visible(mCleanBtn);
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit resets to a fresh load of page 1, even one that leaves the trimmed
                // text unchanged.
                String search = s.toString().trim();
                mRefreshMode = 0;
                mPageIndex = 1;
                // An empty query cancels any load and shows an empty list with load-more disabled,
                // instead of searching.
                if (MyTextUtils.isEmpty(search)) {
                    ViewUtils.gone(mCleanBtn);
                    cancelUpdateData();
                    mSearchString = "";
                    mData.clear();
                    mAdapter.setData(mData, "");
                    mSearchResultList.setMode(PullToRefreshBase.Mode.DISABLED);
                    mViewTipModule.showSuccessState();
                } else {
                    ViewUtils.visible(mCleanBtn);
                    mSearchString = search;
                    // Cancelling first clears the running flag, so updateContactList starts a new
                    // task at once instead of queuing behind the old query.
                    cancelUpdateData();
                    updateContactList();

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mSearchResultList, null);
    }


    private void getIntentData() {
        Intent intent = getIntent();
        mSearchString = IntentExtra.getSearchContent(intent);
        mSearchTag = IntentExtra.getSearchTag(intent);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
            // Switches to load-more mode; mPageIndex already points at the next page because each
            // successful load advanced it.
            mRefreshMode = 1;
            updateContactList();
    }

    /**
     * 更新当前列表
     */
    private void updateContactList() {
        // Only one task runs at a time. A request made during a load just sets the follow-up flag,
        // and several such requests collapse into one follow-up.
        if (!mIsDataOnUpdating) {
            mIsDataOnUpdating = true;
            mGetDataTask = new GetDataTask();
            mGetDataTask.execute();
        } else {
            mNeedUpdateDataAfterThisUpdate = true;
        }
    }

    /**
     * A cancelled AsyncTask does not reach onPostExecute, so the flags are reset here; otherwise
     * mIsDataOnUpdating would stay true and block every later load.
     */
    private void cancelUpdateData() {
        if (mGetDataTask != null) {
            mGetDataTask.cancel(true);
        }
        mIsDataOnUpdating = false;
        mNeedUpdateDataAfterThisUpdate = false;
    }

    private class GetDataTask extends AsyncTask<Void, Void, ArrayList<Object>> {
        /**
         * Runs off the main thread and reads mSearchTag, mSearchString and mPageIndex as they are
         * at that moment. Contacts are fetched one page at a time, while group and public-account
         * matches come back as a whole list that onPostExecute then pages through.
         */
        @Override
        protected ArrayList<Object> doInBackground(Void... params) {
            ArrayList<Object> data = new ArrayList<>();
            if(CONTACT_RESULT.equals(mSearchTag)){
                if(!(mSearchString.isEmpty())) {
                    // The offset is (mPageIndex - 1) * PAGE_SIZE; for page 3 it is 40, which
                    // fetches rows 40 to 59.
                    ArrayList<ContactForSearch> contactForSearchArrayList = getAppHelper().getContactData().
                            getContactsSearchResult(getUserId_2(),mSearchString,mPageIndex == 1 ? 0 : (mPageIndex - 1) * PAGE_SIZE,PAGE_SIZE);
                    data.addAll(contactForSearchArrayList);
                }
            }else if(GROUP_RESULT.equals(mSearchTag)){
                ArrayList<CircleInfoForSearch> circleInfoForSearchArrayList = getAppHelper().getContactData().
                        getGroupDataForSearch(getUserId_2());
                ArrayList<ContactForSearch> savedCircle = SearchContactsUtils.searchCirclesData(mSearchString, circleInfoForSearchArrayList);
                data.addAll(savedCircle);
            }else if(PUBLIC_ACCOUNT_RESULT.equals(mSearchTag)){
                ArrayList<PublicInfo> ContactForSearchArrayList = getAppHelper().getContactData()
                        .getPublicAccountDataForSearch(getUserId_2());
                ArrayList<ContactForSearch> searchedPublicAccountList = SearchContactsUtils
                        .searchPublicAccountData(mSearchString, ContactForSearchArrayList);
                data.addAll(searchedPublicAccountList);
            }
            return data;
        }

        /**
         * Runs on the main thread. It ends the pull animation and re-enables pull-from-end, then
         * decides from the result whether more loads remain.
         */
        @Override
        protected void onPostExecute(ArrayList<Object> result) {
            mViewTipModule.showSuccessState();
            mSearchResultList.onRefreshComplete();
            mSearchResultList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            if(CONTACT_RESULT.equals(mSearchTag)) {
                // A non-empty page is stored and advances mPageIndex. An empty one ends paging,
                // and only on a fresh load does it show the no-data tip.
                if (!result.isEmpty()) {

                    if (mRefreshMode == 0) {
                        mData.clear();
                        mData.addAll(result);
                    } else if (mRefreshMode == 1) {
                        // oldSize is the index of the first new row, so the list scrolls to where
                        // the appended page begins.
                        int oldSize = mData.size();
                        mData.addAll(result);
                        mSearchResultList.scrollToPosition(oldSize);
                    }
                    mAdapter.setData(mData, mSearchString);
                    mPageIndex++;
                } else {
                    if (mRefreshMode == 0) {
                        mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry,
                                getResources().getString(R.string.empty_data_suggest1));
                    }
                    mSearchResultList.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }else{
                // Here result holds every match, so each page is cut from it by index.
                if (!result.isEmpty()) {
                    // With at most one page of matches, all of them are shown and load-more stops.
                    if(result.size() <= PAGE_SIZE){
                        mSearchResultList.setMode(PullToRefreshBase.Mode.DISABLED);
                        mData.clear();
                        mData.addAll(result);
                    }else {
                        if (mRefreshMode == 0) {
                            mData.clear();
                            mData.addAll(result.subList(0, PAGE_SIZE));
                        } else if (mRefreshMode == 1) {
                            // Example with 45 matches: the fresh load shows rows 0 to 19 and sets
                            // mPageIndex to 2. The first load-more finds 45 > 40, appends rows 20
                            // to 39 and sets it to 3. The next finds 45 <= 60, so it shows all 45
                            // and disables load-more.
                            if (result.size() <= mPageIndex * PAGE_SIZE) {
                                int oldSize = mData.size();
                                mData.clear();
                                mData.addAll(result);
                                mSearchResultList.scrollToPosition(oldSize);
                                mSearchResultList.setMode(PullToRefreshBase.Mode.DISABLED);
                            } else {
                                int oldSize = mData.size();
                                mData.addAll(result.subList((mPageIndex - 1) * PAGE_SIZE, mPageIndex * PAGE_SIZE));
                                mSearchResultList.scrollToPosition(oldSize);
                            }
                        }
                    }
                    mAdapter.setData(mData, mSearchString);
                    mPageIndex++;
                } else {
                    if (mRefreshMode == 0) {
                        mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry,
                                getResources().getString(R.string.empty_data_suggest1));
                    }
                    mSearchResultList.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }
            // Cleared only after the list is updated, so a queued request starts a new task with
            // the latest query and page.
            mIsDataOnUpdating = false;
            if (mNeedUpdateDataAfterThisUpdate) {
                mNeedUpdateDataAfterThisUpdate = false;
                updateContactList();
            }
        }
    }

    @OnClick(R.id.cancel)
    void onCancelClick() {
        Intent intent = getIntent();
        // Returns the intent that started this screen as the result, with RESULT_OK.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any running load when the screen is left; the cancelled task will not touch the
        // list.
        cancelUpdateData();
    }

    public void closeInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }

    @OnClick(R.id.edit_clear_btn)
    public void onCleanBtn() {
        // Clearing the box fires the watcher's empty branch, which hides this button, stops
        // loading and empties the list.
        mSearchEt.setText("");
    }

}

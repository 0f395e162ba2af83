/*
 * Shows the user's friends as a list split into alphabet sections, with a search mode that pages
 * results from local contact data. GetDataTask loads contacts and keeps those of contactType 1. It
 * then interleaves contactType 3 letter header rows and hands the rows and the letter-to-position
 * map to ContactListAdapter. mIsDataOnUpdating and mNeedUpdateDataAfterThisUpdate merge reload
 * requests that arrive during a load into one follow-up load. Typing text hides the friend list
 * and runs GetSearchDataTask, which fills SearchFriendAdapter page by page; pulling from the end
 * of the results asks for the next page through onRefresh.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetFriendsListTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetFriendsListTask;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.QuickAlphabeticBar;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

public class FriendListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener, PullToRefreshBase.OnRefreshListener {
    /**
     * Height in dp that is subtracted from the data view's measured height before the result is
     * passed to the adapter in onPostExecute.
     */
    private final int HEAD_HEIGHT = 129;
    /**
     * 1-based page of search results to fetch next. It is reset to 1 on every text change and
     * incremented after each non-empty page.
     */
    private int mPageIndex = 1;
    /**
     * 0 replaces the search results with the fetched page and 1 appends to them; onTextChanged
     * sets 0 and onRefresh sets 1.
     */
    private int mRefreshMode;
    private GetDataTask mGetDataTask;
    /**
     * True while a GetDataTask is in flight. updateContactList checks it so that only one load
     * runs at a time.
     */
    private boolean mIsDataOnUpdating;
    /**
     * Set when a reload is requested during a load, so that onPostExecute starts exactly one more
     * load once the current one finishes.
     */
    private boolean mNeedUpdateDataAfterThisUpdate;
    private static final int PAGE_SIZE = 20;

    @InjectView(R.id.header_layout)
    CommonHeaderView mCommonHeaderView;
    @InjectView(R.id.menu_right_friend_list)
    ListView mListView;
    @InjectView(R.id.quick_alphabetic_bar)
    QuickAlphabeticBar mAlphabeticBar;
    @InjectView(R.id.quick_alphabetic_tv)
    TextView mAlphabeticTv;
    private ContactListAdapter mContactListAdapter;
    /**
     * Maps each section letter, or "#", to the position of its header row in mPeldenoContacts. The
     * alphabet bar uses it to jump to that row.
     */
    private LinkedHashMap<String, Integer> alphaIndexer = new LinkedHashMap<>();
    /**
     * Last list loaded by GetDataTask. onCreate passes it as the task's input while it is still
     * empty, so that first pass yields no rows. The real load then comes from the reload that
     * onStart requests.
     */
    private ArrayList<PeldenoContact> sContactListCache = new ArrayList<>();
    /**
     * Rows given to ContactListAdapter: the friends, with a contactType 3 header row placed before
     * each new section.
     */
    private ArrayList<PeldenoContact> mPeldenoContacts = new ArrayList<>();
    /**
     * Only the contacts whose contactType is 1. Its size is the count shown in the footer.
     */
    private ArrayList<PeldenoContact> mFriendList = new ArrayList<>();

    private TextView friendNumberTv;
    @InjectView(R.id.search_friend_result)
    PullToRefreshRecyclerView mSearchRecyclerView;
    private SearchFriendAdapter mSearchFriendAdapter;
    @InjectView(R.id.search_layout)
    SearchLayout mSearchLayout;
    @InjectView(R.id.search_input)
    EditText mEditText;
    @InjectView(R.id.common_search_layout)
    LinearLayout mInputSearchLayout;
    @InjectView(R.id.edit_clear_btn)
    ImageButton mSearchClear;
    @InjectView(R.id.cancel)
    TextView mCancel;
    @InjectView(R.id.friend_view)
    ViewGroup mDataView;

    private GetSearchDataTask mGetSearchDataTask;
    /**
     * Search pages accumulated so far, as shown in SearchFriendAdapter.
     */
    private ArrayList<ContactForSearch> mSearchList = new ArrayList<>();
    /**
     * Current query. GetSearchDataTask reads it when it runs in the background, so a page fetched
     * after further typing uses the newer text.
     */
    private String mSearchStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_list_layout);
        bindHeaderView();
        ButterKnife.inject(this);
        setHeaderTitle(getString(R.string.friend));
        setPageInfoStatic();
        setRightIcon(R.drawable.public_acount_head_add_btn_selector);
        setLeftTitle();
        // The flag is set before the first task starts. As a result, the updateContactList call
        // from onStart is deferred until this load completes instead of starting a second task.
        mIsDataOnUpdating = true;
        mGetDataTask = new GetDataTask();
        mGetDataTask.execute(sContactListCache);
        initView();
    }

    private void initView() {
        // The head view holds the new-friends and phone-contacts buttons, and the footer shows the
        // friend count. Both are added before setAdapter. Their clicks go to onClick, and
        // onItemClick skips their rows.
        View headView = LayoutInflater.from(mActivity).inflate(R.layout.friend_list_head_view, null);
        LinearLayout newFriendBtn = (LinearLayout) headView.findViewById(R.id.new_friends_btn);
        LinearLayout mobileBtn = (LinearLayout) headView.findViewById(R.id.mobile_contact_add_btn);
        newFriendBtn.setOnClickListener(this);
        mobileBtn.setOnClickListener(this);
        mListView.addHeaderView(headView);
        View footLayout = LayoutInflater.from(mActivity).inflate(R.layout.friend_number_layout, null);
        friendNumberTv = (TextView) footLayout.findViewById(R.id.menu_right_friend_number_tv);
        mListView.addFooterView(footLayout);
        mContactListAdapter = new ContactListAdapter(mActivity, mAlphabeticBar);
        mListView.setAdapter(mContactListAdapter);
        mListView.setOnItemClickListener(this);
        // Results can be pulled only from the end, and that pull calls onRefresh to load the next
        // page.
        mSearchRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSearchFriendAdapter = new SearchFriendAdapter(mActivity);
        mSearchRecyclerView.setAdapter(mSearchFriendAdapter);
        mSearchRecyclerView.setOnRefreshListener(this);
        mAlphabeticBar.setWidget(mListView, mAlphabeticTv);
        ViewUtils.visible(mAlphabeticBar);
        // Tapping the search layout hides the header and opens the search input through
        // showHeader(false).
        mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
            @Override
            public void searchClick() {
                showHeader(false);
            }
        });
        // Touching or scrolling the results hides the keyboard. Returning false leaves the touch
        // for the list itself to handle.
        mSearchRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeInputMethod();
                return false;
            }
        });
        mSearchRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                closeInputMethod();
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit restarts the search at page 1 in replace mode. A non-empty query swaps
                // the friend list for the result list and starts a search. Clearing the text swaps
                // back without a search, and the old results stay in the adapter.
                mRefreshMode = 0;
                mPageIndex = 1;
                if (MyTextUtils.isNotEmpty(s)) {
                    mSearchStr = s.toString();
                    ViewUtils.visible(mSearchRecyclerView, mSearchClear);
                    ViewUtils.gone(mDataView);
                    updateSearchData();
                } else {
                    ViewUtils.visible(mDataView);
                    ViewUtils.gone(mSearchRecyclerView, mSearchClear);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onStart() {
        // The list is reloaded from local data on every start, and again once getFriendsList
        // succeeds. acceptResp and the isDestroyedCompat check drop the response if the activity
        // has been destroyed.
        super.onStart();
        updateContactList();
        UserWebService.getInstance().getFriendsList(true, new GetFriendsListTaskCallback() {
            @Override
            public void onSuccess(GetFriendsListTask.QueryParams queryParams, Void bodyParams,
                    GetFriendsListTask.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);
                if (!isDestroyedCompat()) {
                    updateContactList();
                }
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 搜索状态下按返回键先恢复标题栏
        if (keyCode == KeyEvent.KEYCODE_BACK && !ViewUtils.isVisible(mCommonHeaderView)) {
            // A hidden header marks search mode, so Back leaves search and consumes the key
            // instead of closing the activity.
            showHeader(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelAsyncTask();
    }

    /***
     * 若正在取数据，则在数据取回后重新取数据，否则直接重新取数据
     */
    private void updateContactList() {
        // The old task is cancelled only when no load is marked as running, for example after
        // cancelAsyncTask cleared the flag. The new task runs without arguments, so it reads
        // contacts from the contact data rather than from the cache.
        if (!mIsDataOnUpdating) {
            mIsDataOnUpdating = true;
            if (mGetDataTask != null) {
                mGetDataTask.cancel(true);
            }
            mGetDataTask = new GetDataTask();
            mGetDataTask.execute();
        } else {
            mNeedUpdateDataAfterThisUpdate = true;
        }
    }

    private void updateSearchData() {
        // Only the newest search task is kept. Cancelling the previous one stops its onPostExecute
        // from running, because AsyncTask calls onCancelled instead after a cancel.
        if (mGetSearchDataTask != null) {
            mGetSearchDataTask.cancel(true);
        }
        mGetSearchDataTask = new GetSearchDataTask();
        mGetSearchDataTask.execute();
    }

    /**
     * Builds the sectioned friend rows off the main thread and publishes them in onPostExecute.
     * Given a list argument it works on a copy of that list; without one it queries the contact
     * data for the current user.
     */
    private class GetDataTask extends AsyncTask<ArrayList<PeldenoContact>, Void, ArrayList<PeldenoContact>> {
        @Override
        protected ArrayList<PeldenoContact> doInBackground(ArrayList<PeldenoContact>... params) {
            long time1 = System.currentTimeMillis();
            // Both lists are emptied first because the task fills these activity fields in place
            // and returns mPeldenoContacts itself.
            mFriendList.clear();
            mPeldenoContacts.clear();
            try {
                ArrayList<PeldenoContact> contactList;
                if (params != null && params.length > 0) {
                    contactList = new ArrayList<>(params[0]);
                } else {
                    contactList = getAppHelper().getContactData().getPeldenoContactList(getUserId_2());
                }

                sContactListCache = contactList;

                long time2 = System.currentTimeMillis();
                Log.i("ContactActivity", "获取联系人列表=" + (time2 - time1));
                // Sorting happens before the friend filter, so mFriendList and the rows built from
                // it keep the sorted order.
                ListSortUtils.sort(contactList, new PeldenoContact.DisplayNamePinyinComparator(),
                        new PeldenoContact.ContactTypeSegmentor());
                long time3 = System.currentTimeMillis();
                Log.i("ContactActivity", "排序联系人列表时间=" + (time3 - time2));

                // 筛选出好友
                for (int i = 0; i < contactList.size(); i++) {
                    PeldenoContact member = contactList.get(i);
                    if (member.contactType == 1) {
                        mFriendList.add(member);
                    }
                }

                // A header row is added the first time a letter appears. Letters that pass
                // checkCharacterIndex get their own section, and all other letters share one "#"
                // section that is created once. A failing letter seen after "#" exists adds no
                // header, so that friend sits under whichever header comes before it.
                alphaIndexer.clear();
                for (int i = 0; i < mFriendList.size(); i++) {
                    PeldenoContact bean = mFriendList.get(i);
                    boolean isTeShuChar = true;
                    if (bean.contactType == 1) {
                        String letter = PingYinUtil.converterToFirstSpell(bean.getContactListDisplayName())
                                .toUpperCase(Locale.ENGLISH);
                        if (!alphaIndexer.containsKey(letter)) {
                            if (MyRegExUtils.checkCharacterIndex(letter)) {
                                PeldenoContact letterBean = new PeldenoContact();
                                letterBean.friendRemark = letter;
                                letterBean.contactType = 3;
                                alphaIndexer.put(letter, i);
                                mPeldenoContacts.add(letterBean);
                            } else if (isTeShuChar && !alphaIndexer.containsKey("#")) {
                                PeldenoContact letterBean = new PeldenoContact();
                                letterBean.friendRemark = "#";
                                letterBean.contactType = 3;
                                alphaIndexer.put("#", i);
                                mPeldenoContacts.add(letterBean);
                            }
                        }
                    }
                    mPeldenoContacts.add(bean);
                }
                // The first pass stored positions in mFriendList. Positions are rebuilt here
                // against mPeldenoContacts, which also holds the header rows. For example, with
                // friends A1, A2, B1 the list is [A, A1, A2, B, B1], giving A→0 and B→3.
                alphaIndexer.clear();
                for (int i = 0; i < mPeldenoContacts.size(); i++) {
                    PeldenoContact bean = mPeldenoContacts.get(i);
                    if (bean != null && 3 == bean.contactType) {
                        alphaIndexer.put(bean.friendRemark, i);
                    }
                }
                Log.i("ContactActivity", "============ alphaIndexer=" + alphaIndexer);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }

            return mPeldenoContacts;
        }

        @Override
        protected void onPostExecute(ArrayList<PeldenoContact> peldenoContacts) {
            if (mContactListAdapter != null) {
                // The empty height is the data view's measured height minus HEAD_HEIGHT in pixels.
                // For example, at a density of 2.0, 129 dp is 258 px, so a 1000 px view gives 742.
                // An unmeasured view gives a negative value.
                int height = mDataView.getMeasuredHeight();
                int emptyHeight = height - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEAD_HEIGHT, getResources().getDisplayMetrics());
                Log.e("getemptyHeight", emptyHeight + "");
                mContactListAdapter.setData(peldenoContacts, alphaIndexer, emptyHeight);
            }

            if (!isFinishing() && friendNumberTv != null && sContactListCache != null) {
                // The count uses mFriendList, which holds no header rows.
                friendNumberTv.setText("共" + String.valueOf(mFriendList.size()) + "个好友");
                // peldenoContacts also counts letter header rows, but it is empty only when there
                // are no friends.
                if (sContactListCache != null && peldenoContacts.size() > 0) {
                    ViewUtils.visible(friendNumberTv);
                } else {
                    ViewUtils.gone(friendNumberTv);
                }
            }
            // The flag is cleared before the pending reload so that updateContactList starts a new
            // task instead of deferring the request again.
            mIsDataOnUpdating = false;
            if (mNeedUpdateDataAfterThisUpdate) {
                mNeedUpdateDataAfterThisUpdate = false;
                updateContactList();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StatisticsUtils.onEvent(mActivity, "friend_contact_list");
        // getItemAtPosition accounts for the header and footer views. Those rows do not hold a
        // PeldenoContact, so the instanceof check skips them.
        Object dataObject = parent.getItemAtPosition(position);
        if (dataObject instanceof PeldenoContact) {
            PeldenoContact entity = (PeldenoContact) dataObject;
            ActivityNav.user().startFriendHomeNotFromPublic(mActivity, entity.contactId, entity.getContactListDisplayName(),
                    mPageInfo, -1);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons in the list's head view register this listener.
        switch (v.getId()) {
            case R.id.mobile_contact_add_btn:
                PeldenoStatsCommonAgent.onEvent(mActivity, "210102");
                boolean isAuthority = SharedPreferencesUtils.isAuthoritySyncContact(mActivity);
                // Without a stored authorization a dialog appears first. The authorization is
                // saved and the phone-contact screen opened only when the chosen button is
                // BUTTON_NEGATIVE; any other choice just dismisses the dialog.
                if (!isAuthority) {
                    DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.start_phone_list_match),
                            String.format(getString(R.string.check_who_use_peldeno), getString(R.string.app_name_inside)),
                            "否", "是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                                        SharedPreferencesUtils.setAuthoritySyncContact(mActivity);
                                        ActivityNav.user().startMobileContact(mActivity, true, getPageInfo());
                                    }
                                }
                            });
                } else {
                    ActivityNav.user().startMobileContact(mActivity, true, getPageInfo());
                }
                break;
            case R.id.new_friends_btn:
                PeldenoStatsCommonAgent.onEvent(mActivity, "210101");
                ActivityNav.user().startFriendRequest(mActivity, mPageInfo);
                break;
        }
    }

    /**
     * Fetches one page of up to PAGE_SIZE results for mSearchStr from local contact data. An empty
     * query returns an empty list.
     */
    private class GetSearchDataTask extends AsyncTask<ArrayList<ContactForSearch>, Void, ArrayList<ContactForSearch>> {
        @Override
        protected ArrayList<ContactForSearch> doInBackground(ArrayList<ContactForSearch>... params) {
            ArrayList<ContactForSearch> contacts = new ArrayList<>();
            if (MyTextUtils.isNotEmpty(mSearchStr)) {
                contacts.addAll(getAppHelper().getContactData()
                        .getContactsSearchResult(
                                getUserId_2(),
                                mSearchStr,
                                mPageIndex == 1 ? 0 : (mPageIndex - 1) * PAGE_SIZE,
                                PAGE_SIZE));
            }
            return contacts;
        }

        @Override
        protected void onPostExecute(ArrayList<ContactForSearch> contactForSearches) {
            // The pull indicator is stopped and pulling re-enabled before the page is applied. An
            // empty page disables pulling again below.
            mSearchRecyclerView.onRefreshComplete();
            mSearchRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            if (!contactForSearches.isEmpty()) {
                // A non-empty page replaces or appends according to mRefreshMode and then advances
                // the page. In append mode the list scrolls to the first new item: with 20 results
                // shown, it scrolls to position 20.
                if (mRefreshMode == 0) {
                    mSearchList.clear();
                    mSearchList.addAll(contactForSearches);
                } else if (mRefreshMode == 1) {
                    int scrollIndex = mSearchList.size();
                    mSearchList.addAll(contactForSearches);
                    mSearchRecyclerView.scrollToPosition(scrollIndex);
                }
                if (mSearchFriendAdapter != null) {
                    mSearchFriendAdapter.setData(mSearchList, mSearchStr);
                }
                mPageIndex++;
            } else {
                // An empty page turns pulling off. In replace mode it also empties the adapter so
                // no results show; in append mode the pages already shown stay.
                if (mSearchFriendAdapter != null && mRefreshMode == 0) {
                    mSearchFriendAdapter.setData(contactForSearches, mSearchStr);
                }
                mSearchRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Append mode fetches the current mPageIndex, which the last non-empty page has already
        // advanced.
        mRefreshMode = 1;
        updateSearchData();
    }

    /**
     * 取消正在执行的AsyncTask
     */
    private void cancelAsyncTask() {
        if (mGetDataTask != null) {
            mGetDataTask.cancel(true);
        }
        if (mGetSearchDataTask != null) {
            mGetSearchDataTask.cancel(true);
        }
        // The flags are reset along with the cancels, so no deferred reload is left pending.
        mIsDataOnUpdating = false;
        mNeedUpdateDataAfterThisUpdate = false;
    }

    @OnClick(R.id.header_right_icon)
    void showMoreSelect() {
        ActivityNav.user().startAddFriend(mActivity, mPageInfo, false);
    }

    @OnClick(R.id.edit_clear_btn)
    public void onCleanBtn() {
        // Clearing the text fires onTextChanged, which hides the results and shows the friend list
        // again.
        mEditText.setText("");
    }

    @OnClick(R.id.cancel)
    void onClickCancel() {
        showHeader(true);
    }

    private void showHeader(boolean isShow) {
        // Showing the header leaves search mode: the text is cleared, which hides the results
        // through onTextChanged, and the keyboard is closed. Hiding it enters search mode with the
        // input focused and the keyboard open.
        if (isShow) {
            mEditText.setText("");
            ViewUtils.visible(mDataView);
            closeInputMethod();
            ViewUtils.visible(mCommonHeaderView, mSearchLayout);
            ViewUtils.gone(mCancel, mInputSearchLayout);
        } else {
            ViewUtils.gone(mCommonHeaderView, mSearchLayout);
            ViewUtils.visible(mCancel, mInputSearchLayout);
            mEditText.requestFocus();
            ViewUtils.openSoftInput(mActivity, mEditText);
        }
    }

    private void closeInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }
}

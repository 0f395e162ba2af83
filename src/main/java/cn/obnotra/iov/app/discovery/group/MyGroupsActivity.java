/*
 * Shows the groups the user belongs to, reloaded from GroupWebService on every resume, with an
 * in-page search that filters a local copy by group name or number. showHeader swaps the normal
 * header and search entry for an input bar, and the back key or cancel text swaps them back. The
 * text watcher switches between the full ListView and the search RecyclerView as the query becomes
 * non-empty or empty. The header's right icon opens a lazily built action dialog that leads to
 * finding or creating a group. Tapping a row opens that group's chat, and touching either list
 * hides the keyboard.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupListTask;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the full list's item-click listener, which opens a chat, and as the touch listener of
 * both lists, which hides the keyboard.
 */
public class MyGroupsActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnTouchListener {

    @InjectView(R.id.mygroups_list)
    ListView mListView;
    @InjectView(R.id.search_groups_result)
    RecyclerView mSearchResult;
    @InjectView(R.id.edit_clear_btn)
    ImageButton mBtnClear;
    @InjectView(R.id.search_input)
    EditText mEditText;
    @InjectView(R.id.search_group_main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.search_group_data_layout)
    RelativeLayout mDataLayout;
    @InjectView(R.id.cancel)
    TextView mCancelBtn;
    @InjectView(R.id.header_layout)
    CommonHeaderView mCommonHeaderView;
    @InjectView(R.id.search_layout)
    SearchLayout mSearchLayout;
    @InjectView(R.id.common_search_layout)
    LinearLayout mInputSearchLayout;

    private CommonActionDialog mActionDialog;
    private SearchMyGroupAdapter mSearchAdapter;
    private MyGroupsAdapter mAdapter;
    private ViewTipModule mViewTipModule;
    /**
     * Passed to ListSortUtils.sort with a fresh Items when a response arrives.
     */
    private GetGroupListTask.ResJO.Items comparator = new GetGroupListTask.ResJO.Items();

    /**
     * Replaced by each successful response's item list, so it refers to that list, not a copy.
     */
    private ArrayList<GetGroupListTask.ResJO.Items> mList = new ArrayList<>();
    /**
     * Separate copy of the sorted items that the search filter scans; it is cleared and refilled
     * on every successful load.
     */
    private ArrayList<GetGroupListTask.ResJO.Items> searchList = new ArrayList<>();
    /**
     * Filled only when the dialog is first created, so its two labels are not added twice.
     */
    private List<ActionDialogAdapter.FontColor> mFontColors = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before injection so the injected ids exist; setViewTipModule
        // needs the injected layouts, and initView must create the adapters before onResume's
        // first load uses them.
        setContentView(R.layout.mygroups_activity);
        bindHeaderView();
        ButterKnife.inject(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.group));
        setPageInfoStatic();
        setRightIcon(R.drawable.friend_home_more_btn);
        setViewTipModule();
        initView();

    }

    /**
     * Emptying the text triggers the text watcher, which hides the search results and shows the
     * full list again; the search adapter is then reset as well.
     */
    @OnClick(R.id.edit_clear_btn)
    void setClearBtnOnClick() {
        mEditText.setText("");
        ViewUtils.gone(mBtnClear);
        mSearchAdapter.setDate(null, "");
    }

    @OnClick(R.id.cancel)
    void onCancel() {
        cancel();
    }

    @OnClick(R.id.header_right_icon)
    void showMoreSelect() {
        PeldenoStatsCommonAgent.onEvent(mActivity,"240401");
        // The dialog, its labels and its listener are built once, on the first tap, and reused on
        // later taps.
        if (mActionDialog == null) {
            mActionDialog = new CommonActionDialog(mActivity);
            mFontColors.add(new ActionDialogAdapter.FontColor("查找群组"));
            mFontColors.add(new ActionDialogAdapter.FontColor("创建群组"));
            mActionDialog.addDialogContent(mFontColors);
            mActionDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    mActionDialog.dismiss();
                    // Positions follow the order in which the labels were added to mFontColors: 0
                    // is the first entry, 1 the second.
                    switch (position) {
                        case 0://查找群组
                            ActivityNavDiscovery.getInstance().startDiscoveryResultActivity(mActivity, "", "more_group_result", getPageInfo());
                            break;
                        case 1://创建群组
                            PeldenoStatsCommonAgent.onEvent(mActivity,"150112");
                            StatisticsUtils.onEvent(mActivity, "me_group_newbuilt");
                            ActivityNavDiscovery.getInstance().startCreateGroupActivity(mActivity, mPageInfo, getPageFrom());
                            break;
                    }
                }
            });
        }
        mActionDialog.show();
    }

    /**
     * Derives the origin passed to the create-group screen from the intent's PageInfo. It returns
     * 0 unless there is a PageInfo with a non-zero static title and a non-null title. In that case
     * it returns 1 if the title equals main_tab_five_title, 2 if it equals linkman, and 0
     * otherwise.
     */
    public int getPageFrom() {
        int from = 0;
        PageInfo pageInfo = IntentExtra.getPageInfo(getIntent());
        if (pageInfo != null) {
            if (!(pageInfo.getStaticTitle() == 0)) {
                if (pageInfo.getTitle() != null) {
                    String title = pageInfo.getTitle();
                    if (getString(R.string.main_tab_five_title).equals(title)) {
                        from = 1;
                    } else if (getString(R.string.linkman).equals(title)){
                        from = 2;
                    }
                }
            }
        }
        return from;
    }

    /**
     * Leaves search mode: hides the keyboard, clears the query so the watcher restores the full
     * list, and brings the normal header back.
     */
    public void cancel() {
        ViewUtils.hideSoftInput(mActivity);
        mEditText.setText("");
        showHeader(true);
    }

    /**
     * true restores the header and search entry and hides the input bar; false shows the input bar
     * with the cancel text, focuses the field and opens the keyboard.
     */
    public void showHeader(boolean isShow) {
        if (isShow) {
            ViewUtils.visible(mCommonHeaderView, mSearchLayout);
            ViewUtils.gone(mInputSearchLayout, mCancelBtn);
        } else {
            ViewUtils.gone(mCommonHeaderView, mSearchLayout);
            ViewUtils.visible(mInputSearchLayout, mCancelBtn);
            mEditText.requestFocus();
            ViewUtils.openSoftInput(mActivity, mEditText);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hidden header means search mode is on, so back only leaves search and consumes the key
        // instead of finishing the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && !ViewUtils.isVisible(mCommonHeaderView)) {
            cancel();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Runs from onResume and from the tip module's retry callback.
     */
    private void getDataList() {
        GroupWebService.getInstance().getMyGroupsList(true, new MyAppServerGetTaskCallback<GetGroupListTask.QueryParams, GetGroupListTask.ResJO>() {
            @Override
            public boolean acceptResp() {
                // Drops responses that arrive after the activity is destroyed, so the callbacks
                // below never touch released views.
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(GetGroupListTask.QueryParams queryParams, Void requestJO, GetGroupListTask.ResJO resJO) {
                mViewTipModule.showSuccessState();
                // the previous response may have left no list behind
                if (mList != null) {
                    mList.clear();
                }
                searchList.clear();
                // The sort must come before the copy into searchList and before setDate. Search
                // results then keep the sorted order, and the adapter's role headers depend on the
                // order it receives.
                mList = resJO.result.items;
                if (mList != null && mList.size() > 0) {
                    ListSortUtils.sort(mList, comparator, new GetGroupListTask.ResJO.Items());
                    searchList.addAll(mList);
                    mAdapter.setDate(mList);
                } else {
                    // With no items, the tip module shows an empty state; its first button opens
                    // group creation and its second opens the group search results.
                    mViewTipModule.showSuccessStatusWithTwoCommonButton(R.drawable.tip_no_data_sweat, null,
                            "还没有加入任何群组", null, null,
                            "创建群组", "查找群组", new ViewTipModule.BtnClickCommonCallback() {
                                @Override
                                public void commonBtnClick1() {
                                    PeldenoStatsCommonAgent.onEvent(mActivity,"240402");
                                    ActivityNavDiscovery.getInstance().startCreateGroupActivity(mActivity, mPageInfo, getPageFrom());
                                }

                                @Override
                                public void commonBtnClick2() {
                                    PeldenoStatsCommonAgent.onEvent(mActivity,"240403");
                                    ActivityNavDiscovery.getInstance().startDiscoveryResultActivity(mActivity, "", "more_group_result", getPageInfo());
                                }
                            });
                }
            }


            @Override
            public void onFailure(GetGroupListTask.QueryParams queryParams, Void requestJO, GetGroupListTask.ResJO responseJO) {
                // A failed response shows a failure toast and a fail state, and an exception shows
                // an error toast and a different fail code, so both paths end in the tip module's
                // fail view.
                ToastUtils.showFailure(mActivity, responseJO);
                mViewTipModule.showFailState("1001");
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showError(mActivity);
                mViewTipModule.showFailState("1002");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from group creation, search
        // or chat.
        getDataList();
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mBlockDialog = new BlockDialog(mActivity);
        mAdapter = new MyGroupsAdapter(mActivity);
        mListView.setAdapter(mAdapter);
        mSearchAdapter = new SearchMyGroupAdapter(mActivity);

        mSearchResult.setLayoutManager(manager);
        mSearchResult.setAdapter(mSearchAdapter);

        mListView.setOnItemClickListener(this);
        // Both lists hide the keyboard on touch, so scrolling results while typing dismisses it.
        mListView.setOnTouchListener(this);
        mSearchResult.setOnTouchListener(this);
        mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
            @Override
            public void searchClick() {
                showHeader(false);
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Reads the field rather than the callback's sequence and trims it, so a query of
                // only spaces counts as empty and shows the full list.
                String searchTxt = mEditText.getText().toString().trim();
                if (MyTextUtils.isNotEmpty(searchTxt)) {
                    ViewUtils.visible(mBtnClear, mSearchResult);
                    ViewUtils.gone(mListView);
                    // Each keystroke rebuilds the result list from searchList and hands the query
                    // along with it.
                    mSearchAdapter.setDate(getContactData(searchTxt), searchTxt);
                } else {
                    ViewUtils.gone(mSearchResult, mBtnClear);
                    ViewUtils.visible(mListView);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void setViewTipModule() {
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getDataList();
            }
        });
    }

    /**
     * Scans searchList and keeps each item whose gname, or else whose gnumber, contains the input.
     * The else-if adds an item once even when both fields match. An empty searchList, such as
     * before the first load, yields an empty list.
     */
    private ArrayList<GetGroupListTask.ResJO.Items> getContactData(String inputContent) {
        ArrayList<GetGroupListTask.ResJO.Items> contacts = new ArrayList<>();
        if (searchList.size() > 0) {
            for (GetGroupListTask.ResJO.Items item : searchList) {
                if (StringSearchUtils.matchByContain(item.gname, inputContent, true)) {
                    contacts.add(item);
                } else if (StringSearchUtils.matchByContain(item.gnumber, inputContent, true)) {
                    contacts.add(item);
                }
            }
        }
        return contacts;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the clicked view's own adapter, and a blank gid opens no chat.
        GetGroupListTask.ResJO.Items info = (GetGroupListTask.ResJO.Items) parent.getItemAtPosition(position);
        if (!MyTextUtils.isBlank(info.gid)) {
            ActivityNav.chat().startCircleChat(mActivity, info.gid, "6", null);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewUtils.hideSoftInput(mActivity);
        // Returning false lets the list still handle the touch for scrolling and clicks.
        return false;
    }
}

/*
 * Shows the user's circles from GroupWebService in a list with a name search box, and either
 * returns a picked circle or opens its chat. An intent flag read in onCreate selects the mode. In
 * selection mode the fetched circles go through removeTeamContacts, which asks for team status and
 * keeps only circles whose team has ended; otherwise all fetched circles are shown. Both requests
 * report into ViewTipModule, whose retry callback re-runs the fetch, and listResult holds the
 * unfiltered circles that the text watcher filters into the adapter. The search area switches
 * between a collapsed SearchLayout with the header and an expanded input with a cancel button.
 */
package cn.obnotra.iov.app.home.team;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import cn.obnotra.iov.app.mainmenu.FocusCirclesListAdapter;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.FinishChooseFriendActivityEvent;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupListTask;
import cn.obnotra.iov.app.webapi.task.GroupTeamStatusTask;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class FocusCirclesForTeamActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @InjectView(R.id.list_circles)
    ListView listCircle;
    @InjectView(R.id.circle_main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.circle_data_layout)
    LinearLayout mDataLayout;
    @InjectView(R.id.search_input)
    EditText mEditText;
    @InjectView(R.id.search_layout)
    SearchLayout mSearchLayout;
    @InjectView(R.id.common_search_layout)
    LinearLayout mInputSearchLayout;
    @InjectView(R.id.header_layout)
    CommonHeaderView mCommonHeaderView;
    @InjectView(R.id.edit_clear_btn)
    ImageButton mClearBtn;
    @InjectView(R.id.cancel)
    TextView mCancelTv;

    private FocusCirclesListAdapter adapter;
    private ViewTipModule mViewTipModule;
    /**
     * True when the caller wants a circle picked and returned; it decides both the filtering after
     * the fetch and what a tap does.
     */
    private boolean mIsSelectCircle;
    /**
     * Unfiltered circles for the current mode; search results are derived from it and never
     * written back into it.
     */
    private ArrayList<GetGroupListTask.ResJO.Items> listResult
            = new ArrayList<GetGroupListTask.ResJO.Items>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus_circles);
        bindHeaderView();
        // Injection follows setContentView because the views are found in the layout just set.
        // getIntentData precedes initView so the mode flag is set before the fetch starts.
        ButterKnife.inject(mActivity);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mIsSelectCircle = IntentExtra.getIsSelectCircle(intent);
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.circle));
        setPageInfoStatic();

        listCircle.setOnItemClickListener(this);
        adapter = new FocusCirclesListAdapter(mActivity);
        listCircle.setAdapter(adapter);
        // The fetch starts before mViewTipModule is assigned in the next statement, and its
        // callbacks use that field, so they depend on being delivered after initView returns.
        getFocusCirclesList();
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getFocusCirclesList();
            }
        });

        listCircle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputMethod();
                // Returning false leaves the touch unconsumed, so scrolling and item clicks still
                // work while the keyboard is hidden.
                return false;
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering always starts from the full listResult, so shortening the query
                // re-filters the whole list rather than the previous result. Empty text shows
                // everything and hides the clear button.
                String searchTxt = mEditText.getText().toString().trim();
                if (MyTextUtils.isEmpty(searchTxt)) {
                    adapter.setData(listResult, searchTxt);
                    ViewUtils.gone(mClearBtn);
                } else {
                    ViewUtils.visible(mClearBtn);
                    adapter.setData(getContactData(searchTxt, listResult), searchTxt);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus hides the header and shows cancel; losing focus changes
                // nothing, and onCancelBtn is what restores the collapsed state.
                if (hasFocus) {
                    showHeader(false);
                    ViewUtils.visible(mCancelTv);
                }
            }
        });

        mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
            @Override
            public void searchClick() {
                // Expands the search: hides the header and the collapsed SearchLayout, shows the
                // input and cancel, then focuses the field and opens the keyboard for it.
                showHeader(false);
                ViewUtils.visible(mCancelTv, mInputSearchLayout);
                ViewUtils.gone(mSearchLayout);
                mEditText.requestFocus();
                ViewUtils.openSoftInput(mActivity, mEditText);
            }
        });
    }

    /**
     * 根据输入内容过滤圈子列表
     *
     * @param inputContent 输入内容
     * @param list         圈子列表
     */
    private ArrayList<GetGroupListTask.ResJO.Items> getContactData(String inputContent, ArrayList<GetGroupListTask.ResJO.Items> list) {
        // Returns a new list of the items whose gname matches inputContent, in their original
        // order. An empty source gives an empty list, and the source is not changed.
        ArrayList<GetGroupListTask.ResJO.Items> searchList = new ArrayList<GetGroupListTask.ResJO.Items>();
        if (list.size() > 0) {
            for (GetGroupListTask.ResJO.Items contact : list) {
                if (StringSearchUtils.matchByContain(contact.gname, inputContent, true)) {
                    searchList.add(contact);
                }
            }
        }
        return searchList;
    }

    private void getFocusCirclesList() {
        GroupWebService.getInstance().getMyGroupsList(true,
                new MyAppServerGetTaskCallback<GetGroupListTask.QueryParams, GetGroupListTask.ResJO>() {

                    @Override
                    public void onSuccess(GetGroupListTask.QueryParams queryParams,
                                          Void aVoid, final GetGroupListTask.ResJO resJO) {
                        // A null result or an empty item list shows the no-data state in both
                        // modes.
                        if (resJO.result != null && resJO.result.items.size() > 0) {
                            // In selection mode the success state and the list are set later by
                            // the status request, not here.
                            if (mIsSelectCircle) {// 选择圈子时需要过滤
                                removeTeamContacts(resJO.result.items);
                            } else {
                                mViewTipModule.showSuccessState();
                                // Clearing before adding keeps a retry from duplicating circles.
                                listResult.clear();
                                listResult.addAll(resJO.result.items);
                                adapter.setData(listResult, null);
                            }
                        } else {
                            mViewTipModule.showNoDataState(getString(R.string.get_focus_circle));
                        }
                    }

                    @Override
                    public void onFailure(GetGroupListTask.QueryParams queryParams,
                                          Void aVoid, final GetGroupListTask.ResJO resJO) {
                        // The failure and error paths pass different fixed codes to the tip module
                        // and also show a toast.
                        mViewTipModule.showFailState("1001");
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showError(mActivity);
                        mViewTipModule.showFailState("1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Reports whether a response is still wanted: false once the activity is
                        // destroyed, so its views are not touched after that.
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * 只保留车队已经结束的圈子
     */
    private void removeTeamContacts(final ArrayList<GetGroupListTask.ResJO.Items> list) {
        // Collects the non-null gids so their team status is asked in one request; a circle
        // without a gid can never be kept.
        ArrayList<String> mGids = new ArrayList<String>();
        for (GetGroupListTask.ResJO.Items circle : list) {
            if (circle.gid != null) {
                mGids.add(circle.gid);
            }
        }

        if (mGids != null && mGids.size() > 0) {
            GroupWebService.getInstance()
                    .getGroupTeamStatus(true, mGids, new MyAppServerTaskCallback<GroupTeamStatusTask.QueryParams, GroupTeamStatusTask.BodyJO, GroupTeamStatusTask.ResJO>() {

                        @Override
                        public void onSuccess(GroupTeamStatusTask.QueryParams queryParams, GroupTeamStatusTask.BodyJO bodyJO, GroupTeamStatusTask.ResJO resJO) {
                            // The success state is shown whether or not any circle qualifies.
                            mViewTipModule.showSuccessState();
                            if (resJO.result != null && resJO.result.gids.size() > 0) {
                                for (GroupTeamStatusTask.ResJO.Result.GroupStatusInfo mInfo : resJO.result.gids) {
                                    if (mInfo != null) {
                                        // end is in seconds and is scaled to milliseconds in long
                                        // arithmetic before it is compared with the clock. For
                                        // example, end 1700000000 becomes 1700000000000 ms, and
                                        // the circle is kept only if that moment has passed.
                                        if ((mInfo.end * 1000L) < System.currentTimeMillis()) {
                                            // Each ended status entry is matched by gid against
                                            // every fetched circle, and the matching circles are
                                            // appended to listResult.
                                            for (GetGroupListTask.ResJO.Items data : list) {
                                                if (mInfo.gid.equals(data.gid)) {
                                                    listResult.add(data);
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // Passing null as the search text shows the list without any query, as
                            // after the plain fetch.
                            adapter.setData(listResult, null);
                        }

                        @Override
                        public void onFailure(GroupTeamStatusTask.QueryParams queryParams, GroupTeamStatusTask.BodyJO bodyJO, GroupTeamStatusTask.ResJO resJO) {
                            mViewTipModule.showFailState("1001");
                            ToastUtils.showFailure(mActivity, resJO);
                        }

                        @Override
                        public void onError(Throwable error) {
                            mViewTipModule.showFailState("1002");
                            ToastUtils.showError(mActivity);
                        }

                        @Override
                        public boolean acceptResp() {
                            return !isDestroyedCompat();
                        }
                    });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter; anything that is not a circle item is ignored.
        Object object = parent.getItemAtPosition(position);
        if (object instanceof GetGroupListTask.ResJO.Items) {
            GetGroupListTask.ResJO.Items circleItem
                    = (GetGroupListTask.ResJO.Items) object;
            if (mIsSelectCircle) {
                //设置返回Intent
                Intent intent = getIntent();
                IntentExtra.setGroupId(intent, circleItem.gid);
                IntentExtra.setDisplayName(intent, circleItem.gname);
                IntentExtra.setGroupType(intent, String.valueOf(circleItem.gtype));
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // A circle with an empty gid is not opened, and the activity stays open.
                if (MyTextUtils.isNotEmpty(circleItem.gid)) {
                    // Opens the circle chat, then posts an event so the choose-friend activity
                    // closes, and finishes this one.
                    ActivityNav.chat().startCircleChat(mActivity, circleItem.gid, String.valueOf(circleItem.gtype), null);
                    //关闭结束当前选人的Activity
                    EventBusManager.global().post(new FinishChooseFriendActivityEvent());
                    finish();
                }
            }
        }
    }

    /**
     * Hides the keyboard only when the input method is active and a focused view with a window
     * token exists. HIDE_NOT_ALWAYS leaves the keyboard up if it was shown explicitly.
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @OnClick(R.id.edit_clear_btn)
    void setClearBtnOnClick() {
        // Clearing the text fires the text watcher, which restores the full list and hides this
        // button.
        mEditText.setText("");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard so it does not stay open when the activity leaves the foreground.
        hideInputMethod();
    }

    public void showHeader(boolean isShow) {
        if (isShow) {
            ViewUtils.visible(mCommonHeaderView);
        } else {
            ViewUtils.gone(mCommonHeaderView);
        }
    }

    public void hideInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }

    @OnClick(R.id.cancel)
    public void onCancelBtn() {
        hideInputMethod();
        // Setting empty text makes the watcher reset the list before the collapsed search UI is
        // restored.
        mEditText.setText("");
        showHeader(true);
        ViewUtils.gone(mCancelTv, mInputSearchLayout);
        ViewUtils.visible(mSearchLayout);
    }
}

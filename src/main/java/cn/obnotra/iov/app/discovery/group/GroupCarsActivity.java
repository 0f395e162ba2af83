/*
 * Shows the cars of one group as a sectioned list with a letter side index, and offers a search
 * mode over the same cars. onCreate binds the views, reads the group id from the intent and builds
 * the adapters in initDate. Each onResume calls getDateList, whose success callback sorts the
 * cars, then runs PoplulateSideview and then setCountSection to build the index and section
 * headers, and hands the results to the adapters and AssortView. Typing into the search input
 * filters searchList through getContactData and swaps the main list for the result list; cancel or
 * back restores the header. mList, verifiedList, searchList, sideIndexMap, sections and
 * sectionLastItemPositions are shared state that each successful load rebuilds.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.util.http.util.TextUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupCarsListTask;
import cn.obnotra.iov.app.widget.AssortView;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GroupCarsActivity extends BaseActivity implements View.OnTouchListener, AdapterView.OnItemClickListener {
    @InjectView(R.id.public_account_listview)
    ListView mListView;
    @InjectView(R.id.search_groupCar_result)
    ListView mSearchListView;
    @InjectView(R.id.search_input)
    EditText mSearchInput;
    @InjectView(R.id.search_layout)
    SearchLayout mSearchLayout;
    @InjectView(R.id.common_search_layout)
    LinearLayout mInputSearchLayout;
    @InjectView(R.id.edit_clear_btn)
    ImageButton mSearchClear;
    @InjectView(R.id.cancel)
    TextView mCancel;
    @InjectView(R.id.search_groupCar_main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.search_groupCar_date_layout)
    RelativeLayout mDataLayout;
    @InjectView(R.id.right_assort)
    AssortView assortView;
    @InjectView(R.id.header_layout)
    CommonHeaderView mCommonHeaderView;
    @InjectView(R.id.lin_result)
    public RelativeLayout mLinResult;
    @InjectView(R.id.lin_result_data)
    public LinearLayout mLinResultData;

    private GroupCarsAdapter mAdapter;
    private SearchGroupCarsAdapter mSearchAdapter;
    private ViewTipModule mViewTipModule;
    private ViewTipModule mResultTipModule;
    private String mGroupId;
    /**
     * Replaced by the response's own list object on each load, so the sort acts directly on it.
     */
    private ArrayList<GetGroupCarsListTask.ResJO.Items> mList = new ArrayList<GetGroupCarsListTask.ResJO.Items>();
    /**
     * Cars with isauth == 1, kept in mList order. Its indexes are used as positions in mList, and
     * the unauthorized header goes at verifiedList.size(). The rows line up only when the sort
     * puts every verified car first.
     */
    private ArrayList<GetGroupCarsListTask.ResJO.Items> verifiedList = new ArrayList<GetGroupCarsListTask.ResJO.Items>();
    /**
     * Source list for search. It is refilled from mList after each non-empty load and cleared
     * after an empty one.
     */
    private ArrayList<GetGroupCarsListTask.ResJO.Items> searchList = new ArrayList<GetGroupCarsListTask.ResJO.Items>();
    /**
     * Wraps mAdapter and inserts the header rows described by sections.
     */
    private SimpleSectionedListAdapter simpleListAdapter;
    /**
     * For each section after the first, the data position of the last item before that section's
     * header. mAdapter receives it together with the list.
     */
    ArrayList<Integer> sectionLastItemPositions = new ArrayList<Integer>();

    final ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<SimpleSectionedListAdapter.Section>();

    private GetGroupCarsListTask.ResJO.Items comparator = new GetGroupCarsListTask.ResJO.Items();
    private List<String> mAlphabets = new ArrayList<>();
    /**
     * Maps each index letter to -1 when no car starts with it, and otherwise to the car's
     * position. setCountSection later rewrites these values to list rows that count the header
     * rows. Because this is a LinkedHashMap, its iteration order decides the order of the
     * sections.
     */
    Map<String, Integer> sideIndexMap = new LinkedHashMap<String, Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groups_groupscar_activity);
        bindHeaderView();
        // Injection must follow setContentView because views are found by id in the content view.
        // setViewTipModule and initDate use the injected fields, so they come after it.
        ButterKnife.inject(this);
        setLeftTitle();
        setPageInfoStatic();
        setHeaderTitle("群组车辆");
        setRightTitle(getString(R.string.btn_add));
        setViewTipModule();
        Intent intent = getIntent();
        // May be null. startAddGroupCar checks for this before navigating.
        mGroupId = IntentExtra.getGroupId(intent);
        initDate();
        mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
            @Override
            public void searchClick() {
                showHeader(false);
                mSearchInput.requestFocus();
                ViewUtils.openSoftInput(mActivity, mSearchInput);
            }
        });
        mSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Leading and trailing spaces are trimmed first, so input of only spaces counts as
                // empty and brings back the main list.
                String content = mSearchInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    setHiddenResultView(true);
                } else {
                    setHiddenResultView(false);
                    // getContactData runs once here to test for matches and again below to fill
                    // the adapter with the same results.
                    if (getContactData(content).size() == 0) {
                        // The no-match tip appears inside the result area (mLinResult), which
                        // setHiddenResultView(false) has just made visible.
                        mResultTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_sweat, getResources().getString(R.string.empty_data_suggest15));
                    } else {
                        mResultTipModule.showSuccessState();
                        mSearchAdapter.setDateResult(getContactData(content), content);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1120005"};
    }

    private void initDate() {
        mSearchAdapter = new SearchGroupCarsAdapter(mActivity);
        mSearchListView.setAdapter(mSearchAdapter);
        mAdapter = new GroupCarsAdapter(mActivity);

        // The header layout and its two ids are what SimpleSectionedListAdapter inflates for each
        // section row.
        simpleListAdapter = new SimpleSectionedListAdapter(mActivity,
                mAdapter, R.layout.group_car_list_headview,
                R.id.group_car_header, R.id.group_car_title);
        mListView.setAdapter(simpleListAdapter);
        mListView.setOnItemClickListener(this);
        mSearchListView.setOnItemClickListener(this);
        // Both lists use this activity as their touch listener, so any touch on a list hides the
        // keyboard.
        mListView.setOnTouchListener(this);
        mSearchListView.setOnTouchListener(this);
        assortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {

            // The popup content and its TextView are inflated once per listener and reused for
            // every touch.
            View layoutView = LayoutInflater.from(mActivity).inflate(R.layout.menu_right_alert_dialog, null);

            TextView text = (TextView) layoutView
                    .findViewById(R.id.pinyin_content);

            PopupWindow popupWindow;

            public void onTouchAssortListener(String s) {

                // The value is the list row that setCountSection produced, header rows included,
                // or -1 for a letter that has no cars. Example: if A starts at data 0 and B at
                // data 2, B maps to row 3, because one header row sits above it.
                int index = sideIndexMap.get(s);
                if (index >= 0) {
                    mListView.setSelectionFromTop(index, 0);
                }
                // The popup is created and shown centered, 44dp square, only on the first move of
                // a touch; later moves just change its letter.
                if (popupWindow != null) {
                    text.setText(s);
                } else {
                    popupWindow = new PopupWindow(layoutView, ImageUtils.dip2px(mActivity, 44), ImageUtils.dip2px(mActivity, 44), false);
                    popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }

                text.setText(s);
            }

            @Override
            public void onTouchAssortUP() {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                popupWindow = null;
            }
        });
    }

    /**
     * Switches between the normal header with the search entry and the search row with its cancel
     * text.
     */
    public void showHeader(boolean show) {
        if (show) {
            ViewUtils.visible(mCommonHeaderView, mSearchLayout);
            ViewUtils.gone(mCancel, mInputSearchLayout);
        } else {
            ViewUtils.gone(mCommonHeaderView, mSearchLayout);
            ViewUtils.visible(mCancel, mInputSearchLayout);
        }
    }

    @OnClick(R.id.edit_clear_btn)
    void clerTextContent() {
        // Setting empty text fires onTextChanged, which hides the results and shows the main list
        // again.
        mSearchInput.setText("");
    }

    @OnClick(R.id.cancel)
    void onCancel() {
        cancel();
    }

    public void cancel() {
        // The text is cleared before showHeader(true), so the text watcher has already restored
        // the main list when the header returns.
        ViewUtils.hideSoftInput(mActivity);
        mSearchInput.setText("");
        showHeader(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // A hidden header means search mode is active, so back leaves search instead of closing
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && !ViewUtils.isVisible(mCommonHeaderView)) {
            cancel();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads on every resume, so returning from adding a car or from a car's details
        // refreshes it.
        getDateList();
    }

    private void getDateList() {
        GroupWebService.getInstance().getGroupCarsList(true, mGroupId, new MyAppServerGetTaskCallback<GetGroupCarsListTask.QueryParams, GetGroupCarsListTask.ResJO>() {
            @Override
            public void onSuccess(GetGroupCarsListTask.QueryParams queryParams, Void addition, GetGroupCarsListTask.ResJO resJO) {
                mList = resJO.result.items;
                if (mList != null && mList.size() > 0) {
                    mViewTipModule.showSuccessState();
                    ListSortUtils.sort(mList, comparator, new GetGroupCarsListTask.ResJO.Items());
                    // Order is required: PoplulateSideview fills sideIndexMap and mAlphabets, and
                    // setCountSection then reads and rewrites sideIndexMap.
                    PoplulateSideview();
                    setCountSection();
                    // sections must already be filled by setCountSection. toArray with a
                    // zero-length array returns a correctly sized new array.
                    simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
                    mAdapter.setDate(mList, sectionLastItemPositions);
                    searchList.clear();
                    searchList.addAll(mList);
                    assortView.setAlphabetIndex(mAlphabets.toArray(new String[mAlphabets.size()]));
                    // The group_car format string receives the total car count, verified and
                    // unauthorized together.
                    setHeaderTitle(String.format(getString(R.string.group_car), mList.size()));
                    ViewUtils.visible(assortView, mListView);
                } else {
                    searchList.clear();
                    sections.clear();
                    sectionLastItemPositions.clear();
                    simpleListAdapter.setSections(new SimpleSectionedListAdapter.Section[0]);
                    mAdapter.setDate(new ArrayList<GetGroupCarsListTask.ResJO.Items>(), sectionLastItemPositions);
                    setHeaderTitle(String.format(getString(R.string.group_car), 0));
                    ViewUtils.gone(assortView, mListView);
                    mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, "这里什么都木有~");
                }
            }

            @Override
            public void onFailure(GetGroupCarsListTask.QueryParams queryParams, Void addition, GetGroupCarsListTask.ResJO resJO) {
                ToastUtils.showFailure(mActivity, resJO);
                mViewTipModule.showFailState("1001");
            }

            @Override
            public void onError(Throwable tr) {
                ToastUtils.showError(mActivity);
                mViewTipModule.showFailState("1002");
            }

            @Override
            public boolean acceptResp() {
                // A response that arrives after the activity is destroyed is rejected. If
                // mActivity is not a BaseActivity, every response is accepted.
                return mActivity instanceof BaseActivity ? !((BaseActivity) mActivity).isDestroyedCompat() : true;
            }
        });
    }

    /**
     * Example: if the sorted verified cars give initials A, A, B, and then one that
     * checkCharacterIndex rejects, the method records A→0, B→2 and #→3, and mAlphabets becomes [A,
     * B, #].
     */
    private void PoplulateSideview() {
        verifiedList.clear();
        mAlphabets.clear();
        for (int i = 0; i < mList.size(); i++) {
            GetGroupCarsListTask.ResJO.Items items = mList.get(i);
            if (items.isauth == 1) {
                verifiedList.add(items);
            }
        }

        // On every load this sets each default letter back to -1. Letters already in the map keep
        // their place in the iteration order.
        for (String alpha : AssortView.assortDefault) {
            sideIndexMap.put(alpha, -1);
        }
        String latter = "";
        boolean isTeShuAdded = false;
        for (int i = 0; i < verifiedList.size(); i++) {
            GetGroupCarsListTask.ResJO.Items carlist = verifiedList.get(i);
            // The initial comes from cname, or from license when cname is empty. It is upper-cased
            // with Locale.ENGLISH so that the result does not depend on the device locale.
            String latter_temp = PingYinUtil.converterToFirstSpell(TextUtils.isEmpty(carlist.cname) ? carlist.license : carlist.cname).toUpperCase(Locale.ENGLISH);
            // Only a change from the previous initial starts a new entry, so a run of cars with
            // the same initial records the index of its first car.
            if (!latter_temp.equals(latter)) {
                if (MyRegExUtils.checkCharacterIndex(latter_temp)) {
                    // Removing the key before putting it moves the letter to the end of the
                    // iteration order. Found letters therefore come after the unused ones, in the
                    // order they appear.
                    sideIndexMap.remove(latter_temp);
                    sideIndexMap.put(latter_temp, i);
                    mAlphabets.add(latter_temp);
                } else {
                    // Every initial that checkCharacterIndex rejects shares one "#" entry, placed
                    // at the first such car.
                    if (!isTeShuAdded) {
                        sideIndexMap.remove("#");
                        sideIndexMap.put("#", i);
                        mAlphabets.add("#");
                        isTeShuAdded = true;
                    }

                }
                latter = latter_temp;
            }
        }
    }

    /**
     * Must run right after PoplulateSideview, because it reads and then overwrites sideIndexMap's
     * values. Example: with A→0, B→2 and #→3, it builds sections at data 0, 2 and 3 and last
     * positions [1, 2], and rewrites the map to A→0, B→3 and #→5. With 6 cars of which 4 are
     * verified, it adds an unauthorized section at 4 and last position 3.
     */
    private void setCountSection() {
        sections.clear();
        sectionLastItemPositions.clear();
        int n = 0;
        for (Map.Entry<String, Integer> entry : sideIndexMap.entrySet()) {
            // Entries still at -1 are letters with no cars, and they produce no section.
            if (entry.getValue() != null && entry.getValue() >= 0) {
                int itemPosition = entry.getValue();
                // Only the section starting at data 0 carries the verified title; the other letter
                // sections get an empty title.
                if (itemPosition == 0) {
                    sections.add(new SimpleSectionedListAdapter.Section(itemPosition, entry.getKey(), getString(R.string.group_car_verified)));
                } else {
                    sections.add(new SimpleSectionedListAdapter.Section(itemPosition, entry.getKey(), ""));
                }
                if (n > 0) {
                    sectionLastItemPositions.add(itemPosition - 1);
                }
                // shift the list position by the number of section headers above it
                entry.setValue(itemPosition + n);
                n++;
            }
        }
        if (mList.size() > verifiedList.size()) {
            // When no car is verified, this header sits at position 0 and -1 is recorded as its
            // preceding last position.
            sections.add(new SimpleSectionedListAdapter.Section(verifiedList.size(), "", mActivity.getString(R.string.group_car_unauthorized)));
            sectionLastItemPositions.add(verifiedList.size() - 1);
        }
    }

    private void setViewTipModule() {
        // The retry callback of the main tip module reloads the list. The search-result module's
        // callback does nothing, because results come from local data.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        getDateList();
                    }

                });
        mResultTipModule = new ViewTipModule(mActivity, mLinResult, mLinResultData,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                    }

                });
    }

    /**
     * true shows the main list, the side index and no clear button; false shows the result area
     * and list, and hides the main list and index.
     */
    private void setHiddenResultView(boolean hidden) {
        if (hidden) {
            ViewUtils.gone(mLinResult);
            ViewUtils.gone(mSearchListView);
            ViewUtils.visible(mListView);
            ViewUtils.gone(mSearchClear);
            ViewUtils.visible(assortView);
        } else {
            ViewUtils.visible(mLinResult);
            ViewUtils.visible(mSearchListView);
            ViewUtils.gone(mListView);
            ViewUtils.gone(assortView);
            ViewUtils.visible(mSearchClear);
        }
    }

    /**
     * A car is added once even if several fields match, because of the else-if chain. Fields are
     * tried in this order: name (or license when the name is empty), brand name, nickname, type.
     * The method returns a new list, which is empty when searchList is empty.
     */
    private ArrayList<GetGroupCarsListTask.ResJO.Items> getContactData(String content) {
        ArrayList<GetGroupCarsListTask.ResJO.Items> list = new ArrayList<>();
        if (searchList.size() > 0) {
            for (GetGroupCarsListTask.ResJO.Items carInfo : searchList) {
                if (StringSearchUtils.matchByContain(TextUtils.isEmpty(carInfo.cname) ? carInfo.license : carInfo.cname, content, true)) {
                    list.add(carInfo);
                } else if (StringSearchUtils.matchByContain(carInfo.cbrandname, content, true)) {
                    list.add(carInfo);
                } else if (StringSearchUtils.matchByContain(carInfo.nickname, content, true)) {
                    list.add(carInfo);
                } else if (StringSearchUtils.matchByContain(carInfo.ctype, content, true)) {
                    list.add(carInfo);
                }
            }
        }
        return list;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewUtils.hideSoftInput(mActivity);
        // Returning false leaves the event to the list, so scrolling and item clicks still work.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Used by both lists. Only rows whose item is an Items open the car's details.
        Object object = parent.getItemAtPosition(position);
        if (object instanceof GetGroupCarsListTask.ResJO.Items) {
            GetGroupCarsListTask.ResJO.Items item = (GetGroupCarsListTask.ResJO.Items) object;
            ActivityNav.car().startCarInfo(mActivity, getUserId_2(), item.cid, mGroupId, item.cname, item.uid, item.license, "delcar_clear_top_groupcars", mPageInfo);
        }
    }

    @OnClick(R.id.header_right_title)
    void startAddGroupCar() {
        // Without a group id, the tap neither navigates nor records the statistics event.
        if (mGroupId != null) {
            ActivityNavDiscovery.getInstance().startGroupAddCar(mActivity, mPageInfo, mGroupId);
            PeldenoStatsCommonAgent.onEvent(mActivity, "1120005001");
        }
    }
}

/*
 * Lets the user choose friends to create a new circle group or, when the intent's group type is
 * "6", choose cars to add to an existing group. The full candidate list is read once into
 * mMyContactList. updateContactList copies that list, or a search-filtered subset of it, into
 * mContactList, sorts it, and rebuilds the headers and letter positions read by the sectioned
 * adapter and the side index bar. Clicks toggle contactStatus between "2" and "3" and count
 * selections to enable confirm, and cars first pass through a permission screen. Confirm sends the
 * selected members and closes the screen on success.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.data.content.PeldenoContactForAddMember;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.callback.GetFriendsListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddCarsGroupTask;
import cn.obnotra.iov.app.webapi.task.CreateGroupTask;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.widget.AssortView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CircleAddFriendActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Passed as the caller tag when opening the car permission screen.
     */
    public static final String TAG = CircleAddFriendActivity.class.getName();

    @InjectView(R.id.search_input)
    EditText mEditInput;

    @InjectView(R.id.edit_clear_btn)
    ImageButton mClearBtn;

    @InjectView(R.id.search_linear)
    LinearLayout searchView;

    @InjectView(R.id.friend_lv)
    ListView mListView;

    @InjectView(R.id.right_assort)
    AssortView assortView;

    @InjectView(R.id.header_right_title)
    TextView confirmTxv;

    private String mCircleId;
    private String mGroupType;
    /**
     * True only when the intent's group type is "6". In this mode there is no search or index bar
     * and no sections are applied, and confirm sends an add-cars request instead of creating a
     * group.
     */
    private boolean mIsAddCar;

    /**
     * Rights returned by the permission screen, keyed by contact id and attached to type-2 members
     * on confirm. Ids with no entry yield null rights.
     */
    private Map<String, CarPermission> carPermissionMap;
    private CircleAddFriendListAdapter mAdapter;
    /**
     * Rows currently shown. The adapter holds this same instance, so updateContactList refills it
     * in place rather than replacing it.
     */
    private ArrayList<PeldenoContactForAddMember> mContactList = new ArrayList<>();
    /**
     * Full candidate list, loaded once in initView. Searches always filter from it and confirm
     * reads selections from it, so items hidden by a search stay selected and are still sent.
     */
    private ArrayList<PeldenoContactForAddMember> mMyContactList = new ArrayList<>();
    /**
     * Header rows for the sectioned adapter, rebuilt by every updateContactList. Positions are raw
     * indexes in mContactList, before headers are inserted.
     */
    final ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<SimpleSectionedListAdapter.Section>();
    /**
     * Raw index of the last item of each section that has a following section; the final section
     * gets no entry.
     */
    ArrayList<Integer> sectionLastItemPositions = new ArrayList<Integer>();

    /**
     * Count of items switched to "3" by clicks or by the permission screen. Confirm is enabled
     * while it is non-zero.
     */
    private int num;
    private SimpleSectionedListAdapter simpleListAdapter;
    /**
     * Sectioned-list position of the car whose permission screen is open, read back in
     * onActivityResult.
     */
    private int mPosition = 0;

    /**
     * Index letters that have at least one contact, in list order; these are what the side bar
     * shows.
     */
    private List<String> mAlphabets = new ArrayList<String>();
    /**
     * Maps each index letter to the sectioned-list row of its header, or -1 when no contact has
     * that letter. It is a LinkedHashMap so iteration follows insertion order, which
     * PoplulateSideview arranges to match list order.
     */
    private Map<String, Integer> sideIndexMap = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_setting_add_friend_activity);
        bindHeaderView();

        // Views must be injected before getIntentData and initView run. initView reads the fields
        // and also needs mIsAddCar, which getIntentData sets.
        ButterKnife.inject(this);
        getIntentData();
        initView();

        // Car mode applies no letter sections, so the index bar and search box are hidden.
        if (mIsAddCar) {
            assortView.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
        } else {
            // The label view is inflated once per listener. The popup is created on the first
            // touch of a drag and dropped on release.
            assortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
                PopupWindow popupWindow;
                View layoutView = LayoutInflater.from(mActivity).inflate(R.layout.menu_right_alert_dialog, null);
                TextView text = (TextView) layoutView
                        .findViewById(R.id.pinyin_content);

                @Override
                public void onTouchAssortListener(String str) {
                    // Letters with no contacts map to -1 and cause no scroll. Stored positions
                    // already count header rows, so the letter's header lands at the top.
                    int position = sideIndexMap.get(str);
                    if (position >= 0)
                        mListView.setSelectionFromTop(position, 0);

                    // While a drag continues, only the existing popup's label changes. A new drag
                    // builds a 44dp square popup centred on the window.
                    if (popupWindow != null)
                        text.setText(str);
                    else {
                        popupWindow = new PopupWindow(layoutView, ImageUtils
                                .dip2px(mActivity, 44.0F), ImageUtils
                                .dip2px(mActivity, 44.0F), false);
                        popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    }
                    text.setText(str);
                }

                @Override
                public void onTouchAssortUP() {
                    if (popupWindow != null)
                        popupWindow.dismiss();
                    // Cleared so that the next touch builds and shows a fresh popup.
                    popupWindow = null;
                }
            });
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        this.mCircleId = IntentExtra.getGroupId(intent);
        this.mGroupType = IntentExtra.getGroupType(intent);
        // Group type "6" selects car mode; any other value selects friend mode.
        this.mIsAddCar = mGroupType.equals("6");
    }

    private void initView() {
        setLeftTitle();
        if (mIsAddCar) {
            setHeaderTitle("选择车");
        } else {
            setHeaderTitle(getString(R.string.select_friend));
        }
        setPageInfoStatic();
        setRightTitle(getString(R.string.confirm));
        // Confirm starts disabled and greyed. onItemClick and onActivityResult enable it once num
        // rises above zero.
        confirmTxv.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
        confirmTxv.setEnabled(false);
        carPermissionMap = new HashMap<>();
        this.mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));
        mListView.setOnItemClickListener(this);
        // Candidates come from local contact data for this user and circle, with the car-mode flag
        // passed through.
        mMyContactList = getAppHelper().getContactData().getPeldenoContactListForAddMember(getUserId_2(), mCircleId, mIsAddCar);
        // Builds mContactList, sections and mAlphabets, which the index bar and the adapters below
        // are created from.
        updateContactList(mMyContactList);
        assortView.setAlphabetIndex(mAlphabets.toArray(new String[mAlphabets.size()]));
        mAdapter = new CircleAddFriendListAdapter(mActivity, mContactList);
        // Wraps the row adapter so that header rows appear at the section positions. Positions
        // seen by clicks therefore include these headers.
        simpleListAdapter = new SimpleSectionedListAdapter(mActivity, mAdapter, R.layout.circle_add_friend_item_header, R.id.header_tv);
        if (!mIsAddCar) {
            simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
        }
        mListView.setAdapter(simpleListAdapter);

        // Starts refreshes of the friend and car lists with their own callbacks. The list shown
        // here was already read above.
        UserWebService.getInstance().getFriendsList(true, new GetFriendsListTaskCallback());
        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());

        mEditInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {
                // Each change rebuilds from mMyContactList, so deleting characters widens the
                // results again. setSections must follow updateContactList because the headers
                // were just rebuilt. For example, typing "li" keeps only names containing "li" and
                // recomputes the letter headers for that subset.
                String key = str.toString().trim();
                if (MyTextUtils.isEmpty(key)) {
                    ViewUtils.gone(mClearBtn);
                    updateContactList(mMyContactList);
                    mAdapter.setSearchKey("", mContactList);
                    simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
                } else {
                    ViewUtils.visible(mClearBtn);
                    updateContactList(getContactData(str.toString().trim()));
                    mAdapter.setSearchKey(str.toString().trim(), mContactList);
                    simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence str, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Returns false, so the list still scrolls and receives clicks; touching it only hides the
        // keyboard.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });
    }

    @OnClick(R.id.edit_clear_btn)
    void setClearBtnOnClick() {
        // Clearing the text fires the watcher, which restores the full list and hides this button.
        mEditInput.setText("");
    }

    /**
     * Refills mContactList from list, sorts it, and rebuilds sections, sectionLastItemPositions
     * and sideIndexMap together so that they agree with each other.
     */
    private void updateContactList(ArrayList<PeldenoContactForAddMember> list) {
        mContactList.clear();
        mContactList.addAll(list);
        int carSum = 0;

        sections.clear();
        sectionLastItemPositions.clear();

        // Type-2 contacts are counted as cars. The car header below covers rows 0 to carSum-1,
        // which relies on the segmented sort placing them first.
        for (PeldenoContact peldenoContact : mContactList) {
            if (peldenoContact.contactType == 2) {
                carSum++;
            }
        }
        //对数据进行排序
        ListSortUtils.sort(mContactList, new PeldenoContact.DisplayNamePinyinComparator(), new PeldenoContact.ContactTypeSegmentor());
        // Must run after the sort, because it records the raw index where each letter's run
        // begins.
        PoplulateSideview();

        if (carSum > 0) {
            sections.add(new SimpleSectionedListAdapter.Section(0, getString(R.string.car)));
            sectionLastItemPositions.add(carSum - 1);
        }
        // offset counts the car header and c counts letter headers already placed, so each stored
        // value becomes the raw index plus the headers before it. For example, 2 cars with A at
        // raw 2 and B at raw 4 give A = 2+1+0 = 3 and B = 4+1+1 = 6. The resulting rows are: car
        // header 0, cars 1-2, A header 3, A items 4-5, B header 6.
        int offset = carSum > 0 ? 1 : 0;
        int c = 0;
        // Present letters were moved to the map's end in list order, so sections are added in
        // ascending position and each one closes the previous section at value - 1. Absent letters
        // hold -1 and are skipped.
        for (Map.Entry<String, Integer> e : sideIndexMap.entrySet()) {
            if (e.getValue() != null && e.getValue() >= 0) {
                sections.add(new SimpleSectionedListAdapter.Section(e.getValue(), e.getKey()));
                // The very first header has no earlier section to close.
                if (offset + c > 0) {
                    sectionLastItemPositions.add(e.getValue() - 1);
                }

                // shift the index to account for the section headers before it
                e.setValue(e.getValue() + offset + c);
                c++;
            }
        }
    }

    /**
     * 根据用户输入的关键词筛选联系人数据
     */
    private ArrayList<PeldenoContactForAddMember> getContactData(String key) {
        // Always filters the full list, not the current view, matching the key against each
        // display name with StringSearchUtils.matchByContain.
        ArrayList<PeldenoContactForAddMember> dataList = new ArrayList<PeldenoContactForAddMember>();
        for (PeldenoContactForAddMember krcp : mMyContactList) {
            if (StringSearchUtils.matchByContain(krcp.getContactListDisplayName(), key, true)) {
                dataList.add(krcp);
            }
        }
        return dataList;
    }

    @OnClick(R.id.header_right_title)
    public void setSettingBtn() {
        // The blocking dialog stays up until a callback dismisses it. On create-group success that
        // happens one second later, in executeRunnable.
        mBlockDialog.show();
        // Reads the full list, so selections hidden by an active search are still sent.
        Iterator<PeldenoContactForAddMember> iterator = this.mMyContactList.iterator();
        ArrayList<RequestMembers> idList = new ArrayList<RequestMembers>();
        while (iterator.hasNext()) {
            PeldenoContactForAddMember bean = iterator.next();
            if (mIsAddCar) {
                // Car mode sends only items in status "3". Friend mode also sends items in status
                // "1", which clicks never change.
                if ("3".equals(bean.contactStatus)) {
                    addMemberId(idList, bean);
                }
            } else {
                if ("3".equals(bean.contactStatus) || "1".equals(bean.contactStatus)) {
                    addMemberId(idList, bean);
                }
            }
        }

        if (mIsAddCar) {
            addGroupCar(idList);
        } else {
            PeldenoStatsCommonAgent.onEvent(mActivity, "160112");
            createGroupRequest(idList);
        }
    }

    /**
     * Each member carries its id and type. Cars (type 2) also carry the rights saved from the
     * permission screen, or null if none were stored for that id.
     */
    private void addMemberId(ArrayList<RequestMembers> idList, PeldenoContactForAddMember bean) {
        RequestMembers reqItem = new RequestMembers();
        reqItem.mid = bean.contactId;
        reqItem.mtype = bean.contactType;
        if (reqItem.mtype == 2) {
            reqItem.rights = carPermissionMap.get(bean.contactId);
        }
        idList.add(reqItem);
    }

    private void createGroupRequest(final ArrayList<RequestMembers> requestList) {
        GetGroupDetailTask.GroupInfo groupInfo = new GetGroupDetailTask.GroupInfo();
        // setSettingBtn always passes a list. When given null, members keep whatever GroupInfo
        // starts with.
        if (requestList != null) {
            groupInfo.members = requestList;
        }

        GroupWebService.getInstance().createGroup(mActivity, groupInfo, new MyAppServerTaskCallback<CreateGroupTask.QueryParams, CreateGroupTask.Body, CreateGroupTask.ResJO>() {

            @Override
            public void onSuccess(CreateGroupTask.QueryParams queryParams, CreateGroupTask.Body body, CreateGroupTask.ResJO resJO) {

                // The tip is shown only when non-blank. Opening the chat is then deferred by one
                // second in executeRunnable.
                if (MyTextUtils.isNotBlank(resJO.result.tip)) {
                    ToastUtils.showSuccess(mActivity, resJO.result.tip);
                }
                executeRunnable(resJO.result.gid, String.valueOf(resJO.result.gtype));
            }

            @Override
            public void onFailure(CreateGroupTask.QueryParams queryParams, CreateGroupTask.Body body, CreateGroupTask.ResJO resJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                setErrorView();
            }

            @Override
            public boolean acceptResp() {
                // Returns false once the activity is destroyed, so a late response is not accepted
                // for a screen that is gone.
                return !isDestroyedCompat();
            }
        });
    }

    private void addGroupCar(ArrayList<RequestMembers> requestMemberses) {
        GroupWebService.getInstance().AddCarGroup(true, mCircleId, requestMemberses,
                new MyAppServerTaskCallback<AddCarsGroupTask.QueryParams, AddCarsGroupTask.Body, AppServerResJO>() {

                    @Override
                    public void onSuccess(AddCarsGroupTask.QueryParams queryParams, AddCarsGroupTask.Body body, AppServerResJO appServerResJO) {
                        // Requests fresh group info and members for this circle; the screen closes
                        // without waiting for that request.
                        GroupWebService.getInstance().getGroupInfoAndMember(true, mCircleId, new GetGroupInfoAndMemberTaskCallback());
                        mBlockDialog.dismiss();
                        ToastUtils.showSuccess(mActivity, appServerResJO.getMsg());
                        // Unlike the create path, this finishes at once and sets no result.
                        finish();
                    }

                    @Override
                    public void onFailure(AddCarsGroupTask.QueryParams queryParams, AddCarsGroupTask.Body body,
                                          AppServerResJO appServerResJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, appServerResJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Posts the close-down one second later, on a Handler tied to the calling thread's looper. It
     * dismisses the dialog, then opens the new circle's chat in friend mode when a group id came
     * back, or sets RESULT_OK in car mode. It finishes the activity in either case.
     */
    private void executeRunnable(final String groupId, final String groupType) {
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mBlockDialog.dismiss();
                if (mIsAddCar) {
                    setResult(RESULT_OK);
                } else {
                    if (MyTextUtils.isNotEmpty(groupId)) {
                        ActivityNav.chat().startCircleChat(mActivity, groupId, groupType, null);
                    }
                }
                finish();
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Dismisses the dialog and shows the generic error toast, the same steps as the add-cars
     * onError.
     */
    private void setErrorView() {
        mBlockDialog.dismiss();
        ToastUtils.showError(mActivity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include header rows. A header yields a non-contact object, so the instanceof
        // check ignores taps on headers.
        Object dataObject = parent.getItemAtPosition(position);
        if (dataObject instanceof PeldenoContactForAddMember) {
            PeldenoContactForAddMember bean = (PeldenoContactForAddMember) dataObject;
            String checkStatus = bean.contactStatus;
            // A car in status "2" is not toggled here. The permission screen opens first, and
            // mPosition remembers the row so onActivityResult can mark it "3" when that screen
            // returns OK.
            if ("2".equals(checkStatus) && bean.contactType == 2) {
                ActivityNav.chat().startCircleCarPermission(mActivity, bean.contactId, TAG, ActivityRequestCode.REQUEST_EDIT_CAR_PERMISSION, ((BaseActivity) mActivity).getPageInfo());
                mPosition = position;
            } else {
                // Other items toggle from "2" to "3" and back, adjusting num. Items in any other
                // status ignore clicks.
                if ("2".equals(checkStatus)) {
                    bean.contactStatus = "3";
                    num += 1;
                    if (num != 0) {
                        confirmTxv.setEnabled(true);
                        confirmTxv.setTextColor(getResources().getColor(R.color.header_text));
                    }
                    simpleListAdapter.notifyDataSetChanged();
                } else {
                    if ("3".equals(checkStatus)) {
                        bean.contactStatus = "2";

                        num -= 1;
                        // Confirm is disabled and greyed again only when the count returns to
                        // zero.
                        if (num == 0) {
                            confirmTxv.setEnabled(false);
                            confirmTxv.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
                        }

                        simpleListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case ActivityRequestCode.REQUEST_EDIT_CAR_PERMISSION:
                if (resultCode == RESULT_OK) {
                    // mPosition is a sectioned-list position, so the item is read through
                    // simpleListAdapter, the same adapter the click used. A cancelled result
                    // leaves the car in "2" and stores no rights.
                    PeldenoContactForAddMember contact = (PeldenoContactForAddMember) simpleListAdapter.getItem(mPosition);
                    contact.contactStatus = "3";
                    num += 1;
                    if (num != 0) {
                        confirmTxv.setEnabled(true);
                        confirmTxv.setTextColor(getResources().getColor(R.color.header_text));
                    }
                    CarPermission carPermission = IntentExtra.getCarPermission(data);
                    // Keyed by contact id so that addMemberId can attach the rights on confirm; a
                    // repeat for the same car replaces the earlier entry.
                    carPermissionMap.put(contact.contactId, carPermission);
                    simpleListAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Resets every default index letter to -1, then scans the sorted mContactList and records the
     * raw index where each new first letter begins.
     */
    private void PoplulateSideview() {
        sideIndexMap.clear();
        mAlphabets.clear();
        for (String str : AssortView.assortDefault) {
            sideIndexMap.put(str, -1);
        }
        String latter = "";
        boolean isTeShuAdded = false;
        for (int i = 0; i < mContactList.size(); i++) {
            PeldenoContact contact = mContactList.get(i);
            // Only type-1 contacts get letters; type-2 contacts fall under the car header instead.
            if (contact.contactType == 1) {
                String latter_temp = PingYinUtil.converterToFirstSpell(
                        contact.getContactListDisplayName()).toUpperCase(
                        Locale.ENGLISH);

                // Compared with the previous contact's letter, so only the start of each run is
                // recorded.
                if (!latter_temp.equals(latter)) {
                    if (MyRegExUtils.checkCharacterIndex(latter_temp)) {
                        // Removing before put moves the letter to the end of the LinkedHashMap. A
                        // plain put on an existing key keeps its old slot and would break the
                        // list-order iteration that updateContactList needs.
                        sideIndexMap.remove(latter_temp);
                        sideIndexMap.put(latter_temp, i);
                        mAlphabets.add(latter_temp);
                    } else if (!isTeShuAdded) {
                        sideIndexMap.remove("#");
                        sideIndexMap.put("#", i);
                        isTeShuAdded = true;
                        mAlphabets.add("#");
                    }
                    latter = latter_temp;
                }
            }
        }
    }
}

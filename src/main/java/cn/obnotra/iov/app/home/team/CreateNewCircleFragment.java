/*
 * Lets the user pick friends from a contact list to form a new circle, shown inside
 * SelectCircleForTeamActivity. onActivityCreated loads contacts for the car id from the arguments,
 * sorts them by pinyin, and builds lettered list sections plus a side letter index. Typing in the
 * search box swaps the main list for a filtered, sectioned result list. Tapping a contact toggles
 * its status string, updates the person and car counts, and adds or removes its avatar in a
 * horizontal strip whose width is capped and scrolled through main-thread runnables. The confirm
 * header turns selected and status "1" contacts into TeamCreateRequest items and hands them to the
 * host's confirmation dialog.
 */
package cn.obnotra.iov.app.home.team;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.data.content.PeldenoContactForAddMember;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.bean.TeamCreateRequest;
import cn.obnotra.iov.app.widget.AssortView;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CreateNewCircleFragment extends Fragment {

    @InjectView(R.id.scroll_view)
    HorizontalScrollView mScrollView;
    @InjectView(R.id.avatar_add_layout)
    LinearLayout mAvatarAddLayout;
    @InjectView(R.id.search_input)
    EditText mEditText;
    @InjectView(R.id.search_icon)
    ImageView mSearchIconIv;
    @InjectView(R.id.activity_main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.friend_lv)
    ListView mListView;
    @InjectView(R.id.right_assort)
    AssortView mAssortView;
    @InjectView(R.id.search_layout)
    LinearLayout mSearchLayout;
    @InjectView(R.id.search_listview)
    ListView mSearchListView;
    @InjectView(R.id.header_left_title)
    TextView mBackBtn;
    @InjectView(R.id.header_right_title)
    TextView mConfirmBtn;

    /**
     * mContactList holds every loaded contact and is what onConfirmClick scans.
     * mContactListWithoutCar is the sorted subset that is displayed and searched. mSearchList is
     * refilled by searchContact and backs mSearchAdapter.
     */
    private ArrayList<PeldenoContactForAddMember> mContactList = new ArrayList<PeldenoContactForAddMember>();
    private ArrayList<PeldenoContactForAddMember> mContactListWithoutCar = new ArrayList<PeldenoContactForAddMember>();
    private ArrayList<PeldenoContactForAddMember> mSearchList = new ArrayList<PeldenoContactForAddMember>();

    private static final PeldenoContact.DisplayNamePinyinComparator sPinyinComparator =
            new PeldenoContact.DisplayNamePinyinComparator();
    private static final PeldenoContact.ContactTypeSegmentor mTypeSegmentor = new PeldenoContact.ContactTypeSegmentor();

    private Activity mActivity;
    private LayoutInflater inflater;

    private TeamAddFriendListAdapter mSearchAdapter;
    /**
     * Maps contactId to the avatar view added to mAvatarAddLayout, so a deselection can find and
     * remove that view. A repeated id replaces the stored view.
     */
    private HashMap<String, View> advatarMap = new HashMap<String, View>();
    /**
     * mPersonNum counts selected friends and mCarNum selected cars. Their sum is cached in
     * totalNum, which drives the search icon and the confirm label.
     */
    private int mPersonNum = 0;
    private int mCarNum = 0;
    private String mCarId;
    private static final int VALUE_DURATION = 100; // delay before scrolling the avatar bar to its end
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Upper bound for the avatar strip width, three quarters of the screen width, set in
     * onActivityCreated.
     */
    private int mScrollMaxWidth;
    private AppHelper mAppHelper;
    private SelectCircleForTeamActivity mCircleForTeamActivity;
    private int totalNum;
    private List<String> mAlphabets = new ArrayList<String>();
    private ArrayList<Integer> sectionLastItemPositions = new ArrayList<Integer>();

    /**
     * Stores carId under the "carId" argument key, which onCreate reads back. onConfirmClick also
     * compares contact ids against it to flag the head item.
     */
    public static CreateNewCircleFragment newInstance(String carId) {
        CreateNewCircleFragment createNewCircleFragment = new CreateNewCircleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("carId", carId);
        createNewCircleFragment.setArguments(bundle);
        return createNewCircleFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // The cast requires the host to be SelectCircleForTeamActivity; any other host throws
        // ClassCastException here.
        mCircleForTeamActivity = (SelectCircleForTeamActivity) mActivity;
        Bundle args = getArguments();
        if (args != null) {
            mCarId = args.getString("carId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching, then injects, so every @InjectView field is set before
        // onActivityCreated uses them.
        View rootView = inflater.inflate(R.layout.create_new_circle_fragment, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAppHelper = AppHelper.getInstance();
        inflater = LayoutInflater.from(mActivity);

        DisplayMetrics dm = new DisplayMetrics();
        mCircleForTeamActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Integer arithmetic: a 1080-pixel-wide screen gives 1080 - 270 = 810.
        mScrollMaxWidth = dm.widthPixels - dm.widthPixels / 4;

        // initView must run before addListener: it installs the list adapters and fills
        // sideIndexMap, which the side index listener reads.
        initView();
        addListener();
    }

    private void initView() {
        mConfirmBtn.setText(getString(R.string.confirm));
        // Starts in the disabled color; onListItemClick switches to the enabled color once
        // something is selected.
        mConfirmBtn.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
        ViewUtils.visible(mBackBtn, mConfirmBtn);

        // The header row takes list position 0, which the item click handler treats as the entry
        // for picking an existing circle.
        View headerView = mActivity.getLayoutInflater().inflate(R.layout.create_new_chat_list_headview, null);
        mListView.addHeaderView(headerView);

        mSearchAdapter = new TeamAddFriendListAdapter(mActivity, mSearchList);
        // Wraps the search adapter so section header rows are interleaved with results. sections
        // is still empty here; searchContact replaces the sections for each new key.
        searchSectionAdapter = new SimpleSectionedListAdapter(mActivity, mSearchAdapter,
                R.layout.circle_add_friend_item_header, R.id.header_tv);
        searchSectionAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
        mSearchListView.setAdapter(searchSectionAdapter);

        updateContactList();
    }

    /**
     * sections is shared with searchContact, which clears and refills it on every new search key.
     */
    private SimpleSectionedListAdapter contactSectionAdapter;
    private SimpleSectionedListAdapter searchSectionAdapter;
    private ArrayList<SimpleSectionedListAdapter.Section> sections
            = new ArrayList<SimpleSectionedListAdapter.Section>();

    private void updateContactList() {
        // Fetches contacts for this user and car. Entries of type CONTACT_TYPE_MY_CAR are then
        // left out of mContactListWithoutCar, the only list that is sorted, sectioned and
        // displayed.
        mContactList = mAppHelper.getContactData().getPeldenoContactListForAddMemberOnTeam(mAppHelper.getUserId(),
                mCarId);

        for (PeldenoContactForAddMember temp : mContactList) {
            if (temp.contactType != PeldenoContact.CONTACT_TYPE_MY_CAR) {
                mContactListWithoutCar.add(temp);
            }
        }

        int carCount = 0;
        for (PeldenoContactForAddMember temp : mContactListWithoutCar) {
            if (temp.contactType == PeldenoContact.CONTACT_TYPE_MY_CAR) {
                carCount++;
            }
        }

        // Sorting must precede PoplulateSideview, which records the first index of each initial
        // and relies on equal initials being adjacent.
        ListSortUtils.sort(mContactListWithoutCar, sPinyinComparator, mTypeSegmentor);
        PoplulateSideview();

        ArrayList<Integer> sectionLastItemPositions = new ArrayList<>();
        ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<>();

        if (carCount > 0) {
            sections.add(new SimpleSectionedListAdapter.Section(0, "车"));
            sectionLastItemPositions.add(carCount - 1);
        }

        int positionOffset = 0;
        int sectionIndex = (carCount > 0) ? 1 : 0;

        // Entries still at -1 have no contacts and are skipped. PoplulateSideview re-inserts the
        // used letters after the unused ones, in list order, so sectionIndex counts the headers
        // already placed above each letter.
        for (Map.Entry<String, Integer> entry : sideIndexMap.entrySet()) {
            if (entry.getValue() != null && entry.getValue() >= 0) {
                int itemPosition = entry.getValue();
                sections.add(new SimpleSectionedListAdapter.Section(itemPosition, entry.getKey()));

                if (sectionIndex > 0) {
                    sectionLastItemPositions.add(itemPosition - 1);
                }

                // Rewrites the value from an item index to the adapter row of that letter's
                // header, because each earlier section header shifts rows down by one. With A at
                // item 0 and B at item 3 and no car section, A stays 0 and B becomes 3 + 1 = 4.
                entry.setValue(itemPosition + sectionIndex + positionOffset);
                sectionIndex++;
            }
        }

        // Only letters that actually occur are passed to the side index, in list order.
        mAssortView.setAlphabetIndex(mAlphabets.toArray(new String[mAlphabets.size()]));
        ViewUtils.visible(mAssortView);

        TeamAddFriendListAdapter mAdapter = new TeamAddFriendListAdapter(mActivity, mContactListWithoutCar);
        contactSectionAdapter = new SimpleSectionedListAdapter(
                mActivity, mAdapter, R.layout.circle_add_friend_item_header, R.id.header_tv);
        contactSectionAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
        mListView.setAdapter(contactSectionAdapter);

    }

    private void addListener() {
        // Returning false leaves the touch to the list, so scrolling and item clicks still work
        // after the keyboard is hidden.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputMethod();
                return false;
            }
        });

        mSearchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputMethod();
                return false;
            }
        });

        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object dataObject = parent.getItemAtPosition(position);
                if (dataObject instanceof PeldenoContactForAddMember) {
                    PeldenoContactForAddMember dataBean = (PeldenoContactForAddMember) dataObject;

                    // Status "1" rows are not toggled. Clearing the text fires onTextChanged with
                    // empty content, which swaps back to the main list and resets mSearchKeys.
                    if (!"1".equals(dataBean.contactStatus)) {
                        onListItemClick(dataBean);

                        //if list was clicked,then change editText status
                        mEditText.setText("");
                    }
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view added in initView and opens the team circle
                // picker. Its item is not a contact, so the instanceof check below skips it.
                if (position == 0) {
                    ActivityNav.user().startFocusCirclesForTeam(mActivity, ActivityRequestCode.REQUEST_SELECT_CIRCLE_FOR_TEAM,
                            ((BaseActivity) mActivity).getPageInfo());
                }

                Object dataObject = parent.getItemAtPosition(position);
                if (dataObject instanceof PeldenoContactForAddMember) {
                    if (!"1".equals(((PeldenoContactForAddMember) dataObject).contactStatus)) {
                        onListItemClick((PeldenoContactForAddMember) dataObject);
                    }
                }
            }

        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty and restores the main list.
                String content = s.toString().trim();
                if (MyTextUtils.isEmpty(content)) {
                    ViewUtils.gone(mSearchLayout);
                    ViewUtils.visible(mMainLayout);
                    mSearchKeys = "";
                } else {
                    ViewUtils.gone(mMainLayout);
                    ViewUtils.visible(mSearchLayout);

                    // searchContact returns false when the key is unchanged or no contacts are
                    // loaded, so the adapter is not refreshed in those cases.
                    if (searchContact(content)) {
                        mSearchAdapter.setSearchKey(content);
                        // update list view
                        refreshListView();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Restores the focusability that hideInputMethod removes when the field is empty.
                // Returning false lets the EditText handle the touch itself.
                mEditText.setFocusable(true);
                mEditText.setFocusableInTouchMode(true);
                mEditText.requestFocus();
                return false;
            }
        });

        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ViewUtils.gone(mSearchIconIv);
                } else {
                    // On blur the search icon reappears only when nothing is selected, matching
                    // how onListItemClick shows and hides it.
                    if (totalNum == 0) {
                        ViewUtils.visible(mSearchIconIv);
                    }
                }
            }
        });

        mAssortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
            // The popup layout is inflated once per listener; the popup itself exists only between
            // a touch on the index and its release.
            View layoutView = LayoutInflater.from(mActivity).inflate(
                    R.layout.menu_right_alert_dialog, null);
            TextView text = (TextView) layoutView.findViewById(R.id.pinyin_content);
            PopupWindow popupWindow;

            @Override
            public void onTouchAssortListener(String letter) {
                // Letters come from mAlphabets, all of which are keys of sideIndexMap, so the
                // lookup yields the header row computed in updateContactList.
                int index = sideIndexMap.get(letter);
                if (index >= 0) {
                    mListView.setSelectionFromTop(index, 0);
                }

                if (popupWindow != null) {
                    text.setText(letter);
                } else {
                    // Created on the first letter of a gesture, 44 dp square and centered on the
                    // window. It is not focusable, so touches keep reaching the side index.
                    popupWindow = new PopupWindow(layoutView, ImageUtils.dip2px(mActivity, 44.0F),
                            ImageUtils.dip2px(mActivity, 44.0F), false);
                    popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
                text.setText(letter);
            }

            @Override
            public void onTouchAssortUP() {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Clearing the reference makes the next touch create and show a fresh popup.
                popupWindow = null;
            }
        });
    }

    @OnClick(R.id.header_left_title)
    void setBackBtn() {
        // Asks the host to remove this fragment, then hides the keyboard.
        mCircleForTeamActivity.removeFragment();
        hideInputMethod();
    }

    @OnClick(R.id.header_right_title)
    void onConfirmClick() {
        //Circle list of selected friends
        if (mPersonNum == 0) {
            // Only selected friends count here, so a selection made of cars alone still shows this
            // toast.
            ToastUtils.show(mActivity, getString(R.string.least_chose_one_friend));
        } else {
            PeldenoStatsCommonAgent.onEvent(mActivity, "160112");
            ArrayList<TeamCreateRequest> idList = new ArrayList<>();
            // Scans mContactList rather than the displayed list and takes both selected ("3") and
            // status "1" contacts. The item whose contactId equals mCarId gets ishead 1.
            for (PeldenoContactForAddMember bean : mContactList) {
                if (bean != null) {
                    if ("3".equals(bean.contactStatus) || "1".equals(bean.contactStatus)) {
                        TeamCreateRequest reqItem = new TeamCreateRequest();
                        reqItem.mid = bean.contactId;
                        reqItem.mtype = bean.contactType;
                        if (reqItem.mid.equals(mCarId)) {
                            reqItem.ishead = 1;
                        }
                        idList.add(reqItem);
                    }
                }
            }
            // Create circle
            if (mPersonNum > 0) {
                // Create dialog box
                mCircleForTeamActivity.setDialogUtils(idList, null, getString(R.string.whether_creat_circle), true);
            }
        }
    }

    /**
     * Toggles a contact between unselected "2" and selected "3", adjusting the friend or car count
     * and the avatar strip. Any other status changes nothing, but the totals and header are still
     * recomputed. For example, selecting two friends gives totalNum 2 and the label 确定(2).
     */
    private void onListItemClick(PeldenoContactForAddMember dataBean) {
        String checkStatus = dataBean.contactStatus;
        if ("2".equals(checkStatus)) {
            dataBean.contactStatus = "3";
            if (dataBean.contactType == PeldenoContact.CONTACT_TYPE_FRIEND) {
                mPersonNum++;
            } else if (dataBean.contactType == PeldenoContact.CONTACT_TYPE_MY_CAR) {
                mCarNum++;
            }
            addAvatarLayout(dataBean, dataBean.avatarPath);

            // Only the main list adapter is notified here. A click from the search list also
            // clears the text, which returns to the main list.
            contactSectionAdapter.notifyDataSetChanged();
        } else if ("3".equals(checkStatus)) {
            dataBean.contactStatus = "2";
            if (dataBean.contactType == PeldenoContact.CONTACT_TYPE_FRIEND) {
                mPersonNum--;
            } else if (dataBean.contactType == PeldenoContact.CONTACT_TYPE_MY_CAR) {
                mCarNum--;
            }
            removeAvatarLayout(dataBean.contactId);

            contactSectionAdapter.notifyDataSetChanged();
        }
        totalNum = mPersonNum + mCarNum;
        // While anything is selected, the confirm title shows the count in the enabled color; at
        // zero it falls back to the plain label in the disabled color.
        if (totalNum > 0) {
            ViewUtils.gone(mSearchIconIv);
            mConfirmBtn.setText("确定" + "(" + totalNum + ")");
            mConfirmBtn.setTextColor(getResources().getColor(R.color.header_text));
        } else {
            ViewUtils.visible(mSearchIconIv);
            mConfirmBtn.setText(getString(R.string.confirm));
            mConfirmBtn.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
        }
    }

    /**
     * Inflates one avatar item and sets a default drawable by contact type before the image loader
     * fills it from path. It then records the view in advatarMap and appends it to the strip. The
     * width check is posted to run later on the main looper.
     */
    public void addAvatarLayout(PeldenoContactForAddMember dataBean, String path) {
        View view = inflater.inflate(R.layout.imageview_item, null);
        CircularImage avatar = (CircularImage) view.findViewById(R.id.friend_avatar);
        ImageView enterpriseIcon = (ImageView) view.findViewById(R.id.common_car_device_type_enterprise);
        if (dataBean.contactType == PeldenoContact.CONTACT_TYPE_MY_CAR) {
            avatar.setImageResource(R.drawable.icon_def_avatar_car);
            // Cars whose device type is enterprise also show the enterprise badge. carInfo must be
            // non-null for car contacts.
            if (dataBean.carInfo.isCarDeviceTypeEnterprise()) {
                ViewUtils.visible(enterpriseIcon);
            }
        } else {
            avatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
        }
        ImageLoaderHelper.displayAvatar(path, avatar);
        advatarMap.put(dataBean.contactId, view);
        mAvatarAddLayout.addView(view);
        mHandler.post(mLayoutParamsRunnable1);
    }

    public void removeAvatarLayout(String contactId) {
        // Unknown ids are ignored.
        if (advatarMap.containsKey(contactId)) {
            mAvatarAddLayout.removeView(advatarMap.get(contactId));
            mHandler.post(mLayoutParamsRunnable2);
        }
    }

    /**
     * Caps the strip at mScrollMaxWidth once it grows past it, then scrolls to the right end after
     * VALUE_DURATION ms so the newest avatar is visible.
     */
    private Runnable mLayoutParamsRunnable1 = new Runnable() {
        @Override
        public void run() {
            if (mScrollView.getWidth() > mScrollMaxWidth) {
                ViewGroup.LayoutParams lp = mScrollView.getLayoutParams();
                lp.width = mScrollMaxWidth;
                mScrollView.setLayoutParams(lp);
            }
            mHandler.postDelayed(mFullScrollRunnable, VALUE_DURATION);
        }
    };

    private Runnable mFullScrollRunnable = new Runnable() {
        @Override
        public void run() {
            mScrollView.fullScroll(View.FOCUS_RIGHT);
        }
    };

    /**
     * After a removal, returns the strip to wrap_content once its content is narrower than the
     * cap, so it can shrink back.
     */
    private Runnable mLayoutParamsRunnable2 = new Runnable() {
        @Override
        public void run() {
            if (mAvatarAddLayout.getWidth() < mScrollMaxWidth) {
                ViewGroup.LayoutParams lp = mScrollView.getLayoutParams();
                lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                mScrollView.setLayoutParams(lp);
            }
        }
    };

    /**
     * Last key searched. An equal key skips the search, and the empty-text branch resets this so
     * retyping the same text searches again.
     */
    String mSearchKeys = "";

    /**
     * Returns true only when the key differs from mSearchKeys and contacts are loaded. It rebuilds
     * mSearchList from the non-car contacts whose display name matches, sorts it, and sets at most
     * two sections: cars from position 0 and friends from carCount. With three matching friends
     * and no cars, a single section starts at 0.
     */
    private boolean searchContact(String inputContent) {
        boolean flag = false;
        if (!mSearchKeys.equals(inputContent)) {
            if (mContactList != null && mContactList.size() >= 1) {
                mSearchList.clear();
                for (PeldenoContactForAddMember contact : mContactListWithoutCar) {
                    if (StringSearchUtils.matchByContain(contact.getContactListDisplayName(), inputContent, true)) {
                        mSearchList.add(contact);
                    }
                }
                // Uses the same comparator and segmentor as the main list, so results keep the
                // main list's order.
                ListSortUtils.sort(mSearchList, sPinyinComparator, mTypeSegmentor);

                int carCount = 0;
                int userCount = 0;
                for (PeldenoContactForAddMember contact : mSearchList) {
                    if (contact != null) {
                        if (contact.contactType == PeldenoContact.CONTACT_TYPE_MY_CAR) {
                            carCount++;
                        } else if (contact.contactType == PeldenoContact.CONTACT_TYPE_FRIEND) {
                            userCount++;
                        }
                    }
                }

                sections.clear();
                sectionLastItemPositions.clear();

                if (carCount > 0) {
                    sections.add(new SimpleSectionedListAdapter.Section(0, "车"));
                    sectionLastItemPositions.add(carCount - 1);
                }

                if (userCount > 0) {
                    sections.add(new SimpleSectionedListAdapter.Section(carCount, "联系人"));
                    sectionLastItemPositions.add(carCount + userCount - 1);
                }

                // The sections must be replaced before refreshListView notifies the adapter.
                searchSectionAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));

                mSearchKeys = inputContent;
                flag = true;
            }
        }

        return flag;
    }

    public void hideInputMethod() {
        // An empty field is made unfocusable, so it drops focus and the focus listener can show
        // the search icon again. The EditText touch listener restores focusability.
        ViewUtils.hideSoftInput(mActivity);
        if (mEditText.getText().toString().isEmpty()) {
            mEditText.setFocusable(false);
        }
    }

    private void refreshListView() {
        // Notifies through the main-thread handler, so the refresh runs after the current text
        // change callback returns.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                searchSectionAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Maps each side index letter to -1 or, after updateContactList, to the list row of its
     * section header. Insertion order decides section order.
     */
    private Map<String, Integer> sideIndexMap = new LinkedHashMap<String, Integer>();

    /**
     * Resets every default letter to -1, then walks the sorted non-car list and records the first
     * index of each friend's initial. A used letter is removed and put back, which moves it to the
     * end of the insertion order so used letters follow list order. Initials that fail
     * checkCharacterIndex share one "#" entry at the first such contact. Initials A, A, B give A
     * at 0, B at 2 and mAlphabets A, B.
     */
    private void PoplulateSideview() {
        sideIndexMap.clear();
        mAlphabets.clear();
        for (String string : AssortView.assortDefault) {
            sideIndexMap.put(string, -1);
        }

        boolean isTeShuAdded = false;

        String latter = "";
        for (int i = 0; i < mContactListWithoutCar.size(); i++) {
            PeldenoContactForAddMember contact = mContactListWithoutCar.get(i);
            if (contact.contactType == PeldenoContact.CONTACT_TYPE_FRIEND) {
                String latter_temp = PingYinUtil.converterToFirstSpell(contact.getContactListDisplayName())
                        .toUpperCase(Locale.ENGLISH);
                // Because the list is sorted, an initial equal to the previous one adds nothing.
                if (!latter_temp.equals(latter)) {
                    if (MyRegExUtils.checkCharacterIndex(latter_temp)) {
                        sideIndexMap.remove(latter_temp);
                        sideIndexMap.put(latter_temp, i);
                        mAlphabets.add(latter_temp);
                    } else if (!isTeShuAdded) {
                        sideIndexMap.remove("#");
                        sideIndexMap.put("#", i);
                        mAlphabets.add("#");
                        isTeShuAdded = true;
                    }
                    latter = latter_temp;
                }
            }
        }
    }
}

/*
 * Shows the user's contacts in a pinyin-sorted, letter-sectioned list inside the sharing activity,
 * where several can be ticked and then sent to, either as one chat or as a new group. onCreateView
 * binds the views, builds the list in updateContactList (which relies on PoplulateSideview to fill
 * the letter index) and then adds the listeners. Every tick or untick goes through
 * onListItemClick, which flips the contact's status between "2" and "3", keeps num as the running
 * count, updates the confirm label and adds or removes an avatar in the horizontal strip. Typing
 * in the search box swaps the main list for a filtered one built from the same contact objects, so
 * ticks made there also show in the main list.
 */
package cn.obnotra.iov.app.share;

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
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.widget.AssortView;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NewChatFragment extends Fragment {

    /**
     * Same object as mActivity, cast once in onCreate, so the fragment can only be hosted by
     * SelectSharingPlatformActivity.
     */
    private SelectSharingPlatformActivity mShareActivity;
    private Activity mActivity;
    private LayoutInflater inflater;
    private SimpleSectionedListAdapter simpleListAdapter;

    @InjectView(R.id.header_right_title)
    TextView mConfirmBtnTv;

    @InjectView(R.id.right_assort)
    AssortView mAssortView;
    @InjectView(R.id.scroll_view)
    HorizontalScrollView mScrollView;
    @InjectView(R.id.avatar_add_layout)
    LinearLayout mAvatarAddLayout;

    @InjectView(R.id.search_icon)
    ImageView mSearchIconIv;
    @InjectView(R.id.search_input)
    EditText mEditText;

    @InjectView(R.id.activity_main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.friend_lv)
    ListView mListView;

    @InjectView(R.id.search_layout)
    LinearLayout mSearchLayout;
    @InjectView(R.id.search_listview)
    ListView mSearchListView;
    private NewChatSearchAdapter mSearchListAdapter;

    /**
     * Backing list for the main adapter: a ListHeaderItem at index 0 followed by the sorted
     * contacts. Section starts and sideIndexMap values are computed against this order, so
     * inserting or removing items means rebuilding them.
     */
    private ArrayList<PeldenoContactForAddMember> mContactList = new ArrayList<>();

    /**
     * Handed to the search adapter when it is created; later results reach it through setData.
     */
    private ArrayList<PeldenoContactForAddMember> mSearchList = new ArrayList<>();

    /**
     * Count of contacts ticked through onListItemClick. It drives the confirm label, the search
     * icon and which dialog onConfirmClick opens.
     */
    private int num;

    /**
     * Avatar views in the strip, keyed by contactId, so that an untick can find the view to
     * remove.
     */
    private HashMap<String, View> advatarMap = new HashMap<>();

    private AppHelper mAppHelper;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Delay in milliseconds between fixing the strip width and scrolling it to the end.
     */
    private static final int VALUE_DURATION = 100;
    /**
     * Widest the avatar strip may grow; set in onCreate.
     */
    private int mScrollMaxWidth;

    /**
     * Posted after an avatar is added, so it runs once the strip has been laid out with the new
     * child. It caps the scroll view at mScrollMaxWidth and then scrolls it fully right so the
     * newest avatar is visible.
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
            mScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
        }
    };

    /**
     * Posted after an avatar is removed. Once the avatars fit within mScrollMaxWidth again, the
     * scroll view goes back to wrapping its content, undoing the cap set by
     * mLayoutParamsRunnable1.
     */
    private Runnable mLayoutParamsRunnable2 = new Runnable() {
        @Override
        public void run() {
            if (mAvatarAddLayout.getWidth() < mScrollMaxWidth) {
                ViewGroup.LayoutParams lp = mScrollView.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                mScrollView.setLayoutParams(lp);
            }
        }
    };

    /**
     * Letters that actually have contacts, in list order, handed to the side index bar.
     */
    private List<String> mAlphabets = new ArrayList<>();

    /**
     * Maps each side-bar letter to the position in the sectioned list where its section starts, or
     * to -1 when no contact has that letter. Insertion order matters, because PoplulateSideview
     * moves used letters to the end so that updateContactList visits them in list order.
     */
    private Map<String, Integer> sideIndexMap = new LinkedHashMap<>();
    public static final PeldenoContact.DisplayNamePinyinComparator sPinyinComparator = new PeldenoContact.DisplayNamePinyinComparator();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mShareActivity = (SelectSharingPlatformActivity) mActivity;
        mAppHelper = AppHelper.getInstance();
        inflater = LayoutInflater.from(mActivity);

        DisplayMetrics dm = new DisplayMetrics();
        mShareActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Three quarters of the screen width; for example 1080 px gives 1080 - 270 = 810 px.
        mScrollMaxWidth = dm.widthPixels - dm.widthPixels / 4;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.create_new_chat_activity, container, false);
        // Injection has to come before initView, which uses the injected list views.
        ButterKnife.inject(this, view);
        initView();
        addListener();
        return view;
    }

    private void initView() {
        mSearchListAdapter = new NewChatSearchAdapter(mActivity, mSearchList);
        mSearchListView.setAdapter(mSearchListAdapter);
        updateContactList();
    }

    @OnClick(R.id.header_left_title)
    void onCancelClick() {
        mShareActivity.removeFragment();
    }

    @OnClick(R.id.header_right_title)
    void onConfirmClick() {
        // Nothing happens until at least one contact is ticked.
        if (num >= 1) {
            ArrayList<PeldenoContactForAddMember> doneFriendList = new ArrayList<>();
            ArrayList<RequestMembers> idList = new ArrayList<>();
            // Gathers every ticked contact (status "3") and skips the header placeholder; the id
            // and type of each one go into the request list passed to the dialog.
            for (PeldenoContactForAddMember bean : mContactList) {
                if (!(bean instanceof NewChatListAdapter.ListHeaderItem)) {
                    if ("3".equals(bean.contactStatus)) {
                        doneFriendList.add(bean);
                        RequestMembers reqItem = new RequestMembers();
                        reqItem.mid = bean.contactId;
                        reqItem.mtype = bean.contactType;
                        idList.add(reqItem);
                    }
                }
            }
            // Several people open the dialog that creates a group and sends to it; a single person
            // opens a plain send dialog that shows that contact's display name.
            if (num > 1) {
                mShareActivity.setDialogUtils(idList, getString(R.string.share_newChat_hint), getString(R.string.share_newChat_create_circleAndSend), true);
            } else {
                mShareActivity.setDialogUtils(idList, getString(R.string.share_newChat_send), doneFriendList.get(0).getContactListDisplayName(), false);
            }
        }
    }

    private void updateContactList() {
        // 取出来所有联系人数据
        mContactList.addAll(mAppHelper.getContactData().getPeldenoContactListForShare(mAppHelper.getUserId()));

        // 对联系人进行拼音排序
        ListSortUtils.sort(mContactList, sPinyinComparator);

        // 列表头
        NewChatListAdapter.ListHeaderItem listHeader = new NewChatListAdapter.ListHeaderItem();
        // With the placeholder at position 0, every contact's index in the list is one more than
        // its index in the sorted data.
        mContactList.add(0, listHeader);

        // Must run after the header is inserted, since the indexes it records include that offset.
        PoplulateSideview();

        ArrayList<Integer> sectionLastItemPositions = new ArrayList<>();
        ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<>();
        int positionOffset = 0; // 前面添加或删除的条目数
        int sectionIndex = 0; // 当前section对应的序号
        // Only letters that have contacts are visited, since -1 values are skipped, and they
        // arrive in list order because of how PoplulateSideview orders the map.
        for (Map.Entry<String, Integer> entry : sideIndexMap.entrySet()) {
            if (null != entry.getValue() && entry.getValue() >= 0) {
                // 分段的新条目在列表中的起始位置; (SideIndex存储它在列表中的起始位置,添加header条目后是未添加 header前的位置 + 分段数量)
                int itemPosition = entry.getValue();

                sections.add(new SimpleSectionedListAdapter.Section(itemPosition, entry.getKey()));

                if (sectionIndex > 0) {
                    // For every section after the first, the item just before its start is the
                    // previous section's last item.
                    sectionLastItemPositions.add(itemPosition - 1);
                }
                // Each earlier section adds one header row, so the stored value becomes the
                // position in the sectioned list. Example: header at 0, two A contacts at 1 and 2,
                // one B contact at 3. The sections start at 1 and 3, the last-item list is [2], A
                // maps to 1 + 0 = 1 and B maps to 3 + 1 = 4.
                entry.setValue(itemPosition + sectionIndex + positionOffset);
                ++sectionIndex;
            }
        }

        // The side bar shows only letters that have contacts.
        mAssortView.setAlphabetIndex(mAlphabets.toArray(new String[mAlphabets.size()]));
        ViewUtils.visible(mAssortView);

        NewChatListAdapter mAdapter = new NewChatListAdapter(mActivity, mContactList, sectionLastItemPositions);

        // Wraps the contact adapter so that a header row in circle_add_friend_item_header is
        // placed before each section's first item, using the section's letter as its text.
        simpleListAdapter = new SimpleSectionedListAdapter(mActivity, mAdapter, R.layout.circle_add_friend_item_header, R.id.header_tv);
        simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
        mListView.setAdapter(simpleListAdapter);
    }

    private void addListener() {

        // Returning false lets the list still scroll and handle clicks after the keyboard is
        // hidden.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideInputMethod();
                return false;
            }
        });

        mSearchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideInputMethod();
                return false;
            }
        });

        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Object dataObject = adapterView.getItemAtPosition(position);
                if (dataObject instanceof PeldenoContactForAddMember) {
                    onListItemClick((PeldenoContactForAddMember) dataObject);
                    // Clearing the query fires onTextChanged with empty text, which hides the
                    // search results and shows the main list again.
                    mEditText.setText("");
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Object dataObject = adapterView.getItemAtPosition(position);
                // Position 0 of the main list is the header placeholder; tapping it opens circle
                // selection instead of ticking anything.
                if (dataObject instanceof NewChatListAdapter.ListHeaderItem) {
                    ActivityNav.user().startFocusCircles(mActivity, ActivityRequestCode.REQUEST_SELECT_CIRCLE,
                            ((BaseActivity) mActivity).getPageInfo());
                } else if (dataObject instanceof PeldenoContactForAddMember) {
                    onListItemClick((PeldenoContactForAddMember) dataObject);
                }
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Input made only of whitespace counts as empty and brings back the main list.
                String content = charSequence.toString().trim();
                if (MyTextUtils.isEmpty(content)) {
                    ViewUtils.gone(mSearchLayout);
                    ViewUtils.visible(mMainLayout);
                } else {
                    ViewUtils.gone(mMainLayout);
                    ViewUtils.visible(mSearchLayout);
                    mSearchListAdapter.setData(getContactData(content), content);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // hideInputMethod makes an empty field unfocusable, so a touch turns focusability back on
        // before the field takes focus.
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mEditText.setFocusable(true);
                mEditText.setFocusableInTouchMode(true);
                mEditText.requestFocus();
                return false;
            }
        });

        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    ViewUtils.gone(mSearchIconIv);
                } else {
                    // While contacts are ticked the icon stays hidden; it returns on losing focus
                    // only when nothing is ticked.
                    if (num == 0) {
                        ViewUtils.visible(mSearchIconIv);
                    }
                }
            }
        });

        mAssortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
            // The popup content is inflated once per listener and reused by every popup it shows.
            View layoutView = LayoutInflater.from(mActivity).inflate(R.layout.menu_right_alert_dialog, null);
            PopupWindow popupWindow;
            TextView text = (TextView) layoutView.findViewById(R.id.pinyin_content);

            @Override
            public void onTouchAssortListener(String letter) {
                // The letter must be a key of sideIndexMap. A value of -1 means no contacts for
                // that letter, so the list is not moved.
                int index = sideIndexMap.get(letter);
                if (index >= 0) {
                    mListView.setSelectionFromTop(index, 0);
                }
                // The popup is created on the first touch of a gesture, 44 dp square at the centre
                // of the window; after that only its letter changes.
                if (popupWindow != null) {
                    text.setText(letter);
                } else {
                    popupWindow = new PopupWindow(layoutView, ImageUtils.dip2px(mActivity, 44.0F), ImageUtils.dip2px(mActivity, 44.0F), false);
                    popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
                text.setText(letter);
            }

            // Dismissing and dropping the popup on release means the next touch creates a fresh
            // one.
            @Override
            public void onTouchAssortUP() {
                if (popupWindow != null)
                    popupWindow.dismiss();
                popupWindow = null;
            }
        });
    }

    // Called when a list item is selected
    public void onListItemClick(PeldenoContactForAddMember dataBean) {
        // Only status "2" (unticked) and "3" (ticked) toggle. Any other status, such as "1", which
        // the list draws as forbidden, leaves the contact unchanged.
        String checkStatus = dataBean.contactStatus;
        if ("2".equals(checkStatus)) {
            dataBean.contactStatus = "3";
            num++;
            if (num > 0) {
                ViewUtils.gone(mSearchIconIv);
                // The label carries the running count; for example, two ticks give 确定(2).
                mConfirmBtnTv.setText("确定(" + num + ")");
                mConfirmBtnTv.setTextColor(getResources().getColor(R.color.header_text));
            }
            addAvatarLayout(dataBean.contactId, dataBean.avatarPath);
            // Redraws the main list so the tick icon follows the new status.
            simpleListAdapter.notifyDataSetChanged();

        } else if ("3".equals(checkStatus)) {
            dataBean.contactStatus = "2";
            num--;
            // When the count drops back to zero, the label returns to its plain text in the
            // disabled colour and the search icon reappears.
            if (num == 0) {
                ViewUtils.visible(mSearchIconIv);
                mConfirmBtnTv.setText(R.string.share_newChat_Yes);
                mConfirmBtnTv.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
            } else {
                mConfirmBtnTv.setText("确定(" + num + ")");
                mConfirmBtnTv.setTextColor(getResources().getColor(R.color.header_text));
            }
            removeAvatarLayout(dataBean.contactId);
            simpleListAdapter.notifyDataSetChanged();
        }
    }

    public void addAvatarLayout(String contactId, String path) {
        // The default avatar is set first, so it shows while the image loads or if loading fails.
        View view = inflater.inflate(R.layout.imageview_item, null);
        CircularImage avatar = (CircularImage) view.findViewById(R.id.friend_avatar);
        avatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
        ImageLoaderHelper.displayAvatar(path, avatar);
        advatarMap.put(contactId, view);
        mAvatarAddLayout.addView(view);
        mHandler.post(mLayoutParamsRunnable1);
    }

    public void removeAvatarLayout(String contactId) {
        // A contactId with no avatar view in the map is ignored.
        if (advatarMap.containsKey(contactId)) {
            mAvatarAddLayout.removeView(advatarMap.get(contactId));
            mHandler.post(mLayoutParamsRunnable2);
        }
    }

    /**
     * Keeps the contacts whose display name contains the query, using
     * StringSearchUtils.matchByContain, and sorts them by pinyin; an empty contact list gives an
     * empty result.
     */
    private ArrayList<PeldenoContactForAddMember> getContactData(String inputContent) {
        ArrayList<PeldenoContactForAddMember> contacts = new ArrayList<>();
        if (mContactList.size() > 0) {
            for (PeldenoContactForAddMember contact : mContactList) {
                if (StringSearchUtils.matchByContain(contact.getContactListDisplayName(), inputContent, true)) {
                    contacts.add(contact);
                }
            }
            ListSortUtils.sort(contacts, sPinyinComparator);
        }
        return contacts;
    }


    /**
     * An empty field is made unfocusable so it drops focus, which lets the focus listener bring
     * back the search icon.
     */
    public void hideInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
        if (mEditText.getText().toString().isEmpty()) {
            mEditText.setFocusable(false);
        }
    }

    /**
     * Fills sideIndexMap and mAlphabets from mContactList, which must already be sorted and hold
     * its header at 0. Every default letter starts at -1. Each time a contact's first pinyin
     * letter changes, that letter gets the contact's index in mContactList. All letters rejected
     * by checkCharacterIndex share a single "#" entry, set at the first such contact.
     */
    private void PoplulateSideview() {
        sideIndexMap.clear();
        mAlphabets.clear();

        for (String string : AssortView.assortDefault) {
            sideIndexMap.put(string, -1);
        }

        String latter = "";
        boolean isTeShuAdded = false;
        for (int i = 0; i < mContactList.size(); i++) {
            PeldenoContact contact = mContactList.get(i);
            if (contact instanceof NewChatListAdapter.ListHeaderItem) {
                continue;
            }
            String latter_temp = PingYinUtil.converterToFirstSpell(contact.getContactListDisplayName()).toUpperCase(Locale.ENGLISH);
            if (!latter_temp.equals(latter)) {
                if (MyRegExUtils.checkCharacterIndex(latter_temp)) {
                    // Removing before putting moves the key to the end of the LinkedHashMap, so
                    // used letters end up after the unused ones and in list order.
                    sideIndexMap.remove(latter_temp);
                    sideIndexMap.put(latter_temp, i);
                    mAlphabets.add(latter_temp);
                } else {
                    if (!isTeShuAdded) {
                        sideIndexMap.remove("#");
                        sideIndexMap.put("#", i);
                        mAlphabets.add("#");
                        isTeShuAdded = true;
                    }
                }
                // Remembering the last letter means only the first contact of each run of equal
                // letters is recorded.
                latter = latter_temp;
            }
        }
    }
}

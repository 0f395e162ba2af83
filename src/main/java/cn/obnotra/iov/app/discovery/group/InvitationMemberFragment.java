/*
 * Lets the user pick contacts to invite into a group and sends the picks to the server. The group
 * info and a typeFrom value arrive as fragment arguments. onCreateView injects the views, builds a
 * pinyin-sorted, sectioned contact list with a letter index bar, and wires the listeners. Tapping
 * a contact toggles its contactStatus between "2" and "3" and updates the counter num, the uid
 * list mInviteds and a row of selected avatars; this works the same in the full list and in the
 * search results shown while the search field has text. Confirm posts mInviteds through
 * GroupWebService and, on success, finishes the host activity.
 */
package cn.obnotra.iov.app.discovery.group;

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

import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.data.content.PeldenoContactForAddMember;
import cn.obnotra.iov.app.share.NewChatListAdapter;
import cn.obnotra.iov.app.share.NewChatSearchAdapter;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.GroupInvitedTask;
import cn.obnotra.iov.app.widget.AssortView;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 邀请圈好友加入
 */

public class InvitationMemberFragment extends Fragment {

    /**
     * Argument key under which the caller must put a serializable GetGroupDetailTask.GroupInfo.
     * onCreate reads it without a check, and its gid feeds both the contact query and the invite
     * request.
     */
    public static final String VALUE_GROUP_INFO = "mGroupInfo";

    private GroupInvitedMemberActivity mInvitedsActivity;
    private GetGroupDetailTask.GroupInfo mGroupInfo;

    private Activity mActivity;
    private AppHelper mAppHelper;
    private String mTypeFrom;

    private NewChatSearchAdapter mSearchListAdapter;
    private SimpleSectionedListAdapter simpleListAdapter;
    private ArrayList<PeldenoContactForAddMember> mContactList = new ArrayList<>();
    private ArrayList<PeldenoContactForAddMember> mSearchList = new ArrayList<>();
    private ArrayList<GroupInvitedTask.Body.Invited> mInviteds = new ArrayList<>();
    /**
     * Delay in milliseconds between capping the avatar row width and scrolling that row to its
     * right end.
     */
    private static final int VALUE_DURATION = 100;
    private BlockDialog mBlockDialog;
    /**
     * Largest width in pixels the avatar scroll view may take, set once in onCreate.
     */
    private int mScrollMaxWidth;
    private LayoutInflater inflater;
    /**
     * Set in onDestroy; acceptResp reads it, so whether the invite callback's answer is taken
     * depends on the fragment still being alive.
     */
    private boolean isDestroyed;
    /**
     * Number of contacts currently selected. onListItemClick raises and lowers it, and it drives
     * the confirm label, the search icon and the guard in onConfirmClick.
     */
    private int num;
    /**
     * Selected avatar views keyed by contactId, so removeAvatarLayout can find the view to take
     * out of mAvatarAddLayout.
     */
    private HashMap<String, View> advatarMap = new HashMap<>();
    /**
     * Main-thread handler that runs the avatar row width checks after the next layout pass.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @InjectView(R.id.header_right_title)
    TextView mConfirmBtnTv;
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

    /**
     * Index letters that have at least one contact, in list order; they are handed to mAssortView.
     */
    private List<String> mAlphabets = new ArrayList<>();
    /**
     * Maps an index letter to a list position, where -1 means no contact starts with that letter.
     * Insertion order matters, because updateContactList walks the map expecting positions to
     * rise.
     */
    private Map<String, Integer> sideIndexMap = new LinkedHashMap<>();
    public static final PeldenoContact.DisplayNamePinyinComparator sPinyinComparator = new PeldenoContact.DisplayNamePinyinComparator();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();

        // The host must be a GroupInvitedMemberActivity, or this cast throws ClassCastException.
        mInvitedsActivity = (GroupInvitedMemberActivity) mActivity;
        mAppHelper = AppHelper.getInstance();

        mGroupInfo = (GetGroupDetailTask.GroupInfo) getArguments().getSerializable(VALUE_GROUP_INFO);
        mTypeFrom = getArguments().getString("typeFrom");

        inflater = LayoutInflater.from(mActivity);

        DisplayMetrics dm = new DisplayMetrics();
        mInvitedsActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 已选头像栏最多占屏幕宽度的四分之三
        mScrollMaxWidth = dm.widthPixels - dm.widthPixels / 4;
        mBlockDialog = new BlockDialog(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.create_new_chat_activity, container, false);
        // Views must be injected before initView and addListener, because both dereference them.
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

    /**
     * Loads the contacts for the current user and group and keeps only those with contactType 1.
     * It appends them to mContactList without clearing it, sorts them by pinyin and builds the
     * side index. It then turns that index into sticky section headers and remaps each letter to
     * its position in the combined list, where one header row comes before each section.
     */
    private void updateContactList() {

        List<PeldenoContactForAddMember> lists = mAppHelper.getContactData().getPeldenoContactListForAddMember(mAppHelper.getUserId(), mGroupInfo.gid, false);
        Iterator<PeldenoContactForAddMember> it = lists.iterator();
        while (it.hasNext()) {
            PeldenoContactForAddMember bean = it.next();
            if (bean.contactType == 1) {
                mContactList.add(bean);
            }
        }
        ListSortUtils.sort(mContactList, sPinyinComparator);
        PoplulateSideview();

        ArrayList<Integer> headerPositions = new ArrayList<>();
        final ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<>();
        // i counts the sections already emitted, and offset stays 0. Worked example: letters A, B
        // and C starting at 0, 3 and 5 give sections at 0, 3 and 5, headerPositions 2 and 4, and
        // remapped positions 0, 4 and 7, since each later section is pushed down by the headers
        // before it.
        int i = 0, offset = 0;
        for (Map.Entry<String, Integer> entry : sideIndexMap.entrySet()) {
            // Letters with no contacts keep -1 and get no section.
            if (entry.getValue() == null || entry.getValue() < 0) continue;
            final int ps = entry.getValue();
            sections.add(new SimpleSectionedListAdapter.Section(ps, entry.getKey()));
            // The first section has no item before it, so only later sections mark the last item
            // of the previous group in headerPositions.
            if (i > 0) headerPositions.add(ps - 1);
            entry.setValue(ps + i++ + offset);
        }
        mAssortView.setAlphabetIndex(mAlphabets.toArray(new String[mAlphabets.size()]));
        ViewUtils.visible(mAssortView);
        NewChatListAdapter mAdapter = new NewChatListAdapter(mActivity, mContactList, headerPositions);
        simpleListAdapter = new SimpleSectionedListAdapter(mActivity, mAdapter, R.layout.circle_add_friend_item_header, R.id.header_tv);
        simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
        mListView.setAdapter(simpleListAdapter);
    }

    private void addListener() {

        // Touching either list hides the keyboard. Returning false lets the list still scroll and
        // handle clicks.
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
                Object node = parent.getItemAtPosition(position);
                if (node instanceof PeldenoContactForAddMember) {
                    onListItemClick((PeldenoContactForAddMember) node);
                    // Clearing the field after a pick fires onTextChanged with empty text, which
                    // hides the search results and shows the main list again.
                    mEditText.setText("");
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object node = parent.getItemAtPosition(position);
                if (node instanceof PeldenoContactForAddMember) {
                    onListItemClick((PeldenoContactForAddMember) node);
                }
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString().trim();
                // Whitespace-only input counts as empty, so the full list stays visible.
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
            public void afterTextChanged(Editable s) {
            }
        });

        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Restores focusability, which hideInputMethod removes when the field is empty, so
                // a tap can focus the field again.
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
                    // When focus is lost, the icon returns only if nothing is selected. This
                    // matches onListItemClick, which hides the icon once num is above zero.
                    if (num == 0) {
                        ViewUtils.visible(mSearchIconIv);
                    }
                }
            }
        });

        mAssortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {

            // popupWindow, layoutView and text are shared across the touches of one gesture. The
            // popup is created on the first touch and reused until onTouchAssortUP dismisses and
            // clears it.
            PopupWindow popupWindow;
            View layoutView = LayoutInflater.from(mActivity).inflate(R.layout.menu_right_alert_dialog, null);
            TextView text = (TextView) layoutView.findViewById(R.id.pinyin_content);

            @Override
            public void onTouchAssortListener(String str) {
                // After updateContactList this value is the position in the sectioned list, header
                // rows included. Letters mapped to -1 leave the list where it is.
                int index = sideIndexMap.get(str);
                if (index >= 0) {
                    mListView.setSelectionFromTop(index, 0);
                }

                if (popupWindow != null) {
                    text.setText(str);

                } else {
                    // A 44dp square, non-focusable popup centred on the window shows the touched
                    // letter.
                    popupWindow = new PopupWindow(layoutView, ImageUtils.dip2px(mActivity, 44.0F), ImageUtils
                            .dip2px(mActivity, 44.0F), false);
                    popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity
                            .CENTER, 0, 0);
                }
                text.setText(str);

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


    @OnClick(R.id.header_left_title)
    void onCancelClick() {
        mInvitedsActivity.removeFragment();
    }

    @OnClick(R.id.header_right_title)
    void onConfirmClick() {
        // Until at least one contact is picked, confirm only shows a hint.
        if (num < 1) {
            ToastUtils.show(mActivity, getString(R.string.group_invited_tips));
            return;
        }
        requestInvitationMember();
    }

    /**
     * Toggles one contact. Status "2" becomes "3" and the contact is added; "3" becomes "2" and
     * the contact is removed; any other value changes nothing. The bean is the same object in the
     * full and search lists, so both adapters show the change after notifyDataSetChanged.
     */
    public void onListItemClick(PeldenoContactForAddMember dataBean) {
        String checkStatus = dataBean.contactStatus;
        String UserId = dataBean.contactId;
        if ("2".equals(checkStatus)) {
            dataBean.contactStatus = "3";
            num++;

            // num was just incremented, so this branch runs every time, and the uid is queued for
            // the request.
            if (num > 0) {
                ViewUtils.gone(mSearchIconIv);
                mConfirmBtnTv.setText("确定(" + num + ")");
                mConfirmBtnTv.setTextColor(getResources().getColor(R.color.header_text));
                GroupInvitedTask.Body.Invited dataBean1 = new GroupInvitedTask.Body.Invited();
                dataBean1.uid = UserId;
                mInviteds.add(dataBean1);
            }
            addAvatarLayout(dataBean.contactId, dataBean.avatarPath);
            simpleListAdapter.notifyDataSetChanged();

        } else if ("3".equals(checkStatus)) {
            dataBean.contactStatus = "2";
            num--;

            // Drops this contact's uid from mInviteds.
            for (int index = 0; index < mInviteds.size(); index++) {
                if (UserId.equals(mInviteds.get(index).uid)) {
                    mInviteds.remove(index);
                }
            }

            // With no selection left, the confirm label and colour return to their idle state and
            // the search icon shows again.
            if (num == 0) {
                ViewUtils.visible(mSearchIconIv);
                mConfirmBtnTv.setText(R.string.share_newChat_Yes);
                mConfirmBtnTv.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
            } else {
                mConfirmBtnTv.setText("确定(" + num + ")");
                mConfirmBtnTv.setTextColor(getResources().getColor(R.color.header_text));
            }
            // The advatarMap entry stays after the view is removed; if the contact is picked
            // again, put overwrites it.
            removeAvatarLayout(dataBean.contactId);
            simpleListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the contacts from mContactList whose display name passes
     * StringSearchUtils.matchByContain, sorted by pinyin. The list is empty if there are no
     * contacts or no matches.
     */
    private ArrayList<PeldenoContactForAddMember> getContactData(String inputContent) {
        ArrayList<PeldenoContactForAddMember> contacts = new ArrayList<>();
        if (mContactList.size() > 0) {
            for (PeldenoContactForAddMember contact : mContactList) {
                String fullName = contact.getContactListDisplayName();
                if (StringSearchUtils.matchByContain(fullName, inputContent, true)) {
                    contacts.add(contact);
                }
            }
            ListSortUtils.sort(contacts, sPinyinComparator);
        }
        return contacts;
    }

    public void hideInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
        // An empty field is made unfocusable so it drops focus, which lets the focus listener
        // bring the search icon back.
        if (mEditText.getText().toString().isEmpty()) mEditText.setFocusable(false);
    }

    /**
     * Rebuilds sideIndexMap and mAlphabets from the sorted mContactList. Every default letter
     * starts at -1. Then, at each change of initial, the letter is mapped to the index where its
     * run starts. Initials that MyRegExUtils.checkCharacterIndex rejects all fall under "#", and
     * only the first such run is recorded.
     */
    private void PoplulateSideview() {
        sideIndexMap.clear();
        mAlphabets.clear();
        for (String defaultAssort : AssortView.assortDefault) {
            sideIndexMap.put(defaultAssort, -1);
        }
        String latter = "";
        boolean isTeShuAdded = false;
        for (int i = 0; i < mContactList.size(); i++) {
            PeldenoContact item = mContactList.get(i);
            if (item instanceof NewChatListAdapter.ListHeaderItem)
                continue;
            String latter_temp = PingYinUtil.converterToFirstSpell(item.getContactListDisplayName()).toUpperCase(Locale.ENGLISH);
            if (!latter_temp.equals(latter)) {
                if (MyRegExUtils.checkCharacterIndex(latter_temp)) {
                    // Removing before putting moves the key to the end of the LinkedHashMap. Used
                    // letters therefore end up in list order after the unused -1 ones, which
                    // updateContactList relies on.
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

    /**
     * Sends mInviteds for this group and blocks the UI with mBlockDialog until one of the
     * callbacks dismisses it.
     */
    private void requestInvitationMember() {
        if (mInviteds != null) {
            mBlockDialog.show();
            GroupWebService.getInstance().getGroupInvited(
                    true,
                    mGroupInfo.gid,
                    mInviteds,
                    new MyAppServerTaskCallback<GroupInvitedTask.QueryParams, GroupInvitedTask.Body, GroupInvitedTask.ResJO>() {
                        @Override
                        public void onSuccess(GroupInvitedTask.QueryParams queryParams, GroupInvitedTask.Body body, GroupInvitedTask.ResJO appServerResJO) {
                            mBlockDialog.dismiss();

                            if (MyTextUtils.isNotBlank(appServerResJO.result.tip)) {
                                ToastUtils.showSuccess(mActivity, appServerResJO.result.tip);
                            }

                            mBlockDialog.dismiss();
                            // The host activity is finished first. A typeFrom of "3" with a
                            // non-empty gid then opens the group chat, using that activity as
                            // context.
                            mActivity.finish();

                            // 圈子进去群聊
                            if (mTypeFrom.equals("3") && MyTextUtils.isNotEmpty(mGroupInfo.gid)) {
                                ActivityNav.chat().startCircleChat(mActivity, mGroupInfo.gid, String.valueOf(mGroupInfo.gType), null);
                            }
                        }

                        @Override
                        public void onFailure(GroupInvitedTask.QueryParams queryParams, GroupInvitedTask.Body body, GroupInvitedTask.ResJO appServerResJO) {
                            mBlockDialog.dismiss();
                            ToastUtils.showFailure(mActivity, appServerResJO);
                        }

                        @Override
                        public void onError(Throwable e) {
                            mBlockDialog.dismiss();
                            ToastUtils.showError(mActivity);
                        }

                        @Override
                        public boolean acceptResp() {
                            // The response is accepted only while the fragment is not destroyed.
                            return !isDestroyed;
                        }
                    });
        }
    }

    /**
     * Adds a circular avatar to the selected row, showing the default image until the one at path
     * loads, and records it under contactId. The width check is posted rather than run inline
     * because the new child is not measured until the next layout.
     */
    public void addAvatarLayout(String contactId, String path) {
        View view = inflater.inflate(R.layout.imageview_item, null);
        CircularImage avatar = (CircularImage) view.findViewById(R.id.friend_avatar);
        avatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
        ImageLoaderHelper.displayAvatar(path, avatar);
        advatarMap.put(contactId, view);
        mAvatarAddLayout.addView(view);
        mHandler.post(mLayoutParamsRunnable1);
    }

    public void removeAvatarLayout(String contactId) {
        if (advatarMap.containsKey(contactId)) {
            mAvatarAddLayout.removeView(advatarMap.get(contactId));
            mHandler.post(mLayoutParamsRunnable2);
        }
    }

    /**
     * If the scroll view has grown past mScrollMaxWidth, this caps it there so the extra avatars
     * scroll. After VALUE_DURATION ms it scrolls to the right end so the newest avatar is visible.
     */
    private Runnable mLayoutParamsRunnable1 = new Runnable() {
        @Override
        public void run() {
            if (mScrollView.getWidth() > mScrollMaxWidth) {
                final ViewGroup.LayoutParams lp = mScrollView.getLayoutParams();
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

    private Runnable mLayoutParamsRunnable2 = new Runnable() {
        @Override
        public void run() {
            // After a removal, once the avatar content is narrower than the cap, the scroll view
            // goes back to wrap_content so it shrinks with its content.
            if (mAvatarAddLayout.getWidth() < mScrollMaxWidth) {
                final ViewGroup.LayoutParams lp = mScrollView.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                mScrollView.setLayoutParams(lp);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // acceptResp reads this for any invite request that is still in flight.
        isDestroyed = true;
    }
}

/*
 * Lets the user pick a recent one-to-one contact and invite them into a group whose info arrives
 * in the intent. onCreate loads recent chats from the local database, marks contacts already in
 * the group and shows only eligible ones; typing in the search box filters that list into a second
 * list view. Tapping a contact asks for confirmation, then sends the invite through
 * GroupWebService and finishes, opening the group chat when the invite came from group creation. A
 * header row opens InvitationMemberFragment, tracked by mIsShowFragment until removeFragment takes
 * it away.
 */
package cn.obnotra.iov.app.discovery.group;

import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.GroupMember;
import cn.obnotra.iov.app.data.database.DbHelperGroup;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;
import cn.obnotra.iov.app.model.GroupChatItem;
import cn.obnotra.iov.app.model.GroupInviteChatItem;
import cn.obnotra.iov.app.share.SelectSharePlatformListAdapt;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.GroupInvitedTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class GroupInvitedMemberActivity extends BaseActivity {

    @InjectView(R.id.recent_chat_person_list)
    ListView recentChatPersonListView;

    @InjectView(R.id.recent_chat_person_search_list)
    ListView recentChatPersonSearchListView;

    @InjectView(R.id.search_input)
    EditText serachContentText;

    @InjectView(R.id.edit_clear_btn)
    ImageButton mCleanBtn;

    /**
     * Adapter of the main list, built over mRecentChatList.
     */
    private SelectSharePlatformListAdapt mSelectSharePlatformListAdapt;
    /**
     * Adapter of the search-results list, built over mRecentContactSrearchList, which each search
     * clears and refills in place.
     */
    private SelectSharePlatformListAdapt mGroupInvitedAdapter;

    private InvitationMemberFragment mNewChatFragment;
    //获取最近聊天到人和群聊
    private ArrayList<GroupInviteChatItem> mRecentContactList;
    //把群聊分离出来
    private ArrayList<GroupChatItem> mRecentChatList = new ArrayList<>();
    //查询出来的结果列表
    ArrayList<GroupChatItem> mRecentContactSrearchList = new ArrayList<>();

    /**
     * Guards the header click so only one InvitationMemberFragment is added at a time;
     * removeFragment sets it back to false.
     */
    private Boolean mIsShowFragment = false;
    /**
     * Last trimmed keyword searched; an empty value means no search is active, so any non-empty
     * input differs from it and triggers a search.
     */
    String mSearchKeys = "";
    //请求参数
    private GetGroupDetailTask.GroupInfo mGroupInfo;

    /**
     * Compared with the VALUE_INVITED_TYPE_* constants; only the create value changes what happens
     * after a successful invite.
     */
    private String mTypeFrom;//来自哪里的值
    public static final String VALUE_INVITED_TYPE_SET = "1";//1：设置中邀请入群
    public static final String VALUE_INVITED_TYPE_DETAIL = "2";//2：群详情中邀请入群
    public static final String VALUE_INVITED_TYPE_CREATE = "3";//3：创建群聊邀请入群

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_invited_member_activity);
        bindHeaderView();
        // Views are injected after setContentView, and initData runs before initView so the lists
        // are already filled when the adapters are built over them.
        ButterKnife.inject(this);

        initData();
        initView();
        addListener();
    }


    /**
     * 初始化数据
     */
    private void initData() {
        mTypeFrom = IntentExtra.getTypeName(getIntent());
        // Read without a null check; gid is used below and in the invite request, so the intent
        // must carry a GroupInfo under this key.
        mGroupInfo = (GetGroupDetailTask.GroupInfo) getIntent().getSerializableExtra("groupInfo");
        mRecentContactList = new ArrayList<>();
        CardsData cardsData = new CardsData();
        // Loads the user's chats into cardsData, whose groupIdToGroupChatCard map is read next.
        DbHelperGroupChat.getGroupChats(cardsData, getUserId_2(), null);
        Collection<GroupChatCard> values = cardsData.groupIdToGroupChatCard.values();

        for (GroupChatCard entity : values) {
            if (null != entity) {
                entity.update();
                GroupChat groupChat = entity.getGroupChat();
                if (null != groupChat) {
                    final String groupType = groupChat.groupType;
                    // Only chats of type "6" or "1" are kept; pairMemberId becomes memberId, which
                    // both the membership check and the invite request use.
                    if ("6".equals(groupType)
                            || "1".equals(groupType)) {
                        GroupInviteChatItem temp = new GroupInviteChatItem();
                        temp.groupId = entity.getGroupId();
                        temp.groupType = groupType;
                        temp.name = entity.getName();
                        temp.avatarPath = entity.getAvatarPath();
                        temp.lastUpdateTime = groupChat.lastUpdateTime;
                        temp.memberId = groupChat.pairMemberId;
                        mRecentContactList.add(temp);
                    }
                }
            }
        }

        //根据群成员数据，过滤最近聊天列表
        ArrayList<GroupMember> list = DbHelperGroup.getGroupMemberList(getUserId_2(),
                mGroupInfo.gid);

        // With no stored members for this group, no contact is marked as already in it.
        if (null != list && list.size() > 0) {
            // Keyed by memberId for constant-time lookups; a duplicate memberId keeps the last
            // entry, which does not change the containsKey test below.
            HashMap<String, GroupMember> tempPhoneNumbers = new HashMap<String, GroupMember>(list.size());
            for (GroupMember entity : list) {
                if (null != entity && null != entity.memberId) {
                    tempPhoneNumbers.put(entity.memberId, entity);
                }
            }
            //标记已是群成员的联系人
            for (GroupInviteChatItem entity : mRecentContactList) {
                if (null != entity) {
                    if (null != entity.groupId) {
                        // Marks a contact as already in the group when its paired member id is
                        // among the members, e.g. a chat with memberId "u7" gets status "1" when
                        // "u7" is a member.
                        if (tempPhoneNumbers.containsKey(entity.memberId)) {
                            entity.contactStatus = "1";
                        }
                    }
                }
            }
        }

        // Sorting newest first happens before filtering, so the shown list keeps that order.
        ListSortUtils.sort(mRecentContactList, new GroupChatItem.LastUpdateTimeDescComparator());
        for (int i = 0; i < mRecentContactList.size(); i++) {
            GroupInviteChatItem entity = mRecentContactList.get(i);
            // Only type "1" chats whose contactStatus is "0" reach the shown list; marked members
            // and type "6" chats stay in mRecentContactList only.
            if ("1".equals(entity.groupType)
                    && entity.contactStatus.equals("0")) {
                mRecentChatList.add(entity);
            }

        }

    }

    /**
     * 初始化视图
     */
    private void initView() {

        setLeftTitle();
        setHeaderTitle("选择");
        setPageInfoStatic();
        addListHeaderView();

        mBlockDialog = new BlockDialog(mActivity);

        // The search adapter shares mRecentContactSrearchList with searchRecentConversationBean,
        // which rebuilds that same list object rather than replacing it.
        mGroupInvitedAdapter = new SelectSharePlatformListAdapt(mActivity, mRecentContactSrearchList);
        recentChatPersonSearchListView.setAdapter(mGroupInvitedAdapter);

        mSelectSharePlatformListAdapt = new SelectSharePlatformListAdapt(this, mRecentChatList);
        recentChatPersonListView.setAdapter(mSelectSharePlatformListAdapt);

        // Returning false hides the keyboard without consuming the touch, so scrolling and item
        // clicks still work.
        recentChatPersonListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });

        recentChatPersonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The header added in addListHeaderView takes position 0 and carries no data item,
                // so the instanceof check ignores header clicks.
                Object dataObject = parent.getItemAtPosition(position);
                if (dataObject instanceof GroupInviteChatItem) {
                    GroupInviteChatItem itemData = (GroupInviteChatItem) dataObject;
                    setDialogUtils(itemData.name, itemData.memberId, itemData.groupType);
                }
            }
        });
    }

    /**
     * 添加头部信息属性
     */
    private void addListHeaderView() {
        View listHeadView = LayoutInflater.from(mActivity).inflate(
                R.layout.select_share_platform_person_list_head, null);

        // Called from initView before setAdapter, the order older Android versions require for
        // list header views.
        recentChatPersonListView.addHeaderView(listHeadView);
        TextView inviteView = (TextView) listHeadView.findViewById(R.id.select_btn);
        inviteView.setText(getString(R.string.select_friends));
        View createNewChatItem = listHeadView.findViewById(R.id.create_new_chat_item);
        createNewChatItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap while the fragment is shown does nothing until removeFragment
                // resets the flag.
                if (!mIsShowFragment) {
                    ViewUtils.hideSoftInput(mActivity);
                    mNewChatFragment = new InvitationMemberFragment();
                    FragmentTransaction transaction = getFragmentManager()
                            .beginTransaction();
                    //添加传递值
                    Bundle bundle = new Bundle();
                    // Passes the group info and origin type to the fragment as its arguments.
                    bundle.putSerializable("mGroupInfo", mGroupInfo);
                    bundle.putString("typeFrom", mTypeFrom);
                    mNewChatFragment.setArguments(bundle);

                    transaction.add(R.id.fragment_invitation, mNewChatFragment);
                    transaction.commit();
                    mIsShowFragment = true;
                }

            }
        });
    }

    /**
     * 添加监听事件
     */
    private void addListener() {

        recentChatPersonSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    GroupInviteChatItem item = (GroupInviteChatItem) parent.getItemAtPosition(position);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Like the main list, hides the keyboard but returns false so the list still gets the
        // touch.
        recentChatPersonSearchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputMethod();
                return false;
            }
        });

        serachContentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Trimmed so spaces alone count as empty: input "  " hides the results list and
                // clear button and resets mSearchKeys.
                String tmp = s.toString().trim();
                if (MyTextUtils.isEmpty(tmp)) {
                    ViewUtils.gone(recentChatPersonSearchListView,mCleanBtn);
                    mSearchKeys = "";
                } else {
                    ViewUtils.visible(recentChatPersonSearchListView,mCleanBtn);
                    // Refreshes only when a new search actually ran; typing "ab" then "ab "
                    // searches once, since the second trimmed keyword equals mSearchKeys.
                    if (searchRecentConversationBean(tmp)) {
                        refreshListView(tmp);
                    }
                }


            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

    }

    /**
     * 搜过关键字
     *
     * @param tmp
     */
    private boolean searchRecentConversationBean(String tmp) {
        // Returns true only when tmp differs from mSearchKeys and mRecentContactList is non-empty;
        // then the results list is rebuilt from mRecentChatList entries whose name contains tmp,
        // and tmp becomes mSearchKeys. Otherwise the results list is left unchanged.
        boolean isReturn = false;

        if (!mSearchKeys.equals(tmp)) {
            if (null != mRecentContactList && mRecentContactList.size() >= 1) {
                mRecentContactSrearchList.clear();
                for (GroupChatItem entity : mRecentChatList) {
                    if (StringSearchUtils.matchByContain(entity.name, tmp, true)) {
                        mRecentContactSrearchList.add(entity);
                    }
                }
                mSearchKeys = tmp;
                isReturn = true;
            }
        }

        return isReturn;
    }


    /**
     * Bound through the injector's click listener; setting empty text fires onTextChanged, which
     * hides the results and clears mSearchKeys.
     */
    @OnClick(R.id.edit_clear_btn)
    void onCleanText() {
        serachContentText.setText("");
        hideInputMethod();
    }

    /**
     * 隐藏软键盘
     */
    public void hideInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }

    /**
     * 更新UI分享内容
     *
     * @param tmp
     */
    private void refreshListView(String tmp) {
        // The results list is already refilled by searchRecentConversationBean; this only hands
        // the keyword to the search adapter.
        mGroupInvitedAdapter.setSearchKey(tmp);
    }

    /**
     * 移除框架
     */
    public void removeFragment() {
        // Removes mNewChatFragment, so it must follow a header click that created it; resetting
        // the flag lets the header open a new one.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.remove(mNewChatFragment);
        transaction.commit();
        mIsShowFragment = false;
    }

    /**
     * 显示分享的对话框
     *
     * @param titleName
     */
    public void setDialogUtils(final String titleName, final String memberId, final String groupType) {

        DialogUtils.showAlertDialogChoose(
                mActivity,
                getString(R.string.share_newChat_send),
                titleName,
                getString(R.string.share_newChat_cancel),
                getString(R.string.share_SEND),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only the negative button sends the invite; any other button just closes
                        // the dialog.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            requestInvitationMember(memberId);
                        }
                    }
                }
        );
    }

    /**
     * 单聊邀请入群
     *
     * @param memberId
     */
    private void requestInvitationMember(final String memberId) {

        // A blank member id, such as a chat with no paired member, sends no request.
        if (MyTextUtils.isBlank(memberId)) {
            return;
        }

        GroupWebService.getInstance().getGroupInvited(true, mGroupInfo.gid, memberId,
                new MyAppServerTaskCallback<GroupInvitedTask.QueryParams, GroupInvitedTask.Body, GroupInvitedTask.ResJO>() {
                    @Override
                    public void onSuccess(GroupInvitedTask.QueryParams input1, GroupInvitedTask.Body input2, GroupInvitedTask.ResJO resJO) {
                        //群邀请提示
                        if (MyTextUtils.isNotBlank(resJO.result.tip)) {
                            ToastUtils.showSuccess(mActivity, resJO.result.tip);
                        }
                        // finish() runs before the navigation below, so the chat screen is started
                        // from this activity while it is finishing.
                        finish();
                        //创建群聊中的单聊邀请 3：创建群聊邀请入群
                        if (mTypeFrom.equals(VALUE_INVITED_TYPE_CREATE)) {
                            if (MyTextUtils.isNotEmpty(mGroupInfo.gid)) {
                                ActivityNav.chat().startCircleChat(mActivity,
                                        mGroupInfo.gid,
                                        String.valueOf(mGroupInfo.gType), null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(GroupInvitedTask.QueryParams input1, GroupInvitedTask.Body input2, GroupInvitedTask.ResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable t) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Accepts the response only while the activity has not been destroyed.
                        return !isDestroyedCompat();
                    }
                });


    }


}

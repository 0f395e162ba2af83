/*
 * Lets the user pick a conversation and shares pending content into it. onCreate reads the intent
 * extras and the stored conversations, keeps those of group types 1 and 6 in two lists, and shows
 * one of them in the list view under a header row. Tapping a conversation, returning from the
 * circle picker, or confirming a member choice opens a confirm dialog. Confirming leads to
 * shareMessageResolve, either directly or after server calls that create or look up a group.
 * shareMessageResolve sends the pending message, the mTransText text or the external pictures,
 * then moves on or finishes. A block dialog covers the network and picture work.
 */
package cn.obnotra.iov.app.share;

import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.model.GroupChatItem;
import cn.obnotra.iov.app.share.data.BaseSendMessage;
import cn.obnotra.iov.app.sys.ActivityJump;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CreateGroupTask;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.Collection;

public class SelectSharingPlatformActivity extends BaseActivity {
    /**
     * Intent extra key for the use type; initData reads it with USE_TYPE_DEFAULT as the fallback,
     * and shareMessageResolve branches on the value.
     */
    public static final String SELECT_SHARE_PAGE_USE_TYPE = "select_share_page_use_type";
    public static final String TRANS_TEXT = "select_share_trans_text";
    public static int USE_TYPE_DEFAULT = 0;
    /**
     * With this type and a non-blank TRANS_TEXT extra, shareMessageResolve also sends that text as
     * a new text message to the chosen conversation.
     */
    public static int USE_TYPE_TRANS_TEXT = 1;
    /**
     * With this type shareMessageResolve skips mBaseSendMessage and instead sends each picture
     * path from the intent on a background thread.
     */
    public static int USE_TYPE_OUT_SHARE_PIC = 2;

    @InjectView(R.id.recent_chat_person_list)
    ListView recentChatPersonListView;

    /**
     * Both lists hold the same GroupChatItem objects; each type 1 item is added to both.
     */
    private ArrayList<GroupChatItem> mRecentContactList;//类型1和6的会话列表
    private ArrayList<GroupChatItem> mRecentP2PList; // 仅类型1的会话列表
    private SelectSharePlatformListAdapt mSelectSharePlatformListAdapt;
    private BaseSendMessage mBaseSendMessage;
    private ActivityJump mActivityJump;
    private Boolean mIsPicOrText;
    private PageInfo pageInfo;
    private SelectSharePlatformSearchListFragment mSearchListFragment;
    private NewChatFragment mNewChatFragment;
    private int mUseType;
    private String mTransText;
    /**
     * Holds the page title; it starts as an empty string and the title only replaces it when
     * non-null, so the switch in the item click listener never sees null.
     */
    private String startStyle = "";
    /**
     * Compared with startStyle to choose which statistics event a conversation tap reports.
     */
    private static final String HISTORY_TRACK = "历史轨迹";
    private static final String PINK = "设定分享时间";
    /**
     * True while NewChatFragment is attached; it stops a second add and tells onKeyDown whether
     * back should remove the fragment.
     */
    private Boolean mIsShowFragment = false;

    /**
     * 是否只显示类型1的会话列表，默认false
     * true  显示类型1的会话，列表头为全部联系人
     * false 显示类型1和6的会话
     */
    private boolean mChatListType = false;
    private String url = "http://files.example/resize/image/sample_resize_480x480_1080x1920";

    /**
     * Returns the list field itself, so callers see and can change the activity's data.
     */
    public ArrayList<GroupChatItem> getRecentContactList() {
        return mRecentContactList;
    }

    public ArrayList<GroupChatItem> getRecentP2PList() {
        return mRecentP2PList;
    }

    public boolean getsChatListType() {
        return mChatListType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must be set before bindHeaderView and ButterKnife.inject look
        // up views, and initData must fill the lists and mChatListType before initView chooses the
        // adapter and header.
        setContentView(R.layout.activity_select_share_platform);
        bindHeaderView();
        ButterKnife.inject(this);
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        mBaseSendMessage = IntentExtra.getBaseSendMessage(intent);
        mActivityJump = IntentExtra.getActivityJump(intent);
        mIsPicOrText = IntentExtra.getIsPicText(intent);
        mChatListType = IntentExtra.getPorsonChatType(intent);
        pageInfo = IntentExtra.getPageInfo(intent);

        mRecentContactList = new ArrayList<>();
        mRecentP2PList = new ArrayList<>();
        if (pageInfo.getTitle() != null) {
            startStyle = pageInfo.getTitle();
        }
        // A missing extra falls back to USE_TYPE_DEFAULT (0), which matches neither special branch
        // in shareMessageResolve.
        mUseType = intent.getIntExtra(SELECT_SHARE_PAGE_USE_TYPE, USE_TYPE_DEFAULT);
        mTransText = intent.getStringExtra(TRANS_TEXT);


        // 从数据库读取会话
        CardsData cardsData = new CardsData();
        // Loads the current user's stored conversations into the group-id-to-card map of
        // cardsData.
        DbHelperGroupChat.getGroupChats(cardsData, getUserId_2(), null);
        Collection<GroupChatCard> groupChatCards = cardsData.groupIdToGroupChatCard.values();
        for(GroupChatCard card : groupChatCards) {
            if(card != null) {
                card.update();
                GroupChat gc = card.getGroupChat();
                if(gc != null) {
                    String groupType = gc.groupType;
                    // Only group types 1 and 6 become share targets; cards of other types, and
                    // cards with no group chat, are skipped.
                    if (!("1".equals(groupType) ||
                            "6".equals(groupType))) {
                        continue;
                    }
                    GroupChatItem groupChatItem = new GroupChatItem();
                    groupChatItem.groupId = card.getGroupId();
                    groupChatItem.groupType = groupType;
                    groupChatItem.name = card.getName();
                    groupChatItem.avatarPath = card.getAvatarPath();
                    groupChatItem.lastUpdateTime = gc.lastUpdateTime;
                    mRecentContactList.add(groupChatItem);
                    if ("1".equals(groupType)) {
                        mRecentP2PList.add(groupChatItem);
                    }
                }
            }
        }
        // Each list is sorted on its own with the same comparator after all items are collected.
        ListSortUtils.sort(mRecentContactList, new GroupChatItem.LastUpdateTimeDescComparator());
        ListSortUtils.sort(mRecentP2PList, new GroupChatItem.LastUpdateTimeDescComparator());
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.choose));
        setPageInfoStatic();
        // The header is added before setAdapter, because older ListView versions reject headers
        // added after an adapter is set.
        addListHeaderView();

        // This one dialog instance is shown by the picture send and by every server request below.
        mBlockDialog = new BlockDialog(mActivity);

        mSearchListFragment =
                (SelectSharePlatformSearchListFragment) getFragmentManager().findFragmentById(R.id.select_share_platform_search_area);

        if (mChatListType) {
            mSelectSharePlatformListAdapt = new SelectSharePlatformListAdapt(this, mRecentP2PList);
        } else {
            mSelectSharePlatformListAdapt = new SelectSharePlatformListAdapt(this, mRecentContactList);
        }
        recentChatPersonListView.setAdapter(mSelectSharePlatformListAdapt);
        recentChatPersonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition accounts for the header row offset; the header itself yields
                // no GroupChatItem, so the instanceof check ignores taps on it.
                Object dataObject = parent.getItemAtPosition(position);
                if (dataObject instanceof GroupChatItem) {
                    // startStyle is never null, so this string switch cannot throw; titles other
                    // than the two constants log no event.
                    switch (startStyle) {
                        case HISTORY_TRACK:
                            StatisticsUtils.onEvent(mActivity, "history_share_choose");
                            break;
                        case PINK:
                            StatisticsUtils.onEvent(mActivity, "main_pick_talk");
                            break;
                    }
                    GroupChatItem itemData = (GroupChatItem) dataObject;
                    // Only opens the confirm dialog, with the conversation name as its text;
                    // sharing starts only once that dialog is confirmed.
                    setDialogUtils(itemData.name, itemData.groupId, itemData.groupType);
                }
            }
        });
        recentChatPersonListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                // Returning false leaves the touch unconsumed, so scrolling and item clicks still
                // work after the keyboard is hidden.
                return false;
            }
        });
    }

    private void addListHeaderView() {
        View listHeadView = LayoutInflater.from(mActivity).inflate(R.layout.select_share_platform_person_list_head, null);
        recentChatPersonListView.addHeaderView(listHeadView);
        View createNewChatItem = listHeadView.findViewById(R.id.create_new_chat_item);
        TextView itemText = (TextView) listHeadView.findViewById(R.id.select_btn);
        // When only type 1 conversations are listed, the header is relabelled and opens the full
        // contacts list instead of adding the new-chat fragment.
        if (mChatListType) {
            itemText.setText("全部联系人");
            createNewChatItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavCommon.getInstance().startContactsListActivity(mActivity, mBaseSendMessage, getPageInfo());
                }
            });
        } else {
            createNewChatItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag prevents a second NewChatFragment from being added on repeated
                    // taps; removeFragment clears it again.
                    if (!mIsShowFragment) {
                        ViewUtils.hideSoftInput(mActivity);
                        mNewChatFragment = new NewChatFragment();
                        FragmentTransaction tx = getFragmentManager().beginTransaction();
                        tx.add(R.id.fragment_container, mNewChatFragment);
                        tx.commit();
                        mIsShowFragment = true;
                    }
                }
            });
        }

    }

    /**
     * Performs the share into the chosen conversation and then decides whether the activity moves
     * on, stays or closes.
     */
    private void shareMessageResolve(String groupId, String groupType) {
        if (mUseType == USE_TYPE_OUT_SHARE_PIC) {
            // 在后台线程中发送外部分享的图片
            final ArrayList<CharSequence> picPathList = IntentExtra.getOutSharePicList(getIntent());
            // Copied into final locals so the background Runnable can capture them.
            final String aGroupId = groupId, aGroupType = groupType;
            mBlockDialog.show();
            // The no-argument Handler binds to the looper of the thread calling
            // shareMessageResolve; the worker posts to it so the toast and finish run there
            // instead of on the worker.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    ToastUtils.showSuccess(mActivity, getString(R.string.out_share_complete));
                    finish();
                }
            };
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The pictures are sent one after another in list order, and completion is
                    // posted only after a non-empty list has been walked.
                    if (picPathList != null && picPathList.size() != 0) {
                        for (CharSequence url : picPathList) {
                            // Null and empty paths are skipped one by one without stopping the
                            // loop.
                            if (url != null && !TextUtils.isEmpty(url)) {
                                MessageUtils.sendImageMessage(mActivity, aGroupId, aGroupType, url.toString());
                            }
                        }
                        // The message content is never read; any message triggers the toast and
                        // finish.
                        handler.sendEmptyMessage(1);
                    }
                }
            }).start();
        } else {
            // For the other use types the pending message, when there is one, is shared and the
            // result is reported by a toast.
            if (mBaseSendMessage != null) {
                if (mBaseSendMessage.shareByMessage(mActivity, groupId, groupType)) {
                    ToastUtils.showSuccess(mActivity, getString(R.string.share_success));
                } else {
                    ToastUtils.showFailure(mActivity, getString(R.string.share_failure));
                }
            }
            // With a null or blank mTransText no extra text is sent, even in the text use type.
            if (mUseType == USE_TYPE_TRANS_TEXT && MyTextUtils.isNotBlank(mTransText)) {
                cn.obnotra.iov.app.data.content.Message message = new OutgoingMessageFactory(getAppHelper().getUserId(),
                        groupId, groupType).createTextMessage(mTransText);
                AppHelper.getInstance().getMessageController().sendMessage(getAppHelper().getUserId(), message);
            }
            // A supplied ActivityJump takes precedence; otherwise the activity closes, except when
            // only type 1 conversations are listed, where it stays open.
            if (mActivityJump != null) {
                mActivityJump.jump(mActivity);
            } else {
                if (!mChatListType) {
                    finish();
                }
            }
        }

    }

    /**
     * Removes the new-chat fragment and clears mIsShowFragment so the header can add a fresh one;
     * mNewChatFragment must have been added before this is called.
     */
    public void removeFragment() {
        FragmentTransaction tx = getFragmentManager().beginTransaction();
        tx.remove(mNewChatFragment);
        tx.commit();
        mIsShowFragment = false;
    }

    /**
     * Confirms sending to chosen members: with isCreateCircle true a new group is created from the
     * whole list, otherwise only the first member is used to look up a group.
     */
    public void setDialogUtils(final ArrayList<RequestMembers> idList, String tip, String content, final boolean
            isCreateCircle) {
        DialogUtils.showAlertDialogChoose(mActivity, tip, content, getString(R.string
                .share_newChat_cancel), getString(R.string.send), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Only a click reported as BUTTON_NEGATIVE proceeds; any other button just closes
                // the dialog.
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    if (isCreateCircle) {
                        createCircleRequest(idList);
                    } else {
                        onRequestGroupId(idList.get(0).mid);
                    }
                }
            }
        });
    }

    /**
     * Confirm dialog for an existing conversation; content is shown as the dialog text, and the id
     * and type are passed unchanged to shareMessageResolve.
     */
    public void setDialogUtils(String content, final String groupId, final String groupType) {
        DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.share_newChat_send), content,
                getString(R.string.share_newChat_cancel), getString(R.string.send), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Same rule as the member dialog: only BUTTON_NEGATIVE starts the share.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            shareMessageResolve(groupId, groupType);
                        }
                    }
                });

    }

    /**
     * Creates a group on the server and shares into it once the response gives the new group's id
     * and type.
     */
    private void createCircleRequest(ArrayList<RequestMembers> requestList) {
        mBlockDialog.show();
        GetGroupDetailTask.GroupInfo groupInfo = new GetGroupDetailTask.GroupInfo();
        // With a null list, the members of GroupInfo keep whatever default the class gives them.
        if (requestList != null) {
            groupInfo.members = requestList;
        }
        GroupWebService.getInstance().createGroup(mActivity, groupInfo, new MyAppServerTaskCallback<CreateGroupTask.QueryParams, CreateGroupTask.Body, CreateGroupTask.ResJO>() {

            @Override
            public void onSuccess(CreateGroupTask.QueryParams queryParams, CreateGroupTask.Body body, CreateGroupTask.ResJO resJO) {
                // A non-blank tip from the server is shown before sharing starts.
                if (MyTextUtils.isNotBlank(resJO.result.tip)) {
                    ToastUtils.showSuccess(mActivity, resJO.result.tip);
                }
                mBlockDialog.dismiss();
                // gtype is turned into a string so it can be passed like the type strings "1" and
                // "6" used elsewhere.
                shareMessageResolve(resJO.result.gid, String.valueOf(resJO.result.gtype));
            }

            @Override
            public void onFailure(CreateGroupTask.QueryParams queryParams, CreateGroupTask.Body body, CreateGroupTask.ResJO resJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            // Returns false once isDestroyedCompat reports the activity destroyed.
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * First step of a two-step chain: looks up the group for one member, passing type "1", then
     * loads its details in requestGroupMembersInfo. The block dialog stays up across both steps.
     */
    void onRequestGroupId(String memberId) {
        mBlockDialog.show();
        GroupWebService.getInstance().getGroup(true, memberId, "1", new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {

            @Override
            public void onSuccess(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO resJO) {
                // The dialog is not dismissed here; requestGroupMembersInfo dismisses it when its
                // own request ends.
                requestGroupMembersInfo(resJO.result.gid);
            }

            @Override
            public void onFailure(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO resJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, resJO);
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
     * Loads group info and members, then shares using the gid and gtype from this response rather
     * than the id passed in.
     */
    void requestGroupMembersInfo(String groupId) {
        GroupWebService.getInstance().getGroupInfoAndMember(true, groupId, new GetGroupInfoAndMemberTaskCallback() {

            @Override
            public void onSuccess(GetGroupInfoAndMemberTask.QueryParams params, Void bodyParams, GetGroupInfoAndMemberTask.ResJO result) {
                // super runs first, so the handling in GetGroupInfoAndMemberTaskCallback completes
                // before the dialog closes and sharing starts.
                super.onSuccess(params, bodyParams, result);

                mBlockDialog.dismiss();
                shareMessageResolve(result.result.gid, String.valueOf(result.result.gtype));
            }

            @Override
            public void onFailure(GetGroupInfoAndMemberTask.QueryParams params, Void bodyParams, GetGroupInfoAndMemberTask.ResJO result) {
                super.onFailure(params, bodyParams, result);

                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ActivityRequestCode.REQUEST_SELECT_CIRCLE:
                if (resultCode == RESULT_OK) {
                    String circleId = IntentExtra.getGroupId(data);
                    String circleName = IntentExtra.getDisplayName(data);
                    String circleType = IntentExtra.getGroupType(data);
                    setDialogUtils(circleName, circleId, circleType);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && mNewChatFragment != null && mIsShowFragment) {
            removeFragment();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}

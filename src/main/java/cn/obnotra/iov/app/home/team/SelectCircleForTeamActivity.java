/*
 * Lists the user's recent one-to-one chats and circles so one can be chosen to start location
 * sharing with the car from the intent. onCreate loads chats of type "1" and "6" from the database
 * and asks for their team status. The status callback fills the displayed list with groups whose
 * team has ended, and SearchCircleForTeamFragment searches that same list. List taps, search
 * results and a circle returned from another screen all go through setDialogUtils. After
 * confirmation it either creates a circle with sharing or shares in the existing group. A header
 * row opens CreateNewCircleFragment, which the back key closes.
 */
package cn.obnotra.iov.app.home.team;

import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;
import cn.obnotra.iov.app.home.team.util.TeamStatusCallback;
import cn.obnotra.iov.app.home.team.util.TeamUtils;
import cn.obnotra.iov.app.model.GroupChatItem;
import cn.obnotra.iov.app.share.SelectSharePlatformListAdapt;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.bean.TeamCreateRequest;
import cn.obnotra.iov.app.webapi.task.GroupTeamStatusTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SelectCircleForTeamActivity extends BaseActivity implements ListView.OnItemClickListener {

    @InjectView(R.id.select_circle_for_team_list)
    ListView mListView;

    /**
     * Holds the car id from the intent. It is the head member when a circle is created from a
     * chat, and it is sent when sharing in an existing group.
     */
    private String mCarId;

    private SelectSharePlatformListAdapt mSelectSharePlatformListAdapt;

    /**
     * Every loaded chat of type "1" or "6", rebuilt by getRecentContactListWithoutTeaming.
     */
    private ArrayList<GroupChatItem> mRecentContactList;

    /**
     * Starts empty and gets only the groups the status callback reports as ended. The adapter
     * shows it, and the search fragment reads the same object.
     */
    private ArrayList<GroupChatItem> mRecentContactListWithoutTeaming;


    /**
     * True while CreateNewCircleFragment is added, so a second header click does not add it again.
     */
    private Boolean mIsShowFragment = false ;

    private CreateNewCircleFragment mNewCircleFragment ;


    /**
     * Scratch values overwritten on each loop pass in getRecentContactListWithoutTeaming.
     */
    private String groupType;
    private GroupChatItem entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the header binding and ButterKnife look up views in it.
        setContentView(R.layout.select_circle_for_team_activity);
        bindHeaderView();
        ButterKnife.inject(this);

        // The car id must be read before initView, whose load and header click use it.
        getIntentData();
        initView();

    }

    public ArrayList<GroupChatItem> getRecentContactList() {
        return mRecentContactListWithoutTeaming;
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
    }

    private void initView(){

        setLeftTitle();
        setHeaderTitle(getString(R.string.chose));

        setPageInfoStatic();
        // Created before the load below, which passes it to TeamUtils.
        mBlockDialog = new BlockDialog(mActivity);

        // The header is added before setAdapter, which older Android versions require.
        addListHeaderView();

        ArrayList<GroupChatItem> list = new ArrayList<GroupChatItem>();
        // The adapter starts empty; the status callback later calls setData with the filtered
        // list.
        mSelectSharePlatformListAdapt = new SelectSharePlatformListAdapt(mActivity,list);
        mListView.setAdapter(mSelectSharePlatformListAdapt);

        getRecentContactListWithoutTeaming();

        // Sorts the filtered list in place; rows appended after this call are not sorted again
        // here.
        ListSortUtils.sort(mRecentContactListWithoutTeaming,new GroupChatItem.LastUpdateTimeDescComparator());

        mListView.setOnItemClickListener(this);

        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                ViewUtils.hideSoftInput(mActivity);

                return false;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        //选择组队数量
        StatisticsUtils.onEvent(mActivity, "main_team_choose");

        Object dataObject = parent.getItemAtPosition(position);

        // The header row yields no GroupChatItem, so this check skips it; the header's own item
        // handles its clicks.
        if (dataObject instanceof GroupChatItem){

            try {

                GroupChatItem itemData = (GroupChatItem)parent.getItemAtPosition(position);

                if("1".equals(itemData.groupType)){

                    //1为单聊创建群组
                    ArrayList<TeamCreateRequest> idList = new ArrayList<>();

                    // Builds exactly two members. Index 0 is the car as head (mtype 2, ishead 1),
                    // and index 1 is the chat partner from mPairId (mtype 1).
                    for (int i = 0; i < 2; i++) {

                        TeamCreateRequest reqItem = new TeamCreateRequest();

                        switch (i){
                            case 0:
                                //群主 车
                                reqItem.mid = mCarId;
                                reqItem.mtype = 2;
                                reqItem.ishead = 1;
                                break;
                            case 1:
                                //用户
                                reqItem.mid = itemData.mPairId;
                                reqItem.mtype = 1;
                                break;
                        }

                        idList.add(reqItem);

                    }


                    setDialogUtils(idList, null,"是否创建群组并发起位置共享？",true);

                }else{

                    // Other types share in the existing group named by groupId.
                    setDialogUtils(null, itemData.groupId, "是否确定在["+itemData.name+"]群组中发起位置共享？",false);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    private void addListHeaderView(){
        View listHeadView = LayoutInflater.from(mActivity).inflate(R.layout.team_circle_list_header, null);
        mListView.addHeaderView(listHeadView);
        View createNewCircleItem = listHeadView.findViewById(R.id.create_new_circle_item);
        createNewCircleItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //创建群点击
                StatisticsUtils.onEvent(mActivity,"main_team_create");

                if(!mIsShowFragment){

                    ViewUtils.hideSoftInput(mActivity);

                    // If newInstance returns null, an empty transaction is still committed and the
                    // flag is still set.
                    mNewCircleFragment = CreateNewCircleFragment.newInstance(mCarId);
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    if(mNewCircleFragment!=null) {
                        transaction.add(R.id.fragment_container, mNewCircleFragment);
                    }
                    transaction.commit();
                    mIsShowFragment = true ;
                }
            }
        });
    }

    /**
     * Clears the flag so the header can add the fragment again. It commits even when no fragment
     * was ever created.
     */
    public void removeFragment(){
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if( mNewCircleFragment!=null) {
            transaction.remove(mNewCircleFragment);
        }
        transaction.commit();
        mIsShowFragment = false ;
    }

    /**
     * This is the shared confirmation path. With isFromCreateNewCircle, idList is sent to create a
     * circle; otherwise groupId names the existing group, and the argument that goes unused may be
     * null.
     */
    public void setDialogUtils(final ArrayList<TeamCreateRequest> idList,
                               final String groupId, String content, final boolean isFromCreateNewCircle) {
        DialogUtils.showAlertDialogChoose(
                mActivity,
                "提示",
                content,
                "取消", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        // A request is sent only for the button DialogUtils reports as
                        // BUTTON_NEGATIVE; any other button only dismisses.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {

                            //创建群
                            if (isFromCreateNewCircle) {
                                createCircleRequest(idList);
                            } else {
                                //活动共享
                                createTeamRequest(groupId);
                            }
                        }

                    }
                });

    }

    /**
     * 创建群和发起位置共享
     */
    private void createCircleRequest(ArrayList<TeamCreateRequest> requestList){

        TeamUtils.createTeamForCreatGroup(mActivity,mBlockDialog,requestList);

    }

    /**
     * 在不组队群发起位置共享
     */
    private void createTeamRequest(String circleId){

        TeamUtils.createTeamForExistGroup(mActivity,mBlockDialog,circleId,mCarId);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean runSuper = true;
        // While the create-circle fragment is shown, back closes it and consumes the key;
        // otherwise the base activity handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && mNewCircleFragment != null && mIsShowFragment) {
            removeFragment();
            runSuper = false;
        }
        if (runSuper) {
            runSuper = super.onKeyDown(keyCode, event);
        }
        return runSuper;
    }

    private TeamStatusCallback mStatusCallback = new TeamStatusCallback() {
        @Override
        public void teamStatus(List<GroupTeamStatusTask.ResJO.Result.GroupStatusInfo> groupStatus) {

            // A null or empty status list leaves the displayed list empty.
            if(groupStatus!=null && groupStatus.size()>=1){

                ArrayList<String> gids = new ArrayList<>();

                for(GroupTeamStatusTask.ResJO.Result.GroupStatusInfo mInfo :groupStatus){

                    if(mInfo!=null &&  MyTextUtils.isNotEmpty(mInfo.gid)){
                        //组队已结束
                        if(mInfo.end*1000L<System.currentTimeMillis()){
                            gids.add(mInfo.gid);
                        }
                    }

                }

                if(gids.size()>=1){

                    // Rows are appended in loaded order; the list is not cleared first.
                    for(GroupChatItem data : mRecentContactList){

                        if(data!=null && gids.contains(data.groupId)){
                            mRecentContactListWithoutTeaming.add(data);
                        }

                    }

                    // The search fragment holds this same list object, so it sees these rows as
                    // well.
                    mSelectSharePlatformListAdapt.setData(mRecentContactListWithoutTeaming);

                }


            }

        }
    };


    private void getRecentContactListWithoutTeaming(){

        // Both lists are replaced on each call, so getRecentContactList should be read only after
        // this has run.
        mRecentContactList = new ArrayList<>();

        mRecentContactListWithoutTeaming = new ArrayList<>();

        ArrayList<String> gids = new ArrayList<>();

        CardsData data = new CardsData();
        // Fills data for the current user; only the values of groupIdToGroupChatCard are used
        // below.
        DbHelperGroupChat.getGroupChats(data,getUserId_2(),null);

        Collection<GroupChatCard> groupChatCards ;
        groupChatCards = data.groupIdToGroupChatCard.values();

        for(GroupChatCard card : groupChatCards) {

            if (card != null) {

                // Each card is updated before its group chat, name and avatar are read.
                card.update();

                GroupChat groupChat = card.getGroupChat();

                if(groupChat != null){

                    groupType = groupChat.groupType;

                    // Keeps types "1" and "6" only; other types and cards without a group chat are
                    // skipped.
                    if("1".equals(groupType) ||  "6".equals(groupType)){

                        entity = new GroupChatItem();

                        entity.groupId = card.getGroupId();

                        entity.groupType = groupType;

                        entity.name = card.getName();

                        entity.avatarPath = card.getAvatarPath();

                        entity.lastUpdateTime = groupChat.lastUpdateTime;

                        // mPairId is what a type "1" tap sends as the user member.
                        entity.mPairId = groupChat.pairMemberId;

                        mRecentContactList.add(entity);

                        gids.add(entity.groupId);

                    }

                }

            }

        }

        // Status is requested only when at least one group was found; with none, the list stays
        // empty.
        if(gids!=null && gids.size()>0){

            TeamUtils.getGroupTeamStatus(mActivity,mBlockDialog,gids,mStatusCallback);

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without an Intent is ignored, whatever the request code.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case ActivityRequestCode.REQUEST_SELECT_CIRCLE_FOR_TEAM: //选择群组返回

                // The returned group id and display name feed the same confirmation as a list tap.
                String circleId = IntentExtra.getGroupId(data);
                String circleName = IntentExtra.getDisplayName(data);

                setDialogUtils(null, circleId, "是否确定在["+circleName+"]群组中发起位置共享？",false);
                break;
        }
    }

}

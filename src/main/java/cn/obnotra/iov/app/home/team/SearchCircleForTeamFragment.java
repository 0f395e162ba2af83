/*
 * Lets the user filter the host activity's recent chats and circles by name and pick one to start
 * location sharing. onCreate takes the host as a SelectCircleForTeamActivity, and onCreateView
 * binds and wires the views. onActivityCreated borrows the host's list. Each text change runs
 * searchRecentConversationBean, which refills the match list and rebuilds the section headers in
 * place; the adapter is then told to redraw after a delay. A tapped row goes back to the host's
 * setDialogUtils, so the confirmation and the request happen in the activity.
 */
package cn.obnotra.iov.app.home.team;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.model.GroupChatItem;
import cn.obnotra.iov.app.share.SelectSharePlatformListAdapt;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.bean.TeamCreateRequest;
import cn.mitenix.peldeno3.R;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;

public class SearchCircleForTeamFragment extends Fragment {

    private AppHelper mAppHelper;
    private Activity mActivity;

    /**
     * The cast in onCreate means only a SelectCircleForTeamActivity can host this fragment; any
     * other host throws ClassCastException.
     */
    private SelectCircleForTeamActivity mSelectSharingPlatformActivity;

    private SelectSharePlatformListAdapt mSelectSharePlatformListAdapt;

    @InjectView(R.id.edit_clear_btn)
    ImageButton mCleanBtn;
    @InjectView(R.id.search_input)
    EditText serachContentText;
    @InjectView(R.id.recent_chat_person_search_list)
    ListView recentChatPersonSearchListView;

    /**
     * The adapter wraps this same list object, so matches are cleared and refilled in place, never
     * replaced.
     */
    ArrayList<GroupChatItem> mRecentContactSrearchList = new ArrayList<GroupChatItem>();
    /**
     * This is the same list object the host returns from getRecentContactList, so rows the host
     * appends later are searched too.
     */
    ArrayList<GroupChatItem> mRecentContactList;

    private SimpleSectionedListAdapter simpleListAdapter;

    /**
     * Holds the last row index of each section, in the same order as sections. For example, three
     * contacts and two circles give [2, 4].
     */
    private ArrayList<Integer> sectionLastItemPositions = new ArrayList<Integer>();
    private ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<SimpleSectionedListAdapter.Section>();

    /**
     * Holds the last key that was actually searched; an equal key skips the search.
     */
    String mSearchKeys = "";
    private Handler mHandler = new Handler();


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = getActivity();

        mSelectSharingPlatformActivity = (SelectCircleForTeamActivity)mActivity;


        mAppHelper = AppHelper.getInstance();

    }

    @Override public View onCreateView(LayoutInflater inflater,
                                       ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.select_share_platform_list_search_fragment, container, false);

        // Binding must come before initView and addListener, which use the injected views.
        ButterKnife.inject(this,rootView);

        initView();

        addListener();

        return rootView;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mRecentContactList = mSelectSharingPlatformActivity.getRecentContactList();
    }


    private void initView(){

        mSelectSharePlatformListAdapt = new SelectSharePlatformListAdapt(mActivity,mRecentContactSrearchList);

        simpleListAdapter = new SimpleSectionedListAdapter(mActivity, mSelectSharePlatformListAdapt,
                R.layout.circle_add_friend_item_header, R.id.header_tv);
        // sections is still empty here, so no headers show until the first search.
        simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
        recentChatPersonSearchListView.setAdapter(simpleListAdapter);

    }

    private void addListener(){

        recentChatPersonSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {

                    GroupChatItem itemData = (GroupChatItem)parent.getItemAtPosition(position);

                    // Type "1" asks the host to create a new circle, with this chat's groupId as
                    // the single member of mtype 1. Other types start sharing in the existing
                    // group.
                    if("1".equals(itemData.groupType)){

                        //1为单聊创建群组 user
                        ArrayList<TeamCreateRequest> idList = new ArrayList<>();
                        TeamCreateRequest reqItem = new TeamCreateRequest();
                        reqItem.mid = itemData.groupId;
                        reqItem.mtype = 1;
                        idList.add(reqItem);

                        mSelectSharingPlatformActivity.setDialogUtils(
                                idList,
                                null,getString(R.string.share_newChat_create_circleAndSend),true);

                    }else{

                        mSelectSharingPlatformActivity.setDialogUtils(null, itemData.groupId, "是否确定在["+itemData.name+"]群组中发起位置共享？",false);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        recentChatPersonSearchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Any touch on the results hides the keyboard. Returning false leaves the touch to
                // the list, so scrolling and item clicks still work.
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

                // Reads the whole trimmed field rather than s, so text made only of spaces counts
                // as empty.
                String content = serachContentText.getText().toString().trim();

                if (MyTextUtils.isEmpty(content)) {
                    ViewUtils.gone(recentChatPersonSearchListView, mCleanBtn);
                    // Resetting the key lets the same text, typed again after clearing, search
                    // anew.
                    mSearchKeys = "";
                } else {
                    ViewUtils.visible(recentChatPersonSearchListView, mCleanBtn);

                    // A false result, either the same key or nothing to search, leaves the rows
                    // and the highlight key unchanged.
                    boolean hasResult = searchRecentConversationBean(content);
                    if (hasResult) {
                        // 搜索到
                        mSelectSharePlatformListAdapt.setSearchKey(content);
                        refreshListView();
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 查找最近会话人员
     */
    private boolean searchRecentConversationBean(String keys) {

        // Example: "ab" followed by a space trims to "ab" again, so nothing is redone.
        if (mSearchKeys.equals(keys)) {
            return false;
        }

        // Returns before clearing, so with no source rows the previous matches stay.
        if (mRecentContactList == null || mRecentContactList.size() < 1) {
            return false;
        }

        mRecentContactSrearchList.clear();

        for (GroupChatItem entity : mRecentContactList) {
            boolean match = StringSearchUtils.matchByContain(entity.name,
                    keys, true);

            if (match) {
                mRecentContactSrearchList.add(entity);
            }
        }

        // The section offsets below assume this sort places every type "1" row ahead of every type
        // "6" row.
        ListSortUtils.sort(mRecentContactSrearchList, new GroupChatItem.LastUpdateTimeDescComparator(), new GroupChatItem.GroupTypeSegmentor());

        int linkMan =0 ;
        int circle = 0 ;

        for (int i = 0;i<mRecentContactSrearchList.size();i++){

            String groupType = mRecentContactSrearchList.get(i).groupType;

            // Rows of any other type are counted in neither section.
            switch (groupType){
                case "1":
                    linkMan++;
                    break;
                case "6":
                    circle++;
                    break;
            }

        }

        sections.clear();
        sectionLastItemPositions.clear();

        // Example: three contacts and two circles give a contact header at 0 and a circle header
        // at 3. With no contacts, the circle header starts at 0.
        if (linkMan > 0) {
            sections.add(new SimpleSectionedListAdapter.Section(0, getString(R.string.linkman)));
            sectionLastItemPositions.add(linkMan - 1);
        }
        if (circle > 0) {
            sections.add(new SimpleSectionedListAdapter.Section(linkMan, getString(R.string.circle)));
            sectionLastItemPositions.add(linkMan+circle - 1);
        }


        simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));

        //设置当前的搜索keys
        mSearchKeys = keys;

        return true;
    }

    @OnClick(R.id.edit_clear_btn) void onCleanText(){

        // setText fires onTextChanged, which hides the list and the clear button and resets
        // mSearchKeys.
        serachContentText.setText("");
        hideInputMethod();
    }

    public void hideInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }

    private void refreshListView() {
        // The redraw runs 300 ms later. Quick successive searches each post their own redraw.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                simpleListAdapter.notifyDataSetChanged();
            }
        }, 300);
    }

}

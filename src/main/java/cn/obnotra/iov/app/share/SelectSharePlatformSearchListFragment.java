/*
 * A fragment that lets the user search the host activity's recent conversations by name and pick
 * one to share to. Each text change filters the source list chosen by the activity's chat-list
 * type, sorts the matches, and rebuilds the contact and group section headers. It then refreshes
 * the sectioned list after a short delay. Tapping a row passes its name, id and type back to the
 * activity. The matches list is shared with the row adapter and refilled in place, and the source
 * lists are only read in onActivityCreated, after the view and listeners exist.
 */
package cn.obnotra.iov.app.share;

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
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.mitenix.peldeno3.R;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;

public class SelectSharePlatformSearchListFragment extends Fragment {

    @InjectView(R.id.search_input)
    EditText serachContentText;

    @InjectView(R.id.edit_clear_btn)
    ImageButton mCleanBtn;

    @InjectView(R.id.recent_chat_person_search_list)
    ListView recentChatPersonSearchListView;

    private Activity mActivity;
    private SelectSharingPlatformActivity mSelectSharingPlatformActivity;
    private SelectSharePlatformListAdapt mSelectSharePlatformListAdapt;

    ArrayList<GroupChatItem> mRecentContactList;
    /**
     * This same object is handed to the row adapter in initView. Search results are written into
     * it in place, so reassigning it would leave the adapter showing a stale list.
     */
    ArrayList<GroupChatItem> mRecentContactSrearchList = new ArrayList<>();
    private ArrayList<GroupChatItem> mRecentP2PList;

    private AppHelper mAppHelper;
    @SuppressWarnings("unused")
    private ArrayList<Integer> sectionLastItemPositions = new ArrayList<>();
    private SimpleSectionedListAdapter simpleListAdapter;
    private ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<>();
    /**
     * When true, searches run over mRecentP2PList; when false, over mRecentContactList.
     */
    private boolean mChatListType = false;
    /**
     * The last keyword actually searched. It is reset to empty when the input is cleared, so
     * typing the same word again runs a fresh search.
     */
    String mSearchKeys = "";
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        mSelectSharingPlatformActivity = (SelectSharingPlatformActivity) mActivity;
        mAppHelper = AppHelper.getInstance();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_share_platform_list_search_fragment, container, false);
        ButterKnife.inject(this, view);
        initView();
        addListener();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Until these lists are fetched here, they are null, and any search returns false without
        // touching the results.
        mRecentContactList = mSelectSharingPlatformActivity.getRecentContactList();
        mRecentP2PList = mSelectSharingPlatformActivity.getRecentP2PList();
        mChatListType = mSelectSharingPlatformActivity.getsChatListType();
    }

    private void initView() {
        mSelectSharePlatformListAdapt = new SelectSharePlatformListAdapt(mActivity, mRecentContactSrearchList);
        simpleListAdapter = new SimpleSectionedListAdapter(mActivity, mSelectSharePlatformListAdapt,
                R.layout.circle_add_friend_item_header, R.id.header_tv);

        // Sections are still empty here, so the list starts with no headers.
        simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
        recentChatPersonSearchListView.setAdapter(simpleListAdapter);
    }

    private void addListener() {
        recentChatPersonSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception while reading or forwarding the tapped item, such as a failed
                // cast, is printed rather than crashing.
                try {
                    GroupChatItem itemData = (GroupChatItem) parent.getItemAtPosition(position);
                    mSelectSharingPlatformActivity.setDialogUtils(itemData.name, itemData.groupId, itemData
                                    .groupType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recentChatPersonSearchListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputMethod();
                // Returning false leaves the touch to the list for normal scrolling and clicks
                // once the keyboard is hidden.
                return false;
            }
        });

        serachContentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The text is trimmed, so input of only spaces is handled as empty.
                String content = serachContentText.getText().toString().trim();
                if (MyTextUtils.isEmpty(content)) {
                    ViewUtils.gone(recentChatPersonSearchListView, mCleanBtn);
                    mSearchKeys = "";
                } else {
                    ViewUtils.visible(recentChatPersonSearchListView, mCleanBtn);
                    boolean isSearchOK = searchRecentConversationBean(content);
                    if (isSearchOK) {
                        // The list is refreshed only when a search actually ran; a repeated
                        // keyword or an empty source leaves it untouched.
                        refreshListView();
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }


    /**
     * Returns false and leaves the current results unchanged when the keyword equals the last
     * search, or when the recent list to be searched is null or empty.
     */
    private boolean searchRecentConversationBean(String keyword) {
        if (mSearchKeys.equals(keyword)) {
            return false;
        } else if (mChatListType ? (mRecentP2PList == null || mRecentP2PList.size() < 1)
                : (mRecentContactList == null || mRecentContactList.size() < 1)) {
            return false;
        }

        // Clearing happens only after the early returns, so a skipped search keeps the previous
        // matches on screen.
        mRecentContactSrearchList.clear();
        ArrayList<GroupChatItem> recentListAll = new ArrayList<>();
        if (mChatListType) {
            recentListAll.addAll(mRecentP2PList);
        } else {
            recentListAll.addAll(mRecentContactList);
        }
        for (GroupChatItem entity : recentListAll) {
            if (StringSearchUtils.matchByContain(entity.name, keyword, true)) {
                mRecentContactSrearchList.add(entity);
            }
        }

        // The section offsets below assume this sort places every contact ("1") before every group
        // ("6").
        ListSortUtils.sort(mRecentContactSrearchList, new GroupChatItem.LastUpdateTimeDescComparator(), new
                GroupChatItem.GroupTypeSegmentor());
        // "1" is a single contact, "6" a group chat
        int groupCount = 0, userCount = 0;
        // Types other than "1" and "6" are counted in neither section.
        for (int i = 0; i < mRecentContactSrearchList.size(); i++) {
            String groupTypeStr = mRecentContactSrearchList.get(i).groupType;
            switch (groupTypeStr) {
                case "6":
                    groupCount++;
                    break;
                case "1":
                    userCount++;
                    break;
                default:
                    break;
            }
        }
        sections.clear();
        sectionLastItemPositions.clear();
        // For example, 2 contacts and 3 groups give a contact header at 0 and a group header at 2,
        // with last positions 1 and 4. When there are no contacts, the group header starts at 0.
        if (userCount > 0) {
            sections.add(new SimpleSectionedListAdapter.Section(0, getString(R.string.linkman)));
            sectionLastItemPositions.add(userCount - 1);
        }
        if (groupCount > 0) {
            sections.add(new SimpleSectionedListAdapter.Section(userCount, getString(R.string.circle)));
            sectionLastItemPositions.add(userCount + groupCount - 1);
        }
        simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
        // The keyword is stored only after a search completes, so a skipped search does not block
        // a later retry.
        mSearchKeys = keyword;

        return true;
    }

    @OnClick(R.id.edit_clear_btn)
    void onCleanText() {
        // Setting empty text fires onTextChanged, which hides the list and the button and resets
        // mSearchKeys.
        serachContentText.setText("");
        hideInputMethod();
    }

    public void hideInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }

    private void refreshListView() {
        // Each successful keystroke posts its own refresh 300 ms later, and earlier posts are not
        // cancelled. Several refreshes can therefore run in a row.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                simpleListAdapter.notifyDataSetChanged();
            }
        }, 300);
    }

}

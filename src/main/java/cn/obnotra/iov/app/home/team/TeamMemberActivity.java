/*
 * Lists the members of a team and returns the uid of the member the user taps as the activity
 * result. The team list comes from the intent; group members come from the server and are kept
 * only when their uid is in that team list. The team head goes first under its own section, and
 * the rest are sorted by pinyin under letter sections. A side letter bar jumps to a section, and a
 * search mode filters members by card name, remark or nickname into a second list. onCreate must
 * set the layout and inject views before initData, since initData registers listeners on those
 * views.
 */
package cn.obnotra.iov.app.home.team;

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
import cn.obnotra.iov.app.discovery.group.bean.Member;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask;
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

public class TeamMemberActivity extends BaseActivity implements AssortView.OnTouchAssortListener, TextWatcher,
        View.OnTouchListener {
    @InjectView(R.id.header_layout)
    public CommonHeaderView mCommonHeaderView;
    @InjectView(R.id.public_account_listview)
    public ListView mListView;
    @InjectView(R.id.group_result_listview)
    public ListView mResultListView;
    @InjectView(R.id.lin_result)
    public RelativeLayout mLinResult;
    @InjectView(R.id.lin_result_data)
    public LinearLayout mLinResultData;

    @InjectView(R.id.right_assort)
    public AssortView mAssortView;
    @InjectView(R.id.search_input)
    public EditText mEditText;
    @InjectView(R.id.search_layout)
    SearchLayout mSearchLayout;
    @InjectView(R.id.common_search_layout)
    LinearLayout mInputSearchLayout;
    @InjectView(R.id.cancel)
    public TextView mCancel;
    @InjectView(R.id.edit_clear_btn)
    public ImageButton mButtonClear;
    @InjectView(R.id.activity_main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.search_group_data_layout)
    RelativeLayout mDataLayout;

    private PopupWindow popupWindow;
    private View layoutView;

    private TextView text;
    private CharSequence searchKey;


    private SimpleSectionedListAdapter simpleListAdapter;


    private TeamMemberAdapter mMemberAdapter;
    private TeamMemberAdapter mMemberResultAdapter;
    public static final Member.GroupNamePinyinComparator sPinyinComparator = new Member.GroupNamePinyinComparator();

    // 字母集合
    private List<String> mAlphabets = new ArrayList<>();
    private ArrayList<Integer> sectionLastItemPositions = new ArrayList<>();
    private Map<String, Integer> sideIndexMap = new LinkedHashMap<String, Integer>();

    private List<Member> mDataList;
    private List<Member> mShowList;
    private List<Member> mResultList;
    private List<Member> mNormalList;
    // 游客集合
    private List<Member> mVisitorList;
    private List<GetGroupTeamMemberListTask.ResJO.Member> mTeamList;
    private String mGroupId;
    private String mHeadId;
    private int mGxswitch;
    private String mHeadSign;

    private ViewTipModule mViewTipModule;
    private ViewTipModule mViewResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_team_member);
        bindHeaderView();
        // Injection has to follow setContentView and precede initData and initView, which use the
        // bound views.
        ButterKnife.inject(mActivity);
        setLeftTitle();
        setHeaderTitle(getString(R.string.title_member_group_name));
        setPageInfoStatic();
        setViewTipModule();
        initData();
        initView();
        requestData();
    }


    @Override
    public String[] getStatsPageInfo() {
        // Fixed page id reported to the statistics layer.
        return new String[]{"1270007"};
    }

    /**
     * 初始化相关页面
     */
    private void setViewTipModule() {
        // One tip module switches the main list area between data, empty and failure states; the
        // second does the same for the search result panel.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {


            }
        });
        mViewResult = new ViewTipModule(mActivity, mLinResult, mLinResultData, new ViewTipModule.Callback() {
            @Override
            public void getData() {


            }
        });
    }

    /**
     * Team members from the intent keyed by their mid, used in findMember to decide which server
     * members belong to the team. A repeated mid keeps the last entry.
     */
    LinkedHashMap<String, GetGroupTeamMemberListTask.ResJO.Member> mTeamMap;

    private void initData() {
        mNormalList = new ArrayList<>();
        mResultList = new ArrayList<>();
        mDataList = new ArrayList<>();
        mShowList = new ArrayList<>();
        mVisitorList = new ArrayList<>();

        mTeamMap = new LinkedHashMap<>();
        mTeamList = IntentExtra.getTeamMemberList(getIntent());
        mGroupId = IntentExtra.getGroupId(getIntent());
        mHeadId = IntentExtra.getUserId(getIntent());
        mHeadSign = IntentExtra.getTeamMemberHeaderSign(getIntent());

        mGxswitch = IntentExtra.getPositionShareSwitch(getIntent());


        mBlockDialog = new BlockDialog(mActivity);
        mEditText.addTextChangedListener(this);
        // Both adapters get the head's id and sign. Only the first is wrapped in the sectioned
        // adapter, so row positions in mListView include header rows while positions in
        // mResultListView do not.
        mMemberAdapter = new TeamMemberAdapter(this, R.layout.item_group_member, mHeadId, mHeadSign, null);
        mMemberResultAdapter = new TeamMemberAdapter(this, R.layout.item_group_member, mHeadId, mHeadSign, null);


        simpleListAdapter =
                new SimpleSectionedListAdapter(mActivity, mMemberAdapter, R.layout.group_member_list_headview,
                        R.id.header_tv, R.id.head_letter);

        mListView.setAdapter(simpleListAdapter);
        mResultListView.setAdapter(mMemberResultAdapter);
        mListView.setOnTouchListener(this);
        mResultListView.setOnTouchListener(this);

    }

    private void initView() {

        mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
            @Override
            public void searchClick() {

                showHeader(false);
                mEditText.requestFocus();
                ViewUtils.openSoftInput(mActivity, mEditText);

            }
        });
        mAssortView.setOnTouchAssortListener(this);
        layoutView = LayoutInflater.from(mActivity).inflate(R.layout.menu_right_alert_dialog, null);
        text = (TextView) layoutView.findViewById(R.id.pinyin_content);

        ViewUtils.gone(mLinResult);
        setHeaderTitle(getString(R.string.location_sharing_member));


        // The transfer action appears only when position sharing is on (value 1) and the current
        // user is the team head.
        if (mGxswitch == 1) {//开启
            if (getUserId_2().equals(mHeadId)) {
                setRightTitle(getString(R.string.transfer));
            }
        }


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Object itemAtPosition = adapterView.getItemAtPosition(position);
                // Only rows whose item is a Member produce a result; other rows are ignored.
                if (itemAtPosition != null && itemAtPosition instanceof Member) {
                    Member mMember = (Member) itemAtPosition;
                    if (mMember != null) {
                        Intent i = new Intent();
                        IntentExtra.setUserId(i, mMember.uid);
                        setResult(RESULT_OK, i);
                        mActivity.finish();
                    }
                }


            }
        });
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                Member mMember = (Member) adapterView.getItemAtPosition(position);
                if (mMember != null) {
                    Intent i = new Intent();
                    IntentExtra.setUserId(i, mMember.uid);
                    setResult(RESULT_OK, i);
                    mActivity.finish();
                }
            }
        });
    }

    /**
     * true restores the normal header and search bar; false hides them and shows the input field
     * with its cancel button for search mode.
     */
    public void showHeader(boolean showCardBagHeader) {
        if (showCardBagHeader) {
            ViewUtils.visible(mCommonHeaderView, mSearchLayout);
            ViewUtils.gone(mCancel, mInputSearchLayout);

        } else {
            ViewUtils.gone(mCommonHeaderView, mSearchLayout);
            ViewUtils.visible(mCancel, mInputSearchLayout);

        }

    }

    private void requestData() {
        GroupWebService.getInstance().getGroupMember(mGroupId,
                new MyAppServerGetTaskCallback<GetGroupMemberTask.QueryParams, GetGroupMemberTask.ResJO>() {
                    @Override
                    public boolean acceptResp() {
                        // Responses that arrive after the activity is destroyed are dropped, so
                        // the callbacks below never touch dead views.
                        return !isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(GetGroupMemberTask.QueryParams params,
                                          Void body,
                                          GetGroupMemberTask.ResJO result_jo) {
                        // A null result or item list counts as no data; otherwise the raw items
                        // are copied into mDataList before building the sections.
                        if (result_jo.result != null && result_jo.result.items != null) {
                            mDataList.clear();
                            mDataList.addAll(result_jo.result.items);
                            parseData(mDataList);
                            mViewTipModule.showSuccessState();
                        } else {
                            mViewTipModule.showNoDataState();
                        }

                    }

                    @Override
                    public void onFailure(GetGroupMemberTask.QueryParams params,
                                          Void body,
                                          GetGroupMemberTask.ResJO result_jo) {
                        // The failure code tells a server-side failure (1001) apart from a thrown
                        // error (1002).
                        mViewTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mViewTipModule.showFailState("1002");

                    }
                });
    }

    private void parseData(List<Member> mData) {
        // An empty list returns early and leaves the previous list and sections in place.
        if (mData.size() == 0) {
            return;
        }
        mNormalList.clear();
        mShowList.clear();
        mVisitorList.clear();
        sectionLastItemPositions.clear();
        findMember(mData);
        //重新排序
        ListSortUtils.sort(mNormalList, sPinyinComparator);
        // mShowList already holds the head member from findMember, so the sorted members follow it
        // starting at index 1.
        mShowList.addAll(mNormalList);
        // Must run before getSection, which reads sideIndexMap and rewrites its values. Calling
        // getSection again without repopulating would shift the positions twice.
        poplulateSideView();
        final ArrayList<SimpleSectionedListAdapter.Section> sections = getSection();
        mMemberAdapter.addAll(mShowList, sectionLastItemPositions);
        simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
        mAssortView.setAlphabetIndex(mAlphabets.toArray(new String[mAlphabets.size()]));
        ViewUtils.visible(mAssortView);


    }

    /**
     * Visitors are the team entries with mtype "55". Server members with a blank uid or a uid not
     * in the team map are skipped. The member whose uid equals mHeadId goes into mShowList and all
     * others go into mNormalList, with visitors appended afterwards.
     */
    private void findMember(List<Member> mData) {
        // 将游客列表 添加到集合中
        for (GetGroupTeamMemberListTask.ResJO.Member resJO : mTeamList) {
            if ("55".equals(resJO.mtype)) {
                // 如果是游客，则将其添加到游客集合
                mVisitorList.add(tranMember(resJO));
            }
            mTeamMap.put(resJO.mid, resJO);
        }
        //添加部分人员
        for (Member member : mData) {
            //判断是否为空
            if (MyTextUtils.isBlank(member.uid)) {
                continue;
            } else {
                if (mTeamMap.get(member.uid) == null) {
                    //成员不在组内
                    continue;
                }
            }
            if (member.uid.equals(mHeadId)) {
                mShowList.add(member);
            } else {
                mNormalList.add(member);
            }

        }
        // 将游客成员 添加到集合后面
        mNormalList.addAll(mVisitorList);
    }

    /**
     * A visitor has no server record, so only uid and nickname are filled in from the team entry.
     */
    private Member tranMember(GetGroupTeamMemberListTask.ResJO.Member resJO) {
        Member member = new Member();
        member.uid = resJO.mid;
        member.setNickname(resJO.nickname);
        return member;
    }

    /**
     * Builds the header list for the sectioned adapter. The first section is the head at position
     * 0, and one section follows per sideIndexMap entry at that entry's position in mShowList.
     * Only the entry at position 1 carries the members title. While doing so it records, in
     * sectionLastItemPositions, the last item index before each letter section. It also rewrites
     * each map value to a list-row offset.
     */
    private ArrayList<SimpleSectionedListAdapter.Section> getSection() {
        ArrayList<SimpleSectionedListAdapter.Section> sections =
                new ArrayList<SimpleSectionedListAdapter.Section>();
        //先添加发起人
        sections.add(new SimpleSectionedListAdapter.Section(0, "发起人", ""));
        sectionLastItemPositions.add(0);
        int i = 0;
        for (Map.Entry<String, Integer> entry : sideIndexMap.entrySet()) {
            if (entry.getValue() != null && entry.getValue() >= 0) {
                int itemPosition = entry.getValue();
                // Position 1 is the first item after the head, so that section carries the members
                // title.
                if (itemPosition == 1) {
                    sections.add(new SimpleSectionedListAdapter.Section(itemPosition, getString(R.string.name_member_group_member), entry.getKey()));
                } else {
                    sections.add(new SimpleSectionedListAdapter.Section(itemPosition, "", entry.getKey()));
                }
                // For example, with map A→1, B→3, C→5, the loop adds 2 and 4, and the list ends up
                // as [0, 2, 4].
                if (i > 0) {
                    sectionLastItemPositions.add(itemPosition - 1);
                }
                // Adding i counts the i letter headers placed before this one. With A→1, B→3 the
                // stored values become 1 and 4. onTouchAssortListener adds one more for the head
                // header, giving rows 2 and 5, which are exactly where the A and B headers sit.
                entry.setValue(itemPosition + i);
                i++;
            }
        }

        return sections;
    }


    /**
     * Walks the sorted mNormalList and records, for each letter run, the first member's index plus
     * one, since index 0 of mShowList is the head. For example, first letters A, A, B, $, C give
     * A→1, B→3, #→4, C→5. Non-index characters share one "#" entry that is added only once. A
     * letter seen again after a different one is removed and re-put, which moves it to the end of
     * the map with its newer position, and it is added to mAlphabets a second time.
     */
    private void poplulateSideView() {
        sideIndexMap.clear();
        mAlphabets.clear();
        String latter = "";
        String latter_temp;
        boolean isTeShuAdded = false;
        for (int i = 0; i < mNormalList.size(); i++) {
            Member friend = mNormalList.get(i);
            // Only a change from the previous member's letter starts a new entry, so members
            // sharing a letter form one run.
            latter_temp = PingYinUtil.converterToFirstSpell(friend.getNickname()).toUpperCase(Locale.ENGLISH);
            if (!latter_temp.equals(latter)) {
                if (MyRegExUtils.checkCharacterIndex(latter_temp)) {

                    sideIndexMap.remove(latter_temp);
                    sideIndexMap.put(latter_temp, i + 1);
                    mAlphabets.add(latter_temp);
                } else {
                    //如果是特殊字符，只添加一次
                    if (!isTeShuAdded) {
                        sideIndexMap.remove("#");
                        sideIndexMap.put("#", i + 1);
                        mAlphabets.add("#");
                        isTeShuAdded = true;
                    }
                }
                latter = latter_temp;
            }
        }

    }

    /***
     * 搜索内容
     */
    private void parserResult() {
        // A blank key leaves the previous results untouched.
        if (MyTextUtils.isBlank(searchKey)) {
            return;
        }
        mResultList.clear();
        int size = mShowList.size();
        for (int i = 0; i < size; i++) {
            Member member = mShowList.get(i);
            if (member != null) {
                // Matching is plain substring containment, so it is case-sensitive. The else-if
                // chain checks card name, then remark, then nickname, so each member is added at
                // most once.
                if (MyTextUtils.isNotBlank(member.gcard) && member.gcard.contains(searchKey)) {
                    mResultList.add(mShowList.get(i));
                } else if (MyTextUtils.isNotBlank(member.getRemark()) && member.getRemark().contains(searchKey)) {
                    mResultList.add(mShowList.get(i));
                } else if (MyTextUtils.isNotBlank(member.getNickname()) && member.getNickname().contains(searchKey)) {
                    mResultList.add(mShowList.get(i));

                }
            }

        }
        // The result adapter gets the key as well as the hits.
        mMemberResultAdapter.setKeyWords(searchKey.toString());
        mMemberResultAdapter.addAll(mResultList);
        if (mResultList.size() < 1) {
            mViewResult.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, "我尽力啦！可还是没找到~");
        } else {
            mViewResult.showSuccessState();

        }

    }

    /***
     * 清空搜索输入
     */
    @OnClick(R.id.edit_clear_btn)
    public void setButtonClear() {
        // Clearing the text fires onTextChanged with blank input, which hides the result panel and
        // this button.
        mEditText.setText("");
    }


    @Override
    public void onTouchAssortListener(String s) {
        // A letter missing from sideIndexMap keeps index -1, so the popup still shows the letter
        // but the list does not move.
        int index = -1;
        if (sideIndexMap.get(s) != null) {
            index = sideIndexMap.get(s);
        }
        if (popupWindow == null) {
            // Created once on first touch as a 44dp square, non-focusable window, and reused for
            // every later letter.
            popupWindow = new PopupWindow(layoutView, ImageUtils.dip2px(mActivity, 44), ImageUtils.dip2px(mActivity, 44), false);
        }

        popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        text.setText(s);
        // The stored value is one short of the letter's header row because of the head header at
        // row 0, so one is added here.
        int selection = index + 1;

        if (index >= 0) {
            mListView.setSelectionFromTop(selection, 0);
        }


    }

    @Override
    public void onTouchAssortUP() {
        // A lift can arrive before any letter touch has created the popup, hence the null check.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Blank input hides the result panel and clear button without searching. Any other input
        // re-runs the search on every change.
        if (MyTextUtils.isBlank(s)) {
            ViewUtils.gone(mLinResult);
            ViewUtils.gone(mButtonClear);
        } else {
            ViewUtils.visible(mButtonClear);
            ViewUtils.visible(mLinResult);
            searchKey = s;
            parserResult();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Touching either list hides the keyboard. Returning false lets the list still scroll and
        // handle item clicks.
        ViewUtils.hideSoftInput(mActivity);
        return false;
    }

    @OnClick(R.id.header_right_title)
    void transfer() {
        // Logs the transfer event before opening the transfer screen for a result, handled in
        // onActivityResult.
        PeldenoStatsCommonAgent.onEvent(mActivity, "14010501");
        ActivityNav.chat().startTeamTransfer(mActivity, mGroupId, mHeadId, mTeamList, ActivityRequestCode.REQUEST_CODE_TEAM_TRANSFER);
    }

    @OnClick(R.id.cancel)
    void onCancel() {
        cancel();
    }

    /**
     * The keyboard is hidden and the text cleared first; clearing hides the result panel through
     * onTextChanged. Then the normal header comes back.
     */
    public void cancel() {
        ViewUtils.hideSoftInput(mActivity);
        mEditText.setText("");
        showHeader(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // In search mode the header is hidden, so back leaves search instead of closing the
            // screen.
            if (!ViewUtils.isVisible(mCommonHeaderView)) {
                cancel();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful transfer closes this screen as well, without setting a result here.
        if (ActivityRequestCode.REQUEST_CODE_TEAM_TRANSFER == requestCode && resultCode == RESULT_OK) {

            finish();
        }
    }
}

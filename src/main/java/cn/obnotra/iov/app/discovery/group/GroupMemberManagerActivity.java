/*
 * Shows a group's members in one sectioned list, with the owner first, then managers, then
 * ordinary members under pinyin initial headers. The user can search the list, jump by initial,
 * and remove, promote, demote or hand the group over to a member, depending on the Operation read
 * from the intent. onResume fetches the members. parseData splits and sorts them into mShowList
 * and builds the section headers and the side index, and parserResult filters mShowList for the
 * search panel. Each member action goes through goOperaDialog, which calls the matching method by
 * name through reflection. That method calls the server and, on success, patches mDataList and
 * reruns parseData and parserResult.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.DialogInterface;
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
import cn.obnotra.iov.app.discovery.group.adapter.GroupMemberAdapter;
import cn.obnotra.iov.app.discovery.group.bean.Member;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.share.data.BaseSendMessage;
import cn.obnotra.iov.app.share.data.FindShareMessage;
import cn.obnotra.iov.app.share.listener.FindShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AppointGroupMonsterTask;
import cn.obnotra.iov.app.webapi.task.DeleteGroupManagerTask;
import cn.obnotra.iov.app.webapi.task.DeleteGroupMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.GetGroupMemberTask;
import cn.obnotra.iov.app.webapi.task.SetGroupManagerTask;
import cn.obnotra.iov.app.widget.AssortView;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GroupMemberManagerActivity extends BaseActivity
                                        implements AssortView.OnTouchAssortListener,
                                                   TextWatcher,
                                                   GroupMemberAdapter.onOperaListener,
                                                   View.OnTouchListener {

    @InjectView(R.id.right_assort)
    public AssortView                            mAssortView;
    @InjectView(R.id.header_layout)
    public CommonHeaderView                      mCommonHeaderView;
    @InjectView(R.id.activity_main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.search_group_data_layout)
    RelativeLayout                               mDataLayout;
    @InjectView(R.id.public_account_listview)
    public ListView                              mListView;
    @InjectView(R.id.group_result_listview)
    public ListView                              mResultListView;
    @InjectView(R.id.lin_result)
    public  RelativeLayout                              mLinResult;
    @InjectView(R.id.lin_result_data)
    public LinearLayout                              mLinResultData;
    /**
     * Switches the main member list between loading, empty, failure and success tips.
     */
    private ViewTipModule                        mViewTipModule;
    /**
     * The same kind of state switcher for the search result panel; it has nothing to retry.
     */
    private ViewTipModule                        mViewResult;

    @InjectView(R.id.search_input)
    public EditText                              mEditText;

    @InjectView(R.id.search_layout)
    SearchLayout mSearchLayout;
    @InjectView(R.id.common_search_layout)
    LinearLayout                              mInputSearchLayout;
    @InjectView(R.id.edit_clear_btn)
    public ImageButton                           mButtonClear;
    @InjectView(R.id.cancel)
    public TextView mCancel;
    /**
     * Wraps mMemberAdapter and inserts header rows, so positions in mListView count those headers
     * while positions in mShowList do not.
     */
    private SimpleSectionedListAdapter           simpleListAdapter;
    /**
     * Invite share payload, built once from the group id in initData and reused by InvitedMember.
     */
    private BaseSendMessage                      mBaseSendMessage;

    private String mGroupId;

    private GetGroupDetailTask.GroupInfo mGroupInfo;// 群信息
    private CharSequence   searchKey;

    /**
     * Set from the intent in initData; it decides which actions the adapters offer, whether rows
     * are clickable, and how parseData treats the owner.
     */
    private Operation mOperation = Operation.NORMAL;
    /**
     * Stays -1 until initData reads the intent value; it is passed to both adapters together with
     * mOperation.
     */
    private int       role       = -1;//用户是否群组群主或者管理员的标注

    /**
     * Full member list, either as last received or as patched by the action callbacks; parseData
     * derives every other list from it.
     */
    private List<Member> mDataList;     // 数据集合
    /**
     * Owners, then managers, then ordinary members; both the main list and the search read members
     * in this order.
     */
    private List<Member> mShowList;     // 显示数据集合
    private List<Member> mMonsterList;  // 群主
    private List<Member> mManagerList;  // 管理员集合
    private List<Member> mNormalList;   // 普通成员集合
    private List<Member> mResultList;   // 查询结果集合

    private GroupMemberAdapter mMemberAdapter;       // 群成员适配器
    private GroupMemberAdapter mMemberResultAdapter; // 群成员搜索结果适配器
    /**
     * For each section except the last letter section, the index in mShowList of that section's
     * last member; handed to the main adapter on every parseData.
     */
    private ArrayList<Integer> sectionLastItemPositions = new ArrayList<>();

    private TextView     text;
    private PopupWindow  popupWindow;
    private View         layoutView;
    /**
     * Side bar letters, in the order in which their first member appears in mNormalList.
     */
    private List<String> mAlphabets    = new ArrayList<>();
    /**
     * Maps an initial to a position. PoplulateSideView stores the index in mShowList, and
     * parseData then adds the number of letter headers that come before it. The LinkedHashMap
     * keeps insertion order, which parseData relies on when it counts those headers.
     */
    private Map<String, Integer> sideIndexMap = new LinkedHashMap<>();

    /**
     * Shared comparator that sorts the member list before it is split by role.
     */
    public static final Member.GroupNamePinyinComparator sPinyinComparator = new Member.GroupNamePinyinComparator();

    // 群成员操作类型
    public enum Operation {
        NORMAL(1), // 普通成员
        DELETE(2), // 删除群成员
        MANAGE(3), // 管理成员
        APPOINT(4); // 移交群
        public int operaCode = 1;

        Operation(int opera) {
            operaCode = opera;
        }

        public int getOperaCode() {
            return operaCode;
        }

        /**
         * Maps a code back to its constant. Any code other than 2, 3 or 4, including 1 or an
         * unknown value such as 5, gives NORMAL.
         */
        public static Operation getOpera(int operaCode) {
            if (operaCode == DELETE.getOperaCode()) {
                return DELETE;
            } else if (operaCode == MANAGE.getOperaCode()) {
                return MANAGE;
            } else if (operaCode == APPOINT.getOperaCode()) {
                return APPOINT;
            } else {
                return NORMAL;
            }
        }
    }

    /**
     * Adapter callback that asks for confirmation; after that, goOperaDialog calls
     * deleteGroupMember by name. The dialog title comes from getViewTitle, so it follows the
     * current Operation.
     */
    @Override
    public void deleteMember(final String memberId, final String memberName) {
        goOperaDialog(memberId, "deleteGroupMember", getViewTitle(),
                "确定将" + memberName + "移出本群吗？");
    }

    /**
     * Confirming leads to deleteGroupManager through reflection, which moves the member back to
     * role 1.
     */
    @Override
    public void deleteManager(final String memberId, final String memberName) {
        goOperaDialog(memberId, "deleteGroupManager", "取消管理员",
                "确定取消" + memberName + "的管理员吗？");
    }

    /**
     * Confirming leads to addGroupManager through reflection, which sets the member to role 2.
     */
    @Override
    public void addManager(final String memberId, final String memberName) {
        goOperaDialog(memberId, "addGroupManager", "设为管理员",
                "确定将" + memberName + "设为管理员吗？");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before injection, because the injector looks the views up in it.
        setContentView(R.layout.activity_group_member_manager);
        bindHeaderView();
        ButterKnife.inject(mActivity);
        setLeftTitle();
        setHeaderTitle(getString(R.string.title_member_group_name));
        setPageInfoStatic();
        // setViewTipModule and initData use injected views, and initView reads the mOperation that
        // initData sets, so these three calls keep this order. No data is requested here; onResume
        // does that.
        setViewTipModule();
        initData();
        initView();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[] { "1120004" };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so changes made on a member screen opened from this list
        // appear when the user returns. parseData replaces the lists rather than appending to
        // them.
        requestData(mGroupId);
    }

    private void setViewTipModule() {
        // Its retry callback reloads the members of the same group.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData(mGroupId);
            }
        });
        // The result panel only reflects local filtering, so its retry callback does nothing.
        mViewResult = new ViewTipModule(mActivity, mLinResult, mLinResultData, new ViewTipModule.Callback() {
            @Override
            public void getData() {

            }
        });

    }

    private void initData() {
        mDataList = new ArrayList<>();
        mShowList = new ArrayList<>();
        mMonsterList = new ArrayList<>();
        mManagerList = new ArrayList<>();
        mNormalList = new ArrayList<>();
        mResultList = new ArrayList<>();


        // Created here; each action request shows it until that request's callback runs.
        mBlockDialog = new BlockDialog(mActivity);
        mGroupId = IntentExtra.getGroupId(getIntent());
        mGroupInfo = IntentExtra.getGroupInfo(getIntent());
        mBaseSendMessage = new FindShareMessage(mGroupId, 2);

        String type = IntentExtra.getGroupType(getIntent());
        // An empty type means code 1, NORMAL. A non-empty type must be numeric, because
        // Integer.valueOf throws on anything else.
        mOperation = Operation.getOpera(MyTextUtils.isEmpty(type) ? 1
                : Integer.valueOf(type));
        role = IntentExtra.getGroupRole(getIntent());
        mEditText.setHint(getString(R.string.member_name_hint));
        mEditText.addTextChangedListener(this);

        // Tapping the search bar enters search mode: showHeader(false) hides the header and shows
        // the input, and the keyboard opens on the input.
        mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
            @Override
            public void searchClick() {
                showHeader(false);
                mEditText.requestFocus();
                ViewUtils.openSoftInput(mActivity, mEditText);
            }
        });

        // Both adapters start with no data and receive the current user's id.
        mMemberAdapter = new GroupMemberAdapter(GroupMemberManagerActivity.this,
                        R.layout.item_group_member, null, getUserId_2());
        mMemberResultAdapter = new GroupMemberAdapter(GroupMemberManagerActivity.this,
                        R.layout.item_group_member, null, getUserId_2());

        // 设置操作类型，用于区分
        mMemberAdapter.setOperaType(role, mOperation);
        mMemberResultAdapter.setOperaType(role,mOperation);

        // The main list goes through the sectioned wrapper so header rows can be inserted; the
        // result list uses its adapter directly and has no headers.
        simpleListAdapter = new SimpleSectionedListAdapter(mActivity, mMemberAdapter,
                R.layout.group_member_list_headview, R.id.header_tv, R.id.head_letter);
        mListView.setAdapter(simpleListAdapter);
        mResultListView.setAdapter(mMemberResultAdapter);
        // Touching either list hides the keyboard; see onTouch.
        mListView.setOnTouchListener(this);
        mResultListView.setOnTouchListener(this);
        mMemberAdapter.setOnOperaListener(this);
        mMemberResultAdapter.setOnOperaListener(this);

    }

    private void initView() {
        // The result panel starts hidden; onTextChanged shows it once the query is not blank.
        ViewUtils.gone(mLinResult);
        mAssortView.setOnTouchAssortListener(this);
        // The letter bubble is inflated once here; onTouchAssortListener wraps it in a PopupWindow
        // while the side bar is being touched.
        layoutView = LayoutInflater.from(mActivity).inflate(R.layout.menu_right_alert_dialog, null);
        text = (TextView) layoutView.findViewById(R.id.pinyin_content);

        // Only the plain viewing mode offers the invite action in the header.
        if (mOperation == Operation.NORMAL) {
            setRightTitle(getString(R.string.invited));
        }
        // Row clicks are handled only in NORMAL and APPOINT; in DELETE and MANAGE no row click
        // listener is set on either list.
        if (mOperation == Operation.NORMAL || mOperation == Operation.APPOINT) {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Object object = adapterView.getItemAtPosition(i);
                    final Member item = (Member) object;
                    if (item != null) {
                        // In APPOINT, a tap offers to hand the group to this member instead of
                        // opening a profile.
                        if (mOperation == Operation.APPOINT) {
                            goOperaDialog(item.uid, "appointGroupMonster", "转让群组",
                                    "是否将群转让给" + item.getNickname() + "？");
                            return;
                        }
                        // The current user's own row opens their own profile screen; any other row
                        // opens that member's info screen.
                        if (getUserId_2().equals(item.uid)) {
                            ActivityNav.user().startMyInfo(
                                    mActivity,
                                    ((BaseActivity) mActivity).getPageInfo(),
                                    item.uid,
                                    item.gcard
                            );
                        } else {
                            ActivityNav.user().startGroupMemberInfo(
                                    mActivity,
                                    item.uid,
                                    item.gcard,
                                    false,
                                    ((BaseActivity) mActivity).getPageInfo()
                            );
                        }
                    }
                }
            });
            // The same handling, for rows of the search result list.
            mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final Member item = (Member) parent.getItemAtPosition(position);
                    if (item != null) {
                        if (mOperation == Operation.APPOINT) {
                            goOperaDialog(item.uid, "appointGroupMonster", "转让群组",
                                    "是否将群转让给" + item.getNickname() + "？");
                            return;
                        }
                        if (getUserId_2().equals(item.uid)) {
                            ActivityNav.user().startMyInfo(
                                    mActivity,
                                    ((BaseActivity) mActivity).getPageInfo(),
                                    item.uid,
                                    item.gcard
                            );
                        } else {
                            ActivityNav.user().startGroupMemberInfo(
                                    mActivity,
                                    item.uid,
                                    item.gcard,
                                    false,
                                    ((BaseActivity) mActivity).getPageInfo()
                            );
                        }
                    }
                }
            });
        }
    }

    // 切换标题栏与搜索输入栏
    public void showHeader(boolean isSearch) {
        // true restores the header and the search bar and hides the input and cancel; false is
        // search mode, which does the reverse. cancel passes true and the search bar click passes
        // false.
        if (isSearch) {
            ViewUtils.visible(mCommonHeaderView, mSearchLayout);
            ViewUtils.gone(mCancel, mInputSearchLayout);
        } else {
            ViewUtils.gone(mCommonHeaderView, mSearchLayout);
            ViewUtils.visible(mCancel, mInputSearchLayout);
        }
    }

    /**
     * Header title for each mode. NORMAL includes the number of shown members, so it is only
     * accurate after parseData, which calls it last. In APPOINT, mShowList omits the owner.
     */
    private String getViewTitle() {
        String title;
        switch (mOperation) {
            case NORMAL:
                title = String.format(getString(R.string.title_member_group_normal), mShowList.size());
                break;
            case DELETE:
                title = getString(R.string.title_member_group_delete);
                break;
            case MANAGE:
                title = getString(R.string.title_member_group_manager);
                break;
            case APPOINT:
                title = getString(R.string.title_member_group_appoint);
                break;
            default:
                title = String.format(getString(R.string.title_member_group_normal), mShowList.size());
                break;
        }
        return title;
    }

    // 数据处理
    private void parseData(List<Member> dataList) {
        // An empty list returns before anything is cleared, so the lists, sections and adapter
        // keep their previous contents.
        if (dataList.size() == 0) return;

        mShowList.clear();
        mMonsterList.clear();
        mManagerList.clear();
        mNormalList.clear();

        sectionLastItemPositions.clear();
        // Sorting before the split keeps each role list in pinyin order, because members are
        // appended in sorted order.
        ListSortUtils.sort(dataList, sPinyinComparator);
        for (Member member : dataList) {
            // Role 2 is a manager and role 3 is the owner; any other value counts as ordinary. In
            // APPOINT the owner is dropped entirely, so the owner cannot be picked as the new
            // owner.
            switch (member.role) {
                case 2:
                    mManagerList.add(member); // 管理员
                    break;
                case 3: // 群主
                    if (mOperation != Operation.APPOINT) {
                        mMonsterList.add(member);
                    }
                    break;
                default:
                    mNormalList.add(member);
                    break;
            }
        }

        // Owners, then managers, then ordinary members: this concatenation fixes every position
        // used below. With 1 owner and 2 managers, ordinary members start at index 3.
        mShowList.addAll(mMonsterList);
        mShowList.addAll(mManagerList);
        mShowList.addAll(mNormalList);

        // Builds sideIndexMap and mAlphabets from mNormalList. Only the sum of the two counts is
        // used there, so their order in this call does not matter.
        PoplulateSideView(mManagerList.size(), mMonsterList.size());

        // Section start positions are indices in mShowList, before any header rows are counted.
        ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<>();
        int n = 0;
        // The owner section starts at 0 and, with one owner, ends at index 0.
        if (mMonsterList.size() != 0) {
            sections.add(new SimpleSectionedListAdapter.Section(0, getString(R.string.name_member_group_monster), ""));
            sectionLastItemPositions.add(mMonsterList.size() - 1);
        }
        // The manager section starts after the owners. With 1 owner and 2 managers it starts at 1,
        // and its last member is at 2.
        if (mManagerList.size() != 0) {
            sections.add(new SimpleSectionedListAdapter.Section(mMonsterList.size(), getString(R.string.name_member_group_manager), ""));
            sectionLastItemPositions.add(mMonsterList.size() + mManagerList.size() - 1);
        }

        for (Map.Entry<String, Integer> entry : sideIndexMap.entrySet()) {

            // Entries that are null or negative are skipped and do not count as a header.
            if (entry.getValue() == null || entry.getValue() < 0) {
                continue;
            }

            int itemPosition = entry.getValue();

            // Only the first letter section, the one that starts right after the managers, carries
            // the ordinary members title; later sections show only their letter.
            if (itemPosition == mManagerList.size() + mMonsterList.size()) {
                sections.add(new SimpleSectionedListAdapter.Section(itemPosition, getString(R.string.name_member_group_member), entry.getKey()));
            } else {
                sections.add(new SimpleSectionedListAdapter.Section(itemPosition, "", entry.getKey()));
            }

            // Each letter section after the first closes the previous one, whose last member sits
            // just before this start. The final letter section is never closed here.
            if (n > 0) {
                sectionLastItemPositions.add(itemPosition - 1);
            }
            // Rewrites the value from an mShowList index to that index plus the n letter headers
            // before it. Example: with 1 owner and 2 managers, A at 3 and B at 5 become A at 3 and
            // B at 6. onTouchAssortListener then adds the 2 role headers, so B lands on row 8,
            // which is its header row.
            entry.setValue(itemPosition + n);
            n++;
        }

        // The adapter receives the role counts and the section end positions together with the new
        // list.
        mMemberAdapter.setManagerSize(mMonsterList.size(), mManagerList.size());

        mMemberAdapter.addAll(mShowList, sectionLastItemPositions);
        simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));

        // The side bar shows only the letters found in mNormalList, in order of first appearance.
        mAssortView.setAlphabetIndex(mAlphabets.toArray(new String[mAlphabets.size()]));// 设置字母索引列表
        ViewUtils.visible(mAssortView);

        // Runs last so that the NORMAL title counts the freshly built mShowList.
        setHeaderTitle(getViewTitle());
    }

    /**
     * Shows a two-button dialog. When the click reports BUTTON_NEGATIVE, it looks up methodName on
     * mActivity's runtime class with a (String, String) signature and calls it with the member id
     * and mGroupId. The name must exactly match a method declared there; otherwise the lookup
     * throws and the exception is only printed. Renaming deleteGroupMember, deleteGroupManager,
     * addGroupManager or appointGroupMonster therefore silently disables that action.
     */
    private void goOperaDialog(final String memberId, final String methodName, final String title, final String content) {
        String leftText = getString(R.string.cancle);
        String rightText = getString(R.string.confirm);
        DialogUtils.showAlertDialogChoose(mActivity, title, content, leftText, rightText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            try {
                                Method method = mActivity.getClass().getDeclaredMethod(methodName, String.class, String.class);
                                method.invoke(mActivity, memberId, mGroupId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The dialog is dismissed for either button, after any reflective call has
                        // started its request.
                        dialog.dismiss();
                    }
                });
    }

    //群用户信息
    private void requestData(String groupId) {
        // A successful response with no result or no items shows the empty state and leaves the
        // lists untouched.
        GroupWebService.getInstance().getGroupMember(groupId,
                new MyAppServerGetTaskCallback<GetGroupMemberTask.QueryParams, GetGroupMemberTask.ResJO>() {
                    @Override
                    public void onSuccess(GetGroupMemberTask.QueryParams queryParams, Void aVoid, GetGroupMemberTask.ResJO resJO) {
                        if (resJO.result != null && resJO.result.items != null) {
                            mDataList.clear();
                            mDataList.addAll(resJO.result.items);
                            parseData(mDataList);
                            // In APPOINT, with one member or none there is nobody else to hand the
                            // group to, so a dedicated empty tip replaces the list.
                            if (mOperation == Operation.APPOINT && mDataList.size() <= 1) {
                                mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry,
                                        getString(R.string.appoint_nobody));
                            } else {
                                mViewTipModule.showSuccessState();
                            }
                        } else {
                            mViewTipModule.showNoDataState();
                        }
                    }

                    @Override
                    public void onFailure(GetGroupMemberTask.QueryParams queryParams, Void aVoid, GetGroupMemberTask.ResJO resJO) {
                        mViewTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable error) {
                        error.printStackTrace();
                        mViewTipModule.showFailState("1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Returns false once the activity is destroyed; every callback below uses
                        // the same check.
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Collects every entry with this uid, not just the first, so duplicate entries are all removed
     * or updated together. An unknown id gives an empty list.
     */
    private List<Member> getDataListMember(String memberId) {
        List<Member> members = new ArrayList<>();
        for (Member member : mDataList) {
            if (member.uid.equals(memberId)) {
                members.add(member);
            }
        }
        return members;
    }

    public void deleteGroupMember(final String memberId, final String groupId) {
        // Shows the blocking dialog for the request; every outcome below dismisses it.
        mBlockDialog.show();
        GroupWebService.getInstance().deleteGroupMember(groupId, memberId,
                new MyAppServerTaskCallback<DeleteGroupMemberTask.QueryParams, DeleteGroupMemberTask.Body, DeleteGroupMemberTask.ResJO>() {
                    @Override
                    public void onSuccess(DeleteGroupMemberTask.QueryParams queryParams, DeleteGroupMemberTask.Body body, DeleteGroupMemberTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // On success, the member is removed locally instead of refetching, and
                        // then the grouped list and any open search results are rebuilt.
                        List<Member> members = getDataListMember(memberId);
                        mDataList.removeAll(members);
                        parseData(mDataList);
                        parserResult();
                    }

                    @Override
                    public void onFailure(DeleteGroupMemberTask.QueryParams queryParams, DeleteGroupMemberTask.Body body, DeleteGroupMemberTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        mBlockDialog.dismiss();
                        error.printStackTrace();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    public void deleteGroupManager(final String memberId, final String groupId) {
        mBlockDialog.show();
        GroupWebService.getInstance().deleteGroupManager(groupId, memberId,
                new MyAppServerTaskCallback<DeleteGroupManagerTask.QueryParams, DeleteGroupManagerTask.Body, DeleteGroupManagerTask.ResJO>() {
                    @Override
                    public void onSuccess(DeleteGroupManagerTask.QueryParams queryParams, DeleteGroupManagerTask.Body body, DeleteGroupManagerTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        List<Member> members = getDataListMember(memberId);
                        // Demoting sets role 1, which parseData files among ordinary members.
                        for (Member member : members) {
                            member.role = 1;
                        }
                        parseData(mDataList);
                        parserResult();
                    }

                    @Override
                    public void onFailure(DeleteGroupManagerTask.QueryParams queryParams, DeleteGroupManagerTask.Body body, DeleteGroupManagerTask.ResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable error) {
                        error.printStackTrace();
                        ToastUtils.showError(mActivity);
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    public void addGroupManager(final String memberId, final String groupId) {
        mBlockDialog.show();
        GroupWebService.getInstance().setGroupManager(groupId, memberId,
                new MyAppServerTaskCallback<SetGroupManagerTask.QueryParams, SetGroupManagerTask.Body, AppServerResJO>() {
                    @Override
                    public void onSuccess(SetGroupManagerTask.QueryParams queryParams, SetGroupManagerTask.Body body, AppServerResJO appServerResJO) {
                        mBlockDialog.dismiss();
                        List<Member> members = getDataListMember(memberId);
                        // Role 2 moves the member into the manager section on the next parseData.
                        for (Member member : members) {
                            member.role = 2;
                        }
                        parseData(mDataList);
                        parserResult();
                    }

                    @Override
                    public void onFailure(SetGroupManagerTask.QueryParams queryParams, SetGroupManagerTask.Body body, AppServerResJO appServerResJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, appServerResJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        mBlockDialog.dismiss();
                        error.printStackTrace();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    public void appointGroupMonster(final String memberId, final String groupId) {
        mBlockDialog.show();
        GroupWebService.getInstance().appointGroupMonster(groupId, memberId,
                new MyAppServerTaskCallback<AppointGroupMonsterTask.QueryParams, AppointGroupMonsterTask.Body, AppointGroupMonsterTask.ResJO>() {
                    @Override
                    public void onSuccess(AppointGroupMonsterTask.QueryParams queryParams, AppointGroupMonsterTask.Body body, AppointGroupMonsterTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        List<Member> members = getDataListMember(memberId);
                        // The role change is only local, and the screen closes right after,
                        // starting the group detail screen for this group.
                        for (Member member : members) {
                            member.role = 3;
                        }
                        mActivity.finish();
                        ActivityNavDiscovery.getInstance().startGroupDetailActivityForClear(mActivity, groupId);
                    }

                    @Override
                    public void onFailure(AppointGroupMonsterTask.QueryParams queryParams, AppointGroupMonsterTask.Body body, AppointGroupMonsterTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        mBlockDialog.dismiss();
                        error.printStackTrace();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A blank query hides the results and the clear button but leaves searchKey unchanged.
        // Later parserResult calls from the member actions therefore still refresh the hidden
        // result list.
        if (MyTextUtils.isBlank(s)) {
            ViewUtils.gone(mLinResult);
            ViewUtils.gone(mButtonClear);
        } else {
            ViewUtils.visible(mButtonClear);
            ViewUtils.visible(mLinResult);
            // Every non-blank change reruns the filter over mShowList.
            searchKey = s;
            parserResult();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    // 查询结果
    private void parserResult() {
        // Does nothing until a non-blank key has been typed at least once.
        if (!MyTextUtils.isBlank(searchKey)) {
            mResultList.clear();
            int size = mShowList.size();
            for (int i = 0; i < size; i++) {
                Member m = mShowList.get(i);
                if (m != null) {
                    // A member matches if its remark, group card or nickname contains the key
                    // exactly as typed, since String.contains is case-sensitive. The else-if chain
                    // adds each member at most once. Results keep mShowList order, with owners and
                    // managers first.
                    if (MyTextUtils.isNotBlank(m.getRemark()) && m.getRemark().contains(searchKey)) {
                        mResultList.add(mShowList.get(i));
                    } else if (MyTextUtils.isNotBlank(m.gcard) && m.gcard.contains(searchKey)) {
                        mResultList.add(mShowList.get(i));
                    } else if (MyTextUtils.isNotBlank(m.getNickname()) && m.getNickname().contains(searchKey)) {
                        mResultList.add(mShowList.get(i));
                    }
                }
            }
            // The result adapter gets the full list's role counts and the key together with the
            // filtered members.
            mMemberResultAdapter.setManagerSize(mMonsterList.size(), mManagerList.size());
            mMemberResultAdapter.setKeyWords(searchKey.toString());
            mMemberResultAdapter.addAll(mResultList);
            // When nothing matches, a no-result tip is shown inside the result panel.
            if (mResultList.size() < 1) {
                mViewResult.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry,
                        getResources().getString(R.string.empty_data_suggest1));
            } else {
                mViewResult.showSuccessState();
            }
        }
    }

    /**
     * Walks mNormalList, which parseData has already sorted, and records for each new initial the
     * index of its first member in mShowList. That index is i + size, where size is the number of
     * owners and managers ahead of it. The display name falls back from remark to group card to
     * nickname, the same fields the search checks.
     */
    private void PoplulateSideView(int monsterSize, int maangerSize) {
        int size = monsterSize + maangerSize;
        sideIndexMap.clear();
        mAlphabets.clear();
        String latter = "";
        boolean isTeShuAdded = false;
        String latter_temp;

        for (int i = 0; i < mNormalList.size(); i++) {
            Member member = mNormalList.get(i);
            String name;
            if (MyTextUtils.isNotBlank(member.getRemark())) {
                name = member.getRemark();
            } else if (MyTextUtils.isNotBlank(member.gcard)) {
                name = member.gcard;
            } else {
                name = member.getNickname();
            }
            // The first-letter spelling is uppercased with Locale.ENGLISH, so the keys do not
            // depend on the device locale.
            latter_temp = PingYinUtil.converterToFirstSpell(name).toUpperCase(Locale.ENGLISH);
            // A new entry starts only when the initial differs from the previous member's;
            // consecutive members with the same initial share one entry.
            if (!latter_temp.equals(latter)) {
                if (MyRegExUtils.checkCharacterIndex(latter_temp)) {
                    // Removing before putting makes a repeated key take its later position and
                    // move to the end of the map's iteration order.
                    sideIndexMap.remove(latter_temp);
                    sideIndexMap.put(latter_temp, i + size);
                    mAlphabets.add(latter_temp);
                } else {
                    // All initials that checkCharacterIndex rejects share one '#' entry, placed at
                    // the first such member; later ones add nothing.
                    if (!isTeShuAdded) {
                        sideIndexMap.remove("#");
                        sideIndexMap.put("#", i + size);
                        mAlphabets.add("#");
                        isTeShuAdded = true;
                    }
                }
                latter = latter_temp;
            }
        }
    }

    @OnClick(R.id.edit_clear_btn)
    public void setButtonClear() {
        // Clearing the text triggers onTextChanged with a blank value, which hides the results and
        // this button.
        mEditText.setText("");
    }

    @Override
    public void onTouchAssortListener(String i) {
        // A letter with no entry keeps -1 and scrolls nothing, but the bubble still shows it.
        int index = -1;

        if (sideIndexMap.get(i) != null) {
            index = sideIndexMap.get(i);
        }

        // Counts the owner and manager header rows that sit above every letter section in
        // mListView; the map values already include the letter headers.
        int size = 0;
        if (mMonsterList.size() > 0) {
            ++size;
        }
        if (mManagerList.size() > 0) {
            ++size;
        }
        if (index >= 0) {
            mListView.setSelectionFromTop(index + size, 0);
        }
        // On the first touch of a drag, the 44 dp square popup is created and shown centered; it
        // is reused until onTouchAssortUP clears it.
        if (popupWindow != null) {
            text.setText(i);
        } else {
            popupWindow = new PopupWindow(layoutView, ImageUtils.dip2px(mActivity, 44),
                    ImageUtils.dip2px(mActivity, 44), false);
            popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
        text.setText(i);
    }

    @Override
    public void onTouchAssortUP() {
        if (popupWindow != null)
            popupWindow.dismiss();
        // Cleared so that the next touch builds a new popup.
        popupWindow = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewUtils.hideSoftInput(mActivity);
        // Returns false so the list still handles the touch for scrolling and clicks.
        return false;
    }

    @OnClick(R.id.header_right_title)
    void InvitedMember() {
        // Nothing happens without group info from the intent. The stats event fires whenever that
        // info exists, including when the invite is refused.
        if (mGroupInfo != null) {
            // needcheck 3 combined with a role of 1 or less refuses the invite. Otherwise, a full
            // group, where num has reached total, refuses it.
            if (mGroupInfo.needcheck == 3 && mGroupInfo.role <= 1) {
                DialogUtils.showAlertDialog(mActivity, getString(R.string.tip), "本群已关闭普通成员邀请好友权限", getString(R.string.confirm), null);
            } else if (mGroupInfo.num >= mGroupInfo.total) {
                ToastUtils.show(GroupMemberManagerActivity.this, "该群已满员");
            } else {
                // The share listener gets the group info and the message built from the group id
                // in initData.
                FindShareListener shareListener = new FindShareListener(mActivity, mBaseSendMessage);
                shareListener.setGroupInfo(mGroupInfo);
                ShareUtils.showSharePlatformDialog(mActivity, 203, shareListener
                        , getString(R.string.invite_share_title), getString(R.string.invite_share_chat_content));
            }
            PeldenoStatsCommonAgent.onEvent(mActivity, "1120004001");
        }
    }

    @OnClick(R.id.cancel)
    void onCancel() {
        cancel();
    }

    /**
     * Leaves search mode: hides the keyboard, clears the query (which hides the results through
     * onTextChanged) and restores the header.
     */
    public void cancel() {
        ViewUtils.hideSoftInput(mActivity);
        mEditText.setText("");
        showHeader(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the header is hidden, that is in search mode, only leaves search mode and
        // consumes the key; otherwise the default handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && !ViewUtils.isVisible(mCommonHeaderView)) {
            cancel();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}

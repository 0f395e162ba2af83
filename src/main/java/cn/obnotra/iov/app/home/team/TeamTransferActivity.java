/*
 * Lets the current leader pick another team member and hand the team over to them. onCreate reads
 * the leader id, group id and team-member list from the intent, builds the adapters, then fetches
 * the group's members. parseData keeps only those who also appear in the team list, dropping the
 * leader and members whose mtype is "55". It then sorts them by pinyin and splits them into letter
 * sections with a side index. Typing in the search box filters that shown list by remark or
 * nickname into a second list, and tapping a member in either list opens a confirmation that calls
 * the transfer service and finishes with RESULT_OK on success.
 */
package cn.obnotra.iov.app.home.team;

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
import cn.obnotra.iov.app.discovery.group.bean.Member;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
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
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask;
import cn.obnotra.iov.app.webapi.task.TransferGroupTask;
import cn.obnotra.iov.app.widget.AssortView;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.mitenix.peldeno3.R;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 车队长转让
 *
 */
public class TeamTransferActivity extends BaseActivity implements AssortView.OnTouchAssortListener, TextWatcher, View.OnTouchListener {

    // 成员适配器
    private TeamMemberAdapter mMemberAdapter;
    private TeamMemberAdapter mSearchResultAdapter;
    // 悬停头部title
    private SimpleSectionedListAdapter simpleListAdapter;
    // 队有成员列表
    private List<Member> mDataList;
    // 搜索数据列表
    private List<Member> mResultList;
    /**
     * Members eligible to receive the team after filtering; sorted in parseData and the source for
     * both the sectioned list and the search.
     */
    private List<Member> mShowList;

    /**
     * Letters for the side bar in list order, where "#" covers every nickname whose first letter
     * is not a valid index character.
     */
    private List<String> mAlphabets = new ArrayList<>();
    // 界面模块
    private View layoutView;
    /**
     * Text view inside the popup that echoes the letter currently touched on the side bar.
     */
    private TextView text;
    // 侧边字母指引索引
    private Map<String, Integer> sideIndexMap = new LinkedHashMap<>();


    /**
     * Created lazily on the first side-bar touch, then reused; dismissed when the finger lifts.
     */
    private PopupWindow popupWindow;
    // 访客成员及当前队长，不在可选列表中显示
    private List<Member> mVisitorList;

    @InjectView(R.id.header_layout)
    public CommonHeaderView mCommonHeaderView;
    @InjectView(R.id.public_account_listview)
    public ListView mListView;

    // 搜索显示
    @InjectView(R.id.group_result_listview)
    public ListView mResultListView;

    // 搜索结果
    @InjectView(R.id.lin_result)
    public RelativeLayout mLinResult;
    @InjectView(R.id.lin_result_data)
    public LinearLayout mLinResultData;

    // 侧边指引

    @InjectView(R.id.right_assort)
    public AssortView mAssortView;
    // 搜索框
    @InjectView(R.id.search_input)
    public EditText mEditText;

    // 显示搜索的按钮
    @InjectView(R.id.search_layout)
    SearchLayout mSearchLayout;

    @InjectView(R.id.common_search_layout)
    LinearLayout mInputSearchLayout;

    // 取消搜索
    @InjectView(R.id.cancel)
    public TextView mCancel;

    // 清除搜索框内容
    @InjectView(R.id.edit_clear_btn)
    public ImageButton mButtonClear;

    @InjectView(R.id.activity_main_layout)
    RelativeLayout mMainLayout;

    @InjectView(R.id.search_group_data_layout)
    RelativeLayout mDataLayout;

    // 模块管理 加载和成功显示
    private ViewTipModule mViewTipModule,mViewResult;

    /**
     * Id of the current leader, read from the intent; excluded from the candidates and passed to
     * both adapters.
     */
    private String mHeadId;
    private String mGroupId;
    // 队友列表
    private List<GetGroupTeamMemberListTask.ResJO.Member> mTeamList;
    /**
     * Team members keyed by mid; filled in findMember and reset only in initData, so each parse
     * adds to it.
     */
    LinkedHashMap<String, GetGroupTeamMemberListTask.ResJO.Member> mTeamMap = new LinkedHashMap<>();

    // 搜索关键字
    private CharSequence searchKey;
    /**
     * List positions where each section after the first begins, filled by getSection and handed to
     * mMemberAdapter.
     */
    private ArrayList<Integer> sectionLastItemPositions=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_transfer);
        bindHeaderView();
        // Injection must follow setContentView and precede initData, which uses mEditText and the
        // list views. getIntentExtra runs before initData because the adapters are built with
        // mHeadId.
        ButterKnife.inject(mActivity);
        getIntentExtra();
        initData();
        initView();
        // The request goes out last because its callbacks report through mViewTipModule, which
        // initView creates.
        requestData();
    }

    private void getIntentExtra() {
        mHeadId = IntentExtra.getUserId(getIntent());
        mGroupId = IntentExtra.getGroupId(getIntent());
        mTeamList =IntentExtra.getTeamMemberList(getIntent());
    }

    /**
     * 初始化界面
     */
    private void initView() {

        setLeftTitle();
        setHeaderTitle(getString(R.string.transfer_object));
        setPageInfoStatic();
        mBlockDialog = new BlockDialog(mActivity);
        // Two tip modules: one switches the whole page between loading, empty and failed states,
        // the other does the same for the search-result area.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, null);
        mViewResult = new ViewTipModule(mActivity, mLinResult, mLinResultData, null);

        // 设置搜索显示
        mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
            @Override
            public void searchClick() {

                // 隐藏搜索按钮
                showHeader(false);
                mEditText.requestFocus();
                ViewUtils.openSoftInput(mActivity, mEditText);
            }
        });


        // 注册接口
        mAssortView.setOnTouchAssortListener(this);

        // 加载界面
        layoutView = LayoutInflater.from(mActivity).inflate(R.layout.menu_right_alert_dialog, null);

        // 字母指引
        text = (TextView) layoutView.findViewById(R.id.pinyin_content);

        // 清楚搜索结果
        ViewUtils.gone(mLinResult);

        // 监听事件
        mListView.setOnItemClickListener(mItemClickListener);
        // Both lists share one listener, so a tap in either opens the same confirmation.
        mResultListView.setOnItemClickListener(mItemClickListener);

    }

    /**
     * 列表项点击，弹出转让确认
     *
     */

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object object = parent.getItemAtPosition(position);
            // Only Member items trigger the dialog; any other item at the tapped position is
            // ignored.
            if (object != null && object instanceof Member) {
                showDialog((Member) object);
            }
        }
    };


    /**
     * 确认对话框
     */
    private void showDialog(final Member member) {
        if (member != null) {

            DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip),"确定将位置共享转让给" + member.getDisPalyName() + "?" , "取消", "转让", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // -2 is DialogInterface.BUTTON_NEGATIVE; only that button sends the transfer,
                    // and any other button just closes the dialog.
                    if (which == -2) {
                        // 转让

                        CarWebService.getInstance().transferTeam(true,mGroupId, member.uid,new MyAppServerTaskCallback<TransferGroupTask.QueryParams, TransferGroupTask.BodyJO, AppServerResJO>() {
                            @Override
                            public void onSuccess(TransferGroupTask.QueryParams queryParams, TransferGroupTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                                ToastUtils.showSuccess(mActivity,"转让成功");
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onFailure(TransferGroupTask.QueryParams queryParams, TransferGroupTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                                ToastUtils.showFailure(mActivity,appServerResJO);
                            }

                            @Override
                            public void onError(Throwable t) {
                                ToastUtils.showError(mActivity);
                            }

                            @Override
                            public boolean acceptResp() {
                                // Returns false once the activity is destroyed, so a late response
                                // can be refused rather than touch finished views.
                                return !isDestroyedCompat();
                            }
                        });
                    }

                }
            });
        }

    }



    /**
     * 初始化数据
     */

    private void initData() {

        mDataList = new ArrayList<>();
        mShowList = new ArrayList<>();
        mVisitorList = new ArrayList<>();
        mTeamMap = new LinkedHashMap<>();
        mResultList = new ArrayList<>();
        // Registered before any input is possible, so every edit reaches onTextChanged.
        mEditText.addTextChangedListener(this);

        // adapter 设置数据 没有数据
        mMemberAdapter = new TeamMemberAdapter(TeamTransferActivity.this, R.layout.item_group_member, mHeadId, null, null);
        mSearchResultAdapter = new TeamMemberAdapter(TeamTransferActivity.this, R.layout.item_group_member,
                null, mHeadId, null);
        // The sectioned adapter wraps mMemberAdapter and inserts letter headers, so positions in
        // mListView count header rows as well as members.
        simpleListAdapter = new SimpleSectionedListAdapter(mActivity, mMemberAdapter, R.layout.group_member_list_headview, R.id.header_tv, R.id.head_letter);
        mListView.setAdapter(simpleListAdapter);
        mResultListView.setAdapter(mSearchResultAdapter);

        // Both lists hide the soft keyboard when touched.
        mListView.setOnTouchListener(this);
        mResultListView.setOnTouchListener(this);

    }

    private void requestData() {

        GroupWebService.getInstance().getGroupMember(mGroupId,new MyAppServerGetTaskCallback<GetGroupMemberTask.QueryParams, GetGroupMemberTask.ResJO>() {
            @Override
            public void onSuccess(GetGroupMemberTask.QueryParams queryParams, Void aVoid, GetGroupMemberTask.ResJO resJO) {
                // A null result or item list shows the empty state. An empty but non-null list
                // reaches parseData, which returns at once, and the success state is then shown
                // with nothing listed.
                if(resJO.result != null && resJO.result.items != null) {
                    mDataList.clear();
                    mDataList.addAll(resJO.result.items);
                    parseData(mDataList);
                    mViewTipModule.showSuccessState();
                }
                else {
                    mViewTipModule.showNoDataState();
                }
            }

            @Override
            public void onFailure(GetGroupMemberTask.QueryParams queryParams, Void aVoid, GetGroupMemberTask.ResJO resJO) {
                // Failure and error responses pass separate codes to the fail state.
                mViewTipModule.showFailState("1001");
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                mViewTipModule.showFailState("1002");
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });

    }

    /**
     * 筛选车队成员，排序后按字母分组显示
     *
     * @param datas 成员数据
     */
    private void parseData(List<Member> datas) {
        // An empty list returns before clearing anything, leaving earlier lists, sections and side
        // index as they were.
        if (datas.size() == 0) {
            return;
        }
        mShowList.clear();
        mVisitorList.clear();
        sectionLastItemPositions.clear();
        mResultList.clear();
        // 查找数据
        findMember(datas);

        // 排序,将数据排序
        ListSortUtils.sort(mShowList, TeamMemberActivity.sPinyinComparator);

        // 更新分组
        poplulateSideView();
        // Must follow poplulateSideView, since it reads sideIndexMap and rewrites its values into
        // list positions used by the side bar.
        ArrayList<SimpleSectionedListAdapter.Section> sections = getSection();
        // 列表数据显示
        mMemberAdapter.addAll(mShowList,sectionLastItemPositions);
        simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
        // 设置右边滑动条
        mAssortView.setAlphabetIndex(mAlphabets.toArray(new String[mAlphabets.size()]));
        ViewUtils.visible(mAssortView);

    }

    /**
     * 创建分隔主题部分数据
     */

    private ArrayList<SimpleSectionedListAdapter.Section> getSection() {

        // sideIndexMap holds 1-based member positions. Each entry yields a section at the 0-based
        // position and is rewritten to that position plus the number of earlier headers. Example:
        // members A, A, B, C give A=1, B=3, C=4, so sections start at 0, 2 and 3.
        // sectionLastItemPositions gets 2 and 3, and the map becomes A=0, B=3, C=5.
        ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<>();
        int sectionCount = 0;

        for (Map.Entry<String, Integer> entry:sideIndexMap.entrySet()
                ) {
            // Values from poplulateSideView are i + 1, so each is at least 1 and this check passes
            // for every entry.
            if (entry.getValue() != null && entry.getValue() > 0) {
                int itemPosition = entry.getValue() - 1;
                sections.add( new SimpleSectionedListAdapter.Section(itemPosition ,entry.getKey() , ""));
                if (sectionCount > 0) {
                    sectionLastItemPositions.add(itemPosition);
                }
                // 计算每一字母开头偏移量
                entry.setValue(itemPosition + sectionCount);
                sectionCount++;

            }
        }

        return sections;

    }

    /**
     * 筛选出车队成员放到显示列表中，访客及当前队长放到访客列表
     */
    private void findMember(List<Member> datas) {

        // Every team member is indexed by mid; those with mtype "55" are also converted into
        // visitor entries.
        for (GetGroupTeamMemberListTask.ResJO.Member m :mTeamList) {
            if ("55".equals(m.mtype)) {
                mVisitorList.add(tranMember(m));
            }
            mTeamMap.put(m.mid, m);
        }

        for (Member m : datas) {
            // A group member is kept only if its uid is non-blank and found in the team map. The
            // leader goes to the visitor list, other members with mtype "55" are dropped, and the
            // rest become candidates.
            if (MyTextUtils.isNotBlank(m.uid) && mTeamMap.get(m.uid)!= null) {
                if (m.uid.equals(mHeadId)) {
                    mVisitorList.add(m);
                } else if (!"55".equals(mTeamMap.get(m.uid).mtype)) {
                    mShowList.add(m);
                }
            }
        }
    }

    /**
     * 将车队成员转换为群成员
     */
    private Member tranMember(GetGroupTeamMemberListTask.ResJO.Member member) {
        // Only uid and nickname are copied from the team record.
        Member m = new Member();
        m.uid = member.mid;
        m.setNickname(member.nickname);
        return m;
    }

    /**
     * 字母索引列表
     *
     */
    private void poplulateSideView() {


        // Rebuilt from scratch on each parse.
        sideIndexMap.clear();
        mAlphabets.clear();
        boolean isTeShuAdded = false;
        String latter = "";

        for (int i = 0; i < mShowList.size(); i++) {

            Member m = mShowList.get(i);
            // 获取昵称首字母
            String latter_temp = PingYinUtil.converterToFirstSpell((m.getNickname())).toUpperCase(Locale.ENGLISH);

            // Because mShowList is sorted, a changed key starts a new run. The stored index is the
            // run's first position plus one.
            if (!latter_temp.equals(latter)) { // 与上一字母不同显示，或者特殊字符
                if (MyRegExUtils.checkCharacterIndex(latter_temp)) {
                    // Removing before putting moves a repeated key to the end of the
                    // LinkedHashMap's order and gives it the later position.
                    sideIndexMap.remove(latter_temp);
                    sideIndexMap.put(latter_temp,i + 1);
                    mAlphabets.add(latter_temp);
                } else if (!isTeShuAdded ){

                    sideIndexMap.remove("#");
                    sideIndexMap.put("#",i + 1);
                    mAlphabets.add("#");
                    isTeShuAdded = true;

                }
                latter = latter_temp;
            }
        }

    }

    @Override
    public void onTouchAssortListener(String letter) {

        // 获取当前字母索引
        int index = -1;
        // Letters missing from the map leave index at -1, which still shows the popup but does not
        // scroll.
        if (sideIndexMap.get(letter) != null) {
            index = sideIndexMap.get(letter);
        }

        // 初始化 popupwindow 显示
        if (popupWindow == null) {
            // A 44dp square popup that does not take focus.
            popupWindow = new PopupWindow(layoutView, ImageUtils.dip2px(mActivity, 44), ImageUtils.dip2px(mActivity, 44), false);

        }

        // 显示
        popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        text.setText(letter);


        // 显示
        int selectPosition = index + 1; // header偏移1
        if (index >= 0) {
            mListView.setSelectionFromTop(selectPosition, 0);
        }

    }

    @Override
    public void onTouchAssortUP() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewUtils.hideSoftInput(mActivity);
        // Returns false so the list still handles the touch for scrolling and clicks.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * 开始搜索
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Blank text hides the results area and the clear button; mResultList and its adapter keep
        // their last contents.
        if (MyTextUtils.isBlank(s)) {
            // 隐藏搜索结果
            ViewUtils.gone(mLinResult);
            // 取消清除按钮显示
            ViewUtils.gone( mButtonClear);

        } else {
            // 显示清除按钮
            ViewUtils.visible(mButtonClear);
            // 显示搜索结果
            ViewUtils.visible(mLinResult);
            searchKey = s;
            parserResult();
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    // 查找结果
    private void parserResult() {
        if (!MyTextUtils.isBlank(searchKey)) {
            mResultList.clear();
            int size = mShowList.size();

            // 解析数据
            for (int i = 0; i < size; i++) {
                Member m = mShowList.get(i);
                if (m != null) {
                    // 匹配备注名称
                    if (MyTextUtils.isNotBlank(m.getRemark()) && m.getRemark().contains(searchKey)) {
                        mResultList.add(mShowList.get(i));
                    } else if (MyTextUtils.isNotBlank(m.getNickname()) && m.getNickname().contains(searchKey)) {
                        mResultList.add(mShowList.get(i));
                    }
                }
            }
            // 刷新数据
            mSearchResultAdapter.setKeyWords(searchKey.toString());
            mSearchResultAdapter.addAll(mResultList);

            // 搜索结果
            if (mResultList.size() < 1) {
                // No matches shows an image-and-text empty state in the result area instead of an
                // empty list.
                mViewResult.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry,getResources().getString(R.string.search_no_data));
            } else {
                mViewResult.showSuccessState();
            }

        }
    }

    /**
     * 切换标题栏与搜索框显示
     *
     * @param show 是否显示标题栏
     */
    public void showHeader(boolean show) {
        // true restores the title bar and search button; false swaps them for the input box and
        // cancel text.
        if (show) {
            ViewUtils.visible( mCommonHeaderView, mSearchLayout);
            ViewUtils.gone(mInputSearchLayout,mCancel );
        } else {
            ViewUtils.gone(mCommonHeaderView,mSearchLayout);
            ViewUtils.visible( mInputSearchLayout,mCancel);
        }
    }

    @OnClick(R.id.edit_clear_btn)
    void clerTextContent() {
        // Setting empty text fires onTextChanged, which hides the results and the clear button.
        mEditText.setText("");
    }

    @OnClick(R.id.cancel)
    void onCancel() {
        cancel();
    }

    /**
     * 取消搜索
     */

    public void cancel() {
        // Hides the keyboard and clears the text, which fires the watcher, before restoring the
        // header.
        ViewUtils.hideSoftInput(mActivity);
        mEditText.setText("");
        showHeader(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyDown = true;
        // Back while the header is hidden means search mode is open. It closes the search and the
        // key counts as handled; otherwise the activity's default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && !ViewUtils.isVisible(mCommonHeaderView) ) {
            cancel();
        }else
            isKeyDown = super.onKeyDown(keyCode, event);
        return isKeyDown;
    }

}

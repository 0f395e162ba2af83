/*
 * Shows the public accounts the user follows as a sectioned, pinyin-ordered list with a letter bar
 * beside it. updateContactList rebuilds everything from local data: starred copies of merchant
 * entries come first, then every followed entry, and each part is sorted by pinyin.
 * PoplulateSideview then maps each bar label to its first row, and updateContactList turns those
 * rows into section headers and shifts the bar positions past the inserted header rows. onResume
 * rebuilds once from local data and again after the server returns the followed list. Tapping a
 * row opens a chat, directly for public accounts or after a group lookup for merchants.
 */
package cn.obnotra.iov.app.publics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.MerchantInfo;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.PublicListItemData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.FinishChooseFriendActivityEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.GetPublicListFollowedTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.obnotra.iov.app.webapi.task.GetPublicListFollowedTask;
import cn.obnotra.iov.app.widget.AssortView;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PublicAccountListActivity extends BaseActivity
        implements AdapterView.OnItemClickListener {

    private ArrayList<PublicListItemData> mPublicList = new ArrayList<>();
    private PublicAccountListAdapter mListAdapter;
    private PublicAccountListSearchFragment mSearchFragment;
    private SimpleSectionedListAdapter simpleListAdapter;
    private List<String> mAlphabets = new ArrayList<>();// this holds the alphabets list
    /**
     * Maps each bar label to a list position, or to -1 when no row starts with that label. Its
     * iteration order matters, because updateContactList walks it to number the section headers.
     */
    private Map<String, Integer> sideIndexMap = new LinkedHashMap<String, Integer>();
    private String mSearchContent;// 搜索内容
    private boolean isShowAllPeldeno;// 是否显示所有 Peldeno (是否需要添加公众号)

    private ViewTipModule mViewTipModule;

    @InjectView(R.id.public_account_listview)
    ListView mListView;

    @InjectView(R.id.right_assort)
    AssortView assortView;

    // 头部
    @InjectView(R.id.header_layout)
    CommonHeaderView mCommonHeaderView;

    // 主界面
    @InjectView(R.id.activity_main_layout)
    RelativeLayout mMainLayout;

    // 数据界面
    @InjectView(R.id.activity_data_layout)
    RelativeLayout mDataLayout;

    /**
     * 比较名字时 按照拼音排序插入
     */
    public static final PublicListItemData.DisplayNamePinyinComparator sPinyinComparator =
            new PublicListItemData.DisplayNamePinyinComparator();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_account_list_activity);
        bindHeaderView();
        // Views must be bound before getIntentData, because ViewTipModule takes mMainLayout and
        // mDataLayout. getIntentData must in turn run before initView, which reads
        // isShowAllPeldeno.
        ButterKnife.inject(mActivity);
        getIntentData();
        initView();

        assortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
            // Inflated once per listener. Each touch sequence gets a new popup, but every popup
            // reuses this same view and text.
            View layoutView = LayoutInflater.from(mActivity)
                    .inflate(R.layout.menu_right_alert_dialog, null);
            TextView text = (TextView) layoutView.findViewById(R.id.pinyin_content);
            PopupWindow popupWindow;

            @Override
            public void onTouchAssortListener(String str) {
                // Labels with no rows hold -1, so touching them leaves the list where it is.
                // Stored indices already count header rows, so the jump lands on the section
                // header.
                int index = sideIndexMap.get(str);
                if (index >= 0) {
                    mListView.setSelectionFromTop(index, 0);
                }

                if (popupWindow != null) {
                    text.setText(str);
                } else {
                    popupWindow = new PopupWindow(layoutView, ImageUtils.dip2px(mActivity, 44),
                            ImageUtils.dip2px(mActivity, 44), false);
                    popupWindow
                            .showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0,
                                    0);
                }
                text.setText(str);
            }

            @Override
            public void onTouchAssortUP() {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Nulled so that the next touch creates and shows a fresh popup.
                popupWindow = null;
            }
        });
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1130001"};
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mSearchContent = IntentExtra.getSearchContent(intent);
        isShowAllPeldeno = IntentExtra.getIsShowAllView(intent);

        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        // Whenever the tip module asks for data, the list is rebuilt from local
                        // data only, with no server request.
                        updateContactList();
                    }
                });
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.public_account));
        setPageInfoStatic();

        // The add icon appears only in show-all mode; otherwise the header's right icon is hidden.
        if (isShowAllPeldeno) {
            setRightIcon(R.drawable.public_acount_head_add_btn_selector);
        } else {
            hiddenRightIcon();
        }

        mBlockDialog = new BlockDialog(mActivity);
        mListView.setOnItemClickListener(this);

        mSearchFragment = (PublicAccountListSearchFragment) getFragmentManager()
                .findFragmentById(R.id.public_account_list_search_fragment);
        mSearchFragment.setText(mSearchContent, isShowAllPeldeno);

        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mSearchFragment != null) {
                    mSearchFragment.hideInputMethod();
                }
                // Returns false so the list still receives the touch after the keyboard is hidden.
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds at once from local data so the list appears without waiting for the network.
        // The success callback below rebuilds it again.
        updateContactList();
        PublicWebService.getInstance().getPublicListFollowed(new GetPublicListFollowedTaskCallback() {
            @Override
            public void onSuccess(final GetPublicListFollowedTask.QueryParams queryParams,
                                  final Void bodyParams,
                                  final GetPublicListFollowedTask.ResJO result) {
                // super.onSuccess runs before the rebuild, so whatever the base callback does with
                // the result is finished before the local data is read again.
                super.onSuccess(queryParams, bodyParams, result);
                updateContactList();
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });

    }

    private void updateContactList() {
        // Replaced rather than cleared on each call. The adapters built below are also new on
        // every call.
        mPublicList = new ArrayList<>();
        // 关注列表 (固定公众号&&所有公众号)
        ArrayList<PublicListItemData> publicDataList = getAppHelper()
                .getPublicData().getPublicListFollowed(getUserId_2(), null);
        // 固定公众号
        ArrayList<PublicListItemData> publicList = getMerchantList(publicDataList);
        ListSortUtils.sort(publicList, sPinyinComparator);
        // Merchant entries end up in the list twice: once as the starred copies added here, and
        // again unstarred in publicDataList, which is sorted and appended in full.
        mPublicList.addAll(publicList);
        // 所有公众号
        ListSortUtils.sort(publicDataList, sPinyinComparator);
        mPublicList.addAll(publicDataList);

        if (mPublicList.size() > 0) {
            mViewTipModule.showSuccessState();
        } else {
            // With no entries, the tip view offers a search button. The code below still runs: an
            // empty list yields no sections and an empty bar.
            mViewTipModule.showSuccessNoDataStatusWithMain("", "还没有关注任何公众号~", "查找公众号",
                    R.drawable.tip_no_data_sweat,
                    new ViewTipModule.BtnClickCallback() {
                        @Override
                        public void btnClick() {
                            StatisticsUtils.onEvent(mActivity, "friend_public");
                            PeldenoStatsCommonAgent.onEvent(mActivity, "2103");
                            PeldenoStatsCommonAgent.onEvent(mActivity, "290305");
                            ActivityNav.publicAccount().startPublicAccountSearchList(mActivity,
                                    null, getPageInfo());
                        }
                    });
        }
        //侧边栏
        PoplulateSideview();
        // Turns first-row positions into section headers. sideIndexMap yields labels in the order
        // they first appear, so n counts the headers already placed above. Example: star at 0, A
        // at 2, B at 5 gives sections at 0, 2 and 5, last-item positions 1 and 4, and stored
        // indices 0, 3 and 7. Those are the header rows once the adapter inserts one header before
        // each section.
        ArrayList<Integer> sectionLastItemPositions = new ArrayList<>();
        ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<>();
        int n = 0;
        for (Map.Entry<String, Integer> entry : sideIndexMap.entrySet()) {
            if (entry.getValue() != null && entry.getValue() >= 0) {
                int itemPosition = entry.getValue();
                sections.add(new SimpleSectionedListAdapter.Section(itemPosition, entry.getKey()));
                if (n > 0) {
                    // The row just before a new section's first row is the last item of the
                    // previous section. The list of these rows is handed to
                    // PublicAccountListAdapter.
                    sectionLastItemPositions.add(itemPosition - 1);
                }
                // Shifted by the n headers that sit above this section, so bar touches scroll in
                // adapter rows rather than mPublicList positions.
                entry.setValue(itemPosition + n);
                n++;
            }
        }

        mListAdapter = new PublicAccountListAdapter(mActivity, mPublicList, sectionLastItemPositions);
        simpleListAdapter = new SimpleSectionedListAdapter(mActivity, mListAdapter,
                R.layout.circle_add_friend_item_header, R.id.header_tv);
        // Section positions stay in mPublicList terms, without the header shift applied to
        // sideIndexMap.
        simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
        // The bar shows only labels that have rows, in list order.
        assortView.setAlphabetIndex(mAlphabets.toArray(new String[mAlphabets.size()]));
        mListView.setAdapter(simpleListAdapter);

    }

    /**
     * 得到固定公众号列表
     */
    private ArrayList<PublicListItemData> getMerchantList(
            ArrayList<PublicListItemData> originPublicDataList) {
        ArrayList<PublicListItemData> list = new ArrayList<>();
        for (PublicListItemData publicListItemData : originPublicDataList) {
            if (publicListItemData != null
                    && publicListItemData.dataType == PublicListItemData.DATA_TYPE_MERCHANT) {
                // A new item wraps the same data, so setting isStarred on it leaves the entry in
                // originPublicDataList unstarred.
                PublicListItemData merchantList = new PublicListItemData(
                        publicListItemData.dataType, publicListItemData.getData());
                // 将固定公众号的排序项单独设置为true
                merchantList.isStarred = true;
                list.add(merchantList);
            }
        }
        return list;
    }

    public void isShowListView(boolean isShowList) {
        if (isShowList) {
            ViewUtils.visible(mListView, assortView);
        } else {
            ViewUtils.gone(mListView, assortView);
        }
    }

    @OnClick(R.id.header_right_icon)
    void onAddBtn() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "210301");
        ActivityNav.publicAccount().startPublicAccountSearchList(mActivity, null, mPageInfo);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                            final long id) {
        // position counts adapter rows, headers included. getItemAtPosition goes through the
        // sectioned adapter that wraps mPublicList.
        PublicListItemData itemData = (PublicListItemData) parent.getItemAtPosition(position);
        onListItemClick(mActivity, itemData);
    }

    public void onListItemClick(final Context context, final PublicListItemData itemData) {
        switch (itemData.dataType) {
            case PublicListItemData.DATA_TYPE_PUBLIC:
                // 点击进入聊天界面
                PublicInfo publicInfo = itemData.getDataAsPublic();
                // Entries without a chat group ID do nothing when tapped.
                if (publicInfo != null && MyTextUtils.isNotEmpty(publicInfo.chatGroupId)) {
                    ActivityNav.publicAccount().startPublicChatActivity(context,
                            publicInfo.merchantId, publicInfo.chatGroupId, publicInfo.publicName,
                            null);

                    // Outside show-all mode, opening a chat also closes this screen and posts
                    // FinishChooseFriendActivityEvent on the global bus.
                    if (!isShowAllPeldeno) {
                        finish();// 关闭当前页面
                        EventBusManager.global().post(new FinishChooseFriendActivityEvent());
                    }
                }
                break;
            case PublicListItemData.DATA_TYPE_MERCHANT:
                // 得到群ID 进入聊天界面
                final MerchantInfo merchantInfo = itemData.getDataAsMerchant();
                // The blocking dialog covers the group lookup, and success, failure and error each
                // dismiss it.
                mBlockDialog.show();
                GroupWebService.getInstance()
                        .getGroup(true, merchantInfo.merchantId, "3",
                                new MyAppServerTaskCallback<GetGroupTask.QueryParams,
                                        GetGroupTask.BodyJO, GetGroupTask.ResJO>() {
                                    @Override
                                    public void onSuccess(
                                            final GetGroupTask.QueryParams queryParams,
                                            final GetGroupTask.BodyJO bodyJO,
                                            final GetGroupTask.ResJO resJO) {
                                        mBlockDialog.dismiss();
                                        // A success with no result or an empty gid dismisses the
                                        // dialog and opens nothing.
                                        if (resJO.result != null && MyTextUtils
                                                .isNotEmpty(resJO.result.gid)) {
                                            ActivityNav.chat()
                                                    .startServiceProviderChat(context,
                                                            merchantInfo.merchantId, resJO.result.gid,
                                                            merchantInfo.merchantType,
                                                            merchantInfo.merchantName);
                                            if (!isShowAllPeldeno) {
                                                finish();
                                                // finish此Activity
                                                EventBusManager.global()
                                                        .post(new FinishChooseFriendActivityEvent());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(
                                            final GetGroupTask.QueryParams queryParams,
                                            final GetGroupTask.BodyJO bodyJO,
                                            final GetGroupTask.ResJO resJO) {
                                        mBlockDialog.dismiss();
                                        ToastUtils.showFailure(mActivity, resJO);
                                    }

                                    @Override
                                    public void onError(final Throwable error) {
                                        mBlockDialog.dismiss();
                                        ToastUtils.showError(mActivity);
                                    }

                                    @Override
                                    public boolean acceptResp() {
                                        return !isDestroyedCompat();
                                    }
                                });
                break;
        }
    }

    /*
    * 侧边栏初始化
    * */
    private void PoplulateSideview() {

        // Rebuilds sideIndexMap and mAlphabets from mPublicList, which must already be in its
        // final order. Every label returned by AssortView.getAssort is first seeded with -1.
        sideIndexMap.clear();
        String[] chars = AssortView.getAssort("\u2606");
        for (String letter : chars) {
            sideIndexMap.put(letter, -1);
        }
        String latter = "";
        mAlphabets.clear();
        boolean isStarAdded = false;
        boolean isTeShuAdded = false;
        for (int i = 0; i < mPublicList.size(); i++) {
            PublicListItemData listData = mPublicList.get(i);
            // Starred rows sit at the front of the list, so the first one fixes the star label's
            // position and later starred rows are skipped.
            if (listData.isStarred && !isStarAdded) {
                // Removing before putting moves the key to the end of the LinkedHashMap, as at the
                // letter and "#" branches below. Labels with rows therefore iterate in
                // first-appearance order after the -1 seeds, whereas a plain put would keep the
                // seeded bar order.
                sideIndexMap.remove("\u2606");
                sideIndexMap.put("\u2606", i);
                mAlphabets.add("\u2606");
                isStarAdded = true;
                continue;
            }
            if (listData.isStarred) {
                continue;
            }
            String latter_temp = PingYinUtil.converterToFirstSpell(listData.getDisplayName())
                    .toUpperCase(Locale.ENGLISH);
            // A label is recorded only when the first letter differs from the previous row's, so
            // each run of equal letters maps to its first row.
            if (!latter_temp.equals(latter)) {
                // 添加数据到list
                if (MyRegExUtils.checkCharacterIndex(latter_temp)) {
                    sideIndexMap.remove(latter_temp);
                    sideIndexMap.put(latter_temp, i);
                    mAlphabets.add(latter_temp);
                } else {
                    // Every first letter that checkCharacterIndex rejects shares the one "#"
                    // label, which is recorded at the first such row only.
                    if (!isTeShuAdded) {
                        sideIndexMap.remove("#");
                        sideIndexMap.put("#", i);
                        mAlphabets.add("#");
                        isTeShuAdded = true;
                    }
                }
                // Updated for "#" rows as well, so consecutive rows with the same rejected letter
                // skip this branch.
                latter = latter_temp;
            }
        }
    }

    public void showHeader(boolean isShow) {
        if (isShow) {
            ViewUtils.visible(mCommonHeaderView);
        } else {
            ViewUtils.gone(mCommonHeaderView);
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // While the header is hidden, Back goes to the search fragment's onCancelBtn and is
        // consumed instead of leaving the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && View.GONE == mCommonHeaderView.getVisibility()) {
            mSearchFragment.onCancelBtn();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

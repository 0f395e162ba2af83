/*
 * Shows a car's violation records (area, act, fine, points, handled flag) in a pull-to-refresh
 * list whose behaviour depends on a BreakType passed in the arguments. Once the host activity is
 * created, initData reads the arguments and builds the adapter. initView then builds the list
 * header and, for server-backed types only, the tip module and refresh listener. selectType either
 * loads pages from the server or shows lists handed in by the caller. Server pages are appended
 * both to the adapter's entity list and to a parallel raw list. Tapping an item's quote action
 * sends that raw record to the quote service and returns the result to the calling activity.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.car.condition.CarConditionBreakRulesNoticeActivity.SerializableMap;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QueryCarBreakRuleTask;
import cn.obnotra.iov.app.webapi.task.QuoteBreakRuleTask;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.widget.WithImageButton;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BreakRuleListFragment extends BaseFragment {
    /**
     * Bundle keys written by newIntent and read back in initData, so both sides must use these
     * same constants.
     */
    public static final String PARAM_CAR_ID = "carId";
    public static final String PARAM_DETECT_DEAL_SUB_TITLE = "detectDealSubTitle";
    public static final String PARAM_TYPE_KEY = "type";
    public static final String PARAM_OTHER_BREAK_LIST = "otherBreakRuleList";
    public static final String PARAM_NEW_BREAK_RULE_MAP = "newBreakRuleMaps";
    public static final String PARAM_PREVIEW_QUOTE_LIST = "paramPreviewQuoteList";
    /**
     * Value of the response's isconfig field that switches getBreakRuleData to a configuration
     * prompt instead of a plain success state.
     */
    public static final String BREAK_RULE_CONFIG = "1";

    @InjectView(R.id.not_complete_view)
    RelativeLayout mNotCompleteGroup;
    @InjectView(R.id.no_break_layout)
    LinearLayout mNoBreakRuleLayout;
    @InjectView(R.id.edit_car_main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.edit_car_data_layout)
    RelativeLayout mDataLayout;
    @InjectView(R.id.query_others_break_rule_btn)
    WithImageButton ButtonView;

    @InjectView(R.id.car_break_rule_list)
    PullToRefreshListView mCarBreakRuleListView;

    /**
     * Backing list handed to the adapter. It is only cleared, refilled or appended in place, each
     * time followed by notifyDataSetChanged, and the field is never reassigned.
     */
    private ArrayList<BreakRuleEntity> mBreakRuleEntityList = new ArrayList<BreakRuleEntity>();
    /**
     * Caller-supplied lists that initData overwrites from the arguments. selectType copies one of
     * them into mBreakRuleEntityList for the OTHER, group and PREVIEW_QUOTE types.
     */
    private ArrayList<BreakRuleEntity> mOtherBreakRuleEntityList = new ArrayList<BreakRuleEntity>();
    private ArrayList<BreakRuleEntity> mPreviewList = new ArrayList<BreakRuleEntity>();
    private SerializableMap mNewBreakRuleMap = new SerializableMap();
    BreakRuleListAdapter breakRuleAdapter;
    private String mCarId;
    private String mSubTitle;
    private View headerView;
    private TextView txt_title, txt_tip, txt_check_tip;
    /**
     * Either "1" or "0", computed in initData and forwarded to the violation map screen when an
     * item is tapped.
     */
    private String mSpan;
    /**
     * Created only in initView for HOME and the non-quote-preview DETECT types. It drives the main
     * layout's loading, success, empty and failure states.
     */
    private ViewTipModule mViewTipModule;

    private PageInfo mPageInfo;
    private BreakType mBreakType;
    private String isConfig;
    /**
     * Set from a response whose isconfig is "1" for HOME and the DETECT types other than
     * DETECT_QUOTE. The prompt button reads it at click time.
     */
    private String configUrl;
    /**
     * Next page to request. It starts at 1, rises after each non-empty page, and is reset to 1 by
     * onActivityResult. A failure shows the full failure state only while this is 1.
     */
    private int mPage = 1;

    /**
     * Its lists field collects the raw BreakBody records in the same order as the entities built
     * from them. This lets an adapter position be mapped back to its server record.
     */
    private QuoteBreakRuleTask.Data mData = new QuoteBreakRuleTask.Data();

    /**
     * Packs every input into the fragment's arguments so they survive fragment re-creation. The
     * lists and map are stored as Serializable, so their contents must serialize in full.
     */
    public static final BreakRuleListFragment newIntent(String carId,
                                                        String detectDealSubTitle, BreakType breakType,
                                                        ArrayList<BreakRuleEntity> otherBreakRuleList,
                                                        SerializableMap newBreakRuleMaps,
                                                        ArrayList<BreakRuleEntity> previewQuoteList) {
        BreakRuleListFragment fragment = new BreakRuleListFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_CAR_ID, carId);
        args.putString(PARAM_DETECT_DEAL_SUB_TITLE, detectDealSubTitle);
        args.putSerializable(PARAM_TYPE_KEY, breakType);
        args.putSerializable(PARAM_OTHER_BREAK_LIST, otherBreakRuleList);
        args.putSerializable(PARAM_NEW_BREAK_RULE_MAP, newBreakRuleMaps);
        args.putSerializable(PARAM_PREVIEW_QUOTE_LIST, previewQuoteList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.break_rule_list_fragment, container, false);
        ButterKnife.inject(this, rootView);

        return rootView;
    }

    /**
     * Order matters here. initView reads mBreakType set by initData, and selectType uses the
     * header and text views that initView builds.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initView();
        selectType();
    }

    /**
     * The adapter is built only after mNewBreakRuleMap has been replaced from the arguments, so it
     * receives the caller's map rather than the empty default.
     */
    private void initData() {
        Bundle args = getArguments();
        if (args != null) {
            mCarId = args.getString(PARAM_CAR_ID);
            mSubTitle = args.getString(PARAM_DETECT_DEAL_SUB_TITLE);
            mBreakType = (BreakType) args.getSerializable(PARAM_TYPE_KEY);
            // Quote types always use span "1". Other types use "1" when no stored car info exists
            // for this user and car, or when it has empty content, and "0" otherwise.
            if (BreakType.DETECT_QUOTE == mBreakType || BreakType.PREVIEW_QUOTE == mBreakType) {
                mSpan = "1";
            } else {
                CarData carData = CarData.getInstance(mActivity);
                CarInfo carInfo = carData.getCarInfo(getUserId(), mCarId);
                if (carInfo == null || carInfo.isEmptyContent()) {
                    mSpan = "1";
                } else {
                    mSpan = "0";
                }
            }
            mOtherBreakRuleEntityList = (ArrayList<BreakRuleEntity>) args.getSerializable(PARAM_OTHER_BREAK_LIST);
            mNewBreakRuleMap = (SerializableMap) args.getSerializable(PARAM_NEW_BREAK_RULE_MAP);
            mPreviewList = (ArrayList<BreakRuleEntity>) args.getSerializable(PARAM_PREVIEW_QUOTE_LIST);
        }
        // Casts the host to BaseActivity. Its page info is passed along with every navigation
        // started from this screen.
        mPageInfo = ((BaseActivity) getActivity()).getPageInfo();
        mData.lists = new ArrayList<QueryCarBreakRuleTask.ResJO.Result.BreakBody>();
        breakRuleAdapter = new BreakRuleListAdapter(mActivity, mBreakType, mBreakRuleEntityList, mNewBreakRuleMap);
        breakRuleAdapter.addCallBack(new BreakRuleListAdapter.MyCallback() {
            @Override
            public void onItemClick(BreakRuleEntity break_rule) {
                // Taps are ignored when there is no entity or no car id. Otherwise a stats event
                // records the entity's type before the map screen opens.
                if (break_rule != null && MyTextUtils.isNotEmpty(mCarId)) {
                    PeldenoStatsCommonAgent.onEvent(mActivity,
                            "1260001002",
                            String.valueOf(break_rule.getType()));
                    ActivityNav.car().startCarBreakRuleMap(mActivity, break_rule, mCarId, mSpan, mPageInfo);
                }
            }
        });
        breakRuleAdapter.setMyCallback(new BreakRuleListAdapter.PositionCallback() {
            @Override
            public void onItemCallback(int position) {
                // The position indexes the raw server list, which lines up with the adapter's
                // entities when they were filled by getBreakRuleData. For example, position 3
                // picks the fourth record received across all loaded pages.
                QueryCarBreakRuleTask.ResJO.Result.BreakBody breakBody = mData.lists.get(position);
                getQuote(breakBody);
            }
        });
        mCarBreakRuleListView.setAdapter(breakRuleAdapter);
    }

    /**
     * Builds the list header from its own layout; selectType or setCommonTip attaches it to the
     * list later.
     */
    private void initView() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.breaklist_headview, null, false);
        txt_title = (TextView) headerView.findViewById(R.id.check_break_rule_sub_tittles);
        txt_check_tip = (TextView) headerView.findViewById(R.id.break_rule_check_tip);
        txt_tip = (TextView) headerView.findViewById(R.id.break_rule_tip);

        // Only HOME and the DETECT types get the tip module and pull-to-refresh. OTHER,
        // PREVIEW_QUOTE and the two group types show lists handed in through the arguments.
        if (!mBreakType.equals(BreakType.OTHER) && !BreakType.PREVIEW_QUOTE.equals(mBreakType) &&
                !mBreakType.equals(BreakType.GROUP_TYPE_PERSON_TO_CAR) &&
                !mBreakType.equals(BreakType.GROUP_TYPE_CIRCLE)) {
            mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
                @Override
                public void getData() {
                    getBreakRuleData(mPage);
                }
            });
            mCarBreakRuleListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // A pull requests mPage, which is already the next page after a successful
                    // load. For example, after page 1 returns records, mPage is 2, so the pull
                    // appends page 2 rather than reloading page 1.
                    getBreakRuleData(mPage);
                }
            });
        }
    }

    /**
     * Sends one record as a quote while a blocking dialog is shown; the dialog is dismissed on
     * every outcome. On a result, it returns the quote description, url and the sent request data
     * to the calling activity, then finishes that activity.
     */
    private void getQuote(QueryCarBreakRuleTask.ResJO.Result.BreakBody breakBody) {
        final BlockDialog blockDialog = new BlockDialog(mActivity);
        final QuoteBreakRuleTask.Data data = new QuoteBreakRuleTask.Data();
        data.cid = mCarId;
        data.lists = new ArrayList<QueryCarBreakRuleTask.ResJO.Result.BreakBody>();
        data.lists.add(breakBody);
        final Intent intent = new Intent();
        blockDialog.show();
        DiscoveryWebService.getInstance().getQuoteBreakRule(true, mCarId, data,
                new MyAppServerTaskCallback<QuoteBreakRuleTask.QueryParams, QuoteBreakRuleTask.BodyJO, QuoteBreakRuleTask.ResJO>() {
                    @Override
                    public void onSuccess(QuoteBreakRuleTask.QueryParams queryParams, QuoteBreakRuleTask.BodyJO bodyJO, QuoteBreakRuleTask.ResJO resJO) {
                        blockDialog.dismiss();
                        // A success without a result dismisses the dialog and leaves the screen
                        // open with no message.
                        if (resJO.result != null) {
                            CommentQuoteData commentQuoteData = new CommentQuoteData();
                            commentQuoteData.des = resJO.result.des;
                            commentQuoteData.data.url = resJO.result.url;
                            intent.putExtra("data", commentQuoteData);
                            intent.putExtra("breakRuleData", data);
                            mActivity.setResult(Activity.RESULT_OK, intent);
                            mActivity.finish();
                        }
                    }

                    @Override
                    public void onFailure(QuoteBreakRuleTask.QueryParams queryParams, QuoteBreakRuleTask.BodyJO bodyJO, QuoteBreakRuleTask.ResJO resJO) {
                        // Server-reported failures only close the dialog. Thrown errors below also
                        // show a failure toast.
                        blockDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable t) {
                        blockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, "引用失败");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Tells the service whether to deliver the response, and answers false
                        // once the fragment is destroyed.
                        return !isDestroyedCompat();
                    }
                });
    }


    /**
     * Sets up the header and query button per type and starts the matching data source. HOME and
     * the DETECT types page from the server; the remaining types use lists from the arguments.
     */
    private void selectType() {
        switch (mBreakType) {
            case HOME:
            case DETECT_NORMAL:
                setCommonTip();
                getBreakRuleData(mPage);
                break;
            // DETECT_DEAL attaches the header itself instead of calling setCommonTip. With a
            // sub-title it shows that title and the check tip; without one it shows only the
            // generic tip.
            case DETECT_DEAL:
                ViewUtils.gone(ButtonView);
                mCarBreakRuleListView.getRefreshableView().addHeaderView(headerView);
                ViewUtils.visible(txt_title);
                getBreakRuleData(mPage);
                if (MyTextUtils.isNotEmpty(mSubTitle)) {
                    txt_title.setText(mSubTitle);
                    ViewUtils.gone(txt_tip);
                    ViewUtils.visible(txt_check_tip);
                } else {
                    ViewUtils.visible(txt_tip);
                    ViewUtils.gone(txt_check_tip);
                    ViewUtils.gone(txt_title);
                }
                break;
            case OTHER:
            case GROUP_TYPE_PERSON_TO_CAR:
            case GROUP_TYPE_CIRCLE:
                setCommonTip();
                ViewUtils.gone(ButtonView);
                // The caller's list replaces the contents. If it is empty, the no-violation layout
                // is shown and the list is hidden.
                mBreakRuleEntityList.clear();
                mBreakRuleEntityList.addAll(mOtherBreakRuleEntityList);
                if (mBreakRuleEntityList.size() == 0) {
                    ViewUtils.visible(mNotCompleteGroup, mNoBreakRuleLayout);
                    ViewUtils.gone(mCarBreakRuleListView);
                } else {
                    ViewUtils.visible(mCarBreakRuleListView);
                    ViewUtils.gone(mNotCompleteGroup);
                    breakRuleAdapter.notifyDataSetChanged();
                }
                break;
            // Preview only copies the given entries, with no server load and no empty-state
            // handling.
            case PREVIEW_QUOTE://预览
                setCommonTip();
                ViewUtils.gone(ButtonView);
                mBreakRuleEntityList.clear();
                mBreakRuleEntityList.addAll(mPreviewList);
                break;
            case DETECT_QUOTE://引用
                setCommonTip();
                ViewUtils.gone(ButtonView);
                getBreakRuleData(mPage);
                break;
            case DETECT_NOTICE:
                setCommonTip();
                ViewUtils.gone(ButtonView);
                getBreakRuleData(mPage);
                break;
            default:
                setCommonTip();
                break;

        }
    }

    /**
     * Attaches the header and shows only the generic tip line, hiding the check tip and the title.
     */
    private void setCommonTip() {
        mCarBreakRuleListView.getRefreshableView().addHeaderView(headerView);
        ViewUtils.visible(txt_tip);
        ViewUtils.gone(txt_check_tip);
        ViewUtils.gone(txt_title);
    }

    /**
     * Requests one page for mCarId and appends it, clearing nothing itself. A full reload must
     * first clear both parallel lists and reset mPage, as onActivityResult does.
     */
    public void getBreakRuleData(int page) {
        CarWebService.getInstance().getBreakRuleList(true, mCarId, page,
                new MyAppServerGetTaskCallback<QueryCarBreakRuleTask.QueryParams, QueryCarBreakRuleTask.ResJO>() {
                    @Override
                    public void onSuccess(QueryCarBreakRuleTask.QueryParams queries, Void notexist, QueryCarBreakRuleTask.ResJO resJO) {
                        // The refresh spinner is stopped and the tip module set to success first,
                        // so the config branch below can replace that state with its own prompt.
                        mCarBreakRuleListView.onRefreshComplete();
                        mViewTipModule.showSuccessState();
                        if (resJO.result != null) {
                            isConfig = resJO.result.isconfig;
                            // When isconfig is "1", HOME and the non-quote DETECT types show a
                            // prompt whose button opens configUrl. DETECT_QUOTE shows a two-line
                            // notice instead, and every other type stays in the success state.
                            if (isConfig.equals(BREAK_RULE_CONFIG)) {
                                switch (mBreakType) {
                                    case DETECT_DEAL:
                                    case DETECT_NOTICE:
                                    case DETECT_NORMAL:
                                    case HOME:
                                        mViewTipModule.showSuccessNoDataStatusWithMain("",
                                                getString(R.string.break_rule_config_des),
                                                getString(R.string.break_rule_config_query),
                                                R.drawable.tip_no_data_sweat,
                                                new ViewTipModule.BtnClickCallback() {
                                                    @Override
                                                    public void btnClick() {
                                                        // An empty or null configUrl makes the prompt button
                                                        // do nothing.
                                                        if (!MyTextUtils.isEmpty(configUrl)) {
                                                            CommonWebViewActivity.CommonWebviewHeaderController headerViewController =
                                                                    new CommonWebViewActivity.CommonWebviewHeaderController();
                                                            ActivityNav.common().startCommonWebView(mActivity, configUrl, null, headerViewController);
                                                        }
                                                    }
                                                });
                                        // Stored after the prompt is built, but the button reads
                                        // the field only when clicked, so it sees this value.
                                        configUrl = resJO.result.config_url;
                                        break;
                                    case DETECT_QUOTE:
                                        mViewTipModule.showNoDataStateWithImgAndTwoText(
                                                R.drawable.tip_no_data_sweat,
                                                getString(R.string.break_rule_config_quote_des),
                                                getString(R.string.break_rule_config_quote_des1));
                                        break;
                                    default:
                                        mViewTipModule.showSuccessState();
                                        break;
                                }
                            } else {
                                mViewTipModule.showSuccessState();
                            }
                            // Records are processed only when fillwz is 1. Otherwise the list and
                            // its empty state are left as they were.
                            if (resJO.result.fillwz == 1) {
                                final List<QueryCarBreakRuleTask.ResJO.Result.BreakBody> list = resJO.result.lists;
                                if (list != null && !list.isEmpty()) {
                                    for (QueryCarBreakRuleTask.ResJO.Result.BreakBody rb : list) {
                                        BreakRuleEntity bean = new BreakRuleEntity();
                                        bean.setAddress(rb.area);
                                        bean.setContent(rb.act);
                                        bean.setMoney(rb.money);
                                        bean.setId(rb.id);
                                        bean.setScore(rb.fen);
                                        // handled arrives as a string and becomes the numeric
                                        // type, for example "1" gives 1. A non-numeric value
                                        // throws NumberFormatException here.
                                        bean.setType(Integer.valueOf(rb.handled));
                                        // Parsed with pattern yyyy-MM-dd HH:mm:ss and stored as
                                        // epoch milliseconds in string form. An unparsable date
                                        // leaves the entity without a date.
                                        final Date date = TimeUtils.StringToDate(rb.date, "yyyy-MM-dd HH:mm:ss");
                                        if (date != null) {
                                            bean.setDate(String.valueOf(date.getTime()));
                                        }
                                        mBreakRuleEntityList.add(bean);
                                        // Appended in the same step as the entity, keeping both
                                        // lists the same length and order.
                                        mData.lists.add(rb);
                                    }
                                    breakRuleAdapter.notifyDataSetChanged();
                                    ViewUtils.visible(mCarBreakRuleListView);
                                    ViewUtils.gone(mNotCompleteGroup);
                                    // Advances only when the page had records, so an empty page is
                                    // requested again on the next pull.
                                    mPage++;
                                }
                                // Checked against the accumulated list, so an empty later page
                                // keeps earlier records visible. Only a list that is still empty
                                // overall shows the no-violation layout.
                                if (mBreakRuleEntityList.size() == 0) {
                                    ViewUtils.gone(mCarBreakRuleListView);
                                    ViewUtils.visible(mNoBreakRuleLayout, mNotCompleteGroup);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(QueryCarBreakRuleTask.QueryParams queries, Void notexist, QueryCarBreakRuleTask.ResJO resJO) {
                        mCarBreakRuleListView.onRefreshComplete();
                        ToastUtils.showFailure(mActivity, resJO);
                        // Only a first-page failure replaces the screen with the failure state,
                        // passing "1001" here and "1002" for thrown errors below. Failures on
                        // later pages only show a toast.
                        if (mPage == 1) {
                            mViewTipModule.showFailState("1001");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        mCarBreakRuleListView.onRefreshComplete();
                        ToastUtils.showError(mActivity);
                        if (mPage == 1) {
                            mViewTipModule.showFailState("1002");
                        }
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    @OnClick(R.id.query_others_break_rule_btn)
    void setBtnClick() {
        StatisticsUtils.onEvent(mActivity, "main_violation_query_others");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1260001003");
        ActivityNav.car().startCarBreakRulesCustomQuery(mActivity, mPageInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2030) {
            if (mActivity.RESULT_OK == resultCode) {
                mPage = 1;
                mBreakRuleEntityList.clear();
                mData.lists.clear();
                breakRuleAdapter.notifyDataSetChanged();
                getBreakRuleData(mPage);
            }
        }
    }

    /**
     * Screen mode read from the arguments. HOME and the DETECT types load pages from the server,
     * while OTHER, PREVIEW_QUOTE and the two GROUP types show lists given by the caller. Only HOME
     * and DETECT_NORMAL keep the query button visible, and the two quote types force span "1".
     */
    public enum BreakType {
        HOME,
        OTHER,
        DETECT_NORMAL,
        DETECT_DEAL,
        DETECT_NOTICE,
        DETECT_QUOTE,
        PREVIEW_QUOTE,
        GROUP_TYPE_PERSON_TO_CAR,
        GROUP_TYPE_CIRCLE
    }
}

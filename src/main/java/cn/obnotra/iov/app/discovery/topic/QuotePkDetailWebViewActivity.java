/*
 * Shows a PK detail page in a web view and lets the user challenge the winner with one of their
 * own cars. onCreate reads the batch, PK id, champion and challenger car ids, winner code and page
 * URL from the intent, loads the page and shows a header action. Tapping the action picks a car:
 * with none, the user is offered to add one; with one, it is used directly; with several, a list
 * dialog appears. The winner's own car is refused in every case. startPk sends the choice to the
 * server and, on success, posts a CommentAddEvent carrying the returned quote on the global event
 * bus before finishing.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.DialogListAdapter;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CommentAddEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QuotePkWinnerTask;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class QuotePkDetailWebViewActivity extends BaseActivity {

    @InjectView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.loading)
    ProgressBar mProgressBar;
    @InjectView(R.id.load_web_wv)
    WebView mWebView;


    /**
     * Sent together with pkId in every startPk request.
     */
    private String pkbatch;
    private String pkId;
    private String mUid;
    /**
     * Kept so the list's item callback can dismiss the dialog it belongs to. It is assigned when
     * showCarList opens the list.
     */
    AlertDialog carDialog;
    private String championCid;//上一场挑战赛胜利者

    /**
     * Car id of the challenger from the intent; winner code "1" selects it as the winner's car.
     */
    private String challengerCid;
    /**
     * Winner code from the intent, turned into a car id by getWinnerCId.
     */
    private String winner;

    private String mLoadUrl;
    private WebViewController mWebViewController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.quote_pk_detail_web);

        bindHeaderView();
        ButterKnife.inject(this);
        // getData runs before initView because loadStartURL reads mLoadUrl. getData also creates
        // the BlockDialog that startPk shows.
        getData();
        initView();

    }

    private void getData() {
        Intent intent = getIntent();
        pkbatch = IntentExtra.getPkbatch(intent);
        championCid = IntentExtra.getChampionCid(intent);
        challengerCid = IntentExtra.getCarId(intent);
        mLoadUrl = IntentExtra.getWebViewUrl(intent);
        winner = IntentExtra.getWinner(intent);
        // The current user id is used to fetch that user's own car list on each tap.
        mUid = AppHelper.getInstance().getUserId();
        pkId = IntentExtra.getPkId(intent);
        mBlockDialog = new BlockDialog(mActivity);
    }


    @Override
    public boolean isStatsPage() {
        return false;
    }

    private void initView() {
        setHeaderTitle("PK详情");
        setLeftTitle();
        loadStartURL();
    }

    private void loadStartURL() {
        mWebViewController = new WebViewController(mActivity, mMainLayout,
                mWebView, mWebView,
                mProgressBar, mLoadUrl,
                new WebViewController.WebViewCallback() {
                    @Override
                    public void onTitleUpdate(String documentTitle) {

                    }

                    @Override
                    public void onPageStarted(String startUrl) {

                    }

                    @Override
                    public void onStatsPage(String pageUrl) {
                        PeldenoStatsCommonAgent.onH5PageEvnet(QuotePkDetailWebViewActivity.this, "19990010", pageUrl, "2");
                    }
                });

        mWebViewController.loadStartPage();
        // The start page is logged with type "1", and later in-page pages reported through
        // onStatsPage use "2".
        PeldenoStatsCommonAgent.onH5PageEvnet(QuotePkDetailWebViewActivity.this, "19990010", mLoadUrl, "1");
        setRightTitle("挑战胜者");
    }

    @OnClick(R.id.header_right_title)
    void viewPkDetail() {
        // The car list is read again on every tap, so a car added through the add-car screen
        // counts on the next tap.
        List<CarInfo> list = AppHelper.getInstance().getCarData().getMyCarList(mUid);
        switch (list.size()) {
            case 0:
                // With no cars, the positive button opens the add-car screen with this page's
                // info, and either button dismisses the dialog.
                DialogUtils.showAlertDialogChoose(mActivity, "提示", "你还没有属于自己的车，不能进行PK。", "添加车", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 添加车
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityNav.car().startAddCar(mActivity, ((BaseActivity) mActivity).getPageInfo());
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                break;
            case 1:
                CarInfo carInfo = list.get(0);
                if (carInfo == null) {
                    DialogUtils.showOkAlertDialog(mActivity, "车辆信息有误");
                }
                String winnerId = getWinnerCId();
                // A lone car that is the winner's is refused. Otherwise the PK starts directly,
                // without the device-bound check that the list path applies.
                if (winnerId != null && winnerId.equals(carInfo.carId)) {
                    DialogUtils.showOkAlertDialog(mActivity, "不能和自己进行pk");
                } else {
                    startPk(carInfo.carId);
                }
                break;
            default:
                // Reached for two or more cars, which then open the choice list.
                if (list.size() > 1) {
                    showCarList(mActivity, list);
                }
                break;
        }
    }

    //挑战赛最终胜者
    private String getWinnerCId() {
        // Maps the winner code to a car id: "1" gives challengerCid, and "2" or "3" gives
        // championCid. Any other code gives null, and then no car is excluded. For example, winner
        // "2" with championCid "c9" blocks car c9.
        String winnerCid = null;
        if (MyTextUtils.isNotEmpty(winner)) {
            switch (winner) {
                case "1":
                    winnerCid = challengerCid;
                    break;
                case "2":
                    winnerCid = championCid;
                    break;
                case "3":
                    winnerCid = championCid;
                    break;
                default:
                    break;
            }
        }
        return winnerCid;
    }

    private void showCarList(final Activity activity, final List<CarInfo> carInfoList) {
        List<DialogListAdapter.Item> listData = new ArrayList<>();
        // Computed once, so every row is compared against the same winner id.
        String winnerId = getWinnerCId();
        for (int i = 0; i < carInfoList.size(); i++) {
            DialogListAdapter.Item item = new DialogListAdapter.Item();
            item.imgSrcId = R.drawable.circle_share_car_pos_car_selector;
            item.des = carInfoList.get(i).getDisplayName();
            // The winner's car stays in the list but is marked. Tapping it shows a toast and
            // leaves the dialog open.
            if (winnerId != null && winnerId.equals(carInfoList.get(i).carId)) {
                item.isNotClick = true;
            }
            listData.add(item);
        }
        carDialog = DialogUtils.showListItenChooseDiadog(mActivity, listData, new DialogListAdapter.CallBack() {
            @Override
            public void onItemClick(int posion, DialogListAdapter.Item item) {
                if (item.isNotClick) {
                    ToastUtils.showFailure(activity, "不能和自己进行pk");
                } else {
                    if (carDialog != null) {
                        carDialog.dismiss();
                    }
                    // posion indexes carInfoList directly because listData was built in the same
                    // order.
                    final CarInfo carInfo = carInfoList.get(posion);
                    if (!carInfo.isCarDeviceBound()) {
                        // A car without a bound device gets a prompt instead of a PK request.
                        CarPromptUtils.showNoCarDeviceDialog(activity, carInfo.carId);
                    } else {
                        startPk(carInfoList.get(posion).carId);
                    }

                }
            }
        });
    }

    /**
     * 开啟pk活动
     */
    private void startPk(String cid) {
        QuotePkWinnerTask.Data data = new QuotePkWinnerTask.Data();
        data.cid = cid;
        data.pkbatch = pkbatch;
        data.pkid = pkId;
        // Blocks the screen until one of the three callbacks dismisses the dialog.
        mBlockDialog.show();
        DiscoveryWebService.getInstance().getPkWinner(true,cid, data, new MyAppServerTaskCallback<QuotePkWinnerTask.QueryParams, QuotePkWinnerTask.BodyJO, QuotePkWinnerTask.ResJO>() {

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(QuotePkWinnerTask.QueryParams queryParams, QuotePkWinnerTask.BodyJO bodyJO, QuotePkWinnerTask.ResJO resJO) {
                mBlockDialog.dismiss();
                // A null result only dismisses the dialog, and the screen stays open.
                if (resJO.result != null) {
                    CommentQuoteData quoteData = new CommentQuoteData();
                    quoteData.des = resJO.result.des;
                    quoteData.data.url = resJO.result.url;
                    // The quote is marked as type "view", with data type "pk_result" for the PK
                    // outcome.
                    quoteData.type = "view";
                    quoteData.data.type = "pk_result";
                    // The quote is broadcast on the global bus instead of returned as an activity
                    // result, so any registered listener can add it as a comment before this
                    // screen finishes.
                    EventBusManager.global().post(new CommentAddEvent(quoteData));
                    finish();
                }
            }

            @Override
            public void onFailure(QuotePkWinnerTask.QueryParams queryParams, QuotePkWinnerTask.BodyJO bodyJO, QuotePkWinnerTask.ResJO resJO) {
                mBlockDialog.dismiss();
                // Failures show the server's message in a toast, and the screen stays open for
                // another try.
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the web view controller.
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // Event 19990009 is skipped on the first resume, so it marks only returns to the page.
        if (!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.onH5PageEvnet(this,
                    "19990009", mWebViewController);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The exit event is sent before super.onDestroy, while the controller is still in use.
        PeldenoStatsCommonAgent.onH5PageEvnet(this,
                "19990011", mWebViewController);
        super.onDestroy();
    }
}

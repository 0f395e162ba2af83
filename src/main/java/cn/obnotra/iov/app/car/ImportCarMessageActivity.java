/*
 * Shows an H5 page of imported messages for one car in a web view and lets the user clear them.
 * onCreate reads the car id and user id from the intent. With both present it builds a
 * WebViewController for the page URL and loads it; otherwise it shows an error toast and finishes.
 * The header's more icon opens a one-item action dialog whose item calls the clear service, and on
 * success the page reloads and a CarImportMessageClearEvent carrying the car id is posted on the
 * global event bus. Back navigation walks the web history first, and a page statistics event is
 * sent on resume, on page change and on destroy.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarImportMessageClearEvent;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ImportCarMessageClearTask;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class ImportCarMessageActivity extends BaseActivity implements
        WebViewController.WebViewCallback {

    @InjectView(R.id.webview_layout)
    RelativeLayout mMainLayout;

    @InjectView(R.id.load_web_wv)
    WebView loadWebView;

    @InjectView(R.id.loading)
    ProgressBar progresBar;

    /**
     * Read once in onCreate; the page URL, the clear request and the posted event all use this
     * value.
     */
    private String carId;
    private String uid;

    /**
     * Created only when both ids are present; when they are missing the activity finishes before
     * it is ever set.
     */
    private WebViewController mWebViewController;

    /**
     * Built on the first click and reused afterwards, so its item list and listener are set up
     * only once.
     */
    private CommonActionDialog moreDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_car_message_layout);
        // The header is bound before injection because the injector looks up the header's right
        // icon.
        bindHeaderView();
        ButterKnife.inject(this);
        setLeftTitle();
        setRightIcon(R.drawable.friend_home_more_btn);
        Intent intent = getIntent();
        carId = IntentExtra.getCarId(intent);
        uid = IntentExtra.getUserId(intent);
        boolean isDismiss = IntentExtra.getIsDismissLockScreen(intent);

        // The keyguard flag is added and then cleared 50 ms later by a post, so it stays set only
        // for that short span after creation.
        if (isDismiss) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            // The window's decor view is used only for its postDelayed.
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                }
            }, 50);
        }
        // Both ids are required because the page URL is built from them; an empty value for either
        // one ends the screen with an error toast.
        if (!MyTextUtils.isEmpty(carId) && !MyTextUtils.isEmpty(uid)) {
            String url = WebViewUrl.getImportCarMessageH5(carId, uid);
            mWebViewController = new WebViewController(mActivity, mMainLayout, loadWebView
                , loadWebView, progresBar, url, this);
            // The start page is loaded right after the controller is built, and the same URL is
            // then logged as a page event.
            mWebViewController.loadStartPage();
            PeldenoStatsCommonAgent.onH5PageEvnet(ImportCarMessageActivity.this,
                    "19990010", url, "1");
        } else {
            ToastUtils.showFailure(mActivity,getString(R.string.error));
            finish();
        }
    }


    @OnClick(R.id.header_right_icon)
    public void clickMore() {
        // On later clicks this block is skipped and the existing dialog is shown again.
        if (moreDialog == null) {
            moreDialog = new CommonActionDialog(mActivity);
            List<ActionDialogAdapter.FontColor> fontColorList = new ArrayList<>();
            fontColorList.add(new ActionDialogAdapter.FontColor(getString(R.string.clear_all),
                    R.color.action_dialog_btn_tx));
            moreDialog.addDialogContent(fontColorList);
            moreDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    moreDialog.dismiss();
                    CarWebService.getInstance().clearCarImportMessage(carId,
                            new MyAppServerTaskCallback<ImportCarMessageClearTask.QueryParams,
                                    ImportCarMessageClearTask.BodyJO, AppServerResJO>() {
                                @Override
                                public void onSuccess(
                                        ImportCarMessageClearTask.QueryParams queryParams,
                                        ImportCarMessageClearTask.BodyJO bodyJO,
                                        AppServerResJO resJo) {
                                    // On success the page is reloaded from its start URL so the
                                    // emptied list shows, then the event is posted with this car
                                    // id.
                                    ToastUtils.showSuccess(getBaseContext(), "清除成功");
                                    mWebViewController.loadStartPage();
                                    CarImportMessageClearEvent event = new CarImportMessageClearEvent();
                                    event.carId = carId;
                                    EventBusManager.global().post(event);
                                }

                                @Override
                                public void onFailure(
                                        ImportCarMessageClearTask.QueryParams queryParams,
                                        ImportCarMessageClearTask.BodyJO bodyJO,
                                        AppServerResJO failedResJo) {
                                    // A failure or error only shows a toast; the page is not
                                    // reloaded and no event is posted.
                                    ToastUtils.showFailure(getBaseContext(), "清除失败");
                                }

                                @Override
                                public void onError(Throwable error) {
                                    ToastUtils.showError(getBaseContext());
                                }

                            });

                }

            });
        }
        // The isShowing check keeps a repeated tap from calling show on a dialog that is already
        // open.
        if (!moreDialog.isShowing()) {
            moreDialog.show();
        }
    }


    @Override
    protected void onBackBtnClick() {
        // A false result is taken to mean there is no web page to go back to, and only then does
        // the activity close, so back steps through the page history first.
        boolean backPage = mWebViewController.goBack();
        if (!backPage) {
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same path as the header back button, so both step
        // through web history before closing.
        onBackBtnClick();
    }

    @Override
    public void onTitleUpdate(String title) {
        setHeaderTitle(title);
    }

    @Override
    public void onPageStarted(String url) {

    }

    @Override
    public void onStatsPage(String url) {
        // Called back by the controller with each page URL and logged under the same event code as
        // the start page, with a different last argument.
        PeldenoStatsCommonAgent.onH5PageEvnet(ImportCarMessageActivity.this,
                "19990010", url, "2");
    }

    @Override
    public boolean isStatsPage() {
        return false;
    }

    @Override
    protected void onResume() {
        // The first resume is skipped, so this event is sent only on returns to the screen, not on
        // first display.
        if (!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.onH5PageEvnet(ImportCarMessageActivity.this,
                    "19990009",
                    mWebViewController);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // The event is sent before super.onDestroy, while the controller reference is still in
        // place.
        PeldenoStatsCommonAgent.onH5PageEvnet(ImportCarMessageActivity.this,
                "19990011",
                mWebViewController);
        super.onDestroy();
    }
}

/*
 * Opens CommonWebViewActivity the way the app does, through ActivityNavCommon from a plain host
 * activity, against a LocalAppServer the app is pointed at. It then checks the WebView the
 * activity sets up: the loaded URL and headers, scheme completion, the JSBridge AppAPI and AppFTP
 * calls, interception of appcall and ftp URLs, and the location prompt. Every test calls open
 * first, and results the activity produces later are waited for with MainLooper.await.
 */
package cn.obnotra.iov.app.webview;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.webview.jsbridge.JSBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {
    private LocalAppServer mServer;
    private Application mApp;
    private Activity mHost;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = new LocalAppServer();
        // Points the app at the local server, so requests made by the pages or the bridge land
        // there; tearDown stops it.
        mServer.pointApp(mApp);
        // Stores a logged-in user before any activity starts.
        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(mApp, "1001", "s1", "p1001", "13812345678");
        mHost = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Lets ActivityNavCommon build the intent from the host, then starts CommonWebViewActivity
     * with exactly that intent, so the activity reads the extras the navigator writes.
     */
    private CommonWebViewActivity open(String url) {
        ActivityNavCommon.getInstance().startCommonWebView(mHost, url, null);
        Intent intent = shadowOf(mHost).getNextStartedActivity();
        return Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void pageLoadsWithAppHeaders() throws Exception {
        String url = mServer.url() + "/h5/page.html";
        CommonWebViewActivity activity = open(url);
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.load_web_wv));
        assertEquals(url, web.getLastLoadedUrl());
        // The page is loaded with extra headers, among them os set to 2 and pkg set to the app's
        // package name.
        assertEquals("2", web.getLastAdditionalHttpHeaders().get("os"));
        assertEquals(mApp.getPackageName(), web.getLastAdditionalHttpHeaders().get("pkg"));
        // a page opened without the quote flag (wallet, orders) offers no 引用 that would close it
        assertFalse(activity.findViewById(R.id.header_right_title).isShown());
    }

    @Test
    public void urlWithoutSchemeGetsHttp() throws Exception {
        CommonWebViewActivity activity = open("127.0.0.1/h5/page.html");
        assertEquals("http://127.0.0.1/h5/page.html",
                shadowOf((WebView) activity.findViewById(R.id.load_web_wv)).getLastLoadedUrl());
    }

    @Test
    public void jsBridgeSetsTitleAndCloses() throws Exception {
        CommonWebViewActivity activity = open(mServer.url() + "/h5/page.html");
        JSBridge bridge = (JSBridge) shadowOf((WebView) activity.findViewById(R.id.load_web_wv))
                .getJavascriptInterface(JSBridge.INTERFACE_NAME);
        // setTitle answers null at once, but the header title changes afterwards, hence the wait
        // before the check.
        assertNull(bridge.callAPI("AppAPI", "setTitle", "{\"title\":\"Hello page\"}"));
        MainLooper.await(() -> "Hello page".equals(((TextView) activity.findViewById(R.id.header_center_title)).getText().toString()));
        assertEquals("Hello page", ((TextView) activity.findViewById(R.id.header_center_title)).getText().toString());
        assertFalse(activity.isFinishing());
        // Parameters that are not JSON still close the page.
        bridge.callAPI("AppAPI", "close", "not json");
        assertTrue(MainLooper.await(activity::isFinishing));
    }

    @Test
    public void appCallTelephoneLinkDialsInsteadOfLoading() throws Exception {
        CommonWebViewActivity activity = open(mServer.url() + "/h5/page.html");
        WebView webView = activity.findViewById(R.id.load_web_wv);
        // Returning true means the WebView does not load the appcall link; instead the activity
        // starts a dial intent for the target number.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "appcall://telephone?target=12345"));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:12345", call.getDataString());
        // An ordinary http page link returns false and loads in the WebView.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, mServer.url() + "/h5/next.html"));
    }

    @Test
    public void ftpImageWithoutUserInfoEndsInsteadOfHanging() throws Exception {
        CommonWebViewActivity activity = open(mServer.url() + "/h5/page.html");
        WebView webView = activity.findViewById(R.id.load_web_wv);
        // The ftp URL carries no user name or password.
        WebResourceResponse image = shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, "ftp://127.0.0.1/pics/car.jpg");
        ExecutorService reader = Executors.newSingleThreadExecutor();
        try {
            // The read runs on another thread with a 10 s cap, so a stream that blocks fails the
            // test instead of hanging it. A result of -1 means the stream ends without data.
            assertEquals(-1, (int) reader.submit(() -> image.getData().read(new byte[16], 0, 16)).get(10, TimeUnit.SECONDS));
        } finally {
            reader.shutdownNow();
        }
    }

    @Test
    public void ftpSaveOfAFileWithoutExtensionAnswersThePage() throws Exception {
        CommonWebViewActivity activity = open(mServer.url() + "/h5/page.html");
        WebView webView = activity.findViewById(R.id.load_web_wv);
        JSBridge bridge = (JSBridge) shadowOf(webView).getJavascriptInterface(JSBridge.INTERFACE_NAME);
        // fileName has no extension, yet the page still gets its answer as a javascript:saved( URL
        // loaded into the WebView.
        bridge.callAPI("AppFTP", "saveFile", "{\"host\":\"127.0.0.1\",\"username\":\"u\",\"password\":\"p\","
                + "\"dirPath\":\"/pics\",\"fileName\":\"car\",\"callback\":\"saved\"}");
        assertTrue(MainLooper.await(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith("javascript:saved(")));
    }

    @Test
    public void pageLocationIsGrantedOnlyWhenTheUserAllowsIt() throws Exception {
        CommonWebViewActivity activity = open(mServer.url() + "/h5/page.html");
        WebView webView = activity.findViewById(R.id.load_web_wv);
        List<String> answers = new ArrayList<>();
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain);
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt(mServer.url(), callback);
        // The prompt only opens a dialog; the callback is not answered until a button is pressed.
        assertTrue(answers.isEmpty());
        // The left button refuses and the right one grants. Both answers pass false for retain, as
        // the last two assertions check.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_left_btn).performClick();
        assertTrue(MainLooper.await(() -> answers.size() == 1));
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt(mServer.url(), callback);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_right_btn).performClick();
        assertTrue(MainLooper.await(() -> answers.size() == 2));
        assertEquals(mServer.url() + " false false", answers.get(0));
        assertEquals(mServer.url() + " true false", answers.get(1));
    }
}

/*
 * Shows a web page whose start URL is built from the device's last saved location and the city
 * found by reverse geocoding that location. onCreate creates the search object, onCreateView
 * inflates and injects the views, and onActivityCreated then calls loadStartPage. loadStartPage
 * reads the stored point and requests the reverse geocode. It continues to loadStartPageStep2 from
 * the listener, or at once if the request is not started. loadStartPageStep2 builds the
 * WebViewController on first use and loads the URL, while statistics events are sent on start-page
 * load, later resumes and destroy.
 */
package cn.obnotra.iov.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeOption;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

public class ServiceMenuFragment extends BaseFragment {
    /**
     * Both coordinates stay 0 when no last location is saved, and these zeros then go to the
     * geocoder and into the URL.
     */
    protected double mDeviceLat = 0;
    protected double mDeviceLng = 0;
    private WebViewController mWebViewController;
    @InjectView(R.id.load_web_wv)
    WebView mWebView;
    @InjectView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.loading)
    ProgressBar mProgressBar;

    private PeldenoSearch mPeldenoSearch;
    /**
     * Stays empty when geocoding yields no result or is never started, so the URL is then built
     * with an empty city name.
     */
    private String mDeviceCityName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPeldenoSearch = new PeldenoSearch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_menu_service,
                container, false);
        // Fills mMainLayout, mWebView and mProgressBar, which loadStartPageStep2 passes to the
        // controller, so this must precede onActivityCreated.
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadStartPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPeldenoSearch != null) {
            mPeldenoSearch.destroy();
        }
        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990011", mWebViewController);
    }

    /**
     * 读取设备最后位置并反查城市，之后加载主页面
     */
    public void loadStartPage() {

        // A null result leaves the previous coordinates in place: 0,0 on first load, or those of
        // an earlier call.
        PeldenoMapLatLng devicePoint = SharedPreferencesUtils.getLastLoc(mActivity);

        if (devicePoint != null) {
            mDeviceLat = devicePoint.lat;
            mDeviceLng = devicePoint.lng;
        }

        // Registered before the request so the result reaches it. Both branches continue to step
        // two, and only a non-null result replaces the city name.
        mPeldenoSearch.setOnReverseGeocodeListener(new ISearch.OnReverseGeocodeListener() {
            @Override
            public void onReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if (reverseGeoCodeResult != null) {
                    mDeviceCityName = reverseGeoCodeResult.getCity();
                    loadStartPageStep2();
                } else {
                    loadStartPageStep2();
                }
            }
        });

        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
        option.setLatLng(new PeldenoMapLatLng(mDeviceLat, mDeviceLng));
        // false means the request was not started, so the page is loaded immediately with the
        // current city; on true, loading waits for the listener.
        boolean searchFlag = mPeldenoSearch.requestReverseGeocode(option);
        if (!searchFlag) {
            loadStartPageStep2();
        }

    }

    /**
     * 加载webView的开始页面，城市信息无法获取时使用空城市名
     */
    private void loadStartPageStep2() {
        // Built only once, so later calls reuse the controller and only replace its start URL.
        if (mWebViewController == null) {
            mWebViewController = new WebViewController(mActivity, mMainLayout,
                    mWebView, mWebView, mProgressBar, "",
                    new WebViewController.WebViewCallback() {
                        @Override
                        public void onTitleUpdate(String title) {
                            // Titles reported by the web page are shown in the fragment header.
                            setHeaderTitle(title);
                        }

                        @Override
                        public void onPageStarted(String url) {
                        }

                        @Override
                        public void onStatsPage(String url) {
                            PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", url, "2");
                        }
                    });
        }

        String mStartUrl = WebViewUrl.getServicePlazaUrl(mDeviceCityName,
                mActivity.getPackageName(), mDeviceLat, mDeviceLng, mActivity);
        mWebViewController.setStartUrl(mStartUrl);
        mWebViewController.loadStartPage();

        // Same event id as onStatsPage, but tagged "1" for the start page where pages reported by
        // the controller are tagged "2".
        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", mStartUrl, "1");
    }

    @Override
    public boolean isStatsPage() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // isFirstTimeEnterResume comes from BaseFragment; the "19990009" event is sent only on
        // resumes after the first one.
        if (!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990009", mWebViewController);
        }
        super.onResume();
    }
}

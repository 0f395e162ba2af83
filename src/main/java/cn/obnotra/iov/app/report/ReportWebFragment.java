/*
 * Hosts a web page for a driving report inside a fragment. The address comes from the "url"
 * argument in onCreate; onCreateView binds the views and hands them to a WebViewController that
 * loads the page, passes page titles to the host activity and reports page events to the
 * statistics agent. Activity results go to the controller, and resume and destroy report events to
 * the agent through it.
 */
package cn.obnotra.iov.app.report;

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
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

public class ReportWebFragment extends BaseFragment {
    @InjectView(R.id.webview_layout)   RelativeLayout mMainLayout;

    @InjectView(R.id.load_web_wv)   WebView mWebView;

    @InjectView(R.id.loading)   ProgressBar mProgressBar;

    private WebViewController mWebViewController;
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an arguments bundle with a "url" entry; without a bundle this call fails.
        url = getArguments().getString("url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView= inflater.inflate(R.layout.fragment_report_web, container, false);
        ButterKnife.inject(this, rootView);
        // Loading needs the injected views, so it runs after inject; the controller exists only
        // from here on, and onActivityResult, onResume and onDestroy use it.
        loadStartURL();
        return rootView;
    }


    @Override
    public boolean isStatsPage() {
        return false;
    }


    private void loadStartURL() {
        mWebViewController = new WebViewController(getActivity(), mMainLayout, mWebView, mWebView, mProgressBar, url,
                new WebViewController.WebViewCallback() {
                    @Override
                    public void onPageStarted(String url) {

                    }

                    @Override
                    public void onTitleUpdate(String title) {
                        // Assumes the host is a DriveReportWebViewActivity; the null check covers
                        // a fragment no longer attached.
                        DriveReportWebViewActivity activity = (DriveReportWebViewActivity) getActivity();
                        if (activity != null){
                            activity.setReportTitle(title);
                        }
                    }

                    @Override
                    public void onStatsPage(String url) {
                        // Pages reached inside the web view are reported with "2"; the start page
                        // is reported below with "1".
                        PeldenoStatsCommonAgent.onH5PageEvnet(ReportWebFragment.this.mActivity, "19990010", url, "2");
                    }
                });
        mWebViewController.loadStartPage();
        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", url, "1");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // The first resume is skipped; later resumes report a page event through the controller.
        if (!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990009", mWebViewController);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990011", mWebViewController);
        super.onDestroy();
    }


}

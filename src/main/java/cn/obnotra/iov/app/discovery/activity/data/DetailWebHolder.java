/*
 * Shows an activity or topic detail page in an embedded WebView inside a list item. On the first
 * bind it builds a WebViewController around the injected layout, WebView and progress bar, and
 * reuses it afterwards. Every bind then asks the controller to load its start page. For topic
 * holders, each URL the controller hands to the override callback is logged as a stats event.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.discovery.activity.model.DetailWebEntity;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.nio.charset.Charset;

public class DetailWebHolder extends RecyclerView.ViewHolder {

    /**
     * Values for mType, chosen by the caller through the constructor.
     */
    public static final int TYPE_TOPIC = 1;
    public static final int TYPE_ACTIVITY = 2;
    @InjectView(R.id.webview_layout)
    RelativeLayout mWebLayout;
    @InjectView(R.id.activity_details_web)
    WebView mWebView;
    @InjectView(R.id.loading)
    ProgressBar mProgressBar;

    /**
     * Created lazily on the first non-null bind and kept for the holder's lifetime.
     */
    WebViewController mWebViewController = null;
    Activity mActivity;
    private int mType;

    public DetailWebHolder(Activity activity, View itemView, int type) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        mActivity = activity;
        mType = type;
    }

    public void bindData(DetailWebEntity entity) {
        if (null != entity) {
            // entity.detailUrl reaches the controller only here at creation, so later binds do not
            // pass a new URL to it.
            if (null == mWebViewController) {
                mWebViewController = new WebViewController(mActivity, mWebLayout, mWebView, mWebView
                        , mProgressBar, entity.detailUrl, null);
                if (mType == TYPE_TOPIC) {
                    mWebViewController.setOverrideUrlCallback(new WebViewController.WebViewOverrideUrlCallback() {
                        @Override
                        public void onOverrideUrl(String url) {
                            // The URL is sent as Base64 of its UTF-8 bytes with NO_WRAP, giving
                            // one line with no breaks; for example "ab" becomes "YWI=".
                            PeldenoStatsCommonAgent.onEvent(mActivity, "220507"
                                    , Base64.encodeToString(url.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP));
                        }
                    });
                }
            }
            // Runs on every non-null bind, including rebinds of a holder whose controller already
            // exists.
            mWebViewController.loadStartPage();
        }
    }

}

/*
 * Shows a ranking web page as a list row. The constructor injects the views. The first bindData
 * with a non-null IntroRankEntity builds a WebViewController around those views and the entity's
 * rankurl. Each bind with a non-null entity then calls loadStartPage on that controller.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.discovery.activity.model.IntroRankEntity;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.mitenix.peldeno3.R;

public class IntroRankHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.webview_layout)
    RelativeLayout mWebLayout;

    @InjectView(R.id.activity_details_web)
    WebView mWebView;

    @InjectView(R.id.loading)
    ProgressBar mProgressBar;

    Activity mActivity;

    /**
     * Created once per holder on the first non-null bind. Later binds reuse it, so a rankurl from
     * a later entity is never passed to it.
     */
    WebViewController mWebViewController = null;

    public IntroRankHolder(View itemView, Activity activity) {
        super(itemView);
        ButterKnife.inject(IntroRankHolder.this, itemView);
        mActivity = activity;
    }

    public void bindData(IntroRankEntity introRankEntity) {
        if (introRankEntity != null) {
            if (mWebViewController == null) {
                mWebViewController = new WebViewController(
                        mActivity,
                        mWebLayout,
                        mWebView,
                        mWebView,
                        mProgressBar,
                        introRankEntity.rankurl,
                        null);
            }
            mWebViewController.loadStartPage();
        }
    }
}

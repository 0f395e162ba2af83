/*
 * Binds the service fragment's web container layout, WebView and loading spinner from the inflated
 * view by id, each through a required lookup. Reset sets all three fields back to null.
 */
package cn.obnotra.iov.app.user.favorites;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class FavoriteServiceFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.user.favorites.FavoriteServiceFragment target, Object source) {
        View view;
        // Each found view is cast to its field's type, so a view of a different type under that id
        // throws here.
        view = finder.findRequiredView(source, R.id.webview_layout, "field 'mMainLayout'");
        target.mMainLayout = (android.widget.RelativeLayout) view;
    
        view = finder.findRequiredView(source, R.id.load_web_wv, "field 'mWebView'");
        target.mWebView = (android.webkit.WebView) view;
    
        view = finder.findRequiredView(source, R.id.loading, "field 'mProgressBar'");
        target.mProgressBar = (android.widget.ProgressBar) view;
    }

    public static void reset(cn.obnotra.iov.app.user.favorites.FavoriteServiceFragment target) {
        target.mMainLayout = null;
        target.mWebView = null;
        target.mProgressBar = null;
    }
}

/*
 * Binds the holder's mSearchTv to the required view with id nav_search_tv. reset clears the field
 * to null.
 */
package cn.obnotra.iov.app.drive.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class NavSearchHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.drive.holder.NavSearchHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.nav_search_tv, "field 'mSearchTv'");
        target.mSearchTv = (TextView) view;
    }

    public static void reset(cn.obnotra.iov.app.drive.holder.NavSearchHolder target) {
        target.mSearchTv = null;
    }
}

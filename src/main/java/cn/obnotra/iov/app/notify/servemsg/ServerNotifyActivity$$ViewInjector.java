/*
 * Binds ServerNotifyActivity's views. inject stores main_layout and id_group_msglist in
 * mMainLayout and mPullRecyclerView, and makes taps on the header right icon call clickRightBtn;
 * reset nulls both fields.
 */
package cn.obnotra.iov.app.notify.servemsg;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class ServerNotifyActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.notify.servemsg.ServerNotifyActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
        target.mMainLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.id_group_msglist, "field 'mPullRecyclerView'");
        target.mPullRecyclerView = (PullToRefreshRecyclerView) view;
        // The icon view only gets a listener and is not stored in a field, so reset has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.header_right_icon, "method 'clickRightBtn'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.clickRightBtn();
                    }
                });
    }

    /**
     * The click listener on the header icon is left in place.
     */
    public static void reset(cn.obnotra.iov.app.notify.servemsg.ServerNotifyActivity target) {
        target.mMainLayout = null;
        target.mPullRecyclerView = null;
    }
}

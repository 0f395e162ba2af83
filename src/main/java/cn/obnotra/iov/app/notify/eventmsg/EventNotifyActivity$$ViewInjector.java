/*
 * Does ButterKnife view binding for EventNotifyActivity. inject looks up the pull-to-refresh list
 * into mRefreshView and wires the header's right icon to clickRightBtn. reset clears the field.
 * findRequiredView gets a description string that names the field or method in the error raised
 * when the view is missing.
 */
package cn.obnotra.iov.app.notify.eventmsg;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class EventNotifyActivity$$ViewInjector {

    public static void inject(final butterknife.ButterKnife.Finder finder, final cn.obnotra.iov.app.notify.eventmsg.EventNotifyActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.notify_lv, "field 'mRefreshView'");
        target.mRefreshView = (PullToRefreshRecyclerView) view;
        view = finder.findRequiredView(source, R.id.header_right_icon, "method 'clickRightBtn'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.clickRightBtn();
                    }
                });
    }

    public static void reset(cn.obnotra.iov.app.notify.eventmsg.EventNotifyActivity target) {
        target.mRefreshView = null;
    }
}

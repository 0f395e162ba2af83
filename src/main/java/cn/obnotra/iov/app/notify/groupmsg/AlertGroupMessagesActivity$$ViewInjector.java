/*
 * Binds the activity's views once its layout is set: inject finds the pull-to-refresh list and the
 * header's right icon, stores the list in the target and routes icon clicks to clickRightBtn,
 * while reset clears the stored list.
 */
package cn.obnotra.iov.app.notify.groupmsg;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class AlertGroupMessagesActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AlertGroupMessagesActivity target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent from source, so
        // the layout must contain both ids.
        view = finder.findRequiredView(source, R.id.id_group_msglist, "field 'mPullRecyclerView'");
        target.mPullRecyclerView = (PullToRefreshRecyclerView) view;
        view = finder.findRequiredView(source, R.id.header_right_icon, "method 'clickRightBtn'");
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View p0
            ) {
                target.clickRightBtn();
            }
        });

    }

    public static void reset(AlertGroupMessagesActivity target) {
        target.mPullRecyclerView = null;

    }
}

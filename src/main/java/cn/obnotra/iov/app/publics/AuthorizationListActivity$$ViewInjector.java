/*
 * Binds the views of AuthorizationListActivity to its fields and click handlers, and clears those
 * fields again. inject looks up each id in source through the finder, casts the view into the
 * matching target field, and attaches listeners that forward confirm_btn clicks to doSendMsg and
 * cancel_btn clicks to docCancel. reset nulls the four view fields.
 */
package cn.obnotra.iov.app.publics;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class AuthorizationListActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AuthorizationListActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
        target.mDataLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.data_list_view, "field 'mDataListView'");
        target.mDataListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
        target.mMainLayout = (RelativeLayout) view;
        // One lookup serves both the field and the click handler of the confirm button.
        view = finder.findRequiredView(source, R.id.confirm_btn, "field 'mConfirmBtn' and method 'doSendMsg'");
        target.mConfirmBtn = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.doSendMsg();
            }
        });
        // cancel_btn gets only a listener and no field, so reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.cancel_btn, "method 'docCancel'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.docCancel();
            }
        });
    }

    public static void reset(AuthorizationListActivity target) {
        target.mDataLayout = null;
        target.mDataListView = null;
        target.mMainLayout = null;
        target.mConfirmBtn = null;
    }
}

/*
 * Wires DevicePositionActivity's views by id: it binds the address text view to mPlaceTv and
 * routes clicks on the header's right title to setSharelBtn. reset clears the bound field again.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class DevicePositionActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final DevicePositionActivity target, Object source) {
        View view;
        // Fails with the quoted description if the id is not present in source.
        view = finder.findRequiredView(source, R.id.pos_tv, "field 'mPlaceTv'");
        target.mPlaceTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.header_right_title, "method 'setSharelBtn'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.setSharelBtn();
            }
        });
    }

    public static void reset(DevicePositionActivity target) {
        target.mPlaceTv = null;
    }
}

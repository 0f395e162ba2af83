/*
 * Wires TrackPrivateDeclareActivity's views: binds mEnterNow and makes taps on it call useNow, and
 * makes taps on the password button call setPwd.
 */
package cn.obnotra.iov.app.car.track;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class TrackPrivateDeclareActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final TrackPrivateDeclareActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.enter_track_now, "field 'mEnterNow' and method 'useNow'");
        target.mEnterNow = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.useNow();
            }
        });
        view = finder.findRequiredView(source, R.id.track_pwd_set_btn, "method 'setPwd'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.setPwd();
            }
        });
    }

    /**
     * Only mEnterNow is cleared because the password button is bound to no field; the click
     * listeners stay on the views.
     */
    public static void reset(TrackPrivateDeclareActivity target) {
        target.mEnterNow = null;
    }
}

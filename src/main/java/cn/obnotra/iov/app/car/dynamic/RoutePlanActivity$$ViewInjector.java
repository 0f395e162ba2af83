/*
 * Binds the route-plan screen's walking and driving buttons into the activity's fields and sends
 * each button's clicks to the matching activity method. inject must run before any code reads
 * those fields, and reset sets the two fields back to null.
 */
package cn.obnotra.iov.app.car.dynamic;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class RoutePlanActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final RoutePlanActivity target, Object source) {
        View view;
        // findRequiredView throws when no view with this id exists in the source, and the
        // description string names the field and method in that error.
        view = finder.findRequiredView(source, R.id.walking_btn, "field 'mWalkingBtn' and method 'onWalkingClick'");
        target.mWalkingBtn = (Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onWalkingClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.driving_btn, "field 'mDrivingBtn' and method 'onDrivingClick'");
        target.mDrivingBtn = (Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onDrivingClick();
                    }
                });
    }

    public static void reset(RoutePlanActivity target) {
        target.mWalkingBtn = null;
        target.mDrivingBtn = null;
    }
}

/*
 * Connects the unbind screen's views to its activity. inject stores the card TextView in the
 * activity's field and wires the submit button so a click calls submitCilck. reset clears only
 * that field and leaves the click listener on the button.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class UnBindCarDeviceActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.UnBindCarDeviceActivity target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from source. The quoted text names the member
        // for that error.
        view = finder.findRequiredView(source, R.id.unbind_car_device_card_input, "field 'mUnbindCarDeviceCardInput'");
        target.mUnbindCarDeviceCardInput = (TextView) view;
        view = finder.findRequiredView(source, R.id.unbind_car_device_btn, "method 'submitCilck'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.submitCilck();
                    }
                });
    }

    public static void reset(cn.obnotra.iov.app.car.UnBindCarDeviceActivity target) {
        target.mUnbindCarDeviceCardInput = null;
    }
}

/*
 * Connects the four text views of a CarTipsHolder row by resource id through the Finder, and reset
 * clears the same four fields. findRequiredView throws if any id is absent, so the row layout must
 * contain all four views.
 */
package cn.obnotra.iov.app.car.events;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CarTipsHolder$$ViewInjector {
    @SuppressWarnings("unchecked")
    public static void inject(ButterKnife.Finder finder, CarTipsHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.car_event_time_year, "field 'textYear'");
        target.textYear = (TextView) view;
        view = finder.findRequiredView(source, R.id.car_event_time_moth, "field 'textMoth'");
        target.textMoth = (TextView) view;
        view = finder.findRequiredView(source, R.id.car_event_mile, "field 'textMile'");
        target.textMile = (TextView) view;
        view = finder.findRequiredView(source, R.id.car_event_tips, "field 'textTips'");
        target.textTips = (TextView) view;
    }

    public static void reset(CarTipsHolder target) {
        target.textYear = null;
        target.textMoth = null;
        target.textMile = null;
        target.textTips = null;
    }
}

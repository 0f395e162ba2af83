/*
 * Binds the six views of the crash and illegal-door-opening detail screen to the activity's
 * fields, and clears them again. inject looks up each id through the finder, casts it to the
 * field's type and fails with the field name in the message if the view is absent. reset nulls the
 * same six fields so the activity stops holding the views.
 */
package cn.obnotra.iov.app.car.condition;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CarConditionCrashIllegalOpenDoorActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final CarConditionCrashIllegalOpenDoorActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.summary_descript, "field 'mSummaryDescript'");
        target.mSummaryDescript = (TextView) view;
        view = finder.findRequiredView(source, R.id.divide_line, "field 'mDivideLine'");
        target.mDivideLine = view;
        // The same lookup as the others, written without the temporary variable; the split literal
        // is just "field 'mParameterTitle01'".
        target.mParameterTitle01 = (TextView) finder.findRequiredView(source, R.id.parameter_title_01, "field" +
                " 'mParameterTitle01'");
        view = finder.findRequiredView(source, R.id.parameter_value_01, "field 'mParameterValue01'");
        target.mParameterValue01 = (TextView) view;
        view = finder.findRequiredView(source, R.id.parameter_title_02, "field 'mParameterTitle02'");
        target.mParameterTitle02 = (TextView) view;
        view = finder.findRequiredView(source, R.id.parameter_value_02, "field 'mParameterValue02'");
        target.mParameterValue02 = (TextView) view;
    }

    public static void reset(CarConditionCrashIllegalOpenDoorActivity target) {
        target.mSummaryDescript = null;
        target.mDivideLine = null;
        target.mParameterTitle01 = null;
        target.mParameterValue01 = null;
        target.mParameterTitle02 = null;
        target.mParameterValue02 = null;
    }
}

/*
 * Binds the six views a CrashFragment shows from an inflated layout into its public fields, and
 * clears them again.
 */
package cn.obnotra.iov.app.car.condition.faultRevert;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CrashFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.condition.faultRevert.CrashFragment target, Object source) {
        View view;
        // findRequiredView fails when the id is absent; the quoted field name is used only in that
        // failure message.
        view = (View) finder.findRequiredView(source, R.id.lin_pager_bac, "field 'mBack'");
        target.mBack = view;
        view = (View) finder.findRequiredView(source, R.id.crash_text_time_up, "field 'mTime'");
        // Each view is cast to its field type, so a view with this id of another class throws
        // ClassCastException.
        target.mTime = (TextView) view;
        view = (View) finder.findRequiredView(source, R.id.crash_text_speed_up, "field 'mSpeed'");
        target.mSpeed = (TextView) view;
        view = (View) finder.findRequiredView(source, R.id.crash_text_tips, "field 'mTips'");
        target.mTips = (TextView) view;
        view = (View) finder.findRequiredView(source, R.id.crash_time_icon, "field 'mRTime'");
        target.mRTime = (RadioButton) view;
        view = (View) finder.findRequiredView(source, R.id.crash_speed_icon, "field 'mRSpeed'");
        target.mRSpeed = (RadioButton) view;
    }

    public static void reset(cn.obnotra.iov.app.car.condition.faultRevert.CrashFragment target) {
        // After this, setSelect would dereference a null mBack.
        target.mBack = null;
        target.mTime = null;
        target.mSpeed = null;
        target.mTips = null;
        target.mRTime = null;
        target.mRSpeed = null;
    }
}

/*
 * Binds the four TextViews of DetectNormalMaintainActivity to the current_text, current_value,
 * end_text and end_value ids, the same ids the common detection screen uses, and reset clears
 * them. Any of these ids missing from condition_normal_maintain makes inject fail when the
 * activity starts.
 */
package cn.obnotra.iov.app.car.condition;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class DetectNormalMaintainActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, DetectNormalMaintainActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.current_text, "field 'mFirstTv'");
        target.mFirstTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.current_value, "field 'mFirstValue'");
        target.mFirstValue = (TextView) view;
        view = finder.findRequiredView(source, R.id.end_text, "field 'mSecondTv'");
        target.mSecondTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.end_value, "field 'mSecondValue'");
        target.mSecondValue = (TextView) view;
    }
    
    public static void reset(DetectNormalMaintainActivity target)
    {
        target.mFirstTv = null;
        target.mFirstValue = null;
        target.mSecondTv = null;
        target.mSecondValue = null;
    }
}

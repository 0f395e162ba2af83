/*
 * Binds the five TextViews of a CommonDetectionActivity to views looked up by id in the given
 * source, and attaches a click listener on the handle button that calls the activity's handle
 * method. reset nulls those five fields again. ButterKnife.inject in the activity's onCreate runs
 * this after setContentView, so the views exist when they are looked up.
 */
package cn.obnotra.iov.app.car.condition;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CommonDetectionActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final CommonDetectionActivity target, Object source)
    {
        View view;
        // findRequiredView fails instead of returning null when the id is absent from the layout,
        // and the quoted string names the member in that failure message.
        view = finder.findRequiredView(source, R.id.current_text, "field 'mCommonCurText'");
        target.mCommonCurText = (TextView) view;
        view = finder.findRequiredView(source, R.id.current_value, "field 'mCommonCurValue'");
        target.mCommonCurValue = (TextView) view;
        view = finder.findRequiredView(source, R.id.end_text, "field 'mCommonEndText'");
        target.mCommonEndText = (TextView) view;
        view = finder.findRequiredView(source, R.id.end_value, "field 'mCommonEndValue'");
        target.mCommonEndValue = (TextView) view;
        view = finder.findRequiredView(source, R.id.common_tip, "field 'mCommonTip'");
        target.mCommonTip = (TextView) view;
        // The button is not kept in a field; only its listener refers to target, which is why
        // target is declared final.
        view = finder.findRequiredView(source, R.id.handle_btn, "method 'handle'");
        view.setOnClickListener(new android.view.View.OnClickListener()
        {
            @Override
            public void onClick(View p0)
            {
                target.handle();
            }
        });
    }
    
    /**
     * Only the fields are cleared here; the click listener set in inject stays on the button.
     */
    public static void reset(CommonDetectionActivity target)
    {
        target.mCommonCurText = null;
        target.mCommonCurValue = null;
        target.mCommonEndText = null;
        target.mCommonEndValue = null;
        target.mCommonTip = null;
    }
}

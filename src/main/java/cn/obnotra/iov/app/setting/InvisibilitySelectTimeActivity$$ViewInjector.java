/*
 * Attaches five views from the invisibility time screen's layout to the matching fields of
 * InvisibilitySelectTimeActivity. It also makes a click on the star button call starInvisibility.
 * inject must run before the activity touches these fields, and reset nulls the same five fields
 * afterwards.
 */
package cn.obnotra.iov.app.setting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.ui.CircularTimeSelector;
import cn.mitenix.peldeno3.R;

public class InvisibilitySelectTimeActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final InvisibilitySelectTimeActivity target, Object source)
    {
        View view;
        // findRequiredView fails if the id is missing from the source, and the quoted text names
        // the field it was looked up for.
        view = finder.findRequiredView(source, R.id.track_share_time_send_btn, "field 'ensureButton'");
        target.ensureButton = (Button)view;
        view = finder.findRequiredView(source, R.id.track_share_time_star_btn, "field 'mStarBtn' and method 'starInvisibility'");
        target.mStarBtn = (Button)view;
        // The listener holds the final target passed to inject, so each click calls
        // starInvisibility on that activity instance.
        view.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View p0)
        {
            target.starInvisibility();
        }
    });
        view = finder.findRequiredView(source, R.id.time_selector, "field 'mTimeSelector'");
        target.mTimeSelector = (CircularTimeSelector)view;
        view = finder.findRequiredView(source, R.id.time_stop_share, "field 'mTimeStopShare'");
        target.mTimeStopShare = (TextView)view;
        view = finder.findRequiredView(source, R.id.time_value, "field 'mTimeValue'");
        target.mTimeValue = (TextView)view;
    }

    /**
     * Only the field references are cleared; the click listener set on the star button's view
     * stays attached to it.
     */
    public static void reset(InvisibilitySelectTimeActivity target)
    {
        target.ensureButton = null;
        target.mStarBtn = null;
        target.mTimeSelector = null;
        target.mTimeStopShare = null;
        target.mTimeValue = null;
    }
}

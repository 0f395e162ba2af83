/*
 * Connects the eight views of a CarWarnViewHolder row by resource id and sends clicks on the
 * linOther container to the holder's go method. reset nulls the same eight fields.
 * findRequiredView throws, naming the field, if an id is missing from source, so the row layout
 * must define all of them.
 */
package cn.obnotra.iov.app.car.events;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CarWarnViewHolder$$ViewInjector {
    @SuppressWarnings("unchecked")
    public static void inject(ButterKnife.Finder finder, final CarWarnViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.car_event_time_year, "field 'textYear'");
        target.textYear = (TextView) view;
        view = finder.findRequiredView(source, R.id.car_event_time_moth, "field 'textMoth'");
        target.textMoth = (TextView) view;
        view = finder.findRequiredView(source, R.id.car_event_mile, "field 'textMile'");
        target.textMile = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_icon, "field 'textIcon'");
        target.textIcon = (TextView) view;
        view = finder.findRequiredView(source, R.id.image_icon, "field 'imageIcon'");
        target.imageIcon = (ImageView) view;
        view = finder.findRequiredView(source, R.id.car_event_time_line_v, "field 'imageBG'");
        target.imageBG = (ImageView) view;
        view = finder.findRequiredView(source, R.id.image_arrow, "field 'imageArrow'");
        target.imageArrow = (ImageView) view;
        view = finder.findRequiredView(source, R.id.lin_event_other, "field 'linOther' and method 'go'");
        target.linOther = (LinearLayout) view;
        // Setting a click listener also makes linOther clickable. CarWarnViewHolder.setArrow later
        // switches clickability off for events with nothing to open, and that stops this listener
        // from firing.
        view.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(
                            View p0
                    ) {
                        target.go();
                    }
                }
        );
    }

    public static void reset(CarWarnViewHolder target) {
        target.textYear = null;
        target.textMoth = null;
        target.textMile = null;
        target.textIcon = null;
        target.imageIcon = null;
        target.imageBG = null;
        target.imageArrow = null;
        target.linOther = null;
    }
}

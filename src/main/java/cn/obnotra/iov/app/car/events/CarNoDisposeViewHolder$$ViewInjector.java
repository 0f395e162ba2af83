/*
 * Connects the widgets of a CarNoDisposeViewHolder row to the holder's fields, and clears those
 * fields again. inject looks up each view in source by resource id through the ButterKnife Finder,
 * casts it to the field's widget type and stores it on target. The two status views also get click
 * listeners that forward to the holder's go and has methods. reset later nulls the same ten
 * fields.
 */
package cn.obnotra.iov.app.car.events;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CarNoDisposeViewHolder$$ViewInjector {
    @SuppressWarnings("unchecked")
    public static void inject(ButterKnife.Finder finder, final CarNoDisposeViewHolder target, Object source) {
        View view;
        // findRequiredView throws, naming the quoted field, when source has no view with the id. A
        // layout missing any of these ids therefore fails here instead of leaving a null field
        // behind.
        view = finder.findRequiredView(source, R.id.car_event_time_year, "field 'textYear'");
        target.textYear = (TextView) view;
        view = finder.findRequiredView(source, R.id.car_event_time_moth, "field 'textMonth'");
        target.textMonth = (TextView) view;
        view = finder.findRequiredView(source, R.id.car_account_title_text, "field 'textMile'");
        target.textMile = (TextView) view;
        view = finder.findRequiredView(source, R.id.image_icon, "field 'imageIcon'");
        target.imageIcon = (ImageView) view;
        view = finder.findRequiredView(source, R.id.text_icon, "field 'textIcon'");
        target.textIcon = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_source, "field 'textSource'");
        target.textSource = (TextView) view;
        // The same view is stored in textGo and also receives the click listener. The description
        // string names both the field and the method for the error message.
        view = finder.findRequiredView(source, R.id.car_account_status_go, "field 'textGo' and method 'go'");
        target.textGo = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(
                            View p0
                    ) {
                        // The clicked view p0 is ignored; the handler only cares which holder owns
                        // the view.
                        target.go();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.car_account_status_has, "field 'textHas' and method 'has'");
        target.textHas = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(
                            View p0
                    ) {
                        target.has();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.car_event_tag_text, "field 'textTag'");
        target.textTag = (TextView) view;
        view = finder.findRequiredView(source, R.id.car_event_time_line_v, "field 'imageBG'");
        target.imageBG = (ImageView) view;
    }

    /**
     * Only the field references are cleared. The listeners already set on the views stay attached
     * to them.
     */
    public static void reset(CarNoDisposeViewHolder target) {
        target.textYear = null;
        target.textMonth = null;
        target.textMile = null;
        target.imageIcon = null;
        target.textIcon = null;
        target.textSource = null;
        target.textGo = null;
        target.textHas = null;
        target.textTag = null;
        target.imageBG = null;
    }
}

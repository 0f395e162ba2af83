/*
 * Binds the views of the bind-device screen to fields of LiBaoBindCarDeviceActivity and connects
 * its click handlers. inject looks up each view by resource id through the Finder and casts it to
 * the field's type. For clickable views it also installs a listener that calls the matching
 * activity method. reset sets the fields back to null. inject must run after the layout is set and
 * before any field is read, and reset clears only the field assignments, not the listeners.
 */
package cn.obnotra.iov.app.car.libao;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class LiBaoBindCarDeviceActivity$$ViewInjector {
    /**
     * Each lookup uses findRequiredView with a description string naming the field or method the
     * view serves, so a missing view can be reported by that name. A view whose runtime type
     * differs from the field's type fails at the cast.
     */
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.libao.LiBaoBindCarDeviceActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.activity_main_layout, "field 'mMainLayout'");
        target.mMainLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.unbind_layout, "field 'mUnbindLayout'");
        target.mUnbindLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.bind_car_device_descript, "field 'mDescriptText' and method 'deviceDescriptClick'");
        target.mDescriptText = (TextView) view;
        // The description text is both a field and a click target: tapping it calls
        // deviceDescriptClick.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v
                    ) {
                        target.deviceDescriptClick();
                    }
                });
        target.mCarTypeTv = (TextView) finder.findRequiredView(source, R.id.edit_car_car_type_text, "field 'mCarTypeTv'");
        view = finder.findRequiredView(source, R.id.edit_car_gasno_text, "field 'mCarGasnoTv'");
        target.mCarGasnoTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.serveAuthor_check, "field 'mServerImage'");
        target.mServerImage = (ImageView) view;
        view = finder.findRequiredView(source, R.id.serveAuthor_textView, "field 'mServeAuthorTextView'");
        target.mServeAuthorTextView = (TextView) view;
        view = finder.findRequiredView(source, R.id.server_layout, "field 'mServeAuthorLayout'");
        target.mServeAuthorLayout = (LinearLayout) view;
        // The car type layout, gas number layout and confirm button get only a click listener and
        // no field, so reset has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.edit_car_car_type_layout, "method 'onCarTypeClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v
                    ) {
                        target.onCarTypeClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.edit_car_gasno_layout, "method 'onCarGasnoClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v
                    ) {
                        target.onCarGasnoClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.confirm_btn, "method 'submitClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v
                    ) {
                        target.submitClick();
                    }
                });
    }

    /**
     * Nulls the eight injected fields; the activity must not read them again until inject runs.
     */
    public static void reset(cn.obnotra.iov.app.car.libao.LiBaoBindCarDeviceActivity target) {
        target.mMainLayout = null;
        target.mUnbindLayout = null;
        target.mDescriptText = null;
        target.mCarTypeTv = null;
        target.mCarGasnoTv = null;
        target.mServerImage = null;
        target.mServeAuthorTextView = null;
        target.mServeAuthorLayout = null;
    }
}

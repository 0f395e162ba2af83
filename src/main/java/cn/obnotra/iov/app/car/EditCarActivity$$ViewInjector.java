/*
 * Binds the edit-car screen's layout to EditCarActivity. inject finds each required view by
 * resource id in source and casts it into the matching field of target. It then attaches click
 * listeners that forward to the activity's handler methods. The Finder resolves ids against
 * source, so those views must already exist when inject runs. reset clears the view fields again
 * but leaves the click listeners on the views.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

/**
 * Tool for Butter Knife.
 */
public class EditCarActivity$$ViewInjector {
    /**
     * Try to inject fields of target class. It is called when in `onCreate`, you should invoke
     * {@code setContentView} before.
     */
    public static void inject(ButterKnife.Finder finder, final EditCarActivity target,
            Object source) {
        // One local is reused for every lookup, because each view is needed only until it is
        // stored in a field or given its listener.
        View view;
        // Butter Knife puts the description string into its exception message when the id is
        // missing from the layout, so a failed lookup names the field it was meant for.
        view = finder.findRequiredView(source, R.id.edit_car_main_layout, "field " +
                "'mEditCarMainLayout'");
        // The cast must match the widget type declared in the layout; a different type fails here
        // with a ClassCastException rather than later inside the activity.
        target.mEditCarMainLayout = (RelativeLayout) view;

        // The activity passes this ScrollView, together with the main RelativeLayout above, to its
        // ViewTipModule.
        view = finder.findRequiredView(source, R.id.edit_car_data_layout, "field " +
                "'mEditCarDataLayout'");
        target.mEditCarDataLayout = (ScrollView) view;

        view = finder.findRequiredView(source, R.id.menu_left_user_avatar, "field " +
                "'mMenuLeftUserAvatar'");
        // The avatar field has the custom CircularImage type, so the layout element with this id
        // has to be that widget or a subclass of it.
        target.mMenuLeftUserAvatar = (CircularImage) view;

        view = finder.findRequiredView(source, R.id.edit_car_car_nick_name_text, "field " +
                "'mEditCarCarNickNameText'");
        target.mEditCarCarNickNameText = (TextView) view;

        view = finder.findRequiredView(source, R.id.edit_car_shape_image, "field " +
                "'mCarShapeImage'");
        target.mCarShapeImage = (ImageView) view;

        view = finder.findRequiredView(source, R.id.edit_car_msg_notification_text, "field " +
                "'mMsgNotification'");
        target.mMsgNotification = (TextView) view;

        view = finder.findRequiredView(source, R.id.edit_car_car_type_text, "field " +
                "'mEditCarCarTypeText'");
        target.mEditCarCarTypeText = (TextView) view;

        view = finder.findRequiredView(source, R.id.edit_car_plate_text, "field " +
                "'mEditCarPlateText'");
        target.mEditCarPlateText = (TextView) view;

        view = finder.findRequiredView(source, R.id.edit_car_car_device_text, "field " +
                "'mEditCarCarDeviceText'");
        target.mEditCarCarDeviceText = (TextView) view;

        view = finder.findRequiredView(source, R.id.edit_car_query_city_text, "field " +
                "'mEditCarQueryCityText'");
        target.mEditCarQueryCityText = (TextView) view;

        view = finder.findRequiredView(source, R.id.car_license_info_complete, "field " +
                "'mCarLicenseComplete'");
        target.mCarLicenseComplete = (TextView) view;

        view = finder.findRequiredView(source, R.id.car_insurance_info_complete, "field " +
                "'mCarInsuranceComplete'");
        target.mCarInsuranceComplete = (TextView) view;

        view = finder.findRequiredView(source, R.id.car_maintain_info_complete, "field " +
                "'mCarMaintainComplete'");
        target.mCarMaintainComplete = (TextView) view;

        view = finder.findRequiredView(source, R.id.car_attribution_label, "field " +
                "'mCarAttributionLabel'");
        target.mCarAttributionLabel = (TextView) view;

        // From here on the lookups only wire clicks: the views are not kept in fields, and the
        // description names the handler method instead of a field.
        view = finder.findRequiredView(source, R.id.edit_car_msg_notification_layout,
                "method 'toNewMsgNotification'");
        // The anonymous listener captures target, which is why the parameter is final; each click
        // calls the handler directly and ignores the clicked view p0.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.toNewMsgNotification();
                    }
                });

        view = finder.findRequiredView(source, R.id.base_info_layout, "method 'startInfo'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.startInfo();
                    }
                });

        view = finder.findRequiredView(source, R.id.car_license_info_layout, "method " +
                "'startLicense'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.startLicense();
                    }
                });

        view = finder.findRequiredView(source, R.id.car_insurance_info_layout, "method " +
                "'startInsurance'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.startInsurance();
                    }
                });

        view = finder.findRequiredView(source, R.id.car_maintain_info_layout, "method " +
                "'startMaintain'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.startMaintain();
                    }
                });

        view = finder.findRequiredView(source, R.id.edit_car_bind_device_ll, "method " +
                "'bindDevice'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.bindDevice();
                    }
                });

        view = finder.findRequiredView(source, R.id.edit_car_query_city_layout, "method " +
                "'toQueryCity'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.toQueryCity();
                    }
                });

        // The header's right icon is looked up in the same source, so the header part of this
        // screen's layout must supply this id too.
        view = finder.findRequiredView(source, R.id.header_right_icon, "method 'showDialog'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.showDialog();
                    }
                });
    }

    /**
     * Nulls each view field that inject sets, so the activity stops holding the views. The
     * fourteen assignments here match the fourteen field lookups in inject, so a field added there
     * needs a matching line here.
     */
    public static void reset(EditCarActivity target) {
        target.mEditCarMainLayout = null;
        target.mEditCarDataLayout = null;
        target.mMenuLeftUserAvatar = null;
        target.mEditCarCarNickNameText = null;
        target.mCarShapeImage = null;
        target.mMsgNotification = null;
        target.mEditCarCarTypeText = null;
        target.mEditCarPlateText = null;
        target.mEditCarCarDeviceText = null;
        target.mEditCarQueryCityText = null;
        target.mCarLicenseComplete = null;
        target.mCarInsuranceComplete = null;
        target.mCarMaintainComplete = null;
        target.mCarAttributionLabel = null;
    }
}

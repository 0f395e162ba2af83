/*
 * Binds the maintenance-edit screen's views to EditCarMaintainInfoActivity. inject looks up each
 * view by resource id in source through the finder, stores it in the matching activity field with
 * the needed cast, and attaches click listeners that forward to the activity's handler methods.
 * reset clears the stored fields again. Each lookup is required, so inject must run after the
 * layout holding these ids has been set; the description string names the field or method that
 * needed the view.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class EditCarMaintainInfoActivity$$ViewInjector {
    /**
     * target is final because every anonymous listener below captures it and calls back into it on
     * click. The single view variable is reused for each lookup, so each listener is attached to
     * the view found just before it.
     */
    public static void inject(ButterKnife.Finder finder, final EditCarMaintainInfoActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.events_maintain_info_total_mileage_layout, "field 'mTotalMileageLayout'");
        target.mTotalMileageLayout = view;
        // This edit text is both a stored field and a click source; its listener calls
        // clickTotalMileLayout, which only shows a toast when total mileage is locked.
        view = finder.findRequiredView(source, R.id.events_maintain_info_total_mileage_tv, "field 'mTotalMileageText' and method 'clickTotalMileLayout'");
        target.mTotalMileageText = (EditText) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                            ) {
                        target.clickTotalMileLayout();
                    }
                }
                );
        view = finder.findRequiredView(source, R.id.events_maintain_info_last_maintain_tv, "field 'mLastMileageText' and method 'clickLastMile'");
        target.mLastMileageText = (EditText) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                            ) {
                        target.clickLastMile();
                    }
                }
                );
        view = finder.findRequiredView(source, R.id.events_maintain_info_maintain_interval_tv, "field 'mMaintainIntervalText'");
        target.mMaintainIntervalText = (TextView) view;
        view = finder.findRequiredView(source, R.id.car_info_last_time_tv, "field 'mLastTimeTv'");
        target.mLastTimeTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.edit_car_maintain_main_layout, "field 'mEditCarMainLayout'");
        target.mEditCarMainLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.edit_car_maintain_data_layout, "field 'mEditCarDataLayout'");
        target.mEditCarDataLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.last_maintain_time_arrow, "field 'mLastMaintainTimeArrow'");
        target.mLastMaintainTimeArrow = view;
        view = finder.findRequiredView(source, R.id.maintain_interval_arrow, "field 'mMaintainIntervalArrow'");
        target.mMaintainIntervalArrow = view;
        // The header's right title, the interval row and the last-time row are only click sources:
        // they are not stored in fields, so reset has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.header_right_title, "method 'doSave'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                            ) {
                        target.doSave();
                    }
                }
                );
        view = finder.findRequiredView(source, R.id.events_maintain_info_maintain_interval_layout, "method 'setIntervalMileage'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                            ) {
                        target.setIntervalMileage();
                    }
                }
                );
        view = finder.findRequiredView(source, R.id.maintain_last_time_layout, "method 'setTime'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                            ) {
                        target.setTime();
                    }
                }
                );
    }

    /**
     * Nulls the nine injected fields so the activity no longer references its views; listeners
     * attached by inject stay on the views themselves.
     */
    public static void reset(EditCarMaintainInfoActivity target) {
        target.mTotalMileageLayout = null;
        target.mTotalMileageText = null;
        target.mLastMileageText = null;
        target.mMaintainIntervalText = null;
        target.mLastTimeTv = null;
        target.mEditCarMainLayout = null;
        target.mEditCarDataLayout = null;
        target.mLastMaintainTimeArrow = null;
        target.mMaintainIntervalArrow = null;
    }
}

/*
 * Binds ModifyMaintainInfoActivity's layout views to its fields and attaches click listeners that
 * forward to its handler methods, while reset clears those same field references.
 */
package cn.obnotra.iov.app.car.events;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class ModifyMaintainInfoActivity$$ViewInjector {

  /**
   * Every lookup goes through the finder against source. The single view variable is reused, so
   * each listener is attached to the view found just before it.
   */
  public static void inject(ButterKnife.Finder finder, final ModifyMaintainInfoActivity target, Object source) {

    // The description string names the field and method tied to this id, and findRequiredView uses
    // it to report a view that cannot be found.
    View view = finder.findRequiredView(source, R.id.events_maintain_info_total_mileage_tv, "field 'mTotalMileageText' and method 'clickTotalMileLayout'");
    target.mTotalMileageText = (EditText) view;
    // The listener ignores the clicked view p0 and calls the handler on the captured final target.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.clickTotalMileLayout();
      }
    });

    view = finder.findRequiredView(source, R.id.events_maintain_info_last_maintain_tv, "field 'mLastMileageText' and method 'clickLastMile'");
    target.mLastMileageText = (EditText) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.clickLastMile();
      }
    });
    // Only a field binding, with no listener, so the view is cast and assigned directly.
    target.mMaintainIntervalText = (TextView) finder.findRequiredView(source, R.id.events_maintain_info_maintain_interval_tv, "field 'mMaintainIntervalText'");
    view = finder.findRequiredView(source, R.id.car_info_last_time_tv, "field 'mLastTimeTv'");
    target.mLastTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.events_maintain_info_total_mileage_layout, "field 'mTotalMileageLayout'");
    target.mTotalMileageLayout = view;
    view = finder.findRequiredView(source, R.id.last_maintain_time_arrow, "field 'mLastMaintainTimeArrow'");
    target.mLastMaintainTimeArrow = view;
    view = finder.findRequiredView(source, R.id.maintain_interval_arrow, "field 'mMaintainIntervalArrow'");
    target.mMaintainIntervalArrow = view;
    // These layout views only get click handlers and are stored in no field, so reset has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.events_maintain_info_maintain_interval_layout, "method 'setIntervalMileage'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.setIntervalMileage();
      }
    });
    view = finder.findRequiredView(source, R.id.maintain_last_time_layout, "method 'setTime'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.setTime();
      }
    });
    view = finder.findRequiredView(source, R.id.header_right_title, "method 'doSave'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.doSave();
      }
    });
  }

  /**
   * Nulls the seven injected fields but leaves the click listeners on the views.
   */
  public static void reset(ModifyMaintainInfoActivity target) {
    target.mTotalMileageText = null;
    target.mLastMileageText = null;
    target.mMaintainIntervalText = null;
    target.mLastTimeTv = null;
    target.mTotalMileageLayout = null;
    target.mLastMaintainTimeArrow = null;
    target.mMaintainIntervalArrow = null;
  }
}

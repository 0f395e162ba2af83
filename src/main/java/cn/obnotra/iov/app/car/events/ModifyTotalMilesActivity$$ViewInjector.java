/*
 * Binds the views of ModifyTotalMilesActivity: inject looks up the mileage input and the
 * last-modified label by id in source, casts them and assigns them to the activity's fields, then
 * makes a click on the header's right title call doSave. reset clears only the two fields.
 */
package cn.obnotra.iov.app.car.events;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class ModifyTotalMilesActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.events.ModifyTotalMilesActivity target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from source; the description string names
        // the field or method being bound.
        view = finder.findRequiredView(source, R.id.events_maintain_info_total_mileage_tv, "field 'mCommonItemInput'");
        target.mCommonItemInput = (EditText) view;
        view = finder.findRequiredView(source, R.id.total_mile_last_modify_time, "field 'lastModifyTime'");
        target.lastModifyTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.header_right_title, "method 'doSave'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() { public void onClick(
                        android.view.View p0
                    )
                {
                    target.doSave();
                }
            }
        );
    }

  /**
   * The click listener on the header title is left in place, so only the field references are
   * dropped.
   */
  public static void reset(cn.obnotra.iov.app.car.events.ModifyTotalMilesActivity target){
      target.mCommonItemInput = null;
      target.lastModifyTime = null;
  }
}

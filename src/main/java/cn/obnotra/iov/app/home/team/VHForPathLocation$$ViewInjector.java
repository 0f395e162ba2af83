/*
 * Fills the remove button, address text and icon of a stop row into a VHForPathLocation by looking
 * each view up by id and casting it. reset sets the same three fields back to null.
 */
package cn.obnotra.iov.app.home.team;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

// Generated code from Butter Knife. Do not modify!
public class VHForPathLocation$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VHForPathLocation target, Object source) {
    View view;
    // Each lookup passes the field name for Butter Knife's error if the id is missing in the row
    // layout.
    view = finder.findRequiredView(source, R.id.remove_path_location_tv, "field 'mRemovePathLocation'");
    target.mRemovePathLocation = (TextView) view;
    view = finder.findRequiredView(source, R.id.path_location_tv, "field 'mPathLocationTv'");
    target.mPathLocationTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.path_location_icon, "field 'mPathIcon'");
    target.mPathIcon = (ImageView) view;
  }

  public static void reset(VHForPathLocation target) {
    target.mRemovePathLocation = null;
    target.mPathLocationTv = null;
    target.mPathIcon = null;
  }
}

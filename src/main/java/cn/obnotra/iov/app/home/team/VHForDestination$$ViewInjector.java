/*
 * Fills and clears the three text views of a destination row in a VHForDestination: inject looks
 * each view up by id in the given source and casts it into its field, and reset sets those same
 * fields back to null.
 */
package cn.obnotra.iov.app.home.team;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

// Generated code from Butter Knife. Do not modify!
public class VHForDestination$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VHForDestination target, Object source) {
    View view;
    // The description string names the field in the error Butter Knife raises when a required id
    // is absent from the source.
    view = finder.findRequiredView(source, R.id.add_path_location_tv, "field 'mAddPathLocation'");
    target.mAddPathLocation = (TextView) view;
    view = finder.findRequiredView(source, R.id.destination_tv, "field 'mDestinationTv'");
    target.mDestinationTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.clear_all_tv, "field 'mClearAllTv'");
    target.mClearAllTv = (TextView) view;
  }

  public static void reset(VHForDestination target) {
    target.mAddPathLocation = null;
    target.mDestinationTv = null;
    target.mClearAllTv = null;
  }
}

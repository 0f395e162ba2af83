/*
 * Binds the views of DeleteTrackActivity: inject looks up four required views in the source by id,
 * casts each into the matching field of the target, and attaches a click listener that calls
 * confirm; reset clears those four fields to null again.
 */
package cn.obnotra.iov.app.car.track;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class DeleteTrackActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DeleteTrackActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.track_rule_list, "field 'mRecyclerView'");
    target.mRecyclerView = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
    target.mDataLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.item_vertical_line_v, "field 'mTimeLine'");
    target.mTimeLine = view;
    // The header title view is not kept in a field; only its listener holds a reference to the
    // target.
    view = finder.findRequiredView(source, R.id.header_right_title, "method 'confirm'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.confirm();
        }
      });
  }

  /**
   * The click listener set in inject stays on its view; only the fields are cleared.
   */
  public static void reset(DeleteTrackActivity target) {
    target.mRecyclerView = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mTimeLine = null;
  }
}

/*
 * Binds six views of TrackListFragment from an inflated layout and wires the date-selector row's
 * click to the fragment's setDatePicker. inject and reset must stay in step with the fragment's
 * @InjectView fields: inject assigns each field from its view id, and reset sets the same six
 * fields back to null.
 */
package cn.obnotra.iov.app.car.track;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class TrackListFragment$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a missing id makes inject fail with the quoted field
   * name instead of leaving a null field. Every result is cast to the field's declared widget
   * type.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.track.TrackListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.track_rule_list, "field 'mListView'");
    target.mListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.date_text, "field 'mDateText'");
    target.mDateText = (TextView) view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
    target.mDataLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.item_vertical_line_v, "field 'mTimeLine'");
    target.mTimeLine = view;
    // This one view fills the mDateLayout field and also takes the click handler, which is why the
    // description names both.
    view = finder.findRequiredView(source, R.id.select_date_layout, "field 'mDateLayout' and method 'setDatePicker'");
    target.mDateLayout = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.setDatePicker();
        }
      }
    );
  }

  /**
   * Clears only the view references and leaves the click listener on the view itself.
   */
  public static void reset(cn.obnotra.iov.app.car.track.TrackListFragment target) {
    target.mListView = null;
    target.mDateText = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mTimeLine = null;
    target.mDateLayout = null;
  }
}

/*
 * Binds the views of a TrackListActivity to its fields and routes their clicks to its handler
 * methods. inject looks up each view by id through the ButterKnife Finder, casts it into the
 * matching field, and for clickable views attaches a listener that calls the activity method.
 * reset clears the nine view fields so the activity stops holding references to them; the
 * listeners stay attached to the views.
 */
package cn.obnotra.iov.app.car.track;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class TrackListActivity$$ViewInjector {
  /**
   * Each findRequiredView call gets a description naming the field and method it serves, so a
   * missing id can be reported by name. Every cast assumes the layout element has the declared
   * widget type; a mismatch fails with a ClassCastException at injection time.
   */
  public static void inject(ButterKnife.Finder finder, final TrackListActivity target, Object source) {
    // One local is reused for every lookup, because each listener captures the final target rather
    // than the view.
    View view;
    view = finder.findRequiredView(source, R.id.car_track_all, "field 'mAllText' and method 'selectAll'");
    target.mAllText = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0) {
          target.selectAll();
        }
      });
    view = finder.findRequiredView(source, R.id.car_track_merge, "field 'mMergeText' and method 'selectMerge'");
    target.mMergeText = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0) {
          target.selectMerge();
        }
      });
    view = finder.findRequiredView(source, R.id.car_track_collect, "field 'mCollectText' and method 'selectCollect'");
    target.mCollectText = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0) {
          target.selectCollect();
        }
      });
    // The search panel is only stored and shown or hidden, so it gets a field but no click
    // listener.
    target.mSearchLayout = (LinearLayout) finder.findRequiredView(source, R.id.search_layout, "field 'mSearchLayout'");
    // The keyword box is a TextView that opens a separate search screen on click instead of taking
    // typed input.
    view = finder.findRequiredView(source, R.id.track_search_key, "field 'mKeyWord' and method 'editKeyWord'");
    target.mKeyWord = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0) {
          target.editKeyWord();
        }
      });
    view = finder.findRequiredView(source, R.id.track_search_start_time, "field 'mStartTimeTv' and method 'editStartTime'");
    target.mStartTimeTv = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0) {
          target.editStartTime();
        }
      });
    view = finder.findRequiredView(source, R.id.track_search_end_time, "field 'mEndTimeTv' and method 'editEndTime'");
    target.mEndTimeTv = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0) {
          target.editEndTime();
        }
      });
    view = finder.findRequiredView(source, R.id.submit, "field 'mButton' and method 'submit'");
    target.mButton = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0) {
          target.submit();
        }
      });
    target.mTrackOperateLayout = (LinearLayout) finder.findRequiredView(source, R.id.track_operate_layout, "field 'mTrackOperateLayout'");
    // Views bound for a method only, such as the header icons and the search backdrop, get a
    // listener but no field, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.header_right_sub_icon, "method 'search'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0) {
          target.search();
        }
      });
    view = finder.findRequiredView(source, R.id.search_other, "method 'display'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0) {
          target.display();
        }
      });
    view = finder.findRequiredView(source, R.id.header_right_icon, "method 'more'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0) {
          target.more();
        }
      });
  }

  /**
   * Only the nine field bindings are cleared; the three method-only views were never stored on the
   * target.
   */
  public static void reset(TrackListActivity target) {
    target.mAllText = null;
    target.mMergeText = null;
    target.mCollectText = null;
    target.mSearchLayout = null;
    target.mKeyWord = null;
    target.mStartTimeTv = null;
    target.mEndTimeTv = null;
    target.mButton = null;
    target.mTrackOperateLayout = null;
  }
}

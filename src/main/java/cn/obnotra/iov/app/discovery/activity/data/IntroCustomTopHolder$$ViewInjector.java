/*
 * Looks up the five views an IntroCustomTopHolder needs inside a source view and stores them in
 * the holder's fields. reset clears the same fields again, and the holder runs inject before it
 * touches any of these views.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class IntroCustomTopHolder$$ViewInjector {
  /**
   * Each lookup is required, so a layout missing any of these ids stops injection, with the quoted
   * field name in the error. Each cast assumes the layout declares that view type.
   */
  public static void inject(ButterKnife.Finder finder, final IntroCustomTopHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_cover_iv, "field 'coverIv'");
    target.coverIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.activity_name_tv, "field 'activityNameTv'");
    target.activityNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_time_tv, "field 'activityTimeTv'");
    target.activityTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_organizer, "field 'activityOrganizer'");
    target.activityOrganizer = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_info_layout, "field 'mActivityInfoLayout'");
    target.mActivityInfoLayout = view;
  }

  /**
   * Drops every view reference held by the target, so the holder must not use its views again
   * until inject runs.
   */
  public static void reset(IntroCustomTopHolder target) {
    target.coverIv = null;
    target.activityNameTv = null;
    target.activityTimeTv = null;
    target.activityOrganizer = null;
    target.mActivityInfoLayout = null;
  }
}

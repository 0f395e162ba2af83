/*
 * Locates eight views of an IntroTopHolder inside a source view, casts each to its field type and
 * stores it, and reset nulls the same eight fields. They are the cover image, the over badge, the
 * info layout, four text views and the address container. Each lookup is required, so a layout
 * missing any id fails, with the quoted field name in the message.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class IntroTopHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IntroTopHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_activity_cover, "field 'coverIv'");
    target.coverIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_activity_or_apply_is_over, "field 'mIvOver'");
    target.mIvOver = (ImageView) view;
    // The info layout must be a RelativeLayout here, whereas IntroCustomTopHolder binds the same
    // id as a plain View.
    view = finder.findRequiredView(source, R.id.activity_info_layout, "field 'infoLayout'");
    target.infoLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_activity_name, "field 'activityName'");
    target.activityName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_time, "field 'activityTime'");
    target.activityTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_addr, "field 'activityAddr'");
    target.activityAddr = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_organizer, "field 'activityOrganizer'");
    target.activityOrganizer = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_activity_addr, "field 'activityLayoutAddr'");
    target.activityLayoutAddr = (LinearLayout) view;
  }

  public static void reset(IntroTopHolder target) {
    target.coverIv = null;
    target.mIvOver = null;
    target.infoLayout = null;
    target.activityName = null;
    target.activityTime = null;
    target.activityAddr = null;
    target.activityOrganizer = null;
    target.activityLayoutAddr = null;
  }
}

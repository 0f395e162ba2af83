/*
 * Binds each view of a carlooper list row to the matching field of a VHForCarlooper. inject looks
 * up every id through the given Finder, casts it to the field's type and stores it on the target,
 * and reset sets the same twelve fields back to null. inject has to run before the holder's bind
 * methods, because they use these fields without null checks.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

public class VHForCarlooper$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VHForCarlooper target, Object source) {
    View view;
    // findRequiredView throws when the id is not found in the source, and its message includes the
    // quoted field text. A layout that lacks any of these ids therefore fails while the holder is
    // being built.
    view = finder.findRequiredView(source, R.id.id_avatar, "field 'avatar'");
    target.avatar = (CircularImage) view;
    view = finder.findRequiredView(source, R.id.time, "field 'timeTv'");
    target.timeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'nameTv'");
    target.nameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.signature, "field 'signature'");
    target.signature = (TextView) view;
    view = finder.findRequiredView(source, R.id.sex, "field 'sexImg'");
    target.sexImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.grades_img, "field 'mGradesImg'");
    target.mGradesImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.icon_v, "field 'vipImg'");
    target.vipImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.car_layout, "field 'carsLayout'");
    target.carsLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.id_userinfo_layout, "field 'userinfoLayout'");
    target.userinfoLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.label_layout, "field 'labelLayout'");
    target.labelLayout = (LinearLayout) view;
    // The two divider lines are stored as plain View with no cast, since the field type is View.
    view = finder.findRequiredView(source, R.id.long_line, "field 'longLine'");
    target.longLine = view;
    view = finder.findRequiredView(source, R.id.long_broad_line, "field 'longBroadLine'");
    target.longBroadLine = view;
  }

  public static void reset(VHForCarlooper target) {
    target.avatar = null;
    target.timeTv = null;
    target.nameTv = null;
    target.signature = null;
    target.sexImg = null;
    target.mGradesImg = null;
    target.vipImg = null;
    target.carsLayout = null;
    target.userinfoLayout = null;
    target.labelLayout = null;
    target.longLine = null;
    target.longBroadLine = null;
  }
}

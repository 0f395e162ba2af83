/*
 * Binds the thirteen views of a user-info row to the fields of VHForCarUserInfo and clears them
 * again. inject looks up each view by id through the ButterKnife finder and casts it to the
 * field's declared type, so a view of another type at that id throws a ClassCastException. The two
 * divider lines are kept as plain Views. reset sets every field back to null so the holder no
 * longer refers to the old view tree.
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

public class VHForCarUserInfo$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VHForCarUserInfo target, Object source) {
    View view;
    // The description string names the field and goes into the error ButterKnife raises when the
    // id is missing from the layout.
    view = finder.findRequiredView(source, R.id.id_avatar, "field 'avatar'");
    target.avatar = (CircularImage) view;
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
    view = finder.findRequiredView(source, R.id.user_info_layout, "field 'userLayout'");
    target.userLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.user_incomplete_layout, "field 'userIncompleteLayout'");
    target.userIncompleteLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.id_close_layout, "field 'closeBtn'");
    target.closeBtn = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.incomplete_percent_tv, "field 'showMsgTv'");
    target.showMsgTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.long_line, "field 'longLine'");
    target.longLine = view;
    view = finder.findRequiredView(source, R.id.long_broad_line, "field 'longBroadLine'");
    target.longBroadLine = view;
  }

  /**
   * Must cover the same fields as inject; a field bound there but left out here keeps its view
   * after reset.
   */
  public static void reset(VHForCarUserInfo target) {
    target.avatar = null;
    target.nameTv = null;
    target.signature = null;
    target.sexImg = null;
    target.mGradesImg = null;
    target.vipImg = null;
    target.carsLayout = null;
    target.userLayout = null;
    target.userIncompleteLayout = null;
    target.closeBtn = null;
    target.showMsgTv = null;
    target.longLine = null;
    target.longBroadLine = null;
  }
}

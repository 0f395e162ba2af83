/*
 * Binds the four view fields of a CarJoinGroupHolder to the views with matching ids under a
 * source, and clears them again. inject looks up each id through the ButterKnife finder and casts
 * the result to the field's type. If a view is missing, findRequiredView fails and names the field
 * from its description string. reset nulls the same four fields so the holder stops referencing
 * the row's views.
 */
package cn.obnotra.iov.app.drive.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

import com.makeramen.rounded.RoundedImageView;

public class CarJoinGroupAdapter$CarJoinGroupHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.drive.adapter.CarJoinGroupAdapter.CarJoinGroupHolder target, Object source) {
    View view;
    // The casts assume the layout's views have these widget types; a mismatch fails at runtime.
    view = finder.findRequiredView(source, R.id.mygroups_title, "field 'mMygroupsTitle'");
    target.mMygroupsTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.Linear_headView, "field 'mLinearHeadView'");
    target.mLinearHeadView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.face_ico, "field 'mFaceIco'");
    target.mFaceIco = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.mygroups_name, "field 'mMygroupsName'");
    target.mMygroupsName = (TextView) view;
  }

  public static void reset(cn.obnotra.iov.app.drive.adapter.CarJoinGroupAdapter.CarJoinGroupHolder target) {
    target.mMygroupsTitle = null;
    target.mLinearHeadView = null;
    target.mFaceIco = null;
    target.mMygroupsName = null;
  }
}

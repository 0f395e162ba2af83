/*
 * Looks up each of the seven row views of AddGroupCarHolder in its item view by id and assigns
 * them to the matching fields; reset sets all seven back to null.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

public class AddGroupCarHolder$$ViewInjector {
  /**
   * findRequiredView fails with the quoted description when an id is missing from the source view,
   * so each id here must exist in the inflated add_group_car_item row.
   */
  public static void inject(ButterKnife.Finder finder, AddGroupCarHolder target, Object source) {
    View view;
    // Each cast assumes the view under that id has the field's type; a different widget type fails
    // with ClassCastException.
    view = finder.findRequiredView(source, R.id.list_top_line_long, "field 'mTopLineView'");
    target.mTopLineView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.common_car_device_type_enterprise, "field 'mPublicCarIcon'");
    target.mPublicCarIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.switch_group_car_icon, "field 'mSwitchGroupCarIcon'");
    target.mSwitchGroupCarIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.add_car_hint_tv, "field 'mAddHintView'");
    target.mAddHintView = (TextView) view;
    view = finder.findRequiredView(source, R.id.add_car_list_item, "field 'mItemView'");
    target.mItemView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.common_car_avatar, "field 'mCarAvatar'");
    target.mCarAvatar = (CircularImage) view;
    view = finder.findRequiredView(source, R.id.car_plate_num, "field 'mCarName'");
    target.mCarName = (TextView) view;
  }

  public static void reset(AddGroupCarHolder target) {
    target.mTopLineView = null;
    target.mPublicCarIcon = null;
    target.mSwitchGroupCarIcon = null;
    target.mAddHintView = null;
    target.mItemView = null;
    target.mCarAvatar = null;
    target.mCarName = null;
  }
}

/*
 * Binds the eleven views of a participant row to the fields of an IntroParticipantHolder by id,
 * and reset nulls the same eleven fields. These are the avator image, heart, gender icon, count,
 * nickname, badge, distance, signature, car and star containers and grade image. Each lookup is
 * required, so a layout lacking any of these ids fails injection, with the quoted field name in
 * the message.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class IntroParticipantHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IntroParticipantHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_participant_avator, "field 'avatorIv'");
    target.avatorIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_star, "field 'starIv'");
    target.starIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'sexIv'");
    target.sexIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_star_numbers, "field 'starNumTv'");
    target.starNumTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'nicknameTv'");
    target.nicknameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.identify_person_icon, "field 'mVipIcon'");
    target.mVipIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'distanceTv'");
    target.distanceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_signature, "field 'signatureTv'");
    target.signatureTv = (TextView) view;
    // The car and star containers are cast to LinearLayout, so the layout must declare them as
    // that type. The holder later fills the car one with car rows.
    view = finder.findRequiredView(source, R.id.car_properties_layout, "field 'mcarLayout'");
    target.mcarLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.star_layout, "field 'mStarLayout'");
    target.mStarLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.grades_img, "field 'mGradesImg'");
    target.mGradesImg = (ImageView) view;
  }

  /**
   * Drops every view reference held by the target, so the holder must not use its views again
   * until inject runs.
   */
  public static void reset(IntroParticipantHolder target) {
    target.avatorIv = null;
    target.starIv = null;
    target.sexIv = null;
    target.starNumTv = null;
    target.nicknameTv = null;
    target.mVipIcon = null;
    target.distanceTv = null;
    target.signatureTv = null;
    target.mcarLayout = null;
    target.mStarLayout = null;
    target.mGradesImg = null;
  }
}

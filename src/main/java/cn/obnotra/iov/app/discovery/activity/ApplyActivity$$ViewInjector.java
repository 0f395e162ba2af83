/*
 * Binds the views of ApplyActivity's layout to its fields and attaches two click handlers. inject
 * looks up each id in source through the ButterKnife finder, casts the view to the field's type
 * and assigns it. reset nulls those fields again.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

public class ApplyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ApplyActivity target, Object source) {
    View view;
    // findRequiredView fails with an error that names the quoted field when the id is absent from
    // source, so each of these ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.et_telephone, "field 'mTelEt'");
    target.mTelEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_greet_words, "field 'mGreetWordsEt'");
    target.mGreetWordsEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_greet_words_length, "field 'mWordsLenTv'");
    target.mWordsLenTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_car_plat_num, "field 'mCarPlatNumTv'");
    target.mCarPlatNumTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_style_tv, "field 'mCarStyleTv'");
    target.mCarStyleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_style_layout, "field 'mCarStyleLayout'");
    target.mCarStyleLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.car_displacement_tv, "field 'mCarDisplacementTv'");
    target.mCarDisplacementTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_displacement_layout, "field 'mCarDisplacementLayout'");
    target.mCarDisplacementLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.car_title_tv, "field 'mCarTitleTv'");
    target.mCarTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_avator_iv, "field 'mCarAvatorIv'");
    // The cast must match the view's real class; a different widget under car_avator_iv fails here
    // with a ClassCastException.
    target.mCarAvatorIv = (CircularImage) view;
    view = finder.findRequiredView(source, R.id.car_layout, "field 'mCarLayout'");
    target.mCarLayout = (LinearLayout) view;
    // choose_car_layout gets no field, only a listener; the quoted text names the handler in the
    // missing-view error.
    view = finder.findRequiredView(source, R.id.choose_car_layout, "method 'chooseCar'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          // target is declared final so this listener can call back into the activity on every
          // tap.
          target.chooseCar();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_sign_up, "method 'signUp'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.signUp();
        }
      });
  }
  /**
   * Only the eleven view fields are nulled; the two click listeners stay on their views and still
   * refer to target.
   */
  public static void reset(ApplyActivity target) {
    target.mTelEt = null;
    target.mGreetWordsEt = null;
    target.mWordsLenTv = null;
    target.mCarPlatNumTv = null;
    target.mCarStyleTv = null;
    target.mCarStyleLayout = null;
    target.mCarDisplacementTv = null;
    target.mCarDisplacementLayout = null;
    target.mCarTitleTv = null;
    target.mCarAvatorIv = null;
    target.mCarLayout = null;
  }
}

/*
 * Binds CarLicenseCertifyActivity's views and click handlers. inject looks up each required view
 * by id and stores three of them in the target's fields. It routes taps on the submit button to
 * submitCrtify and taps on the add-picture area to uploadPic. reset clears only the three fields
 * and leaves the listeners on the views.
 */
package cn.obnotra.iov.app.car;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CarLicenseCertifyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.CarLicenseCertifyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_license_no_pic, "field 'mNoPicLayout'");
    target.mNoPicLayout = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.car_license_pic, "field 'mCarLicensePicIv'");
    target.mCarLicensePicIv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.submit_certify, "field 'mSubmitBtn' and method 'submitCrtify'");
    target.mSubmitBtn = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.submitCrtify();
        }
      });
    // This area is not kept in any field; it is looked up only to attach the upload click
    // listener.
    view = finder.findRequiredView(source, R.id.add_car_license_pic_layout, "method 'uploadPic'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.uploadPic();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.car.CarLicenseCertifyActivity target) {
    target.mNoPicLayout = null;
    target.mCarLicensePicIv = null;
    target.mSubmitBtn = null;
  }
}

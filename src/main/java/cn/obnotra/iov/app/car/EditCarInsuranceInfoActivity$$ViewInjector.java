/*
 * Binds the insurance-edit layout to the activity. inject looks up each required view in source by
 * id, casts it to the type the field declares and stores it on the target. It then attaches click
 * listeners that forward taps on five views to the target's handler methods. The field names and
 * handlers here mirror the @InjectView and @OnClick annotations on the activity, so a change to
 * one side needs the same change to the other.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class EditCarInsuranceInfoActivity$$ViewInjector {
  /**
   * findRequiredView fails instead of handing back null when an id is absent from source. Its
   * third argument names the field or method in that failure, so every id looked up here must
   * exist in the layout that source holds.
   */
  public static void inject(ButterKnife.Finder finder, final EditCarInsuranceInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_car_insurance_company_text, "field 'mEditCarInsuranceCompanyText'");
    target.mEditCarInsuranceCompanyText = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_car_end_insure_time_text, "field 'mEditCarEndInsureTimeText'");
    target.mEditCarEndInsureTimeText = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_car_insure_city, "field 'mEditCarInsureCity'");
    target.mEditCarInsureCity = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_car_insure_last_time, "field 'mEditCarInsureLastTime'");
    target.mEditCarInsureLastTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_car_insurance_main_layout, "field 'mEditCarMainLayout'");
    target.mEditCarMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.edit_car_insurance_data_layout, "field 'mEditCarDataLayout'");
    target.mEditCarDataLayout = (LinearLayout) view;
    // The four arrow indicators are kept as plain View because the activity only changes their
    // visibility.
    view = finder.findRequiredView(source, R.id.expire_insurance_arrow, "field 'expireArrow'");
    target.expireArrow = view;
    view = finder.findRequiredView(source, R.id.insurance_company_right_arrow, "field 'companyArrow'");
    target.companyArrow = view;
    view = finder.findRequiredView(source, R.id.insure_city_right_arrow, "field 'cityArrow'");
    target.cityArrow = view;
    view = finder.findRequiredView(source, R.id.insure_last_time_right_arrow, "field 'lastTimeArrow'");
    target.lastTimeArrow = view;
    view = finder.findRequiredView(source, R.id.edit_car_insurance_company_layout, "method 'toInsuranceCompany'");
    // Each listener ignores the clicked view p0 and calls the target with no arguments, so the
    // matching activity methods take no parameters.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.toInsuranceCompany();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_car_insurance_city_layout, "method 'toSelectCity'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.toSelectCity();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_car_end_insure_layout, "method 'toInsureEndTime'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.toInsureEndTime();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_car_insurance_last_layout, "method 'toInsureLastTime'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.toInsureLastTime();
        }
      });
    // The header's right title is the view the activity labels with the save string in init. A tap
    // sends the edited record to the server.
    view = finder.findRequiredView(source, R.id.header_right_title, "method 'save'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.save();
        }
      });
  }

  /**
   * Only the ten injected fields are set back to null. The listeners attached in inject stay on
   * their views and still refer to the target.
   */
  public static void reset(EditCarInsuranceInfoActivity target) {
    target.mEditCarInsuranceCompanyText = null;
    target.mEditCarEndInsureTimeText = null;
    target.mEditCarInsureCity = null;
    target.mEditCarInsureLastTime = null;
    target.mEditCarMainLayout = null;
    target.mEditCarDataLayout = null;
    target.expireArrow = null;
    target.companyArrow = null;
    target.cityArrow = null;
    target.lastTimeArrow = null;
  }
}

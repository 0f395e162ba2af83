/*
 * Binds FilterActivity's views for ButterKnife. inject looks up each required view by id in the
 * given source, casts it to the field's declared type and stores it on the target. It then makes a
 * click on the header's right title call rightTitleClick. reset clears the same six fields so the
 * activity no longer holds the views, but it leaves the click listener attached.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class FilterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.activity.FilterActivity target, Object source) {
    View view;
    // findRequiredView reports a missing id with the quoted field description, so a layout lacking
    // any of these ids fails here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.gv_organization_time, "field 'mTimeGridView'");
    target.mTimeGridView = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.gv_activity_type, "field 'mTypeGridView'");
    target.mTypeGridView = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.gv_activity_sort, "field 'mSortGridView'");
    target.mSortGridView = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_type, "field 'mTypeTv'");
    target.mTypeTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.city_filter_layout, "field 'mCityAddrChooseBar'");
    target.mCityAddrChooseBar = (cn.obnotra.iov.app.widget.CityAddrChooseBar) view;
    view = finder.findRequiredView(source, R.id.header_left_title, "field 'mHeaderLeftTitle'");
    target.mHeaderLeftTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.header_right_title, "method 'rightTitleClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.rightTitleClick();
        }
      }
    );
  }
  public static void reset(cn.obnotra.iov.app.discovery.activity.FilterActivity target) {
    target.mTimeGridView = null;
    target.mTypeGridView = null;
    target.mSortGridView = null;
    target.mTypeTv = null;
    target.mCityAddrChooseBar = null;
    target.mHeaderLeftTitle = null;
  }
}

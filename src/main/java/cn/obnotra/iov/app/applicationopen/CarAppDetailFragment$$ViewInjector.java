/*
 * Binds the app detail fragment's view fields to views looked up by id in a source view, and wires
 * the add and open buttons to the fragment's addApp and openApp methods. reset sets the same
 * thirteen fields back to null so the fragment stops referring to those views. inject has to run
 * before the fragment reads any of these fields, which is why the fragment calls it right after
 * inflating its layout.
 */
package cn.obnotra.iov.app.applicationopen;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CarAppDetailFragment$$ViewInjector {
  /**
   * The Finder decides how a view is found in source. Each findRequiredView call fails with the
   * quoted description when its id is absent, so a layout missing any of these ids stops injection
   * instead of leaving a field null.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.applicationopen.CarAppDetailFragment target, Object source) {
    // One local is reused for every lookup. Each cast below throws ClassCastException if the view
    // in the layout has another type.
    View view;
    view = finder.findRequiredView(source, R.id.application_logo, "field 'mApplicationLogo'");
    target.mApplicationLogo = (cn.obnotra.iov.app.widget.CircularImage) view;
    view = finder.findRequiredView(source, R.id.application_name, "field 'mApplicationName'");
    target.mApplicationName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.not_added, "field 'mNotAddedTv'");
    target.mNotAddedTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.added, "field 'mAddedTv'");
    target.mAddedTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.application_add_btn, "field 'mAppAddBtn' and method 'addApp'");
    target.mAppAddBtn = (android.widget.TextView) view;
    // The listener captures the final target, so a click calls addApp on the same fragment
    // instance that was passed to inject.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.addApp();
        }
      });
    view = finder.findRequiredView(source, R.id.application_open_btn, "field 'mAppOpenBtn' and method 'openApp'");
    target.mAppOpenBtn = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.openApp();
        }
      });
    view = finder.findRequiredView(source, R.id.pics_recycler, "field 'mRecyclerView'");
    target.mRecyclerView = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.feature_intro, "field 'mFeatureIntro'");
    target.mFeatureIntro = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.organization_name, "field 'mOraganization'");
    target.mOraganization = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    // mContentLayout is declared as a plain View, so the view is stored without a cast.
    target.mContentLayout = view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, R.id.labels_layout, "field 'mLabelsLayout'");
    target.mLabelsLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.labels_flowlayout, "field 'mLabelsFlowLayout'");
    target.mLabelsFlowLayout = (com.wefika.flowlayout.FlowLayout) view;
  }

  /**
   * Nulls every field that inject assigns. The click listeners set on the button views are not
   * removed here.
   */
  public static void reset(cn.obnotra.iov.app.applicationopen.CarAppDetailFragment target) {
    target.mApplicationLogo = null;
    target.mApplicationName = null;
    target.mNotAddedTv = null;
    target.mAddedTv = null;
    target.mAppAddBtn = null;
    target.mAppOpenBtn = null;
    target.mRecyclerView = null;
    target.mFeatureIntro = null;
    target.mOraganization = null;
    target.mContentLayout = null;
    target.mMainLayout = null;
    target.mLabelsLayout = null;
    target.mLabelsFlowLayout = null;
  }
}

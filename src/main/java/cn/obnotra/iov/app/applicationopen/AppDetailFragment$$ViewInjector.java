/*
 * Binds the views of an inflated AppDetailFragment layout into the fragment's fields, and clears
 * those fields again. inject looks up each id in source through the Finder, casts the view to the
 * field's type and stores it. For the add and open buttons it also attaches a click listener that
 * calls the fragment's addApp or openApp. reset sets all thirteen fields back to null. inject must
 * run before the fragment touches any of these fields, and the fields are unusable after reset.
 */
package cn.obnotra.iov.app.applicationopen;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

import com.wefika.flowlayout.FlowLayout;

public class AppDetailFragment$$ViewInjector {
  /**
   * Each lookup is required: the quoted description names the field, and the bound method where
   * there is one, in the error raised when source holds no view with that id. A view whose class
   * differs from the field's type fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final AppDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.application_logo, "field 'mApplicationLogo'");
    target.mApplicationLogo = (CircularImage) view;
    view = finder.findRequiredView(source, R.id.application_name, "field 'mApplicationName'");
    target.mApplicationName = (TextView) view;
    view = finder.findRequiredView(source, R.id.not_added, "field 'mNotAddedTv'");
    target.mNotAddedTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.added, "field 'mAddedTv'");
    target.mAddedTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.application_add_btn, "field 'mAppAddBtn' and method 'addApp'");
    target.mAppAddBtn = (TextView) view;
    // The listener holds the final target, so a click always reaches the fragment passed to
    // inject; the clicked view p0 is not used.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.addApp();
        }
      });
    view = finder.findRequiredView(source, R.id.application_open_btn, "field 'mAppOpenBtn' and method 'openApp'");
    target.mAppOpenBtn = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.openApp();
        }
      });
    view = finder.findRequiredView(source, R.id.pics_recycler, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.feature_intro, "field 'mFeatureIntro'");
    target.mFeatureIntro = (TextView) view;
    view = finder.findRequiredView(source, R.id.organization_name, "field 'mOrganization'");
    target.mOrganization = (TextView) view;
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    // Stored without a cast because the field is a plain View.
    target.mContentLayout = view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.labels_layout, "field 'mLabelsLayout'");
    target.mLabelsLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.labels_flowlayout, "field 'mLabelsFlowLayout'");
    target.mLabelsFlowLayout = (FlowLayout) view;
  }

  /**
   * Only the field references are dropped; the click listeners set by inject stay attached to the
   * views themselves.
   */
  public static void reset(AppDetailFragment target) {
    target.mApplicationLogo = null;
    target.mApplicationName = null;
    target.mNotAddedTv = null;
    target.mAddedTv = null;
    target.mAppAddBtn = null;
    target.mAppOpenBtn = null;
    target.mRecyclerView = null;
    target.mFeatureIntro = null;
    target.mOrganization = null;
    target.mContentLayout = null;
    target.mMainLayout = null;
    target.mLabelsLayout = null;
    target.mLabelsFlowLayout = null;
  }
}

/*
 * Binds KplayFragment's view fields to views found in an inflated layout and sends clicks on four
 * of those views to fragment methods. reset clears the same fields. inject must run after the
 * layout is inflated and before any of these fields is read.
 */
package cn.obnotra.iov.app.drive.drivekplay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CommonLightGuideView;
import cn.obnotra.iov.app.widget.looppager.LoopRecyclerViewPager;
import cn.mitenix.peldeno3.R;

public class KplayFragment$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a layout that lacks any of these ids fails at
   * this point instead of leaving a field null. The quoted text names the field or method for that
   * failure message.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.drive.drivekplay.KplayFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.channel_pager, "field 'mChannelPager'");
    target.mChannelPager = (LoopRecyclerViewPager) view;
    view = finder.findRequiredView(source, R.id.main_op_view, "field 'mMainOpView'");
    target.mMainOpView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.kplay_default_layout, "field 'mKplayDefaultLayout'");
    target.mKplayDefaultLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.kplay_arrow_layout, "field 'mKplayArrowLayout'");
    target.mKplayArrowLayout = (RelativeLayout) view;
    // One lookup serves two bindings here: the view fills mRightArraw and its clicks are forwarded
    // to playNext. The left arrow and the more button below follow the same pattern.
    view = finder.findRequiredView(source, R.id.kplay_right_arrow, "field 'mRightArraw' and method 'playNext'");
    target.mRightArraw = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.playNext();
        }
      });
    view = finder.findRequiredView(source, R.id.kplay_left_arrow, "field 'mLeftArraw' and method 'playPrew'");
    target.mLeftArraw = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.playPrew();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_pop, "field 'mBtnPop'");
    target.mBtnPop = view;
    view = finder.findRequiredView(source, R.id.light_guide_view, "field 'mGuideView'");
    target.mGuideView = (CommonLightGuideView) view;
    view = finder.findRequiredView(source, R.id.more_kplay_btn, "field 'mImageButton' and method 'toKplayMainPage'");
    target.mImageButton = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.toKplayMainPage();
        }
      });
    // This view gets no field, only a click listener, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.kplay_bar_map_layout, "method 'switchToMapFragment'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.switchToMapFragment();
        }
      });
  }

  /**
   * Nulls every field that inject assigned, so the fragment holds no view references after its
   * hierarchy is torn down. The map-bar view is not listed because inject stores no reference to
   * it.
   */
  public static void reset(cn.obnotra.iov.app.drive.drivekplay.KplayFragment target) {
    target.mChannelPager = null;
    target.mMainOpView = null;
    target.mRootLayout = null;
    target.mKplayDefaultLayout = null;
    target.mKplayArrowLayout = null;
    target.mRightArraw = null;
    target.mLeftArraw = null;
    target.mBtnPop = null;
    target.mGuideView = null;
    target.mImageButton = null;
  }
}

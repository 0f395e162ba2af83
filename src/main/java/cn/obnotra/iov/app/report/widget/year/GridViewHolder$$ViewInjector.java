/*
 * Binds the year-view layout's widgets to a GridViewHolder's public fields and wires their clicks,
 * then clears those fields again. inject looks up each view by id in the source through the finder
 * and assigns it to the matching field. Three of the views also get click listeners that call back
 * into the holder: goWeb for the top layout and the value text, and goBanner for the banner
 * layout. reset nulls every bound field so the holder no longer holds the views.
 */
package cn.obnotra.iov.app.report.widget.year;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class GridViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GridViewHolder target, Object source) {
    View view;
    // The description string names the field and method bound to this id and is passed along with
    // the required-view lookup.
    view = finder.findRequiredView(source, R.id.report_year_top_layout, "field 'mLinReportTop' and method 'goWeb'");
    target.mLinReportTop = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.goWeb();
        }
      });
    target.mLinBannerView = (ImageView) finder.findRequiredView(source, R.id.report_year_banner_content, "field 'mLinBannerView'");
    view = finder.findRequiredView(source, R.id.report_year_banner_layout, "field 'mLinBannerLayout' and method 'goBanner'");
    target.mLinBannerLayout = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.goBanner();
        }
      });
    target.textYear = (TextView) finder.findRequiredView(source, R.id.text_year, "field 'textYear'");
    // The value text calls the same goWeb callback as the top layout, so tapping either one has
    // the same effect.
    view = finder.findRequiredView(source, R.id.text_values, "field 'textValues' and method 'goWeb'");
    target.textValues = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.goWeb();
        }
      });
    target.textValueTitle = (TextView) finder.findRequiredView(source, R.id.text_cost_title, "field 'textValueTitle'");
    view = finder.findRequiredView(source, R.id.grid_year, "field 'mGridView'");
    target.mGridView = (GridView) view;
  }

  /**
   * Clears every field that inject set; the click listeners stay attached to the views themselves.
   */
  public static void reset(GridViewHolder target) {
    target.mLinReportTop = null;
    target.mLinBannerView = null;
    target.mLinBannerLayout = null;
    target.textYear = null;
    target.textValues = null;
    target.textValueTitle = null;
    target.mGridView = null;
  }
}

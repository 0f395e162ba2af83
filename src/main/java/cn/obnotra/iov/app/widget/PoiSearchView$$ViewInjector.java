/*
 * Binds the views of a PoiSearchView to its fields, wires two click handlers, and clears those
 * fields on reset. inject looks up each view by id from source through the finder, casts it to the
 * field's type and stores it on target. The navigation and favourite clicks call
 * target.onNavigationClick and target.onFavorite. reset nulls the eight view fields but leaves the
 * click listeners on the views.
 */
package cn.obnotra.iov.app.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class PoiSearchView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PoiSearchView target, Object source) {
    View view;
    // findRequiredView is given a description of what needs the view, which it reports when the id
    // is absent. A view of the wrong type fails at the cast that follows.
    view = finder.findRequiredView(source, R.id.key, "field 'keyTxv'");
    target.keyTxv = (TextView) view;
    view = finder.findRequiredView(source, R.id.distance, "field 'distanceTxv'");
    target.distanceTxv = (TextView) view;
    view = finder.findRequiredView(source, R.id.address, "field 'addressTxv'");
    target.addressTxv = (TextView) view;
    view = finder.findRequiredView(source, R.id.address_icon, "field 'addressIv'");
    target.addressIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.navigation, "field 'navigationIv' and method 'onNavigationClick'");
    target.navigationIv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onNavigationClick();
        }
      });
    target.mMainLayout = (LinearLayout) finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    view = finder.findRequiredView(source, R.id.favorite_view, "field 'mFavorView'");
    target.mFavorView = view;
    view = finder.findRequiredView(source, R.id.top_layout, "field 'mTopView'");
    target.mTopView = view;
    // The favorite_tv view gets only a click listener and is kept in no field, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.favorite_tv, "method 'onFavorite'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onFavorite();
        }
      });
  }

  public static void reset(PoiSearchView target) {
    target.keyTxv = null;
    target.distanceTxv = null;
    target.addressTxv = null;
    target.addressIv = null;
    target.navigationIv = null;
    target.mMainLayout = null;
    target.mFavorView = null;
    target.mTopView = null;
  }
}

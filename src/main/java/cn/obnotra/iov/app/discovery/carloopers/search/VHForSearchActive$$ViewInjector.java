/*
 * Binds the four views of the activity-results section into the holder's fields by id, and can
 * null them again. inject fails with the quoted field description when an id is not found in the
 * source view; reset nulls the same four fields.
 */
package cn.obnotra.iov.app.discovery.carloopers.search;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class VHForSearchActive$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, cn.obnotra.iov.app.discovery.carloopers.search.VHForSearchActive target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_typename, "field 'typeName'");
    target.typeName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.id_list_layout, "field 'listLayout'");
    target.listLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.search_more_item, "field 'moreLayout'");
    target.moreLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.id_more_tv, "field 'moreName'");
    target.moreName = (android.widget.TextView) view;
  }

  public static void reset(cn.obnotra.iov.app.discovery.carloopers.search.VHForSearchActive target) {
    target.typeName = null;
    target.listLayout = null;
    target.moreLayout = null;
    target.moreName = null;
  }
}

/*
 * Assigns the icon, title, subtitle and both divider views of a promotion row to a
 * VHForPopularize, looking up each id through the Finder and casting the icon to RoundedImageView
 * and the texts to TextView. reset nulls those five fields, and a missing id makes
 * findRequiredView throw with the field name in its message.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

import com.makeramen.rounded.RoundedImageView;

public class VHForPopularize$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VHForPopularize target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon_popularize, "field 'iconView'");
    target.iconView = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.id_title, "field 'titleTV'");
    target.titleTV = (TextView) view;
    view = finder.findRequiredView(source, R.id.id_subtitle, "field 'subTitle'");
    target.subTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.long_line, "field 'longLine'");
    target.longLine = view;
    view = finder.findRequiredView(source, R.id.long_broad_line, "field 'longBroadLine'");
    target.longBroadLine = view;
  }

  public static void reset(VHForPopularize target) {
    target.iconView = null;
    target.titleTV = null;
    target.subTitle = null;
    target.longLine = null;
    target.longBroadLine = null;
  }
}

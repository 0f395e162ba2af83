/*
 * Looks up the five views of a public-account row by id through the Finder and assigns them, cast
 * to their field types, to a VHForPAccount; reset sets the same fields back to null. An id missing
 * from the source makes findRequiredView throw, naming the field in its message.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

public class VHForPAccount$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VHForPAccount target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_avatar, "field 'avatar'");
    target.avatar = (CircularImage) view;
    view = finder.findRequiredView(source, R.id.name, "field 'nameTv'");
    target.nameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.signature, "field 'signature'");
    target.signature = (TextView) view;
    view = finder.findRequiredView(source, R.id.public_account_type, "field 'typeIcon'");
    target.typeIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.account_type_tv, "field 'accountTypeTv'");
    target.accountTypeTv = (TextView) view;
  }

  public static void reset(VHForPAccount target) {
    target.avatar = null;
    target.nameTv = null;
    target.signature = null;
    target.typeIcon = null;
    target.accountTypeTv = null;
  }
}

/*
 * Binds the contact-home screen's views for ButterKnife: inject looks up each required view by id
 * in the source, casts it into the activity's matching field and wires the send button to
 * onSendBtn, while reset nulls those fields again. inject needs the layout already set, because
 * findRequiredView looks up views that exist in it.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class MobileContactHomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.user.MobileContactHomeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mobile_contact_avatar, "field 'mContactAvatar'");
    target.mContactAvatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.mobile_contact_nickName_tv, "field 'mContactNickName'");
    target.mContactNickName = (TextView) view;
    view = finder.findRequiredView(source, R.id.mobile_contact_phone_tv, "field 'mContactPhone'");
    target.mContactPhone = (TextView) view;
    // The send button is looked up only to attach a click listener and is kept in no field, so
    // reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.mobile_contact_send_btn, "method 'onSendBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSendBtn();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.user.MobileContactHomeActivity target) {
    target.mContactAvatar = null;
    target.mContactNickName = null;
    target.mContactPhone = null;
  }
}

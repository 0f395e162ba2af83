/*
 * Connects the six buttons of the PK choice sheet to the dialog's handler methods. Each id is
 * looked up as a required view and given a listener that casts the clicked view to Button before
 * passing it on, so each handler can read that button's label. No fields are bound, so reset has
 * nothing to clear.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class FriendChatInputFragment$PkChoseDialog$$ViewInjector {
  /**
   * Any of the six ids missing from source makes findRequiredView throw before the remaining
   * buttons are wired.
   */
  public static void inject(ButterKnife.Finder finder, final FriendChatInputFragment.PkChoseDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pk_oil, "method 'goOil'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // The cast holds only while the pk_ views are Buttons. The handlers use the label text
          // as part of the outgoing message.
          target.goOil((Button) p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pk_mile, "method 'goMile'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.goMile((Button) p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pk_time, "method 'goTime'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.goTime((Button) p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pk_speed, "method 'goSpeed'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.goSpeed((Button) p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pk_comfort, "method 'goComfort'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.goComfort((Button) p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pk_cancel, "method 'goCancel'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.goCancel((Button) p0);
        }
      });
  }

  /**
   * Left empty because inject stores nothing on the target.
   */
  public static void reset(FriendChatInputFragment.PkChoseDialog target) {
  }
}

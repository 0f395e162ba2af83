/*
 * Wires FriendSearchActivity to its layout. inject looks up five views by id through the finder
 * and stores them in the activity's fields. It then attaches click listeners to seven more views,
 * and each listener forwards to one activity method. reset clears the five fields again. Because
 * every lookup uses findRequiredView, the activity's content view must already be set, and the
 * quoted text names the field or method in the error ButterKnife raises when an id is absent.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.SmallDotView;
import cn.mitenix.peldeno3.R;

/**
 * Class file corresponding to {@link FriendSearchActivity}.
 */
public class FriendSearchActivity$$ViewInjector {

  /**
   * The listeners capture target, so each click calls the activity that was injected; the clicked
   * View argument is ignored.
   */
  public static void inject(final ButterKnife.Finder finder, final FriendSearchActivity target, Object source) {
    // One local is reused for each clickable view, since the listener is attached right after the
    // lookup and the view itself is not kept.
    View view;
    target.mEditInput = (EditText) finder.findRequiredView(source, R.id.friend_search_input_edit, "field 'mEditInput'");
    target.myQRPeldenoNoTv = (TextView) finder.findRequiredView(source, R.id.QR_peldeno_no, "field 'myQRPeldenoNoTv'");
    target.mobileContactHintTv = (TextView) finder.findRequiredView(source, R.id.mobile_contact_hint, "field 'mobileContactHintTv'");
    target.mDot = (SmallDotView) finder.findRequiredView(source, R.id.friend_dot, "field 'mDot'");
    target.mRightArrow = finder.findRequiredView(source, R.id.common_right_arrow, "field 'mRightArrow'");
    view = finder.findRequiredView(source, R.id.friend_search_btn, "method 'onSearchBtn'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.onSearchBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.my_qr_layout, "method 'qr'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.qr();
      }
    });
    view = finder.findRequiredView(source, R.id.scan_layout, "method 'scan'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.scan();
      }
    });
    view = finder.findRequiredView(source, R.id.group_layout, "method 'group'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.group();
      }
    });
    view = finder.findRequiredView(source, R.id.add_car_layout, "method 'addCar'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.addCar();
      }
    });
    view = finder.findRequiredView(source, R.id.public_account_layout, "method 'onGetPublicAccount'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.onGetPublicAccount();
      }
    });
    view = finder.findRequiredView(source, R.id.mobile_contact_layout, "method 'onContactAddBtn'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.onContactAddBtn();
      }
    });
  }

  /**
   * Nulls only the five stored fields; the listeners attached in inject stay on their views.
   */
  public static void reset(FriendSearchActivity target) {
    target.mEditInput = null;
    target.myQRPeldenoNoTv = null;
    target.mobileContactHintTv = null;
    target.mDot = null;
    target.mRightArrow = null;
  }
}

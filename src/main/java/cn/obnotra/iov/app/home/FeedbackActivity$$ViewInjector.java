/*
 * Binds the feedback screen's views to FeedbackActivity. inject looks up each required view by id
 * in the source and stores it in the activity's matching field where one exists. It then attaches
 * a click listener that forwards the tap to the activity's handler method, and reset clears the
 * stored fields. inject must run after the layout is in place, because findRequiredView fails when
 * an id is missing.
 */
package cn.obnotra.iov.app.home;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class FeedbackActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.home.FeedbackActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.function_suggestion_layout, "field 'mSuggestLayout' and method 'startTofind'");
    target.mSuggestLayout = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.startTofind();
        }
      });
    view = finder.findRequiredView(source, R.id.telephone_consulting_layout, "field 'mTelephoneLayout' and method 'call'");
    target.mTelephoneLayout = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.call();
        }
      });
    // This text and the telephone layout both forward to call(), so either tap starts the same
    // dialing flow.
    view = finder.findRequiredView(source, R.id.bottom_phone, "field 'mBottomPhoneTv' and method 'call'");
    target.mBottomPhoneTv = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.call();
        }
      });
    // The complaint layout gets a listener but no field, which is why reset has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.complaint_layout, "method 'feedbackClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.feedbackClick();
        }
      });
  }
  public static void reset(cn.obnotra.iov.app.home.FeedbackActivity target) {
    target.mSuggestLayout = null;
    target.mTelephoneLayout = null;
    target.mBottomPhoneTv = null;
  }
}

/*
 * Binds PublishTopicActivity's view fields to the views of its layout and sends clicks on five of
 * those views to the activity's handler methods. inject looks up each resource id through the
 * Finder in source, casts the view to the field's declared type and stores it on the target. Where
 * an id also names a method, it installs an anonymous OnClickListener that ignores the clicked
 * view and calls that method. reset undoes the field side by nulling all eighteen fields inject
 * assigns, and leaves the listeners on the views.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.discovery.life.widget.TopicPhotoGridView;
import cn.obnotra.iov.app.discovery.topic.ui.QuoteBreakRuleView;
import cn.obnotra.iov.app.discovery.topic.ui.ShowStartPkView;
import cn.obnotra.iov.app.discovery.topic.ui.SquareQuoteView;
import cn.obnotra.iov.app.discovery.topic.widget.ResizeLayout;
import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.obnotra.iov.app.widget.customtext.CustomEditext;
import cn.obnotra.iov.app.widget.customtext.CustomScrollView;
import cn.obnotra.iov.app.widget.customtext.CustomTextView;
import cn.mitenix.peldeno3.R;

import com.viewpagerindicator.CirclePageIndicator;

public class PublishTopicActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PublishTopicActivity target, Object source) {
    // One local holds each looked-up view in turn; every lookup overwrites it before that view's
    // field assignment and listener use it.
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted description names
    // the field or method in that failure; the cast that follows fails if the layout declares a
    // different view type.
    view = finder.findRequiredView(source, R.id.publish_topic_edit, "field 'mInputEdit'");
    target.mInputEdit = (CustomEditext) view;
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = (CustomScrollView) view;
    // This view is both stored and clickable: tapping the smile bar calls hideSimleLy, so one
    // lookup feeds the field and the listener.
    view = finder.findRequiredView(source, R.id.smile_layout, "field 'mSmileLayout' and method 'hideSimleLy'");
    target.mSmileLayout = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.hideSimleLy();
        }
      });
    view = finder.findRequiredView(source, R.id.publish_topic_smile_switch_btn, "field 'mSmileBtn' and method 'smileSwitch'");
    target.mSmileBtn = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.smileSwitch();
        }
      });
    view = finder.findRequiredView(source, R.id.keyboard_text, "field 'mKeyboard' and method 'keyboardSwitch'");
    target.mKeyboard = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.keyboardSwitch();
        }
      });
    view = finder.findRequiredView(source, R.id.topic_expression_layout, "field 'mExpressionLayout'");
    target.mExpressionLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mResizeLayout'");
    target.mResizeLayout = (ResizeLayout) view;
    // The activity later turns this view's clickability on and off, which is how the publish
    // action is enabled and disabled.
    view = finder.findRequiredView(source, R.id.header_right_title, "field 'mHeaderRightTv' and method 'publish'");
    target.mHeaderRightTv = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.publish();
        }
      });
    view = finder.findRequiredView(source, R.id.my_viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = (CirclePageIndicator) view;
    view = finder.findRequiredView(source, R.id.publish_topic_grid, "field 'mGridView'");
    target.mGridView = (GridViewNoVScroll) view;
    view = finder.findRequiredView(source, R.id.square_quote_view, "field 'mNormalQuoteView'");
    target.mNormalQuoteView = (SquareQuoteView) view;
    view = finder.findRequiredView(source, R.id.quote_start_pk, "field 'mStartPkView'");
    target.mStartPkView = (ShowStartPkView) view;
    view = finder.findRequiredView(source, R.id.quote_break_rule_view, "field 'mBreakRuleView'");
    target.mBreakRuleView = (QuoteBreakRuleView) view;
    view = finder.findRequiredView(source, R.id.topic_quote_root_layout, "field 'mTopicQuoteView'");
    target.mTopicQuoteView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.topic_quote_content, "field 'mTopicQuoteContent'");
    target.mTopicQuoteContent = (CustomTextView) view;
    view = finder.findRequiredView(source, R.id.topic_quote_grid, "field 'mTopicQuoteGrid'");
    target.mTopicQuoteGrid = (TopicPhotoGridView) view;
    view = finder.findRequiredView(source, R.id.topic_quote_square_view, "field 'mTopicInTopicQuoteView'");
    target.mTopicInTopicQuoteView = (SquareQuoteView) view;
    // The delete button has no field; it is looked up only to attach the listener that calls
    // deleteQuote.
    view = finder.findRequiredView(source, R.id.delete_btn, "method 'deleteQuote'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.deleteQuote();
        }
      });
  }

  /**
   * Nulls the fields only; the click listeners that inject set stay attached to their views.
   */
  public static void reset(PublishTopicActivity target) {
    target.mInputEdit = null;
    target.mScrollView = null;
    target.mSmileLayout = null;
    target.mSmileBtn = null;
    target.mKeyboard = null;
    target.mExpressionLayout = null;
    target.mResizeLayout = null;
    target.mHeaderRightTv = null;
    target.mViewPager = null;
    target.mIndicator = null;
    target.mGridView = null;
    target.mNormalQuoteView = null;
    target.mStartPkView = null;
    target.mBreakRuleView = null;
    target.mTopicQuoteView = null;
    target.mTopicQuoteContent = null;
    target.mTopicQuoteGrid = null;
    target.mTopicInTopicQuoteView = null;
  }
}

/*
 * Looks up the seven views of a VHForDetailContent holder in the source and assigns each one, cast
 * to its widget type, to the matching field. reset sets the same fields back to null. No click
 * listeners are attached here; the holder wires its own in bindData and setQuote.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.discovery.life.widget.TopicPhotoGridView;
import cn.obnotra.iov.app.discovery.topic.ui.ListSquareQuoteView;
import cn.obnotra.iov.app.widget.customtext.CustomTextView;
import cn.mitenix.peldeno3.R;

public class VHForDetailContent$$ViewInjector {
  /**
   * findRequiredView receives a text naming the field so a missing id can be reported by name.
   * Each cast must match the widget the layout uses for that id, or a ClassCastException is
   * thrown.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.topic.VHForDetailContent target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topics_content_tv, "field 'mTextContentTv'");
    target.mTextContentTv = (CustomTextView) view;
    view = finder.findRequiredView(source, R.id.topic_photos_view, "field 'mImageGridView'");
    target.mImageGridView = (TopicPhotoGridView) view;
    view = finder.findRequiredView(source, R.id.topics_quote_layout, "field 'mTopicsQuoteView'");
    target.mTopicsQuoteView = (ListSquareQuoteView) view;
    view = finder.findRequiredView(source, R.id.quote_topic_quote_view, "field 'mQuoteTopicQuoteView'");
    target.mQuoteTopicQuoteView = (ListSquareQuoteView) view;
    view = finder.findRequiredView(source, R.id.quote_topic_layout, "field 'mTopicsQuoteLayout'");
    target.mTopicsQuoteLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.quote_topic_content_tv, "field 'mQuoteTopicContentTv'");
    target.mQuoteTopicContentTv = (CustomTextView) view;
    view = finder.findRequiredView(source, R.id.quote_topic_photos_view, "field 'mQuoteTopicPhotosView'");
    target.mQuoteTopicPhotosView = (TopicPhotoGridView) view;
  }

  /**
   * Drops only the references, so the holder stops pointing at these views.
   */
  public static void reset(cn.obnotra.iov.app.discovery.topic.VHForDetailContent target) {
    target.mTextContentTv = null;
    target.mImageGridView = null;
    target.mTopicsQuoteView = null;
    target.mQuoteTopicQuoteView = null;
    target.mTopicsQuoteLayout = null;
    target.mQuoteTopicContentTv = null;
    target.mQuoteTopicPhotosView = null;
  }
}

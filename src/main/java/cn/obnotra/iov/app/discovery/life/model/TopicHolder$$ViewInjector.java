/*
 * Wires a TopicHolder to its row layout. inject looks up each view by id, casts it to the field's
 * type and stores it on the holder. It also attaches click listeners that forward to three holder
 * methods. reset sets every field back to null. inject has to run before the holder reads any of
 * these fields, and the TopicHolder constructor does this through ButterKnife.inject.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.discovery.life.widget.TopicPhotoGridView;
import cn.obnotra.iov.app.discovery.topic.ui.ListSquareQuoteView;
import cn.obnotra.iov.app.discovery.topic.ui.UserInfoLayout;
import cn.obnotra.iov.app.widget.customtext.CustomTextView;
import cn.mitenix.peldeno3.R;

// Generated code from Butter Knife. Do not modify!
public class TopicHolder$$ViewInjector {
  /**
   * Views are searched for inside source through finder. findRequiredView fails when an id is
   * missing, and the quoted description names the field, and any method, in that failure. If the
   * layout has an element of a different type under an id, the cast throws ClassCastException.
   */
  public static void inject(final ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.life.model.TopicHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topics_use_info, "field 'mUserInfoLayout'");
    target.mUserInfoLayout = (UserInfoLayout) view;
    view = finder.findRequiredView(source, R.id.topic_content_tv, "field 'mTopicContentTv' and method 'topicContentClick'");
    target.mTopicContentTv = (CustomTextView) view;
    // The listener ignores the clicked view and calls topicContentClick on the captured target.
    // comment_number_tv and thumb_up_layout get the same kind of forwarder below, calling
    // commentNumClick and setPraiseClick.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View view) {
          target.topicContentClick();
        }
      });
    view = finder.findRequiredView(source, R.id.topic_photos_view, "field 'mTopicPhotosView'");
    target.mTopicPhotosView = (TopicPhotoGridView) view;
    view = finder.findRequiredView(source, R.id.quote_topic_content_tv, "field 'mQuoteTopicContentTv'");
    target.mQuoteTopicContentTv = (CustomTextView) view;
    view = finder.findRequiredView(source, R.id.quote_topic_photos_view, "field 'mQuoteTopicPhotosView'");
    target.mQuoteTopicPhotosView = (TopicPhotoGridView) view;
    view = finder.findRequiredView(source, R.id.quote_topic_layout, "field 'mTopicQuoteLayout'");
    target.mTopicQuoteLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.topic_distance_tv, "field 'mDistanceTv'");
    target.mDistanceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.dist_and_time_divider_line, "field 'mDividerView'");
    // There is no cast here because the divider field is a plain View, so any view type in the
    // layout is accepted.
    target.mDividerView = view;
    view = finder.findRequiredView(source, R.id.publish_topic_time_tv, "field 'mPublishTopicTimeTv'");
    target.mPublishTopicTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.browse_number_tv, "field 'mBrowseNumberTv'");
    target.mBrowseNumberTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_number_tv, "field 'mCommentNumberTv' and method 'commentNumClick'");
    target.mCommentNumberTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View view) {
          target.commentNumClick();
        }
      });
    view = finder.findRequiredView(source, R.id.thumb_up_iv, "field 'mThumbUpIv'");
    target.mThumbUpIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.thumb_up_number_tv, "field 'mThumbUpNumberTv'");
    target.mThumbUpNumberTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.thumb_up_layout, "field 'mThumbUpLayout' and method 'setPraiseClick'");
    target.mThumbUpLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View view) {
          target.setPraiseClick();
        }
      });
    view = finder.findRequiredView(source, R.id.square_quote_view, "field 'mTopicQuoteView'");
    target.mTopicQuoteView = (ListSquareQuoteView) view;
    view = finder.findRequiredView(source, R.id.quote_topic_quote_view, "field 'mQuoteTopicQuoteView'");
    target.mQuoteTopicQuoteView = (ListSquareQuoteView) view;
  }

  /**
   * Nulls all sixteen injected fields. The click listeners set by inject stay attached to their
   * views.
   */
  public static void reset(cn.obnotra.iov.app.discovery.life.model.TopicHolder target) {
    target.mUserInfoLayout = null;
    target.mTopicContentTv = null;
    target.mTopicPhotosView = null;
    target.mQuoteTopicContentTv = null;
    target.mQuoteTopicPhotosView = null;
    target.mTopicQuoteLayout = null;
    target.mDistanceTv = null;
    target.mDividerView = null;
    target.mPublishTopicTimeTv = null;
    target.mBrowseNumberTv = null;
    target.mCommentNumberTv = null;
    target.mThumbUpIv = null;
    target.mThumbUpNumberTv = null;
    target.mThumbUpLayout = null;
    target.mTopicQuoteView = null;
    target.mQuoteTopicQuoteView = null;
  }
}

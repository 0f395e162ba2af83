/*
 * Looks up each required view of a VHForDetailBottom holder in the source and assigns it, cast to
 * its widget type, to the matching field. It also makes the comment count and praise count views
 * call the holder's setCommentClick and setPraiseClick when tapped. reset sets the same seven
 * fields back to null.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class VHForDetailBottom$$ViewInjector {
  /**
   * Each lookup passes a text naming the field, and method where there is one, so a missing id can
   * be reported by that name. The listeners capture target, so taps go to whichever holder was
   * passed in here.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.topic.VHForDetailBottom target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topic_distance_tv, "field 'mDistanceTv'");
    target.mDistanceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.dist_and_time_divider_line, "field 'mDividerView'");
    target.mDividerView = view;
    view = finder.findRequiredView(source, R.id.publish_topic_time_tv, "field 'mPublishTopicTimeTv'");
    target.mPublishTopicTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.browse_number_tv, "field 'mSeeNumberTv'");
    target.mSeeNumberTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_number_tv, "field 'mCommentNumberTv' and method 'setCommentClick'");
    target.mCommentNumberTv = (TextView) view;
    // The comment count view is both a field and a click source, and any tap on it calls
    // setCommentClick.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.setCommentClick();
        }
      });
    view = finder.findRequiredView(source, R.id.thumb_up_iv, "field 'mPraiseImage'");
    target.mPraiseImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.thumb_up_number_tv, "field 'mPraiseNumberTv' and method 'setPraiseClick'");
    target.mPraiseNumberTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.setPraiseClick();
        }
      });
  }

  /**
   * Clears only the field references; the click listeners set in inject stay attached to the
   * views.
   */
  public static void reset(cn.obnotra.iov.app.discovery.topic.VHForDetailBottom target) {
    target.mDistanceTv = null;
    target.mDividerView = null;
    target.mPublishTopicTimeTv = null;
    target.mSeeNumberTv = null;
    target.mCommentNumberTv = null;
    target.mPraiseImage = null;
    target.mPraiseNumberTv = null;
  }
}

/*
 * Connects a TopicLabelFragment to its inflated views. It finds the flow layout and the label
 * container by id and stores them in the fragment's fields, and it routes clicks on the exchange
 * control to changeLabel. reset clears both fields so the fragment no longer holds the views.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.discovery.topic.widget.TagFlowLayout;
import cn.mitenix.peldeno3.R;

public class TopicLabelFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TopicLabelFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is missing; the string names the field in that error.
    view = finder.findRequiredView(source, R.id.topic_flow_layout, "field 'mFlowLayout'");
    target.mFlowLayout = (TagFlowLayout) view;
    view = finder.findRequiredView(source, R.id.label_layout, "field 'mLabelLayout'");
    target.mLabelLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.topic_exchange_ly, "method 'changeLabel'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
            View p0
        ) {
          target.changeLabel();
        }
      });
  }

  public static void reset(TopicLabelFragment target) {
    target.mFlowLayout = null;
    target.mLabelLayout = null;
  }
}

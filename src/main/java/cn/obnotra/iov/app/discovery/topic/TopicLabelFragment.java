/*
 * Shows recommended topic labels, read from preferences when the fragment is created, as tappable
 * tags in a flow layout. When the stored list is null or empty the whole label section is hidden.
 * Otherwise tag taps are passed to the listener given to setLabelClickListener, and the exchange
 * control shuffles the list and rebuilds the tags. A tap is only passed on if a listener has been
 * set before it.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import com.wefika.flowlayout.FlowLayout;
import cn.obnotra.iov.app.discovery.topic.widget.TagAdapter;
import cn.obnotra.iov.app.discovery.topic.widget.TagFlowLayout;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetLableRecommendTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.Collections;

public class TopicLabelFragment extends BaseFragment {

    @InjectView(R.id.topic_flow_layout)
    TagFlowLayout mFlowLayout;
    @InjectView(R.id.label_layout)
    LinearLayout mLabelLayout;
    private LayoutInflater mInflater;
    /**
     * Loaded once in onCreate. changeLabel shuffles it in place, so each new order stays for the
     * life of this fragment.
     */
    private ArrayList<GetLableRecommendTask.Items> mLabelList;
    public OnLabelClickListener mOnLabelClickListener;
    public interface OnLabelClickListener {
        void onLabelClick(View view);
    }

    public void setLabelClickListener(OnLabelClickListener onLabelClickListener) {
        this.mOnLabelClickListener = onLabelClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(mActivity);
        mLabelList = SharedPreferencesUtils.getLabelList(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tag_flow_frag, null);
        ButterKnife.inject(this, view);
        // When the section is hidden, no tag listener or adapter is set up at all.
        if (mLabelList == null || mLabelList.size() <= 0) {
            ViewUtils.gone(mLabelLayout);
        } else {
            ViewUtils.visible(mLabelLayout);
            // The tapped tag view is passed to the listener unchanged.
            mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public void onTagClick(View view) {
                    if (mOnLabelClickListener != null) {
                        mOnLabelClickListener.onLabelClick(view);
                    }
                }
            });
            setFlowAdapter();
        }
        return view;
    }

    private void setFlowAdapter() {
        // A new adapter is built on each call so the flow layout rebuilds its tags from the list's
        // current order.
        mFlowLayout.setAdapter(new TagAdapter<GetLableRecommendTask.Items>(mLabelList) {
            @Override
            public View getView(FlowLayout parent, GetLableRecommendTask.Items info) {
                // The flow layout is given as parent only for layout params, not attached here;
                // the returned view is what the flow layout adds.
                TextView tv = (TextView) mInflater.inflate(R.layout.topic_recommend_text, mFlowLayout, false);
                tv.setText(info.labname);
                return tv;
            }
        });
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.topic_exchange_ly)
    void changeLabel() {
        if (mLabelList != null) {
            // The list is shuffled in place, so the adapter built next shows the new order.
            Collections.shuffle(mLabelList);
        }
        setFlowAdapter();
    }


}

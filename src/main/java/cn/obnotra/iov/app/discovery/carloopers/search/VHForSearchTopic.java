/*
 * Shows the topic section of a search result list: a fixed title, at most three topic rows and a
 * more entry. bindData stores the search text, toggles the more entry against SHOW_NUM and
 * rebuilds the rows with TopicHolder.bindForSearch, which also gets the text. The more entry's
 * click opens the discovery result screen with that text and the "more_topic_result" key.
 */
package cn.obnotra.iov.app.discovery.carloopers.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.life.model.TopicHolder;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.mitenix.peldeno3.R;

import java.util.List;

public class VHForSearchTopic extends RecyclerView.ViewHolder implements View.OnClickListener {

    @InjectView(R.id.id_typename)
    TextView typeName;
    @InjectView(R.id.id_list_layout)
    LinearLayout listLayout;
    @InjectView(R.id.search_more_item)
    RelativeLayout moreLayout;
    @InjectView(R.id.id_more_tv)
    TextView moreName;

    private LayoutInflater mInflater;
    private BaseActivity mActivity;
    private static final int SHOW_NUM = 3; // 界面上显示3行

    /**
     * Set only by a bind with data and read by onClick; it stays null if no such bind has
     * happened.
     */
    private String mFilter;

    public VHForSearchTopic(BaseActivity activity, LayoutInflater inflater, View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        mInflater = inflater;
        mActivity = activity;
        typeName.setText(R.string.topic);
        moreName.setText(R.string.more_topic);
    }

    public void bindData(String filter, List<TopicResJo> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        mFilter = filter;

        // 显示list
        if (data.size() > SHOW_NUM) {
            ViewUtils.visible(moreLayout);
        } else {
            ViewUtils.gone(moreLayout);
        }
        // Set on every bind, but the listener is always this holder, so repeating the call only
        // replaces it with itself.
        moreLayout.setOnClickListener(this);

        listLayout.removeAllViews();

        for (int i = 0; i < data.size() && i <= SHOW_NUM - 1; i++) {
            TopicResJo item = data.get(i);
            // moreLayout serves only as the parent that shapes the row's layout params. With
            // attachToRoot false the row goes into listLayout, not into moreLayout.
            TopicHolder holder = new TopicHolder(mInflater.inflate(R.layout.life_item_topic, moreLayout, false), 0);
            holder.bindForSearch(filter, item);
            listLayout.addView(holder.itemView);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.search_more_item:
                ActivityNavDiscovery.getInstance().startDiscoveryResultActivity(mActivity, mFilter, "more_topic_result", mActivity.getPageInfo());
                break;
        }
    }
}

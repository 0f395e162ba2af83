/*
 * View holder for an activities section in search results: a header, up to three activity rows
 * built in place, and a "more" row that opens a full result screen for the keyword. The
 * constructor binds the views and sets fixed header and more-row texts. bindData rebuilds the rows
 * on each call and saves the keyword, which onClick later uses for the more row.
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
import cn.obnotra.iov.app.discovery.life.model.ActivityHolder;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.mitenix.peldeno3.R;

import java.util.List;

public class VHForSearchActive extends RecyclerView.ViewHolder
        implements View.OnClickListener {
    /**
     * Maximum rows shown; with 4 items, 3 rows are shown plus the more row, and with 3 items, 3
     * rows are shown and the more row is hidden.
     */
    private static final int SHOW_NUM = 3;
    private String mFilter;//搜索关键字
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

    public VHForSearchActive(BaseActivity activity, LayoutInflater inflater, View view) {
        super(view);
        ButterKnife.inject(this, view);
        mInflater = inflater;
        this.mActivity = activity;
        typeName.setText(R.string.activity);
        moreName.setText(R.string.more_activity);
    }

    /**
     * null or empty data returns early, keeping the previous rows, keyword and more-row
     * visibility.
     */
    public void bindData(String filter, List<ActivityResJo> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        mFilter = filter;
        if (data.size() > SHOW_NUM) {
            ViewUtils.visible(moreLayout);
        } else {
            ViewUtils.gone(moreLayout);
        }
        moreLayout.setOnClickListener(this);
        // Old rows are removed first so a recycled holder does not keep the rows of an earlier
        // bind.
        listLayout.removeAllViews();
        ActivityHolder holder;
        ActivityResJo info;
        View itemView;
        for (int i = 0; i < data.size(); i++) {
            // Stops at i = 3, so only indices 0 to 2 are bound.
            if (i > SHOW_NUM - 1) {
                break;
            }
            info = data.get(i);
            // moreLayout only supplies layout params here, since attachToRoot is false; the row is
            // then added to listLayout.
            itemView = mInflater.inflate(R.layout.life_item_activity, moreLayout, false);
            holder = new ActivityHolder(itemView);
            holder.bindForSearch(filter, info);
            listLayout.addView(holder.itemView);
        }
    }

    /**
     * Only the more row is handled; it opens the result screen with the keyword saved by the last
     * bindData and this activity's page info.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_more_item:
                ActivityNavDiscovery.getInstance().startDiscoveryResultActivity(mActivity, mFilter,
                        "more_activity_result", mActivity.getPageInfo());
                break;
        }
    }

}

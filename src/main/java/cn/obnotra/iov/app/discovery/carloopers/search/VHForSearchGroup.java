/*
 * Shows the group section of a search result list: a fixed title, at most three group rows and a
 * more entry. The constructor binds the views and sets both labels. bindData saves the search
 * text, shows or hides the more entry and rebuilds the rows with GroupHolder.bindForSearch.
 * Tapping the more entry opens the discovery result screen with the saved text and the
 * "more_group_result" key.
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
import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.discovery.group.GroupHolder;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import java.util.List;

public class VHForSearchGroup extends RecyclerView.ViewHolder implements View.OnClickListener {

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

    private String mFilter;

    public VHForSearchGroup(BaseActivity activity, LayoutInflater inflater, View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        mInflater = inflater;
        mActivity = activity;
        typeName.setText(R.string.group);
        moreName.setText(R.string.more_group);
    }

    public void bindData(String filter, List<GroupInfoEntity> data) {
        // Null or empty data returns before any view changes, so rows, the more entry and mFilter
        // from an earlier bind stay as they were.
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
        moreLayout.setOnClickListener(this);

        listLayout.removeAllViews();

        // The loop stops at index SHOW_NUM - 1. With 5 items it builds rows 0 to 2 and the more
        // entry is visible. With exactly 3 items it builds all three rows and hides the more
        // entry, since 3 > 3 is false.
        for (int i = 0; i < data.size() && i <= SHOW_NUM - 1; i++) {
            GroupInfoEntity item = data.get(i);
            GroupHolder holder = new GroupHolder(mActivity, mInflater.inflate(R.layout.group_item, moreLayout, false));
            holder.bindForSearch(item);
            listLayout.addView(holder.itemView);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.search_more_item:
                ActivityNavDiscovery.getInstance().startDiscoveryResultActivity(mActivity, mFilter, "more_group_result", mActivity.getPageInfo());
                break;
        }

    }
}

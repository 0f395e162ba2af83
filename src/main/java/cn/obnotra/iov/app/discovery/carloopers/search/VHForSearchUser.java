/*
 * Shows the carlooper section of a search result list: a title, at most three user rows built with
 * VHForCarlooper.bindForSearch, and a more entry. bindData saves the search text and redraws the
 * rows. The more entry's click hands that text and the "more_carlooper_result" key to the
 * discovery result screen. Views come from ButterKnife injection in the constructor, which then
 * sets both labels.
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
import cn.obnotra.iov.app.discovery.carloopers.VHForCarlooper;
import cn.obnotra.iov.app.discovery.carloopers.data.CarlooperInfo;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import java.util.List;

public class VHForSearchUser extends RecyclerView.ViewHolder implements View.OnClickListener {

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

    String mFilter;

    public VHForSearchUser(BaseActivity activity, LayoutInflater inflater, View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        mInflater = inflater;
        mActivity = activity;
        typeName.setText(R.string.carlooper);
        moreName.setText(R.string.more_carlooper);
    }

    public void bindData(String filter, List<CarlooperInfo> data) {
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

        // With 2 items the loop builds rows 0 and 1, and the more entry was hidden above. With 4
        // items it builds rows 0 to 2, and the more entry is visible to reach the fourth.
        for (int i = 0; i < data.size() && i <= SHOW_NUM - 1; i++) {
            CarlooperInfo item = data.get(i);
            VHForCarlooper holder = new VHForCarlooper(mActivity, mInflater.inflate(R.layout.carlooper_list_item_layout, null, false));
            holder.bindForSearch(item);
            listLayout.addView(holder.itemView);
        }


    }

    @Override
    public void onClick(View v) {
        // Only moreLayout has this holder as its listener, so the single case covers every click
        // it gets; other ids would do nothing.
        switch (v.getId()) {
            case R.id.search_more_item:
                ActivityNavDiscovery.getInstance().startDiscoveryResultActivity(mActivity, mFilter, "more_carlooper_result", mActivity.getPageInfo());
                break;
        }
    }
}

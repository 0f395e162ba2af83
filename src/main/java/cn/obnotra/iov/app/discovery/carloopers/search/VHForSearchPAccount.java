/*
 * Shows the public account section of a search result list with a title, up to three account rows
 * and a more entry. bindData keeps the search text in mSearchString, passes it with each item to
 * VHForPAccount.bindData, and decides whether the more entry shows. Clicking that entry opens the
 * public account search list for the same text. The titles are set once in the constructor, after
 * view injection.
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
import cn.obnotra.iov.app.discovery.carloopers.VHForPAccount;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.PublicColumResJo;
import cn.mitenix.peldeno3.R;

import java.util.List;

public class VHForSearchPAccount extends RecyclerView.ViewHolder implements View.OnClickListener {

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

    String mSearchString;

    public VHForSearchPAccount(BaseActivity activity, LayoutInflater inflater, View itemView) {
        super(itemView);
        // Has to come before the setText calls, because the annotated fields are null until
        // injection assigns them.
        ButterKnife.inject(this, itemView);
        mInflater = inflater;
        mActivity = activity;
        typeName.setText(R.string.p_account);
        moreName.setText(R.string.more_p_account);
    }

    public void bindData(String filter, List<PublicColumResJo> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        mSearchString = filter;

        // 显示list
        if (data.size() > SHOW_NUM) {
            ViewUtils.visible(moreLayout);
        } else {
            ViewUtils.gone(moreLayout);
        }
        moreLayout.setOnClickListener(this);

        // Removing the old rows first lets the same holder be bound again without rows from the
        // previous result staying above the new ones.
        listLayout.removeAllViews();

        for (int i = 0; i < data.size() && i <= SHOW_NUM - 1; i++) {
            PublicColumResJo item = data.get(i);
            // A null root means the row is inflated unattached and takes default layout params
            // from listLayout when it is added.
            VHForPAccount holder = new VHForPAccount(mActivity, mInflater.inflate(R.layout.public_account_search_item, null, false));
            holder.bindData(filter, item);
            listLayout.addView(holder.itemView);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_more_item:
                ActivityNav.publicAccount().startPublicAccountSearchList(mActivity, mSearchString, mActivity.getPageInfo());
                break;
        }
    }
}

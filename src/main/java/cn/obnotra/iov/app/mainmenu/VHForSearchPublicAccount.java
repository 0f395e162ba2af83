/*
 * Shows the public accounts section of the search results. Structurally it matches the groups
 * section. It clears old rows, hides itself for null or empty data, and creates up to three
 * VHForSearchPublicAccountChild rows. It shows a "view more public accounts" link when there are
 * more than three results. The link opens the full list for the same search string under
 * "public_account_result".
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class VHForSearchPublicAccount extends RecyclerView.ViewHolder {

    private Context mContext;
    private TextView headerText;
    private View itemLayout;
    private LinearLayout contentLayout;
    private View moreLayout;
    private TextView moreText;
    private String mSearchString;

    public VHForSearchPublicAccount(View itemView, Context context) {
        super(itemView);

        mContext = context;
        itemLayout = itemView.findViewById(R.id.item_layout);
        headerText = (TextView) itemView.findViewById(R.id.header_text);
        contentLayout = (LinearLayout) itemView.findViewById(R.id.content_layout);
        moreLayout = itemView.findViewById(R.id.more_layout);
        moreText = (TextView) itemView.findViewById(R.id.more_text);
    }

    /**
     * Removing the old child views first keeps a rebind from adding rows to the ones already
     * shown; 4 results give three rows and the more link.
     */
    public void bindData(final ArrayList<ContactForSearch> data, final String searchString) {
        mSearchString = searchString;
        contentLayout.removeAllViews();

        if (data != null && data.size() >= 1) {
            ViewUtils.visible(itemLayout);
            headerText.setText("公众号");
            for (int i = 0; i < data.size(); i++) {
                if (i <= 2) { // max 3 child items
                    ContactForSearch bean = data.get(i);
                    // A new holder is created for each shown result; the index and the total count
                    // are passed to its bindData.
                    VHForSearchPublicAccountChild viewHolder = new VHForSearchPublicAccountChild(
                            LayoutInflater.from(mContext).inflate(R.layout.search_contacts_list_child_item, null),
                            mContext);
                    viewHolder.bindData(bean, searchString, i, data.size());
                    contentLayout.addView(viewHolder.itemView);
                }
            }
            if (data.size() > 3) {
                ViewUtils.visible(moreLayout);
                moreText.setText("查看更多公众号");
            } else {
                ViewUtils.gone(moreLayout);
            }

            // This casts mContext to BaseActivity on click, so this section must be built with a
            // BaseActivity context.
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavUser.getInstance().startMoreResultActivity(
                            (BaseActivity) mContext, searchString, "public_account_result", 1, ((BaseActivity) mContext).getPageInfo());
                }
            });
        } else {
            ViewUtils.gone(itemLayout);
        }
    }
}

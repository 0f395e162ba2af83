/*
 * Shows the groups section of the search results. bindData clears the container and hides the
 * whole section when there are no results. Otherwise it sets the header, inflates a
 * VHForSearchGroupChild row for each of at most three results, and shows a "view more groups" link
 * when there are more than three. The link opens the full result list for the same search string.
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

public class VHForSearchGroup extends RecyclerView.ViewHolder{

    private Context mContext;
    private TextView headerText;
    private View itemLayout;
    private LinearLayout contentLayout;
    private View moreLayout;
    private TextView moreText;
    private String mSearchString;

    public VHForSearchGroup(View itemView, Context context) {
        super(itemView);

        mContext = context;
        itemLayout = itemView.findViewById(R.id.item_layout);
        headerText = (TextView) itemView.findViewById(R.id.header_text);
        contentLayout = (LinearLayout) itemView.findViewById(R.id.content_layout);
        moreLayout = itemView.findViewById(R.id.more_layout);
        moreText = (TextView) itemView.findViewById(R.id.more_text);
    }

    /**
     * Views from the previous bind are removed first, so rebinding never stacks rows. Example: 5
     * results give rows for indexes 0 to 2 plus the more link, while exactly 3 give three rows and
     * hide the link.
     */
    public void bindData(final ArrayList<ContactForSearch> data, final String searchString) {
        mSearchString = searchString;
        contentLayout.removeAllViews();

        if (data != null && data.size() >= 1) { // not show when has no data
            ViewUtils.visible(itemLayout);
            headerText.setText("群组");
            for (int i = 0; i < data.size(); i++) {
                if (i <= 2) { // max 3 child items
                    ContactForSearch bean = data.get(i);
                    // Each visible result gets a new child holder whose item view is inflated
                    // without a parent and then attached with addView; these rows are not
                    // recycled.
                    VHForSearchGroupChild viewHolder = new VHForSearchGroupChild(
                            LayoutInflater.from(mContext).inflate(R.layout.search_contacts_list_child_item, null),
                            mContext);
                    viewHolder.bindData(bean, searchString);
                    contentLayout.addView(viewHolder.itemView);
                }
            }
            if (data.size() > 3) {
                ViewUtils.visible(moreLayout);
                moreText.setText("查看更多群组");
            } else {
                ViewUtils.gone(moreLayout);
            }

            // The listener is set on every bind, even when the link is hidden. It casts mContext
            // to BaseActivity, so the constructor must receive a BaseActivity. It passes the
            // captured search string and "group_result" to the more-results screen.
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavUser.getInstance().startMoreResultActivity(
                            (BaseActivity) mContext, searchString, "group_result", 1, ((BaseActivity) mContext).getPageInfo());
                }
            });
        } else {
            ViewUtils.gone(itemLayout);
        }
    }
}

/*
 * Row holder for the contacts section of merged search results. bindData rebuilds the section on
 * each call: it hides the row when there are no contacts, otherwise it inflates one child row for
 * each of the first three contacts. It shows a see-more entry when there are more than three. That
 * entry passes the query and the CONTACT_RESULT tag to startMoreResultActivity. The context must
 * be a BaseActivity because the click casts it.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import com.makeramen.rounded.RoundedImageView;

import java.util.ArrayList;

/**
 * 合并搜索中的联系人项
 */
public class VHForSearchContact extends RecyclerView.ViewHolder {
    private RoundedImageView circleIcon;
    private TextView content;
    private View dividerLongView;
    private View dividerShortView;
    private RoundedImageView groupIcon;
    private TextView name;
    private ImageView sex;
    private ImageView vip;
    private View itemLayout;
    private TextView headerText;
    private LinearLayout contentLayout;
    private View moreLayout;
    private TextView moreText;
    private Context mContext;
    private String mSearchString;

    public VHForSearchContact(View itemView, Context context) {
        super(itemView);
        mContext = context;
        itemLayout = itemView.findViewById(R.id.item_layout);
        headerText = (TextView) itemView.findViewById(R.id.header_text);
        contentLayout = (LinearLayout) itemView.findViewById(R.id.content_layout);
        moreLayout = itemView.findViewById(R.id.more_layout);
        moreText = (TextView) itemView.findViewById(R.id.more_text);
    }

    public void bindData(ArrayList<ContactForSearch> data, final String searchString){
        mSearchString = searchString;
        // Clearing first keeps a rebind of a recycled holder from stacking new child rows on the
        // previous ones.
        contentLayout.removeAllViews();
        // Null or empty data hides the whole row and returns before the see-more listener is set.
        if (data == null || data.size() < 1){
            ViewUtils.gone(itemLayout);
            return;
        }
        ViewUtils.visible(itemLayout);
        headerText.setText("联系人");
        // 设置列表
        for (int i = 0; i < data.size(); i ++){
            int length = data.size();
            // Only indices 0 to 2 get a row; with 5 contacts, 3 rows are added and the see-more
            // entry shows. Each child also receives its index and the full count.
            if(i <= 2) {
                ContactForSearch contactForSearch = data.get(i);
                VHForSearchContactChild holder = new VHForSearchContactChild(
                        LayoutInflater.from(mContext).inflate(R.layout.search_contacts_list_child_item, null), mContext);
                holder.bindData(contactForSearch, searchString, i, length);

                contentLayout.addView(holder.itemView);
            }
        }
        if(data.size() > 3) {
            ViewUtils.visible(moreLayout);
            moreText.setText("查看更多联系人");
        }else{
            ViewUtils.gone(moreLayout);
        }
        // The listener is set on every bind, so it always carries the latest query, even while the
        // entry is hidden.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更多联系人
                ActivityNavUser.getInstance().startMoreResultActivity((BaseActivity) mContext, searchString, SearchResultActivity.CONTACT_RESULT,
                        1, ((BaseActivity) mContext).getPageInfo());
            }
        });
    }
}

/*
 * List adapter for public-account search results. Each row shows an avatar, a type badge, a
 * description and a name with the search keyword highlighted. The adapter keeps its own copy of
 * the results and a filter string. setData replaces both and refreshes the list, and getView binds
 * one result to a recycled or newly inflated row. Rows are looked up through ViewHolder.get, and
 * the avatar's pending image load is cancelled before a new one starts.
 */
package cn.obnotra.iov.app.publics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.PublicColumResJo;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class PublicAccountSearchListAdapter extends BaseAdapter {

    /**
     * The adapter's own copy of the results. It is filled only by the constructor and setData,
     * never shared with the caller's list.
     */
    private ArrayList<PublicColumResJo> mData = new ArrayList<>();
    private Context mContext;
    /**
     * Keyword to highlight in names. It is replaced only when setData receives a non-null list.
     */
    private String mFilter;
    private LayoutInflater inflater;

    /**
     * Copies the initial items. A null list leaves the adapter empty, and the filter is stored as
     * given.
     */
    public PublicAccountSearchListAdapter(Context context, ArrayList<PublicColumResJo> data, String filter) {
        mContext = context;
        if (data != null) {
            mData.addAll(data);
        }
        mFilter = filter;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public PublicColumResJo getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just the positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. A new row is inflated only when there is none.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.public_account_list_item, parent, false);
        }

        final CircularImage avatar = ViewHolder.get(convertView, R.id.public_account_avatar);
        ImageView typeTv = ViewHolder.get(convertView, R.id.public_account_type);
        TextView publicNameTv = ViewHolder.get(convertView, R.id.public_name);
        TextView publicDesTv = ViewHolder.get(convertView, R.id.public_account);

        PublicColumResJo item = getItem(position);
        // Cancels any avatar load still pending for this recycled row, so an image meant for an
        // earlier item cannot land in it.
        ImageLoaderHelper.cancelDisplayTask(avatar);
        // Type "1" and type "2" each set the default avatar and their own badge. Any other value
        // skips both image calls.
        switch (item.ptype) {
            case "1":
                avatar.setImageResource(R.drawable.icon_def_ring_avatar_public_account);
                typeTv.setImageResource(R.drawable.public_identify_business);
                break;
            case "2":
                avatar.setImageResource(R.drawable.icon_def_ring_avatar_public_account);
                typeTv.setImageResource(R.drawable.public_identity_person);
                break;
        }

        publicDesTv.setSingleLine(true);
        publicDesTv.setText(item.des);
        ViewUtils.visible(typeTv);
        // Starts loading the account's picture into the avatar, on top of the default image set
        // above.
        ImageLoaderHelper.displayAvatar(item.pic, avatar);

        // The name is set only when both the filter and the name are non-empty, with the filter
        // highlighted in the match color.
        if (MyTextUtils.isNotEmpty(mFilter) && MyTextUtils.isNotEmpty(item.name)) {
            publicNameTv.setText(ViewUtils.highlightString(mFilter, item.name, mContext.getResources().getColor(R.color.search_keywords_match_result)));
            // The short code is added only when it equals the filter exactly. For example, filter
            // "abc" with short code "abc" shows the name followed by "(abc)".
            if (mFilter.equals(item.spscode)) {
                publicNameTv.append("(");
                publicNameTv.append(ViewUtils.highlightString(mFilter, item.spscode, mContext.getResources().getColor(R.color.search_keywords_match_result)));
                publicNameTv.append(")");
            }
        }

        return convertView;
    }

    /**
     * A null list is ignored, and the filter stays as it was. Otherwise the copy and the filter
     * are replaced and the list view is told to redraw.
     */
    public void setData(ArrayList<PublicColumResJo> list, String filter) {
        if (list != null) {
            mFilter = filter;
            mData.clear();
            mData.addAll(list);
            notifyDataSetChanged();
        }
    }

}

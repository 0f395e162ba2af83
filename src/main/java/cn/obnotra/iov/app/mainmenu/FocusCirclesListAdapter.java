/*
 * Renders circle items as rows with an avatar and a name, highlighting the current search key in
 * each name. setData replaces the rows with a fresh copy of a list and its key, then notifies the
 * list view. Until setData is first called, the adapter reports zero rows.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupListTask;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.util.ArrayList;

public class FocusCirclesListAdapter extends BaseAdapter {
    private ArrayList<GetGroupListTask.ResJO.Items> mList;
    private LayoutInflater inflater;
    private Context mContext;
    public String mSearchKey;
    public FocusCirclesListAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();

    }

    @Override
    public GetGroupListTask.ResJO.Items getItem(int position) {
        // Returns null only before setData has been called; after that, an out-of-range position
        // throws from ArrayList.get.
        return mList == null ? null : mList.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no view is recycled; ViewHolder.get then looks up the
            // child views of either a new or a recycled row.
            convertView = inflater.inflate(R.layout.item_focus_circles, parent, false);
        }
        TextView textName = ViewHolder.get(convertView, R.id.text_name);
        RoundedImageView circleAvatar = ViewHolder.get(convertView, R.id.circle_avatar);
        View listDividingLine = ViewHolder.get(convertView, R.id.list_dividing_line);
        ViewHolder.get(convertView, R.id.list_line_long);
        GetGroupListTask.ResJO.Items circleItem = getItem(position);
        // The default avatar is set first, so a recycled row does not keep the previous item's
        // picture before the loader sets this one's.
        circleAvatar.setImageResource(R.drawable.icon_def_ring_avatar_group);
        ImageLoaderHelper.displayGroupAvatar(circleItem.gid, circleItem.gpic,
                circleAvatar);
        // The name is set only when highlightString returns non-null; the match color comes from
        // the search_keywords_match_result resource.
        SpannableStringBuilder name = ViewUtils.highlightString(mSearchKey, circleItem.gname,
                mContext.getResources().getColor(R.color.search_keywords_match_result));
        if (name != null) {
            textName.setText(name);
        }

        // Only the first item shows the dividing line
        if (position == 0) {
            ViewUtils.visible(listDividingLine);
        } else {
            ViewUtils.gone(listDividingLine);
        }
        return convertView;

    }


    public void setData(ArrayList<GetGroupListTask.ResJO.Items> list, String searchKey) {
        // Copies list into a new ArrayList. Later changes to the caller's list, such as listResult
        // being cleared and refilled, then leave the rows unchanged until setData is called again.
        mList = new ArrayList<>();
        mList.addAll(list);
        mSearchKey = searchKey;
        notifyDataSetChanged();
    }
}

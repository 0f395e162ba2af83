/*
 * Shows report reasons as a single-choice list. Each row prints an Inform's text, and the row
 * whose position equals selectID carries a selection drawable on its right. PublicInformActivity
 * fills the list once through the constructor and moves the mark with setSelectID.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class PublicInformAdapter extends BaseAdapter {

    private Context mContext;
    private int selectID = -1;

    private ArrayList<Inform> informList = new ArrayList<>();

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * show here.
     */
    public PublicInformAdapter(Context context, ArrayList<Inform> list) {
        this.mContext = context;
        informList.clear();
        informList.addAll(list);
    }

    @Override
    public int getCount() {
        return informList == null ? 0 : informList.size();
    }

    @Override
    public Inform getItem(int position) {
        return informList == null ? null : informList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.inform_item, null);
        }

        TextView tv_inform = ViewHolder.get(convertView, R.id.inform_content);

        tv_inform.setText(getItem(position).InformString);

        Drawable drawable = null;
        if (selectID == position) {
            drawable = mContext.getResources().getDrawable(R.drawable.groups_inform_select);
        } else {
            // Unselected rows get a transparent drawable, so every row still has a right-side
            // drawable.
            drawable = mContext.getResources().getDrawable(R.drawable.transparent);
        }
        // setCompoundDrawables draws nothing without bounds, so the bounds are set from the
        // drawable's own minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_inform.setCompoundDrawables(null, null, drawable, null);

        return convertView;
    }

    /**
     * Passing -1 clears the mark; notifyDataSetChanged makes the list rebind its visible rows.
     */
    public void setSelectID(int selectid) {
        selectID = selectid;
        notifyDataSetChanged();
    }

    public static class Inform {
        public int InformId;
        public String InformString;
    }
}

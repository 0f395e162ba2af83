/*
 * Adapts a list of icon-and-text Items to rows of the dialog_list_item layout and forwards row
 * clicks to one optional CallBack. The list passed in is used as it is, so a null list shows no
 * rows. The CallBack may be set or replaced at any time, because each click listener reads it only
 * when the row is clicked.
 */
package cn.obnotra.iov.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;

import java.util.List;

/**
 * Backs the list dialog of DialogUtils.showListItenChooseDiadog: one row per item, an icon and a
 * text. Clicks report the row position and its item.
 */
public class DialogListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<Item> mData;
    private CallBack mCallBack;

    public DialogListAdapter(Context context, List<Item> data) {
        mContext = context;
        mData = data;
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView index the list directly, because the
        // list only asks for positions below this count.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Item getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row view is reused; only a missing one is inflated, with attachToRoot
            // false because the list attaches the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_list_item, parent, false);
        }
        final Item item = mData.get(position);
        ImageView img = (ImageView) convertView.findViewById(R.id.dialog_list_item_img);
        TextView des = (TextView) convertView.findViewById(R.id.dialog_list_item_des);
        img.setImageResource(item.imgSrcId);
        des.setText(item.des);
        // A new listener is set on every bind, so a recycled view reports its current position and
        // item rather than those of the row it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onItemClick(position, item);
                }
            }
        });
        return convertView;
    }

    public static class Item {
        public int imgSrcId;
        public String des;
        public boolean isNotClick;
    }

    public interface CallBack {
        void onItemClick(int posion, Item item);
    }
}

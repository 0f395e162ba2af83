/*
 * List adapter that shows rows of an avatar, a name and a description taken from a list of Item
 * values. It reuses row views and gets their children through ViewHolder.get. A caller can mark
 * positions with setLastItemIndexs, and those rows show a blank area. A null list yields zero
 * rows.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

/**
 * 车群聊天设置列表adapter
 */
public class CarChatSettingAdapter extends BaseAdapter {

    /**
     * Positions that show the blank area, tested with contains on every getView. Null means no row
     * shows it.
     */
    List<Integer> mLastItemIndexs;//最后一条索引位置,根据索引位置,显示间隔背景
    List<Integer> mFirstItemIndexs;

    private LayoutInflater inflater = null;
    private List<Item> mItemList;

    public CarChatSettingAdapter(Context context, List<Item> contentList) {
        mItemList = contentList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mItemList != null ? mItemList.size() : 0;
    }

    @Override
    public Item getItem(int position) {
        return mItemList == null ? null : mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when there is no recycled view to reuse.
            convertView = inflater.inflate(R.layout.car_chat_setting_list_item, null);
        }

        View blankView = ViewHolder.get(convertView, R.id.car_message_config_blank_area);
        TextView msgNameTv = ViewHolder.get(convertView, R.id.car_message_config_name_text);
        TextView msgDescTv = ViewHolder.get(convertView, R.id.car_message_config_desc_text);
        ImageView msgHeaderImg = ViewHolder.get(convertView, R.id.car_message_config_header_img);
        Item item = getItem(position);

        // Visibility is set in both branches, because a recycled view may still carry the state of
        // another position.
        if (mLastItemIndexs != null && mLastItemIndexs.contains(position)) {//为最后一条数据
            ViewUtils.visible(blankView);
        } else {
            ViewUtils.gone(blankView);
        }

        // Cancels any image load still pending on a recycled row before starting this position's
        // load, so an older avatar cannot arrive late and overwrite it.
        ImageLoaderHelper.cancelDisplayTask(msgHeaderImg);
        ImageLoaderHelper.displayAvatar(item.path,msgHeaderImg);
        msgNameTv.setText(item.msgName);
        msgDescTv.setText(item.msgDesc);

        return convertView;
    }

    public void setLastItemIndexs(List<Integer> lastItemIndexs) {
        mLastItemIndexs = lastItemIndexs;
    }

    public void setFirstItemIndexs(List<Integer> firstItemIndexs) {
        mFirstItemIndexs = firstItemIndexs;
    }

    public static class Item {
        public String msgName;
        public String path;
        public String msgDesc;
    }
}

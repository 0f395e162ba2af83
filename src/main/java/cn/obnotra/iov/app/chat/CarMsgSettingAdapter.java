/*
 * List adapter of on/off message switches that hides every row after the first switched-off item.
 * Turning a switch off collapses the rows after it, and turning it back on reveals the next ones.
 * getCount recomputes firstOffIndex whenever the list asks for its size, and getView compares each
 * position against it. Toggling a checkbox writes the new status into the shared Item, refreshes
 * the list and then asks the registered callback to push the configuration.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import java.util.List;

public class CarMsgSettingAdapter extends BaseAdapter {
    /**
     * These are the values stored in Item.status. Any other value does not count as OFF for
     * hiding, and it shows the checkbox unchecked.
     */
    static final int OFF = 0;
    static final int ON = 1;
    private AdapterCallBack mCallBack;

    public static interface AdapterCallBack {
        void requestUpdateConfig();
    }

    public static class Item {
        public String msgId;
        public String msgName;
        public String msgDesc;
        public int status;
    }

    private LayoutInflater inflater = null;
    /**
     * Index of the first OFF item. It is Integer.MAX_VALUE when no item is off, so no position
     * exceeds it and every row shows.
     */
    private int firstOffIndex = Integer.MAX_VALUE;
    private List<Item> mItemList;

    public CarMsgSettingAdapter(Context context, List<Item> contentList) {
        mItemList = contentList;
        inflater = LayoutInflater.from(context);
    }

    public void addCallBack(AdapterCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (mItemList != null) {
            // Recomputed here, so every size query refreshes firstOffIndex from the current
            // statuses.
            updateFirstOffIndex();
            count = mItemList.size();
        }
        return count;
    }

    /**
     * Example: statuses [ON, OFF, OFF] give firstOffIndex 1. Position 1 then shows unchecked and
     * position 2 is hidden. [ON, ON] leaves Integer.MAX_VALUE.
     */
    void updateFirstOffIndex() {
        firstOffIndex = Integer.MAX_VALUE;
        int len = mItemList.size();
        for (int i = 0; i < len; i++) {
            Item item = mItemList.get(i);

            if(item.status == OFF) {
                firstOffIndex = i;
                break;
            }
        }
    }

    @Override
    public Item getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if(convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.car_message_config_item, null);
            viewHolder.msgNameTv = (TextView)convertView.findViewById(R.id.message_config_name_text);
            viewHolder.msgSwitchCb = (CheckBox)convertView.findViewById(R.id.message_config_cb);
            viewHolder.msgDescTv = (TextView)convertView.findViewById(R.id.message_config_desc_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // The first OFF row stays visible so it can be switched back on. Hidden rows skip binding
        // entirely.
        if(position > firstOffIndex) {
            ViewUtils.gone(convertView);
        } else {
            ViewUtils.visible(convertView);
            Item item = getItem(position);

            viewHolder.msgNameTv.setText(item.msgName);
            viewHolder.msgDescTv.setText(item.msgDesc);
            // 复用的视图上还挂着旧位置的监听, 先移除再设置选中状态
            viewHolder.msgSwitchCb.setOnCheckedChangeListener(null);
            viewHolder.msgSwitchCb.setChecked(item.status == ON);
            viewHolder.msgSwitchCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The item is fetched by the position captured when this listener was
                    // attached. The listener is replaced on each bind, so that is the row's
                    // current position.
                    Item item = mItemList.get(position);
                    item.status = b ? ON : OFF;

                    // The refresh recomputes firstOffIndex through getCount, so the rows after
                    // this item hide or reappear. The callback then sends all statuses.
                    CarMsgSettingAdapter.this.notifyDataSetChanged();
                    mCallBack.requestUpdateConfig();
                }
            });
        }

        return convertView;
    }

    public List<Item> getItemList() {
        return mItemList;
    }

    private static class ViewHolder {
        TextView msgNameTv;
        TextView msgDescTv;
        CheckBox msgSwitchCb;
    }
}

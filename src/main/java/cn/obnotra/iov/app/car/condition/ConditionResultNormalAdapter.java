/*
 * Flattens two reading lists into one sequence by index arithmetic rather than by building a
 * combined list. getCount, getItem and getItemViewType all derive the layout from the two list
 * sizes. getView picks the section layout or the value layout from whether getItem returns null.
 * The acc flag and the highlighted position are read at bind time, so a change to either takes
 * effect on the next redraw.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.mitenix.peldeno3.R;

import java.util.List;

/**
 * OBD readings of a detection item: first the readings that do not depend on ignition, then,
 * under a section row, the ones that do. The section row is the position whose getItem is null.
 * While acc is not 1 (engine off) the ignition readings show "--". setPosition highlights one row.
 * From the detail screen (from == 1) a tap on a reading shows its explanation.
 */
public class ConditionResultNormalAdapter extends BaseAdapter {
    private static final int TYPE_SECTION = 0;
    private static final int TYPE_ITEM = 1;

    private Context mContext;
    private LayoutInflater mInflater;
    private List<GetCarConditionTask.CommonData.OBDData.Item> mNormalList;
    private List<GetCarConditionTask.CommonData.OBDData.Item> mAccList;
    /**
     * Ignition flag. Only 1 counts as on; any other value hides the ignition readings and picks
     * the engine-off section title.
     */
    private int mAcc;
    /**
     * Caller flag: 1 makes value rows tappable for explanations, and any other value leaves them
     * inert.
     */
    private int mFrom;
    /**
     * -1 highlights no row, since no position is negative.
     */
    private int mHighLightPosition = -1;

    public ConditionResultNormalAdapter(Context context, List<GetCarConditionTask.CommonData.OBDData.Item> normalList,
                                        List<GetCarConditionTask.CommonData.OBDData.Item> accList, int acc, int from) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mNormalList = normalList;
        mAccList = accList;
        mAcc = acc;
        mFrom = from;
    }

    /**
     * Swaps the lists and the flag by reference without notifying, so the caller must call
     * notifyDataSetChanged for the list view to pick up the new counts.
     */
    public void setList(List<GetCarConditionTask.CommonData.OBDData.Item> normalList,
                        List<GetCarConditionTask.CommonData.OBDData.Item> accList, int acc) {
        mNormalList = normalList;
        mAccList = accList;
        mAcc = acc;
    }

    /**
     * Positions count the section row too, so a reading in the ignition list sits at normalCount()
     * + 1 + its index.
     */
    public void setPosition(int position) {
        mHighLightPosition = position;
        notifyDataSetChanged();
    }

    private int normalCount() {
        return mNormalList == null ? 0 : mNormalList.size();
    }

    private int accCount() {
        return mAccList == null ? 0 : mAccList.size();
    }

    @Override
    public int getCount() {
        // The section row is only added when the ignition list is non-empty, e.g. 3 normal and 2
        // ignition readings give 3 + 2 + 1 = 6 rows, while 3 normal and none give 3.
        return normalCount() + (accCount() > 0 ? accCount() + 1 : 0);
    }

    @Override
    public GetCarConditionTask.CommonData.OBDData.Item getItem(int position) {
        if (position < normalCount()) {
            return mNormalList.get(position);
        }
        // Skips the normal readings and the section row: with 3 normal readings, position 3 gives
        // -1 (the section, null) and position 4 gives ignition index 0.
        int accIndex = position - normalCount() - 1;
        return accIndex >= 0 ? mAccList.get(accIndex) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, so the list view only recycles section rows into section rows and value
        // rows into value rows.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) == null ? TYPE_SECTION : TYPE_ITEM;
    }

    @Override
    public boolean isEnabled(int position) {
        // The section row cannot be selected or clicked.
        return getItem(position) != null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GetCarConditionTask.CommonData.OBDData.Item item = getItem(position);
        if (item == null) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.car_condition_section_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.car_condition_section_title)).setText(
                    mAcc == 1 ? R.string.car_condition_acc_on_items : R.string.car_condition_acc_off_items);
            return convertView;
        }
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.car_condition_value_item, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.car_condition_item_title);
        TextView value = (TextView) convertView.findViewById(R.id.car_condition_item_value);
        // A unit, when present, is appended in brackets, e.g. name "speed" and unit "km/h" give
        // "speed(km/h)".
        title.setText(MyTextUtils.isNotEmpty(item.unit) ? item.name + "(" + item.unit + ")" : item.name);
        // Strictly greater, because position normalCount() is the section row; with 3 normal
        // readings, positions 4 and up are ignition readings.
        boolean isAccItem = position > normalCount();
        value.setText(isAccItem && mAcc != 1 ? "--" : item.value);
        // The background is set on every bind, so the highlight follows the position and not a
        // recycled view.
        convertView.setBackgroundColor(position == mHighLightPosition ? Color.parseColor("#FFF4D6") : Color.TRANSPARENT);
        if (mFrom == 1) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the explanation by the reading's type; a null result shows no
                    // dialog.
                    CarConditionDataUtils.ConditionItemDesc desc = CarConditionDataUtils.getItemDesc(mContext, item.type);
                    if (desc != null) {
                        DialogUtils.showOkAlertDialog(mContext, item.name, desc.d);
                    }
                }
            });
        } else {
            // setOnClickListener makes a view clickable even with a null listener, so
            // setClickable(false) follows and the tap reaches the list view.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        }
        return convertView;
    }
}

/*
 * Turns OBD items into list rows. Each row shows the name with its unit, the value, and a range if
 * there is one. Tapping a row opens a dialog with the description for the item's type. The adapter
 * keeps the list it is given rather than copying it, so counts and rows read that same list.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.mitenix.peldeno3.R;

import java.util.List;

public class CarBreakdownAdapter extends BaseAdapter {

    private Context context;

    private List<GetCarConditionTask.NoticeObd.Item> list;
    private LayoutInflater inflater;

    public CarBreakdownAdapter(Context context, List<GetCarConditionTask.NoticeObd.Item> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions.
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        // Recycled rows are reused as they are, so every branch below must set both states it
        // toggles.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.detail_in_car_condition_item, null);
        }
        LinearLayout detailLayout = ViewHolder.get(contentView, R.id.detail_layout);
        TextView name = ViewHolder.get(contentView, R.id.detail_item_name);
        TextView value = ViewHolder.get(contentView, R.id.detail_item_value);
        TextView range = ViewHolder.get(contentView, R.id.detail_item_range);
        View headLine = ViewHolder.get(contentView, R.id.head_line);
        // Only the first row shows the head line. The else branch is needed because a recycled
        // first row would otherwise keep the line visible.
        if (position == 0) {
            ViewUtils.visible(headLine);
        } else {
            ViewUtils.gone(headLine);
        }
        final GetCarConditionTask.NoticeObd.Item meterInfo = list.get(position);
        // For example, name "Coolant" with unit "°C" shows "Coolant(°C)". An empty unit shows the
        // name alone.
        if (MyTextUtils.isNotEmpty(meterInfo.unit)) {
            name.setText(meterInfo.name + "(" + meterInfo.unit + ")");
        } else {
            name.setText(meterInfo.name);
        }
        value.setText(meterInfo.value);
        // Trimming hides the range for whitespace-only text such as "  ". The else branch re-shows
        // the view in case a recycled row had hidden it.
        if (MyTextUtils.isEmpty(meterInfo.range.trim())) {
            ViewUtils.gone(range);
        } else {
            range.setText(meterInfo.range);
            ViewUtils.visible(range);
        }
        // The description is looked up by item type on every bind and held final for the listener.
        CarConditionDataUtils.ConditionItemDesc itemDesc = CarConditionDataUtils.getItemDesc(context, meterInfo.type);
        final String desc = itemDesc.d;
        // The listener is replaced on each bind so a recycled row's dialog matches its current
        // item.
        detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showOkAlertDialog(context, meterInfo.name, desc);
            }
        });

        return contentView;
    }
}

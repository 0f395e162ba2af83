/*
 * Binds a list of MeterInfo readings to meter_item rows. Each row shows the title with its unit,
 * the value and the normal value. Colors show whether the reading is normal, or grey it out when
 * the reading depends on ignition and the car is stalled. Tapping a row opens an OK dialog with
 * the item's title and description, and divider lines appear only above the first row and, in
 * lists longer than seven, at the eighth.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import java.util.List;

public class MeterAdapter extends BaseAdapter{

    private List<MeterInfo> list = null;
    private LayoutInflater inflater = null;
    private Context mContext;
    /**
     * color1 is the default text color, color2 marks abnormal values and color3 greys out readings
     * while the car is stalled.
     */
    private int color1;
    private int color2;
    private int color3;

    public MeterAdapter(List<MeterInfo> list, Context context) {
        this.list = list;
        inflater = LayoutInflater.from(context);
        mContext = context;
        Resources mResources = context.getResources();
        color1 = mResources.getColor(R.color.btn_text);
        color2 = mResources.getColor(R.color.red);
        color3 = mResources.getColor(R.color.gray);
    }

    public int getCount() {
        // A null list counts as empty, so no rows are requested from getView.
        return list == null ? 0 : list.size();
    }

    public MeterInfo getItem(int position) {
        return list == null ? null : list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	if (convertView == null) {
    		convertView = inflater.inflate(R.layout.meter_item, parent, false);
    	}
    	
    	View meterInfolayout = ViewHolder.get(convertView, R.id.meter_info_layout);
        TextView meterInfoTitle = ViewHolder.get(convertView, R.id.meter_info_title);
        TextView meterInfoDetail = ViewHolder.get(convertView, R.id.meter_info_detail);
        TextView meterInfoDetailNormal = ViewHolder.get(convertView, R.id.meter_info_detail_normal);
        View meterInfoLine = ViewHolder.get(convertView, R.id.meter_info_line);
        View middleView = ViewHolder.get(convertView, R.id.meter_info_middle);
        
        // Rows are recycled, so both lines are hidden first and then shown only where this
        // position needs them; otherwise a reused first row would keep its top line.
        ViewUtils.gone(middleView, meterInfoLine);
        
        //第一个显示一条头部线条
        if (position == 0) {
        	ViewUtils.visible(meterInfoLine);
        }
        
        //超过7个仪表的时候，第8个仪表显示一条中间线条
        if (getCount() > 7 && position == 7) {
        	ViewUtils.visible(middleView);
        }
        
        final MeterInfo info = list.get(position);
        
        meterInfoTitle.setText(info.getTitleWithUnit());
        meterInfoDetail.setText(info.getValue());
        meterInfoDetailNormal.setText(info.getNormalValue());
        
        // Each branch sets all three colors, so a recycled row never keeps the colors of its
        // previous item.
        if (info.isRelevantToCarIgniteStalledState() && info.isCarStalledState()) { //与车辆点火熄火状态有关且车辆已熄火
        	meterInfoTitle.setTextColor(color3);
        	meterInfoDetail.setTextColor(color3);
        	meterInfoDetailNormal.setTextColor(color3);
        } else {
        	meterInfoTitle.setTextColor(color1);
        	meterInfoDetail.setTextColor(info.isNormal() ? color1 : color2);
        	meterInfoDetailNormal.setTextColor(color1);
        }
        
        // A new listener is attached on every bind, so the captured info always matches the row's
        // current position.
        meterInfolayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogUtils.showOkAlertDialog(mContext, info.getTitle(), info.getDesc());
			}
		});
        
        return convertView;
    }
    
    
}

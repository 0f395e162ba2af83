/*
 * Holds the header row of the memorabilia list and fills it from one CarInfo. The constructor
 * looks up the four views once, and setView can then be called again for each bind, with images
 * loaded through ImageLoaderHelper.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

/**
 * Header row of the memorabilia list: the car's appearance image, name, plate and model.
 */
public class CarHeaderView extends RecyclerView.ViewHolder {
    /**
     * Kept from the constructor but not read by setView.
     */
    private Context mContext;
    private ImageView mCarImg;
    private TextView mCarName;
    private TextView mCarPlate;
    private TextView mCarModel;

    public CarHeaderView(Context context, View view) {
        super(view);
        mContext = context;
        mCarImg = (ImageView) view.findViewById(R.id.car_event_header_img);
        mCarName = (TextView) view.findViewById(R.id.car_event_header_name);
        mCarPlate = (TextView) view.findViewById(R.id.car_event_header_plate);
        mCarModel = (TextView) view.findViewById(R.id.car_event_header_model);
    }

    /**
     * A null car (not in the local car data) leaves the header empty.
     */
    void setView(CarInfo info) {
        // The views are not cleared here, so a reused holder keeps whatever it showed before.
        if (info == null) {
            return;
        }
        ImageLoaderHelper.displayCarAppearanceImage(info.appearanceImageUrl, mCarImg);
        // A non-empty nickname wins; otherwise the car's display name is used. The model name
        // falls back to modelString the same way.
        mCarName.setText(MyTextUtils.isNotEmpty(info.nickname) ? info.nickname : info.getDisplayName());
        mCarPlate.setText(info.plateNum);
        mCarModel.setText(MyTextUtils.isNotEmpty(info.modelname) ? info.modelname : info.modelString);
    }
}

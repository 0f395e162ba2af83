/*
 * Displays one car in a row and reports taps on it. The constructor stores the click listener and
 * injects the row views. setView then fills them on each bind, and the adapter calls it again
 * whenever the holder is reused for another car.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetUserCarGroupMessageTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class CarMsgSetHolder extends RecyclerView.ViewHolder {


    private OnItemClickListener mListener;

    public CarMsgSetHolder(View itemView, OnItemClickListener listener) {
        super(itemView);
        mListener = listener;
        ButterKnife.inject(this, itemView);

    }

    @InjectView(R.id.common_car_avatar)
    CircularImage mCarAvatar;
    @InjectView(R.id.common_car_device_type_enterprise)
    ImageView mImageView;
    @InjectView(R.id.car_plate_num)
    TextView mTextView;
    @InjectView(R.id.car_msg_linear)
    LinearLayout mCarMsgLinear;

    /**
     * A null car leaves the views showing whatever the previous bind set.
     */
    public void setView(final GetUserCarGroupMessageTask.ResJO.Result.Cars carInfo, int position, int size) {
        if (carInfo != null) {
            // Cancelling any pending load for this view and resetting the placeholder first keeps
            // a recycled row from showing, or later receiving, the previous car's avatar.
            ImageLoaderHelper.cancelDisplayTask(mCarAvatar);
            mCarAvatar.setImageResource(R.drawable.icon_def_avatar_car);
            ImageLoaderHelper.displayAvatar(carInfo.cpic, mCarAvatar);
            // The nickname is used when it is not empty; otherwise the plate is shown.
            String plate = MyTextUtils.isNotEmpty(carInfo.nickname) ? carInfo.nickname : carInfo.plate;
            mTextView.setText(plate);
            if ("2".equals(carInfo.dtype)) {
                ViewUtils.visible(mImageView);
            } else {
                ViewUtils.gone(mImageView);
            }
            // The listener is replaced on every bind, so a tap reports the car currently shown;
            // mListener must not be null.
            mCarMsgLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.OnItemClick(carInfo.cid);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(String carId);
    }

}

/*
 * List adapter for a list of cars. Each row shows an avatar loaded asynchronously, an
 * enterprise-device badge, the plate number and/or nickname, a top divider on the first row only,
 * and an arrow whose visibility is fixed for the whole list at construction. A null list behaves
 * as an empty one.
 */
package cn.obnotra.iov.app.insure;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class SelectCarAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<CarInfo> mCarList;
    private boolean isShowArrow;

    public SelectCarAdapter(Context context, ArrayList<CarInfo> list, boolean isShowArrow) {
        mContext = context;
        // The list is stored by reference, so outside changes appear after notifyDataSetChanged.
        mCarList = list;
        inflater = LayoutInflater.from(context);
        this.isShowArrow = isShowArrow;
    }

    @Override
    public int getCount() {
        return mCarList == null ? 0 : mCarList.size();
    }

    @Override
    public CarInfo getItem(int i) {
        return mCarList == null ? null : mCarList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id, so ids shift when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A recycled row keeps its old state, so every view below is set explicitly on each call.
        if (view == null) {
            view = inflater.inflate(R.layout.select_car_list_item, null);
        }

        TextView carNickName = ViewHolder.get(view, R.id.select_car_list_nickName);
        TextView carNum = ViewHolder.get(view, R.id.select_car_list_carNum);
        ImageView carAvatar = ViewHolder.get(view, R.id.select_car_list_avatar);
        View arrow = ViewHolder.get(view, R.id.select_car_arrow);
        View topLine = ViewHolder.get(view, R.id.line_top);
        ImageView mEnterpriseIcon = ViewHolder.get(view, R.id.common_car_device_type_enterprise);
        CarInfo carInfo = getItem(i);

        if(i == 0){
            ViewUtils.visible(topLine);
        }else{
            ViewUtils.gone(topLine);
        }

        // Cancelling any pending load and resetting to the default avatar keeps a recycled row's
        // earlier image from showing while the new one loads.
        ImageLoaderHelper.cancelDisplayTask(carAvatar);
        carAvatar.setImageResource(R.drawable.icon_def_avatar_car);
        if(carInfo.isCarDeviceTypeEnterprise()){
            ViewUtils.visible(mEnterpriseIcon);
        }else{
            ViewUtils.gone(mEnterpriseIcon);
        }
        ImageLoaderHelper.displayAvatar(carInfo.avatarPath, carAvatar);

        // TextUtils.isEmpty counts null as empty. If both nickname and plate are empty, a
        // placeholder is shown in parentheses. If only the nickname is set, "(nickname)" is shown.
        // If only the plate is set, the plate is shown. If both are set, the plate and
        // "(nickname)" are shown.
        if (TextUtils.isEmpty(carInfo.nickname) && TextUtils.isEmpty(carInfo.plateNum)) {
            ViewUtils.gone(carNum);
            ViewUtils.visible(carNickName);
            carNickName.setText("(" + mContext.getString(R.string.user_car_no_display_name_string) + ")");
        } else if (!TextUtils.isEmpty(carInfo.nickname) && TextUtils.isEmpty(carInfo.plateNum)) {
            ViewUtils.gone(carNum);
            ViewUtils.visible(carNickName);
            carNickName.setText("(" + carInfo.nickname + ")");
        } else if (TextUtils.isEmpty(carInfo.nickname) && !TextUtils.isEmpty(carInfo.plateNum)) {
            ViewUtils.gone(carNickName);
            ViewUtils.visible(carNum);
            carNum.setText(carInfo.plateNum);
        } else {
            ViewUtils.visible(carNum,carNickName);
            carNum.setText(carInfo.plateNum);
            carNickName.setText("(" + carInfo.nickname + ")");
        }

        if(isShowArrow){
            ViewUtils.visible(arrow);
        }else{
            ViewUtils.gone(arrow);
        }
        return view;
    }
}

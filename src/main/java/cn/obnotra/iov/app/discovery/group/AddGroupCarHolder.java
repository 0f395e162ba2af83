/*
 * Draws one row of the add-car list: avatar, display name, an enterprise badge, and either a check
 * icon or a hint text, depending on whether the row lies before the selectable boundary. Taps on
 * selectable rows are passed to OnCheckListener with the contact id and the row position. The
 * adapter then flips the selection and rebinds, and the check icon follows contactStatus.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.data.content.PeldenoContactForAddMember;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class AddGroupCarHolder extends RecyclerView.ViewHolder {
    private OnCheckListener mCheckListener;

    @InjectView(R.id.common_car_avatar)
    CircularImage           mCarAvatar;

    @InjectView(R.id.car_plate_num)
    TextView                mCarName;

    @InjectView(R.id.common_car_device_type_enterprise)
    ImageView               mPublicCarIcon;

    @InjectView(R.id.switch_group_car_icon)
    ImageView               mSwitchGroupCarIcon;

    @InjectView(R.id.add_car_hint_tv)
    TextView                mAddHintView;

    @InjectView(R.id.add_car_list_item)
    LinearLayout            mItemView;

    @InjectView(R.id.list_top_line_long)
    RelativeLayout          mTopLineView;

    public interface OnCheckListener {

        public void OnChecked(String cid,int position);
    }

    public AddGroupCarHolder(View itemView, OnCheckListener mCheckListener) {
        super(itemView);
        // Injects the row's views from itemView before setView can touch them.
        ButterKnife.inject(this, itemView);
        this.mCheckListener = mCheckListener;
    }

    /**
     * A null item changes nothing, so a recycled view keeps the previous row's content.
     */
    public void setView(final PeldenoContactForAddMember groupCarInfo,int index,final int position) {
        if (groupCarInfo != null) {
            ImageLoaderHelper.displayAvatar(groupCarInfo.avatarPath, mCarAvatar);
            mCarName.setText(groupCarInfo.getContactListDisplayName());
            if (groupCarInfo.carInfo.isCarDeviceTypeEnterprise()) {
                ViewUtils.visible(mPublicCarIcon);
            } else {
                ViewUtils.gone(mPublicCarIcon);
            }
            // Example: with index 2, rows 0 and 1 get the check icon and a click listener, and
            // rows from 2 on show the hint and are not clickable.
            if (position<index) {
                ViewUtils.visible(mSwitchGroupCarIcon);
                ViewUtils.gone(mAddHintView);
                mItemView.setClickable(true);
                mItemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // position is the value captured when the row was bound.
                        mCheckListener.OnChecked(groupCarInfo.contactId,position);

                    }
                });
            }else{
                ViewUtils.visible(mAddHintView);
                ViewUtils.gone(mSwitchGroupCarIcon);
                mItemView.setClickable(false);
            }
            // Only the first non-selectable row shows the top line, and only when at least one
            // selectable row sits above it; with index 2 that is row 2.
            if(index>0&&position==index){
                ViewUtils.visible(mTopLineView);
            }else{
                ViewUtils.gone(mTopLineView);
            }
            if ("3".equals(groupCarInfo.contactStatus)) {
                mSwitchGroupCarIcon.setImageResource(R.drawable.single_checked_normal);
            } else {
                mSwitchGroupCarIcon.setImageResource(R.drawable.multiple_no_check_normal);
            }
        }
    }

}

/*
 * Draws one row for a user's profile: avatar, nickname, sex icon, signature, VIP mark, level
 * badge, up to five of the user's cars from the local database, and a notice for profiles less
 * than 70 percent complete. The constructor binds the views, and bindData fills them from a
 * UserInfo on each bind, resetting state a recycled row may carry. Tapping the row or the notice
 * opens the user's home page. Closing the notice sets a flag on CarlooperDataUtil that hides the
 * notice on later binds and that CarloopersFragment also reads when sizing its filler.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.DbHelperCarInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.UserInfoUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.obnotra.android.widget.AdjustBoundsImageGrayView;

import java.util.ArrayList;

public class VHForCarUserInfo extends RecyclerView.ViewHolder {
    @InjectView(R.id.id_avatar)
    CircularImage avatar;
    @InjectView(R.id.name)
    TextView nameTv;
    @InjectView(R.id.signature)
    TextView signature;
    @InjectView(R.id.sex)
    ImageView sexImg;
    @InjectView(R.id.grades_img)
    ImageView mGradesImg;
    @InjectView(R.id.icon_v)
    ImageView vipImg;
    @InjectView(R.id.car_layout)
    LinearLayout carsLayout;
    @InjectView(R.id.user_info_layout)
    RelativeLayout userLayout;
    @InjectView(R.id.user_incomplete_layout)
    RelativeLayout userIncompleteLayout;
    @InjectView(R.id.id_close_layout)
    RelativeLayout closeBtn;
    @InjectView(R.id.incomplete_percent_tv)
    TextView showMsgTv;
    @InjectView(R.id.long_line)
    View longLine;
    @InjectView(R.id.long_broad_line)
    View longBroadLine;

    /**
     * Used for resources and navigation. The click handlers cast it to BaseActivity, so it must be
     * an instance of that class.
     */
    private Context mContext;
    private LayoutInflater mInflater;

    public VHForCarUserInfo(Context context, View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);

        mContext = context;
        // Starts with no car children, whatever the inflated layout holds.
        carsLayout.removeAllViews();
        mInflater = LayoutInflater.from(context);
    }

    public void bindData(final UserInfo info) {
        // A null info leaves the row showing whatever the previous bind set.
        if (info == null) {
            return;
        }

        if (TextUtils.isEmpty(info.getAvatarPath())) {
            avatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
        } else {
            ImageLoaderHelper.displayAvatar(info.getAvatarPath(), avatar);
        }
        // A blank nickname shows a single full-width space instead of an empty string.
        nameTv.setText(MyTextUtils.isEmpty(info.getNickname()) ? "　" : info.getNickname());

        // Made visible first because a recycled row may have hidden it. Sex 1 and 2 pick an icon,
        // and any other value hides it.
        ViewUtils.visible(sexImg);
        if (info.getSex() == 1) {
            sexImg.setImageResource(R.drawable.icon_sex_man_28);
        } else if (info.getSex() == 2) {
            sexImg.setImageResource(R.drawable.icon_sex_woman_28);
        } else {
            ViewUtils.gone(sexImg);
        }

        if (!TextUtils.isEmpty(info.getSignature())) {
            ViewUtils.visible(signature);
            signature.setText(info.getSignature());
        } else {
            ViewUtils.gone(signature);
        }

        // A null or "0" vip value hides the mark; any other value shows it.
        if ("0".equals(info.vip) || null == info.vip) {
            ViewUtils.gone(vipImg);
        } else {
            ViewUtils.visible(vipImg);
        }

        mGradesImg.setImageResource(UserInfoUtils.getDrawableRes(info.mLvNum, true, mContext));

        // Old car views are removed so a recycled row does not stack them.
        carsLayout.removeAllViews();
        ArrayList<CarInfo> carInfos = DbHelperCarInfo.getMyCarList(info.getUserId());
        if (carInfos == null || carInfos.isEmpty()) {
            ViewUtils.gone(carsLayout);
        } else {
            ViewUtils.visible(carsLayout);
            int num;
            // Caps the row at five cars; for example, a user with 7 shows only the first 5.
            if (carInfos.size() > 5) {
                num = 5;
            } else {
                num = carInfos.size();
            }

            for (int i = 0; i < num; i++) {
                View rootView = mInflater.inflate(R.layout.topics_item_car_layout, null);
                AdjustBoundsImageGrayView carAvatar = (AdjustBoundsImageGrayView)
                        rootView.findViewById(R.id.car_avatar);
                TextView carName = (TextView) rootView.findViewById(R.id.car_name);
                ImageView carVerifyIv = (ImageView) rootView.findViewById(R.id.car_certify_create_v);

                CarInfo carInfo = carInfos.get(i);

                // The default car image is set first, so it shows until the loader supplies the
                // model image. The last argument is true when no device is bound to the car.
                carAvatar.setImageResource(R.drawable.icon_def_avatar_car);
                ImageLoaderHelper.displayCarModel(carInfo.avatarPath, carAvatar,
                        !carInfo.isCarDeviceBound());

                carName.setText(carInfo.getDisplayName());
                // The verify badge shows only when the verify status is 2.
                carVerifyIv.setVisibility(carInfo.getCarVerifyStatus() == 2 ? View.VISIBLE : View.GONE);

                carsLayout.addView(rootView);
            }
        }

        userLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNav.user().startFriendHomeNotFromPublic(mContext, info.getUserId(),
                                info.getNickname(), ((BaseActivity) mContext).getPageInfo(), -1);
                    }
                }
        );

        // The notice shows the missing share: a ratio of 45 displays "55%". The subtraction runs
        // before the string concatenation.
        int num = UserInfoUtils.getFullRatio(info);
        if (num < 70 && !CarlooperDataUtil.getInstance().isNeedHideUserInfo) {
            ViewUtils.visible(userIncompleteLayout);
            String showStr = 100 - num + "%";
            showMsgTv.setText(mContext.getResources().getString(R.string.userinfo_incomplete_percent, showStr));
        } else {
            ViewUtils.gone(userIncompleteLayout);
        }

        closeBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewUtils.gone(userIncompleteLayout);
                        // The flag lives on the shared CarlooperDataUtil instance, so it affects
                        // every row bound afterwards and the fragment's filler height. Only this
                        // row's notice is hidden immediately.
                        CarlooperDataUtil.getInstance().isNeedHideUserInfo = true;
                    }
                }
        );

        userIncompleteLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNav.user().startFriendHomeNotFromPublic(mContext, info.getUserId(),
                                info.getNickname(), ((BaseActivity) mContext).getPageInfo(), -1);
                    }
                }
        );

    }

    /**
     * LONG and LONG_BROAD each show one divider and hide the other. Any other value leaves both as
     * they were.
     */
    public void showBottomLine(CarlooperListAdapter.LineType type) {
        switch (type) {
            case LONG:
                ViewUtils.visible(longLine);
                ViewUtils.gone(longBroadLine);
                break;
            case LONG_BROAD:
                ViewUtils.visible(longBroadLine);
                ViewUtils.gone(longLine);
                break;
            default:
                break;
        }
    }
}

/*
 * Static helpers for the topic, comment and event screens, all working on data passed in or read
 * from AppHelper. getTopicMyInfo builds a UserInfoCommonResJo, including a BindCarResJo per car,
 * from locally held user and car data, and addCarLayout renders such BindCarResJo lists as a row
 * of car views. showOperateBtnDialog turns two flags into a one- or two-item dialog and maps the
 * tapped position back to a TopicOperateCallBack method. getDistance and getType turn raw numbers
 * into display values.
 */
package cn.obnotra.iov.app.discovery.topic.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.user.QRCodeScanResultActivity;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.entity.BindCarResJo;
import cn.obnotra.iov.app.webapi.entity.PhotoResJo;
import cn.obnotra.iov.app.webapi.entity.UserInfoCommonResJo;
import cn.obnotra.iov.app.widget.customtext.CustomTextView;
import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.obnotra.android.widget.AdjustBoundsImageGrayView;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers shared by the topic, comment and event screens: user cars, operate dialog, distance and
 * the leading type markers of a topic text.
 */
public class TopicDataUtil {

    /**
     * Actions of the operate dialog from showOperateBtnDialog.
     */
    public interface TopicOperateCallBack {
        void cancelCollect();

        void deleteOrReportOperate();
    }

    /**
     * Fills carLayout with one topics_item_car_layout per car, at most five. No car hides it.
     */
    public static void addCarLayout(Context context, List<BindCarResJo> cars, LinearLayout carLayout) {
        // Old children are cleared first, so a reused layout never keeps the cars of the item it
        // showed before.
        carLayout.removeAllViews();
        if (cars == null || cars.isEmpty()) {
            ViewUtils.gone(carLayout);
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // At most five entries are read. With 7 cars, indexes 0 to 4 are used. A null entry is
        // skipped but still uses up one of the five, so fewer views can appear.
        int num = Math.min(cars.size(), 5);
        for (int i = 0; i < num; i++) {
            BindCarResJo carInfo = cars.get(i);
            if (carInfo == null) {
                continue;
            }
            // Inflated with no parent, so the root's layout_ attributes are not applied; addView
            // gives it the LinearLayout's default params.
            View rootView = inflater.inflate(R.layout.topics_item_car_layout, null);
            AdjustBoundsImageGrayView carAvatar = (AdjustBoundsImageGrayView) rootView.findViewById(R.id.car_avatar);
            TextView carName = (TextView) rootView.findViewById(R.id.car_name);
            ImageView carVerifyIv = (ImageView) rootView.findViewById(R.id.car_certify_create_v);
            carAvatar.setImageResource(R.drawable.icon_def_avatar_car);
            // The last argument is true only for a car whose bind field is BIND_FALSE.
            ImageLoaderHelper.displayCarModel(carInfo.carbrand, carAvatar, carInfo.bind == BindCarResJo.BIND_FALSE);
            carName.setText(carInfo.nick);
            carVerifyIv.setVisibility(carInfo.verify_state == BindCarResJo.V_STATE_ALREADY_VERIFY ? View.VISIBLE : View.GONE);
            carLayout.addView(rootView);
        }
        // Made visible whenever the list is non-empty, even if every entry was null and nothing
        // was added.
        ViewUtils.visible(carLayout);
    }

    /**
     * Opens the home page of the user. context must be a BaseActivity (its page info is passed on).
     */
    public static void setUserInfoNav(Context context, String uid, String nickname) {
        // An empty uid does nothing, so rows without a user id are not navigable.
        if (MyTextUtils.isEmpty(uid)) {
            return;
        }
        // The cast throws ClassCastException when context is not a BaseActivity.
        ActivityNav.user().startFriendHomeNotFromPublic(context, uid, nickname,
                ((BaseActivity) context).getPageInfo(), -1);
    }

    /**
     * Action dialog of a topic or comment: "cancel collect" first when isCollected, then delete
     * (isMine) or report.
     */
    public static void showOperateBtnDialog(Context context, final boolean isCollected, boolean isMine,
                                            final TopicOperateCallBack callBack) {
        final CommonActionDialog dialog = new CommonActionDialog(context);
        List<ActionDialogAdapter.FontColor> items = new ArrayList<>();
        // Item order sets the positions: when collected, 0 is cancel collect and 1 is
        // delete/report; otherwise delete/report is the only item, at 0.
        if (isCollected) {
            items.add(new ActionDialogAdapter.FontColor(context.getString(R.string.discovery_cancel_collect)));
        }
        items.add(new ActionDialogAdapter.FontColor(context.getString(isMine ? R.string.discovery_delete
                : R.string.discovery_inform)));
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                // The dialog is dismissed before anything else, so it closes even when no callback
                // was given.
                dialog.dismiss();
                if (callBack == null) {
                    return;
                }
                // With isCollected true, a tap at 0 cancels the collect and a tap at 1 deletes or
                // reports; with isCollected false, position 0 always goes to
                // deleteOrReportOperate.
                if (isCollected && position == 0) {
                    callBack.cancelCollect();
                } else {
                    callBack.deleteOrReportOperate();
                }
            }
        });
        dialog.addDialogContent(items);
        dialog.show();
    }

    /**
     * Copy or forward dialog for a long-pressed text.
     */
    public static void showTextLongClickDialog(Context context, String text) {
        QRCodeScanResultActivity.showTextLongClickDialog(context, text);
    }

    /**
     * The logged-in user as shown on a topic or comment that was just published.
     */
    public static UserInfoCommonResJo getTopicMyInfo() {
        // Built only from cached local data, with no server call, so it can be shown at once.
        AppHelper appHelper = AppHelper.getInstance();
        String userId = appHelper.getUserId();
        UserInfoCommonResJo info = new UserInfoCommonResJo();
        info.uid = userId;
        UserInfo myInfo = appHelper.getUserInfoData().getMyInfo(userId);
        // With no cached profile, only uid is set and the other user fields keep their defaults.
        if (myInfo != null) {
            info.nickname = myInfo.getNickname();
            info.sex = myInfo.getSex();
            info.vip = myInfo.vip;
            info.lv = myInfo.mLvNum;
            info.path = myInfo.getAvatarPath();
        }
        // cars is always a list, empty when the user has no cars, so callers can pass it straight
        // to addCarLayout.
        info.cars = new ArrayList<>();
        List<CarInfo> myCars = appHelper.getCarData().getMyCarList(userId);
        if (myCars != null) {
            for (CarInfo car : myCars) {
                BindCarResJo bindCar = new BindCarResJo();
                bindCar.cid = car.carId;
                bindCar.nick = car.getDisplayName();
                bindCar.carbrand = car.avatarPath;
                // The device binding becomes BIND_TRUE or BIND_FALSE, which addCarLayout later
                // compares against BIND_FALSE.
                bindCar.bind = car.isCarDeviceBound() ? BindCarResJo.BIND_TRUE : BindCarResJo.BIND_FALSE;
                bindCar.verify_state = car.getCarVerifyStatus();
                info.cars.add(bindCar);
            }
        }
        return info;
    }

    /**
     * Distance from myLatLng to the point: "<500m", "742m" or "1.5km"; "" when unknown.
     */
    public static String getDistance(PeldenoMapLatLng myLatLng, double lat, double lng) {
        // A point at exactly 0,0 is taken as having no location and gives an empty string.
        if (myLatLng == null || (lat == 0 && lng == 0)) {
            return "";
        }
        double value = PeldenoMapUtils.getDistance(myLatLng, new PeldenoMapLatLng(lat, lng));
        String distance = "";
        // A negative distance leaves the result empty.
        if (value >= 0) {
            if (value < 1000) {
                if (value >= 500) {
                    // From 500 up to under 1000 the metres are truncated: 742.9 gives "742m".
                    distance = String.format("%dm", (int) value);
                } else {
                    distance = "<500m";
                }
            } else {
                // One decimal in kilometres: 1534 m gives "1.5km" and 12000 m gives "12.0km".
                distance = String.format("%.1fkm", value / 1000);
            }
        }
        return distance;
    }

    /**
     * Flags in the order top, perf (essence), vote; each flag equal to 1 gives one marker.
     */
    public static CustomTextView.FrontType[] getType(int[] type) {
        CustomTextView.FrontType[] order = {CustomTextView.FrontType.TOP,
                CustomTextView.FrontType.ESSENCE, CustomTextView.FrontType.VOTE};
        List<CustomTextView.FrontType> types = new ArrayList<>();
        // A null array gives an empty result, and entries past the third are ignored. For example
        // {1, 0, 1} gives TOP then VOTE.
        for (int i = 0; type != null && i < type.length && i < order.length; i++) {
            // Only the value 1 counts; 0, 2 or -1 add no marker.
            if (type[i] == 1) {
                types.add(order[i]);
            }
        }
        return types.toArray(new CustomTextView.FrontType[types.size()]);
    }

    /**
     * The paths of the photos, in order, for the photo viewer.
     */
    public static String[] getImagePathList(List<PhotoResJo> photos) {
        if (photos == null) {
            return new String[0];
        }
        // The array always has one slot per photo, so indexes match the photo list; a null photo
        // gives "".
        String[] paths = new String[photos.size()];
        for (int i = 0; i < photos.size(); i++) {
            paths[i] = photos.get(i) == null ? "" : photos.get(i).path;
        }
        return paths;
    }
}

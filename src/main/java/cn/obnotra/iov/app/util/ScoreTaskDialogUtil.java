/*
 * Routes the signed-in user from a score task to the matching car screen. It decides by how many
 * cars the user owns, how many have a box bound and, for plate certification, each car's verify
 * status. Each public entry reads the user id from AppHelper and loads the car list. It then shows
 * an add-car dialog, a bind-box prompt or a car chooser, or navigates directly when exactly one
 * car qualifies. Each chooser's click position indexes the same list its labels were built from.
 * Every path casts the activity to BaseActivity for its page info, so callers must pass a
 * BaseActivity.
 */
package cn.obnotra.iov.app.util;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This class encapsulates method for getting score.
 */

public class ScoreTaskDialogUtil {

    /*
    给予意外险：
    默认智能盒
    1.车辆为零
        提示添加车辆
    2.车辆不为零
        2.1 智能盒为零
            提示绑定智能盒
        2.2 车辆数为1
            跳转编辑意外险信息页
        2.3 车辆数大于1
            显示车辆列表，让用户选择

     */

    //完善意外险信息
    public static void completeInsuranceInfo(Activity activity) {
        // Both car queries below are made for this user id.
        String ownerId = AppHelper.getInstance().getAccountData().getUserId();
        ArrayList<CarInfo> myCarList = AppHelper.getInstance().getCarData().getMyCarList(ownerId);
        // Only the emptiness of the bound list is tested; the car actually opened always comes
        // from myCarList.
        ArrayList<CarInfo> boundCarList = AppHelper.getInstance().getCarData().getMyBoundCarList(ownerId);
        // With zero cars the add-car dialog comes first, since the bind and chooser flows below
        // need at least one car.
        if (myCarList.size() == 0) {
            showAddCarDialog(activity);
        } else {
            // Cars exist but none is bound: the whole car list goes to the bind prompt so it can
            // offer the right car or cars.
            if (boundCarList.size() == 0) {
                showBindCarBoxDialog(activity, myCarList);
            } else {
                // Counts all owned cars, not only bound ones. Example: two cars with one bound
                // gives size 2, so the chooser lists both cars.
                if (myCarList.size() == 1) {
                    ActivityNavCar.getInstance().startEvetInsureEditActivity(activity, myCarList.get(0).carId,
                            ((BaseActivity) activity).getPageInfo(), true);
                } else {
                    showChooseInsuranceDialog(activity, myCarList);
                }
            }
        }
    }

    //完善养护信息
    public static void completeMaintainInfo(Activity activity) {
        // Makes the same decisions as completeInsuranceInfo but opens the maintenance screen,
        // passing 2058 and true through unchanged.
        String ownerId = AppHelper.getInstance().getAccountData().getUserId();
        ArrayList<CarInfo> myCarList = AppHelper.getInstance().getCarData().getMyCarList(ownerId);
        ArrayList<CarInfo> boundCarList = AppHelper.getInstance().getCarData().getMyBoundCarList(ownerId);
        if (myCarList.size() == 0) {
            showAddCarDialog(activity);
        } else {
            if (boundCarList.size() == 0) {
                showBindCarBoxDialog(activity, myCarList);
            } else {
                if (myCarList.size() == 1) {
                    ActivityNavCar.getInstance().startCarMaintainActivity(activity, myCarList.get(0).carId, 2058,
                            ((BaseActivity) activity).getPageInfo(), true);
                } else {
                    showChooseMaintainDialog(activity, myCarList);
                }
            }
        }
    }

    //车牌号认证
    public static void carLicenseCertification(Activity activity) {
        String ownerId = AppHelper.getInstance().getAccountData().getUserId();
        ArrayList<CarInfo> myCarList = AppHelper.getInstance().getCarData().getMyCarList(ownerId);
        // Collects cars whose verify status is 0, the only ones offered for certification.
        ArrayList<CarInfo> uncertificationList = new ArrayList<>();
        if (myCarList.size() == 0) {
            showAddCarDialog(activity);
        } else {
            for (CarInfo item : myCarList) {
                // Null entries are skipped here, which keeps the chooser's positions aligned with
                // this list later.
                if (item!=null && item.getCarVerifyStatus() == 0){
                    uncertificationList.add(item);
                }
            }
            // Example: three cars with statuses 0, 1, 0 collect two entries, so the chooser opens
            // instead of the intro screen.
            if (uncertificationList.size() == 1) {
                ActivityNavCar.getInstance().startCarLicenseIntroActivity(activity,
                        uncertificationList.get(0).carId, 0, "0", ((BaseActivity) activity).getPageInfo());
            } else if (uncertificationList.size() > 1) {
                showChooseIdentifyDialog(activity, uncertificationList);
            } else {
                // No car has status 0, so only a toast is shown and nothing opens.
                ToastUtils.show(activity, "已提交审核，请待审核完成后再重新认证");
            }
        }
    }

    //车况上报
    public static void carReport(Activity activity) {
        String ownerId = AppHelper.getInstance().getAccountData().getUserId();
        ArrayList<CarInfo> myCarList = AppHelper.getInstance().getCarData().getMyCarList(ownerId);
        ArrayList<CarInfo> unReportList = new ArrayList<>();
        if (myCarList.size() == 0) {
            showAddCarDialog(activity);
        } else {
            // Only cars with a bound device can report, so unbound cars are dropped.
            for (int i = 0; i < myCarList.size(); i++) {
                // 显示车况上报的车只是绑定了智能盒的
                if (myCarList.get(i).isCarDeviceBound()) {
                    unReportList.add(myCarList.get(i));
                }
            }
            if (unReportList.size() == 1) {
                ActivityNavCar.getInstance().startCarInform(activity, unReportList.get(0).carId, ((BaseActivity) activity).getPageInfo());
            } else if (unReportList.size() > 1) {
                showChooseReportDialog(activity, unReportList);
            } else {
                // Cars exist but none is bound: the bind prompt gets the full list, not the empty
                // filtered one.
                showBindCarBoxDialog(activity, myCarList);
            }
        }
    }

    //驾驶模式
    public static void driveModel(Activity activity) {
        String ownerId = AppHelper.getInstance().getAccountData().getUserId();
        ArrayList<CarInfo> myCarList = AppHelper.getInstance().getCarData().getMyCarList(ownerId);
        ArrayList<CarInfo> driveModelList = new ArrayList<>();
        if (myCarList.size() == 0) {
            showAddCarDialog(activity);
        } else {
            // Same filter as carReport: only cars with a bound device enter drive mode.
            for (int i = 0; i < myCarList.size(); i++) {
                // 显示进驾驶模式的车只是绑定了智能盒的
                if (myCarList.get(i).isCarDeviceBound()) {
                    driveModelList.add(myCarList.get(i));
                }
            }
            if (driveModelList.size() == 1) {
                // The false flag is passed through to startDriveMode unchanged.
                ActivityNavCar.getInstance().startDriveMode(activity, driveModelList.get(0).carId, false, ((BaseActivity) activity).getPageInfo());
            } else if (driveModelList.size() > 1) {
                showChooseDriveModelDialog(activity, driveModelList);
            } else {
                showBindCarBoxDialog(activity, myCarList);
            }
        }
    }


    /**
     * Shows one highlighted bind action under a top prompt. On tap it branches on the size of the
     * list captured when the dialog was built.
     */
    private static void showBindCarBoxDialog(final Activity activity, final ArrayList<CarInfo> myCarList) {
        final CommonActionDialog commonActionDialog = new CommonActionDialog(activity);
        final List<ActionDialogAdapter.FontColor> mFontColors = new ArrayList<>();
        mFontColors.add(new ActionDialogAdapter.FontColor(activity.getString(R.string.go_binding_box), R.color.alert_dialog_btn_tx));
        commonActionDialog.setTopPrompt(activity.getString(R.string.no_can_gain_score));
        commonActionDialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                // The dialog is dismissed before any follow-up dialog or screen is opened, so two
                // action dialogs never stack.
                commonActionDialog.dismiss();
                // The public callers shown never pass an empty list, so this fallback only runs
                // for an empty argument.
                if (myCarList.size() < 1) {
                    //没有任何车， 弹出添加车辆对话框
                    showAddCarDialog(activity);
                } else if (myCarList.size() == 1) {
                    // With exactly one car, the device-bind guide opens directly, passing 5 and
                    // that car's id.
                    ActivityNav.car().startBindCarDeviceGuide(activity, 5,
                            myCarList.get(0).carId,
                            ((BaseActivity) activity).getPageInfo());
                } else {
                    // 车超过一辆， 弹出选择对话框
                    showChooseUnBandCarDialog(activity, myCarList);
                }
            }
        });
        commonActionDialog.addDialogContent(mFontColors);
        commonActionDialog.show();
    }


    // 显示选择未绑定设备的车的对话框
    private static void showChooseUnBandCarDialog(final Activity activity, final ArrayList<CarInfo> myCarList) {
        // Builds three lists in step: mUnBandCarList, mFontColors and imageUrls. Row n of the
        // dialog therefore maps back to mUnBandCarList entry n.
        final CommonActionDialog commonActionDialog = new CommonActionDialog(activity);
        final ArrayList<String> imageUrls = new ArrayList<>();
        final ArrayList<CarInfo> mUnBandCarList = new ArrayList<>();
        final List<ActionDialogAdapter.FontColor> mFontColors = new ArrayList<>();
        for (int i = 0; i < myCarList.size(); i++) {
            // Cars that already have a device are left out, so they get no row.
            if (!myCarList.get(i).isCarDeviceBound()) {
                mUnBandCarList.add(myCarList.get(i));
                // Label rule: nickname if non-empty, else plate number, else the no-display-name
                // resource. Example: an empty nickname with plate "A123" shows "A123".
                if (MyTextUtils.isNotEmpty(myCarList.get(i).nickname) || MyTextUtils.isNotEmpty(myCarList.get(i).plateNum)) {
                    mFontColors.add(new ActionDialogAdapter.FontColor(MyTextUtils.isEmpty(myCarList.get(i).nickname)
                            ? myCarList.get(i).plateNum : myCarList.get(i).nickname));
                } else {
                    mFontColors.add(new ActionDialogAdapter.FontColor(activity.getResources().getString(R.string.user_car_no_display_name_string)));
                }
                imageUrls.add(myCarList.get(i).avatarPath);
            }
        }
        commonActionDialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                commonActionDialog.dismiss();
                // The position indexes the filtered mUnBandCarList, not myCarList, because bound
                // cars were removed from the rows.
                ActivityNav.car().startBindCarDeviceGuide(activity, 5,
                        mUnBandCarList.get(position).carId,
                        ((BaseActivity) activity).getPageInfo());
            }
        });
        commonActionDialog.addDialogContentAndImg(mFontColors, imageUrls);
        commonActionDialog.show();
    }

    private static void showChooseInsuranceDialog(final Activity activity, final ArrayList<CarInfo> unTitleCarList) {
        final CommonActionDialog commonActionDialog = new CommonActionDialog(activity);
        final List<ActionDialogAdapter.FontColor> mFontColors = new ArrayList<>();
        final ArrayList<String> imageUrls = new ArrayList<>();
        for (int i = 0; i < unTitleCarList.size(); i++) {

            // Same label rule as the unbound chooser, written with negated isNotEmpty: only when
            // both nickname and plate are empty does the placeholder appear.
            if (!MyTextUtils.isNotEmpty(unTitleCarList.get(i).nickname) &&
                    !MyTextUtils.isNotEmpty(unTitleCarList.get(i).plateNum)) {
                mFontColors.add(new ActionDialogAdapter.FontColor(activity.getResources().getString(R.string.user_car_no_display_name_string)));
            } else {
                mFontColors.add(new ActionDialogAdapter.FontColor(MyTextUtils.isEmpty(unTitleCarList.get(i).nickname)
                        ? unTitleCarList.get(i).plateNum : unTitleCarList.get(i).nickname));
            }
            // One avatar per row, so label and image lists keep equal length.
            imageUrls.add(unTitleCarList.get(i).avatarPath);
        }
        commonActionDialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                commonActionDialog.dismiss();
                // Every car got a row, so position indexes unTitleCarList directly.
                ActivityNavCar.getInstance().startEvetInsureEditActivity(activity, unTitleCarList.get(position).carId,
                        ((BaseActivity) activity).getPageInfo(), true);
            }
        });
        commonActionDialog.addDialogContentAndImg(mFontColors, imageUrls);
        commonActionDialog.show();
    }

    /**
     * Same row building as the insurance chooser; a tap opens the maintenance screen with 2058 and
     * true for the picked car.
     */
    private static void showChooseMaintainDialog(final Activity activity, final ArrayList<CarInfo> unTitleCarList) {
        final CommonActionDialog commonActionDialog = new CommonActionDialog(activity);
        final List<ActionDialogAdapter.FontColor> mFontColors = new ArrayList<>();
        final ArrayList<String> imageUrls = new ArrayList<>();
        for (int i = 0; i < unTitleCarList.size(); i++) {

            if (!MyTextUtils.isNotEmpty(unTitleCarList.get(i).nickname) &&
                    !MyTextUtils.isNotEmpty(unTitleCarList.get(i).plateNum)) {
                mFontColors.add(new ActionDialogAdapter.FontColor(activity.getResources().getString(R.string.user_car_no_display_name_string)));
            } else {
                mFontColors.add(new ActionDialogAdapter.FontColor(MyTextUtils.isEmpty(unTitleCarList.get(i).nickname)
                        ? unTitleCarList.get(i).plateNum : unTitleCarList.get(i).nickname));
            }
            imageUrls.add(unTitleCarList.get(i).avatarPath);
        }
        commonActionDialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                commonActionDialog.dismiss();
                ActivityNavCar.getInstance().startCarMaintainActivity(activity, unTitleCarList.get(position).carId, 2058,
                        ((BaseActivity) activity).getPageInfo(), true);
            }
        });
        commonActionDialog.addDialogContentAndImg(mFontColors, imageUrls);
        commonActionDialog.show();
    }

    /**
     * Single highlighted action; tapping it dismisses the dialog and opens the add-car page.
     */
    private static void showAddCarDialog(final Activity activity) {
        final CommonActionDialog commonActionDialog = new CommonActionDialog(activity);
        final List<ActionDialogAdapter.FontColor> mFontColors = new ArrayList<>();
        mFontColors.add(new ActionDialogAdapter.FontColor(activity.getString(R.string.go_add_car), R.color.alert_dialog_btn_tx));
        commonActionDialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                commonActionDialog.dismiss();
                ActivityNavCar.getInstance().startAddCar(activity, ((BaseActivity) activity).getPageInfo());
            }
        });
        commonActionDialog.addDialogContent(mFontColors);
        commonActionDialog.show();
    }


    //显示选择未认证的车对话框
    private static void showChooseIdentifyDialog(final Activity activity, final ArrayList<CarInfo> uncertificationCars) {
        final CommonActionDialog commonActionDialog = new CommonActionDialog(activity);
        final List<ActionDialogAdapter.FontColor> mFontColors = new ArrayList<>();
        final ArrayList<String> imageUrls = new ArrayList<>();


        // Labels come from getDisplayName rather than the nickname or plate rule. Rows match
        // uncertificationCars by position only while that list holds no nulls, which
        // carLicenseCertification ensures.
        for (CarInfo item : uncertificationCars) {
            if (item!= null){
                mFontColors.add(new ActionDialogAdapter.FontColor(item.getDisplayName()));
                imageUrls.add(item.avatarPath);
            }
        }
        commonActionDialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                commonActionDialog.dismiss();
                ActivityNavCar.getInstance().startCarLicenseIntroActivity(activity,
                        uncertificationCars.get(position).carId, 0, "0", ((BaseActivity) activity).getPageInfo());
            }
        });
        commonActionDialog.addDialogContentAndImg(mFontColors, imageUrls);
        commonActionDialog.show();
    }

    //驾驶模式选择车辆dialog
    private static void showChooseDriveModelDialog(final Activity activity, final ArrayList<CarInfo> unBindCens) {
        final CommonActionDialog commonActionDialog = new CommonActionDialog(activity);
        final List<ActionDialogAdapter.FontColor> mFontColors = new ArrayList<>();
        final ArrayList<String> imageUrls = new ArrayList<>();
        // The list here holds only bound cars, as filtered by driveModel; rows use the nickname,
        // plate or placeholder rule.
        for (int i = 0; i < unBindCens.size(); i++) {
            if (!MyTextUtils.isNotEmpty(unBindCens.get(i).nickname) &&
                    !MyTextUtils.isNotEmpty(unBindCens.get(i).plateNum)) {
                mFontColors.add(new ActionDialogAdapter.FontColor(activity.getResources().getString(R.string.user_car_no_display_name_string)));
            } else {
                mFontColors.add(new ActionDialogAdapter.FontColor(MyTextUtils.isEmpty(unBindCens.get(i).nickname)
                        ? unBindCens.get(i).plateNum : unBindCens.get(i).nickname));
            }
            imageUrls.add(unBindCens.get(i).avatarPath);
        }
        commonActionDialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                commonActionDialog.dismiss();
                // Opens drive mode for the tapped car with the same false flag as the single-car
                // path.
                ActivityNavCar.getInstance().startDriveMode(activity, unBindCens.get(position).carId, false,
                        ((BaseActivity) activity).getPageInfo());

            }
        });
        commonActionDialog.addDialogContentAndImg(mFontColors, imageUrls);
        commonActionDialog.show();
    }

    //车况上报选择车辆dialog
    private static void showChooseReportDialog(final Activity activity, final ArrayList<CarInfo> unBindCens) {
        final CommonActionDialog commonActionDialog = new CommonActionDialog(activity);
        final List<ActionDialogAdapter.FontColor> mFontColors = new ArrayList<>();
        final ArrayList<String> imageUrls = new ArrayList<>();
        // Rows follow the same label rule. The list holds the bound cars filtered by carReport,
        // and a tap opens the report screen for that car.
        for (int i = 0; i < unBindCens.size(); i++) {
            if (!MyTextUtils.isNotEmpty(unBindCens.get(i).nickname) &&
                    !MyTextUtils.isNotEmpty(unBindCens.get(i).plateNum)) {
                mFontColors.add(new ActionDialogAdapter.FontColor(activity.getResources().getString(R.string.user_car_no_display_name_string)));
            } else {
                mFontColors.add(new ActionDialogAdapter.FontColor(MyTextUtils.isEmpty(unBindCens.get(i).nickname)
                        ? unBindCens.get(i).plateNum : unBindCens.get(i).nickname));
            }
            imageUrls.add(unBindCens.get(i).avatarPath);
        }
        commonActionDialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                commonActionDialog.dismiss();
                ActivityNavCar.getInstance().startCarInform(activity,
                        unBindCens.get(position).carId, ((BaseActivity) activity).getPageInfo());

            }
        });

        commonActionDialog.addDialogContentAndImg(mFontColors, imageUrls);
        commonActionDialog.show();
    }
}

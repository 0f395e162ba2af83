/*
 * Shows toasts and dialogs telling the user that a car or an in-car device is missing, and offers
 * to start the matching flow. Toasts use the application context from AppHelper. Dialogs use the
 * caller's context, which the confirm paths cast to Activity and BaseActivity, so those callers
 * must pass an activity of that type.
 */
package cn.obnotra.iov.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.mitenix.peldeno3.R;

public class CarPromptUtils {


    public static void showUnBind() {
        String message = "请先绑定车机";
        ToastUtils.show(AppHelper.getInstance().getContext(), message);
    }

    public static void showNoCarDevice() {
        // The device name comes from a string resource and appears twice in the message.
        String deviceType = AppHelper.getInstance().getContext().getString(R.string.odb_device_name);;
        String message = "未检测到" + deviceType +",绑定"+ deviceType + "获得完整体验！";
        ToastUtils.show(AppHelper.getInstance().getContext(), message);
    }

    public static void showNoCarDeviceDialog(final Context context, final String carId) {

        String deviceType = AppHelper.getInstance().getContext().getString(R.string.odb_device_name);;
        String message = "未检测到" + deviceType +",绑定"+ deviceType + "获得完整体验~";
        String leftContent = "取消";
        String rightContent = "去绑定" ;
        String title = "提示";

        DialogUtils.showAlertDialogChoose(context, title, message, leftContent, rightContent, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the second button starts binding; either button dismisses the dialog
                // afterwards.
                if (which == DialogUtils.BUTTON2) {
                    // The new CarEntity carries only carId.
                    CarEntity carEntity = new CarEntity();
                    carEntity.setCarId(carId);
                    ActivityNav.car().startBindCarDeviceGuideForResult((Activity) context, 5, ActivityRequestCode.REQUEST_CODE_BIND_CAR_DEVICE_GUIDE, carEntity,((BaseActivity)context).getPageInfo());
                }
                dialog.dismiss();
            }
        });


    }


    public static void showNoCarDialog(final Context context,final String title) {

        String leftContent = "取消";
        String rightContent = "确定" ;
        // The title argument is shown as the message, while the dialog title is always the fixed
        // prompt text.
        DialogUtils.showAlertDialogChoose(context, "提示", title, leftContent, rightContent, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogUtils.BUTTON2) {
                    ActivityNav.car().startAddCar(context,((BaseActivity)context).getPageInfo());
                }
                dialog.dismiss();
            }
        });
    }


    /**
     * Single-button variant whose only action is to dismiss, with no navigation.
     */
    public static void showNoCarDialog(final Context context) {
        Resources res = context.getResources();
        DialogUtils.showAlertDialog(context, res.getString(R.string.tip), res.getString(R.string.dialog_content_no_car), res.getString(R.string.know),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }



}

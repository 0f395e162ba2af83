/*
 * Shows sign-up related dialogs for activities. Each public method chooses a layout type code and
 * texts, then calls showDialog. showDialog puts a shared layout into an AlertDialog window, fills
 * in the texts, and shows or hides views by type. Its buttons report to a single listener. Every
 * public method passes false for both cancel flags, so the back key and outside touches do not
 * close the dialog.
 */
package cn.obnotra.iov.app.util.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

public class ActivityDialogUtils {
    /**
     * 活动报名成功对话框
     */
    public static void showApplySuccessDialog(Context context, String activityName,
            String activityTime, boolean hasGroupBtn, DialogInterface.OnClickListener listener) {
        // With a group button this uses type 1: "下次再说" on the left reports BUTTON_NEGATIVE and
        // "进群看看" on the right reports BUTTON_POSITIVE. Without one it uses type 4, which has a
        // single confirm button and keeps the activity time visible.
        if (hasGroupBtn) {
            showDialog(context, 1, "报名成功", activityName, activityTime, null, "下次再说", "进群看看", false,
                    false, listener);
        } else {
            showDialog(context, 4, "报名成功", activityName, activityTime, "下次再说", null, null, false,
                    false, listener);
        }

    }

    /**
     * 活动报名成功对话框(无群聊)
     */
    public static void showApplySuccessWithoutGroupDialog(Context context, String content,
            DialogInterface.OnClickListener listener) {
        // Type 2 hides the content view, so the whole message goes into the title text.
        showDialog(context, 2, "报名成功", content, null, "下次再说", null, null, false, false, listener);
    }

    /**
     * 活动报名失败对话框
     */
    public static void showApplyFailedDialog(Context context, String content,
            DialogInterface.OnClickListener listener) {
        showDialog(context, 2, "报名失败", content, null, "确定", null, null, false, false, listener);
    }

    /**
     * 提示对话框
     */
    public static void showPromptDialog(Context context, String content,
            DialogInterface.OnClickListener listener) {
        showDialog(context, 2, "提示", content, null, "确定", null, null, false, false, listener);
    }

    /**
     * 取消报名对话框
     */
    public static void showCancelApplyDialog(Context context, String activityName,
            DialogInterface.OnClickListener listener) {
        // Type 3 hides the tip title and embeds the activity name in the title. "取消" on the left
        // reports BUTTON_NEGATIVE and "确定" on the right reports BUTTON_POSITIVE.
        showDialog(context, 3, null, "您将取消参加《" + activityName + "》\n是否确定？", null, null, "取消", "确定",
                false, false, listener);
    }

    /**
     * 各种活动的通用对话框
     * @param type 1：有群聊
     *             2：无群聊
     *             3：取消报名
     *             4：没有群聊按钮的报名成功
     * @param cancelable true为可以用"返回键"取消
     * @param canceledOnTouchOutside true为可以用"触摸屏对话框外区域"取消
     */
    private static void showDialog(Context context, int type, String tipTitle, String title,
            String content, String confirmTxt, String leftTxt, String rightTxt, boolean cancelable,
            boolean canceledOnTouchOutside, DialogInterface.OnClickListener listener) {
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown. Setting the window content afterwards replaces that layout with the custom
        // one.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.common_ui_activity_dialog);

        TextView tipTitleTv = (TextView) window.findViewById(R.id.dialog_tip_title_tv);
        TextView titleTv = (TextView) window.findViewById(R.id.dialog_title_tv);
        TextView contentTv = (TextView) window.findViewById(R.id.dialog_content_tv);
        Button confirmBtn = (Button) window.findViewById(R.id.dialog_confirm_btn);
        Button leftBtn = (Button) window.findViewById(R.id.dialog_left_btn);
        Button rightBtn = (Button) window.findViewById(R.id.dialog_right_btn);
        LinearLayout chooseLayout = (LinearLayout) window.findViewById(R.id.dialog_choose_layout);

        Resources res = context.getResources();

        tipTitleTv.setText(tipTitle);
        titleTv.setText(title);
        // The string resource is appended for every type, but it only appears where contentTv
        // stays visible, which is types 1 and 4.
        contentTv.setText(content + res.getString(R.string.join_the_group_discussion_activity));
        confirmBtn.setText(confirmTxt);
        leftBtn.setText(leftTxt);
        rightBtn.setText(rightTxt);

        // Types 1 and 3 show the two-button row and hide confirm, while types 2 and 4 do the
        // reverse. The confirm button and the right button therefore never appear together, even
        // though both report BUTTON_POSITIVE.
        switch (type) {
            case 1:
                ViewUtils.visible(tipTitleTv, titleTv, contentTv, chooseLayout);
                ViewUtils.gone(confirmBtn);
                leftBtn.setTextColor(res.getColor(R.color.gray));
                rightBtn.setTextColor(res.getColor(R.color.blue_6bg));
                break;
            case 2:
                ViewUtils.visible(tipTitleTv, titleTv, confirmBtn);
                ViewUtils.gone(contentTv, chooseLayout);
                confirmBtn.setTextColor(res.getColor(R.color.blue_6bg));
                break;
            case 3:
                ViewUtils.visible(titleTv, chooseLayout);
                ViewUtils.gone(tipTitleTv, contentTv, confirmBtn);
                leftBtn.setTextColor(res.getColor(R.color.blue_6bg));
                rightBtn.setTextColor(res.getColor(R.color.gray));
                break;
            case 4:
                ViewUtils.visible(tipTitleTv, titleTv, contentTv, confirmBtn);
                ViewUtils.gone(chooseLayout);
                confirmBtn.setTextColor(res.getColor(R.color.blue_6bg));
                break;
            // Any other type leaves every view as the layout file defines it.
            default:
                break;
        }

        // When a listener is given, it must dismiss the dialog itself, since this handler does
        // not. With no listener, any button only dismisses.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                } else {
                    dialog.dismiss();
                }
            }
        });

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                } else {
                    dialog.dismiss();
                }
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                } else {
                    dialog.dismiss();
                }
            }
        });
    }

}

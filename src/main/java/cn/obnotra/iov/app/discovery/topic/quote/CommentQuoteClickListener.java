/*
 * Handles a tap on a quoted item in a comment by branching on the quote's outer type. A START_PK
 * quote asks for confirmation and then runs a PK from one of the user's cars, a VIEW quote opens
 * its url, and any other type shows the unsupported-function update dialog. The PK path runs
 * judgePkCar, which uses the car directly when the user has one and goes through showCarList when
 * there are several. It then runs startPk, which calls the server and posts the resulting
 * PK_RESULT quote as a CommentAddEvent on the global event bus. All methods are static, and the
 * only state they share is carDialog.
 */
package cn.obnotra.iov.app.discovery.topic.quote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.DialogListAdapter;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CommentAddEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QuotePkWithSourceTask;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class CommentQuoteClickListener {
    /**
     * The car choice dialog that showCarList is currently showing. It is static so the item click
     * callback can dismiss it, and each new showCarList call overwrites it.
     */
    static AlertDialog carDialog = null;


    /**
     * Returns silently when the quote or its type is null. jumpMode only matters for VIEW quotes.
     * The context is cast to Activity for unsupported types and to BaseActivity when the user is
     * sent to add a car, so it should be one of those.
     */
    public static void onCommentQuoteClick(final Context context, String jumpMode, final CommentQuoteData quoteData) {
        if (quoteData == null || quoteData.type == null) {
            return;
        }

        if (CommentQuoteData.START_PK.equals(quoteData.type)) {
            DialogUtils.showAlertDialogChoose(context, "提示", "如果和他PK，将自动发表PK结果,\n是否现在进行PK?", "PK", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Either button dismisses the dialog, and only the positive PK button goes on
                    // to choose a car.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        judgePkCar(context, quoteData);
                    }
                }
            });

        } else if (CommentQuoteData.VIEW.equals(quoteData.type)) {
            // A null or empty jumpMode falls back to normal mode. A non-empty value other than the
            // two listed cases opens nothing.
            if (MyTextUtils.isNotEmpty((jumpMode))) {
                switch (jumpMode) {
                    case "jump_mode_normal":
                        PeldenoDataUtils.openUrl(context, quoteData.data.url, "jump_mode_normal");
                        break;
                    case "jump_mode_quote_preview":
                        PeldenoDataUtils.openUrl(context, quoteData.data.url, "jump_mode_quote_preview");
                        break;
                }

            } else {
                PeldenoDataUtils.openUrl(context, quoteData.data.url, "jump_mode_normal");
            }

        } else {
            // Every other outer type lands here, including PK_SHARE, RANK and TOPIC. The cast
            // means the context must be an Activity.
            CheckAppUpdateService.showCheckUpdateDialogForUnsupportedFunction((Activity) context);
        }
    }


    /**
     * Builds one row per car in the same order as carInfoList, so the clicked position indexes
     * straight back into carInfoList. The row for the car the quote was made from
     * (quoteData.data.cid) is marked not clickable.
     */
    private static void showCarList(final Context activity, final List<CarInfo> carInfoList, final CommentQuoteData quoteData) {
        List<DialogListAdapter.Item> listData = new ArrayList<>();
        for (int i = 0; i < carInfoList.size(); i++) {
            DialogListAdapter.Item item = new DialogListAdapter.Item();
            item.imgSrcId = R.drawable.circle_share_car_pos_car_selector;
            item.des = carInfoList.get(i).getDisplayName();
            if (quoteData.data.cid.equals(carInfoList.get(i).carId)) {
                item.isNotClick = true;
            }
            listData.add(item);
        }
        carDialog = DialogUtils.showListItenChooseDiadog(activity, listData, new DialogListAdapter.CallBack() {
            @Override
            public void onItemClick(int posion, DialogListAdapter.Item item) {
                // Tapping the quote's own car shows a toast and leaves the dialog open. Any other
                // row closes the dialog before the device check.
                if (item.isNotClick) {
                    ToastUtils.show(activity, "不能和自己进行pk");
                } else {
                    if (carDialog != null) {
                        carDialog.dismiss();
                    }

                    CarInfo carInfo = carInfoList.get(posion);
                    // A car with no bound device gets the no-device prompt instead of a PK.
                    if (!carInfo.isCarDeviceBound()) {
                        CarPromptUtils.showNoCarDeviceDialog(activity, carInfo.carId);
                    } else {
                        startPk(carInfoList.get(posion).carId, activity, quoteData);
                    }
                }

            }
        });

    }

    /**
     * Reads the current user's cars and branches on the count. A null list shows an error, zero
     * cars offers to add one, one car is checked and used directly, and two or more go to
     * showCarList. For example, a user with three cars sees a three-row list in which the quoted
     * car's row cannot be chosen.
     */
    private static void judgePkCar(final Context activity, CommentQuoteData quoteData) {
        final AppHelper appHelper = AppHelper.getInstance();
        List<CarInfo> list = appHelper.getCarData().getMyCarList(appHelper.getUserId());

        if (list == null) {
            DialogUtils.showOkAlertDialog(activity, "车辆信息有误");
        } else {
            switch (list.size()) {
                case 0:
                    DialogUtils.showAlertDialogChoose(activity, "提示", "你还没有属于自己的车，不能进行PK。", "添加车", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                // Casts the context to BaseActivity to pass its page info, so this
                                // branch needs a BaseActivity.
                                ActivityNav.car().startAddCar(activity, ((BaseActivity) activity).getPageInfo());
                                dialog.dismiss();

                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
                    break;
                // With one car, the checks run in this order: null car, unbound device, then same
                // car as the quote. Each failed check ends with a dialog instead of a PK.
                case 1:
                    final CarInfo carInfo = list.get(0);
                    if (carInfo == null) {
                        DialogUtils.showOkAlertDialog(activity, "车辆信息有误");
                        break;
                    }

                    if (!carInfo.isCarDeviceBound()) {
                        CarPromptUtils.showNoCarDeviceDialog(activity, carInfo.carId);
                        break;
                    }

                    if (quoteData.data.cid.equals(carInfo.carId)) {
                        DialogUtils.showOkAlertDialog(activity, "不能和自己进行pk");
                    } else {
                        startPk(carInfo.carId, activity, quoteData);
                    }
                    break;
                default:
                    showCarList(activity, list, quoteData);
                    break;
            }
        }
    }

    /**
     * Requests a PK between carId and the quote's PK batch while a BlockDialog covers the screen.
     * Each callback below dismisses the dialog first.
     */
    private static void startPk(String carId, final Context activity, final CommentQuoteData quoteData) {
        final BlockDialog blockDialog = new BlockDialog(activity);
        QuotePkWithSourceTask.Data data = new QuotePkWithSourceTask.Data();
        data.cid = carId;
        data.pkbatch = quoteData.data.pkbatch;
        blockDialog.show();
        DiscoveryWebService.getInstance().getPkWithSource(true, carId, data,
                new MyAppServerTaskCallback<QuotePkWithSourceTask.QueryParams, QuotePkWithSourceTask.BodyJO, QuotePkWithSourceTask.ResJO>() {
                    @Override
                    public void onSuccess(QuotePkWithSourceTask.QueryParams queryParams, QuotePkWithSourceTask.BodyJO bodyJO, QuotePkWithSourceTask.ResJO resJO) {
                        blockDialog.dismiss();
                        // With no result, the dialog just closes and nothing is posted.
                        if (resJO.result != null) {
                            // This local quoteData shadows the parameter. It relies on
                            // CommentQuoteData creating its data object, so data.url and data.type
                            // can be set directly.
                            CommentQuoteData quoteData = new CommentQuoteData();
                            quoteData.des = resJO.result.des;
                            quoteData.data.url = resJO.result.url;
                            quoteData.type = CommentQuoteData.VIEW;
                            quoteData.data.type = CommentQuoteData.PK_RESULT;
                            // Subscribers receive a new VIEW quote whose inner type is PK_RESULT,
                            // which carries out the prompt's promise to publish the PK result
                            // automatically.
                            EventBusManager.global().post(new CommentAddEvent(quoteData));

                        }

                    }

                    @Override
                    public void onFailure(QuotePkWithSourceTask.QueryParams queryParams, QuotePkWithSourceTask.BodyJO bodyJO, QuotePkWithSourceTask.ResJO resJO) {
                        blockDialog.dismiss();
                        ToastUtils.showFailure(activity, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        blockDialog.dismiss();
                        ToastUtils.showError(activity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Returns false once a BaseActivity reports that it is destroyed; any
                        // other kind of context always returns true.
                        return activity instanceof BaseActivity ? !((BaseActivity) activity).isDestroyedCompat() : true;
                    }
                });

    }

}

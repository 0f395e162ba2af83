/*
 * Drives joining a PK challenge from a chat post. takePartInPk looks up the user's cars and
 * branches on their number. With none, it offers to add a car. With one, it checks that car. With
 * more, it shows a picker in which the post's own car is flagged. processPk then checks that the
 * chosen car has a bound device and belongs to the post's group, offering to add it first. Once
 * both hold, startChallengePk builds the challenge from the stored PkInfo and sends it. One shared
 * instance keeps the last PkInfo and Context for this whole chain.
 */
package cn.obnotra.iov.app.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.DialogListAdapter;
import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddCircleMemberTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * PK挑战赛处理者
 */
public class PkRankHandler {

    /**
     * Single shared handler. getInstance replaces mContext on every call, so the dialogs and
     * callbacks below use whichever context asked last.
     */
    private static PkRankHandler sInstance;

    /**
     * Prompt and button texts, read from resources once when the shared instance is built.
     */
    private final String TIP_NOT_PK_WITH_ME = PeldenoApplication.getInstance().getString(R.string.can_not_pk_with_self);
    private final String TIP_WRONG_WITH_INFO = PeldenoApplication.getInstance().getString(R.string.car_info_error);
    private final String DIALOG_TIP = PeldenoApplication.getInstance().getString(R.string.tip);
    private final String TIP_CAR_NULL = PeldenoApplication.getInstance().getString(R.string.you_have_no_car_can_not_pk);
    private final String BUTTON_ADD_CAR = PeldenoApplication.getInstance().getString(R.string.add_car);
    private final String BUTTON_PK = PeldenoApplication.getInstance().getString(R.string.pk);
    private final String BUTTON_CANCEL = PeldenoApplication.getInstance().getString(R.string.cancle);
    private final String TIP_AUTO_ADD_CIRCLE = PeldenoApplication.getInstance().getString(R.string.make_the_car_join_the_circle_and_pk);

    private PkInfo mPkInfo;
    /**
     * Read by every dialog and network callback below. The add-car path casts it to BaseActivity.
     */
    private static Context mContext;
    AlertDialog carDialog;

    private PkRankHandler() {
    }

    /**
     * synchronized covers only the context swap and the first creation, not the flow that follows.
     */
    public static synchronized PkRankHandler getInstance(Context context) {
        mContext = context;
        if (sInstance == null) {
            sInstance = new PkRankHandler();
        }
        return sInstance;
    }

    /**
     * Stores pkInfo for the later steps, which may run from dialog or network callbacks. A new
     * call replaces it.
     */
    public void takePartInPk(PkInfo pkInfo) {
        mPkInfo = pkInfo;
        final String accountId = AppHelper.getInstance().getUserId();
        final List<CarInfo> carList = AppHelper.getInstance().getCarData()
                .getMyCarList(accountId);
        // Example: with two cars, the count reaches default and opens the picker. With none, it
        // offers the add-car dialog.
        switch (carList.size()) {
            // 没有爱车
            case 0:
                DialogUtils.showAlertDialogChoose(mContext, DIALOG_TIP, TIP_CAR_NULL, BUTTON_ADD_CAR, BUTTON_CANCEL,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The positive button opens the add-car screen. Either button
                                // dismisses the dialog.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityNav.car().startAddCar(mContext, ((BaseActivity) mContext).getPageInfo());
                                    dialog.dismiss();
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        });
                break;

            // 只有一辆车可以发起
            case 1:
                CarInfo carInfo = carList.get(0);
                // A null entry is reported as bad car info instead of being read for carId.
                if (carInfo == null) {
                    DialogUtils.showOkAlertDialog(mContext, TIP_WRONG_WITH_INFO);
                    break;
                }
                // 自己给自己的帖子发起PK
                if (mPkInfo.winnerCid.equals(carInfo.carId)) {
                    DialogUtils.showOkAlertDialog(mContext, TIP_NOT_PK_WITH_ME);
                    break;
                }
                processPk(carInfo, accountId);
                break;
            default:
                if (carList.size() > 1) {
                    showCarList(carList, accountId);
                }
                break;
        }
    }

    /**
     * Builds one row per car in the same order as carInfoList, so the clicked position indexes
     * straight back into that list.
     */
    private void showCarList(final List<CarInfo> carInfoList, final String accountId) {
        // 所有的爱车
        final List<DialogListAdapter.Item> data = new ArrayList<DialogListAdapter.Item>();
        for (int i = 0; i < carInfoList.size(); i++) {
            DialogListAdapter.Item item = new DialogListAdapter.Item();
            item.imgSrcId = R.drawable.circle_share_car_pos_car_selector;
            item.des = carInfoList.get(i).getDisplayName();
            // The post's own car stays in the list but is flagged. Tapping it shows a toast
            // instead of starting the PK.
            if (mPkInfo.winnerCid.equals(carInfoList.get(i).carId)) {
                item.isNotClick = true;
            }
            data.add(item);
        }

        // carDialog is kept so that a valid pick can close the list before the checks run. A
        // flagged pick leaves the list open.
        carDialog = DialogUtils.showListItenChooseDiadog(mContext, data, new DialogListAdapter.CallBack() {
            @Override
            public void onItemClick(int posion, DialogListAdapter.Item adpterItem) {
                if (adpterItem.isNotClick) {
                    ToastUtils.showFailure(mContext, TIP_NOT_PK_WITH_ME);
                } else {
                    if (carDialog != null) {
                        carDialog.dismiss();
                    }
                    processPk(carInfoList.get(posion), accountId);
                }
            }
        });
    }

    /**
     * Checks run in order: first a bound device, then the car's membership in the post's group.
     * Only when both pass is the challenge sent directly.
     */
    private void processPk(final CarInfo carInfo, final String accountId) {
        if (!carInfo.isCarDeviceBound()) {
            CarPromptUtils.showNoCarDeviceDialog(mContext, carInfo.carId);
        } else if (!AppHelper.getInstance().getGroupData()
                .isCarInGroup(accountId, carInfo.carId, mPkInfo.groupId)) {

            // Asks whether to add the car to the post's group. Only the positive button continues,
            // through addCircle.
            DialogUtils.showAlertDialogChoose(mContext, DIALOG_TIP, TIP_AUTO_ADD_CIRCLE, BUTTON_PK,
                    BUTTON_CANCEL, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                dialog.dismiss();
                                addCircle(carInfo, accountId);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
        } else {
            startChallengePk(carInfo, accountId);
        }
    }

    private void addCircle(final CarInfo carInfo, final String accountId) {
        // The request lists only this one car, with mtype fixed at 2.
        final ArrayList<RequestMembers> requestList = new ArrayList<RequestMembers>();
        RequestMembers reqItem = new RequestMembers();
        reqItem.mid = carInfo.carId;
        reqItem.mtype = 2;
        requestList.add(reqItem);

        // On success the PK is sent. On failure or error only a toast is shown, so the user has to
        // start again.
        GroupWebService.getInstance().addCircleMember(true, mPkInfo.groupId, requestList,
                new MyAppServerTaskCallback<AddCircleMemberTask.QueryParams, AddCircleMemberTask.BodyJO, AddCircleMemberTask.ResJO>() {
                    @Override
                    public void onSuccess(AddCircleMemberTask.QueryParams queryParams,
                                          AddCircleMemberTask.BodyJO bodyJO, AddCircleMemberTask.ResJO resJO) {
                        startChallengePk(carInfo, accountId);
                    }

                    @Override
                    public void onFailure(AddCircleMemberTask.QueryParams queryParams,
                                          AddCircleMemberTask.BodyJO bodyJO, AddCircleMemberTask.ResJO resJO) {
                        ToastUtils.showFailure(mContext, resJO);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showError(mContext);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Drops the response when the context is a BaseActivity that has already
                        // been destroyed. Any other context always accepts it.
                        if (mContext instanceof BaseActivity) {
                            return !((BaseActivity) mContext).isDestroyedCompat();
                        } else {
                            return true;
                        }
                    }
                });
    }

    private void startChallengePk(final CarInfo carInfo, final String accountId) {
        // The text names the chosen car and the post's winner car. The message goes from the
        // user's account to the group stored in mPkInfo.
        Message bean = mPkInfo.getMessage(accountId, mPkInfo.getSendText(carInfo.getDisplayName(), mPkInfo.winnerCarName), carInfo.carId);
        AppHelper.getInstance().getMessageController().sendMessage(accountId, bean);
    }
}

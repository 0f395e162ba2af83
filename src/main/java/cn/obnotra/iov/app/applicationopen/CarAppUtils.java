/*
 * Static helpers for a car's added apps: reading the current user's added apps from the local
 * database, checking whether one app id is among them, and opening an app after a chain of checks.
 * openCarApp first requires a bound car device for URLs whose embedded type needs one, then
 * rejects status 1, then compares the running release version part by part with the app's required
 * version before opening the URL. When the release is older it offers a chat, handled by
 * startChatToSec, which fetches the secretary account from the init-data service behind a blocking
 * dialog.
 */
package cn.obnotra.iov.app.applicationopen;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.database.DbHelperCarAppInfo;
import cn.obnotra.iov.app.service.AddSaPromptMessageService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.GetAppInitDataCallback;
import cn.obnotra.iov.app.webapi.task.GetAppInitDataTask;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class CarAppUtils {
    /**
     * Returns null for a blank cid, otherwise the database list for the current user and that car.
     */
    public static ArrayList<CarAppInfo> getAddedCarApps(String cid){
        ArrayList<CarAppInfo> apps = null;
        if(MyTextUtils.isBlank(cid)){
            return apps;
        }

        String my_user_id =  AppHelper.getInstance().getUserId();
        return DbHelperCarAppInfo.getCarAppList(my_user_id, cid);
    }


    /**
     * False for blank ids or a null or empty list; otherwise a linear scan needing an exact,
     * case-sensitive app_id match.
     */
    public static boolean isCarAppAdded(String cid, String app_id){
        if(((MyTextUtils.isBlank(cid)))
                || ((MyTextUtils.isBlank(app_id))))
        {
            return false;
        }


        ArrayList<CarAppInfo> apps = getAddedCarApps(cid);
        if(apps == null || apps.size() == 0){
            return false;
        }

        int apps_num = apps.size();
        for(int i=0; i < apps_num; i++){
            if(app_id.equals(apps.get(i).app_id)){
                    return true;
            }
        }

        return false;
    }

    public static void openCarApp(final Context context, CarAppInfo app, String cid){
        if(app == null
            ||(MyTextUtils.isBlank(app.app_id))
            || (MyTextUtils.isBlank(cid))){
            return;
        }
        // The device check runs before the status check, so an app that needs a device shows the
        // no-device dialog even when its status is 1.
        if(isNeedBoundAppUrl(app.app_url)){
            CarInfo car = AppHelper.getInstance().getCarData().getCarInfo(AppHelper.getInstance().getUserId(), cid);
            if(car == null || !car.isCarDeviceBound()){
                CarPromptUtils.showNoCarDeviceDialog(context, cid);
                return;
            }
        }

        if(1 == app.app_status){
            DialogUtils.showOkAlertDialog(context, context.getString(R.string.app_may_be_deleted));
            return;
        }

        // compare the release version with the app's required version, part by part
        boolean isSupport = true;
        String[] release_app_version_number = null;
        String release_version_name = AppHelper.getInstance().getReleaseVersionName();
        // A release version without a dot leaves the array null, which later counts as unsupported
        // whenever a three-part required version is given.
        if(release_version_name.contains(".")){
            release_app_version_number = release_version_name.split("\\.");
        }
        if(MyTextUtils.isNotBlank(app.app_req_version)){
            String[] app_version_number = app.app_req_version.split("\\.");
            // A required version not splitting into exactly three parts, such as "3.2", is
            // accepted without comparing.
            if(app_version_number == null || app_version_number.length != 3){
                isSupport = true;
            }else{
                if(release_app_version_number != null){
                    // Parts are compared as integers, left to right, up to the shorter array; the
                    // first differing part decides and all-equal counts as supported. Example:
                    // release "3.2.0" against required "3.10.1" gives 3 equal, then 2 below 10, so
                    // unsupported. Empty required parts are skipped, and a non-numeric part makes
                    // Integer.valueOf throw NumberFormatException, which nothing here catches.
                    for(int i=0; i < app_version_number.length && i < release_app_version_number.length; i++){
                        if(MyTextUtils.isEmpty(app_version_number[i])){
                            continue;
                        }
                        if(Integer.valueOf(release_app_version_number[i]) < Integer.valueOf(app_version_number[i])){
                            isSupport = false;
                            break;
                        }else if(Integer.valueOf(release_app_version_number[i]) > Integer.valueOf(app_version_number[i])){
                            break;
                        }else{
                            continue;
                        }
                    }
                }else{
                    isSupport = false;
                }
            }

        }
        if(!isSupport){
            // Only the button reported as BUTTON_NEGATIVE starts the chat; any other click just
            // dismisses the dialog.
            DialogUtils.showAlertDialogChoose(context, context.getString(R.string.tip), context.getString(R.string.app_not_supported_by_this_version), context.getString(R.string.cancel_tv), context.getString(R.string.chat_to_peldeno_public),new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if(which == DialogInterface.BUTTON_NEGATIVE){
                        startChatToSec(context);
                    }
                }
            });

            return;
        }

        // Reached only when every check above passed.
        PeldenoDataUtils.openUrl(context, app.app_url, "jump_mode_normal");
    }

    /**
     * Reads the ktrar_data query parameter as JSON and tests its type field; e.g.
     * ktrar_data={"type":"car_rank"} gives true. A missing type, invalid JSON or a URL whose query
     * cannot be read throws inside the try and yields false.
     */
    public static boolean isNeedBoundAppUrl(String url){
        if(MyTextUtils.isBlank(url)){
            return false;
        }

        boolean need_bound = false;
        try{
            Uri uri = Uri.parse(url);
            String data = uri.getQueryParameter("ktrar_data");
            if(MyTextUtils.isNotBlank(data)){
                JSONObject data_obj = new JSONObject(data);
                String type = data_obj.getString("type");
                if(MyTextUtils.isNotBlank(type) && isNeedBoundAppType(type)){
                    need_bound = true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return need_bound;
    }

    /**
     * Exact, case-sensitive match against five type names; anything else, including null, gives
     * false.
     */
    public static boolean isNeedBoundAppType(String type){
        if("car_state".equals(type)
                || "car_report".equals(type)
                || "car_share_location".equals(type)
                || "car_guide".equals(type)
                || "car_rank".equals(type)){
            return true;
        }
        return false;
    }

    /**
     * The context is cast to BaseActivity when the reply arrives, so callers must pass a
     * BaseActivity or acceptResp throws ClassCastException. The blocking dialog shown first is
     * dismissed in each of the three outcomes.
     */
    public static void startChatToSec(final Context mActivity) {
                final BlockDialog mBlockDialog = new BlockDialog(mActivity);
                mBlockDialog.show();
                CommonDataWebService.getInstance().getAppInitData(true, new GetAppInitDataCallback() {
                    @Override
                    public boolean acceptResp() {
                        return !((BaseActivity)mActivity).isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(GetAppInitDataTask.QueryParams queryParams, Void deserializedData, GetAppInitDataTask.ResJO result) {
                        super.onSuccess(queryParams, deserializedData, result);
                        mBlockDialog.dismiss();
                        // With no result or no secretary nothing further happens; the
                        // prompt-message service is started whenever a secretary is present, but
                        // the chat opens only when its gid is non-empty.
                        if(result.result != null){
                            if(result.result.secretary != null){
                                GetAppInitDataTask.ResJO.Secretary secretary = result.result.secretary;

                                AddSaPromptMessageService.actionDo(mActivity, AddSaPromptMessageService.MessageType.HELP);
                                if(MyTextUtils.isNotEmpty(secretary.gid)){
                                    ActivityNav.publicAccount().startPublicChatActivity(mActivity,secretary.id,secretary.gid,secretary.name,null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(GetAppInitDataTask.QueryParams queryParams, Void deserializedData, GetAppInitDataTask.ResJO result) {
                        super.onFailure(queryParams, deserializedData, result);
                        mBlockDialog.dismiss();
                        // The failure reply is passed on so the toast can use its contents.
                        ToastUtils.showFailure(mActivity, result);
                    }

                    @Override
                    public void onError(Throwable exception) {
                        super.onError(exception);
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }
                });

    }

}

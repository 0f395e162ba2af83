/*
 * Wraps the web service calls that add and delete saved navigation addresses, with a blocking
 * dialog around each request. Each call shows the dialog, sends the request through CarWebService,
 * and in every callback dismisses the dialog if the activity is not finishing. A success notifies
 * onCompleted; a server failure shows a failure toast and notifies onFailed; a thrown error only
 * shows an error toast. acceptResp turns false once a BaseActivity reports it is destroyed.
 */
package cn.obnotra.iov.app.navi;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddNaviAddrTask;
import cn.obnotra.iov.app.webapi.task.DelNaviAddrTask;

public class NaviUtils {

    /**
     * Values for the recommend argument of addNaviAddr.
     */
    public static final int NOT_RECOMMEND = 0;
    public static final int IS_RECOMMEND = 1;//推荐地点

    /**
     * Values for the type argument of addNaviAddr and delNaviAddr.
     */
    public static final int SET_TYPE_HOME = 0;//家
    public static final int SET_TYPE_COMP = 1;
    public static final int SET_TYPE_FAVOR = 2;


    public static void addNaviAddr(final Activity activity, int type ,int recommend,String cid,NaviAddrInfo addrInfo,OnOperateCompletedListener listener){
        // The dialog is created per call and captured by the callback below, which closes it on
        // every outcome.
        final BlockDialog mBlockDialog = new BlockDialog(activity);
        mBlockDialog.show();
        CarWebService.getInstance().addNaviAddr(true, type,recommend,cid ,addrInfo, new MyAppServerTaskCallback<AddNaviAddrTask.QueryParams,AddNaviAddrTask.BodyJO,AppServerResJO>(){
            @Override
            public void onSuccess(AddNaviAddrTask.QueryParams queryParams, AddNaviAddrTask.BodyJO bodyJO, AppServerResJO resJO) {
                // Skips dismissing when the activity is already finishing, since its window is
                // going away.
                if (activity != null && !activity.isFinishing() && mBlockDialog != null) {
                    mBlockDialog.dismiss();
                }
                if(listener != null){
                    listener.onCompleted();
                }
            }

            @Override
            public void onFailure(AddNaviAddrTask.QueryParams queryParams, AddNaviAddrTask.BodyJO bodyJO, AppServerResJO resJO) {
                if (activity != null && !activity.isFinishing() && mBlockDialog != null) {
                    mBlockDialog.dismiss();
                }
                // The toast is built from the server's response object before the listener hears
                // onFailed.
                ToastUtils.showFailure(activity,resJO);
                if(listener != null){
                    listener.onFailed();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (activity != null && !activity.isFinishing() && mBlockDialog != null) {
                    mBlockDialog.dismiss();
                }
                // Here the listener gets neither onCompleted nor onFailed, so a caller that waits
                // on it is not told the request ended.
                ToastUtils.showError(activity);
            }

            @Override
            public boolean acceptResp() {
                // Callers that are not a BaseActivity always accept the response; a BaseActivity
                // rejects it once isDestroyedCompat is true.
                return activity instanceof BaseActivity ? !((BaseActivity) activity).isDestroyedCompat() : true;
            }
        });

    }

    /**
     * 删导航地址
     */
    public static void delNaviAddr(final Activity activity, long id, int type,String cid,OnOperateCompletedListener listener){
        // Same dialog and callback flow as addNaviAddr, but it identifies the saved address by id
        // instead of sending address details.
        final BlockDialog mBlockDialog = new BlockDialog(activity);
        mBlockDialog.show();
        CarWebService.getInstance().delNaviAddr(true, id,type,cid ,  new MyAppServerTaskCallback<DelNaviAddrTask.QueryParams, DelNaviAddrTask.BodyJO, AppServerResJO>(){
            @Override
            public void onSuccess(DelNaviAddrTask.QueryParams queryParams, DelNaviAddrTask.BodyJO bodyJO, AppServerResJO resJO) {
                if (activity != null && !activity.isFinishing() && mBlockDialog != null) {
                    mBlockDialog.dismiss();
                }
                if(listener != null){
                    listener.onCompleted();
                }
            }

            @Override
            public void onFailure(DelNaviAddrTask.QueryParams queryParams, DelNaviAddrTask.BodyJO bodyJO, AppServerResJO resJO) {
                if (activity != null && !activity.isFinishing() && mBlockDialog != null) {
                    mBlockDialog.dismiss();
                }
                ToastUtils.showFailure(activity,resJO);
                if(listener != null){
                    listener.onFailed();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (activity != null && !activity.isFinishing() && mBlockDialog != null) {
                    mBlockDialog.dismiss();
                }
                // As in addNaviAddr, an error only toasts and does not reach the listener.
                ToastUtils.showError(activity);
            }

            @Override
            public boolean acceptResp() {
                return activity instanceof BaseActivity ? !((BaseActivity) activity).isDestroyedCompat() : true;
            }
        });

    }
    /**
     * Result hooks for add and delete; listener may be null, and neither method is called from
     * onError.
     */
    public interface OnOperateCompletedListener{
        public void onCompleted();
        public void onFailed();
    }
}

package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.json.JsonGetTaskCallback;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.bean.PeldenoCarActionData;

import com.cylemex.android.imageloader.ImageLoaderHelper;

/**
 * 获取出游安全有关的数据，Kartor活动
 */
public class GetPeldenoCarActionDataCallback implements JsonGetTaskCallback<Void, PeldenoCarActionData> {

    public GetPeldenoCarActionDataCallback() {
    }

    /**
     * Like the emotion callback, a null response is ignored here before the new thread starts.
     */
    public void onSuccess(Void queryParams, Void bodyData, final PeldenoCarActionData peldenoCarActionData) {
        if (peldenoCarActionData == null) {
            return;
        }
        // 在后台线程中保存数据并预加载活动图片
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferencesUtils.savePeldenoCarActionData(AppHelper.getInstance().getContext(), peldenoCarActionData);
                // Images are fetched one after another on this thread, only after saving; a null
                // events list is skipped.
                if (peldenoCarActionData.events == null) {
                    return;
                }
                for (PeldenoCarActionData.CarActionItem carActionItem : peldenoCarActionData.events) {
                    ImageLoaderHelper.loadServerImage(carActionItem.url, null);
                }
            }
        });
        thread.start();
    }

    public void onFailure(Void queryParams, Void bodyData, PeldenoCarActionData peldenoCarActionData) {
    }

    public void onError(Throwable error) {
    }

    public void onCancelled() {
    }

    @Override
    public boolean acceptResp() {
        return true;
    }
}

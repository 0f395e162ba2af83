/*
 * Saves the emotion display data from the response into shared preferences on a new background
 * thread, so the calling thread does not wait for the write. Failure, error and cancel do nothing,
 * and every response is accepted.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.json.JsonGetTaskCallback;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;

/**
 * 获取出游异常状态显示的文字和图片
 */
public class GetPeldenoEmotionDataCallback implements JsonGetTaskCallback<Void, PeldenoEmotionData> {

    public GetPeldenoEmotionDataCallback() {
    }

    public void onSuccess(Void queryParams, Void bodyData, final PeldenoEmotionData resJson) {
        // A null response starts no thread, so earlier saved data is not overwritten.
        if (null != resJson) {
            // Each successful response gets its own new thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    SharedPreferencesUtils.savePeldenoEmotionData(AppHelper.getInstance().getContext(), resJson);
                }
            });
            thread.start();
        }
    }

    public void onFailure(Void queryParams, Void bodyData, PeldenoEmotionData peldenoEmotionData) {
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

/*
 * Loads the speech recognition scene configuration with a GET to
 * CommonDataServerUrl.SPEECH_RECOGNITION_SCENE_CONFIG, with no query parameters. The class acts as
 * its own response post-processor. When the decoded result exists, process stores the gmcontent
 * text, the scene tip list and the scene list in shared preferences through the application
 * instance. It then returns the response unchanged.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.messages.voice.VoiceCarChatController;
import cn.obnotra.iov.app.messages.voice.msc.result.Scenes;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.List;

public class GetSpeechRecognitionSceneConfigTask extends AppServerRequest<Void, Void, GetSpeechRecognitionSceneConfigTask.ResJO>
        implements ResponsePostProcessor<Void, Void, GetSpeechRecognitionSceneConfigTask.ResJO> {


    public GetSpeechRecognitionSceneConfigTask(AppServerTaskCallback<Void, Void, ResJO> taskCallback) {

        super(Method.GET, CommonDataServerUrl.SPEECH_RECOGNITION_SCENE_CONFIG, true,
                ResJO.class,taskCallback);
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    @Override
    public ResJO process(EnhancedRequest<Void, Void, ResJO> request, ResJO resJO) throws Throwable {
        // Only result is tested here. When it is null, none of the three values is written and any
        // values stored earlier stay as they were.
        if(resJO.result != null ){
            SharedPreferencesUtils.setCarChatVoiceGMContent(PeldenoApplication.getInstance(),resJO.result.gmcontent);
            SharedPreferencesUtils.saveCarChatVoiceTip(PeldenoApplication.getInstance(),resJO.result.scenetips);
            SharedPreferencesUtils.saveCarChatVoiceScene(PeldenoApplication.getInstance(),resJO.result.scene);
        }
        return resJO;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;
        /**
         * Result is private, so code outside this top-level class cannot read these fields, but
         * process can, since it sits in the same top-level class.
         */
        private class Result {
            public String gmcontent;
            public List<VoiceCarChatController.TipText> scenetips;
            public List<Scenes> scene;
        }
    }
}

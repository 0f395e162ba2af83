/*
 * Declares a POST request to UserAppServerUrl.SET_DISTURB_MODE whose body is a plain map rather
 * than a fixed class. BodyJOBuilder fills that map: disturb, sound and vibrate each store their
 * value under one fixed key, so the body holds only the modes the caller actually set. The caller
 * passes getBodyJO() to the constructor along with the uid/sid query and a callback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SetDisturbModeTask
        extends AppServerRequest<SetDisturbModeTask.QueryParams, Map<String, Object>, AppServerResJO> {

    /**
     * Map keys written by the builder. Keeping them as constants gives all three setters and the
     * body one shared spelling.
     */
    private static final String DONT_DISTURB_MODE = "dont_disturb_mode";
    private static final String SOUND_MODE = "sound_mode";
    private static final String VIBRATION_MODE = "vibration_mode";

    public static class BodyJOBuilder implements Serializable {

        /**
         * Starts empty; a key is present only after its setter has run.
         */
        private final Map<String, Object> mBodyJO = new HashMap<>();

        public static BodyJOBuilder create() {
            return new BodyJOBuilder();
        }

        /**
         * Returns the builder's own map, not a copy, so later setter calls still change a body
         * that was already handed out.
         */
        public Map<String, Object> getBodyJO() {
            return mBodyJO;
        }

        /**
         * Set disturb mode.
         * @param value the mode value.
         * @return BodyJOBuilder object.
         */
        public BodyJOBuilder disturb(String value) {
            // Calling disturb twice replaces the earlier value, since the map holds one value per
            // key; sound and vibrate behave the same way.
            mBodyJO.put(DONT_DISTURB_MODE, value);
            return this;
        }

        /**
         * Set sound mode.
         * @param value the mode value.
         * @return BodyJOBuilder object.
         */
        public BodyJOBuilder sound(String value) {
            mBodyJO.put(SOUND_MODE, value);
            return this;
        }

        /**
         * Set vibrate mode.
         * @param value the mode value.
         * @return BodyJOBuilder object.
         */
        public BodyJOBuilder vibrate(String value) {
            mBodyJO.put(VIBRATION_MODE, value);
            return this;
        }
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public SetDisturbModeTask(QueryParams queryParams,
            Map<String, Object> reqBodyJO,
            AppServerTaskCallback<QueryParams, Map<String, Object>, AppServerResJO> taskCallback) {
        super(Method.POST, UserAppServerUrl.SET_DISTURB_MODE,
                queryParams, true, reqBodyJO,
                AppServerResJO.class, taskCallback);
    }
}

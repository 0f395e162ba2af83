/*
 * Sends a POST to the ACCESS_PELDENO user app-server URL with a body object and no query
 * parameters, and hands the parsed reply to the given callback. The reply reuses the response
 * shape of the login-by-validation task, so callers read the same fields they get after that
 * login.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.bean.DeviceInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.push.model.PushInfo;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

import java.util.HashMap;

public final class AccessPeldenoTask
		extends AppServerRequest<Void, AccessPeldenoTask.BodyJO, AccessPeldenoTask.ResJO> {

	public AccessPeldenoTask(BodyJO bodyObject, AppServerTaskCallback<Void, BodyJO, ResJO> callback) {
		super(AppServerRequest.Method.POST, UserAppServerUrl.ACCESS_PELDENO, true,
				bodyObject, ResJO.class, callback);
	}

	public static class ResJO extends LoginByValidationTask.ResJO {
	}

	public static class BodyJO {
		public String appid;
		public String hw_token;
		public String signature;
		public int ostype;
		public String token;
		public HashMap content;
		public int os;
		public DeviceInfo device_info;
		public String mobileid;
		public PushInfo push_info;
	}
}

/*
 * Runs app-server tasks through a singleton manager. For each call it fetches a cached instance of
 * the task class and asks it for the URL, the query params, whether a checksum is needed, and the
 * response type. It then builds a JSON response handler wired to the caller's callback and
 * dispatches a GET or POST through AppServerRequestHelper. The header params from the first
 * getInstance call go on every request. Task instances are made by reflection once per class name
 * and shared by all later calls. Errors during preparation go to HttpTaskUtils.handleTaskError and
 * yield a handle wrapping null.
 */
package cn.obnotra.iov.app.httpclient.appserver;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientTaskHandle;
import cn.obnotra.iov.app.httpclient.json.JsonResponseHandler;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.httpclient.task.HttpTaskUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于执行AppServerTask任务的管理类
 */
public final class AppServerTaskManager {
	
	private enum TaskType {
		GET, POST;
	}
	
	/**
	 * GET tasks carry no body, so bodyJO is passed as null.
	 */
	public <QP, RJO extends AppServerResJO> HttpTaskHandle executeGetTask(
            boolean isAsync,
	        Class<? extends AppServerTask<QP, RJO>> clazz,
            QP params,
	        AppServerGetTaskCallback<QP, RJO> callback) {
		
		return executeTask(TaskType.GET, isAsync, getTaskInstance(clazz), params, null, callback);
	}
	
	public <QP, BJO, RJO extends AppServerResJO> HttpTaskHandle executePostTask(
            boolean isAsync,
	        Class<? extends AppServerTask<QP, RJO>> clazz,
            QP queryParams,
            BJO bodyJO,
	        AppServerTaskCallback<QP, BJO, RJO> callback) {
		
		return executeTask(TaskType.POST, isAsync, getTaskInstance(clazz), queryParams, bodyJO, callback);
	}
	
	@SuppressWarnings({"unchecked", "rawtypes"})
    private HttpTaskHandle executeTask(TaskType taskType, boolean isAsync,
                                       AppServerTask task,
                                       Object queryParams, Object bodyJO,
                                       AppServerTaskCallback callback) {

		// getTaskInstance returns null when the class cannot be built. That null is rejected here,
		// outside the try, so the exception reaches the caller and not the callback.
		if (task == null) {
			throw new NullPointerException("task is null");
		}

		// The tag is made before the try so the error handler below can use it.
		String taskTag = HttpTaskUtils.genTaskTag(task);
		try {
			boolean isNeedChecksum = task.needChecksum();

            String url = task.getUrl();
			Map<String, String> urlGetParams = task.processQueryParams(queryParams);

			// The handler is built before dispatch. hasResponse() and the response class tell
			// JsonResponseHandler whether and into what type to parse the reply.
			AsyncHttpResponseHandler responseHandler = createResponseHandler(task.hasResponse(), 
					queryParams, bodyJO, callback, task.getResponseJOClass(), taskTag);

            switch (taskType) {
				case GET:
					return AppServerRequestHelper.get(isAsync, isNeedChecksum, url, urlGetParams, responseHandler,
                            taskTag, mHeaderParams);
				case POST:
					return AppServerRequestHelper.post(isAsync, isNeedChecksum, url, urlGetParams, bodyJO,
							responseHandler, taskTag, mHeaderParams);
				default:
					throw new IllegalArgumentException("无法处理的TaskType:" + taskType);
			}
		} catch (Throwable e) {
			// Catches failures from the task's own methods and from handler creation. Errors
			// inside the request helpers are already handled there.
			HttpTaskUtils.handleTaskError(taskTag, "task error:", e, callback);
		}
		return new AsyncHttpClientTaskHandle(null);
	}

	private <QP, BodyJO, RJO extends AppServerResJO> AsyncHttpResponseHandler createResponseHandler(boolean hasResp,
			QP queryParams, BodyJO bodyJO, AppServerTaskCallback<QP, BodyJO, RJO> callback,
			Class<RJO> responseJOClass, String taskTag) {

		AppServerResponseHandlerCallback<QP, BodyJO, RJO> callbackImpl = new
				AppServerResponseHandlerCallback<QP, BodyJO, RJO>(queryParams, bodyJO,
				callback, taskTag);
		
		return new JsonResponseHandler<>(hasResp, 
				responseJOClass, callbackImpl, taskTag);
	}
	
	// ----------------------------- 以下是工具方法 -------------------------------	
	
	/**
	 * HashMap用于缓存每个具体Task的实例
	 */
	private static HashMap<String, AppServerTask> HS_TASK_INSTANCES = new HashMap<>();

	/**
	 * Static and synchronized, so concurrent first calls for one class create a single instance,
	 * keyed by class name. It needs a public no-argument constructor. Reflection failures are
	 * printed and null is returned.
	 */
	private static synchronized <T extends AppServerTask> T getTaskInstance(Class<T> clazz) {
		try {
			AppServerTask task = HS_TASK_INSTANCES.get(clazz.getName());
			if (task == null) {
				task = clazz.getConstructor().newInstance();
				HS_TASK_INSTANCES.put(clazz.getName(), task);
			}
			return (T)task;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	// ===============================================================================================
	// 单例 和 构造函数

	private static volatile AppServerTaskManager sInstance;

    /**
     * Fixed for the manager's lifetime and passed unchanged to every GET and POST.
     */
    private final AppServerRequestHeaderParams mHeaderParams;

	/**
	 * Double-checked locking on a volatile field, so only the first call's argument is used. For
	 * example, a later call with different params still returns the manager built with the first
	 * ones.
	 */
	public static AppServerTaskManager getInstance(AppServerRequestHeaderParams appServerRequestHeaderParams) {
		if (sInstance == null) {
			synchronized (AppServerTaskManager.class) {
				if (sInstance == null) {
					sInstance = new AppServerTaskManager(appServerRequestHeaderParams);
				}
			}
		}
		return sInstance;
	}

    private AppServerTaskManager(AppServerRequestHeaderParams headerParams) {
        mHeaderParams = headerParams;
    }

}

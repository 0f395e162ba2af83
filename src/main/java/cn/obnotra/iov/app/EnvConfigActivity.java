/*
 * Lets the user pick the server environment. Each button stores its environment type in shared
 * preferences, resets the dynamic domain setup to defaults, starts a background fetch of domain
 * config and closes the screen. The fetch walks the configured list of domain URLs one by one
 * until a request succeeds.
 */
package cn.obnotra.iov.app;

import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.config.EnvType;
import cn.obnotra.iov.app.dynamicdomain.DynamicDomainManager;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.DynamicDomainGetTask;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.mitenix.peldeno3.R;

public class EnvConfigActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_env_config);
		bindHeaderView();
		// Must follow setContentView, because the click bindings look up the buttons in the
		// inflated layout.
		ButterKnife.inject(this);
		setHeaderTitle("环境切换");
		setLeftTitle();
	}

	@OnClick(R.id.config_dev)
	public void devClick() {
		complete(EnvType.DEV);
	}

	@OnClick(R.id.config_test_ip)
	public void testIPClick() {
		complete(EnvType.TEST_D_IP);
	}

	@OnClick(R.id.config_test_domain)
	public void testDomainClick() {
		complete(EnvType.TEST_D_DOMAIN);
	}

	@OnClick(R.id.config_pre_ip)
	public void preIPClick() {
		complete(EnvType.PRE_RELEASE);
	}

	@OnClick(R.id.config_pre_domain)
	public void preDomainClick() {
		complete(EnvType.PRE_RELEASE_DOMAIN);
	}

	@OnClick(R.id.config_release)
	public void releaseClick() {
		complete(EnvType.RELEASE);
	}

	/**
	 * Stores the string form of type before the domain reset and fetch. finish() runs right away
	 * and does not wait for the fetch, so the fetch outlives the screen. The fetch is given the
	 * application context rather than the activity.
	 */
	private void complete(EnvType type) {
		SharedPreferencesUtils.putEnvConfig(getApplicationContext(), type + "");
		DynamicDomainManager.configDynamicDefaultConfig();
		getDynamicDomainConfigWithChangeEnv(getApplicationContext(), 0);
		finish();
	}

	/**
	 * Tries the URL at currentIndex. On failure or error it recurses with the next index; on
	 * success it applies the result and stops. With two URLs that both fail, it tries index 0,
	 * then 1, then reaches 2, which is not below the size, so it ends without changing anything
	 * further.
	 */
	private static void getDynamicDomainConfigWithChangeEnv(final Context context, final int currentIndex) {
		if (currentIndex < CommonDataServerUrl.DYNAMICDOMAIN_URL.size()) {
			String url = CommonDataServerUrl.DYNAMICDOMAIN_URL.get(currentIndex);
			CommonDataWebService.getInstance().getDynamicDomainConfig(context, url, new MyAppServerTaskCallback<DynamicDomainGetTask.QueryParams, Void, DynamicDomainGetTask.ResJO>() {
				@Override
				public void onSuccess(DynamicDomainGetTask.QueryParams queryParams, Void resData, DynamicDomainGetTask.ResJO resJO) {
					//更新一次配置数据
					DynamicDomainGetTask.DynamicDomainConfigData.setUpConfigEnvChange(context, resJO.result);
				}

				@Override
				public void onFailure(DynamicDomainGetTask.QueryParams queryParams, Void resData, DynamicDomainGetTask.ResJO resJO) {
					getDynamicDomainConfigWithChangeEnv(context, currentIndex + 1);
				}

				@Override
				public void onError(Throwable error) {
					getDynamicDomainConfigWithChangeEnv(context, currentIndex + 1);
				}
			});
		}
	}
}

/*
 * Hosts the detail screen for one app id read from the launch intent. When the intent flags a car
 * id, a CarAppDetailFragment gets both the car and app ids; otherwise an AppDetailFragment gets
 * the app id alone. Either fragment reports picture taps back here through PhotoCallBack, which
 * opens the photo viewer. AppDetailFragment calls openApp to launch the app on the chosen car.
 */
package cn.obnotra.iov.app.applicationopen;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.applicationopen.model.PhotoCallBack;
import cn.obnotra.iov.app.publics.BasePhotoViewActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.util.List;

/**
 * 车载应用详情。
 */
public class CarAppDetailActivity extends BaseActivity implements PhotoCallBack {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set first so that header binding and injection can find their views.
		// initData must run before initView, which reads the intent fields.
		setContentView(R.layout.activity_application_detail);
		bindHeaderView();
		ButterKnife.inject(this);
		setLeftTitle();
		initData();
		initView();
	}

	@Override
	public String[] getStatsPageInfo() {
		// Returned as this screen's page info for statistics.
		return new String[] { "1220003" };
	}

	private boolean mIsHasCarId;
	private String mAppId;
	private String mCarId;
	private Fragment mCurrentFragment;

	private void initData() {
		Intent intent = getIntent();
		mAppId = IntentExtra.getAppId(intent);
		mCarId = IntentExtra.getCarId(intent);
		mIsHasCarId = IntentExtra.getIsHasCarId(intent);

	}

	private void initView() {
		if (mIsHasCarId) {
			CarAppDetailFragment fragment = CarAppDetailFragment.newInstance(
					mCarId, mAppId);
			fragment.setPhotoCallBack(this);
			mCurrentFragment = fragment;
		} else {
			AppDetailFragment fragment = AppDetailFragment.newInstance(mAppId);
			fragment.setPhotoCallBack(this);
			mCurrentFragment = fragment;
		}
		// replace removes any fragment already in R.id.container before adding this one.
		getFragmentManager().beginTransaction()
				.replace(R.id.container, mCurrentFragment).commit();
	}

	@Override
	public void onPhotoItemClick(List<String> pics, int position) {
		// Null or empty lists are ignored; position is passed unchanged as the viewer's starting
		// index.
		if (pics != null && !pics.isEmpty()) {
			BasePhotoViewActivity.PhotosData photosData = new BasePhotoViewActivity.PhotosData();
			photosData.currentItemIndex = position;
			photosData.filePath = pics.toArray(new String[pics.size()]);
			ActivityNav.publicAccount().startPhotoDetailActivity(mActivity,
					photosData, ((BaseActivity) mActivity).getPageInfo());
		}
	}

	/**
	 * Logs the open event for the app id, then hands the launch to CarAppUtils with the car id.
	 */
	public void openApp(String cid, CarAppInfo appInfo) {
		PeldenoStatsCommonAgent
				.onEvent(
						mActivity,
						"1220001003",
						mAppId);
		CarAppUtils.openCarApp(mActivity, appInfo, cid);
	}
}

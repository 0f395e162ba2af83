/*
 * View holder for the home and company shortcut row. bindData stores the entity, fills both
 * address labels, and shows or hides the two travel-time labels. The home label is resolved first.
 * setCompanyAddress runs after it, either directly or from the reverse-geocode callback, so the
 * company lookup waits for the home one. Tapping a container starts navigation when that address
 * has coordinates and a start point is available; otherwise it opens the screen for setting that
 * address.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PoiInfo;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.navi.NaviUtils;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.PoiSearchView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

public class VHForHomeAndComp extends RecyclerView.ViewHolder{
	@InjectView(R.id.home)
	TextView mHomeTv;
	@InjectView(R.id.company)
	TextView mCompTv;
	@InjectView(R.id.go_home_use_time)
	TextView mToHomeTime;
	@InjectView(R.id.go_company_use_time)
	TextView mToCompyTime;
	@InjectView(R.id.home_view)
	View mHomeView;
	@InjectView(R.id.comp_view)
	View mCompView;
	private Context mContext;
	private HomeAndCompEntity mEntity;
	/**
	 * Supplies the current start point. Navigation starts only when it returns a non-null point.
	 */
	private PoiSearchView.GetStartPointListener mStartPointListener;

	public VHForHomeAndComp (View view,Context context,PoiSearchView.GetStartPointListener mapGoPointListener) {
		super(view);
		mContext = context;
		mStartPointListener = mapGoPointListener;
		ButterKnife.inject(this, view);
	}
	
	/**
	 * Both containers share this listener. The view id picks the home or company address, the set
	 * type and the statistics event.
	 */
	private View.OnClickListener mListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			NaviAddrInfo addrInfo = null;
			int setType = -1;
			switch (view.getId()) {
			case R.id.home_view:
				addrInfo = mEntity.homeInfo;
				setType = NaviUtils.SET_TYPE_HOME;
				PeldenoStatsCommonAgent.onEvent(mContext, "1290002002");
				break;
			case R.id.comp_view:
				addrInfo = mEntity.compInfo;
				setType = NaviUtils.SET_TYPE_COMP;
				PeldenoStatsCommonAgent.onEvent(mContext, "1290002003");
				break;
			}
			// An address counts as set only when lat and lng are both nonzero. For example, lat
			// 31.2 with lng 0 goes to the set-address screen instead. If the address is set but
			// there is no listener or start point, the tap does nothing.
			if (addrInfo != null && addrInfo.lat != 0 && addrInfo.lng != 0) {		
				if(mStartPointListener != null && mStartPointListener.getStart() != null){
					PeldenoMapNavigation.startBaiduNavi((Activity)mContext, mStartPointListener.getStart(), new PeldenoMapLatLng(addrInfo.lat, addrInfo.lng));
				}
			}else {
				// mContext is cast to both Activity and BaseActivity, so the holder must be
				// created with a context that is both.
				ActivityNav.car().startNaviSetAddr((Activity)mContext, mEntity.mCid, setType, 
						((BaseActivity)mContext).getPageInfo());
			}
		}
	};
	
	
	/**
	 * A null entity leaves the earlier data in place. A travel time is shown only when it is not
	 * blank, so text made only of whitespace hides the label.
	 */
	public void bindData(HomeAndCompEntity entity) {
		if(entity != null) {
			mEntity = entity;
			setHomeAddress();
			if(MyTextUtils.isNotBlank(entity.toHomeTime)) {
				mToHomeTime.setText(entity.toHomeTime);
				ViewUtils.visible(mToHomeTime);
			}else {
				ViewUtils.gone(mToHomeTime);
			}
			if (MyTextUtils.isNotBlank(entity.toCompTime)) {
				mToCompyTime.setText(entity.toCompTime);
				ViewUtils.visible(mToCompyTime);
			}else {
				ViewUtils.gone(mToCompyTime);
			}
		}
		
	}

	/**
	 * The home label is resolved in this order: the stored address; then the go-setting prompt
	 * when both coordinates are 0; otherwise a reverse geocode. Each branch then calls
	 * setCompanyAddress. In the geocode branch that call waits for the result, or happens at once
	 * if the request is not started.
	 */
	private void setHomeAddress() {
		if(mEntity.homeInfo != null){
			mHomeView.setOnClickListener(mListener);
			if(MyTextUtils.isNotEmpty(mEntity.homeInfo.address)){
				mHomeTv.setText(mEntity.homeInfo.address);
				setCompanyAddress();
			}else {
				if (mEntity.homeInfo.lng == 0 && mEntity.homeInfo.lat == 0) {
					mHomeTv.setText(mContext.getString(R.string.go_setting));
					setCompanyAddress();
				}else {
					PeldenoSearch search = new PeldenoSearch();
					search.setOnReverseGeocodeListener(new ISearch.OnReverseGeocodeListener() {	
						@Override
						public void onReverseGeoCodeResult(ReverseGeoCodeResult result) {
							// The first POI name is used in preference to the formatted address. A
							// null result leaves the label unchanged but still moves on to the
							// company label.
							if (result != null) {
								if (result.getPoiList() != null && result.getPoiList().size() > 0) {
									PoiInfo info = result.getPoiList().get(0);
									mHomeTv.setText(info.getName());
								}else {
									mHomeTv.setText(result.getAddress());
								}
							}
							setCompanyAddress();
						}
					});
					// The stored coordinates are converted from WGS84 to Baidu coordinates before
					// the lookup.
					PeldenoMapLatLng latLng = PeldenoMapUtils.coordinateFromWgs84ToBaidu(new PeldenoMapLatLng(mEntity.homeInfo.lat, mEntity.homeInfo.lng));
					boolean isSearch = search.requestReverseGeocode(search.getReverseGeoCodeOption(latLng));
					// When the request is not started no callback will arrive, so the company
					// label is filled here instead.
					if (!isSearch) {
						setCompanyAddress();
					}
				}
			}
		} else {
			mHomeTv.setText(mContext.getString(R.string.go_setting));
			setCompanyAddress();
		}
	}

	/**
	 * Follows the same order as the home label. Nothing runs after it, so its geocode callback
	 * only sets the text.
	 */
	private void setCompanyAddress() {
		if (mEntity.compInfo != null) {
			mCompView.setOnClickListener(mListener);
			if(MyTextUtils.isNotEmpty(mEntity.compInfo.address)){
				mCompTv.setText(mEntity.compInfo.address);
			}else {
				if (mEntity.compInfo.lng == 0 && mEntity.compInfo.lat == 0) {
					mCompTv.setText(mContext.getString(R.string.go_setting));
				}else {
					PeldenoSearch search = new PeldenoSearch();
					search.setOnReverseGeocodeListener(new ISearch.OnReverseGeocodeListener() {	
						@Override
						public void onReverseGeoCodeResult(ReverseGeoCodeResult result) {
							if (result != null) {
								if (result.getPoiList() != null && result.getPoiList().size() > 0) {
									PoiInfo info = result.getPoiList().get(0);
									mCompTv.setText(info.getName());
								}else {
									mCompTv.setText(result.getAddress());
								}
							}
						}
					});
					PeldenoMapLatLng latLng = PeldenoMapUtils.coordinateFromWgs84ToBaidu(new PeldenoMapLatLng(mEntity.compInfo.lat, mEntity.compInfo.lng));
					search.requestReverseGeocode(search.getReverseGeoCodeOption(latLng));
				}
			}
		} else {
			mCompTv.setText(mContext.getString(R.string.go_setting));
		}
	}

}

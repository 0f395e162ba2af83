/*
 * Keeps a car's marker, a halo marker beneath it and a no-signal info window on the map in step
 * with the car's reported state. updateCarStateInfo turns a StateBean into a CarState and records
 * whether it differs from the previous one. updateCarState then moves both markers and picks their
 * images from that state; on a state change it also shows or hides the info window. While the
 * window shows a no-network or no-location state, a runnable on a Handler created with the
 * controller counts the outage duration up once a second, and hindCarStateView and pause stop it.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.home.team.data.CarState;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.mitenix.peldeno3.R;

/**
 * 地图上车的状态处理
 */
public class MapCarStateController {
	/**
	 * 车头像图层名称标记
	 */
	public  final  static String CAR_MARKER = "CAR_MARKER";

	//车的状态
	private CarState mCurrentStateType = CarState.NORMAL;
	private Activity mActivity ;
	private CarAppearanceImageLoader.LoadContext mLoadContext;
	private String mCid = "";
	private PeldenoMapManager mMapManager;

	/**
	 * 车头下方圆形图层
	 */
	private PeldenoMapMarker mCarCursorOverlayItem;
	/**
	 * Last position and heading passed to updateCarState, replayed by setNoSignalCarView.
	 */
	private PeldenoMapLatLng mCarGeoPoint;
	private float mLastPointHead;
	private Drawable carCursorMarker;
	private Drawable carCursorMarkerOffLine;
	private boolean mIsClickable ;
	private CarSecurityView mCarSecurityView;
	/**
	 * 车的状态是否发生变化
	 */
	private boolean hasStateChanged;
	private View mCarStatePopView = null;
	private TextView mCarStateDurationTime;
	private TextView mCarStateTv;//车当前的状态
	private MyRunnable mDurationTimeRunnable;
	private long mNoSignalTime;//无信号持续的时间
	/**
	 * True once the duration runnable has run, so setCarStatePopView does not post it again;
	 * cleared whenever the count is stopped.
	 */
	private boolean isHasSetDurationTime;
	private Handler durationHandler = new Handler();

	private PeldenoMapMarker mCarOverlayItem;
	private float mCarScale;

	/**
	 * hasStateChanged reflects only the latest call: setting the same state twice clears it, so
	 * updateCarState reacts to a change only once.
	 */
	public void setCurrentStateType(CarState type){
		if(mCurrentStateType!= type) {
			hasStateChanged  = true;
		}else{
			hasStateChanged = false;
		}
		mCurrentStateType = type;
	}
	public CarState getStateType(){
		return  mCurrentStateType;
	}

	public MapCarStateController(Activity activity , CarAppearanceImageLoader.LoadContext loadContext ,
					 String cid , PeldenoMapManager peldenoMap ,boolean isClickable, CarSecurityView carSecurity, float carScale ){
		mActivity = activity ;
		mLoadContext = loadContext;
		mCid = cid ;
		mMapManager = peldenoMap;
		mIsClickable = isClickable;
		mCarSecurityView = carSecurity;
		mCarScale = carScale;
		// initController reads mActivity, mIsClickable and mCarSecurityView, so it must run after
		// they are assigned.
		initController();
	}

	/**
	 * Both markers are created once here and reused; updateCarState only moves them and swaps
	 * their images.
	 */
	private void initController(){
		carCursorMarker=mActivity.getResources().getDrawable(R.drawable.car_cursor_ico);
		carCursorMarkerOffLine=mActivity.getResources().getDrawable(R.drawable.car_cursor_ico_off_line);
		mCarCursorOverlayItem = new PeldenoMapMarker();
		mCarCursorOverlayItem.setAnchorY(0.5f);
		mCarOverlayItem = new PeldenoMapMarker();
		mCarOverlayItem.setType("location_Point");
		mCarOverlayItem.setZIndex(2);
		mCarOverlayItem.setAnchorY(0.5f);

		// The pop view is inflated without a parent and kept for reuse each time the info window
		// is shown.
		mCarStatePopView = mActivity.getLayoutInflater().inflate(
				R.layout.car_state_no_signal_view, null);
		RelativeLayout loadingLayout = (RelativeLayout) mCarStatePopView.findViewById(R.id.loading_layout);
		mCarStateDurationTime = (TextView) mCarStatePopView.findViewById(R.id.duration_time);
		mCarStateTv = (TextView) mCarStatePopView.findViewById(R.id.state_tv);
		loadingLayout.setClickable(mIsClickable);
		// Tapping the pop view forwards to the CarSecurityView given at construction, if there is
		// one.
		loadingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mCarSecurityView!= null){
					mCarSecurityView.displaySecurityView();
				}
			}
		});

	}

	/**
	 * Ignition off (acc "0") takes priority over signal loss, and missing network takes priority
	 * over missing GPS. The StateBean defaults of -1 count as present, so a bean with only acc "1"
	 * yields NORMAL. The duration is updated only for the two signal-loss states and otherwise
	 * keeps its earlier value; a null bean changes nothing.
	 */
	public void updateCarStateInfo(StateBean bean){
		if (bean != null) {
			if ("0".equals(bean.acc)) {
				setCurrentStateType(CarState.NO_FIRE);
			} else{
				if (bean.gprs==0){
					setCurrentStateType(CarState.NO_GPRS);
					mNoSignalTime = bean.nogprsduration;
				}else if (bean.gpsvalid==0){
					setCurrentStateType(CarState.NO_GPS);
					mNoSignalTime = bean.invalidduration;
				}else{
					setCurrentStateType(CarState.NORMAL);
				}
			}
			Log.i("CarDynamicActivity", "type: " + mCurrentStateType + "\nhasStateChanged: "
					  + hasStateChanged + " mNoSignalTime: " + mNoSignalTime);
		}
	}

	/**
	 * Position and heading are stored even when geoPoint is null, but the map is only touched for
	 * a non-null point. While signal is lost the info window is re-placed at the new position on
	 * every call, and setCarState decides whether to show or hide it only when the state has just
	 * changed.
	 */
	public void updateCarState(PeldenoMapLatLng geoPoint , float head){
		mCarGeoPoint = geoPoint;
		mLastPointHead = head;
		if (geoPoint != null && mCarOverlayItem != null) {
			mCarOverlayItem.setLatLng(geoPoint);
			this.setCarMarker(head);
			mMapManager.updateOverlayItem(mCarOverlayItem);
			updateCarCursorOverlay(geoPoint);
			updatePopView(geoPoint);
			if(hasStateChanged){
				setCarState(geoPoint);
			}
		}
	}

	/**
	 * Sets the state directly, so hasStateChanged keeps its value from the last
	 * setCurrentStateType. The replay draws the unavailable car image and the offline halo, and
	 * the final call removes any info window and stops the count.
	 */
	public void setNoSignalCarView(){
		mCurrentStateType = CarState.NO_SIGNAL;
		updateCarState(mCarGeoPoint , mLastPointHead);
		hindCarStateView();
	}

	/***
	 * 车辆下方光圈图标
	 */
	private void updateCarCursorOverlay(PeldenoMapLatLng geoPoint) {
		mCarCursorOverlayItem.setLatLng(geoPoint);
		// Only NORMAL uses the regular halo; every other state, including NO_FIRE and NO_SIGNAL,
		// uses the offline one.
		if(mCurrentStateType == CarState.NORMAL){
			mCarCursorOverlayItem.setMarkerDrawable(carCursorMarker);
		}else{//如果车状态不正常
			mCarCursorOverlayItem.setMarkerDrawable(carCursorMarkerOffLine);
		}
		mMapManager.updateOverlayItem(mCarCursorOverlayItem);
	}

	/**
	 * Called only on a state change; NO_FIRE, NORMAL and NO_SIGNAL all remove the window.
	 */
	private void setCarState(PeldenoMapLatLng geoPoint){
		if (mCurrentStateType == CarState.NO_GPRS) {
			mCarStateTv.setText(PeldenoApplication.getInstance().getString(R.string.no_net));
			setCarStatePopView(geoPoint);

		} else if (mCurrentStateType == CarState.NO_GPS) {
			mCarStateTv.setText(PeldenoApplication.getInstance().getString(R.string.no_nlocation));
			setCarStatePopView(geoPoint);
		} else {
			hindCarStateView();
		}
	}

	/**
	 * Hides the window and stops the duration count; the flag reset lets the next
	 * setCarStatePopView start it again.
	 */
	private void hindCarStateView(){
		mMapManager.hideInfoWindow();
		if(mDurationTimeRunnable!= null){
			durationHandler.removeCallbacks(mDurationTimeRunnable);
		}
		isHasSetDurationTime = false;
	}

	private  void  setCarStatePopView(PeldenoMapLatLng geoPoint){
		if(mDurationTimeRunnable == null){
			mDurationTimeRunnable = new MyRunnable();
		}
		// The count restarts from the reported duration only on a state change, so repeated
		// updates in the same state keep counting on.
		if(hasStateChanged) {
			mDurationTimeRunnable.setTime(mNoSignalTime);
		}
		// Post only while the runnable is not already ticking; otherwise two copies would each add
		// a second per tick.
		if(!isHasSetDurationTime) {
			durationHandler.post(mDurationTimeRunnable);
		}
		mMapManager.hideInfoWindow();
		// The offset is 26 dp converted to pixels for this screen.
		mMapManager.showInfoWindow(mCarStatePopView, geoPoint, ViewUtils.dip2px(mActivity, 26));
	}




	/**
	 * 更新车状态提示面板
	 */
	private void updatePopView(PeldenoMapLatLng geoPoint) {
		// Keeps the window attached to the moving car between state changes; in other states it is
		// left as setCarState or hindCarStateView set it.
		if (geoPoint != null&&(mCurrentStateType == CarState.NO_GPRS|| mCurrentStateType == CarState.NO_GPS)) {
			mMapManager.hideInfoWindow();
			mMapManager.showInfoWindow(mCarStatePopView, geoPoint, ViewUtils.dip2px(mActivity, 26));
		}
	}




	/**
	 * 汽车标注图片下载处理
	 *
	 * @param head
	 *            车头方向
	 */
	private void setCarMarker(final float head) {
		// head is final so the listener rotates by the heading of this call even if it completes
		// later. When the loader returns null, a rotated default icon is set at once; the listener
		// sets the rotated loaded bitmap when it completes with one.
		if (mCurrentStateType == CarState.NORMAL) {
			Bitmap carBitmap = CarAppearanceImageLoader.getInstance().loadImage(mLoadContext, mCid,
							new CarAppearanceImageLoader.ServerLoadListener() {
								@Override
								public void onComplete(String carId, Bitmap bitmap) {
									if (bitmap != null) {
										Drawable drawable = ImageUtils.rotateImage(mActivity, bitmap, head, mCarScale);
										mCarOverlayItem.setMarkerDrawable(drawable);
									}
								}
							});

			if (carBitmap == null) {
				Drawable endCarMaker = ImageUtils.rotateImage(
								mActivity.getResources(), R.drawable.default_car_icon, head, mCarScale);
				mCarOverlayItem.setMarkerDrawable(endCarMaker);
			}
		} else {

			Bitmap carBitmapUnavailable = CarAppearanceImageLoader.getInstance().loadStatusImage(
							CarAppearanceImageLoader.ImageStatus.UNAVAILABLE, mLoadContext, mCid,
							new CarAppearanceImageLoader.ServerLoadListener() {
								@Override
								public void onComplete(String carId, Bitmap bitmap) {
									if (bitmap != null) {
										Drawable drawable;
										// This reads the state when the image arrives, not when it
										// was requested.
										if (mCurrentStateType == CarState.NO_FIRE) {
											drawable = ImageUtils.carOverLay(
															mActivity, bitmap,
															R.drawable.car_stop_ico, head, mCarScale);
										} else {
											drawable = ImageUtils.rotateImage(mActivity, bitmap, head, mCarScale);
										}
										mCarOverlayItem.setMarkerDrawable(drawable);
									}
								}
			});

			if (carBitmapUnavailable == null) {
				Drawable carMaker ;
				if (mCurrentStateType == CarState.NO_FIRE) {
					// NO_FIRE overlays the stop icon on the car; NO_GPRS, NO_GPS and NO_SIGNAL
					// show the rotated car only.
					carMaker = ImageUtils.carOverLay(   mActivity, R.drawable.default_car_icon, R.drawable.car_stop_ico, head, mCarScale);
				} else {
					carMaker = ImageUtils.rotateImage(mActivity.getResources(), R.drawable.default_car_icon, head, mCarScale);
				}
				mCarOverlayItem.setMarkerDrawable(carMaker);
			}

		}
	}
	/**
	 * Counts the outage duration: each run adds one second to mTime and reposts itself after 1000
	 * ms until its callbacks are removed. If set to 5, the first run shows "6s"; values above 999
	 * show as "999...s", and a negative start is shown as 0.
	 */
	class MyRunnable implements Runnable {
		private long mTime;
		public  void setTime(long time){
			mTime = time;
		}

		@Override
		public void run() {
			mTime++;
			if(mTime < 0){
				mTime =0;
			}
			isHasSetDurationTime = true;
			String timeStr = (mTime > 999 ? 999 + "...s" : mTime+"s");
			Log.i("CarDynamicActivity", "set time: " + mTime);
			mCarStateDurationTime.setText(timeStr);
			durationHandler.postDelayed(this, 1000);
		}

	}
	/**
	 * Stops the count; the next setCarStatePopView posts it again.
	 */
	public void pause(){
		if(mDurationTimeRunnable!= null) {
			durationHandler.removeCallbacks(mDurationTimeRunnable);
		}
		isHasSetDurationTime = false;
	}

	/**
	 * A value of 0 for gprs or gpsvalid marks that signal as lost, while the default -1 counts as
	 * present. The durations seed the counter, which shows them as seconds.
	 */
	public static final class StateBean {
		public String acc;
		public int gpsvalid = -1;
		public int gprs = -1;

		public int invalidduration;
		public int nogprsduration;
	}


	/**
	 * Receives taps on the no-signal pop view.
	 */
	public interface CarSecurityView{
		void displaySecurityView();
	}

}

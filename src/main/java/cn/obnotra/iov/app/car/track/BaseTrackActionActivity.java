/*
 * Shows one recorded driving event of a car as a marker on a map, with a pop-up holding its
 * description. onCreate sets the layout and injects views, then init reads resources and intent
 * extras (car id, time range, DriveAction), builds the map manager with marker-click and
 * map-status listeners, and draws the event marker when the action has a non-blank id. The
 * marker's title and bitmap arrive through a CarData callback, and the marker is added to the map
 * only there. Map lifecycle calls are forwarded in onResume, onStop and onDestroy; the manager is
 * nulled on destroy, and the listeners check for that.
 */
package cn.obnotra.iov.app.car.track;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.DriveAction;
import cn.mitenix.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

//继承了BaseActivity
public class BaseTrackActionActivity extends BaseActivity {

    //组件声明
    @InjectView(R.id.trace_statistics_ll)           //路线统计布局
            LinearLayout traceStatisticsLayout;             //trace_statistics_ll  路线统计布局、

    protected PeldenoMapManager mMapManager;     //Kartor地图管理器
    protected String mCid;                      //车辆标识
    protected long mStartTime;                  //开始时间
    protected long mEndTime;                    //结束时间
    /**
     * Loaded from R.array.TrackActionType; its length is the highest event code
     * drawDriveActionPoints accepts.
     */
    protected String[] actionTypes;             //行为类型

    protected Drawable myBeginIcon;             //myBeginIcon是一个Drawable类型的对象
    protected Drawable myEndIcon;               //myEndIcon是一个Drawable类型的对象
    protected Drawable myCarIcon;               //myCarIcon是一个Drawable类型的对象
    protected Bitmap myDefaultBitmap;           //myDefaultBitmap是一个Bitmap(位图)类型的对象

    /**
     * Set only in initData, when the intent's DriveAction has a non-blank id; init draws the
     * marker only then.
     */
    protected boolean isAction = false;         //是否为行为展示,初始值为false
    protected DriveAction mDriveAction;         //mDriveAction是一个DriveAction类型的对象

    /**
     * Created on first draw and reused afterwards, so the screen carries a single action marker.
     */
    protected PeldenoMapMarker mActionOverLay;   //行为标记
    /**
     * Type tag put on mActionOverLay; the click listener reacts only to markers carrying it.
     */
    private   String mActionOverLayType = "mActionOverLayType";

    @InjectView(R.id.map_info)                      //map_info布局
            View mapInfo;                                       //地图信息视图

    /**
     * Inflated in initMap; setPopView dereferences these, so it must not run before initMap.
     */
    protected TextView mAddressTv;              //弹出窗口的描述文本
    protected View     mPopView = null;
    
    @InjectView(R.id.begin_place_tv)                //起点
            TextView mBeginPlaceTv;
    @InjectView(R.id.begin_time_tv)                //起点时间
            TextView mBeginTimeTv;
    @InjectView(R.id.end_place_tv)                  //终点
            TextView mEndPlaceTv;
    @InjectView(R.id.end_time_tv)                   //终点时间
            TextView mEndTimeTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.track_real_time_activity);//设置主活动区域的布局(参数为track_real_time_activity.xml)
        bindHeaderView();                           //实例化头布局
        
        ButterKnife.inject(this);   //注入ButterKnife框架
        setLeftTitle();             //设置标题栏
        setPageInfoStatic();

        init();
    }

    /**
     * initData must come first: it sets isAction, mDriveAction and actionTypes, and drawing needs
     * those plus the manager from initMap.
     */
    protected void init() {
        initData();     //数据部分
        initMap();      //地图部分
        //先初始化数据，再初始化地图
        
        //如果此活动需要显示行为，就需要先绘制行为点、有行为的名字不为空
        if (isAction) {
            drawDriveActionPoints(mDriveAction);    //绘制行为点
            // The title is set only inside the CarData callback, so the pop-up opens here only if
            // it was already set when drawDriveActionPoints returned.
            if (mActionOverLay != null && MyTextUtils.isNotBlank(mActionOverLay.getTitle())) {
                setPopView(mActionOverLay, true);
            }
        }
    }

    protected void initData() {
        ViewUtils.gone(traceStatisticsLayout);//不显示路线统计布局
        actionTypes = mResources.getStringArray(R.array.TrackActionType);
        myDefaultBitmap = BitmapFactory.decodeResource(mResources,R.drawable.car_action_default);
        myBeginIcon = mResources.getDrawable(R.drawable.a_icon);
        myEndIcon = mResources.getDrawable(R.drawable.b_icon);
        myCarIcon = mResources.getDrawable(R.drawable.default_car_icon);
        
        
        mCid = IntentExtra.getCarId(getIntent());
        mStartTime = IntentExtra.getTraceStartTime(getIntent());
        mEndTime = IntentExtra.getTraceEndTime(getIntent());
        mDriveAction = IntentExtra.getDriveAction(getIntent());
        // An action with a null or blank id leaves isAction false and no marker is drawn.
        if (mDriveAction != null && MyTextUtils.isNotBlank(mDriveAction.id)) {
            isAction = true;
        }
    }

    protected void initMap() {
        //创建地图管理器
        mMapManager = PeldenoMapManager.create(getApplicationContext(),getFragmentManager(),R.id.mapFragment,false);
        
        //OnMarkerClickListener是地图标签点击监听器
        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(PeldenoMapMarker marker) {
                // Calling equals on the constant tolerates a null marker type; each click toggles
                // the pop-up against the state stored on the marker.
                if (marker != null && mActionOverLayType.equals(marker.getType())) {
                    setPopView(marker, !marker.isHasInfoWindowShowed());
                }
            }
        });
        //OnMapStatusChangeListener地图状态改变监听器
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // Status callbacks may still arrive after onDestroy nulled the manager, hence the
                // check.
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);//显示比例尺
                    mMapManager.showAccuracy(mapStatus.zoom);//按缩放级别显示精度
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Each finished gesture posts its own hide on the current thread's looper, so the
                // scale bar disappears 1000 ms after the latest change settles.
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mMapManager != null) {
                            mMapManager.showScaleControl(false);//不显示比例尺
                        }
                    }
                }, 1000);//一秒后隐藏比例尺
            }
        });

        // Inflated without a parent; the manager places it as the map's info window.
        mPopView = getLayoutInflater().inflate(R.layout.track_action_pop_view, null);
        mAddressTv = (TextView) mPopView.findViewById(R.id.pop_up_info_tv);
    }

    protected void drawDriveActionPoints(DriveAction item) {
        if (item != null) {
            // item.time is in seconds and is scaled to milliseconds, e.g. 1 becomes 1000.
            String time = TimeUtils.getHM(item.time * 1000L);
            
            //item.lng和item.lat是行为点的经纬度
            if (item.lng != 0 && item.lat != 0) {
                PeldenoMapLatLng point = new PeldenoMapLatLng(item.lat, item.lng);
                // Converts the WGS-84 coordinates to the Baidu map's system before the marker uses
                // them.
                PeldenoMapUtils.coordinateFromWgs84ToBaidu(point);//调用坐标系转换器

                if (mActionOverLay == null) {//如果这个行为标记还未初始化
                    mActionOverLay = new PeldenoMapMarker();
                    // A vertical anchor of 0.5 centres the icon on the point; z-index 2 places it
                    // above lower layers.
                    mActionOverLay.setAnchorY(0.5f);//锚点Y为一半
                    mActionOverLay.setZIndex(2);//层级为2
                    mActionOverLay.setType(mActionOverLayType);//行为标记类型
                }
                // The position is updated even when the event code is rejected below, but then the
                // marker is never added.
                mActionOverLay.setLatLng(point);//设置经纬度
                // Accepts codes 1 to actionTypes.length: with five labels, 0 and 6 are rejected
                // and 5 is accepted.
                if (item.event - 1 >= 0 && item.event <= actionTypes.length) {
                    CarData.getInstance(mActivity).getCarAction(item.event + "", time, new CarData.CarActionListener() {
                        @Override
                        public void getAction(String des, Bitmap bitmap) {
                            // The marker is added only when both description and bitmap arrive and
                            // the map has not been destroyed.
                            if (des != null && bitmap != null && mMapManager != null) {
                                mActionOverLay.setTitle(des);
                                mActionOverLay.setMarkerBitmap(bitmap);
                                mMapManager.addOverlayItem(mActionOverLay);
                            }
                        }
                    });
                }
            }
        }
    }
    
    /**
     * Sets the pop-up text, then shows or hides the window and records the state on the marker for
     * the next toggle.
     */
    protected void setPopView(PeldenoMapMarker item, boolean isShow) {
        if (item != null) {
            mAddressTv.setText(item.getTitle());
            if (isShow) {
                // The offset of -13 dp is converted to pixels for the current screen density.
                mMapManager.showInfoWindow(mPopView, item.getLatLng(), ViewUtils.dip2px(mActivity,-13f));
            } else {
                mMapManager.hideInfoWindow();
            }
            item.setHasInfoWindowShowed(isShow);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapManager != null) {
            mMapManager.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapManager != null) {
            mMapManager.onDestroy();
            // Nulling the manager makes the status listeners and any pending scale-bar hide skip
            // it.
            mMapManager = null;
        }
    }
}

/*
 * Shows a map screen that tracks the device's location and lets the user send it to a chat group
 * as a position message. onCreate reads the group id and type from the intent and builds the map.
 * Each location update stores the coordinates and fills mPlaceTv with the resolved address. The
 * header's send button records a statistics event chosen by group type, asks for confirmation,
 * then sends the text, address and coordinates and closes the screen. Lifecycle calls are
 * forwarded to the map manager, which is dropped in onDestroy.
 */
package cn.obnotra.iov.app.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;

public class DevicePositionActivity extends BaseActivity {


    @InjectView(R.id.pos_tv)
    TextView mPlaceTv;

    private String mGroupId;
    private String mGroupType;
    private PeldenoMapManager mMapManager;

    /**
     * -1 marks "no fix yet"; sending is refused while either coordinate is negative.
     */
    private double mLat = -1;
    private double mLng = -1;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.device_pos_map_activity);
        bindHeaderView();
        // Must run after setContentView, since it looks views up by id in the inflated layout.
        ButterKnife.inject(this);
        setLeftTitle();
        setPageInfoStatic();

        // This header title is the button bound to setSharelBtn.
        setRightTitle(getString(R.string.send));

        mGroupId = IntentExtra.getGroupId(getIntent());
        mGroupType = IntentExtra.getGroupType(getIntent());
        initMap();
    }

    private void initMap() {
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager());
        // Each device fix overwrites the stored coordinates and asks AddressLoader to show its
        // address in mPlaceTv.
        mMapManager.addDeviceLocationListener(new OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(PeldenoMapLatLng latLng) {
                mLat = latLng.lat;
                mLng = latLng.lng;
                AddressLoader.getInstance().displayAddress(mLat, mLng,
                        CoordinateType.BD09_LL, mPlaceTv);
            }
        });
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // Null-checked because onDestroy clears the manager while map callbacks may still
                // arrive.
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Hides the scale control 1000 ms after the map stops moving; the null check
                // covers the screen being destroyed during that wait.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mMapManager != null) {
                            mMapManager.showScaleControl(false);
                        }
                    }
                }, 1000);
            }
        });
    }

    @OnClick(R.id.header_right_title)
    public void setSharelBtn() {

        // Group types "1" and "6" each report their own statistics event; any other type, or none,
        // reports nothing.
        if (mGroupType != null) {
            switch (mGroupType) {
                case "1":
                    PeldenoStatsCommonAgent.onEvent(mActivity, "020301");
                    break;
                case "6":
                    PeldenoStatsCommonAgent.onEvent(mActivity, "100203");
                    break;
                default:
                    //nothing to do
                    break;
            }
        }

        // The cancel and confirm labels are passed in the opposite order from the member-delete
        // dialog, so the send branch below checks BUTTON_NEGATIVE.
        DialogUtils.showAlertDialogChoose(mActivity,
                getString(R.string.tip),
                getString(R.string.whether_share_position),
                getString(R.string.cancle),
                getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            AddressLoader.getInstance().displayAddress(mLat, mLng,
                                    CoordinateType.BD09_LL, mPlaceTv);
                            // The address sent is whatever text mPlaceTv holds at this moment.
                            address = mPlaceTv.getText().toString();
                            // An empty address or a negative coordinate means no usable fix yet,
                            // so the user is told to wait and the screen stays open.
                            if (TextUtils.isEmpty(address)
                                    || mLat < 0
                                    || mLng < 0) {
                                ToastUtils.show(mActivity,
                                        getString(R.string.access_location_information_wait));
                            } else {
                                Message myMessage = new OutgoingMessageFactory(
                                        getAppHelper().getUserId(), mGroupId,
                                        mGroupType)
                                        .createInstructPersonPosition(getString(R.string.i_am_in) + address, mLat, mLng, address);//发送包含本人定位的文字+地址+经纬度的报文
                                AppHelper.getInstance().getMessageController()
                                        .sendMessage(getAppHelper().getUserId(), myMessage);
                                // Closes the screen only after a message has been handed to the
                                // controller.
                                finish();
                            }
                        }
                    }
                });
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
        // Nulling the manager makes the pending map callbacks and the delayed runnable skip their
        // work.
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
    }
}

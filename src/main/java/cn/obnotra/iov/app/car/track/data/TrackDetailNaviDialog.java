/*
 * Bottom action sheet for one destination taken from NaviData. It shows the place name and a
 * reverse-geocoded address for the destination. It asks for a time-first driving route from the
 * device position and shows its distance when the reply comes. A tap on the navigation row starts
 * Baidu navigation and closes the sheet. The constructor calls init at once, so the entity must be
 * non-null when the dialog is built.
 */
package cn.obnotra.iov.app.car.track.data;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.model.DrivingRoutePlanOption;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.RoutePlanLine;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;

import java.text.DecimalFormat;

public class TrackDetailNaviDialog extends ActionSheetDialog implements View.OnClickListener {
    private NaviData mEntity;
    private Context mContext;
    /**
     * The pattern keeps one decimal, so 12.34 prints as "12.3".
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.0");

    public TrackDetailNaviDialog(Context context, NaviData entity) {
        super(context);
        mContext = context;
        mEntity = entity;
        // init runs after mContext and mEntity are assigned because it reads both.
        init();
    }

    private void init() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.track_detail_bottom_view, null);
        TextView bigAddress = (TextView) rootView.findViewById(R.id.big_address);
        TextView detailAddress = (TextView) rootView.findViewById(R.id.detail_address);
        final TextView distanceTv = (TextView) rootView.findViewById(R.id.distance);
        LinearLayout navi = (LinearLayout) rootView.findViewById(R.id.navi_layout);

        setContentView(rootView);

        //大地址
        bigAddress.setText(mEntity.address);
        //小地址
        AddressLoader.getInstance().displayAddress(mEntity.destinationLat, mEntity.destinationLng, CoordinateType.BD09_LL, detailAddress);
        //距离公里数
        PeldenoSearch search = new PeldenoSearch();
        search.setOnRoutePlanSearchListener(new ISearch.OnRoutePlanSearchListener() {
            @Override
            public void onRoutePlanSearch(RoutePlanLine route) {
                if (route != null) {
                    // The result arrives asynchronously. A null route leaves the distance text as
                    // inflated, and otherwise the distance is divided by 1000 and printed with the
                    // kilometre suffix.
                    distanceTv.setText(mDecimalFormat.format(route.distance / 1000) + "公里");
                }
            }
        });

        DrivingRoutePlanOption routePlanOption = new DrivingRoutePlanOption();
        routePlanOption.setFrom(new PeldenoMapLatLng(mEntity.deviceLat, mEntity.deviceLng));
        routePlanOption.setTo(new PeldenoMapLatLng(mEntity.destinationLat, mEntity.destinationLng));
        routePlanOption.setPolicy(DrivingRoutePlanOption.ROUTE_PLAN_POLICY_TIME_FIRST);

        // The listener is set before the request, so the reply always has a receiver.
        search.requestRoutePlan(routePlanOption);

        navi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The stats event is logged on every tap, even when navigation is then refused.
        PeldenoStatsCommonAgent.onEvent(mContext, "010201");//导航
        // A device latitude or longitude below 1 counts as no position fix. The toast shows, and
        // the sheet stays open.
        if (mEntity.deviceLat < 1 || mEntity.deviceLng < 1) {
            ToastUtils.showFailure(mContext, "定位失败，请稍后再试");
            return;
        }
        // The cast requires the Context given to the constructor to be an Activity, or this line
        // throws ClassCastException.
        PeldenoMapNavigation.startBaiduNavi((Activity) mContext, new PeldenoMapLatLng(mEntity.deviceLat, mEntity.deviceLng), new PeldenoMapLatLng(mEntity.destinationLat, mEntity.destinationLng));
        dismiss();
    }
}

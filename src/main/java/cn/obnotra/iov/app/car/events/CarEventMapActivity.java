/*
 * Reads the event's type, time, text, raw cnt and position from the launching intent in onCreate,
 * picks a header title from the type, then creates the map manager and draws the event once
 * through showEvent. showEvent either falls back to the current location when there is no usable
 * position, or places a marker and an info-window popup at the converted point. The map manager is
 * created before showEvent runs and gets the activity's resume, stop and destroy calls, after
 * which it is dropped.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

/**
 * Shows where a car event (break rule, collision, tow, security alarm) happened: a marker at the
 * event position with a popup of its time and content. Break-rule events also show the points and
 * the fine parsed from the event's cnt.
 */
public class CarEventMapActivity extends BaseActivity {

    /**
     * Chosen by whoever starts this screen; only BREAK_RULE changes what the popup shows, the rest
     * only change the title.
     */
    public enum EventType {
        BREAK_RULE, COLLISION, TOW, SECURITY
    }

    private PeldenoMapManager mMapManager;
    private EventType mEventType;
    /**
     * Event time in seconds since the epoch; showEvent multiplies it by 1000 before formatting.
     */
    private long mEventTime;
    private String mContent;
    /**
     * Raw break-rule payload, parsed only when the type is BREAK_RULE.
     */
    private String mCnt;
    private double mLat;
    private double mLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_event_map_activity);
        bindHeaderView();
        Intent intent = getIntent();
        mEventType = IntentExtra.getEventType(intent);
        mEventTime = IntentExtra.getEventTime(intent);
        mContent = IntentExtra.getEventContent(intent);
        mCnt = IntentExtra.getEventCnt(intent);
        mLat = IntentExtra.getPositionLat(intent);
        mLng = IntentExtra.getPositionLng(intent);
        setLeftTitle();
        setHeaderTitle(getTitleRes());
        setPageInfoStatic();
        // Must exist before showEvent, which uses it for both the marker and the no-position
        // fallback.
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(), false);
        showEvent();
    }

    /**
     * A missing type gets the generic map title; SECURITY and any value not listed fall to the
     * security title.
     */
    private int getTitleRes() {
        if (mEventType == null) {
            return R.string.car_event_map_title;
        }
        switch (mEventType) {
            case BREAK_RULE:
                return R.string.car_permission_name_at_violation;
            case COLLISION:
                return R.string.car_event_map_collision;
            case TOW:
                return R.string.car_event_map_tow;
            default:
                return R.string.car_event_map_security;
        }
    }

    private void showEvent() {
        // Like the break-rule map, any value at or below 1 counts as no fix.
        if (mLat <= 1 || mLng <= 1) {
            ToastUtils.show(mActivity, getString(R.string.car_event_map_no_position));
            mMapManager.setCenter(mMapManager.getCurrLocation());
            return;
        }
        // The position is taken as WGS84 and passed through coordinateFromWgs84ToBaidu before the
        // marker, the map centre and the popup use it.
        PeldenoMapLatLng latLng = new PeldenoMapLatLng(mLat, mLng);
        PeldenoMapUtils.coordinateFromWgs84ToBaidu(latLng);
        PeldenoMapMarker marker = new PeldenoMapMarker();
        marker.setLatLng(latLng);
        marker.setMarkerSrcId(R.drawable.car_event_car_icon);
        mMapManager.addOverlayItem(marker);
        mMapManager.setCenter(latLng);

        // The popup's time shows minutes only; for example an event time of 1500000000 s becomes
        // 1500000000000 ms before it is formatted as "yyyy/MM/dd HH:mm".
        View popView = getLayoutInflater().inflate(R.layout.car_event_map_pop_view, null);
        ((TextView) popView.findViewById(R.id.event_time)).setText(
                TimeUtils.getDate(mEventTime * 1000, "yyyy/MM/dd HH:mm"));
        TextView contentTv = (TextView) popView.findViewById(R.id.event_content);
        TextView addressTv = (TextView) popView.findViewById(R.id.event_address);
        TextView accountTv = (TextView) popView.findViewById(R.id.break_rule_account);
        TextView castTv = (TextView) popView.findViewById(R.id.break_rule_cast);
        contentTv.setText(mContent);
        // The divider and button row of the shared popup layout are hidden, so this popup only
        // displays.
        ViewUtils.gone(popView.findViewById(R.id.horizontal_line), popView.findViewById(R.id.pop_btn_ll));
        // Only a break-rule event is parsed; for other types breakRule stays null and the else
        // branch hides the break-rule rows.
        EventsMessageBody.ReceivedCntBreakRule breakRule = mEventType == EventType.BREAK_RULE
                ? EventsMessageBody.ReceivedCntBreakRule.parse(mCnt) : null;
        if (breakRule != null && breakRule.lists != null && !breakRule.lists.isEmpty()) {
            // Only the first violation in the list is shown, even when cnt holds several.
            EventsMessageBody.ReceivedCntBreakRule.ReceivedCntBreakRuleItem item = breakRule.lists.get(0);
            // The event's own content stays unless the violation's act text is non-empty.
            if (MyTextUtils.isNotEmpty(item.act)) {
                contentTv.setText(item.act);
            }
            addressTv.setText(item.area);
            accountTv.setText(item.fen);
            castTv.setText(item.money);
        } else {
            // A break-rule event whose cnt does not parse or has no items is shown like the other
            // types: time and content only.
            ViewUtils.gone(addressTv, accountTv, castTv);
        }
        // The window is anchored at the event point and shifted by -15 dp, converted to pixels for
        // this screen.
        mMapManager.showInfoWindow(popView, latLng, ViewUtils.dip2px(mActivity, -15));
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

    /**
     * The manager is nulled after onDestroy so the null checks in the other lifecycle methods skip
     * it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
    }
}

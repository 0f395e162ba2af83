/*
 * Shows one kind of car security event as a list. onCreate reads the car id, detection type,
 * header and description texts and three event payloads from the launching Intent, then creates
 * the adapter and attaches it to mListView. dealNoticeIllegalFireTowData picks the payload that
 * matches the detection type and turns each event into a CarSecurityStateBean tagged with an
 * adapter type constant. It passes that list and the type string to updateData. The adapter uses
 * the tag to choose the row layout and uses the type string for titles and click targets.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.mitenix.peldeno3.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CarSecurityStateActivity extends BaseDetectActivity {
    @InjectView(R.id.car_security_state_list)
    ListView mListView;

    /**
     * Payload for the fire and tow types; the crash and open-door types share
     * mNoticeCrashIllegalOpenDoorData, and the security type uses mNoticeSecurity. Any of the
     * three may be null.
     */
    private GetCarConditionTask.NoticeIllegalFireTowData mNoticeIllegalFireTowData;
    private CarSecurityStateListAdapter mListAdapter;
    private GetCarConditionTask.NoticeCrashIllegalOpenDoorData mNoticeCrashIllegalOpenDoorData;
    private GetCarConditionTask.NoticeSecurity mNoticeSecurity;
    /**
     * Selects the branch in dealNoticeIllegalFireTowData and is also handed to the adapter with
     * the rows.
     */
    private String mDetectionType;
    private String mCid;
    /**
     * Formats distances with at least one integer digit and exactly one decimal, e.g. 3.14 becomes
     * "3.1" and 0.06 becomes "0.1".
     */
    DecimalFormat df = new DecimalFormat("#0.0");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, since the injector looks up
        // car_security_state_list in it and fails if the view is absent.
        setContentView(R.layout.car_condition_security_activity);

        bindHeaderView();
        ButterKnife.inject(this);
        setLeftTitle();

        Intent intent = getIntent();

        mCid = IntentExtra.getCarId(intent);
        mDetectionType = IntentExtra.getDetectionType(intent);
        setHeaderTitle(IntentExtra.getDetectionTitle(intent));
        setDetectTitle(IntentExtra.getDetectionDes(intent));
        setPageInfoStatic();
        mNoticeIllegalFireTowData = IntentExtra.getNoticeIllegalFireTowData(intent);
        mNoticeCrashIllegalOpenDoorData = IntentExtra.getNoticeCrashIllegalOpenDoorData(intent);
        mNoticeSecurity = IntentExtra.getNoticeSecurity(intent);

        // The adapter is created before dealNoticeIllegalFireTowData runs, because every branch of
        // that method calls updateData on it; until then its list is null and it reports zero
        // rows.
        mListAdapter = new CarSecurityStateListAdapter(mActivity, mCid, intent);
        mListView.setAdapter(mListAdapter);

        dealNoticeIllegalFireTowData();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1240014"};
    }

    /**
     * A null or unrecognised detection type returns without calling updateData, leaving the list
     * empty. For a recognised type, a null payload or a null or empty events list still yields an
     * empty list, which replaces whatever the adapter held.
     */
    private void dealNoticeIllegalFireTowData() {
        if (mDetectionType == null) {
            return;
        }
        switch (mDetectionType) {
            // Fire and tow share one branch and one row type; the adapter later reads the type
            // string to choose fire or tow titles.
            case "notice_illegal_fire":
            case "notice_tow":
                List<CarSecurityStateBean> list = new ArrayList<CarSecurityStateBean>();

                if (mNoticeIllegalFireTowData != null) {
                    if (mNoticeIllegalFireTowData.events != null && mNoticeIllegalFireTowData.events.size() > 0) {
                        for (GetCarConditionTask.NoticeIllegalFireTowData.Item data : mNoticeIllegalFireTowData.events) {
                            CarSecurityStateBean bean = new CarSecurityStateBean();
                            bean.mCarSecurityStateType = CarSecurityStateListAdapter.ILLEGAL_IGNITION_TOW;
                            bean.correntTime = data.time;
                            bean.drivingTime = data.duration;
                            bean.lat = data.lat;
                            bean.lng = data.lng;
                            // Only this branch fills driving time and a formatted distance, the
                            // fields the ignition row shows.
                            bean.drivingDistance = df.format(data.distance);
                            list.add(bean);
                        }
                    }
                }
                mListAdapter.updateData(list, mDetectionType);
                break;

            // Crash and illegal open door both read mNoticeCrashIllegalOpenDoorData; only the type
            // tag differs, and it decides which screen a tap on the row's map opens.
            case "notice_crash":

                List<CarSecurityStateBean> listCarsh = new ArrayList<CarSecurityStateBean>();

                if (mNoticeCrashIllegalOpenDoorData != null) {
                    if (mNoticeCrashIllegalOpenDoorData.events != null && mNoticeCrashIllegalOpenDoorData.events.size() > 0) {
                        for (GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item data : mNoticeCrashIllegalOpenDoorData.events) {
                            CarSecurityStateBean bean = new CarSecurityStateBean();
                            bean.mCarSecurityStateType = CarSecurityStateListAdapter.CRASH_COLLISION;
                            bean.correntTime = data.time;
                            bean.lat = data.lat;
                            bean.lng = data.lng;
                            listCarsh.add(bean);
                        }
                    }
                }
                mListAdapter.updateData(listCarsh, mDetectionType);
                break;

            case "notice_illegal_open_door":

                List<CarSecurityStateBean> listCarshAndOpenDoor = new ArrayList<CarSecurityStateBean>();

                if (mNoticeCrashIllegalOpenDoorData != null) {
                    if (mNoticeCrashIllegalOpenDoorData.events != null && mNoticeCrashIllegalOpenDoorData.events.size() > 0) {
                        for (GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item data : mNoticeCrashIllegalOpenDoorData.events) {
                            CarSecurityStateBean bean = new CarSecurityStateBean();
                            bean.mCarSecurityStateType = CarSecurityStateListAdapter.ILLEGAL_OPEN_DOOR;
                            bean.correntTime = data.time;
                            bean.lat = data.lat;
                            bean.lng = data.lng;
                            listCarshAndOpenDoor.add(bean);
                        }
                    }
                }
                mListAdapter.updateData(listCarshAndOpenDoor, mDetectionType);
                break;

            case "notice_security":

                List<CarSecurityStateBean> listNoticeSecurity = new ArrayList<CarSecurityStateBean>();

                if (mNoticeSecurity != null) {
                    if (mNoticeSecurity.events != null && mNoticeSecurity.events.size() > 0) {
                        for (GetCarConditionTask.NoticeSecurity.Item data : mNoticeSecurity.events) {
                            CarSecurityStateBean bean = new CarSecurityStateBean();
                            bean.mCarSecurityStateType = CarSecurityStateListAdapter.ILLEGAL_DOOR_LIGHT_STATE;
                            bean.correntTime = data.time;
                            bean.lat = data.lat;
                            bean.lng = data.lng;
                            // Only security rows carry an event text, taken from des and shown as
                            // the row's event line.
                            bean.correntEvent = data.des;
                            listNoticeSecurity.add(bean);
                        }
                    }
                }
                mListAdapter.updateData(listNoticeSecurity, mDetectionType);
                break;

        }
    }
}

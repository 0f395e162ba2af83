/*
 * Shows a drive-mode panel of nearby place categories. Each tap becomes a NearInstructionEvent
 * posted on the global event bus, and every category tap first sends a statistics event whose id
 * depends on portrait or landscape orientation. The back label is chosen twice: first from the
 * poiKeywords argument set by newInstance, then again whenever a SwitchToDriveNearEvent arrives
 * while the fragment is registered. Registration happens in onResume and is dropped in onStop, so
 * events are handled only between those calls.
 */
package cn.obnotra.iov.app.drive;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.drive.data.NearInstructionEnum;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.NearInstructionEvent;
import cn.obnotra.iov.app.sys.eventbus.events.SwitchToDriveNearEvent;
import cn.obnotra.iov.app.sys.eventbus.util.EventBusUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

public class DriveNearFragment extends BaseFragment {
    /**
     * Bundle key for the poiKeywords argument, which is read back in onViewCreated.
     */
    public static final String INTENT_KEY_POI_KEYWORDS = "intent_key_poi_keywords";
    @InjectView(R.id.back_tv)
    TextView mBackTv;

    /**
     * Keeps poiKeywords, which may be null, in the arguments so it survives recreation of the
     * fragment.
     */
    public static DriveNearFragment newInstance(String poiKeywords) {
        DriveNearFragment driveNearFragment = new DriveNearFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_KEY_POI_KEYWORDS, poiKeywords);
        driveNearFragment.setArguments(bundle);
        return driveNearFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drive_mode_near, container, false);
        // Must run right after inflation so that mBackTv is set before onViewCreated uses it.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Assumes the fragment was built through newInstance; without arguments, getArguments
        // returns null and this line throws.
        String poiKeywords = bundle.getString(INTENT_KEY_POI_KEYWORDS);
        // Null or empty keywords give the plain back label; any other value, for example a search
        // word, gives the back-and-clear-marks label.
        if (TextUtils.isEmpty(poiKeywords)) {
            mBackTv.setText(getString(R.string.back));
        } else {
            mBackTv.setText(getString(R.string.back_and_clear_marks));
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        // Picks the page id by orientation. Each click id below starts with the page id for the
        // same orientation, e.g. 1200002 and 1200002002 in portrait.
        return !ViewUtils.isPortrait(mActivity) ? new String[]{"1200012"} : new String[]{"1200002"};
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard skips registering a second time when onResume runs again without onStop.
        // registerSticky also hands over the last sticky SwitchToDriveNearEvent, so the label
        // catches up on changes missed while stopped.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().registerSticky(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onResume, so no label update reaches a stopped fragment.
        EventBusManager.global().unregister(this);
    }

    /**
     * The bus calls this on the main thread, which is what allows it to change mBackTv directly.
     */
    public void onEventMainThread(SwitchToDriveNearEvent event) {
        Log.d(tag, "on event:" + EventBusUtils.getEventName(event));
        if (null != event) {
            String poiKeywords = event.getPoiKeywords();
            // Unlike onViewCreated, keywords equal to the back string itself also count as none
            // and give the plain label.
            if (TextUtils.isEmpty(poiKeywords) || getString(R.string.back).equals(poiKeywords)) {
                mBackTv.setText(getString(R.string.back));
            } else {
                mBackTv.setText(getString(R.string.back_and_clear_marks));
            }
        }
    }

    @OnClick(R.id.back_layout)
    void back() {
        // Back posts its instruction without any statistics event, unlike the category buttons.
        EventBusManager.global().post(new NearInstructionEvent(NearInstructionEnum.BACK));
    }

    @OnClick(R.id.gas_station_layout)
    void gasStation() {
        // Each category handler logs one statistics event, portrait or landscape id, before
        // posting its instruction.
        if (ViewUtils.isPortrait(mActivity)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200002002");
        } else {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200012002");
        }
        EventBusManager.global().post(new NearInstructionEvent(NearInstructionEnum.GAS_STATION));
    }

    @OnClick(R.id.parking_place_layout)
    void parkingPlace() {
        if (ViewUtils.isPortrait(mActivity)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200002003");
        } else {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200012003");
        }
        EventBusManager.global().post(new NearInstructionEvent(NearInstructionEnum.PARKING_PLACE));
    }

    @OnClick(R.id.delicious_food_layout)
    void deliciousFood() {
        if (ViewUtils.isPortrait(mActivity)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200002004");
        } else {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200012004");
        }
        EventBusManager.global().post(new NearInstructionEvent(NearInstructionEnum.DELICIOUS_FOOD));
    }

    @OnClick(R.id.hotel_layout)
    void hotel() {
        if (ViewUtils.isPortrait(mActivity)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200002005");
        } else {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200012005");
        }
        EventBusManager.global().post(new NearInstructionEvent(NearInstructionEnum.HOTEL));
    }

    @OnClick(R.id.bank_layout)
    void bank() {
        if (ViewUtils.isPortrait(mActivity)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200002006");
        } else {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200012006");
        }
        // Last category; its statistics ids end in 006, finishing the 002 to 006 series that
        // starts at gas station.
        EventBusManager.global().post(new NearInstructionEvent(NearInstructionEnum.BANK));
    }
}

/*
 * Gives AlreadyEventBaseActivity the 已保养 screen's title and time label, turns on its mileage
 * input, and fills the report body with the chosen repair time and the last-maintenance mileage.
 */
package cn.obnotra.iov.app.car.events;

import cn.obnotra.iov.app.webapi.task.UpdateDayReportNotifyTask;
import cn.mitenix.peldeno3.R;

// 已保养界面
public class AlreadyMaintainActivity extends AlreadyEventBaseActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.car_events_already_maintain_title);
    }

    @Override
    protected String getTimeLabel() {
        return getString(R.string.car_events_already_maintain_time);
    }

    /**
     * Returning true makes the base screen ask for mileage, which fillBody then reads from
     * mMileEt.
     */
    @Override
    protected boolean needMile() {
        return true;
    }

    @Override
    protected void fillBody(UpdateDayReportNotifyTask.BodyJO bodyJO) {
        bodyJO.repairtime = String.valueOf(mChooseTime);
        // The mileage is sent as typed, only trimmed, so an empty field sends an empty string.
        bodyJO.mlast = mMileEt.getText().toString().trim();
    }
}

/*
 * Gives AlreadyEventBaseActivity the 已换证 screen's title and time label, and writes the chosen time
 * into the report body's register field.
 */
package cn.obnotra.iov.app.car.events;

import cn.obnotra.iov.app.webapi.task.UpdateDayReportNotifyTask;
import cn.mitenix.peldeno3.R;

// 已换证界面
public class AlreadyLicenseActivity extends AlreadyEventBaseActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.car_events_already_license_title);
    }

    @Override
    protected String getTimeLabel() {
        return getString(R.string.car_events_already_license_time);
    }

    @Override
    protected void fillBody(UpdateDayReportNotifyTask.BodyJO bodyJO) {
        // The chosen time goes in as its decimal string. Mileage is not sent, because needMile is
        // not overridden here.
        bodyJO.register = String.valueOf(mChooseTime);
    }
}

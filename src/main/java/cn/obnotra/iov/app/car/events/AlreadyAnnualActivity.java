/*
 * Annual-inspection variant of the shared done-event screen: it supplies its title and date label,
 * and sends the chosen date, in seconds, as the nsthistime field of the update body.
 */
package cn.obnotra.iov.app.car.events;

import cn.obnotra.iov.app.webapi.task.UpdateDayReportNotifyTask;
import cn.mitenix.peldeno3.R;

// 已年检界面
public class AlreadyAnnualActivity extends AlreadyEventBaseActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.car_events_already_annual_title);
    }

    @Override
    protected String getTimeLabel() {
        return getString(R.string.car_events_already_annual_time);
    }

    @Override
    protected void fillBody(UpdateDayReportNotifyTask.BodyJO bodyJO) {
        bodyJO.nsthistime = String.valueOf(mChooseTime);
    }
}

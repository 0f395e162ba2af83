/*
 * Binds the setting screen's views to the activity's fields and wires up the notification switch.
 * inject looks up each view by id in the source, casts it to the field's type and stores it, and
 * attaches a checked-change listener that forwards to notificationChanged; reset nulls the same
 * five fields.
 */
package cn.obnotra.iov.app.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CarNewsNotificationSettingActivity$$ViewInjector {
    /**
     * findRequiredView fails when an id is missing from the source, and the quoted string names
     * the field in that error; each cast fails if the layout holds a different widget type under
     * that id.
     */
    public static void inject(final ButterKnife.Finder finder, final CarNewsNotificationSettingActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.setting_list_area, "field 'mSettingListArea'");
        target.mSettingListArea = view;
        view = finder.findRequiredView(source, R.id.setting_news_notification_switch_notification, "field \'mStrrionNotificationSwitch\' and method \'notificationChanged\'");
        target.mStrrionNotificationSwitch = (CheckBox) view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.notificationChanged(p0, p1);
            }

        });
        view = finder.findRequiredView(source, R.id.lv, "field 'mListView'");
        target.mListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.edit_car_data_layout, "field 'mEditCarDataLayout'");
        target.mEditCarDataLayout = (ScrollView) view;
        view = finder.findRequiredView(source, R.id.edit_car_main_layout, "field 'mEditCarMainLayout'");
        target.mEditCarMainLayout = (FrameLayout) view;
    }

    public static void reset(CarNewsNotificationSettingActivity target) {
        target.mSettingListArea = null;
        target.mStrrionNotificationSwitch = null;
        target.mListView = null;
        target.mEditCarDataLayout = null;
        target.mEditCarMainLayout = null;
    }
}

/*
 * Shows a fixed layout with the standard left title and static page info, with no data loading or
 * handlers.
 */
package cn.obnotra.iov.app.car;

import android.os.Bundle;

import cn.obnotra.iov.app.BaseActivity;
import cn.mitenix.peldeno3.R;

public class CarAnnualExaminationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_annual_examination);

        setLeftTitle();
        setPageInfoStatic();
    }
}

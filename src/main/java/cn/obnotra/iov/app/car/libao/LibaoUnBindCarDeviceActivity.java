/*
 * Shows the device-unbind layout with the shared header and left title set up, and holds no
 * further state or behaviour of its own.
 */
package cn.obnotra.iov.app.car.libao;

import android.os.Bundle;

import cn.obnotra.iov.app.BaseActivity;
import cn.mitenix.peldeno3.R;

public class LibaoUnBindCarDeviceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_libao_un_bind_car_device);
        bindHeaderView();
        setLeftTitle();

    }
}

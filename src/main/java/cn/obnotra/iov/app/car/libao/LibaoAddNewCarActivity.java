/*
 * Shows the add-car layout with the shared header and left title set up, and holds no other logic
 * or state.
 */
package cn.obnotra.iov.app.car.libao;

import android.os.Bundle;

import cn.obnotra.iov.app.BaseActivity;
import cn.mitenix.peldeno3.R;

public class LibaoAddNewCarActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_libao_add_car);
        bindHeaderView();
        setLeftTitle();
    }


}

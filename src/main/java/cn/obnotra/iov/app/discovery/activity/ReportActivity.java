/*
 * Shows the report layout with the shared header and a default left title, and binds views through
 * ButterKnife. It reads no extras and keeps no state.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.mitenix.peldeno3.R;

public class ReportActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_report);
        bindHeaderView();
        ButterKnife.inject(mActivity);
        setLeftTitle();
    }
}

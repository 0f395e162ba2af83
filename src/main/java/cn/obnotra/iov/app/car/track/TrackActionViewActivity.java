/*
 * Track action screen that hides mapInfo before the base activity's data setup runs.
 */
package cn.obnotra.iov.app.car.track;

import android.os.Bundle;

import cn.obnotra.iov.app.util.ViewUtils;

public class TrackActionViewActivity extends BaseTrackActionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        ViewUtils.gone(mapInfo);
        super.initData();
    }
}

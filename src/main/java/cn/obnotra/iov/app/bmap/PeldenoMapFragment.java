/*
 * Extends the SDK map fragment so that lifecycle calls can't crash the host: any Throwable from
 * onDestroyView is swallowed silently, while a NullPointerException from onResume or onDestroy is
 * logged and dropped, and other exceptions still propagate.
 */
package cn.obnotra.iov.app.bmap;

import cn.obnotra.iov.app.util.Log;

import com.baidu.mapapi.map.MapFragment;

public class PeldenoMapFragment extends MapFragment {

    @Override
    public void onDestroyView() {
        try {
            super.onDestroyView();
        } catch (Throwable exception) {

        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
        } catch (NullPointerException exception) {
            Log.e("PeldenoMapFragment", "PeldenoMapFragment onResume nullpoint error");
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
        } catch (NullPointerException exception) {
            Log.e("PeldenoMapFragment", "PeldenoMapFragment onDestroy nullpoint error");
        }
    }

}

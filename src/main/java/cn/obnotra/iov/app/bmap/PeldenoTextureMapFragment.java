/*
 * Guards the lifecycle callbacks of Baidu's TextureMapFragment so that failures in the superclass
 * do not propagate. onDestroyView silently ignores any Throwable, while onResume and onDestroy
 * catch only NullPointerException and log it.
 */
package cn.obnotra.iov.app.bmap;

import cn.obnotra.iov.app.util.Log;

import com.baidu.mapapi.map.TextureMapFragment;

public class PeldenoTextureMapFragment extends TextureMapFragment {

    @Override
    public void onDestroyView() {
        try {
            super.onDestroyView();
        }
        catch (Throwable e) {

        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
        }
        catch (NullPointerException e) {
            Log.e("PeldenoTextureMapFragment", "PeldenoTextureMapFragment onResume nullpoint error");
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
        }
        catch (NullPointerException e) {
            Log.e("PeldenoTextureMapFragment", "PeldenoTextureMapFragment onDestroy nullpoint error");
        }
    }
}

/*
 * Fragment lookup helpers that use the child fragment manager on SDK 17 and above. On older
 * releases android.app.Fragment has no getChildFragmentManager, so they fall back to the
 * fragment's own manager. The lookup tries the fragment's own manager first.
 */
package cn.obnotra.iov.app.util.ui;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;

import com.obnotra.android.os.OsUtils;

public final class MyFragmentUtils {

    @TargetApi(17)
    public static <T extends Fragment> T findChildFragmentById(Fragment fragment, int id) {
        Fragment f = fragment.getFragmentManager().findFragmentById(id);
        if (f == null) {
            if (OsUtils.isSdkVersionNoLessThan(17)) {
                f = fragment.getChildFragmentManager().findFragmentById(id);
            }
        }
        // Unchecked cast: a fragment of another type only fails, with ClassCastException, where
        // the caller assigns it.
        return (T) f;
    }

    @TargetApi(17)
    public static FragmentManager getChildFragmentManager(Fragment fragment) {
        FragmentManager fm = fragment.getFragmentManager();
        if (OsUtils.isSdkVersionNoLessThan(17)) {
            fm = fragment.getChildFragmentManager();
        }
        return fm;
    }

}

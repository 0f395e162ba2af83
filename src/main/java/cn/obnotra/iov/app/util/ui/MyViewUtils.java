/*
 * Generic wrapper over findViewById that casts to the caller's expected View type; a wrong type
 * fails with ClassCastException where the result is assigned.
 */
package cn.obnotra.iov.app.util.ui;

import android.view.View;

/**
 * Typed findViewById
 */
public final class MyViewUtils {

    private MyViewUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(View view, int id) {
        return (T) view.findViewById(id);
    }
}

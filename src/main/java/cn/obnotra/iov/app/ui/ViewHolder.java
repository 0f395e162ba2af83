/*
 * Per-view cache of child lookups: get keeps a SparseArray in the view's tag under a fixed id and
 * fills it from findViewById on first request.
 */
package cn.obnotra.iov.app.ui;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项子视图缓存：子视图查找一次后存于convertView的tag中
 */
public final class ViewHolder {

    private ViewHolder() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag(cn.mitenix.peldeno3.R.id.ui_view_holder_tag);
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(cn.mitenix.peldeno3.R.id.ui_view_holder_tag, viewHolder);
        }
        View childView = viewHolder.get(id);
        // A missing child caches null, so it is searched again on every call. The cast to T is
        // unchecked, so asking for the wrong type fails at the caller.
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}

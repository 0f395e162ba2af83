/*
 * Holds the items of a tag layout and leaves making each item's view to the subclass through
 * getView.
 */
package cn.obnotra.iov.app.discovery.topic.widget;

import android.view.View;

import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of a TagFlowLayout; getView makes the view of one item.
 */
public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        // Null becomes an empty list, so getCount is 0 rather than failing. A given list is kept
        // as is, so later changes to it show up in getCount and getItem.
        mTagDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, T t);
}

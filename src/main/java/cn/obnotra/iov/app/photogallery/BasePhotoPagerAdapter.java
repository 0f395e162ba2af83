/*
 * Tracks which fragment sits at which page by recording each object in instantiateItem and
 * dropping it in destroyItem, so getItemPosition answers from that map.
 */
package cn.obnotra.iov.app.photogallery;

import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Pager of photo fragments that knows each live fragment's position, so the host can tell
 * whether a fragment is the current page: getItemPosition(fragment) == pager.getCurrentItem().
 */
public abstract class BasePhotoPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Keyed by the fragment object and holding only pages that are currently instantiated.
     */
    private final Map<Object, Integer> mItemPositions = new HashMap<>();

    public BasePhotoPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        mItemPositions.put(item, position);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the superclass destroys it, so the map never keeps a destroyed fragment.
        mItemPositions.remove(object);
        super.destroyItem(container, position, object);
    }

    /**
     * Position of a live page's fragment, POSITION_NONE for any other object.
     */
    @Override
    public int getItemPosition(Object object) {
        Integer position = mItemPositions.get(object);
        // POSITION_NONE tells the pager the object is gone, so after notifyDataSetChanged an
        // untracked fragment is destroyed and rebuilt.
        return position == null ? POSITION_NONE : position;
    }
}

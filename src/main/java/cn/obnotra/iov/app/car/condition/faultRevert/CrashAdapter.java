/*
 * Pages crash-playback nodes as fragments in a pager. Each position's fragment is created on first
 * request and cached, so switchSelect can later reach it to highlight that page and un-highlight
 * the previous one.
 */
package cn.obnotra.iov.app.car.condition.faultRevert;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class CrashAdapter<T> extends FragmentPagerAdapter {

    /**
     * Position of the highlighted page, or -1 before any page has been selected.
     */
    public int tempPosition = -1;
    List<T> mList = new ArrayList<T>();

    private HashMap<Integer, CrashFragment> mObjectMap = new HashMap<Integer, CrashFragment>();

    public CrashAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addAll(List<T> list) {
        if (list != null) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }


    @Override
    public Fragment getItem(int position) {

        CrashFragment fragment = mObjectMap.get(position);
        // The list is read before the cache is checked, so a position past the end of mList throws
        // even when a fragment is cached for it.
        T tmp = mList.get(position);
        if (fragment == null) {
            fragment = CrashFragment.newInstance(tmp);
            mObjectMap.put(position, fragment);
        }
        return fragment;

    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    public void switchSelect(int pos) {
        if (null == mObjectMap) {
            return;
        }

        if (tempPosition != -1) {
            CrashFragment fragment = mObjectMap.get(tempPosition);
            if (fragment != null) {
                fragment.setSelect(false);
            }
        }

        // Example: tempPosition 2, pos 3 with page 3 built: page 2 is cleared, page 3 highlighted
        // and tempPosition becomes 3; if page 3 has no fragment yet, page 2 is still cleared but
        // tempPosition stays 2.
        CrashFragment fragment1 = mObjectMap.get(pos);
        if (fragment1 != null) {
            fragment1.setSelect(true);
            tempPosition = pos;
        }
    }

}

/*
 * A FragmentPagerAdapter over a replaceable list of fragments. The item id comes from each
 * fragment object's identity, and getItemPosition reports each fragment's current index, or
 * POSITION_NONE once it is gone, so the pager follows the fragments themselves rather than their
 * positions when pages are added or removed.
 */
package cn.obnotra.iov.app.home;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages a list of fragments given through setList. Pages can be added and removed later; each
 * fragment keeps its own item id, so a moved page is not mixed up with the one that held its
 * position before.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mList = new ArrayList<Fragment>();

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Replaces the pages; null empties the pager.
     */
    public void setList(List<Fragment> list) {
        // The given list is kept by reference, so add and remove change the caller's list too.
        mList = list != null ? list : new ArrayList<Fragment>();
        notifyDataSetChanged();
    }

    public List<Fragment> getList() {
        return mList;
    }

    public void add(int position, Fragment fragment) {
        mList.add(position, fragment);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mList.remove(position);
        notifyDataSetChanged();
    }

    public Fragment getFragment(int position) {
        return mList.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags the fragments it keeps by item id, so an id tied to the object
        // stops a shifted page from being given the fragment of the page that held that slot
        // before.
        return System.identityHashCode(mList.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // After remove(0) on [A, B], B reports 0 and A reports POSITION_NONE, so the pager drops A
        // and moves B.
        int index = mList.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }
}

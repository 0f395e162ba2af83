/*
 * Supplies one PoiSearchFragment page for each entry in mList to a ViewPager and builds each page
 * from the entry at its position. Each mutator changes the list and then calls
 * notifyDataSetChanged. Because getItemPosition always returns POSITION_NONE, every change makes
 * the pager drop all its pages and rebuild them.
 */
package cn.obnotra.iov.app.navi;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v13.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class PoiSearchPagerAdapter extends FragmentStatePagerAdapter {

    protected ArrayList<PoiResultEntity> mList = new ArrayList<>();
    protected Context mContext;

    public PoiSearchPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // 检索有更新时，刷新ViewPager
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // Creates a new fragment on every call, with the entry and its position fixed in that
        // fragment's arguments.
        return PoiSearchFragment.newInstance(position, mList.get(position));
    }

    /**
     * Appends to the current entries instead of replacing them; a null list still triggers a
     * refresh.
     */
    public void setList(ArrayList<PoiResultEntity> mList) {
        if (mList != null) {
            this.mList.addAll(mList);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made through it show only after a later notify.
     */
    public ArrayList<PoiResultEntity> getList() {
        return mList;
    }

    public void add(PoiResultEntity t) {
        this.mList.add(t);
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<PoiResultEntity> list) {
        mList.addAll(list);
        notifyDataSetChanged();

    }

    public void remove(int position) {
        mList.remove(position);
        notifyDataSetChanged();
    }

    public void remove(PoiResultEntity t) {
        mList.remove(t);
        notifyDataSetChanged();
    }

    public void removeAll() {
        mList.clear();
        notifyDataSetChanged();
    }
}

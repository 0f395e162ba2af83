/*
 * Serves a fixed list of fragments built by the caller to a ViewPager, and reads the title array
 * by the same index. The list and the array are held by reference and must be in the same order. A
 * title array shorter than the list fails when that page's title is asked for.
 */
package cn.obnotra.iov.app.ranking;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Hands out the prebuilt rank pages; page i is titled titles[i].
 */
public class RankPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragmentList;
    private String[] mPageTitles;

    public RankPageAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] pageTitles) {
        super(fm);
        mFragmentList = fragmentList;
        mPageTitles = pageTitles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mPageTitles[position];
    }
}

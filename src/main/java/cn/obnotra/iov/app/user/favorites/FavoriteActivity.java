/*
 * Shows four favorites fragments in a ViewPager with a tab strip. onCreate sets the layout and
 * binds the header before injection, then initViewPager fills mFragmentList. The inner adapter
 * reads that list for both items and count, and takes titles from mPageTitles by the same index.
 */
package cn.obnotra.iov.app.user.favorites;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.widget.SlidingTableTabLayout;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends BaseActivity {
    @InjectView(R.id.id_favorite_viewpager)
    ViewPager mViewPager;
    @InjectView(R.id.sliding_tab_layout)
    SlidingTableTabLayout mSlidingTableTabLayout;

    private List<Fragment> mFragmentList = new ArrayList<>();
    private FavoritePageAdapter mAdapter;
    /**
     * getPageTitle indexes this array with positions bounded by mFragmentList's size, so the array
     * must keep the same length and order as the fragment list.
     */
    private String[] mPageTitles = new String[]{"服务", "商家", "话题", "活动"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_favorite_activity);
        bindHeaderView();

        ButterKnife.inject(this);
        setHeaderTitle(R.string.favorite_title);
        setLeftTitle();
        setPageInfoStatic();
        initViewPager();

    }

    private void initViewPager() {

        // Clearing first means a repeated call replaces the pages instead of appending a second
        // set.
        mFragmentList.clear();
        mFragmentList.add(new FavoriteServiceFragment());
        mFragmentList.add(new FavoriteBusinessFragment());
        mFragmentList.add(new FavoriteTopicFragment());
        mFragmentList.add(new FavoriteEventsFragment());

        mAdapter = new FavoritePageAdapter(getFragmentManager());

        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        // With four pages, a limit of 3 keeps every fragment within range of any current page. For
        // example, from page 0 the limit covers pages 1 to 3, so created fragments are not torn
        // down on tab switches.
        mViewPager.setOffscreenPageLimit(3);
        // The tab strip is attached after the adapter is set, so it can read the count and the
        // titles.
        mSlidingTableTabLayout.setViewPager(mViewPager);
    }

    /**
     * 统计代码
     */
    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1980001"};
    }


    /**
     * Declared as an inner class so it can read the activity's fragment list and title array
     * directly.
     */
    public class FavoritePageAdapter extends FragmentPagerAdapter {

        public FavoritePageAdapter(FragmentManager fm) {
            super(fm);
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


}

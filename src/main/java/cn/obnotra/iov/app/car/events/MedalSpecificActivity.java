/*
 * Shows a car's medal history as two swipeable pages, daily and monthly, linked to a sliding tab
 * strip. onCreate inflates the layout, injects the views, reads the car id from the intent, and
 * then builds the pager. The car id is kept for getCarId.
 */
package cn.obnotra.iov.app.car.events;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.events.medal.DayMedalFragment;
import cn.obnotra.iov.app.car.events.medal.MonthMedalFragment;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.widget.SlidingTableTabLayout;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class MedalSpecificActivity extends BaseActivity {
    @InjectView(R.id.sliding_tab_layout)
    SlidingTableTabLayout mSlidingTableTabLayout;
    @InjectView(R.id.medal_view_pager)
    ViewPager mViewPager;
    private MedalPageAdapter mPageAdapter;
    private String mCarId;
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Titles are looked up by page index, so their order must match the order in which fragments
     * are added in initViewPager.
     */
    private String[] mPageTitles = new String[]{"日勋章", "月勋章"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal_specific_list);
        bindHeaderView();
        ButterKnife.inject(this);
        setLeftTitle();
        setPageInfoStatic();
        // Read before initViewPager so the id is already set when the pages ask for it through
        // getCarId.
        mCarId = IntentExtra.getCarId(getIntent());
        initViewPager();
    }


    public String getCarId() {
        return mCarId;
    }

    private void initViewPager() {
        // Clearing first keeps exactly two pages if this is ever called again.
        mFragmentList.clear();
        mFragmentList.add(new DayMedalFragment());
        mFragmentList.add(new MonthMedalFragment());
        mPageAdapter = new MedalPageAdapter(getFragmentManager());
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(0);
        // The tab strip is attached after the adapter is set, so it sees both pages and their
        // titles.
        mSlidingTableTabLayout.setViewPager(mViewPager);
    }


    /**
     * Serves the prebuilt fragment list. getItem returns the same instances each time rather than
     * creating new ones.
     */
    public class MedalPageAdapter extends FragmentPagerAdapter {
        public MedalPageAdapter(FragmentManager fm) {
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

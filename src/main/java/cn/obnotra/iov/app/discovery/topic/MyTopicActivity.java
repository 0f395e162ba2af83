/*
 * Shows two tabs over a ViewPager: published topics at position 0 and commented topics at position
 * 1, titled from mTopTitle. onCreate sets the layout, binds the header and views, then wires a
 * FragmentStatePagerAdapter into the pager and attaches the pager to the tab strip.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.widget.SlidingTableTabLayout;
import cn.mitenix.peldeno3.R;

/*
* 我的话题
* */
public class MyTopicActivity extends BaseActivity {
    myTopicAdapter mAdapter;
    @InjectView(R.id.my_topic_viewpager)
    ViewPager mViewPager;
    @InjectView(R.id.sliding_tab_layout)
    SlidingTableTabLayout mSlidingTableTabLayout;
    private String[] mTopTitle = {"我发表的", "我评论的"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_mine);
        bindHeaderView();
        // Runs after setContentView, because the injected views are looked up in that layout.
        ButterKnife.inject(this);
        setHeaderTitle(R.string.my_topic);
        setLeftTitle();
        initViewPager();
    }

    private void initViewPager() {
        mAdapter = new myTopicAdapter(getFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        mSlidingTableTabLayout.setViewPager(mViewPager);
    }

    private class myTopicAdapter extends FragmentStatePagerAdapter {

        public myTopicAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions follow the mTopTitle order. Any position other than 0 or 1 returns null, so a
         * new title needs its own case here.
         */
        @Override
        public Fragment getItem(int i) {
            Fragment fragment=null;
            switch (i) {
                case 0:
                    fragment = MyPublishTopicFragment.newInstance();
                    break;
                case 1:
                    fragment = MyCommentTopicFragment.newInstance();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count comes from the title array, so it is 2 here and each page has a title
            // for getPageTitle.
            return mTopTitle.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTopTitle[position];
        }
    }

}

/*
 * Builds the two-page rank screen and sets the header from the rank type in the intent. It then
 * delivers the rank result stored in the intent to both pages through a private EventBus. Pages
 * restored by the framework are reused, so the event reaches the fragments actually shown.
 * onDestroy unregisters every page that was registered.
 */
package cn.obnotra.iov.app.ranking;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.ranking.data.RankDataEvent;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.widget.SlidingTableTabLayout;
import cn.mitenix.peldeno3.R;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Snapshot of a shared rank detail: the same friend and Peldeno pages as RankDetailActivity, fed
 * with the result carried in the intent instead of a request. There is no share button here.
 */
public class SnapshootRankDetailActivity extends BaseActivity {
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Tab titles, in the same order as the fragments added to mFragmentList.
     */
    private String[] mPageTitles = {"好友排名", "驾图排名"};
    /**
     * A new bus for each activity, so events posted here reach only this screen's pages.
     */
    private EventBus mEventBus;
    private FriendRankDetailFragment mRestoredFriendFragment;
    private PeldenoRankDetailFragment mRestoredPeldenoFragment;

    /**
     * Runs when the fragment manager re-attaches pages after the activity was recreated. That
     * happens inside super.onCreate, so these fields are set before onCreate picks its fragments.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof FriendRankDetailFragment) {
            mRestoredFriendFragment = (FriendRankDetailFragment) fragment;
        } else if (fragment instanceof PeldenoRankDetailFragment) {
            mRestoredPeldenoFragment = (PeldenoRankDetailFragment) fragment;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rankings);
        bindHeaderView();
        mEventBus = new EventBus();
        Intent intent = getIntent();
        String rankType = IntentExtra.getRankType(intent);
        setLeftTitle();
        setPageInfoStatic();
        if (rankType != null) {
            // Types "1" to "5" choose the header text; any other value, or null, keeps the default
            // title.
            switch (rankType) {
                case "1":
                    setHeaderTitle(R.string.pk_oil);
                    break;
                case "2":
                    setHeaderTitle(R.string.pk_mile);
                    break;
                case "3":
                    setHeaderTitle(R.string.pk_time);
                    break;
                case "4":
                    setHeaderTitle(R.string.pk_speed);
                    break;
                case "5":
                    setHeaderTitle(R.string.pk_comfort);
                    break;
            }
        }
        // FragmentPagerAdapter reuses an existing fragment found by its tag instead of calling
        // getItem, so registering a new instance here would send the event to a page that is never
        // displayed.
        FriendRankDetailFragment friendFragment = mRestoredFriendFragment != null
                ? mRestoredFriendFragment : new FriendRankDetailFragment();
        PeldenoRankDetailFragment peldenoFragment = mRestoredPeldenoFragment != null
                ? mRestoredPeldenoFragment : new PeldenoRankDetailFragment();
        mFragmentList.add(friendFragment);
        mFragmentList.add(peldenoFragment);
        ViewPager viewPager = (ViewPager) findViewById(R.id.rank_view_pager);
        viewPager.setAdapter(new RankPageAdapter(getFragmentManager(), mFragmentList, mPageTitles));
        ((SlidingTableTabLayout) findViewById(R.id.sliding_tab_layout)).setViewPager(viewPager);
        mEventBus.register(friendFragment);
        mEventBus.register(peldenoFragment);
        // The pages keep the event until their views exist, so it may be posted right away.
        RankDataEvent event = new RankDataEvent();
        event.setRankType(rankType);
        event.setResult(IntentExtra.getRankDetailResult(intent));
        mEventBus.post(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the fragments added in onCreate were registered; the isRegistered check skips any
        // that were not.
        for (Fragment fragment : mFragmentList) {
            if (mEventBus.isRegistered(fragment)) {
                mEventBus.unregister(fragment);
            }
        }
    }
}

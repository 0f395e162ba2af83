/*
 * Hosts the discovery screen: two pages in a ViewPager under a sliding tab strip, with a publish
 * button on the first page and a filter label on the second. The pages are built lazily by
 * delayLoad, not on view creation, so mAdapter stays null until a caller invokes it. Both
 * manualRefreshPage and the filter refresh depend on mAdapter being set. The chosen car-looper
 * filter lives in SharedPreferences: the filter dialog writes it, and refreshFilterData rereads it
 * into the label and reloads the second page. One CommonActionDialog and one item list are shared
 * by the filter and publish dialogs.
 */
package cn.obnotra.iov.app.home;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.carloopers.CarlooperFilterActivity;
import cn.obnotra.iov.app.discovery.carloopers.CarloopersFragment;
import cn.obnotra.iov.app.discovery.carloopers.data.CarLooperFilter;
import cn.obnotra.iov.app.discovery.life.LifeFragment;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.util.ui.MyFragmentUtils;
import cn.obnotra.iov.app.widget.SlidingTabLayout;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryFragment extends BaseFragment {

    @InjectView(R.id.sliding_tab_layout)
    SlidingTabLayout mSlidingTabLayout;
    @InjectView(R.id.find_pager)
    ViewPager mFindPager;
    @InjectView(R.id.publish_topic_btn)
    ImageButton mPublishTopicBtn;
    @InjectView(R.id.carloopers_filter_tv)
    TextView mCarloopersFilterTv;

    /**
     * Index of the page last reported by the tab strip; it starts at 0 and picks which page
     * manualRefreshPage refreshes.
     */
    private int mCurrPagePosition;

    /**
     * Set once delayLoad has built the pages, so later calls do nothing.
     */
    private boolean mDelayLoadData;

    private FindAdapter mAdapter;

    /**
     * Static, so it survives fragment re-creation: only the first view created in the process
     * resets the saved life filter type to 0 and the saved car-looper filter to a fresh
     * CarLooperFilter.
     */
    public static boolean mFirstLoading = true;
    
    /**
     * Request code for CarlooperFilterActivity, checked in onActivityResult.
     */
    public static final int REQUESTCODE_CARLOOPER_FILTER = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_discovery, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fields must be injected before setFilterText writes to mCarloopersFilterTv.
        ButterKnife.inject(this, view);

        setFilterText();

        if (mFirstLoading) {
            SharedPreferencesUtils.saveLifeLastFilterType(0);
            SharedPreferencesUtils.saveCarLooperFilter(mActivity, new CarLooperFilter());
            mFirstLoading = false;
        }
    }

    private void initFragments() {
        // Pages are added in a fixed order: index 0 is LifeFragment and index 1 is
        // CarloopersFragment. manualRefreshPage, refreshFilterData and the tab titles all rely on
        // this order.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(LifeFragment.newInstance());
        fragments.add(CarloopersFragment.newInstance());
        mAdapter = new FindAdapter(MyFragmentUtils.getChildFragmentManager(this));
        mAdapter.setList(fragments);
        mFindPager.setAdapter(mAdapter);
        mSlidingTabLayout.setViewPager(mFindPager);
        mSlidingTabLayout.setOnPageChangedListener(new SlidingTabLayout.OnPageChangedListener() {
            @Override
            public void onPageChanged(int position) {
                mCurrPagePosition = position;
                // Position 0 shows the publish button and hides the filter label, and any other
                // position does the reverse; for example, position 1 shows the label and hides the
                // button.
                ViewUtils.visible(position == 0 ? mPublishTopicBtn : mCarloopersFilterTv);
                ViewUtils.gone(position == 0 ? mCarloopersFilterTv : mPublishTopicBtn);

            }
        });
    }

    /**
     * Builds the pages on the first call only; it must run before manualRefreshPage or any filter
     * refresh, since both read mAdapter.
     */
    public void delayLoad() {
        if (!mDelayLoadData) {
            initFragments();
            mDelayLoadData = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the timed statistics event while the fragment is visible; onPause closes the same
        // id, so the two calls must stay paired.
        PeldenoStatsCommonAgent.onStartTimeEvent("2201");
    }

    @Override
    public void onPause() {
        super.onPause();
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "2201");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the injected views; they stay null until the next onViewCreated.
        ButterKnife.reset(this);
    }

    public void manualRefreshPage() {
        // Refreshes only the current page, casting it by position: 0 to LifeFragment and 1 to
        // CarloopersFragment.
        Fragment fragment = mAdapter.getItem(mCurrPagePosition);
        if (mCurrPagePosition == 0) {
            ((LifeFragment)fragment).manualRefresh();
        } else if (mCurrPagePosition == 1) {
            ((CarloopersFragment)fragment).manualRefresh();
        }
    }

    @OnClick({R.id.publish_topic_btn, R.id.carloopers_filter_tv})
    public void onClick(View v) {
        // Both views arrive here through the injector; each logs its own statistics event and then
        // opens its dialog.
        switch (v.getId()) {
            case R.id.publish_topic_btn:
                PeldenoStatsCommonAgent.onEvent(mActivity, "1500001001");
                showUploadImageDialog();
                break;
            case R.id.carloopers_filter_tv:
                PeldenoStatsCommonAgent.onEvent(mActivity, "1500007001");
                showFilterDialog();
                break;
            default:
                break;
        }
    }

    @OnLongClick(R.id.publish_topic_btn)
    boolean longClick() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1500001002");
        ActivityNav.discovery().startPublishTopic(mActivity, "", 0, ((BaseActivity) mActivity).getPageInfo());
        return true;
    }
    /**
     * Item list shared by both dialogs; each dialog clears it first, so one dialog's entries never
     * carry into the other.
     */
    private List<ActionDialogAdapter.FontColor> mFontColorList = new ArrayList<>();
    /**
     * Created on first use and then reused by both dialogs, each refilling its content and click
     * listener before show.
     */
    private CommonActionDialog dialog;
    private void showFilterDialog() {
        mFontColorList.clear();
        if (dialog == null) {
            dialog = new CommonActionDialog(mActivity);
        }
        // Entries come from the car_looper_filter array, and their order must match the positions
        // handled below: 0–3 set a filter type and 4 opens CarlooperFilterActivity.
        String[] resStrs = getResources().getStringArray(R.array.car_looper_filter);
        for (int i = 0; i < resStrs.length; i++) {
            ActionDialogAdapter.FontColor colorStr = new ActionDialogAdapter.
                    FontColor(resStrs[i]);
            mFontColorList.add(colorStr);
        }
        dialog.addDialogContent(mFontColorList);
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                // Dismissing first closes the dialog whichever item was chosen.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Positions 0–3 each save a new filter with only mType set (position 2, for
                // example, stores WOMAN), then refresh the label and page; the statistics value is
                // the position plus one.
                CarLooperFilter carLooperFilter = new CarLooperFilter();
                switch (position) {
                    case 0:
                        PeldenoStatsCommonAgent.onEvent(mActivity, "1500008001", "1");
                        carLooperFilter.mType = CarLooperFilter.CarlooperSearchType.ALL;
                        SharedPreferencesUtils.saveCarLooperFilter(mActivity, carLooperFilter);
                        refreshFilterData();
                        break;
                    case 1:
                        PeldenoStatsCommonAgent.onEvent(mActivity, "1500008001", "2");
                        carLooperFilter.mType = CarLooperFilter.CarlooperSearchType.MAN;
                        SharedPreferencesUtils.saveCarLooperFilter(mActivity, carLooperFilter);
                        refreshFilterData();
                        break;
                    case 2:
                        PeldenoStatsCommonAgent.onEvent(mActivity, "1500008001", "3");
                        carLooperFilter.mType = CarLooperFilter.CarlooperSearchType.WOMAN;
                        SharedPreferencesUtils.saveCarLooperFilter(mActivity, carLooperFilter);
                        refreshFilterData();
                        break;
                    case 3:
                        PeldenoStatsCommonAgent.onEvent(mActivity, "1500008001", "4");
                        carLooperFilter.mType = CarLooperFilter.CarlooperSearchType.GROUP;
                        SharedPreferencesUtils.saveCarLooperFilter(mActivity, carLooperFilter);
                        refreshFilterData();
                        break;
                    case 4:
                        PeldenoStatsCommonAgent.onEvent(mActivity, "1500008001", "5");
                        Intent intent = new Intent();
                        intent.setClass(mActivity, CarlooperFilterActivity.class);
                        // Nothing is saved here; the refresh waits for RESULT_OK in
                        // onActivityResult.
                        startActivityForResult(intent, REQUESTCODE_CARLOOPER_FILTER);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }
    private void setFilterText() {
    	// Maps the saved filter type to the label; a missing filter, ALL and any unlisted type all
    	// fall back to the plain car_looper_filter text.
    	CarLooperFilter carLooperFilter = SharedPreferencesUtils.getCarLooperFilter(mActivity);
    	if(carLooperFilter == null) {
    		mCarloopersFilterTv.setText(mActivity.getResources().getString(R.string.car_looper_filter));
    	} else {
    		switch (carLooperFilter.mType) {
			case ALL:
				mCarloopersFilterTv.setText(mActivity.getResources().getString(R.string.car_looper_filter));
				break;
			case MAN:
				mCarloopersFilterTv.setText(mActivity.getResources().getString(R.string.car_looper_filter_man));
				break;
			case WOMAN:
				mCarloopersFilterTv.setText(mActivity.getResources().getString(R.string.car_looper_filter_woman));
				break;
			case GROUP:
				mCarloopersFilterTv.setText(mActivity.getResources().getString(R.string.car_looper_filter_group));
				break;
			case MORE:	
				mCarloopersFilterTv.setText(mActivity.getResources().getString(R.string.car_looper_filter_more));
				break;
			default:
				mCarloopersFilterTv.setText(mActivity.getResources().getString(R.string.car_looper_filter));
				break;
			}
    	}
    }
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes and non-OK results leave the label and page untouched.
		if(requestCode == REQUESTCODE_CARLOOPER_FILTER &&  resultCode == Activity.RESULT_OK) {
			refreshFilterData();
		}
	}
	/**
	 * Rereads the saved filter into the label, then reloads page index 1, which must be the
	 * CarloopersFragment.
	 */
	private void refreshFilterData() {
		setFilterText();
		((CarloopersFragment)mAdapter.getItem(1)).manualRefresh();
	}
    private class FindAdapter extends MainPagerAdapter {

        /**
         * Titles by position, in the same order as the pages added in initFragments.
         */
        private String[] mTabTitles = {"生活", "车友"};

        public FindAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the array directly, so only positions 0 and 1 are valid.
            return mTabTitles[position];
        }
    }

    /**
     * Offers take-photo and album choices in the shared dialog; the chosen one opens the publish
     * screen.
     */
    private void showUploadImageDialog() {
        mFontColorList.clear();
        if (dialog == null) {
            dialog = new CommonActionDialog(mActivity);
        }
        ActionDialogAdapter.FontColor strPhoto = new ActionDialogAdapter.
                FontColor(getString(R.string.takephoto));
        ActionDialogAdapter.FontColor strAlbum = new ActionDialogAdapter.
                FontColor(getString(R.string.album));
        mFontColorList.add(strPhoto);
        mFontColorList.add(strAlbum);
        dialog.addDialogContent(mFontColorList);
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                // Both statistics events fire for either choice, before the dialog closes.
                PeldenoStatsCommonAgent.onEvent(mActivity, "040811");
                StatisticsUtils.onEvent(mActivity, "find_topic_publish");
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
                // Passes 1 for the first entry (takephoto) and 2 for the second (album); any other
                // position opens nothing.
                switch (position){
                    case 0:
                        ActivityNav.discovery().startPublishTopic(mActivity, null, 1,
                                ((BaseActivity) mActivity).getPageInfo());
                        break;
                    case 1:
                        ActivityNav.discovery().startPublishTopic(mActivity, null, 2,
                                ((BaseActivity) mActivity).getPageInfo());
                        break;
                }
            }
        });
        dialog.show();
    }
}

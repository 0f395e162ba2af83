/*
 * Hosts two fragments declared in the layout, a download management page and a city list, and
 * switches between them by hiding one and showing the other rather than replacing them. Two header
 * tabs drive the switch and restyle themselves, and both the back button and system back end in
 * onBackBtnClick. The activity stays registered on the global event bus from onCreate to
 * onDestroy, so an OfflineDownloadPageLoadOverEvent can make the city list fragment initialize.
 */
package cn.obnotra.iov.app.setting.offlinemap;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.OfflineDownloadPageLoadOverEvent;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

public class OfflineMapActivity extends BaseActivity {
    private static final int LOAD_MANAGE = 1;
    private static final int CITY_LIST = 2;

    @InjectView(R.id.load_manage_text)
    TextView mLoadManageTv;
    @InjectView(R.id.city_list_text)
    TextView mCityListTv;
    private DownloadManageFragment mDownloadManageFragment;
    private CityListFragment mCityListFragment;
    /**
     * Tracks which fragment is visible; onBackPressed uses it to let the city list handle back
     * first.
     */
    private boolean mIsShowCityListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is guarded so the same activity is never registered twice.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
        setContentView(R.layout.offline_map_activity);
        // Injection runs after setContentView because the bound views come from that layout.
        ButterKnife.inject(mActivity);
        FragmentManager manager = getFragmentManager();
        mDownloadManageFragment = (DownloadManageFragment) manager
                .findFragmentById(R.id.load_manage_fragment);
        mCityListFragment = (CityListFragment) manager.findFragmentById(R.id.city_list_fragment);
        // Starts on the download management page. Only fragment visibility is set here, so tab
        // styling stays as the layout defines it until a tab is clicked.
        changeFragment(LOAD_MANAGE);
    }

    @OnClick(R.id.load_manage_text)
    void changeToLoadMange() {
        changeFragment(LOAD_MANAGE);
        setBtnStatus(LOAD_MANAGE);
    }

    @OnClick(R.id.city_list_text)
    void changeToCityList() {
        changeFragment(CITY_LIST);
        setBtnStatus(CITY_LIST);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
    }

    private void setBtnStatus(int type) {
        switch (type) {
            case LOAD_MANAGE:
                mLoadManageTv.setTextColor(getResources()
                        .getColor(R.color.nav_voice_land_bg));
                mLoadManageTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.click_tab_selected_bg));
                mCityListTv.setTextColor(getResources().getColor(
                        R.color.tab_title_color));
                mCityListTv.setBackgroundDrawable(null);
                break;
            case CITY_LIST:
                mCityListTv.setTextColor(getResources()
                        .getColor(R.color.nav_voice_land_bg));
                mCityListTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.click_tab_selected_bg));
                mLoadManageTv.setTextColor(getResources().getColor(
                        R.color.tab_title_color));
                mLoadManageTv.setBackgroundDrawable(null);
                break;
            default:
                break;
        }
    }

    /**
     * Both fragment fields must already be set, since both are passed to hide and show. An unknown
     * type commits an empty transaction. The soft keyboard is hidden on every switch.
     */
    private void changeFragment(int type) {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        switch (type) {
            case LOAD_MANAGE:
                transaction.hide(mCityListFragment).show(mDownloadManageFragment);
                mIsShowCityListFragment = false;
                break;
            case CITY_LIST:
                transaction.hide(mDownloadManageFragment).show(mCityListFragment);
                mIsShowCityListFragment = true;
                break;
            default:
                break;
        }
        transaction.commit();
        ViewUtils.hideSoftInput(mActivity);
    }

    @OnClick(R.id.left_back_text)
    void backToLast() {
        onBackBtnClick();
    }

    /**
     * Named by the event bus's onEventMainThread convention, so delivery happens on the main
     * thread and the fragment can touch its views here.
     */
    public void onEventMainThread(OfflineDownloadPageLoadOverEvent event) {
        if (event != null) {
            mCityListFragment.initMyCitylistFragment();
        }
    }

    @Override
    public void onBackPressed() {
        // On the city list, judgeShowSearchLayout gets the first chance. Only a false result
        // leaves the activity; otherwise the press stops there.
        if (mIsShowCityListFragment) {
            if (!mCityListFragment.judgeShowSearchLayout()) {
                onBackBtnClick();
            }
        } else {
            onBackBtnClick();
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[] {"1910014"};
    }
}

/*
 * Shows a full-screen, swipeable series of welcome images and an enter button that appears only on
 * the last page, or at once when there are fewer than two pages. initViewPager builds the pages
 * through LauncherPagerAdapter and ties them to a circle indicator, whose page-change callback
 * drives changeIndicatorEnterStatus. When the activity was started with ACTION_FIRST_LAUNCH,
 * tapping enter goes on to the home screen for a logged-in account, or to login otherwise; in
 * every case the activity then finishes. While in the foreground it reports page and session
 * statistics and clears pending notifications.
 */
package cn.obnotra.iov.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.obnotra.iov.app.config.InitManager;
import cn.obnotra.iov.app.push.NotifyManager;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.navi.ActivityNavHome;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import com.viewpagerindicator.CirclePageIndicator;

public class WelcomeActivity extends Activity {
    /**
     * Intent action that marks a first launch. Any other action, or none, leaves mIsFirstLaunch
     * false, so the enter button only closes this screen.
     */
    public static final String ACTION_FIRST_LAUNCH = "ACTION_FIRST_LAUNCH";

    Activity mActivity;

    boolean mIsFirstLaunch;

    private ImageButton mEnterBtn;

    private PageInfo mPageInfo;

    private CirclePageIndicator mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;

        // Set before setContentView so the window is already full screen when the layout is first
        // shown.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();
        if (intent != null) {
            if (ACTION_FIRST_LAUNCH.equals(intent.getAction())) {
                mIsFirstLaunch = true;
            }
        }

        setContentView(R.layout.welcome_activity);
        mEnterBtn = (ImageButton) findViewById(R.id.enter);
        mEnterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsFirstLaunch) {
                    // A logged-in account goes straight to home. Otherwise login receives the page
                    // info carried by this activity's own intent.
                    if (AppHelper.getInstance().existLoggedInAccount()) {//已登录
                        ActivityNavHome.getInstance().startHomeActivity(mActivity,mPageInfo);
                    } else {//未登录
                        ActivityNav.user().startLogin(
                                mActivity, IntentExtra.getPageInfo(getIntent()));
                    }
                }
                // Runs after either route, and also when this is not a first launch, so the
                // welcome screen never stays on the back stack.
                WelcomeActivity.this.finish();
            }
        });

        // Needs mEnterBtn assigned above, because it sets the button's initial visibility.
        initViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with pageEnd and sessionEnd in onPause, which use the same simple class name as
        // the page key.
        StatisticsUtils.pageStart(getClass().getSimpleName());
        StatisticsUtils.sessionStart(this);

        // Opening this screen resets the unread count and dismisses all notifications shown
        // through the app's controller.
        NotifyManager.clearUnreadMsgNumber();
        AppHelper.getInstance().getNotificationController().cancelAllNotifications();
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.pageEnd(getClass().getSimpleName());
        StatisticsUtils.sessionEnd(this);
    }

    private void initViewPager() {
        final LauncherPagerAdapter adapter = new LauncherPagerAdapter(mActivity);
        final int itemCount = adapter.getCount();

        ViewPager vp = (ViewPager) findViewById(R.id.viewpager);
        vp.setAdapter(adapter);

        mIndicator = (CirclePageIndicator) findViewById(R.id.viewpager_indicator);
        // After setViewPager the indicator follows the pager, so the page listener below is
        // registered on the indicator, which passes page changes on.
        mIndicator.setViewPager(vp);

        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                changeIndicatorEnterStatus(position, itemCount);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // onPageSelected does not fire for the page shown at start, so the state for the current
        // page (normally 0) is applied once here.
        int curPosition = vp.getCurrentItem();
        changeIndicatorEnterStatus(curPosition, itemCount);
    }

    /**
     * With more than one page, the enter button shows only on the last page and the indicator
     * shows everywhere else. For example, with count 3 the button shows at position 2 and the dots
     * show at 0 and 1. With one page or none, the button shows and the dots are hidden.
     */
    void changeIndicatorEnterStatus(int position, int count) {
        if (count > 1) {
            if (position == count - 1) {
                ViewUtils.visible(mEnterBtn);
                ViewUtils.invisible(mIndicator);
            } else {
                ViewUtils.invisible(mEnterBtn);
                ViewUtils.visible(mIndicator);
            }
        } else {
            ViewUtils.visible(mEnterBtn);
            ViewUtils.invisible(mIndicator);
        }
    }

    private static final class LauncherPagerAdapter extends PagerAdapter {
        /**
         * The page count comes from the length of this array.
         */
        int[] IMAGE_RES_IDS = InitManager.getInstance().getWelcomlResIds();

        private final View[] mViews;

        /**
         * Every page is inflated up front, one per image resource, and kept for reuse, so
         * instantiateItem only attaches an existing view.
         */
        public LauncherPagerAdapter(Context context) {
            LayoutInflater inflater = LayoutInflater.from(context);

            final int count = IMAGE_RES_IDS.length;
            mViews = new View[count];
            for (int i = 0; i < count; ++i) {
                View itemView = inflater.inflate(R.layout.pager_item_welcome, null);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
                imageView.setImageResource(IMAGE_RES_IDS[i]);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mViews[i] = itemView;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mViews[position];
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. It stays in mViews for when the page is shown again.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mViews.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned from instantiateItem is the page view itself, so an identity
            // comparison is enough.
            return view == object;
        }
    }
}

/*
 * Binds DriveReportWebViewActivity to its layout. inject looks up four required views, stores them
 * in the target's fields and sends clicks on three of them to share, dismissTip and quote, while
 * reset clears the stored references.
 */
package cn.obnotra.iov.app.report;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class DriveReportWebViewActivity$$ViewInjector {
    /**
     * Each lookup passes a description that ButterKnife puts in its error if the id is absent, so
     * a missing view fails here rather than leaving a null field. The listeners capture target as
     * final, so they call back into the activity that was injected.
     */
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.report.DriveReportWebViewActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.header_right_icon, "field 'mHeaderRightBtn' and method 'share'");
        target.mHeaderRightBtn = (ImageButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.share();
                    }
                });
        target.mViewPager = (ViewPager) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.cover_layout, "field 'mCoverLayout' and method 'dismissTip'");
        target.mCoverLayout = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.dismissTip();
                    }
                });
        target.mPagerLayout = (RelativeLayout) finder.findRequiredView(source, R.id.viewPager_layout, "field 'mPagerLayout'");
        // The right header title only gets a click handler and no field holds it, so reset has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.header_right_title, "method 'quote'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.quote();
                    }
                });
    }

    /**
     * Only the field references become null; the click listeners already set on the views stay in
     * place.
     */
    public static void reset(cn.obnotra.iov.app.report.DriveReportWebViewActivity target) {
        target.mHeaderRightBtn = null;
        target.mViewPager = null;
        target.mCoverLayout = null;
        target.mPagerLayout = null;
    }
}

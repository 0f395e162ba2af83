/*
 * Binds the crash screen's views from the given source into the activity's fields and wires four
 * click listeners to the activity's handler methods. reset later clears the eight view fields.
 * Each view is looked up by resource id and cast to its field's widget type. The description
 * string names the field or method in the error ButterKnife raises when a required view is absent.
 */
package cn.obnotra.iov.app.car.condition.faultRevert;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CarConditionCrashActivity$$ViewInjector {
    /**
     * Every lookup is required, so a layout lacking one of these ids fails here instead of leaving
     * a null field. A view of another widget type fails its cast with ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.condition.faultRevert.CarConditionCrashActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.crash_pager, "field 'mViewPager'");
        target.mViewPager = (android.support.v4.view.ViewPager) view;
        view = finder.findRequiredView(source, R.id.crash_bottom, "field 'mBottom'");
        target.mBottom = (android.widget.RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.crash_text_content, "field 'mCrashDec'");
        target.mCrashDec = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.crash_text_button, "field 'mCrashButton' and method 'goSave'");
        target.mCrashButton = (android.widget.Button) view;
        // The listener captures target as final and calls the handler directly. The listener is
        // not detached by reset.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.goSave();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.lin_viewPage, "field 'mLinPager'");
        target.mLinPager = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.header_right_icon, "field 'mHeaderRightBtn' and method 'goShare'");
        target.mHeaderRightBtn = (android.widget.ImageButton) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.goShare();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootView'");
        target.mRootView = (android.widget.RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.lin_crash_head_tip, "field 'mLinHeadTipLayout'");
        target.mLinHeadTipLayout = (android.widget.LinearLayout) view;
        // These two buttons are bound only to handlers and have no field, so reset has nothing to
        // clear for them.
        view = finder.findRequiredView(source, R.id.button_crash_none, "method 'goNoCrash'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.goNoCrash();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.button_crash_year, "method 'goCrash'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.goCrash();
                    }
                }
        );
    }

    /**
     * Nulls only the view fields; the click listeners set in inject stay attached to their views.
     */
    public static void reset(cn.obnotra.iov.app.car.condition.faultRevert.CarConditionCrashActivity target) {
        target.mViewPager = null;
        target.mBottom = null;
        target.mCrashDec = null;
        target.mCrashButton = null;
        target.mLinPager = null;
        target.mHeaderRightBtn = null;
        target.mRootView = null;
        target.mLinHeadTipLayout = null;
    }
}

/*
 * Binds CompleteMileageInfoActivity's annotated fields and click handlers to views found in the
 * given source, the generated counterpart of its @InjectView and @OnClick annotations. inject runs
 * once the layout exists, and reset later drops the field references.
 */
package cn.obnotra.iov.app.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CompleteMileageInfoActivity$$ViewInjector {
    /**
     * Each lookup uses findRequiredView, which fails with the quoted description when an id is
     * absent from the source, so every bound view must exist in the layout.
     */
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.setting.CompleteMileageInfoActivity target, Object source) {
        View view;
        // One lookup serves both the mMileageTv field and the setMileage click handler, so the
        // listener goes on that same view object.
        view = finder.findRequiredView(source, R.id.complete_info_maintain_mileage_tv, "field 'mMileageTv' and method 'setMileage'");
        target.mMileageTv = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.setMileage();
                    }
                });
        target.mTotalMileageEdit = (EditText) finder.findRequiredView(source, R.id.complete_info_total_mileage_edit, "field 'mTotalMileageEdit'");
        target.mEnginesNum = (EditText) finder.findRequiredView(source, R.id.complete_info_last_maintain_mileage, "field 'mEnginesNum'");
        target.mMainLayout = (FrameLayout) finder.findRequiredView(source, R.id.mileage_main_layout, "field 'mMainLayout'");
        target.mDataLayout = (LinearLayout) finder.findRequiredView(source, R.id.mileage_data_layout, "field 'mDataLayout'");
        // The header's right title is looked up only for its click handler, so no field keeps a
        // reference to it.
        view = finder.findRequiredView(source, R.id.header_right_title, "method 'doSave'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.doSave();
                    }
                });
    }

    /**
     * Clears only the five view fields; listeners already set on the views stay attached to them.
     */
    public static void reset(cn.obnotra.iov.app.setting.CompleteMileageInfoActivity target) {
        target.mMileageTv = null;
        target.mTotalMileageEdit = null;
        target.mEnginesNum = null;
        target.mMainLayout = null;
        target.mDataLayout = null;
    }
}

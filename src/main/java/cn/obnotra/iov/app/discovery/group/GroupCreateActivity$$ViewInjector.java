/*
 * Hooks GroupCreateActivity up to its layout. inject looks up each id with findRequiredView, casts
 * the view to the field's type and assigns it. The upload area calls goUpload when clicked, and
 * the header right title calls goCreate. reset nulls the same five fields so the activity stops
 * holding those views.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

public class GroupCreateActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final GroupCreateActivity target, Object source) {
        View view;
        // One lookup serves both the mLinearLayout field and the goUpload click.
        view = finder.findRequiredView(source, R.id.lin_group_upload_head, "field 'mLinearLayout' and method 'goUpload'");
        target.mLinearLayout = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.goUpload();
            }
        });
        view = finder.findRequiredView(source, R.id.lin_create_image_default, "field 'mLinearDefault'");
        target.mLinearDefault = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.lin_create_image_head, "field 'mLinearHead'");
        target.mLinearHead = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.group_create_head, "field 'mImageHead'");
        target.mImageHead = (CircularImage) view;
        view = finder.findRequiredView(source, R.id.common_item_input, "field 'mEditText'");
        target.mEditText = (EditText) view;
        // This view is only used for its click listener and is never stored in a field, which is
        // why reset does not touch it.
        view = finder.findRequiredView(source, R.id.header_right_title, "method 'goCreate'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.goCreate();
            }
        });
    }

    public static void reset(GroupCreateActivity target) {
        target.mLinearLayout = null;
        target.mLinearDefault = null;
        target.mLinearHead = null;
        target.mImageHead = null;
        target.mEditText = null;
    }
}

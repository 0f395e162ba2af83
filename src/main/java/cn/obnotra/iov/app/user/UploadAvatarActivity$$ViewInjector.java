/*
 * Binds the upload-avatar screen's views and click handlers for ButterKnife. inject finds each
 * view by resource id in source through the finder and casts it into the matching field on the
 * target. It also wires three clicks: the sex row calls startSelectSex, the header's right title
 * calls GoInterestAct, and the set-avatar view calls uploadAvatar. reset sets the six view fields
 * back to null. The set_avatar view is looked up only for its click and is never stored in a
 * field.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

public class UploadAvatarActivity$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final UploadAvatarActivity target, Object source) {
        View view;
        // The quoted text names the field or method that the binding is for, so an error for a
        // missing id says which member could not be bound.
        view = finder.findRequiredView(source, R.id.upload_img, "field 'mAvatarImg'");
        target.mAvatarImg = (CircularImage) view;
        view = finder.findRequiredView(source, R.id.no_avatar, "field 'mImageView'");
        target.mImageView = (ImageView) view;
        view = finder.findRequiredView(source, R.id.upload_avatar_hint, "field 'mViewHint'");
        target.mViewHint = (TextView) view;
        view = finder.findRequiredView(source, R.id.set_sex, "field 'mSetSexView' and method 'startSelectSex'");
        target.mSetSexView = (LinearLayout) view;
        // The same view is stored in the field and also gets the listener. The listener captures
        // target, which is why the parameter is final.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                        android.view.View p0
                    ) {
                        target.startSelectSex();
                    }
                }
                );
        view = finder.findRequiredView(source, R.id.sex_txt, "field 'mSexTxt'");
        target.mSexTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.header_right_title, "field 'mNextBtn' and method 'GoInterestAct'");
        target.mNextBtn = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                        android.view.View p0
                    ) {
                        target.GoInterestAct();
                    }
                }
                );
        view = finder.findRequiredView(source, R.id.set_avatar, "method 'uploadAvatar'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                        android.view.View p0
                    ) {
                        target.uploadAvatar();
                    }
                }
                );
    }

    /**
     * Only the fields are cleared here. The listeners stay on the views, which still hold the
     * target.
     */
    public static void reset(UploadAvatarActivity target) {
        target.mAvatarImg = null;
        target.mImageView = null;
        target.mViewHint = null;
        target.mSetSexView = null;
        target.mSexTxt = null;
        target.mNextBtn = null;
    }
}

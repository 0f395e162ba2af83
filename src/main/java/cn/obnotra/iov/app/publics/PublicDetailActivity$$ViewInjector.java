/*
 * Binds PublicDetailActivity's layout views to its fields and wires its click handlers, as the
 * helper behind ButterKnife.inject for that activity. inject looks up each id in source through
 * the finder, casts the view to the field's widget type and assigns it. For clickable views it
 * also attaches a listener that forwards the tap to an activity method. reset sets those fields
 * back to null but leaves the listeners on the views. inject must run after the content view is
 * set, because every lookup is a required one.
 */
package cn.obnotra.iov.app.publics;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class PublicDetailActivity$$ViewInjector {
    /**
     * Each lookup hands the finder a string naming the field and method being bound, which
     * describes the binding. Each cast throws a ClassCastException if the layout declares a
     * different widget type under that id.
     */
    public static void inject(final ButterKnife.Finder finder, final PublicDetailActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.attention_btn, "field 'mAttentionBtn' and method 'attention'");
        target.mAttentionBtn = (android.widget.Button) view;
        // The anonymous listener captures target, which is why the parameter is final. A click
        // calls attention on the activity and ignores the clicked view p0.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(android.view.View p0) {
                        target.attention();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.action_public_btn, "field 'mActionPublicBtn' and method 'startPublicChat'");
        target.mActionPublicBtn = (android.widget.Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(android.view.View p0) {
                        target.startPublicChat();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
        target.mDataLayout = (android.widget.ScrollView) view;
        view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
        target.mMainLayout = (android.widget.RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.nick_name_text, "field 'mNickNameText'");
        target.mNickNameText = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.public_type_image, "field 'mPublicTypeImage'");
        target.mPublicTypeImage = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.account_text, "field 'mAccountText'");
        target.mAccountText = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.identify_type, "field 'mIdentityType'");
        target.mIdentityType = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.desc_text, "field 'mDescText'");
        target.mDescText = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.avatar_image, "field 'mAvatarImage'");
        // The layout must use the app's own CircularImage widget for avatar_image, not a plain
        // ImageView, or this cast fails.
        target.mAvatarImage = (cn.obnotra.iov.app.widget.CircularImage) view;
        view = finder.findRequiredView(source, R.id.image1, "field 'mImage1'");
        target.mImage1 = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.image2, "field 'mImage2'");
        target.mImage2 = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.image3, "field 'mImage3'");
        target.mImage3 = (android.widget.ImageView) view;
        // photo_view is both stored as the photo row container and made clickable, so a tap
        // anywhere in that row opens the album.
        view = finder.findRequiredView(source, R.id.photo_view, "field 'mToPhotoGridLayout' and method 'GoAlbum'");
        target.mToPhotoGridLayout = (android.widget.LinearLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(android.view.View p0) {
                        target.GoAlbum();
                    }
                }
        );
        // This is a plain click listener, not a checked-change listener. setNotifyCheckBox
        // therefore runs only on user taps, after the CheckBox has already flipped its own state,
        // and setChecked calls made from code never trigger it.
        view = finder.findRequiredView(source, R.id.switch_box, "field 'mNotifyCheckBox' and method 'setNotifyCheckBox'");
        target.mNotifyCheckBox = (android.widget.CheckBox) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(android.view.View p0) {
                        target.setNotifyCheckBox();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.notification_layout, "field 'mNotificationLayout'");
        target.mNotificationLayout = (android.widget.LinearLayout) view;
        // serveAuthor_check is only assigned to a field here; the activity attaches its click
        // behaviour itself in init.
        view = finder.findRequiredView(source, R.id.serveAuthor_check, "field 'mServerImage'");
        target.mServerImage = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.serveAuthor_textView, "field 'mServeAuthorTextView'");
        target.mServeAuthorTextView = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.server_layout, "field 'mServeAuthorLayout'");
        target.mServeAuthorLayout = (android.widget.LinearLayout) view;
        // header_right_icon and to_webview_layout are bound only for clicks. They get no field, so
        // reset has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.header_right_icon, "method 'rightBtn'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(android.view.View p0) {
                        target.rightBtn();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.to_webview_layout, "method 'GoHistoryMessage'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(android.view.View p0) {
                        target.GoHistoryMessage();
                    }
                }
        );

    }

    /**
     * Clears exactly the nineteen fields that inject assigns; the click listeners stay attached to
     * their views.
     */
    public static void reset(PublicDetailActivity target) {
        target.mAttentionBtn = null;
        target.mActionPublicBtn = null;
        target.mDataLayout = null;
        target.mMainLayout = null;
        target.mNickNameText = null;
        target.mPublicTypeImage = null;
        target.mAccountText = null;
        target.mIdentityType = null;
        target.mDescText = null;
        target.mAvatarImage = null;
        target.mImage1 = null;
        target.mImage2 = null;
        target.mImage3 = null;
        target.mToPhotoGridLayout = null;
        target.mNotifyCheckBox = null;
        target.mNotificationLayout = null;
        target.mServerImage = null;
        target.mServeAuthorTextView = null;
        target.mServeAuthorLayout = null;
    }
}

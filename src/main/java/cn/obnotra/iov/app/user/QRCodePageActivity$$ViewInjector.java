/*
 * Binds QRCodePageActivity's view fields to views in its inflated layout, and wires the header's
 * right icon to open the save menu. ButterKnife.inject finds this class by name and calls inject
 * once the layout is set. Each findRequiredView looks up one id in the source and fails, naming
 * the listed field or method, if that id is absent. reset nulls the ten view fields but leaves the
 * click listener on the header icon attached.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class QRCodePageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final QRCodePageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mNicknameTv'");
    target.mNicknameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.sex, "field 'mSexIv'");
    target.mSexIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.qrcode_layout, "field 'mQrcodeLayout'");
    // mQrcodeLayout and mQRCodeContentLayout are declared as plain View, so no cast is needed and
    // any view type in the layout fits.
    target.mQrcodeLayout = view;
    view = finder.findRequiredView(source, R.id.qrcode_iv, "field 'mQrcodeIv'");
    target.mQrcodeIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.avatar_iv, "field 'mAvatarIconIv'");
    target.mAvatarIconIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.prompt_tv, "field 'mPromptTv'");
    target.mPromptTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.group_number, "field 'mGroupNumTv'");
    target.mGroupNumTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.top_avatar, "field 'mTopAvatarIconIv'");
    target.mTopAvatarIconIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.qrcode_content_layout, "field 'mQRCodeContentLayout'");
    target.mQRCodeContentLayout = view;
    view = finder.findRequiredView(source, R.id.avatar_iv_background, "field 'mAvatarIconBgIv'");
    target.mAvatarIconBgIv = (ImageView) view;
    // Only a method is bound to this id, not a field, which is why reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.header_right_icon, "method 'saveQrcodeInfo'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.saveQrcodeInfo();
        }
      });
  }

  public static void reset(QRCodePageActivity target) {
    target.mNicknameTv = null;
    target.mSexIv = null;
    target.mQrcodeLayout = null;
    target.mQrcodeIv = null;
    target.mAvatarIconIv = null;
    target.mPromptTv = null;
    target.mGroupNumTv = null;
    target.mTopAvatarIconIv = null;
    target.mQRCodeContentLayout = null;
    target.mAvatarIconBgIv = null;
  }
}

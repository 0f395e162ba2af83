/*
 * Shows one local image so the user can confirm it before sending it to a chat. onCreate reads the
 * image path and the chat id and type from the launching intent, decodes the bitmap at screen size
 * and hands it to the photo view with image transforms enabled. A tap on the image toggles the
 * header and the send bar. Pressing send records a stats event, sends the path as an image message
 * to that chat and closes the screen.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.albumpicker.albumutils.SDCardImageLoader;
import cn.obnotra.iov.app.albumpicker.albumutils.ScreenUtils;
import cn.obnotra.iov.app.chat.ui.PhotoView;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

/**
 * 图片预览界面
 */
public class PhotoPreviewActivity extends BaseActivity {

    @InjectView(R.id.photo_view)
    PhotoView mPhotoView;
    @InjectView(R.id.header_layout)
    CommonHeaderView mCommonHeaderView;
    @InjectView(R.id.bottom_send_layout)
    RelativeLayout mBottomSendLayout;

    String imagePath;
    String chatId;
    String chatType;
    /**
     * True while the header and send bar are shown. The tap toggle assumes both are visible when
     * the layout opens.
     */
    boolean mBarShowing = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        bindHeaderView();
        // Injection has to follow setContentView, because the views are looked up in the inflated
        // layout, and mPhotoView is used right below.
        ButterKnife.inject(this);
        setLeftTitle();
        Intent intent = getIntent();
        imagePath = IntentExtra.getImagePath(intent);
        chatId = IntentExtra.getGroupId(intent);
        chatType = IntentExtra.getGroupType(intent);
        mPhotoView.enableImageTransforms(true);
        mPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBarShowing) {
                    ViewUtils.gone(mCommonHeaderView, mBottomSendLayout);
                } else {
                    ViewUtils.visible(mCommonHeaderView, mBottomSendLayout);
                }
                mBarShowing = !mBarShowing;
            }
        });
        ScreenUtils.initScreen(mActivity);
        // initScreen must run before this line, because the loader is built with the screen width
        // and height it records, in ARGB_8888.
        SDCardImageLoader loader = new SDCardImageLoader(Bitmap.Config.ARGB_8888, ScreenUtils.getScreenW(), ScreenUtils.getScreenH());
        loader.loadImage(imagePath, new SDCardImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
                // The callback can arrive after onDestroy has nulled mPhotoView. In that case the
                // result is dropped.
                if (mPhotoView == null) {
                    return;
                }
                // A null bitmap, or a callback for a different path, counts as failure. The user
                // is told to retry and the screen closes instead of staying empty.
                if (imageDrawable == null || !imagePath.equals(imageUrl)) {
                    ToastUtils.showFailure(mActivity, getString(R.string.error_retry));
                    finish();
                    return;
                }
                mPhotoView.bindPhoto(imageDrawable);
            }
        });
    }

    @OnClick(R.id.send_tv)
    public void onClick() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1110001007");
        // Sends the same path that was previewed, then finish returns to the previous screen.
        MessageUtils.sendImageMessage(mActivity, chatId, chatType, imagePath);
        finish();
    }
    
    @Override
    public void onDestroy() {
        // Clears the view's image and nulls the field, so a late load callback stops at its null
        // check.
        if(mPhotoView != null) {
            mPhotoView.clear();
            mPhotoView = null;
        }

        super.onDestroy();
    }
}

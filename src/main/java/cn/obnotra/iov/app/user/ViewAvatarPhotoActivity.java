/*
 * Shows one image full screen, taken either from a path given to the image loader or from a
 * drawable resource id passed in the intent, and closes the screen when tapped. onCreate reads the
 * extras before initView runs. initView hides every view, then either draws the drawable at once
 * or shows the loading and mask views until the loader calls back with a bitmap or a failure. A
 * loaded bitmap is kept in mBitmap and turns on the function button. That button's dialog offers
 * saving the bitmap and, when a QR code is found in it, acting on that code.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.ui.PhotoView;
import cn.obnotra.iov.app.config.Configs;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ViewAvatarPhotoActivity extends BaseActivity {

    /**
     * Intent extra keys: a string path for the loader, or an int drawable id that is used only
     * when the path is empty.
     */
    public static final String INTENT_EXTRA_PHOTO_PATH = "photoPath";
    public static final String INTENT_EXTRA_DRAWABLE_ID = "drawableId";

    @InjectView(R.id.loading)
    View mLoadingView;
    @InjectView(R.id.fail_view)
    View mFailView;

    @InjectView(R.id.click_mask_view)
    View mClickMaskView;
    @InjectView(R.id.photo_view)
    PhotoView mPhotoView;
    @InjectView(R.id.func_btn)
    View mFuncBtn;

    private String mPhotoPath;
    /**
     * Drawable resource id from the intent; it is 0 when the extra is absent.
     */
    private int mDrawable;

    private CommonActionDialog mFuncBtnDialog;
    /**
     * Set only when the loader delivers a bitmap; the dialog's save and QR actions both read it.
     */
    private Bitmap mBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_avatar_photo);
        // Injection must follow setContentView so the ids exist, and must precede initView, which
        // touches every bound view.
        ButterKnife.inject(mActivity);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mPhotoPath = intent.getStringExtra(INTENT_EXTRA_PHOTO_PATH);
        mDrawable = intent.getIntExtra(INTENT_EXTRA_DRAWABLE_ID, 0);
    }

    private void initView() {
        // Starting with everything hidden lets each branch below show only what it needs.
        ViewUtils.gone(mLoadingView, mClickMaskView, mFailView, mPhotoView, mFuncBtn);

        // An empty path skips loading entirely: showImage(null) falls back to the drawable id
        // synchronously.
        if (MyTextUtils.isEmpty(mPhotoPath)) {
            showImage(null);
        } else {
            // The mask is shown alongside the spinner, so a tap during loading still reaches
            // onMaskViewClick and closes the screen.
            ViewUtils.visible(mLoadingView, mClickMaskView);

            ImageLoaderHelper.loadImage(mPhotoPath, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    showFailView();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    showImage(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    /**
     * A null bitmap selects the drawable fallback, with the function button hidden and image
     * transforms off. A non-null bitmap is stored in mBitmap and enables both transforms and the
     * function button. Any error, including OutOfMemoryError, is only printed, and the photo view
     * then stays hidden.
     */
    private void showImage(Bitmap bitmap) {
        try {
            Bitmap imgBitmap;
            if (bitmap == null) {
                ViewUtils.gone(mFuncBtn);
                imgBitmap = BitmapFactory.decodeResource(mActivity.getResources(), mDrawable);
                mPhotoView.enableImageTransforms(false);
            } else {
                ViewUtils.visible(mFuncBtn);
                imgBitmap = bitmap;
                mBitmap = bitmap;
                mPhotoView.enableImageTransforms(true);
            }
            mPhotoView.bindPhoto(imgBitmap);
            ViewUtils.visible(mPhotoView);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The mask stays visible so a tap can still leave the failure state.
     */
    private void showFailView() {
        ViewUtils.visible(mFailView, mClickMaskView);
        ViewUtils.gone(mLoadingView, mPhotoView);
    }

    @OnClick(R.id.click_mask_view)
    void onMaskViewClick() {
        onTapScreen();
    }

    @OnClick(R.id.photo_view)
    void onAvatarViewClick() {
        onTapScreen();
    }

    /**
     * Taps on the mask and on the photo both end here and finish the activity.
     */
    private void onTapScreen() {
        finish();
    }

    @OnClick(R.id.func_btn)
    void onFuncBtnClick() {
        showFuncBtnDialog();
    }

    /**
     * The dialog is built once and then reused, so the QR decode of mBitmap runs only on the first
     * open, and the option list stays fixed for the activity's life. Item 0 is always save. Item 1
     * exists only when decoding returned non-blank text, so case 1 can fire only in that case.
     */
    private void showFuncBtnDialog() {
        if (mFuncBtnDialog == null) {
            mFuncBtnDialog = new CommonActionDialog(mActivity);

            List<ActionDialogAdapter.FontColor> datas = new ArrayList<>();
            datas.add(new ActionDialogAdapter.FontColor(getString(R.string.save)));
            // Declared final so the click listener below can hand the decoded text to
            // onScanQRCodeResult.
            final String qrcode = QRCodeUtils.decodeQRCodeBitmap(mBitmap);
            if (MyTextUtils.isNotBlank(qrcode)) {
                datas.add(new ActionDialogAdapter.FontColor(getString(R.string.decode_qrcode)));
            }

            mFuncBtnDialog.addDialogContent(datas);
            mFuncBtnDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    mFuncBtnDialog.dismiss();
                    switch (position) {
                        case 0:
                            String targetDirPath = Configs.getAvatarImageSaveFilePath();
                            if (FileUtils.saveBitmapToFile(mBitmap, targetDirPath)) {
                                ToastUtils.showToast(mActivity, "图片已保存至 " + targetDirPath + " 文件夹", true);

                                // After a successful save, a media-scanner broadcast is sent for
                                // the Uri built from targetDirPath, so the scan request names that
                                // path rather than a single file.
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri uri = Uri.fromFile(new File(targetDirPath));
                                intent.setData(uri);
                                mActivity.sendBroadcast(intent);
                            } else {
                                ToastUtils.showToast(mActivity, "图片保存失败", false);
                            }
                            break;
                        case 1:
                            PeldenoStatsCommonAgent.onEvent(mActivity, "19980001011");
                            QRCodeUtils.onScanQRCodeResult(mActivity, qrcode);
                            break;
                    }
                }
            });
        }
        mFuncBtnDialog.show();
    }
}

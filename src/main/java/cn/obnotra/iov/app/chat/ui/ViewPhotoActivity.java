/*
 * Shows one image file full-screen and lets the user copy it into the chat image save directory.
 * onCreate reads the path from the launching intent, sets the layout and binds views through the
 * generated injector. It then decodes the file and hands the bitmap to the photo view. A missing
 * path or a failed decode shows an error toast and finishes the activity. Tapping the photo
 * toggles the header, whose right-hand title is the save button, and onDestroy releases the photo
 * view.
 */
package cn.obnotra.iov.app.chat.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.config.Configs;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import java.io.File;

public final class ViewPhotoActivity extends BaseActivity {
    /**
     * Intent extra key under which the caller must put a non-empty file path; a missing or empty
     * value goes to onError.
     */
    public static final String INTENT_EXTRA_PHOTO_PATH = "photoPath";

    @InjectView(R.id.photo_view)
    PhotoView mPhotoView;

    private String mPhotoPath;
    /**
     * Whether the header is shown; starts true and flips on each tap of the photo.
     */
    private Boolean isVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        setContentView(R.layout.activity_view_photo);
        bindHeaderView();
        // Injection has to follow setContentView because the injector looks up photo_view and
        // header_right_title in the inflated layout.
        ButterKnife.inject(mActivity);
        initView();
    }

    private void getIntentData() {
        boolean isArgsValid = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mPhotoPath = bundle.getString(INTENT_EXTRA_PHOTO_PATH);
            if (mPhotoPath != null && mPhotoPath.length() > 0) {
                isArgsValid = true;
            }
        }
        if (!isArgsValid) {
            onError();
        }
    }

    private void initView() {
        setLeftTitle();
        setRightTitle(getString(R.string.save));
        Bitmap bitmap = null;
        // OutOfMemoryError is caught along with exceptions, so an image too large to decode leaves
        // bitmap null and reaches onError instead of crashing.
        try {
            bitmap = BitmapFactory.decodeFile(mPhotoPath);
        } catch (OutOfMemoryError | Exception e) {
            // 如果浏览照片是，有内存溢出问题，不处理
        }

        if (bitmap != null) {
            mPhotoView.bindPhoto(bitmap);
            mPhotoView.enableImageTransforms(true);
            mPhotoView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (isVisible) {
                        ViewUtils.gone(mHeaderView);
                        isVisible = false;
                    } else {
                        ViewUtils.visible(mHeaderView);
                        isVisible = true;
                    }
                }
            });
        } else {
            onError();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void onError() {
        ToastUtils.showFailure(this, getString(R.string.error_retry));
        // finish() only schedules the activity to end; statements after an onError call in the
        // caller still run.
        finish();
    }

    @OnClick(R.id.header_right_title) void onSaveBtnClick() {
        boolean isSuccess = false;
        String targetDirPath = Configs.getChatImageSavePath();

        try {
            // The copy keeps the source file name: for "/sdcard/x/img_1.jpg" lastIndexOf("/") is
            // 9, so substring(10) gives "img_1.jpg"; a path with no "/" gives -1 + 1 = 0 and the
            // whole path.
            isSuccess = FileUtils.copyFile(mPhotoPath, targetDirPath,
                    mPhotoPath.substring(mPhotoPath.lastIndexOf("/") + 1));
        } catch (Exception e) {
            // Any exception here, including one from a null mPhotoPath, leaves isSuccess false and
            // leads to the failure toast.
            e.printStackTrace();
        }

        if (isSuccess) {
            ToastUtils.showToast(this, getString(R.string.picture_save_to, targetDirPath), true);
            // The media-scan broadcast carries the target directory's file URI and is sent through
            // the application context held by AppHelper.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(targetDirPath));
            intent.setData(uri);
            AppHelper.getInstance().getContext().sendBroadcast(intent);
        } else {
            ToastUtils.showToast(this, getString(R.string.save_picture_fail), false);
        }
    }

    @Override
    public void onDestroy() {
        // clear() runs before super.onDestroy, and the field is nulled so the activity stops
        // holding the view; the null check covers a destroy reached before injection set it.
        if (mPhotoView != null) {
            mPhotoView.clear();
            mPhotoView = null;
        }

        super.onDestroy();
    }

}

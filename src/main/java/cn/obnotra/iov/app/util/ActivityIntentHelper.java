/*
 * Builds intents for picking, capturing and cropping images. Pick and capture intents are wrapped
 * in a system chooser with no title, and capture passes an output URI from TempFileProvider so the
 * camera writes the image there. The crop helpers take the source and destination URIs from the
 * caller, target CropImageActivity, and differ only in the square size they pass.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import cn.obnotra.iov.app.data.content.TempFileProvider;

import com.cylemex.android.carter.activity.cropimage.CropImageActivity;

/**
 * 一些Activity的Intent帮助类
 */
public final class ActivityIntentHelper {


    // Intent type

    public static final String IMAGE_JPEG = "image/jpeg";

    /**
     * Wildcard type, so the chooser offers any image source regardless of format.
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";

    //crop image size

    private static final int CONFIG_CROPIMAGE_USER_AVATAR_WIDTH = 640;

    /**
     * User avatar crops come out 640 by 640; car avatar crops reuse this size too.
     */
    private static final int CONFIG_CROPIMAGE_USER_AVATAR_HEIGHT = 640;

    private static final int CONFIG_CROPIMAGE_BACKGROUND_WIDTH = 800;

    /**
     * Background crops come out 800 by 800.
     */
    private static final int CONFIG_CROPIMAGE_BACKGROUND_HEIGHT = 800;

    /**
     * 选择照片
     */
    public static Intent getSelectImageIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(IMAGE_UNSPECIFIED);
        return Intent.createChooser(intent, null);
    }

    /**
     * 拍照
     */
    public static Intent getCaptureImageIntent(Context context) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT asks the camera app to write the image to this URI; the same URI is passed
        // on every call.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, TempFileProvider.CONTENT_URI_CAPTURE_IMAGE);
        return Intent.createChooser(intent, null);
    }

    /**
     * 拍照，用于发布话题
     */
    public static Intent getTopicImageIntent(Context context, int index) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The output URI depends on index, unlike the single URI used for the avatar capture
        // above.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, TempFileProvider.getTopicImageUri(index));
        return Intent.createChooser(intent, null);
    }

    public static Intent getCropCarAvatarIntent(Context context, Uri dataUri, Uri outputUri) {
        // Delegates to the user avatar crop, so car avatars are also 640 by 640.
        return getCropUserAvatarIntent(context, dataUri, outputUri);
    }

    public static Intent getCropUserAvatarIntent(Context context, Uri dataUri, Uri outputUri) {
        return getCropImageIntent(context,
                dataUri, outputUri,
                CONFIG_CROPIMAGE_USER_AVATAR_WIDTH, CONFIG_CROPIMAGE_USER_AVATAR_HEIGHT);
    }

    public static Intent getCropBackgroundIntent(Context context, Uri dataUri, Uri outputUri) {
        return getCropImageIntent(context,
                dataUri, outputUri,
                CONFIG_CROPIMAGE_BACKGROUND_WIDTH, CONFIG_CROPIMAGE_BACKGROUND_HEIGHT);
    }

    public static Intent getCropImageIntent(
            Context context,
            Uri dataUri, Uri outputUri,
            int cropWidth, int cropHeight) {

        Intent intent = new Intent(context, CropImageActivity.class);
        intent.setData(dataUri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // The format is sent as the enum name string, which for JPEG is "JPEG".
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.name());
        intent.putExtra("noFaceDetection", true); // no face detection
        // Aspect and output both use the crop size, so 640 by 640 gives a 1:1 frame saved at 640
        // px square.
        intent.putExtra("aspectX", cropWidth);        //剪切的目标宽度和高度
        intent.putExtra("aspectY", cropHeight);
        intent.putExtra("outputX", cropWidth);
        intent.putExtra("outputY", cropHeight);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);  //支持放大要输出的图片

        return intent;
    }
}

/*
 * QR code helpers built on ZXing. createQRCode turns text into a black-on-white bitmap,
 * decodeQRCodeBitmap reads text back from a bitmap's pixels, and onScanQRCodeResult routes decoded
 * text to a web page or a result page. Both coding methods return null rather than throwing when
 * input is empty or the work fails.
 */
package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码：生成、从图片识别、识别结果的处理
 */
public class QRCodeUtils {

    private static final String TAG = QRCodeUtils.class.getSimpleName();

    /**
     * 生成二维码图片（黑码白底）
     *
     * @return 内容为空或生成失败时返回 null
     */
    public static Bitmap createQRCode(String content, int width, int height) {
        if (MyTextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Leaves a quiet zone of one module around the code.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are row-major at index y * width + x, e.g. pixel (3, 2) in a 200-wide image
            // is at 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            Log.e(TAG, "createQRCode failed: " + e);
            return null;
        }
    }

    /**
     * 识别图片中的二维码
     *
     * @return 二维码内容，没有识别到时返回 null
     */
    public static String decodeQRCodeBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            // ARGB pixels become luminance, HybridBinarizer turns them into black and white, and
            // MultiFormatReader tries all its supported formats, not only QR. Any failure,
            // including no code found, lands in the catch and gives null.
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (Exception e) {
            Log.d(TAG, "no qrcode in bitmap");
            return null;
        }
    }

    /**
     * 处理二维码内容：网址用网页打开，其它内容显示扫描结果页
     */
    public static void onScanQRCodeResult(Activity activity, String qrcodeContent) {
        if (activity == null || MyTextUtils.isEmpty(qrcodeContent)) {
            return;
        }
        // Only a BaseActivity supplies page info; for other activities null is passed on.
        PageInfo pageInfo = activity instanceof BaseActivity ? ((BaseActivity) activity).getPageInfo() : null;
        // The scheme test ignores case and surrounding spaces. The web page gets the trimmed text,
        // while the result page gets it unchanged.
        String lower = qrcodeContent.trim().toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            ActivityNav.common().startCommonWebView(activity, qrcodeContent.trim(), pageInfo);
        } else {
            ActivityNav.qrcode().startQRCodeScanResultPage(activity, pageInfo, qrcodeContent);
        }
    }
}

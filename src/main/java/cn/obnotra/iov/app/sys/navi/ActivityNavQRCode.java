/*
 * Singleton that opens the user and group QR-code pages, the scan-result page and the scanner. The
 * two QR-page methods fill one QRCodePageActivity.newIntent factory with different string
 * resources, a sex value, an optional group ID and a default avatar drawable. The scanner is
 * opened through the common navigator rather than here.
 */
package cn.obnotra.iov.app.sys.navi;

import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.user.QRCodePageActivity;
import cn.obnotra.iov.app.user.QRCodeScanResultActivity;
import cn.mitenix.peldeno3.R;

public class ActivityNavQRCode {

    private static ActivityNavQRCode ourInstance = new ActivityNavQRCode();

    public static ActivityNavQRCode getInstance() {
        return ourInstance;
    }

    private ActivityNavQRCode() {
    }

    public void startUserQRCodePage(Context context, PageInfo pageInfo,
                                    String qrCodeContent, String userName, String userAvatarPath, int userSex) {
        // For a user, the page gets userSex, a null group ID and the user default avatar.
        Intent intent = QRCodePageActivity.newIntent(context, pageInfo,
                context.getString(R.string.my_qrcode_text), userName,
                qrCodeContent, userAvatarPath, context.getString(R.string
                        .user_scan_qrcode_prompt),
                userSex, null, R.drawable.icon_def_rectangle_avatar_user);
        context.startActivity(intent);
    }

    public void startGroupQRCodePage(Context context, PageInfo pageInfo,
                                     String qrCodeContent, String groupName, String groupAvatarPath, String groupId) {
        // For a group, QRCodePageActivity.SEX_TYPE_INVAILD takes the place of a sex value. The
        // group ID and the group default avatar are passed instead.
        Intent intent = QRCodePageActivity.newIntent(context, pageInfo,
                context.getString(R.string.group_qrcode_text), groupName,
                qrCodeContent, groupAvatarPath, context.getString(R.string.group_scan_qrcode_text),
                QRCodePageActivity.SEX_TYPE_INVAILD, groupId, R.drawable.icon_def_rectangle_avatar_group);
        context.startActivity(intent);
    }

    public void startQRCodeScanResultPage(Context context, PageInfo pageInfo, String qrcodeContent) {
        Intent intent = QRCodeScanResultActivity.newIntent(context, pageInfo, qrcodeContent);
        context.startActivity(intent);
    }

    public void startScanQRCodePage(Context context, PageInfo pageInfo) {
        // Delegates to the common navigator's capture screen with the fixed value 6 and a null
        // third argument.
        ActivityNav.common().startCaptureCode(context, 6, null, pageInfo);
    }
}

/*
 * Central place for sharing. showSharePlatformDialog builds a row list that depends on the dialog
 * type and passes the chosen row to a BaseShareListener. The shareByXxx and shareToXxx methods
 * hand off to ShareQQUtils, ShareWXFriendsUtils and ShareSinaWeiBoUtil, or to SMS and the
 * clipboard. A ShareType picks both the share text and the default picture. isSaveSuc writes a
 * picture to the share temp file and returns its path, for platforms that need a local file.
 */
package cn.obnotra.iov.app.share.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.share.data.BaseSendMessage;
import cn.obnotra.iov.app.share.listener.BaseShareListener;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PeldenoActionDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.mitenix.peldeno3.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享入口：平台选择框、各平台的分享调用、分享文案与默认分享图
 */
public class ShareUtils {

    private static final String TAG = ShareUtils.class.getSimpleName();

    /**
     * 平台选择框：全部平台
     */
    public static final int DIALOG_ALL = 200;
    /**
     * 平台选择框：邀请（没有“发现”）
     */
    public static final int DIALOG_INVITE = 203;
    /**
     * 平台选择框：音乐（没有“短信”）
     */
    public static final int DIALOG_MUSIC = 204;
    /**
     * 平台选择框：推荐应用（没有“车友”和“发现”）
     */
    public static final int DIALOG_APP = 205;

    /**
     * 分享标签，决定分享文案和默认分享图
     */
    public enum ShareType {
        APP_SHARE, CIRCLE_TEAM, CRASH_BACK, DRIVE_REPORT_DAY, DRIVE_REPORT_MONTH, DRIVE_REPORT_YEAR,
        DRIVE_REPORT_YEAR_CUSTOM, FIND, HISTORY_TRACE, SHOW_WAY, MEDAL_WALL, MSG_LINK, NEAR_PROMPT,
        NEWS_CARD,
        PK_FUEL, PK_MILEAGE, PK_DRIVE_TIME, PK_SPEED, PK_DRIVE_ACTION,
        RANK_TOTAL, RANK_FUEL, RANK_MILEAGE, RANK_DRIVE_TIME, RANK_SPEED, RANK_COMFORT
    }

    /**
     * 显示分享平台选择框，选中后调用 listener 对应的 shareToXxx
     *
     * @param type    DIALOG_ALL 全部平台；DIALOG_INVITE 不含“发现”；DIALOG_MUSIC 不含“短信”；DIALOG_APP 不含“车友”和“发现”
     * @param title   选择框顶部提示，可为空
     * @param content 提示的第二行，可为空
     */
    public static void showSharePlatformDialog(Context context, int type, final BaseShareListener listener,
                                               String title, String content) {
        // These two lists run in parallel. addPlatform always appends to both, so dialog row i
        // matches platforms.get(i).
        final List<String> names = new ArrayList<>();
        final List<Integer> platforms = new ArrayList<>();
        // Any type other than the four constants gets every platform, the same as DIALOG_ALL. With
        // DIALOG_APP, row 0 is the WeChat friend row.
        if (type != DIALOG_APP) {
            addPlatform(names, platforms, "车友", BaseSendMessage.SHARE_TO_PELDENO);
        }
        addPlatform(names, platforms, "微信好友", BaseSendMessage.SHARE_TO_WEIXIN_FRIEND);
        addPlatform(names, platforms, "微信朋友圈", BaseSendMessage.SHARE_TO_WEIXIN_FRIEND_CIRCLE);
        addPlatform(names, platforms, "QQ好友", BaseSendMessage.SHARE_TO_QQ);
        addPlatform(names, platforms, "QQ空间", BaseSendMessage.SHARE_TO_QZONE);
        addPlatform(names, platforms, "新浪微博", BaseSendMessage.SHARE_TO_WEIBO);
        if (type != DIALOG_MUSIC) {
            addPlatform(names, platforms, "短信", BaseSendMessage.SHARE_TO_SMS);
        }
        addPlatform(names, platforms, "复制链接", BaseSendMessage.SHARE_TO_COPY_LINK);
        if (type != DIALOG_INVITE && type != DIALOG_APP) {
            addPlatform(names, platforms, "发现", BaseSendMessage.SHARE_TO_DISTORY);
        }

        final PeldenoActionDialog dialog = new PeldenoActionDialog(context);
        // The prompt is title only, content only, or both on two lines. When both are empty, no
        // prompt is set.
        if (MyTextUtils.isNotEmpty(title) || MyTextUtils.isNotEmpty(content)) {
            String prompt = MyTextUtils.isEmpty(title) ? content
                    : (MyTextUtils.isEmpty(content) ? title : title + "\n" + content);
            dialog.setTopPrompt(prompt);
        }
        dialog.addDialogContent(names);
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                // The dialog is closed first, so it closes even when the tap is ignored below.
                dialog.dismiss();
                // Positions outside the list are ignored, as is a missing listener.
                if (listener == null || position < 0 || position >= platforms.size()) {
                    return;
                }
                // The Integer is unboxed for the switch. The list only ever holds the cases below,
                // so default is never reached from this dialog.
                switch (platforms.get(position)) {
                    case BaseSendMessage.SHARE_TO_PELDENO:
                        listener.shareToPeldeno();
                        break;
                    case BaseSendMessage.SHARE_TO_WEIXIN_FRIEND:
                        listener.shareToWeiXin();
                        break;
                    case BaseSendMessage.SHARE_TO_WEIXIN_FRIEND_CIRCLE:
                        listener.shareToFriendCircle();
                        break;
                    case BaseSendMessage.SHARE_TO_QQ:
                        listener.shareToQQ();
                        break;
                    case BaseSendMessage.SHARE_TO_QZONE:
                        listener.shareToQzone();
                        break;
                    case BaseSendMessage.SHARE_TO_WEIBO:
                        listener.shareToWeiBo();
                        break;
                    case BaseSendMessage.SHARE_TO_SMS:
                        listener.shareToSms();
                        break;
                    case BaseSendMessage.SHARE_TO_COPY_LINK:
                        listener.shareToCopyLink();
                        break;
                    case BaseSendMessage.SHARE_TO_DISTORY:
                        listener.shareToFind();
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }


    private static void addPlatform(List<String> names, List<Integer> platforms, String name, int platform) {
        names.add(name);
        platforms.add(platform);
    }

    /**
     * 把分享标签的默认分享图存成文件（QQ、QQ空间需要本地图片）
     *
     * @return 文件路径，保存失败返回 null
     */
    public static String isSaveSuc(Context context, ShareType shareType) {
        // decodeResource returns null when the drawable cannot be decoded as a bitmap. In that
        // case no file is written.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), getDrawable(shareType));
        if (bitmap == null) {
            return null;
        }
        // The picture is saved as PNG bytes through the same path as the byte-array overload.
        return saveBytes(ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG));
    }

    /**
     * 把图片数据（如服务端给的 base64 解出的图片）存成分享图文件
     *
     * @return 文件路径，保存失败返回 null
     */
    public static String isSaveSuc(byte[] data) {
        return saveBytes(data);
    }

    private static String saveBytes(byte[] data) {
        // Null or empty data returns null without touching the file system.
        if (data == null || data.length == 0) {
            return null;
        }
        // The path comes from ImageUtils, and the application context is used, so no caller
        // context is needed.
        String path = ImageUtils.getShareImageTempFilePath(PeldenoApplication.getInstance());
        File file = new File(path);
        // The parent folders are created before the stream opens. Otherwise opening would fail on
        // a fresh install.
        FileUtils.createDirForFile(file);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
            // The path is returned only after the write and flush succeed. The finally block still
            // closes the stream.
            return path;
        } catch (Exception e) {
            // Any exception from opening, writing or flushing gives null.
            Log.e(TAG, "save share image failed: " + e);
            return null;
        } finally {
            if (out != null) {
                try {
                    // A failure while closing is ignored and does not change the value already
                    // returned.
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static void shareByQQ(Activity activity, String title, String content, String url, String imagePath) {
        ShareQQUtils.shareToQQ(activity, title, content, url, imagePath);
    }

    public static void shareByQzone(Activity activity, String title, String content, String url, ArrayList<String> images) {
        ShareQQUtils.shareToQzone(activity, title, content, url, images);
    }

    /**
     * 打开短信编辑，正文为 content
     */
    public static void shareBySMS(Context context, String content) {
        // An smsto URI with no number opens the message editor with the recipient left blank.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", content);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; without
        // it Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 复制链接到剪贴板
     */
    public static void shareByCopy(Context context, String url) {
        // An empty link only shows the failure toast, and the clipboard is left unchanged.
        if (MyTextUtils.isEmpty(url)) {
            ToastUtils.showFailure(context, context.getString(R.string.copy_failure));
            return;
        }
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is empty. Only the URL text matters.
        cmb.setPrimaryClip(ClipData.newPlainText("", url));
        ToastUtils.showSuccess(context, context.getString(R.string.copy_text_success));
    }

    /**
     * 分享网页到微信，缩略图为 shareType 的默认分享图
     *
     * @param isCircle true 朋友圈，false 好友
     */
    public static void shareToWeiXin(Context context, String title, String content, String url,
                                     boolean isCircle, ShareType shareType) {
        // When regToWx returns false, nothing is shared and the caller is not told.
        if (ShareWXFriendsUtils.regToWx(context)) {
            ShareWXFriendsUtils.handShareContent(context, title, content, url, isCircle, shareType);
        }
    }

    /**
     * 分享网页到微信，缩略图为 base64 图片 picture（为空时用默认图）
     */
    public static void shareToWeiXinByFind(Context context, String title, String content, String url,
                                           String picture, boolean isCircle) {
        if (ShareWXFriendsUtils.regToWx(context)) {
            ShareWXFriendsUtils.handShareContent(context, title, content, url, picture, isCircle);
        }
    }

    /**
     * 分享到微博，图片为 shareType 的默认分享图
     */
    public static void shareToWeibo(Context context, String url, String content, ShareType shareType) {
        ShareSinaWeiBoUtil.regToSinaWB(context);
        // A null picture tells ShareSinaWeiBoUtil to use the shareType default image.
        ShareSinaWeiBoUtil.handShareContent(context, url, content, shareType, null);
    }

    /**
     * 分享到微博，图片为本地文件 imagePath
     */
    public static void shareToWeibo(Context context, String url, String content, String imagePath) {
        ShareSinaWeiBoUtil.regToSinaWB(context);
        ShareSinaWeiBoUtil.handShareContent(context, url, content, imagePath);
    }

    /**
     * 分享到微博，图片为 base64 图片 picture（为空时用 shareType 的默认图）
     */
    public static void shareToWeiboByFind(Context context, String url, String content, String picture,
                                          ShareType shareType) {
        ShareSinaWeiBoUtil.regToSinaWB(context);
        // The same handShareContent as above, but with the given picture instead of null.
        ShareSinaWeiBoUtil.handShareContent(context, url, content, shareType, picture);
    }

    /**
     * 分享标签对应的分享文案
     */
    public static String getShareContent(ShareType shareType) {
        // A null tag gives an empty text, not the generic text in default.
        if (shareType == null) {
            return "";
        }
        switch (shareType) {
            case CIRCLE_TEAM:
                return "我共享了位置，快来看看我在哪里";
            case NEAR_PROMPT:
                return "我们离得很近，快来看看吧";
            case HISTORY_TRACE:
            // Both trace tags share one text, as do the two yearly report tags below.
            case SHOW_WAY:
                return "来看看我的行车轨迹";
            case CRASH_BACK:
                return "来看看我的碰撞回放";
            case DRIVE_REPORT_DAY:
                return "来看看我今天的驾驶报告";
            case DRIVE_REPORT_MONTH:
                return "来看看我本月的驾驶报告";
            case DRIVE_REPORT_YEAR:
            case DRIVE_REPORT_YEAR_CUSTOM:
                return "来看看我的年度驾驶报告";
            case MEDAL_WALL:
                return "来看看我的勋章墙";
            case APP_SHARE:
                return "开车一族都在用的好应用，快来试试吧";
            // FIND, MSG_LINK, NEWS_CARD and every PK and RANK tag fall here. PK and ranking texts
            // come from getPKOrRankShareContent instead.
            default:
                return "来看看我分享的内容";
        }
    }

    /**
     * PK 或排行的分享文案
     *
     * @param type "0" 总排行（仅排行），"1" 油耗，"2" 里程，"3" 驾驶时长，"4" 速度，"5" 驾驶行为
     * @param isPK true PK，false 排行
     */
    public static String getPKOrRankShareContent(String type, boolean isPK) {
        String item;
        // "0" only means the overall ranking. "0" with isPK true, null, or any unknown value falls
        // to the generic text at the end.
        if ("0".equals(type) && !isPK) {
            item = "综合";
        } else if ("1".equals(type)) {
            item = "油耗";
        } else if ("2".equals(type)) {
            item = "里程";
        } else if ("3".equals(type)) {
            item = "驾驶时长";
        } else if ("4".equals(type)) {
            item = "速度";
        } else if ("5".equals(type)) {
            // "5" names a different item in each mode. ("5", true) gives the driving-action PK
            // text, and ("5", false) gives the comfort ranking text.
            item = isPK ? "驾驶行为" : "舒适度";
        } else {
            return isPK ? "来看看我的PK结果" : "来看看我的排名";
        }
        return isPK ? "我在" + item + "PK中的成绩，快来看看" : "来看看我的" + item + "排名";
    }

    /**
     * PK 或排行的分享标签，type 不认识时返回 null
     */
    public static ShareType getPKOrRankShareType(String type, boolean isPK) {
        // A switch on a null String throws NullPointerException, so null is handled first.
        if (type == null) {
            return null;
        }
        switch (type) {
            case "0":
                // There is no overall PK, matching getPKOrRankShareContent, which gives the
                // generic PK text for "0".
                return isPK ? null : ShareType.RANK_TOTAL;
            case "1":
                return isPK ? ShareType.PK_FUEL : ShareType.RANK_FUEL;
            case "2":
                return isPK ? ShareType.PK_MILEAGE : ShareType.RANK_MILEAGE;
            case "3":
                return isPK ? ShareType.PK_DRIVE_TIME : ShareType.RANK_DRIVE_TIME;
            case "4":
                return isPK ? ShareType.PK_SPEED : ShareType.RANK_SPEED;
            case "5":
                return isPK ? ShareType.PK_DRIVE_ACTION : ShareType.RANK_COMFORT;
            default:
                return null;
        }
    }

    /**
     * 分享到微信的默认缩略图
     */
    public static int getDrawable(ShareType shareType) {
        if (shareType == null) {
            // A null tag gets the same picture as the default case.
            return R.drawable.weixin_share_icon_news_card;
        }
        switch (shareType) {
            case CIRCLE_TEAM:
            case NEAR_PROMPT:
                return R.drawable.user_share_icon_position;
            case HISTORY_TRACE:
            case SHOW_WAY:
            case CRASH_BACK:
                return R.drawable.user_share_icon_trace;
            case DRIVE_REPORT_DAY:
            case DRIVE_REPORT_MONTH:
            case DRIVE_REPORT_YEAR:
            case DRIVE_REPORT_YEAR_CUSTOM:
                return R.drawable.user_share_icon_report;
            case PK_FUEL:
            case PK_MILEAGE:
            case PK_DRIVE_TIME:
            case PK_SPEED:
            case PK_DRIVE_ACTION:
            case RANK_TOTAL:
            case RANK_FUEL:
            case RANK_MILEAGE:
            case RANK_DRIVE_TIME:
            case RANK_SPEED:
            case RANK_COMFORT:
            case MEDAL_WALL:
                // MEDAL_WALL shares the ranking picture, although its share text is its own.
                return R.drawable.user_share_icon_rank;
            default:
                // APP_SHARE, FIND, MSG_LINK and NEWS_CARD use the news card picture.
                return R.drawable.weixin_share_icon_news_card;
        }
    }

    /**
     * 分享到微博的默认图片
     */
    public static int getWeiboDrawable(ShareType shareType) {
        // Weibo uses the same picture as WeChat for every tag.
        return getDrawable(shareType);
    }
}

/*
 * Builds, sends, forwards, checks and deletes chat messages and the media files kept for them
 * under a root directory on external storage. To send an image, the code first scales the chosen
 * picture into a new file under that root. It then reads the size back from that file and passes
 * the path and size to OutgoingMessageFactory. The result goes either to the main
 * MessageController or, for the public-helper path, to its own controller with a listener. After
 * an attachment upload, getExtraFileType picks the upload kind and getExtraMessageBody rewrites
 * the stored body with the returned URL. Most methods report failure by returning false or null
 * rather than throwing, and they print any exception they catch.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import cn.obnotra.iov.app.config.Configs;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.SendPublicHelperMessageListener;
import cn.obnotra.iov.app.messages.controller.MessageController;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class MessageUtils {

    /**
     * return empty string if no external storage
     */
    public static final String getMessageExtraLocalRootDir() {
        // The empty result described above comes only from the catch block, when any step of
        // building the path or creating the directory throws.
        String path = "";
        try {
            String sdPath = Environment.getExternalStorageDirectory().getPath();
            path = sdPath + "/peldeno/media";
            // Calling mkdirs on the .nomedia path creates the media root and a .nomedia directory
            // inside it in one call; once it exists, later calls skip creation.
            File file = new File(path + "/.nomedia");
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
            path = "";
        }
        return path;
    }

    public static final String getImageLocalPath() {
        // Each call gives a fresh random file name under images; this method does not create the
        // images subdirectory itself.
        return getMessageExtraLocalRootDir() + "/images/" + UUID.randomUUID() + ".jpg";
    }

    public static final String getVoiceLocalPath() {
        // Same scheme as getImageLocalPath, with a voice subdirectory and an .spx extension.
        return getMessageExtraLocalRootDir() + "/voice/" + UUID.randomUUID() + ".spx";
    }

    /**
     * 发送"图片消息"
     */
    public static boolean sendImageMessage(Context context, String groupId, String groupType
            , String imgSrcPath) {
        boolean isSuccess = false;
        // A null senderType selects the ordinary factory constructor, and the current user is both
        // the sender and the user id passed to sendMessage.
        Message message = createImageMessage(context, groupId, groupType, imgSrcPath, null
                , AppHelper.getInstance().getUserId());
        if (message != null) {
            AppHelper appHelper = AppHelper.getInstance();
            isSuccess = appHelper.getMessageController().sendMessage(appHelper.getUserId(), message);
        }
        // False when the image could not be scaled or measured; otherwise the main controller's
        // result.
        return isSuccess;
    }

    /**
     * 发送"图片消息"[公共助手]
     */
    public static void sendPublicHelperImageMessage(Context context, String groupId, String groupType
            , String imgSrcPath, String senderId, SendPublicHelperMessageListener listener) {
        // Passing "8" as senderType with the caller's senderId makes createImageMessage use the
        // four-argument factory constructor.
        Message message = createImageMessage(context, groupId, groupType, imgSrcPath, "8", senderId);
        if (message != null) {
            AppHelper appHelper = AppHelper.getInstance();
            appHelper.getPublicHelperMessageController().sendMessage(message, listener);
        } else {
            if (listener != null) {
                listener.onFailure();
            }
        }
    }

    /**
     * 创建"图片消息"[先压缩本地图片]
     */
    private static Message createImageMessage(Context context, String groupId, String groupType
            , String imgSrcPath, String senderType, String senderId) {
        // A new target file is chosen on every call, so each send leaves its own scaled copy under
        // the media root.
        String imgLocalPath = getImageLocalPath();

        Message message = null;
        try {
            // Scaling writes into the new file, and the size is then read from that file rather
            // than from the source, so the dimensions in the message match the file that is sent.
            boolean createZoomImageIsOK = ImageUtils.scaleImageByShortSide(context, imgSrcPath, imgLocalPath);
            if (createZoomImageIsOK) {

                ImageUtils.BitmapBoundsInfo bitInfo = new ImageUtils.BitmapBoundsInfo(context
                        , Uri.fromFile(new File(imgLocalPath)));
                int width = bitInfo.getWidth();
                int height = bitInfo.getHeight();
                // Both sides must be positive; a 0 in either leaves message null.
                if (width > 0 && height > 0) {
                    // A null senderType picks the three-argument constructor; any other value is
                    // passed on as the fourth argument.
                    if (senderType == null) {
                        message = new OutgoingMessageFactory(senderId, groupId, groupType)
                                .createImageMessage(imgLocalPath, width, height);
                    } else {
                        message = new OutgoingMessageFactory(senderId, groupId, groupType, senderType)
                                .createImageMessage(imgLocalPath, width, height);
                    }
                }

            }
        } catch (Exception e) {
            // Exceptions from scaling or measuring are only printed, and the caller then receives
            // null.
            e.printStackTrace();
        }
        return message;
    }

    /**
     * [公共助手]服务预约页面"发送消息"
     */
    public static boolean sendPublicRequestServiceMessage(Context context, String groupId, String groupType
            , String text, String merchantId, String serviceId, String imgSrcPath
            , String personalDataString, String carDataString) {
        String imgLocalPath = null;
        int width = 0;
        int height = 0;
        // The image is optional: with a blank source, the message is built with a null path and a
        // 0 × 0 size.
        if (MyTextUtils.isNotBlank(imgSrcPath)) {
            imgLocalPath = getImageLocalPath();
            try {
                boolean createZoomImageIsOK = ImageUtils.scaleImageByShortSide(context, imgSrcPath, imgLocalPath);
                if (createZoomImageIsOK) {
                    ImageUtils.BitmapBoundsInfo bitInfo = new ImageUtils.BitmapBoundsInfo(context, Uri.fromFile(new File(imgLocalPath)));
                    width = bitInfo.getWidth();
                    height = bitInfo.getHeight();
                } else {
                    // A scale that reports failure stops the whole send with false. An exception
                    // is only printed, and the send then continues with the new path and whatever
                    // width and height were already set.
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        AppHelper appHelper = AppHelper.getInstance();
        // Always sent as the current user through the main controller; the return value is that
        // controller's result.
        Message message = new OutgoingMessageFactory(appHelper.getUserId(), groupId, groupType)
                .createInstructPublicRequestService(text, merchantId, serviceId, imgLocalPath
                        , width, height, personalDataString, carDataString);
        return appHelper.getMessageController().sendMessage(appHelper.getUserId(), message);
    }

    /**
     * 判断是否[车主推送的车况历史轨迹最新一条消息]
     */
    public static boolean isCarPushLatestHistoryTraceMessage(Message message) {
        boolean result = false;
        // True only for a non-null message with msgType "4", senderType "2", a non-null body and
        // the instruct code "10010012"; every other case, including a null message, gives false.
        if (message != null
                && "4".equals(message.msgType)
                && "2".equals(message.senderType)
                && message.msgBody != null) {

            String instructCode = MessageBody.getInstructCode(message.msgBody);
            if ("10010012".equals(instructCode)) {
                result = true;
            }
        }
        return result;
    }

    public static UploadFileTask.FileType getExtraFileType(Message message) {
        // Starts as OTHER, so any msgType or instruct code not matched below falls through to it.
        // For example, msgType "4" with code "80010001" maps to IMAGE, while msgType "4" with any
        // other code stays OTHER. The message must be non-null, because msgType is read directly.
        UploadFileTask.FileType fileType = UploadFileTask.FileType.OTHER;
        switch (message.msgType) {
            case "2":
                fileType = UploadFileTask.FileType.VOICE;
                break;
            case "3":
                fileType = UploadFileTask.FileType.IMAGE;
                break;
            case "4":
                String instructCode = MessageBody.getInstructCode(message.msgBody);
                switch (instructCode) {
                    case "80010001":
                        fileType = UploadFileTask.FileType.IMAGE;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        return fileType;
    }

    public static String getExtraMessageBody(Message message, String url) {
        // Pairs with getExtraFileType and handles the same msgType and instruct-code cases. For
        // each one it parses the stored body, replaces cnt.path with the given url and serializes
        // the body again; the message itself is left unchanged and only the new string is
        // returned.
        String msgBody = null;
        switch (message.msgType) {
            case "2": {
                MessageBody.Voice msgBodyObj = MessageBody.Voice.parse(message.msgBody);
                if (msgBodyObj != null && msgBodyObj.cnt != null) {
                    msgBodyObj.cnt.path = url;
                    msgBody = MessageBody.Voice.toString(msgBodyObj);
                    // Each handled case returns null at once when parsing fails, cnt is missing or
                    // serialization yields an empty string.
                    if (msgBody == null || msgBody.length() < 1) {
                        return null;
                    }
                } else {
                    return null;
                }
                break;
            }
            case "3": {
                MessageBody.Image msgBodyObj = MessageBody.Image.parse(message.msgBody);
                if (msgBodyObj != null && msgBodyObj.cnt != null) {
                    msgBodyObj.cnt.path = url;
                    msgBody = MessageBody.Image.toString(msgBodyObj);
                    if (msgBody == null || msgBody.length() < 1) {
                        return null;
                    }
                } else {
                    return null;
                }
                break;
            }
            case "4": {
                String instructCode = MessageBody.getInstructCode(message.msgBody);
                switch (instructCode) {
                    case "80010001": {
                        MessageBody.InstructPublicRequestService bodyObj
                                = MessageBody.InstructPublicRequestService.parse(message.msgBody);
                        if (bodyObj != null && bodyObj.cnt != null) {
                            bodyObj.cnt.path = url;
                            msgBody = MessageBody.InstructPublicRequestService.toString(bodyObj);
                            if (msgBody == null || msgBody.length() < 1) {
                                return null;
                            }
                        } else {
                            return null;
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            default:
                break;
        }

        // Unhandled types leave msgBody null. For example, msgType "1", or a type-"4" message with
        // another instruct code, also returns null here.
        if (msgBody == null || msgBody.length() < 1) {
            return null;
        }
        return msgBody;
    }

    /**
     * 判断[图片消息]是否可以使用[保存图片]功能
     */
    public static boolean checkImageMessageUseFuncSave(Message message) {
        // Saving is allowed under exactly the same rule as viewing.
        return checkImageMessageCanViewImage(message);
    }

    /**
     * 判断[图片消息]是否可以使用[转发]功能
     */
    public static boolean checkImageMessageUseFuncForward(Message message) {
        // Forwarding reuses the viewing rule as well.
        return checkImageMessageCanViewImage(message);
    }

    /**
     * 判断[图片消息]是否能够查看该图片内容
     */
    public static boolean checkImageMessageCanViewImage(Message message) {
        boolean result = false;
        // Status and file are checked only for msgType "3" with a non-blank local file path.
        if (message != null
                && "3".equals(message.msgType)
                && MyTextUtils.isNotBlank(message.msgExtraLocalUri)) {

            boolean isImageStatusOk = false;
            if (message.isOutgoingMsg()) {
                // 发出的消息，本地消息只有流程中或者流程结束(不成功)的情况，不存在[上传后，服务器处理中]的情况
                isImageStatusOk = true;
            } else {
                // 接收的消息，可以等到服务器处理[成功]的情况下，再显示并分享图片
                isImageStatusOk = "10".equals(message.msgExtraStatus);
            }

            if (isImageStatusOk) {
                File extraFile = new File(message.msgExtraLocalUri);
                // File.length returns 0 both for a missing file and for an empty one, so either
                // case leaves the result false.
                if (extraFile.length() > 0) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * [转发到当前会话]
     */
    public static boolean forwardTextMessage(Message message, String senderId
            , String groupId, String groupType) {
        boolean result = false;
        if (message != null) {
            // The text is sent again as a new text message from senderId; a body that does not
            // parse as text gives false without sending anything.
            MessageBody.Text msgBody = MessageBody.parseTextMsgBody(message.msgBody);
            if (msgBody != null) {
                Message newMessage = new OutgoingMessageFactory(senderId, groupId, groupType)
                        .createTextMessage(msgBody.txt);
                result = AppHelper.getInstance().getMessageController().sendMessage(senderId, newMessage);
            }
        }
        return result;
    }

    /**
     * [转发到当前会话]
     */
    public static boolean forwardImageMessage(Message message, String senderId
            , String groupId, String groupType) {
        boolean result = false;
        // 转发图片用[新]的消息体
        if (message != null) {
            AppHelper appHelper = AppHelper.getInstance();
            Context context = appHelper.getContext();
            // Reuses the original message's local file as it is, without scaling again, so the new
            // message points at the same file; the size is measured from that file.
            String imgLocalPath = message.msgExtraLocalUri;
            try {
                ImageUtils.BitmapBoundsInfo bitInfo = new ImageUtils.BitmapBoundsInfo(context
                        , Uri.fromFile(new File(imgLocalPath)));
                int width = bitInfo.getWidth();
                int height = bitInfo.getHeight();
                if (width > 0 && height > 0) {
                    // The factory receives senderId as the sender, but sendMessage is called with
                    // the current user's id.
                    Message newMessage = new OutgoingMessageFactory(senderId, groupId, groupType)
                            .createImageMessage(imgLocalPath, width, height);
                    result = appHelper.getMessageController().sendMessage(appHelper.getUserId(), newMessage);
                } else {
                    // A non-positive width or height is logged, and the method returns false.
                    Log.e("forwardImageMessage", "image size invalid w:" + width + ", h:" + height);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * [转发到当前会话]
     */
    public static boolean forwardNewsCardMessage(Message message, String senderId
            , String groupId, String groupType) {
        boolean result = false;
        AppHelper appHelper = AppHelper.getInstance();
        // The message must be non-null, since msgBody is read before any check. The chain body,
        // cnt, cardmessage, cnt is followed with null checks, and a missing link anywhere ends in
        // false.
        MessageBody.InstructCardNewsShare body = MessageBody.parseInstructCardNewsShare(message.msgBody);
        MessageBody.NewsCard newsCard = body != null && MyObjectUtils.isAllNotNull(body, body.cnt) ? body.cnt.cardmessage : null;
        ArrayList<MessageBody.NewsCard.CardData> cardDatas = newsCard != null ? newsCard.cnt : null;

        if (cardDatas != null && cardDatas.size() > 0) {
            // 只取第一条图文的摘要作为消息文本
            MessageBody.NewsCard.CardData data = cardDatas.get(0);
            if (data != null) {
                // The whole card set is attached with the first card's summary as its text; the
                // sender is the current user, not the senderId argument.
                Message newMessage = new OutgoingMessageFactory(appHelper.getUserId(), groupId, groupType)
                        .createInstructCardNews(data.summary, newsCard);
                result = appHelper.getMessageController().sendMessage(appHelper.getUserId(), newMessage);
            }
        }
        return result;
    }

    /**
     * [保存图片消息的图片]
     */
    public static boolean saveImageMessageImageToLocal(Message message, boolean showToastForResult) {
        boolean isSuccess = false;
        if (message != null) {
            String imagePath = message.msgExtraLocalUri;
            String targetDirPath = Configs.getChatImageSavePath();
            try {
                // The copy keeps the source file name; for a path ending in "/images/abc.jpg", the
                // target name is "abc.jpg". A null local path throws inside the try block and is
                // treated as a failure.
                isSuccess = FileUtils.copyFile(imagePath, targetDirPath
                        , imagePath.substring(imagePath.lastIndexOf("/")+1));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Toasts and the media scan happen only when requested; the return value is the same
            // either way.
            if (showToastForResult) {
                Context context = AppHelper.getInstance().getContext();
                if (isSuccess) {
                    ToastUtils.showToast(context, "图片已保存至 " + targetDirPath + " 文件夹", true);
                    // 扫描SDCard最新的保存图片，通知相册更新
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // The scan request is sent for the target directory, not for the copied file.
                    Uri uri = Uri.fromFile(new File(targetDirPath));
                    intent.setData(uri);
                    AppHelper.getInstance().getContext().sendBroadcast(intent);
                } else {
                    ToastUtils.showToast(context, "图片保存失败", false);
                }
            }
        }
        return isSuccess;
    }

    /**
     * [删除所有消息、消息扩展内容]，包括群聊和公共助手
     */
    public static boolean deleteAllMessage(String myUserId) {
        // All five steps run even when earlier ones fail, because each result is stored before the
        // results are combined. Calling getMessageExtraLocalRootDir recreates the root just before
        // deleteDir removes it.
        AppHelper appHelper = AppHelper.getInstance();
        //删除所有群消息
        boolean isDeleteGroupMessageSuccess = appHelper.getMessageController().deleteAllGroupMessage(myUserId);
        //删除所有公共助手消息
        boolean isDeletePublicHelperMessageSuccess=appHelper.getPublicHelperMessageController().deleteAllMessage(myUserId);
        //删除消息扩展文件
        boolean isDeleteExtraSuccess = FileUtils.deleteDir(getMessageExtraLocalRootDir());
        //删除除人车会话外的所有会话
        boolean isDeleteGroupChatsSuccess = appHelper.getMessageController().deleteGroupChatsExceptPersonToCar(myUserId);
        //设置已读
        boolean isClearUnreadChatsSuccess = MessageController.setAllGroupChatRead(myUserId);
        // True only when every one of the five steps reported success.
        return isDeleteGroupMessageSuccess && isDeletePublicHelperMessageSuccess && isDeleteExtraSuccess && isDeleteGroupChatsSuccess && isClearUnreadChatsSuccess;
    }
}

/*
 * Renders a received picture message in a chat row. bindData picks the spinner, failure icon and
 * image from the string code in msgExtraStatus. For "-1" it offers a confirmed re-download through
 * the message controller. A tap opens a photo viewer chosen by msgLocalType, and a long press
 * opens the chat long-click dialog.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

public class VHForReceivePic extends VHForBaseReceive {

    private ImageView img;
    private ImageView mStateReceiveFail;
    private ProgressBar progressBar;

    public VHForReceivePic(View itemView, Context context, String chatId,
                           String senderDefaultId) {
        super(itemView, context, chatId, senderDefaultId);
        img = (ImageView) itemView.findViewById(R.id.chat_img);
        progressBar = (ProgressBar) itemView.findViewById(R.id.loading);
        mStateReceiveFail = (ImageView) itemView.findViewById(R.id.msg_receive_status_fail);
    }

    @Override
    public void bindData(final Message message, boolean needShowTime) {
        super.bindData(message, needShowTime);

        // Status "4": show the spinner and the placeholder, and hide the failure icon.
        if ("4".equals(message.msgExtraStatus)) {
            ViewUtils.visible(progressBar);
            img.setImageResource(R.drawable.bg_load_placeholder_default);
            ViewUtils.gone(mStateReceiveFail);
        } else if ("10".equals(message.msgExtraStatus)) {

            ViewUtils.gone(progressBar, mStateReceiveFail);

            // Status "10": decode a thumbnail from msgExtraLocalUri. If that yields null, the
            // failed-load drawable is decoded instead, so the view never ends up empty.
            Bitmap tempBitmap = ImageUtils.getChatListImageThumbnail(mContext,
                    message.msgExtraLocalUri);
            img.setImageBitmap(tempBitmap != null ? tempBitmap : BitmapFactory.decodeResource(
                    mContext.getResources(), R.drawable.bg_load_failed_default));
        } else if ("-1".equals(message.msgExtraStatus)) {

            ViewUtils.gone(progressBar);
            ViewUtils.visible(mStateReceiveFail);

            if (isSameSender(message.senderId, message.senderType)) {
                img.setImageResource(R.drawable.bg_load_failed_default);
            } else {
                img.setImageResource(R.drawable.bg_load_failed_default);
            }

            // The failure icon asks for confirmation. Only the positive button requests a
            // re-download, keyed by the current user id, msgId and msgLocalType. The dialog is
            // dismissed for every button.
            mStateReceiveFail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showAlertDialogChoose(mContext,
                            mContext.getString(R.string.tip),
                            mContext.getString(R.string.whether_reload),
                            mContext.getString(R.string.confirm),
                            mContext.getString(R.string.cancle),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE: {
                                            AppHelper.getInstance().getMessageController()
                                                    .reDownloadMessageExtra(
                                                            AppHelper.getInstance().getUserId(),
                                                            message.msgId,
                                                            message.msgLocalType);
                                            break;
                                        }
                                    }
                                    dialog.dismiss();
                                }

                            });
                }
            });
        } else {
            // Any other status clears the bitmap and both indicators, so a recycled row shows no
            // leftover picture.
            ViewUtils.gone(progressBar, mStateReceiveFail);
            img.setImageBitmap(null);
        }

        // Status "1" uses startViewChatPhotosByGroup and "2" uses
        // startViewChatPhotosByPublicHelper. Both pass groupId and msgId, and any other value
        // makes the tap do nothing.
        img.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                if (message != null) {
                    if ("1".equals(message.msgLocalType)) {
                        final String chatId = message.groupId;
                        final String imageId = message.msgId;
                        // The cast requires the context to be a BaseActivity, as in the
                        // public-helper branch below.
                        ActivityNav.chat().startViewChatPhotosByGroup(
                                mContext, chatId, imageId, ((BaseActivity) mContext).getPageInfo());
                    } else if ("2".equals(message.msgLocalType)) {
                        final String id = message.groupId;
                        final String imageId = message.msgId;
                        ActivityNav.chat().startViewChatPhotosByPublicHelper(
                                mContext, id, imageId, ((BaseActivity) mContext).getPageInfo());
                    }
                }
            }
        });
        img.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the tap listener is not triggered as
                // well.
                DialogUtils.showChatLongClickDialog(mContext, message);
                return true;
            }
        });
    }

}

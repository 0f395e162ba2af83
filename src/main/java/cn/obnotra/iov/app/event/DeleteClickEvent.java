/*
 * Menu action that deletes one message through one of two controllers, picked by message type, and
 * shows a toast when the delete reports success.
 */
package cn.obnotra.iov.app.event;

import android.content.Context;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.util.NotifyTypeConvertUtil;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.mitenix.peldeno3.R;

public class DeleteClickEvent extends ClickEvent {
    @Override
    public String getTitle() {
        return PeldenoApplication.getInstance().
                getString(R.string.delete);
    }

    @Override
    public void click(Context context, Message message) {
        AppHelper appHelper = AppHelper.getInstance();
        boolean result;
        // Notification types go to the notify controller, keyed by user id, message type and
        // message id; every other message goes to the message controller, keyed by user id, group
        // id and message id.
        if (NotifyTypeConvertUtil.isContainsNotifyType(message.msgType)) {
            result = appHelper.getNotifyMessageController()
                    .deleteMessage(appHelper.getUserId(),
                            message.msgType, message.msgId);
            // A false result shows nothing, so the user sees no feedback when a delete fails.
            if (result) {
                ToastUtils.showSuccess(context, PeldenoApplication
                        .getInstance().getString(R.string.already_delete));
            }
        } else {
            result = appHelper.getMessageController()
                    .deleteGroupMessage(appHelper.getUserId(),
                            message.groupId, message.msgId);
            if (result) {
                ToastUtils.showSuccess(context, PeldenoApplication
                        .getInstance().getString(R.string.already_delete));
            }
        }
    }
}

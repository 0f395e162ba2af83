/*
 * Menu action that puts a text message's text on the clipboard and then shows a success toast.
 */
package cn.obnotra.iov.app.event;

import android.content.Context;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.mitenix.peldeno3.R;

public class CopyClickEvent extends ClickEvent {

    @Override
    public String getTitle() {
        return PeldenoApplication.getInstance().getString(R.string.copy);
    }

    @Override
    public void click(Context context, Message message) {
        // Only msgType "1" or "-10000" bodies are parsed as text and copied; other types skip the
        // copy and go straight to the toast.
        if ("1".equals(message.msgType) || "-10000".equals(message.msgType)) {
            MessageBody.Text body = MessageBody.parseTextMsgBody(message.msgBody);
            String string = body.txt;
            MyTextUtils.setClipboard(context, string);
        }
        ToastUtils.showSuccess(context, PeldenoApplication.getInstance().getString(R.string.already_copy));
    }
}

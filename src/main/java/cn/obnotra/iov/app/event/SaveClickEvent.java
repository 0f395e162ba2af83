/*
 * Menu action that hands the message to MessageUtils.saveImageMessageImageToLocal with its flag
 * set to true.
 */
package cn.obnotra.iov.app.event;

import android.content.Context;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.mitenix.peldeno3.R;

public class SaveClickEvent extends ClickEvent {

    @Override
    public String getTitle() {
        return PeldenoApplication.getInstance().getString(R.string.save);
    }

    @Override
    public void click(Context context, Message message) {
        MessageUtils.saveImageMessageImageToLocal(message, true);
    }
}

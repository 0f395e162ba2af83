/*
 * Menu action that forwards a message: it wraps the message in a ForwardMessage and opens the
 * sharing-platform picker with it.
 */
package cn.obnotra.iov.app.event;

import android.content.Context;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.share.data.ForwardMessage;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.mitenix.peldeno3.R;

public class TranspondClickEvent extends ClickEvent {

    @Override
    public String getTitle() {
        return PeldenoApplication.getInstance().getString(R.string.transpond);
    }

    @Override
    public void click(Context context, Message message) {
        ForwardMessage forwardMessage = new ForwardMessage(message);
        // The context must be a BaseActivity because its page info is passed along; any other
        // Context throws ClassCastException here.
        ActivityNav.common().startSelectSharingPlatfrom(context, forwardMessage, true,
                ((BaseActivity) context).getPageInfo());
    }
}

/*
 * Base for message menu actions: each supplies a shown title and an action run on a given message.
 */
package cn.obnotra.iov.app.event;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;

public abstract class ClickEvent {

    public abstract String getTitle();
    public abstract void click(Context context, Message message);
}

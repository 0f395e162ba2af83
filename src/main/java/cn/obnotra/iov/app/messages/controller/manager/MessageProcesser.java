/*
 * Defines one step that takes a Message and returns a possibly replaced Message.
 */
package cn.obnotra.iov.app.messages.controller.manager;

import cn.obnotra.iov.app.data.content.Message;

public interface MessageProcesser {

    Message process(Message message);

}

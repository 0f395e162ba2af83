/*
 * Carries a single trace id, mapped to the trace_id column through the Column annotation.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;

/**
 * 群聊新消息提醒
 */

public class NewLabelData extends TableContent{

    @Column(name = "trace_id")
    public String traceId;

}

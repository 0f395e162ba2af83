/*
 * Holds one service notification: title, txt, img, url and extra texts read from the message body,
 * plus messageId, msgSendTime and promptStatus, which the loader copies from the stored Message.
 */
package cn.obnotra.iov.app.notify.servemsg;

import java.util.List;

public class ServerMsg {

	public long msgSendTime;
	public String title;  // 标题
    public String txt;    // 信息内容
    public String img;     // 图片地址
    public String url;    // 链接地址
    public List<Extra> extra;
    public String messageId;
    public int promptStatus;
    
    public class Extra{
    	public String txt;
    }
	
}

/*
 * Holds the fields read from a score message body: title, reminder text and link url.
 */
package cn.obnotra.iov.app.notify.scoremsg;

import java.io.Serializable;

public class ScoreMsg implements Serializable{
    public String title;       // 标题
    public String txt;         // 积分提醒信息
    public String url;         // 链接地址
}

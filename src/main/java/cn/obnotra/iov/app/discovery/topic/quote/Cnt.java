/*
 * Serializable content of a quote: pictures, text, a name and an optional nested CommentQuoteData,
 * so one quote can hold another.
 */
package cn.obnotra.iov.app.discovery.topic.quote;

import cn.obnotra.iov.app.webapi.entity.PhotoResJo;

import java.io.Serializable;
import java.util.ArrayList;

public class Cnt implements Serializable {
    public ArrayList<PhotoResJo> pics;
    public String content;
    public String name;
    public CommentQuoteData quote;
}

/*
 * Event carrying the quote data of an added comment and, optionally, a QuoteBreakRuleTask.Data
 * result.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.webapi.task.QuoteBreakRuleTask;

public class CommentAddEvent{

    private CommentQuoteData qupteInfo;
    private QuoteBreakRuleTask.Data data;

    /**
     * The one-argument form leaves data null, so subscribers calling getData() must handle null.
     */
    public CommentAddEvent(CommentQuoteData qupteInfo){
        this.qupteInfo = qupteInfo;
    }

    public CommentAddEvent(CommentQuoteData qupteInfo, QuoteBreakRuleTask.Data data){
        this.qupteInfo = qupteInfo;
        this.data = data;
    }

    /**
     * Getter spelled "Qupte" to match the field; callers use this exact name.
     */
    public CommentQuoteData getQupteInfo(){
        return qupteInfo;
    }

    public QuoteBreakRuleTask.Data getData(){
        return data;
    }
}

/*
 * Builds the traffic-violation query, verification-image and car-attribution endpoint URLs by
 * appending fixed paths to the shared ticket host.
 */
package cn.obnotra.iov.app.webapi.url;

public class AppCrawlerUrl extends BaseAppServerUrl {
    //查询违章
    public static  String CUSTOM_QUERY_BREAK_RULE;
    //验证码验证
    public static  String CUSTOM_QUERY_BREAK_RULE_VERIFY_IMAGE;


    //查询车辆归属城市
    public static  String CUSTOM_QUERY_CAR_ATTRIBUTION;

    /**
     * Must run after hostTicket is set; the strings are built once, so a later host change needs
     * another call.
     */
    public static void initUrl() {
        CUSTOM_QUERY_BREAK_RULE =
                AppCrawlerUrl.hostTicket + "/wzrequest";
        CUSTOM_QUERY_BREAK_RULE_VERIFY_IMAGE =
                AppCrawlerUrl.hostTicket + "/wzverify";
        CUSTOM_QUERY_CAR_ATTRIBUTION =
                AppCrawlerUrl.hostTicket + "/getAllTicketCondition";
    }
}

/*
 * Holds the mutable host base strings that the URL classes extend and concatenate with fixed
 * paths. Every host starts empty and is meant to be assigned before any subclass's initUrl runs.
 * The fields are static and shared, so a change is seen by every subclass, but URLs already built
 * keep the host they were built from.
 */
package cn.obnotra.iov.app.webapi.url;

import java.util.ArrayList;
import java.util.List;

public class BaseAppServerUrl {

    /**
     * A mutable list of gate hosts, empty until filled.
     */
    public static List<String> hostDynamicDomainGate = new ArrayList<>();
    /**
     * An empty host would produce relative paths such as "/wzrequest", so it must be set before
     * URLs are built.
     */
    public static String hostAppServer = "";
    public static String hostAppView = "";
    public static String hostResource = "";
    public static String hostLogin = "";
    public static String hostUser = "";
    public static String hostUserH5 = "";
    public static String hostCarInfo = "";
    public static String hostCarCheck = "";
    public static String hostCarCheckH5 = "";
    public static String hostCarAnalyze = "";
    public static String hostViolation = "";
    public static String hostFriend = "";
    public static String hostGroupInfo = "";
    public static String hostGroupManage = "";
    public static String hostChat = "";
    public static String hostMessage = "";
    public static String hostMessageH5 = "";
    public static String hostPopMessage = "";
    public static String hostBigevent = "";
    public static String hostSps = "";
    public static String hostSpsH5 = "";
    public static String hostSpsHelper = "";
    public static String hostInsurance = "";
    public static String hostInsuranceH5 = "";
    public static String hostPark = "";
    public static String hostBehaviorStat = "";
    public static String hostCarReportH5 = "";
    public static String hostTopic = "";
    public static String hostActivity = "";
    public static String hostSelection = "";
    public static String hostShare = "";
    public static String hostGasStation = "";
    public static String hostKplay = "";
    public static String hostKplayH5 = "";
    public static String hostConfig = "";
    public static String hostConfigH5 = "";
    public static String hostCustomize = "";
    public static String hostCustomizeH5 = "";
    public static String hostSsoH5 = "";
    public static String hostAd = "";
    public static String hostCarFriend = "";
    public static String hostFileUpLoad = "";
    public static String hostKeapCardhis = "";
    public static String hostShop = "";
    public static String hostCarBoxBuy = "";
    public static String hostCarReport = "";
    public static String hostDiscover = "";
    public static String hostAuthList = "";
    public static String hostCarTrack = "";
    public static String hostTeam = "";
    public static String hostAppPointTask = "";
    /**
     * Base for every URL in ApplicationOpenServerUrl.
     */
    public static String hostApplicationOpenServer = "";
    /**
     * Base for every URL in AppCrawlerUrl.
     */
    public static String hostTicket = "";
}

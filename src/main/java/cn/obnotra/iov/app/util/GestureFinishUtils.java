/*
 * Keeps one shared, public list of activity Class objects, sForbidGestureFinishPages, which init
 * fills. The list starts empty, so code that reads it sees no entries until init has run. Each
 * call to init appends the whole set again without clearing it first. Entries are Class objects,
 * and equals on a Class compares identity, so a List.contains check matches only the exact class
 * listed. The blank lines inside init only group the entries for reading, and the order of the
 * adds has no effect on membership.
 */
package cn.obnotra.iov.app.util;

import cn.obnotra.iov.app.AuthActivity;
import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.WelcomeActivity;
import cn.obnotra.iov.app.albumpicker.PictureChooseActivity;
import cn.obnotra.iov.app.car.BreakRuleMapActivity;
import cn.obnotra.iov.app.car.ImportCarMessageActivity;
import cn.obnotra.iov.app.car.OtherCarHomeActivity;
import cn.obnotra.iov.app.car.UserCarHomeActivity;
import cn.obnotra.iov.app.car.condition.CarConditionCrashIllegalOpenDoorActivity;
import cn.obnotra.iov.app.car.condition.CarConditionDealNeverOnline;
import cn.obnotra.iov.app.car.condition.CarConditionDealSecurityActivity;
import cn.obnotra.iov.app.car.condition.CarConditionDriveBehaviorActivity;
import cn.obnotra.iov.app.car.condition.CarConditionFaultWebviewActivity;
import cn.obnotra.iov.app.car.condition.CarConditionIllegalFireTowActivity;
import cn.obnotra.iov.app.car.condition.CarConditionResidualOilActivity;
import cn.obnotra.iov.app.car.condition.faultRevert.CarConditionCrashActivity;
import cn.obnotra.iov.app.car.dynamic.CarDynamicActivity;
import cn.obnotra.iov.app.car.dynamic.RoutePlanActivity;
import cn.obnotra.iov.app.car.events.CarEventMapActivity;
import cn.obnotra.iov.app.car.events.MedalSpecificActivity;
import cn.obnotra.iov.app.car.track.BaseTrackActionActivity;
import cn.obnotra.iov.app.car.track.LockPatternActivity;
import cn.obnotra.iov.app.car.track.QuotePreviewTrackActivity;
import cn.obnotra.iov.app.car.track.TrackDetailActivity;
import cn.obnotra.iov.app.chat.CarChatActivity;
import cn.obnotra.iov.app.chat.CircleChatActivity;
import cn.obnotra.iov.app.chat.DevicePositionActivity;
import cn.obnotra.iov.app.chat.ManChatActivity;
import cn.obnotra.iov.app.chat.MapLocationActivity;
import cn.obnotra.iov.app.chat.MapNavigatorActivity;
import cn.obnotra.iov.app.chat.ServiceProviderChatActivity;
import cn.obnotra.iov.app.chat.ui.ViewChatPhotosActivity;
import cn.obnotra.iov.app.discovery.topic.MyTopicActivity;
import cn.obnotra.iov.app.discovery.topic.PublisTopicPreviewPhotoActivity;
import cn.obnotra.iov.app.discovery.topic.PublishTopicActivity;
import cn.obnotra.iov.app.discovery.topic.QuoteCarConditionWebViewActivity;
import cn.obnotra.iov.app.discovery.topic.QuotePkDetailWebViewActivity;
import cn.obnotra.iov.app.drive.DriveModeActivity;
import cn.obnotra.iov.app.drive.NearInstructionActivity;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.home.parking.ParkingMainActivity;
import cn.obnotra.iov.app.insure.InsuranceActivity;
import cn.obnotra.iov.app.kplay.normal.CopyRightStatementActivity;
import cn.obnotra.iov.app.kplay.normal.KPlayDownloadActivity;
import cn.obnotra.iov.app.navi.NavigationActivity;
import cn.obnotra.iov.app.navi.ShareSetLocationActivity;
import cn.obnotra.iov.app.navi.addrdetail.AddrDetailActivity;
import cn.obnotra.iov.app.navi.confirmroute.ConfirmRouteActivity;
import cn.obnotra.iov.app.navi.inputloc.InputLocActivity;
import cn.obnotra.iov.app.navi.mapchooseloc.MapChooseLocActivity;
import cn.obnotra.iov.app.publics.AddressForMapActivity;
import cn.obnotra.iov.app.publics.BasePhotoViewActivity;
import cn.obnotra.iov.app.publics.CarLastTrackActivity;
import cn.obnotra.iov.app.publics.PublicAccountChatActivity;
import cn.obnotra.iov.app.publics.PublicLocationActivity;
import cn.obnotra.iov.app.publics.helper.PublicHelperChatActivity;
import cn.obnotra.iov.app.ranking.RankDetailActivity;
import cn.obnotra.iov.app.ranking.SnapshootRankDetailActivity;
import cn.obnotra.iov.app.report.DriveReportWebViewActivity;
import cn.obnotra.iov.app.report.ReportActivity;
import cn.obnotra.iov.app.setting.AboutClauseActivity;
import cn.obnotra.iov.app.share.SelectSharingPlatformActivity;
import cn.obnotra.iov.app.user.favorites.FavoriteActivity;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.webview.ScoreTaskWebViewActivity;
import cn.obnotra.iov.app.webview.ShareWebViewActivity;
import cn.obnotra.iov.app.webview.XPWebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members, so no instance is ever needed to read or fill the list.
 */
public class GestureFinishUtils {

    /**
     * This is a raw List<Class> in a plain ArrayList that is public and not final. Other code can
     * add entries, remove them or replace the list. Nothing synchronizes access, so init should
     * finish before any other thread reads the list.
     */
    public static List<Class> sForbidGestureFinishPages = new ArrayList<>();

    /**
     * Appends 68 classes, and no class appears twice within one call. A second call would leave
     * every class in the list twice: contains would still return true, but a single remove would
     * take out only one copy.
     */
    public static void init() {

        sForbidGestureFinishPages.add(AuthActivity.class);
        sForbidGestureFinishPages.add(ImportCarMessageActivity.class);

        sForbidGestureFinishPages.add(CarConditionDealNeverOnline.class);
        sForbidGestureFinishPages.add(CarConditionFaultWebviewActivity.class);
        sForbidGestureFinishPages.add(QuoteCarConditionWebViewActivity.class);
        sForbidGestureFinishPages.add(QuotePkDetailWebViewActivity.class);
        sForbidGestureFinishPages.add(InsuranceActivity.class);
        sForbidGestureFinishPages.add(CopyRightStatementActivity.class);
        sForbidGestureFinishPages.add(AboutClauseActivity.class);
        sForbidGestureFinishPages.add(CommonWebViewActivity.class);
        sForbidGestureFinishPages.add(ScoreTaskWebViewActivity.class);
        sForbidGestureFinishPages.add(ShareWebViewActivity.class);
        sForbidGestureFinishPages.add(XPWebViewActivity.class);

        // BaseTrackActionActivity is added by its own Class object. An activity that extends it is
        // a different Class, so contains does not find it unless it is listed too.
        sForbidGestureFinishPages.add(BaseTrackActionActivity.class);
        sForbidGestureFinishPages.add(AddressForMapActivity.class);
        sForbidGestureFinishPages.add(CarLastTrackActivity.class);
        sForbidGestureFinishPages.add(CarConditionCrashIllegalOpenDoorActivity.class);
        sForbidGestureFinishPages.add(CarConditionDealSecurityActivity.class);
        sForbidGestureFinishPages.add(CarConditionDriveBehaviorActivity.class);
        sForbidGestureFinishPages.add(CarConditionIllegalFireTowActivity.class);
        sForbidGestureFinishPages.add(CarConditionResidualOilActivity.class);
        sForbidGestureFinishPages.add(CarConditionCrashActivity.class);
        sForbidGestureFinishPages.add(CarEventMapActivity.class);
        sForbidGestureFinishPages.add(PublicLocationActivity.class);
        sForbidGestureFinishPages.add(UserCarHomeActivity.class);
        sForbidGestureFinishPages.add(QuotePreviewTrackActivity.class);

        sForbidGestureFinishPages.add(TrackDetailActivity.class);
        sForbidGestureFinishPages.add(MapLocationActivity.class);
        sForbidGestureFinishPages.add(BreakRuleMapActivity.class);
        sForbidGestureFinishPages.add(OtherCarHomeActivity.class);
        sForbidGestureFinishPages.add(CarDynamicActivity.class);
        sForbidGestureFinishPages.add(DevicePositionActivity.class);

        sForbidGestureFinishPages.add(NavigationActivity.class);
        sForbidGestureFinishPages.add(ShareSetLocationActivity.class);
        sForbidGestureFinishPages.add(AddrDetailActivity.class);
        sForbidGestureFinishPages.add(ConfirmRouteActivity.class);
        sForbidGestureFinishPages.add(InputLocActivity.class);
        sForbidGestureFinishPages.add(MapChooseLocActivity.class);

        sForbidGestureFinishPages.add(ParkingMainActivity.class);
        sForbidGestureFinishPages.add(CircleChatActivity.class);
        sForbidGestureFinishPages.add(MapNavigatorActivity.class);
        sForbidGestureFinishPages.add(DriveModeActivity.class);
        sForbidGestureFinishPages.add(NearInstructionActivity.class);
        sForbidGestureFinishPages.add(RoutePlanActivity.class);
        sForbidGestureFinishPages.add(WelcomeActivity.class);
        sForbidGestureFinishPages.add(PictureChooseActivity.class);
        sForbidGestureFinishPages.add(CarChatActivity.class);
        sForbidGestureFinishPages.add(ManChatActivity.class);

        sForbidGestureFinishPages.add(ViewChatPhotosActivity.class);

        sForbidGestureFinishPages.add(FavoriteActivity.class);
        sForbidGestureFinishPages.add(PublicAccountChatActivity.class);
        sForbidGestureFinishPages.add(PublicHelperChatActivity.class);
        sForbidGestureFinishPages.add(ServiceProviderChatActivity.class);

        // BasePhotoViewActivity follows the same rule as BaseTrackActionActivity: the entry
        // matches only this class and none of its subclasses.
        sForbidGestureFinishPages.add(BasePhotoViewActivity.class);
        sForbidGestureFinishPages.add(KPlayDownloadActivity.class);

        sForbidGestureFinishPages.add(MyTopicActivity.class);
        sForbidGestureFinishPages.add(PublishTopicActivity.class);
        sForbidGestureFinishPages.add(PublisTopicPreviewPhotoActivity.class);
        sForbidGestureFinishPages.add(RankDetailActivity.class);
        sForbidGestureFinishPages.add(SnapshootRankDetailActivity.class);
        sForbidGestureFinishPages.add(DriveReportWebViewActivity.class);
        sForbidGestureFinishPages.add(MedalSpecificActivity.class);
        sForbidGestureFinishPages.add(ReportActivity.class);

        sForbidGestureFinishPages.add(LaunchActivity.class);
        sForbidGestureFinishPages.add(LoginActivity.class);
        sForbidGestureFinishPages.add(LockPatternActivity.class);
        sForbidGestureFinishPages.add(MainActivity.class);
        sForbidGestureFinishPages.add(SelectSharingPlatformActivity.class);
    }
}

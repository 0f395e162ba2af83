/*
 * Routes a click on a car-condition item in normal status to a detail page chosen by the item's
 * pType, after marking the page info status as NORMAL. Each group of types parses item.data into
 * its own model, and nothing opens when parsing returns null. Maintenance-type items with a
 * non-blank URL open as a web page, and the rest open native pages through ActivityNavCar. Types
 * with no branch show the unsupported-function update dialog.
 */
package cn.obnotra.iov.app.car.condition;

import android.app.Activity;
import android.content.Context;

import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;

public class CarConditionNormalClickListener {

    /**
     * 车况检测正常项的点击事件
     *
     * @param mContext
     * @param mPageInfo
     * @param mCid
     * @param item      车况检测项信息
     */
    public static void onConditionItemClick(Context mContext,PageInfo mPageInfo,String mCid,CarDetectionNormalEntity item){
        // A switch on a null pType throws a NullPointerException.
        String type = item.pType;
        String title=item.title;
        // The status is set before the switch, so it changes even when no page ends up opening.
        mPageInfo.setStatus(PageInfo.ColorStatus.NORMAL);
        switch (type) {

            //故障诊断
            case "fault":

                //电瓶数据
            case "battery":

                //机油制动液数据
            case "oil":

                //冷却液数据
            case "coolant":


                // The four OBD-style types fall through to this one branch and share one parsed
                // model. ActivityNav.car() is called before ActivityNavCar.getInstance() in every
                // branch.
                GetCarConditionTask.CommonData.OBDData commonData = GetCarConditionTask.CommonData.OBDData.parse(item.data);
                if (commonData != null) {
                    ActivityNav.car();
                    ActivityNavCar.getInstance().startDetectionCommonNormal(mContext, type, null, null, "normal", commonData, mPageInfo);
                }
                break;

            //年检
            case "inspection":

                //行驶证
            case "license":
                //交强险
            case "insurance":
                //保养
            case "maint":
                // A non-blank URL in the parsed data takes precedence over the native page.
                GetCarConditionTask.LicenseNormal license = GetCarConditionTask.LicenseNormal.parse(item.data);
                if (license != null) {
                    if (MyTextUtils.isNotBlank(license.url)) {
                        PeldenoDataUtils.openUrl(mContext, license.url, "jump_mode_normal");
                    } else {
                        // 自己的页面
                        ActivityNav.car();
                        ActivityNavCar.getInstance().startDetectionLicenseNormal(mContext, type, license, mPageInfo);
                    }
                }
                break;

                //驾驶安全
            case "safedriving":

                //非道路安全
            case "security":

            case "caredriving":
                // These three driving and security types share the CarNormal model.
                GetCarConditionTask.CarNormal carData = GetCarConditionTask.CarNormal.parse(item.data);
                if (carData != null) {
                    ActivityNav.car();
                    ActivityNavCar.getInstance().startDetectionCarNormal(mContext, type, mPageInfo, carData);
                }
                break;

            case "violation":
                // No data is parsed here: the page gets the car id and the item title.
                ActivityNav.car();
                ActivityNavCar.getInstance().startDetectionBreakRuleNormal(mContext, mCid, mPageInfo, title);
                break;

            default:
                // This cast requires the context to be an Activity, and any other context throws a
                // ClassCastException.
                CheckAppUpdateService.showCheckUpdateDialogForUnsupportedFunction((Activity) mContext);
                break;
        }
    }


}

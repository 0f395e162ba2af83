/*
 * Holds one car app as served by the app server and as stored in the car-app table. It keeps plain
 * public fields, a red-dot check, and getContentValues, which maps each field into a CarAppTable
 * row with the labels and pictures flattened to JSON strings.
 */
package cn.obnotra.iov.app.applicationopen.model;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.TableContent;
import cn.obnotra.iov.app.data.database.table.CarAppTable;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;

import java.util.List;

/**
 * The unauthorized/authenticated and normal/failure constants reuse the values 0 and 1, so a bare
 * status number does not tell which pair it belongs to.
 */
public class CarAppInfo extends TableContent {

    /**
     * 默认状态，未认证
     */
    public static final int VALUE_STATUS_APP_UNAUTHORIZED = 0;

    /**
     * 验证通过
     */
    public static final int VALUE_STATUS_APP_AUTHENTICATED = 1;

    /**
     * 正常状态
     */
    public static final int VALUE_STATUS_APP_NARMAL = 0;

    /**
     * 数据错误
     */
    public static final int VALUE_STATUS_APP_FAILURES = 1;

    /**
     * 不显示小红点
     */
    public static final int VALUE_STATUS_RED_DOT_HIDE = 0;

    /**
     * 显示小红点
     */
    public static final int VALUE_STATUS_RED_DOT_SHOW = 1;

    /**
     * 应用名称
     */
    public String app_name;

    /**
     * 应用红点状态
     */
    public int red_dot_status;

    /**
     * 应用ID
     */
    public String app_id;
    /**
     * 应用图标
     */
    public String app_icon;
    /**
     * 应用简述
     */
    public String app_intro;
    /**
     * 应用详述
     */
    public String app_detail;
    /**
     * 应用展示的照片
     */
    public List<String> app_pics;
    /**
     * 应用开发者
     */
    public String app_org;
    /**
     * 开发者是否授权
     */
    public int app_org_authorize;
    /**
     * 应用状态
     */
    public int app_status;
    /**
     * 应用要求的系统最小版本
     */
    public String app_req_version;
    /**
     * 应用入口
     */
    public String app_url;
    /**
     * 说明标签的列表
     */
    public List<LabelInfo> labels;

    /**
     * Only the exact SHOW value 1 counts; 0 or any other number hides the dot.
     */
    public boolean isShowRedDot() {
        return VALUE_STATUS_RED_DOT_SHOW == red_dot_status;
    }

    /**
     * Flattens labels for a text column. If MyJsonUtils throws, the stack trace is printed and an
     * empty string is returned instead of failing the row.
     */
    public String getLabelsJson() {
        String labelsJson = "";
        try {
            labelsJson = MyJsonUtils.beanToJson(labels);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labelsJson;
    }

    /**
     * Same empty-string fallback as getLabelsJson, applied to app_pics.
     */
    public String getPicsJson() {
        String picsJson = "";
        try {
            picsJson = MyJsonUtils.beanToJson(app_pics);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return picsJson;
    }

    /**
     * Both JSON getters run on every call, so the lists are serialized again each time. A
     * serialization failure stores an empty string rather than stopping the row from being built.
     */
    public ContentValues getContentValues() {
        return new CarAppTable.ContentValuesBuilder()
                .appId(app_id)
                .appIcon(app_icon)
                .appName(app_name)
                .appDetail(app_detail)
                .appIntro(app_intro)
                .appStatus(app_status)
                .appUrl(app_url)
                .appLabels(getLabelsJson())
                .appPics(getPicsJson())
                .appOrg(app_org)
                .appAuthorize(app_org_authorize)
                .appReqVersion(app_req_version)
                .redDotstatus(red_dot_status)
                .build();
    }

}

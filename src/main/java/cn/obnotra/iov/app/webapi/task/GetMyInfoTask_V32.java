/*
 * Fetches the user's full profile from the V32 user-info endpoint and, as its own
 * ResponsePostProcessor, saves it locally in process. process first stores the three notification
 * mode strings in shared preferences under AppHelper's user id. It then turns the result into
 * ContentValues and saves them through AppHelper's user info data; a failed save becomes a
 * RuntimeException. Result.toContentValues alone decides which reply fields reach the stored row
 * and turns list fields into JSON strings.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.user.Label;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.bean.UserCarData;
import cn.obnotra.iov.app.webapi.bean.UserImage;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;
import cn.mitenix.peldeno3.R;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

public class GetMyInfoTask_V32 extends
        AppServerRequest<GetMyInfoTask_V32.QueryParams, Void, GetMyInfoTask_V32.ResJO>
        implements ResponsePostProcessor<GetMyInfoTask_V32.QueryParams, Void, GetMyInfoTask_V32.ResJO> {

    public GetMyInfoTask_V32(QueryParams queryParams,
                             AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        // Gives the parent the GET method, GET_USER_INFO_V32, the query object, a true flag and
        // ResJO.class as the reply type.
        super(Method.GET, UserAppServerUrl.GET_USER_INFO_V32, queryParams, true, ResJO.class, callback);
    }

    /**
     * Both writes use appHelper.getUserId(), not request.getQueryParams().userId. Preferences are
     * written before the database save, so they stay written even if saveMyInfo then fails.
     * response.result is dereferenced without a check, so a reply with no result throws a
     * NullPointerException here.
     */
    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO response) throws Throwable {
        AppHelper appHelper = AppHelper.getInstance();
        SharedPreferencesUtils.saveNotificationSetting(appHelper.getContext(), appHelper.getUserId(),
                response.result.dont_disturb_mode, response.result.sound_mode,
                response.result.vibration_mode);
        // A false return from saveMyInfo counts as failure. The thrown exception's message is the
        // localized string callback_RuntimeException_04 read from AppHelper's context.
        if (!appHelper.getUserInfoData().saveMyInfo(appHelper.getUserId(),
                response.result.toContentValues())) {
            throw new RuntimeException(appHelper.getContext().getString(
                    R.string.callback_RuntimeException_04));
        }
        return response;
    }

    /**
     * Returns false for every response; this is the ResponsePostProcessor setting consulted
     * alongside process.
     */
    @Override
    public boolean throwProcessError() {
        return false;
    }

    public static class QueryParams {
        // sid: 用户会话 ID，来源于登录接口。
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
    }

    public static final class ResJO extends AppServerResJO {
        public Result result;

        public static final class Result {
            public String uid;    //用户ID
            public String peldeno;    //卡托号
            public String mobile;    //手机号
            public String nickname;    //昵称
            public String birthday;    //生日
            public int sex;    //用户性别
            public String signature;    //个性签名
            public String path;    //头像路径
            public String city;    //城市
            public String province;    //所属省份
            public String license_sn;    //行驶证
            public String license_type;    //驾驶证
            public String license_time;    //注册车牌时间
            public String privacy;  // 隐私权限配置
            /**
             * toContentValues does not pass on dont_disturb_mode, sound_mode or vibration_mode;
             * they are stored only through saveNotificationSetting in process.
             */
            public String dont_disturb_mode;    //夜间免打扰模式
            public String sound_mode;    //声音模式
            public String vibration_mode;    //震动模式
            public String pushtype;
            public int validate;// 添加好友的验证方式
            public String comefrom;// 用户来源
            public String license_expire_time;//行驶证到期时间
            public String id_card;//身份证号
            public String real_name;//真实姓名
            public String background_url;//背景画地址
            /**
             * Lists are not stored as lists. toContentValues converts albums with
             * MyJsonUtils.beanToJson into objectData and interests into labels.
             */
            public ArrayList<Label> interests;

            //我的相册
            public ArrayList<UserImage> albums;
            public String vip;//个人vip等级
            public String license_number;//驾驶证管理编号
            public String is_license_valid;//当前行驶证是否有效的标记
            public int loginpsw;//是否设置登录密码
            public int paypsw;//是否设置支付密码
            public String qrcode;
            public String register_time;
            public ArrayList<UserCarData> cars;
            public int lv;//等级

            /**
             * Copies reply fields into UserInfo columns through its builder, sometimes under other
             * names. province and city go to provinceCode and cityCode, path to the avatar path,
             * license_number to driverID and pushtype to newMessagePushType. If beanToJson throws,
             * nothing here catches it, so the exception leaves process.
             */
            public ContentValues toContentValues() {
                return new UserInfo.ContentValuesBuilder()
                        .putUserId(uid)
                        .putPeldenoNum(peldeno)
                        .putMobileNum(mobile)
                        .putNickname(nickname)
                        .putBirthday(birthday)
                        .putSex(sex)
                        .putSignature(signature)
                        .putAvatarPath(path)
                        .provinceCode(province)
                        .cityCode(city)
                        .carLicenseType(license_type)
                        .carLicenseSn(license_sn)
                        .carLicenseTime(license_time)
                        .permissionPrivacyInfo(privacy)
                        .newMessagePushType(pushtype)
                        .putFriendValidate(validate)
                        .putUserComeFrom(comefrom)
                        .carLicenseExpireTime(license_expire_time)
                        .userIDCard(id_card)
                        .realName(real_name)
                        .backgroundUrl(background_url)
                        .objectData(MyJsonUtils.beanToJson(albums))
                        .personalVip(vip)
                        .driverID(license_number)
                        .isLicenseValid(is_license_valid)
                        .labels(MyJsonUtils.beanToJson(interests))
                        .registerTime(register_time)
                        .putQrcode(qrcode)
                        .lv(lv)
                        .build();
            }

        }
    }

}

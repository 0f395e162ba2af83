/*
 * Derives display values from a user's profile: the zodiac sign from a yyyy-MM-dd birthday, a
 * profile-completeness score, an age-and-sex label, a licence-completeness percentage and the
 * drawable id of a level icon. getConstellation parses through StringToDate; the other methods
 * read a UserInfo or plain arguments and keep no state.
 */
package cn.obnotra.iov.app.util;

import android.app.Activity;
import android.content.Context;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.user.Label;
import cn.obnotra.iov.app.webapi.bean.UserImage;
import cn.mitenix.peldeno3.R;

import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class UserInfoUtils {

    // 星座：水瓶座,双鱼座,白羊座,金牛座,双子座,巨蟹座,狮子座,处女座,天秤座,天蝎座,射手座,摩羯座
    public static final String[] constellationArr = new String[]{"水瓶座", "双鱼座", "白羊座", "金牛座",
            "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    // 各月星座分界日：正月20、二月19、三月21、四月20、五月21、六月22、七月23、八月23、九月23、十月24、十一月23、十二月22
    public static final int[] constellationEdgeDay = new int[]{20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * 根据用户出生日期获得星座
     * 
     * @param birth 出生日期（yyyy-MM-dd）
     * @return 星座名称，日期无效时返回空串
     */
    public static String getConstellation(String birth) {

        Date date = StringToDate(birth, "yyyy-MM-dd");

        if (date == null) {
            return "";
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.MONTH is 0-based, so index 0 is January and constellationArr[0] is the sign
        // beginning January 20. Before the edge day the previous month's sign applies: 1990-03-15
        // gives month 2, 15 < 21, so month 1, 双鱼座; a January date before the 20th gives -1 and
        // falls to 摩羯座.
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // 所查星座是否在当前月
        if (day < constellationEdgeDay[month]) {
            month = month - 1;
        }

        if (month >= 0) {
            return constellationArr[month];
        }

        // default to return 魔羯
        return constellationArr[11];
    }

    public static Date StringToDate(String dateStr, String formatStr) {
        if (MyTextUtils.isBlank(dateStr)) {
            return null;
        }

        // SimpleDateFormat is lenient by default, so out-of-range parts roll over instead of
        // failing; a parse failure leaves the result null.
        DateFormat dateFormat = new SimpleDateFormat(formatStr);
        Date date = null;
        try {
            date = dateFormat.parse(dateStr);
        }
        catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Scores profile completeness out of 100 from eight weighted fields (5+20+10+20+10+5+10+20);
     * for example sex, birthday and at least one photo filled give 60. Labels and photos are JSON
     * lists, and a parse failure leaves the list null so it adds nothing.
     */
    public static int getFullRatio(UserInfo info) {

        ArrayList<Label> userTagList = null;
        try {
            userTagList = MyJsonUtils.jsonToBean(info.labels,
                    new TypeToken<ArrayList<Label>>() {
                    }.getType());
        }
        catch (Exception e) {
            Log.e("userInfo", e.getMessage(), e);
        }

        ArrayList<UserImage> userImages = null;
        try {
            userImages = MyJsonUtils.jsonToBean(info.obJectData,
                    new TypeToken<ArrayList<UserImage>>() {
                    }.getType());
        }
        catch (Exception e) {
            Log.e("userInfo", e.getMessage(), e);
        }

        int fullRatio = 0;
        if (MyTextUtils.isNotEmpty(info.getPeldenoNum())) {
            fullRatio += 5;
        }

        // Only sex codes 1 and 2 count; any other value is treated as unset.
        if (info.getSex() == 1
                || info.getSex() == 2) {
            fullRatio += 20;
        }

        if (MyTextUtils.isNotEmpty(info.cityCode)
                && MyTextUtils.isNotEmpty(info.provinceCode)) {
            fullRatio += 10;
        }

        if (MyTextUtils.isNotEmpty(info.getBirthday())) {
            fullRatio += 20;
        }

        if (userTagList != null && userTagList.size() > 0) {
            fullRatio += 10;
        }

        if (MyTextUtils.isNotEmpty(info.getSignature())) {
            fullRatio += 5;
        }

        if (MyTextUtils.isNotEmpty(info.backgroundUrl)) {
            fullRatio += 10;
        }

        if (userImages != null && userImages.size() > 0) {
            fullRatio += 20;
        }

        return fullRatio;
    }

    /**
     * Age bands are 0–21, 22–35, 36–49 and everything else, negative ages included; each band
     * picks one string for sex "1" and another for "2", and any other sex value yields "". sex
     * must be non-null whenever birthday is set.
     */
    public static String getAgeTag(Activity activity, String sex, String birthday) {

        String ageTag = "";
        if (MyTextUtils.isEmpty(birthday)) {
            ageTag = "";
        }
        else {
            int age = MyDateUtils.getCurrentAgeByBirthday(birthday);
            if (0 <= age && age <= 21) {
                if (sex.equals("1")) {
                    ageTag = activity.getString(R.string.age_tag_01);
                }
                else if (sex.equals("2")) {
                    ageTag = activity.getString(R.string.age_tag_02);
                }
            }
            else if (22 <= age && age <= 35) {
                if (sex.equals("1")) {
                    ageTag = activity.getString(R.string.age_tag_03);
                }
                else if (sex.equals("2")) {
                    ageTag = activity.getString(R.string.age_tag_04);
                }
            }

            else if (36 <= age && age <= 49) {
                if (sex.equals("1")) {
                    ageTag = activity.getString(R.string.age_tag_05);
                }
                else if (sex.equals("2")) {
                    ageTag = activity.getString(R.string.age_tag_06);
                }
            }
            else {
                if (sex.equals("1")) {
                    ageTag = activity.getString(R.string.age_tag_07);
                }
                else if (sex.equals("2")) {
                    ageTag = activity.getString(R.string.age_tag_08);
                }
            }
        }
        return ageTag;

    }

    /**
     * Counts up to five filled licence items (the expiry item also counts when isLicenseValid is
     * "1"), divides by length, rounds half-up to two decimals and truncates the percentage: 3 of 5
     * gives "60%". A zero count gives "0" with no percent sign. length must be positive: 0 makes
     * the quotient infinite or NaN, which BigDecimal rejects.
     */
    public static String getCarLicencesFullRatio(UserInfo info, int length) {
        
       
        int fullRatio = 0;
        if (MyTextUtils.isNotEmpty(info.carLicenseSn)) {
            fullRatio++;
        }

        if (MyTextUtils.isNotEmpty(info.driverID)) {
            fullRatio++;
        }

        if (MyTextUtils.isNotEmpty(info.carLicenseTime)) {
            fullRatio++;
        }

        if (MyTextUtils.isNotEmpty(info.carLicenseType)) {
            fullRatio++;
        }
        if (MyTextUtils.isNotEmpty(info.carLicenseExpireTime) ||"1".equals(info.isLicenseValid)) {
            fullRatio++;
        }

        double f = ((float) fullRatio) / length;
        BigDecimal b;

        if (0D == f) {
            b = new BigDecimal("0.0");
        } else {
            b = new BigDecimal(Double.toString(f));
        }
        BigDecimal one = new BigDecimal("1");
        // Dividing by one at scale 2 is only the rounding step.
        double fr = b.divide(one, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
        double value = fr * 100;
        return fullRatio == 0 ? String.valueOf(0) : String.valueOf((int) value) + "%";
    }

    /**
     * @param lvNum 升级等级
     * @param isSmallIcon 小头像图标
     * @param mActivity 上下文   
     * @return 等级图标的资源 id
     */
    public static int getDrawableRes(int lvNum, boolean isSmallIcon,Context mActivity) {
        // Clamps the level to 1..18, so 0 maps to icon 1 and 25 to icon 18; getIdentifier returns
        // 0 when no drawable of that name exists.
        int min = Math.min(Math.max(lvNum, 1), 18);
        int resId;
        if (isSmallIcon){
            resId=mActivity.getResources().getIdentifier(
                    mActivity.getPackageName() +":drawable/icon_user_small_lv_"+ min, null,null);
        }else{
            resId=mActivity.getResources().getIdentifier(
                    mActivity.getPackageName()+":drawable/icon_user_lv_"+ min, null,null);
        }
        return resId;
    }
    
    
}

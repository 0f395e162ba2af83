/*
 * Reads customized UI content, such as splash HTML, login images and phone numbers, title and
 * menus. Each getter works only when the product config enables custom config. It fetches a JSON
 * string by tag from the `CustomizedUtil` singleton and maps it onto a data class with
 * `MyJsonUtils`. It returns the needed field, decoding Base64 images into bitmaps or drawables
 * where needed. A disabled feature, missing or empty data, or any exception all yield null, so
 * callers handle a single "no customization" case.
 */
package cn.obnotra.iov.app.customized;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Base64;

import cn.obnotra.iov.app.config.ProductConfigs;
import cn.obnotra.iov.app.customized.data.HomeTitleData;
import cn.obnotra.iov.app.customized.data.LoginBgData;
import cn.obnotra.iov.app.customized.data.LoginLogoData;
import cn.obnotra.iov.app.customized.data.LoginTelData;
import cn.obnotra.iov.app.customized.data.MyMenuData;
import cn.obnotra.iov.app.customized.data.ServiceTelData;
import cn.obnotra.iov.app.customized.data.SplashData;
import cn.obnotra.iov.app.customized.data.VIPMenuData;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class CustomizedHelper {


    /**
     * Gate checked first by every getter below; when false they return null without reading any
     * data.
     */
    public static boolean isEnableCustomConfig() {
        return ProductConfigs.getInstance().funcEnabledCustomConfig();
    }

    /**
     * 获取启动页的Html
     *
     * @return splash html 或 null
     */
    public static String getSplashHtml() {
        // A null parsed object throws inside the try and is caught, so it too yields null.
        if (isEnableCustomConfig()) {
            try {
                String json = CustomizedUtil.getInstance().getCustomizedDataByTag(CustomizedColumn.KEY_SPLASH);
                if (!TextUtils.isEmpty(json)) {
                    SplashData mData = (SplashData) MyJsonUtils.jsonToBean(json, SplashData.class);
                    if (!TextUtils.isEmpty(mData.html)) {
                        return mData.html;
                    }
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 获取登陆页的Logo
     *
     * @return logo Bitmap 或 null;
     */
    public static Bitmap getLoginLogo() {
        // The `img` field holds Base64 text decoded with default flags; if the bytes are not a
        // decodable image, `BitmapFactory` returns null.
        if (isEnableCustomConfig()) {
            try {
                String json = CustomizedUtil.getInstance().getCustomizedDataByTag(CustomizedColumn.KEY_LOGIN_LOGO);
                if (!TextUtils.isEmpty(json)) {
                    LoginLogoData mData = (LoginLogoData) MyJsonUtils.jsonToBean(json, LoginLogoData.class);
                    if (!TextUtils.isEmpty(mData.img)) {
                        byte[] bitmapArray = Base64.decode(mData.img, Base64.DEFAULT);
                        return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                    }
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 获取登陆页背景
     *
     * @return Bitmap 或 null;
     */
    public static Bitmap getLoginBg() {
        // Same flow as the login logo, read under the login background tag.
        if (isEnableCustomConfig()) {
            try {
                String json = CustomizedUtil.getInstance().getCustomizedDataByTag(CustomizedColumn.KEY_LOGIN_BG);
                if (!TextUtils.isEmpty(json)) {
                    LoginBgData mData = (LoginBgData) MyJsonUtils.jsonToBean(json, LoginBgData.class);
                    if (!TextUtils.isEmpty(mData.img)) {
                        byte[] bitmapArray = Base64.decode(mData.img, Base64.DEFAULT);
                        return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                    }
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 获取登陆页联系电话
     *
     * @return tel String
     */
    public static String getLoginTel() {
        // Returns the raw `tel` string; an empty string is treated like absent and gives null.
        if (isEnableCustomConfig()) {
            try {
                String json = CustomizedUtil.getInstance().getCustomizedDataByTag(CustomizedColumn.KEY_LOGIN_TEL);
                if (!TextUtils.isEmpty(json)) {
                    LoginTelData mData = (LoginTelData) MyJsonUtils.jsonToBean(json, LoginTelData.class);
                    if (!TextUtils.isEmpty(mData.tel)) {
                        return mData.tel;
                    }
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 获取TITLE
     *
     * @return title
     */
    public static String getTitle() {
        // Empty title gives null, the same as no customization.
        if (isEnableCustomConfig()) {
            try {
                String json = CustomizedUtil.getInstance().getCustomizedDataByTag(CustomizedColumn.KEY_HOME_TITLE);
                if (!TextUtils.isEmpty(json)) {
                    HomeTitleData mData = (HomeTitleData) MyJsonUtils.jsonToBean(json, HomeTitleData.class);
                    if (!TextUtils.isEmpty(mData.title)) {
                        return mData.title;
                    }
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 获取服务电话
     */
    public static ArrayList<ServiceTelData.Item> getServiceTel() {
        // An empty list is turned into null, so callers never receive an empty list from here.
        if (isEnableCustomConfig()) {
            try {
                String json = CustomizedUtil.getInstance().getCustomizedDataByTag(CustomizedColumn.KEY_SERVICE_TEL);
                if (!TextUtils.isEmpty(json)) {
                    ServiceTelData mData = (ServiceTelData) MyJsonUtils.jsonToBean(json, ServiceTelData.class);
                    if (mData.tels != null && mData.tels.size() != 0) {
                        return mData.tels;
                    }
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 获取VIP 菜单
     *
     * @return Item list
     */
    public static ArrayList<VIPMenuData.Item> getVIPMenu() {
        // Each item gets a two-state drawable built from its `icon` and `icon_checked` Base64
        // images; a decode failure on any one item throws and makes the whole method return null.
        if (isEnableCustomConfig()) {
            try {
                String json = CustomizedUtil.getInstance().getCustomizedDataByTag(CustomizedColumn.KEY_VIP_MENU);
                if (!TextUtils.isEmpty(json)) {
                    VIPMenuData mData = (VIPMenuData) MyJsonUtils.jsonToBean(json, VIPMenuData.class);
                    if (mData.items != null && mData.items.size() != 0) {
                        ArrayList<VIPMenuData.Item> items = mData.items;
                        for (VIPMenuData.Item item : items) {
                            byte[] bmpBytes = Base64.decode(item.icon, Base64.DEFAULT);
                            byte[] bmpCheckedBytes = Base64.decode(item.icon_checked, Base64.DEFAULT);

                            BitmapDrawable bmpDrawable = new BitmapDrawable(BitmapFactory.decodeByteArray(bmpBytes, 0, bmpBytes.length));
                            BitmapDrawable bmpCheckedDrawable = new BitmapDrawable(BitmapFactory.decodeByteArray(bmpCheckedBytes, 0, bmpCheckedBytes.length));
                            StateListDrawable drawable = new StateListDrawable();
                            // The checked state is added first because `StateListDrawable` uses
                            // the first matching state set, and the empty set matches every state,
                            // so adding it first would hide the checked icon.
                            drawable.addState(new int[]{R.attr.tabChecked}, bmpCheckedDrawable);
                            drawable.addState(new int[]{}, bmpDrawable);
                            // Drawables are set on the parsed item objects themselves, and that
                            // same list is returned.
                            item.drawable = drawable;
                        }
                        return items;
                    }

                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 获取我的菜单
     *
     * @return MyMenuData.Item list
     */
    public static ArrayList<MyMenuData.Item> getMyMenuData() {
        // Like the VIP menu but with one plain icon per item and no checked state, read under the
        // `my_menus` tag.
        if (isEnableCustomConfig()) {
            try {
                String json = CustomizedUtil.getInstance().getCustomizedDataByTag(CustomizedColumn.MY_MENU);
                if (!TextUtils.isEmpty(json)) {
                    MyMenuData mData = (MyMenuData) MyJsonUtils.jsonToBean(json, MyMenuData.class);
                    if (mData.items != null && mData.items.size() != 0) {
                        for (MyMenuData.Item item : mData.items) {
                            // A bad or missing icon on any item aborts the loop and the method
                            // returns null through the catch.
                            byte[] bmpBytes = Base64.decode(item.icon, Base64.DEFAULT);
                            BitmapDrawable bmpDrawable = new BitmapDrawable(BitmapFactory.decodeByteArray(bmpBytes, 0, bmpBytes.length));
                            item.drawable = bmpDrawable;
                        }
                        return mData.items;
                    }
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}

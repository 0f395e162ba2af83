/*
 * Caches server-sent customization entries in a private SharedPreferences file. Each tag (splash,
 * login_logo, login_bg, login_tel, home_title, vip_menu, service_tel, my_menus) is stored as one
 * JSON string, and "info" is stored as a plain string. refreshLocalData parses a response and
 * applies clear, modify_items, delete_items and info in that order; if storage changed, it posts
 * one CustomizedEvent on the global event bus. getRequestBody reads the same keys back to report
 * what is held locally, and getCustomizedDataByTag returns one tag's "data" object. Every public
 * method is synchronized on the single instance, so only one of them runs at a time.
 */
package cn.obnotra.iov.app.customized;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.Log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomizedUtil {

    /**
     * Name of the SharedPreferences file, opened in MODE_PRIVATE so only this app can read it.
     */
    private static final String SHARE_FILE_NAME = "customized_version_file";
    private static final String TAG = "CustomizedUtil";
    /**
     * Lazily created single instance; getInstance builds it on first call.
     */
    private static volatile CustomizedUtil mInstance = null;
    private SharedPreferences mPreferences = null;
    /**
     * Set by doActClear, doActModify and doActDelete during one refreshLocalData call. It is reset
     * before the steps run and after the event is posted. doActInfo never sets it, so a change to
     * info alone posts no event.
     */
    private boolean isNeedNotify = false;

    private CustomizedUtil(){
        // Needs PeldenoApplication's instance to exist, so the first getInstance call must come
        // after the application is created.
        mPreferences = PeldenoApplication.getInstance().getApplicationContext().getSharedPreferences(SHARE_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Static synchronized locks on the class, so concurrent first calls still create only one
     * instance.
     */
    public synchronized static CustomizedUtil getInstance() {
        if (mInstance == null) {
            mInstance = new CustomizedUtil();
        }
        return mInstance;
    }

    /**
     * 获取Key对应的数据
     * @param key 数据标签（必输字段）
     * @return key对应的数据 ，可能为空
     */
    public synchronized String getCustomizedDataByTag(String key) {
        // Returns null for an empty key, a missing key, stored text that is not valid JSON, or
        // stored JSON without a "data" object. For example, stored
        // {"info":"v2","data":{"title":"Home"}} yields {"title":"Home"}.
        String resp = null;
        if(TextUtils.isEmpty(key)){
            Log.w(TAG, "【getCustomizedDataByTag】传入的字符串为空！ ");
            return resp;
        }else {
            String dataStr = mPreferences.getString(key, null);
            if (!TextUtils.isEmpty(dataStr)) {
                try {
                    // A parse failure is swallowed here, and the method returns null.
                    JSONObject jsonObject = new JSONObject(dataStr);
                    JSONObject jsonObjectData = jsonObject.optJSONObject("data");
                    if(jsonObjectData != null){
                        resp = jsonObjectData.toString();
                    }
                }catch (JSONException e){
                }
            }
        }
        return resp;
    }

    /**
     * 自定制接口的自定义请求体生成
     * @return 根据本地保存版本生成的请求体
     */
    public synchronized String getRequestBody(){
        // Stays null if any stored tag fails to parse; a single bad entry abandons the whole body.
        String returnStr = null;
        try {
            JSONObject items = new JSONObject();
            // A missing key gives "" and the tag is skipped. A stored value that is not valid JSON
            // throws, jumping to the catch.
            String splashStr = mPreferences.getString("splash", "");
            if(TextUtils.isEmpty(splashStr)){
            }else {
                // Only the tag's "info" field is copied, and optString gives "" when it is absent.
                // An entry without an info value is therefore left out of items, so the server
                // sees that tag as not held.
                String splashInfo = new JSONObject(splashStr).optString("info");
                if(TextUtils.isEmpty(splashInfo)){
                }else {
                    JSONObject splashJson = new JSONObject();
                    splashJson.put("info", splashInfo);
                    items.put("splash", splashJson);
                }
            }

            // Each remaining tag follows the splash pattern; the key used in items is the same as
            // the stored key.
            String logoStr = mPreferences.getString("login_logo", "");
            if(TextUtils.isEmpty(logoStr)){
            }else {
                String logoJson = new JSONObject(logoStr).optString("info");
                if(TextUtils.isEmpty(logoJson)){
                }else {
                    JSONObject splashJson = new JSONObject();
                    splashJson.put("info", logoJson);
                    items.put("login_logo", splashJson);
                }
            }

            String loginBgStr = mPreferences.getString("login_bg", "");
            if(TextUtils.isEmpty(loginBgStr)){
            }else {
                String loginBgInfo = new JSONObject(loginBgStr).optString("info");
                if(TextUtils.isEmpty(loginBgInfo)){
                }else {
                    JSONObject loginBgJson = new JSONObject();
                    loginBgJson.put("info", loginBgInfo);
                    items.put("login_bg", loginBgJson);
                }
            }

            String loginTelStr = mPreferences.getString("login_tel", "");
            if(TextUtils.isEmpty(loginTelStr)){
            }else {
                String loginTelInfo = new JSONObject(loginTelStr).optString("info");
                if(TextUtils.isEmpty(loginTelInfo)){
                }else {
                    JSONObject castomServiceJson = new JSONObject();
                    castomServiceJson.put("info", loginTelInfo);
                    items.put("login_tel", castomServiceJson);
                }
            }

            String homeTitleStr = mPreferences.getString("home_title", "");
            if(TextUtils.isEmpty(homeTitleStr)){
            }else {
                String homeTitleInfo = new JSONObject(homeTitleStr).optString("info");
                if(TextUtils.isEmpty(homeTitleInfo)){
                }else {
                    JSONObject homeTitleJson = new JSONObject();
                    homeTitleJson.put("info", homeTitleInfo);
                    items.put("home_title", homeTitleJson);
                }
            }

            String vipMenuStr = mPreferences.getString("vip_menu", "");
            if(TextUtils.isEmpty(vipMenuStr)){
            }else {
                String vipMenuInfo = new JSONObject(vipMenuStr).optString("info");
                if(TextUtils.isEmpty(vipMenuInfo)){
                }else {
                    JSONObject vipMenuJson = new JSONObject();
                    vipMenuJson.put("info", vipMenuInfo);
                    items.put("vip_menu", vipMenuJson);
                }
            }

            String serviceTelStr = mPreferences.getString("service_tel", "");
            if(TextUtils.isEmpty(serviceTelStr)){
            }else {
                String serviceTel = new JSONObject(serviceTelStr).optString("info");
                if(TextUtils.isEmpty(serviceTel)){
                }else {
                    JSONObject callUsJson = new JSONObject();
                    callUsJson.put("info", serviceTel);
                    items.put("service_tel", callUsJson);
                }
            }

            String myMenuStr = mPreferences.getString("my_menus", "");
            if(TextUtils.isEmpty(myMenuStr)){
            }else {
                String myMenuInfo = new JSONObject(myMenuStr).optString("info");
                if(TextUtils.isEmpty(myMenuInfo)){
                }else {
                    JSONObject myMenuJson = new JSONObject();
                    myMenuJson.put("info", myMenuInfo);
                    items.put("my_menus", myMenuJson);
                }
            }

            // May be null. Android's JSONObject.put drops a key whose value is null, so with
            // nothing stored the result is {"items":{}}.
            String info = mPreferences.getString("info",null);
            JSONObject infoJson = new JSONObject();
            infoJson.put("items", items);
            infoJson.put("info", info);

            Log.d(TAG, "【getRequestBody】returnStr = " + infoJson.toString());
            // Example: stored splash {"info":"a","data":{}} and info "v1" give
            // {"items":{"splash":{"info":"a"}},"info":"v1"}.
            returnStr = infoJson.toString();
        }catch (JSONException e){
            Log.e(TAG, "【getRequestBody】发生异常！");
        }
        return returnStr;
    }

    /**
     * 刷新本地数据
     * @param data 必传json字符串
     */
    public synchronized void refreshLocalData(String data){
        // Empty input changes nothing and posts no event.
        if(TextUtils.isEmpty(data)){
            Log.w(TAG, "【refreshLocalData】传入的json数据为空！");
        }else {
            Log.d(TAG, "【refreshLocalData】传入的json数据:" + data);
            try {
                // Cleared first so a flag left set by an earlier call cannot trigger an event on
                // its own.
                isNeedNotify = false;
                // Invalid JSON is caught below, before any step runs, so storage is untouched. The
                // doAct methods use opt lookups that do not throw, and each write commits on its
                // own. The order matters: clear runs first so modify_items in the same response
                // survive it, and delete runs after modify, so a tag listed in both ends up
                // removed.
                JSONObject completeJsonObject = new JSONObject(data);
                //clear 删除本地所有SP的内容
                doActClear(completeJsonObject);
                //modify_items 基于SP中的已存的tag进行替换或者更新操作，不存在则直接新增
                doActModify(completeJsonObject);
                //delete_items 基于SP中已存在tag删除
                doActDelete(completeJsonObject);
                //info 自定制接口的info数据内容更新
                doActInfo(completeJsonObject);

                //数据发生变更，通知页面刷新
                if(isNeedNotify){
                    // Posted at most once per refresh, however many tags changed.
                    EventBusManager.global().post(new CustomizedEvent());
                    isNeedNotify = false;
                    Log.d(TAG, "【refreshLocalData】数据变化，通知页面刷新！");
                }
            } catch (JSONException e) {
                Log.w(TAG, "【refreshLocalData】解析错误！"+ data, e);
            }
        }
    }


    /**
     * optBoolean treats a missing or non-boolean "clear" as false.
     */
    private void doActClear(JSONObject completeJsonObject){
        boolean isClear = completeJsonObject.optBoolean("clear");
        if(isClear){
            Map<String,?> all = mPreferences.getAll();
            // An already empty file is left alone and posts no event.
            if((all == null) || all.isEmpty()){
            }else {
                isNeedNotify = true;
                // Removes every key, including info; doActInfo rewrites info afterward if the
                // response carries it. commit writes synchronously before the next step reads.
                mPreferences.edit().clear().commit();
            }
        }
    }

    /**
     * Only object values are stored. optJSONObject returns null for a tag whose value is a string,
     * number or array, so such a tag is ignored. A stored tag is replaced whole by the new
     * object's string form, not merged.
     */
    private void doActModify(JSONObject completeJsonObject) {
        JSONObject modifyItems = completeJsonObject.optJSONObject("modify_items");
        if(modifyItems == null){
            // Only logs; a response without modify_items still goes on to delete and info.
            Log.w(TAG, "【doActModify】modify_items is null！");
        }else {
            //设置闪屏页内容
            JSONObject splashData = modifyItems.optJSONObject("splash");
            if(splashData != null){
                isNeedNotify = true;
                // Each tag is committed separately, so storage can briefly hold some updated tags
                // and not others.
                mPreferences.edit().putString("splash", splashData.toString()).commit();
            }
            //设置登录界面的logo
            JSONObject logoData = modifyItems.optJSONObject("login_logo");
            if(logoData != null){
                isNeedNotify = true;
                mPreferences.edit().putString("login_logo", logoData.toString()).commit();
            }
            //设置登录界面的背景图
            JSONObject loginBgData = modifyItems.optJSONObject("login_bg");
            if(loginBgData != null){
                isNeedNotify = true;
                mPreferences.edit().putString("login_bg", loginBgData.toString()).commit();
            }
          //设置登录界面的电话
            JSONObject loginTelData = modifyItems.optJSONObject("login_tel");
            if(loginTelData != null){
                isNeedNotify = true;
                mPreferences.edit().putString("login_tel", loginTelData.toString()).commit();
            }
            //设置首页的标题
            JSONObject homeTitle = modifyItems.optJSONObject("home_title");
            if(homeTitle != null){
                isNeedNotify = true;
                mPreferences.edit().putString("home_title", homeTitle.toString()).commit();
            }
            //设置vip入口
            JSONObject vipMenu = modifyItems.optJSONObject("vip_menu");
            if(vipMenu != null){
                isNeedNotify = true;
                mPreferences.edit().putString("vip_menu", vipMenu.toString()).commit();
            }
            //设置服务电话
            JSONObject serviceTel = modifyItems.optJSONObject("service_tel");
            if(serviceTel != null){
                isNeedNotify = true;
                mPreferences.edit().putString("service_tel", serviceTel.toString()).commit();
            }
            //设置我的菜单入口
            JSONObject myMenus = modifyItems.optJSONObject("my_menus");
            if(myMenus != null){
                isNeedNotify = true;
                mPreferences.edit().putString("my_menus", myMenus.toString()).commit();
            }
        }
    }

    /**
     * Deletion depends only on the key being present, not its value; {"splash":""} removes splash.
     * The flag is set even when that tag was never stored, so an event can follow with no real
     * change.
     */
    private void doActDelete(JSONObject completeJsonObject) {
        JSONObject deleteItems = completeJsonObject.optJSONObject("delete_items");
        if(deleteItems == null){
            Log.w(TAG, "【doActDelete】delete_items is null！");
        }else {
            boolean hasSplash = deleteItems.has("splash");
            if(hasSplash) {
                isNeedNotify = true;
                mPreferences.edit().remove("splash").commit();
            }

            boolean hasLogo = deleteItems.has("login_logo");
            if(hasLogo) {
                isNeedNotify = true;
                mPreferences.edit().remove("login_logo").commit();
            }

            boolean hasLoginBg = deleteItems.has("login_bg");
            if(hasLoginBg) {
                isNeedNotify = true;
                mPreferences.edit().remove("login_bg").commit();
            }

            boolean hasLoginTel = deleteItems.has("login_tel");
            if(hasLoginTel) {
                isNeedNotify = true;
                mPreferences.edit().remove("login_tel").commit();
            }

            boolean hasHomeTitle = deleteItems.has("home_title");
            if(hasHomeTitle) {
                isNeedNotify = true;
                mPreferences.edit().remove("home_title").commit();
            }

            boolean hasVip = deleteItems.has("vip_menu");
            if(hasVip) {
                isNeedNotify = true;
                mPreferences.edit().remove("vip_menu").commit();
            }

            boolean hasServiceTel = deleteItems.has("service_tel");
            if(hasServiceTel) {
                isNeedNotify = true;
                mPreferences.edit().remove("service_tel").commit();
            }

            boolean hasMyMenu = deleteItems.has("my_menus");
            if(hasMyMenu) {
                isNeedNotify = true;
                mPreferences.edit().remove("my_menus").commit();
            }
        }
    }

    /**
     * info is always overwritten. A missing or empty "info" in the response removes the stored
     * value, so the next request body omits info.
     */
    private void doActInfo(JSONObject completeJsonObject) {
        String info = completeJsonObject.optString("info");
        if(TextUtils.isEmpty(info)){
            mPreferences.edit().remove("info").commit();
        }else {
            mPreferences.edit().putString("info", info).commit();
        }
    }


}

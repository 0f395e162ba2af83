/*
 * Writes cookies into the WebView CookieManager so pages can read app details and a signed token.
 * refreshUserAgentCookie stores Base64 JSON with the package, version and OS under KTRAUA.
 * refreshSSOTokenCookie requires a user id and session id and picks a cookie domain for the URL's
 * host. It then stores, under KTRASTK, an HS256-signed JWT whose claims hold the user, an optional
 * cid, location, URL, time and nonce. The JWT key is derived from the session id. removeAllCookies
 * clears the whole store.
 */
package cn.obnotra.iov.app.webview;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.obnotra.iov.app.config.Configs;
import cn.obnotra.iov.app.config.EnvType;
import cn.obnotra.iov.app.discovery.group.bean.AddressResult;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;

import com.obnotra.android.os.OsUtils;
import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.MACSigner;

import java.nio.charset.Charset;
import java.util.Date;
import java.util.UUID;

import org.apache.android.commons.codec.digest.DigestUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local Cookie
 */

public final class KtrCookieUtils {
    private static final String TAG = KtrCookieUtils.class.getSimpleName();

    private static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");


/*
                    ********* KTR UA *********
 */

    public static void refreshUserAgentCookie(String url) {
        // A null or empty URL sets nothing.
        if (url == null || url.isEmpty()) {
            return;
        }

        String userAgentData = createUserAgentData();


        // NO_WRAP keeps line breaks out of the cookie value, and Path=/ makes the cookie visible
        // to every path on the URL's host.
        String cookie = "KTRAUA=" +
                ((userAgentData != null) ?
                        Base64.encodeToString(userAgentData.getBytes(CHARSET_UTF8), Base64.NO_WRAP)
                        : "") +
                ";Path=/;Version=1";

        CookieManager.getInstance().setCookie(url, cookie);
        Log.d(TAG, "setCookie for url:" + url + "\n" + cookie);
    }


    /**
     * If a JSONException is thrown, the remaining keys are skipped but whatever was already added
     * is still returned. The os value is the string "2", not a number.
     */
    private static String createUserAgentData() {
        JSONObject dataJson = new JSONObject();
        AppHelper appHelper = AppHelper.getInstance();
        try {
            dataJson.put("data_ver", 1);

            dataJson.put("pkg", appHelper.getPackageName());
            dataJson.put("ver", appHelper.getVersionName());
            dataJson.put("os", String.valueOf(2));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataJson.toString();
    }



/*
                    ********* KTR SSO Token *********
 */

    public static void refreshSSOTokenCookie(String url, String cid) {
        // Without a user id or a session id the method only logs a warning and returns, since both
        // are needed to build and sign the token.
        String uid = AppHelper.getInstance().getAccountData().getUserId();
        if (uid == null || uid.isEmpty()) {
            Log.w(TAG, "uid is empty");
            return;
        }

        String sid = AppHelper.getInstance().getAccountData().getSessionId();
        if (sid == null || sid.isEmpty()) {
            Log.w(TAG, "sid is empty");
            return;
        }

        if (url == null || url.isEmpty()) {
            return;
        }

        // Domain selection uses only the host, so a URL that parses to no host is skipped.
        String host = Uri.parse(url).getHost();
        if (host == null || host.isEmpty()) {
            return;
        }

        String pickedCookieDomain = null;
        // In release builds the domain must come from the configured allow list; other
        // environments use the URL's own host.
        if (EnvType.RELEASE.equals(EnvType.getEnvType())) {
            String[] allowedCookieDomains = Configs.SSO_COOKIE_ALLOWED_DOMAINS;
            if (allowedCookieDomains == null || allowedCookieDomains.length < 1) {
                return;
            }
            // Among entries the host ends with, a later entry replaces the pick only if it ends
            // with the current pick. Example: host m.a.b.c with list [b.c, a.b.c] picks b.c and
            // then a.b.c. If no entry matches, no cookie is set.
            for (String domain : allowedCookieDomains) {
                if (domain != null && !domain.isEmpty() && host.endsWith(domain)) {
                    if (pickedCookieDomain == null || domain.endsWith(pickedCookieDomain)) {
                        pickedCookieDomain = domain;
                    }
                }
            }

        } else {
            pickedCookieDomain = host;
        }

        if (pickedCookieDomain == null) {
            return;
        }

        String cookieValue = createSSOJWTString(url, uid, sid, cid);



        // HttpOnly keeps page scripts from reading the cookie, and Domain sends it to the picked
        // domain and its subdomains.
        String cookie = "KTRASTK=" +
                cookieValue +
                ";Domain=" + pickedCookieDomain +
                ";Path=/;Version=1;HttpOnly";

        CookieManager.getInstance().setCookie(url, cookie);
        // the token is a credential, so only the target is logged
        Log.d(TAG, "setCookie for url:" + url + "\nDomain=" + pickedCookieDomain);

    }

    /**
     * Returns null if building or signing throws. The header sets only the algorithm and the JWT
     * type; every other header parameter is null.
     */
    private static String createSSOJWTString(String url, String uid, String sid, String cid) {
        String jwtString = null;
        try {
            String tokenData = createSSOTokenData(url, uid, cid);
            Payload payload = new Payload(tokenData);

            JWSObject jwtObject = new JWSObject(new JWSHeader(
                    JWSAlgorithm.HS256, JOSEObjectType.JWT,
                    null, null, null, null, null,
                    null, null, null, null,
                    null, null), payload);

            byte[] secretData = createSSOTokenSecretData(sid);
            jwtObject.sign(new MACSigner(secretData));

            jwtString = jwtObject.serialize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jwtString;

    }

    /**
     * Without location info, every location claim is still written, as empty strings and zero
     * coordinates; cid is the only claim that can be left out.
     */
    private static String createSSOTokenData(String url, String uid, String cid) {
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("data_ver", 2);

            dataJson.put("uid", uid);
            if (MyTextUtils.isNotEmpty(cid)) {
                dataJson.put("cid", cid);
            }

            String prov = "";
            String city = "";
            String prov_code = "";
            String city_code = "";
            double lat = 0;
            double lng = 0;
            AddressResult locData = AppHelper.getInstance().getLocationInfo();
            if (locData != null) {
                prov = locData.provName;
                city = locData.cityName;
                prov_code = locData.provCode;
                city_code = locData.cityCode;
                lat = locData.lat;
                lng = locData.lng;
            }
            dataJson.put("prov", prov);
            dataJson.put("city", city);
            dataJson.put("prov_code", prov_code);
            dataJson.put("city_code", city_code);
            dataJson.put("lat", lat);
            dataJson.put("lng", lng);

            dataJson.put("url", url);
            // Because the timestamp and a random nonce change on every call, each refresh signs a
            // different token even for the same URL.
            dataJson.put("ts", new Date().getTime()); // ms
            dataJson.put("nonce", UUID.randomUUID().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataJson.toString();

    }

    /**
     * The HMAC key is the lowercase hex MD5 of the session id, taken as UTF-8 text. That is 32
     * ASCII bytes, not the 16 raw digest bytes, which meets the 256-bit minimum the MAC signer
     * enforces for HS256.
     */
    private static byte[] createSSOTokenSecretData(String sid) {
        return DigestUtils.md5Hex(sid.getBytes(CHARSET_UTF8)).toLowerCase().getBytes(CHARSET_UTF8);

    }




/*
                    ********* Other *********
 */


    @SuppressLint("NewApi")
    public static void removeAllCookies() {
        try {
            // From Lollipop on, the asynchronous removeAllCookies is followed by flush; older
            // releases use the older removal call and CookieSyncManager. Any exception is printed,
            // and the log line still runs afterwards.
            if (OsUtils.isSdkVersionNoLessThan(Build.VERSION_CODES.LOLLIPOP)) {
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
            } else {
                CookieManager.getInstance().removeAllCookie();
                CookieSyncManager.getInstance().sync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "removeAllCookies");
    }



}

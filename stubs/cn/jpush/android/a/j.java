// Stand-in for the JPush SDK's internal Wi-Fi helper (a.j), as the first commit's d/e/f call it: whether Wi-Fi is
// on, its WifiManager, and the last scan results as a JSON array of {"mac", "ssid", "level"}.
package cn.jpush.android.a;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

final class j {

    private final WifiManager mWifi;

    j(Context context) {
        mWifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    boolean a() {
        return mWifi != null && mWifi.isWifiEnabled();
    }

    WifiManager b() {
        return mWifi;
    }

    /** Null when there is no Wi-Fi, no permission or no result. */
    JSONArray c() {
        if (mWifi == null) {
            return null;
        }
        try {
            List<ScanResult> results = mWifi.getScanResults();
            if (results == null || results.isEmpty()) {
                return null;
            }
            JSONArray array = new JSONArray();
            for (ScanResult result : results) {
                array.put(new JSONObject().put("mac", result.BSSID).put("ssid", result.SSID).put("level", result.level));
            }
            return array;
        } catch (SecurityException e) {
            return null;
        } catch (JSONException e) {
            return null;
        }
    }
}

/*
 * Reads the device's connectivity and Wi-Fi state and reduces it to small integers for the status
 * message. getNetworkType maps the active network onto three codes of its own.
 * getWifiSignalStrengthLevel turns the current RSSI into a level on a fixed scale. Both return the
 * lowest value, rather than throwing, whenever a service, network or connection is missing.
 */
package cn.obnotra.iov.app.webapi.tcpchannel.msg;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Network state reported in the messenger status data: the connection type and the Wi-Fi signal
 * level.
 */
final class NetworkUtils {

    /**
     * These codes, not ConnectivityManager's type constants, are what getNetworkType returns.
     */
    static final int TYPE_NO_NETWORK = 0;
    static final int TYPE_WIFI = 1;
    static final int TYPE_MOBILE = 2;

    /**
     * Number of Wi-Fi signal levels; the level is 0 to WIFI_SIGNAL_LEVELS - 1.
     */
    private static final int WIFI_SIGNAL_LEVELS = 5;

    private NetworkUtils() {
    }

    /**
     * TYPE_WIFI or TYPE_MOBILE for a connected network of that kind, otherwise TYPE_NO_NETWORK.
     */
    static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no default network; that case is handled
        // the same as a missing service.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as no network.
        if (info == null || !info.isConnected()) {
            return TYPE_NO_NETWORK;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return TYPE_MOBILE;
        }
        // Any other connected transport, such as Ethernet, also reports TYPE_NO_NETWORK.
        return TYPE_NO_NETWORK;
    }

    /**
     * Signal level of the current Wi-Fi connection, 0 when Wi-Fi is off or not connected.
     */
    static int getWifiSignalStrengthLevel(Context context) {
        // The Wi-Fi service is taken from the application context, so the lookup never holds on to
        // an Activity.
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager == null || !manager.isWifiEnabled()) {
            return 0;
        }
        WifiInfo wifiInfo = manager.getConnectionInfo();
        // A network id of -1 means Wi-Fi is on but not associated, so there is no RSSI worth
        // reporting.
        if (wifiInfo == null || wifiInfo.getNetworkId() == -1) {
            return 0;
        }
        // With five levels, an RSSI of -55 dBm or stronger gives 4 and -100 dBm or weaker gives 0;
        // values in between spread over levels 1 to 3.
        return WifiManager.calculateSignalLevel(wifiInfo.getRssi(), WIFI_SIGNAL_LEVELS);
    }
}

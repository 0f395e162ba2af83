/*
 * Reports the device's current connection kind from the application's ConnectivityManager, either
 * coarsely (none, Wi-Fi, mobile) or with mobile split into 2G/3G/4G codes taken from the radio
 * subtype. It also shows a dialog asking whether to continue on a non-Wi-Fi connection. The
 * instance is a lazily created singleton that holds no state, so both query methods read the
 * system's active network afresh on every call. The dialog helper is static and runs its callback
 * only on the positive button.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.mitenix.peldeno3.R;

public class NetworkUtils {

    public static final int TYPE_NO_NETWORK = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;
    //以下 20 - 22 为3个细分的数字网络
    public static final int TYPE_MOBILE_2G = 20;
    public static final int TYPE_MOBILE_3G = 21;
    public static final int TYPE_MOBILE_4G = 22;

    /**
     * Volatile is needed for the double-checked locking in getInstance, so that no thread sees the
     * reference before construction has finished.
     */
    private volatile static NetworkUtils mInstance;

    private NetworkUtils() {

    }

    public static NetworkUtils getInstance() {
        if (mInstance == null) {
            synchronized (NetworkUtils.class) {
                if (mInstance == null) {
                    mInstance = new NetworkUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 返回网络连接类型
     *
     * @return
     */
    public int getNetworkType() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) PeldenoApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // Stays TYPE_NO_NETWORK when there is no active network, when it is not connected, and
        // also for connected types other than Wi-Fi or mobile, such as Ethernet.
        int netType = TYPE_NO_NETWORK;
        if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
            int nType = mNetworkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = TYPE_WIFI;
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                netType = TYPE_MOBILE;
            }
        }
        return netType;
    }

    /**
     * 返回类型为3种 TYPE_NO_NETWORK 无网络 , TYPE_WIFI wifi , TYPE_MOBILE_? 移动网络的2、3、4G
     *
     * @return
     */
    public int getAccurateNetworkType() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) PeldenoApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // Same rules as getNetworkType for the no-network and Wi-Fi cases; only the mobile branch
        // is refined.
        int netType = TYPE_NO_NETWORK;
        if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
            int nType = mNetworkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = TYPE_WIFI;
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                String subName = mNetworkInfo.getSubtypeName();
                int subType = mNetworkInfo.getSubtype();
                // Each listed TelephonyManager subtype maps straight to a generation code; any
                // subtype not listed falls to the default branch.
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        netType = TYPE_MOBILE_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        netType = TYPE_MOBILE_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netType = TYPE_MOBILE_4G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    default:
                        // Unlisted subtypes are matched by name, ignoring case. For example, a
                        // subtype named "WCDMA" yields TYPE_MOBILE_3G (21), while any other name
                        // gives the plain TYPE_MOBILE (2).
                        if (subName.equalsIgnoreCase("TD-SCDMA") || subName.equalsIgnoreCase("WCDMA") || subName.equalsIgnoreCase("CDMA2000")) {
                            netType = TYPE_MOBILE_3G;
                        } else {
                            netType = TYPE_MOBILE;
                        }
                        break;
                }
            }
        }
        return netType;
    }

    public interface DealDialogCallback {
        public void dealBtnClick();
    }

    /**
     * 显示弹框提醒用户当前网络为非 wifi 网络， 产生流量消耗
     * @param context
     * @param callback
     */
    public static void showBaiduDataFlowDialog(Context context, final DealDialogCallback callback){
        // Title, message and both button labels come from string resources; the listener below
        // decides what each button does.
        DialogUtils.showAlertDialogChoose(context,context.getResources().getString(R.string.flow_remind),context.getResources().getString(R.string.no_wifi),
                context.getResources().getString(R.string.allow_this_time),context.getResources().getString(R.string.do_not_allow),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Only the positive button runs the callback, and a null callback
                                // is skipped.
                                if(callback!=null)callback.dealBtnClick();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }//end switch which
                        // Runs after either button, so the negative button does nothing but close
                        // the dialog.
                        dialog.dismiss();
                    }
                });
    }
}

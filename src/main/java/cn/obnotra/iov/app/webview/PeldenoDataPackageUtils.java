package cn.obnotra.iov.app.webview;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

import cn.obnotra.iov.app.sys.AppHelper;

public class PeldenoDataPackageUtils {
    /**
     * groupId is placed into the JSON text verbatim, with no escaping.
     */
    public static String packageGroupChat(@NonNull String groupId) {
        String _url = "%1$s://%2$s/open?ktrar_data={\"type\":\"msg_group_chat\",\"data\":{\"gid\":\"%3$s\"}}";
        String[] schemeHostStr = getSchemeAndHost();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(String.format(_url, schemeHostStr[0], schemeHostStr[1], groupId)));
        // URI_INTENT_SCHEME produces a single intent: string that carries both the data URI and
        // the VIEW action, so it can be parsed back into an equivalent Intent.
        String uri = intent.toUri(Intent.URI_INTENT_SCHEME);
        Log.d("PeldenoDataPackageUtils", "packageGroupChat() uri=" + uri);
        return uri;
    }
    /**
     * Returns {scheme, host} for the current package name. Each listed package gets either a
     * specific scheme with host ktrhost or two empty strings. A package not listed leaves both
     * entries null, and String.format then prints them as the text null.
     */
    private static String[] getSchemeAndHost(){
        String[] schemeHost = new String[2]; // {scheme, host}
        AppHelper app = AppHelper.getInstance();
        switch (app.getPackageName()){
            case "cn.mitenix.peldeno3": {
                schemeHost[0]="peldeno"; schemeHost[1] = "ktrhost";
            }break;
            case "cn.mitenix.lushang.peldeno3": {
                schemeHost[0]=""; schemeHost[1] = "";
            }break;
            case "cn.mitenix.dubang.peldeno3": {
                schemeHost[0]="dbkartor"; schemeHost[1] = "ktrhost";
            }break;
            case "cn.mitenix.ananchelian.peldeno3": {
                schemeHost[0]="aaclkartor"; schemeHost[1] = "ktrhost";
            }break;
            case "cn.mitenix.baishida.peldeno3": {
                schemeHost[0]="bsdkartor"; schemeHost[1] = "ktrhost";
            }break;
            case "cn.mitenix.huarui.peldeno3": {
                schemeHost[0]=""; schemeHost[1] = "";
            }break;
            case "cn.mitenix.iyuexiang.peldeno3": {
                schemeHost[0]="iyxkartor"; schemeHost[1] = "ktrhost";
            }break;
            case "cn.mitenix.xinqite.peldeno3": {
                schemeHost[0]=""; schemeHost[1] = "";
            }break;
            case "cn.mitenix.jingdian.peldeno3": {
                schemeHost[0]="jdkartor"; schemeHost[1] = "ktrhost";
            }break;
            case "cn.mitenix.sailing.peldeno3": {
                schemeHost[0]="slkartor"; schemeHost[1] = "ktrhost";
            }break;
            case "cn.mitenix.boda.peldeno3": {
                schemeHost[0]=""; schemeHost[1] = "";
            }break;
            case "cn.mitenix.sichuan.peldeno3": {
                schemeHost[0]=""; schemeHost[1] = "";
            }break;
            case "cn.mitenix.wanlian.peldeno3": {
                schemeHost[0]=""; schemeHost[1] = "";
            }break;
            case "cn.mitenix.guoshou.peldeno3": {
                schemeHost[0]=""; schemeHost[1] = "";
            }break;
            case "cn.mitenix.wanshixing.peldeno3": {
                schemeHost[0]=""; schemeHost[1] = "";
            }break;
            case "cn.mitenix.cttic.peldeno3": {
                schemeHost[0]="cttkartor"; schemeHost[1] = "ktrhost";
            }break;
            case "cn.mitenix.libao.peldeno3": {
                schemeHost[0]="lbkartor"; schemeHost[1] = "ktrhost";
            }break;
            case "cn.mitenix.kuaichebao.peldeno3": {
                schemeHost[0]=""; schemeHost[1] = "";
            }break;
            case "cn.mitenix.shangshe.peldeno3": {
                schemeHost[0]="sskartor"; schemeHost[1] = "ktrhost";
            }break;
        }
        return schemeHost;
    }




}

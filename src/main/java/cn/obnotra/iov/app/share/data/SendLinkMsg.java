/*
 * Shares a titled link. Chat sends only the URL as plain text, SMS sends the title and URL joined
 * directly, and WeChat, QQ and Qzone use the URL's top domain from AppUtils.getTopDomain as the
 * description. QQ and Qzone need ShareUtils.isSaveSuc to return a local image path for the given
 * share type, and show a save-failure toast otherwise. The find channel does nothing.
 */
package cn.obnotra.iov.app.share.data;

import android.app.Activity;
import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.AppUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;

import java.util.ArrayList;

/**
 * 分享链接
 */
public class SendLinkMsg extends BaseSendMessage {
    private String mTitle;
    private String mShareUrl;
    /**
     * May be null. Only Weibo guards against that, while WeChat, QQ and Qzone pass it on
     * unchanged.
     */
    private ShareUtils.ShareType mShareType;

    public SendLinkMsg(String title, String shareUrl, ShareUtils.ShareType type) {
        mTitle = title;
        mShareUrl = shareUrl;
        mShareType = type;
    }

    @Override
    public boolean shareByMessage(Context context, String teamId, String type) {
        final AppHelper appHelper = AppHelper.getInstance();
        final String userId = AppHelper.getInstance().getUserId();
        final Message message = new OutgoingMessageFactory(userId, teamId, type).createTextMessage(mShareUrl);
        return appHelper.getMessageController().sendMessage(userId, message);
    }


    @Override
    public void shareByWeiXin(Context context, boolean type) {
        ShareUtils.shareToWeiXin(context, mTitle, getShareContent(mShareUrl), mShareUrl, type, mShareType);
    }

    @Override
    public void shareByFind(Context context) {
    }

    @Override
    public void shareBySMS(Context context) {
        // No separator is inserted, so the title runs straight into the URL text.
        ShareUtils.shareBySMS(context, mTitle + mShareUrl);
    }

    @Override
    public void shareByQQ(Context context) {
        String localPath = ShareUtils.isSaveSuc(context,mShareType);
        if (MyTextUtils.isNotEmpty(localPath)) {
            ShareUtils.shareByQQ((Activity) context, mTitle, getShareContent(mShareUrl), mShareUrl,localPath);
            // Logs the chosen image path at error level under the ShareDebug tag after the QQ
            // call.
            Log.e("ShareDebug","SendLinkMsg path =" + localPath);
        } else {
            ToastUtils.showSavePicFail(context);
        }
    }

    @Override
    public void shareByQzone(Context context) {
        String localPath = ShareUtils.isSaveSuc(context,mShareType);
        if (MyTextUtils.isNotEmpty(localPath)){
            ArrayList<String> picPath = new ArrayList<>();
            picPath.add(localPath);
            ShareUtils.shareByQzone((Activity)context,mTitle,getShareContent(mShareUrl),mShareUrl,picPath);
        }else{
            ToastUtils.showSavePicFail(context);
        }
    }

    @Override
    public void shareByWeibo(Context context){
        // With no share type, Weibo sharing silently does nothing.
        if(mShareType!=null){
            ShareUtils.shareToWeibo(context,mShareUrl,mTitle,mShareType);
        }
    }

    @Override
    public void shareByCopy(Context context){
        ShareUtils.shareByCopy(context,mShareUrl);
    }

    /**
     * The description text is the URL's top domain rather than any page text.
     */
    private String getShareContent(String shareUrl) {
        return AppUtils.getTopDomain(shareUrl);
    }
}

/*
 * Shares a fixed title, content and URL as an APP_SHARE payload straight through ShareUtils, with
 * no server round trip. SMS and Weibo receive the strings joined together, while WeChat receives
 * them separately. QQ and Qzone first need a locally saved image and show a save-failure toast
 * when the returned path is empty. In-app messaging returns false, and the discovery channel does
 * nothing.
 */
package cn.obnotra.iov.app.share.data;

import android.app.Activity;
import android.content.Context;

import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;

import java.util.ArrayList;

public class AppShareMsg extends BaseSendMessage{


    private String title;
    private String content;
    private String url;
    private final ShareUtils.ShareType mShareType = ShareUtils.ShareType.APP_SHARE;

    public AppShareMsg(String title, String content, String url) {
        this.title = title;
        this.content = content;
        this.url = url;
    }

    @Override
    public boolean shareByMessage(Context context, String groupId, String groupType) {
        return false;
    }

    @Override
    public void shareBySMS(Context context) {
        // The three strings are joined with no separator.
        ShareUtils.shareBySMS(context, title + content + url);
    }

    @Override
    public void shareByWeiXin(Context context, boolean isCircle) {
        ShareUtils.shareToWeiXin(context,title,content,url,isCircle,mShareType);

    }

    @Override
    public void shareByFind(Context context) {

    }

    @Override
    public void shareByQQ(Context context) {

        // context is cast to Activity for QQ, so callers must pass an Activity.
        String localPath = ShareUtils.isSaveSuc(context, mShareType);
        if (MyTextUtils.isNotEmpty(localPath)) {
            ShareUtils.shareByQQ((Activity) context, title, content, url, localPath);
        } else {
            ToastUtils.showSavePicFail(context);
        }
    }

    @Override
    public void shareByQzone(Context context) {

        String localPath = ShareUtils.isSaveSuc(context, mShareType);

        if (MyTextUtils.isNotEmpty(localPath)) {
            ArrayList<String> list = new ArrayList<>();
            list.add(localPath);
            ShareUtils.shareByQzone((Activity) context,title,content,url,list);

        } else {
            ToastUtils.showSavePicFail(context);
        }

    }

    @Override
    public void shareByWeibo(Context context) {
        // Title and content are joined with no separator; for example, "Hi" and "there" become
        // "Hithere".
        ShareUtils.shareToWeibo(context, url, title +content, mShareType);

    }

    @Override
    public void shareByCopy(Context context) {
        ShareUtils.shareByCopy(context, url);

    }
}

/*
 * Defines nine share callbacks as empty methods. Subclasses override the channels they support,
 * and any channel left alone does nothing when called.
 */
package cn.obnotra.iov.app.share.listener;

public class BaseShareListener {

    public void shareToPeldeno() {

    }

    public void shareToQQ() {

    }

    public void shareToWeiXin() {

    }

    public void shareToWeiBo() {

    }

    public void shareToFriendCircle() {

    }

    public void shareToQzone() {

    }

    public void shareToCopyLink() {

    }

    public void shareToSms() {

    }

    public void shareToFind() {

    }
}

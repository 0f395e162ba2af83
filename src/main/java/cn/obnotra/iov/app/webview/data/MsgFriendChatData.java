package cn.obnotra.iov.app.webview.data;

/**
 * 打开好友界面
 * ActionParams：
 * {"gid":"$gid"}
 * gid == 是否有qid
 * 要分享的qid
 */
public class MsgFriendChatData {
    /**
     * Only gid is carried, matching the {"gid":...} params shown in the header.
     */
    public String gid;
}

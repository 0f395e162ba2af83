/*
 * Shares a car's position by opening a team-share screen through ActivityNav. The WeChat, SMS, QQ,
 * Qzone, copy and Weibo channels each make the same startTeamShareByTime call with the stored car
 * id and PageInfo, a CIRCLE_TEAM share type and a channel number, and only that number differs.
 * In-app messaging is not supported and returns false, and the find channel does nothing.
 */
package cn.obnotra.iov.app.share.data;

import android.content.Context;

import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;

public class PositionShareMsg extends BaseSendMessage {
    public String mCarId;
    private PageInfo mPageInfo;

    public PositionShareMsg(String carId, PageInfo pageInfo) {
        mCarId = carId;
        mPageInfo = pageInfo;
    }

    @Override
    public boolean shareByMessage(Context context, String teamId, String type) {
        return false;
    }

    @Override
    public void shareByWeiXin(Context context, boolean type) {
        // The boolean picks the channel number: true gives 3 and false gives 2.
        int shareId = 3;
        if (!type) {
            shareId = 2;
        }
        ActivityNav.car().startTeamShareByTime(context, mCarId, null, true, ShareUtils.ShareType.CIRCLE_TEAM, shareId, mPageInfo);
    }

    @Override
    public void shareByFind(Context context) {
    }

    @Override
    public void shareBySMS(Context context) {
        // SMS passes the same channel number 1 as shareByCopy, so both open the same screen.
        ActivityNav.car().startTeamShareByTime(context, mCarId, null, true, ShareUtils.ShareType.CIRCLE_TEAM, 1, mPageInfo);
    }

    @Override
    public void shareByQQ(Context context) {
        ActivityNav.car().startTeamShareByTime(context, mCarId, null, true, ShareUtils.ShareType.CIRCLE_TEAM, 6, mPageInfo);
    }

    @Override
    public void shareByQzone(Context context) {
        ActivityNav.car().startTeamShareByTime(context, mCarId, null, true, ShareUtils.ShareType.CIRCLE_TEAM, 7, mPageInfo);
    }

    @Override
    public void shareByCopy(Context context) {
        ActivityNav.car().startTeamShareByTime(context, mCarId, null, true, ShareUtils.ShareType.CIRCLE_TEAM, 1, mPageInfo);
    }

    @Override
    public void shareByWeibo(Context context) {
        ActivityNav.car().startTeamShareByTime(context, mCarId, null, true, ShareUtils.ShareType.CIRCLE_TEAM, 8, mPageInfo);
    }
}

/*
 * Offers to share the app. onCreate builds one share message from the app name, description and
 * download link string resources, then wraps it in an AppShareListener. Three click handlers pass
 * that listener's share call to a fixed target, and the fourth hands the listener to the platform
 * chooser dialog.
 */
package cn.obnotra.iov.app.setting;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.AppShareMsg;
import cn.obnotra.iov.app.share.listener.AppShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.mitenix.peldeno3.R;

public class RecommendActivity extends BaseActivity {
    private AppShareListener mAppShareListener;
    private AppShareMsg mAppShareMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_recommend);

        bindHeaderView();
        ButterKnife.inject(this);

        initViews();

        // The share objects are built in onCreate, before any click can reach the handlers that
        // use them.
        mAppShareMsg = new AppShareMsg(getString(R.string.app_name) + " APP",
                getString(R.string.app_share_desc),
                getString(R.string.app_download_url));

        mAppShareListener = new AppShareListener(mActivity, mAppShareMsg);

    }

    void initViews() {
        setLeftTitle();
        setHeaderTitle(R.string.mainmenu_about_recommend);
        setPageInfoStatic();
    }


    @OnClick(R.id.share_weixin_btn)
    public void shareByWeixin() {
        mAppShareListener.shareToWeiXin();
    }

    @OnClick(R.id.share_wxfriends_btn)
    public void shareByFriends() {
        mAppShareListener.shareToFriendCircle();
    }

    @OnClick(R.id.share_qq_btn)
    public void shareByQQ() {
        mAppShareListener.shareToQQ();
    }

    @OnClick(R.id.share_more_btn)
    public void moreByShare() {
        // The chooser dialog gets the same listener that the direct buttons use; 205 and the two
        // nulls are passed as they stand.
        ShareUtils.showSharePlatformDialog(mActivity, 205, mAppShareListener, null, null);
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1910016"};
    }
}

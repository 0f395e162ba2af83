/*
 * Receives images shared from other apps and passes them to the friend picker. Without a logged-in
 * account it opens the launch screen instead. Otherwise it records a stats event, collects up to
 * MAX image paths from its own intent and starts the publish-to-friend screen with a titled
 * PageInfo. It finishes itself at once in both branches.
 */
package cn.obnotra.iov.app.outshare;

import android.os.Bundle;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class SharePicToFriendActivity extends BaseActivity {
    public static final int MAX = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AppHelper.getInstance().existLoggedInAccount()) {
            ActivityNav.home().startLaunchActivity(this);
            finish();
        } else {
            PeldenoStatsCommonAgent.onEvent(this, "19990001", "3");
            // The paths are read before finish, since they come from this activity's launch
            // intent.
            ArrayList<CharSequence> picList = OutShareIntentUtils.getOutSharePicFilePath(this, MAX);
            PageInfo pageInfo = new PageInfo();
            pageInfo.setTitle(getString(R.string.choose_share_friend));
            ActivityNav.chat().startPublishPicToFriendActivity(this, picList, pageInfo);
            finish();
        }
    }
}

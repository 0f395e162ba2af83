/*
 * Receives images shared from other apps and passes them to topic publishing. Without a logged-in
 * account it opens the launch screen instead. Otherwise it records a stats event, collects up to
 * MAX_PIC image paths from its own intent and starts the publish-topic screen with them.
 * Timestamped step1 and step2 log lines bracket the login check and the path collection. It
 * finishes itself at once in both branches.
 */
package cn.obnotra.iov.app.outshare;

import android.os.Bundle;
import android.util.Log;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;

import java.util.ArrayList;

public class SharePicToTopicActivity extends BaseActivity {

    public static final int MAX_PIC = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("SharePicToTopicActivity", "step1:"+System.currentTimeMillis());
        if (!AppHelper.getInstance().existLoggedInAccount()) {
            ActivityNav.home().startLaunchActivity(this);
            finish();
        } else {
            PeldenoStatsCommonAgent.onEvent(this, "19990001", "3");
            ArrayList<CharSequence> picList = OutShareIntentUtils.getOutSharePicFilePath(this, MAX_PIC);
            Log.v("SharePicToTopicActivity", "step2:"+System.currentTimeMillis());
            ActivityNav.discovery().startPublishTopicActivity(this, picList);
            finish();
        }
    }
}

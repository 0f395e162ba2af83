/*
 * Shows the app's About screen, with a header, a version line and menu rows for update, welcome,
 * protocol and recommend. After the layout and header are set, the views are bound through
 * ButterKnife, and initViews either fills in the version text or hides it, depending on product
 * config. Each onResume reads the last stored version-check result to set the update row's dot,
 * hint and clickability. The click handlers report stats events and navigate.
 */
package cn.obnotra.iov.app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.config.EnvType;
import cn.obnotra.iov.app.config.ProductConfigs;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

/*
 * 关于页面
 */
public class AboutActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.inject in onCreate and null until then.
     */
    @InjectView(R.id.mainmenu_about_log) ImageView mLog;
    @InjectView(R.id.mainmenu_about_version_tv) TextView mVersionTv;
    @InjectView(R.id.mainmenu_about_update) FullHorizontalButton mUpdateItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before bindHeaderView and inject, because both look up views in
        // it.
        setContentView(R.layout.about_act);
        bindHeaderView();

        ButterKnife.inject(this);

        initViews();
    }

    void initViews() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.about) + getString(R.string.app_name_inside));
        setPageInfoStatic();
        mBlockDialog = new BlockDialog(mActivity);

        // When this config flag is on, the version text view is given a 117dp square size and a
        // 15dp top margin and then hidden. Otherwise it shows the app name followed by the
        // version.
        if(ProductConfigs.getInstance().isShowTwoDimensionForAbout()) {
            LinearLayout.LayoutParams vLP = (LinearLayout.LayoutParams) mVersionTv.getLayoutParams();
            vLP.setMargins(0, ViewUtils.dip2px(mActivity, 15), 0, 0);
            vLP.width = ViewUtils.dip2px(mActivity, 117);
            vLP.height = ViewUtils.dip2px(mActivity, 117);
            mVersionTv.setLayoutParams(vLP);

            mVersionTv.setVisibility(View.GONE);
        } else {
            mVersionTv.setText(getString(R.string.app_name_inside) + " " + getVersonName());
        }
    }

    private String getVersonName() {
        // Fallback kept only for env types with no case; every listed case replaces it.
        String versonName = getAppHelper().getVersionName() + "unknown";

        // For example, version 3.2.0 in DEV gives "3.2.0 dev", while RELEASE uses
        // getReleaseVersionName instead of adding a suffix.
        switch (EnvType.getEnvType()) {
            case DEV:
                versonName = getAppHelper().getVersionName() + " dev";
                break;
            case TEST_D_IP:
                versonName = getAppHelper().getVersionName() + " test_d_ip";
                break;
            case TEST_D_DOMAIN:
                versonName = getAppHelper().getVersionName() + " test_d_domain";
                break;
            case PRE_RELEASE:
                versonName = getAppHelper().getVersionName() + " pre_release";
                break;
            case PRE_RELEASE_DOMAIN:
                versonName = getAppHelper().getVersionName() + " pre_release_domain";
                break;
            case RELEASE:
                versonName = getAppHelper().getReleaseVersionName();
                break;
            default:
                break;
        }

        return versonName;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so the row reflects a check result stored while the screen was
        // in the background.
        checkUpdate();
    }

    private void checkUpdate() {
        try {
            CheckVersionUpdateTask.ResJO.Result resJO = SharedPreferencesUtils.getLatestVersonData(this);
            // With no stored result, or no update needed, the row hides its dot, is marked
            // unclickable and shows the current version as up to date. Otherwise the dot shows and
            // the hint offers the newer version name.
            if (null == resJO || !resJO.needUpdate()) {
                mUpdateItem.setTipsDotVisibility(View.GONE);

                mUpdateItem.setClickable(false);
                mUpdateItem.setHintText(getVersonName() + "已是最新版本");
            } else {
                mUpdateItem.setTipsDotVisibility(View.VISIBLE);

                mUpdateItem.setClickable(true);
                mUpdateItem.setHintText("升级到 " + resJO.getVersionName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.mainmenu_about_update)
    void toUpdate() {
        // The click is reported to both stats agents before the dialog opens with the stored
        // version data.
        PeldenoStatsCommonAgent.onEvent(mActivity, "24100702");
        StatisticsUtils.onEvent(mActivity, "user_update");
        CheckAppUpdateService.showDialog(this, SharedPreferencesUtils.getLatestVersonData(this));
    }

    @OnClick(R.id.mainmenu_about_welcome)
    void toWelcome() {
        ActivityNav.user().startWelcome(mActivity, null);
    }

    @OnClick(R.id.mainmenu_about_protocol)
    void toProtocol() {
        ActivityNav.user().startMoreAboutClause(mActivity, mPageInfo);
    }

    /**
     * 推荐给好友
     */
    @OnClick(R.id.mainmenu_about_recommend)
    void recommend() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "24100701");
        Intent intent = new Intent(this, RecommendActivity.class);
        // The current page info travels to RecommendActivity as an intent extra.
        IntentExtra.setPageInfo(intent, mPageInfo);
        startActivity(intent);
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{
                "1910015"
        };
    }
}

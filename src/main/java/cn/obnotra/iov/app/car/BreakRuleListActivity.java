/*
 * Shows the violation list for one car. onCreate reads the car id from the launching intent and
 * sets up the header, and every onResume swaps in a fresh list fragment built from that id. The
 * header's right icon, bound through ButterKnife, opens a help web page and logs statistics
 * events.
 */
package cn.obnotra.iov.app.car;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

public class BreakRuleListActivity extends BaseActivity {
    private String           carId;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.break_rule_list_act);
        bindHeaderView();
        ButterKnife.inject(this);
        setLeftTitle();
        final Intent intent = getIntent();

        // Kept in a field because onResume reads it each time it rebuilds the fragment.
        carId = IntentExtra.getCarId(intent);

        setRightIcon(R.drawable.break_rule_query);
        setPageInfoStatic();
        setPushNotifyDialog(false);
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[] {"1260001"};
    }

    @Override
    protected void onResume() {
        super.onResume();

        final FragmentManager fm = getFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();

        // 生成BreakRuleFragment对象
        final BreakRuleListFragment breakRLFrag = (BreakRuleListFragment) fm
                .findFragmentByTag(getString(R.string.break_rule_list));
        // Any fragment left from an earlier resume is removed in the same transaction, so only one
        // list sits in lin_content under that tag.
        if (breakRLFrag != null) {
            ft.remove(breakRLFrag);
        }

        final BreakRuleListFragment breakRLFrag1 = new BreakRuleListFragment();

        final Bundle bundle = new Bundle();
        bundle.putString("carId", carId);
        bundle.putSerializable("type", BreakRuleListFragment.BreakType.HOME);

        breakRLFrag1.setArguments(bundle);

        // 添加Fragment到activity中
        ft.add(R.id.lin_content, breakRLFrag1, getString(R.string.break_rule_list));
        // Commits even after the state has been saved, so resuming never throws; such a commit may
        // be lost if the activity is later restored.
        ft.commitAllowingStateLoss();
    }

    @OnClick(R.id.header_right_icon)
    void query() {
        // Logs the tap, then opens the help page in the shared web view with a default header
        // controller, then logs a second event.
        PeldenoStatsCommonAgent.onEvent(mActivity, "1260001004");
        final CommonWebViewActivity.CommonWebviewHeaderController headerController = new CommonWebViewActivity.CommonWebviewHeaderController();
        ActivityNavCommon.getInstance()
                .startCommonWebView(mActivity, WebViewUrl.VIOLATION_FAQ, mPageInfo, headerController);
        StatisticsUtils.onEvent(mActivity, "main_violation_question");
    }

}

/*
 * Shows the violation list for one car in quote-detect mode. onCreate sets up the header and reads
 * the car id from the intent, and each onResume puts a fresh BreakRuleListFragment for that car
 * into lin_content. The header's right icon opens the violation FAQ page and logs a statistics
 * event.
 */
package cn.obnotra.iov.app.discovery.topic.quote;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.BreakRuleListFragment;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.mitenix.peldeno3.R;

public class QuoteBreakRuleActivity extends BaseActivity {
    /**
     * The car id read from the launching intent in onCreate and passed to each new fragment.
     */
    private String mCarId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.break_rule_list_act);
        bindHeaderView();
        // Injection runs after setContentView and bindHeaderView, so header_right_icon already
        // exists to receive the click listener.
        ButterKnife.inject(this);

        setLeftTitle();
        mCarId = IntentExtra.getCarId(getIntent());
        setHeaderTitle(getString(R.string.break_rule_list));
        setRightIcon(R.drawable.break_rule_query);

        setPageInfoStatic();
    }

    /**
     * Each resume removes any fragment left under the list tag and adds a new one, so the list is
     * rebuilt whenever the screen returns to the front and two copies never stack.
     */
    @Override
    protected void onResume() {
        super.onResume();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        BreakRuleListFragment breakRLFrag = (BreakRuleListFragment) fragmentManager.findFragmentByTag(getString(R.string.break_rule_list));
        if (breakRLFrag != null)
            fragmentTransaction.remove(breakRLFrag);
        BreakRuleListFragment breakRuleListFragment = new BreakRuleListFragment();
        Bundle bundle=new Bundle();
        bundle.putString("carId",mCarId);
        // DETECT_QUOTE sets the fragment's mode; the preview screen passes PREVIEW_QUOTE instead.
        bundle.putSerializable("type",BreakRuleListFragment.BreakType.DETECT_QUOTE);
        breakRuleListFragment.setArguments(bundle);
        fragmentTransaction.add(R.id.lin_content, breakRuleListFragment, getString(R.string.break_rule_list));
        // commitAllowingStateLoss lets the transaction go through even after the state has been
        // saved, at the risk that the change is not kept if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();

    }
    /**
     * Opens the violation FAQ in the common web view with a default header controller and records
     * the main_violation_question statistics event.
     */
    @OnClick(R.id.header_right_icon)
    void query() {
        CommonWebViewActivity.CommonWebviewHeaderController headerController = new CommonWebViewActivity.CommonWebviewHeaderController();
        ActivityNavCommon.getInstance().startCommonWebView(mActivity, WebViewUrl.VIOLATION_FAQ, mPageInfo, headerController);
        StatisticsUtils.onEvent(mActivity,"main_violation_question");
    }

}

/*
 * Shows a preview of violation records handed over in the intent. onCreate copies the record list
 * and car id out of the intent and sets the header. Each onResume then replaces the content with a
 * new BreakRuleListFragment in PREVIEW_QUOTE mode, built from that list and car id. The right
 * header icon opens the violation FAQ page and records a statistics event, the same as on the
 * detect screen.
 */
package cn.obnotra.iov.app.discovery.topic.quote;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.BreakRuleEntity;
import cn.obnotra.iov.app.car.BreakRuleListFragment;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class QuotePreviewBreakRuleActivity extends BaseActivity {

    /**
     * The car id from the launching intent, passed on to each fragment.
     */
    private String mCid;

    /**
     * The records to preview. It stays empty when the intent carries no preview data, and the
     * fragment still receives the empty list.
     */
    private ArrayList<BreakRuleEntity> mDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.break_rule_list_act);
        bindHeaderView();
        ButterKnife.inject(this);

        // getData runs in onCreate, before any onResume reads mDataList and mCid.
        getData();
        initView();
    }

    private void getData() {
        Intent intent = getIntent();

        // Reads the extra twice, once for the null check and once to copy. addAll puts its entries
        // into this activity's own list.
        if (IntentExtra.getPreviewQuoteData(intent) != null) {
            mDataList.addAll(IntentExtra.getPreviewQuoteData(intent));
        }

        mCid = IntentExtra.getCarId(intent);
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle("违章信息");
        setRightIcon(R.drawable.break_rule_query);
    }

    /**
     * Uses replace on lin_content without a tag, so each resume swaps whatever fragment is there
     * for a new one built from the same list and car id.
     */
    @Override
    protected void onResume() {
        super.onResume();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        BreakRuleListFragment breakRuleListFragment = new BreakRuleListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("paramPreviewQuoteList", mDataList);
        bundle.putSerializable("type", BreakRuleListFragment.BreakType.PREVIEW_QUOTE);
        bundle.putString("carId", mCid);
        breakRuleListFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.lin_content, breakRuleListFragment);
        fragmentTransaction.commit();
    }
    //  ====================================View层============================

    @OnClick(R.id.header_right_icon)
    void query() {
        // Opens the violation FAQ in the common web view with a default header controller and logs
        // the main_violation_question event.
        CommonWebViewActivity.CommonWebviewHeaderController headerController = new CommonWebViewActivity.CommonWebviewHeaderController();
        ActivityNavCommon.getInstance().startCommonWebView(mActivity, WebViewUrl.VIOLATION_FAQ, mPageInfo, headerController);
        StatisticsUtils.onEvent(mActivity,"main_violation_question");
    }

}

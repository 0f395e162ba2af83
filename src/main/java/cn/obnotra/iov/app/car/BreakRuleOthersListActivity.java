/*
 * Lists violation records passed in through the intent. The records are sorted by descending date
 * with type segmentation, then handed, with the car id and a list type chosen from the group type,
 * to a BreakRuleListFragment placed in lin_content. The header's right icon opens a FAQ web page
 * and logs a statistics event.
 */
package cn.obnotra.iov.app.car;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class BreakRuleOthersListActivity extends BaseActivity {
    ArrayList<BreakRuleEntity> mBreakRuleEntityList = new ArrayList<BreakRuleEntity>();
    private String mCid;
    public static final String PARAM_DATAS = "breakRules";
    public final static String PARAM_CAR_ID = "paramCarId";
    public final static String PARAM_PLANE = "carPlane";
    /**
     * Starts as an empty string, not null, because a switch on a null String throws a
     * NullPointerException. A missing group type therefore falls to the default case.
     */
    private String mGroupType = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.break_rule_list_act);
        bindHeaderView();
        ButterKnife.inject(this);
        setLeftTitle();
        mBreakRuleEntityList = (ArrayList<BreakRuleEntity>) getIntent().getSerializableExtra(PARAM_DATAS);
        mCid = getIntent().getStringExtra(PARAM_CAR_ID);
        setHeaderTitle(getIntent().getStringExtra(PARAM_PLANE));
        setRightIcon(R.drawable.break_rule_query);
        if (IntentExtra.getGroupType(getIntent()) != null) {
            mGroupType = IntentExtra.getGroupType(getIntent());
        }
        // Sorting happens before the list is put into the fragment arguments, so the fragment gets
        // the ordered list.
        ListSortUtils.sort(mBreakRuleEntityList, new BreakRuleEntity.DateDescComparator(),
                new BreakRuleEntity.TypeSegmentor());

        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        BreakRuleListFragment breakRuleListFragment = new BreakRuleListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("carId", mCid);
        bundle.putSerializable("otherBreakRuleList", mBreakRuleEntityList);
        // Group type "6" selects the circle list and "2" the person-to-car list. Any other value,
        // including the empty default, selects OTHER.
        switch (mGroupType) {
            case "6":
                bundle.putSerializable("type", BreakRuleListFragment.BreakType.GROUP_TYPE_CIRCLE);
                break;
            case "2":
                bundle.putSerializable("type", BreakRuleListFragment.BreakType.GROUP_TYPE_PERSON_TO_CAR);
                break;
            default:
                bundle.putSerializable("type", BreakRuleListFragment.BreakType.OTHER);
                break;
        }
        breakRuleListFragment.setArguments(bundle);
        // After recreation the fragment is not added again, and the commit then runs an empty
        // transaction.
        if (savedInstanceState == null) {
            transaction.add(R.id.lin_content, breakRuleListFragment);
        }
        transaction.commit();
    }

    @OnClick(R.id.header_right_icon)
    void query() {
        CommonWebViewActivity.CommonWebviewHeaderController headerController = new CommonWebViewActivity.CommonWebviewHeaderController();
        ActivityNavCommon.getInstance().startCommonWebView(mActivity, WebViewUrl.VIOLATION_FAQ, mPageInfo, headerController);
        StatisticsUtils.onEvent(mActivity, "main_violation_question");
    }
}

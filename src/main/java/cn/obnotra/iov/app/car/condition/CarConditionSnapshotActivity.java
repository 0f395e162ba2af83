/*
 * Shows a saved car condition snapshot read from the launching Intent instead of running a live
 * check. onCreate inflates and injects the views. getParameter then reads the score model, the
 * detail result and the snapshot time, and init fills the screen: time, score, error list, six
 * check results and an error count. getErrorList builds a flat list for the adapter and a six-slot
 * per-category list, which init walks by index alongside the two view-id arrays. Tapping the
 * detail text opens the detail snapshot page.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionDetailTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 车况快照页。
 *
 */
public class CarConditionSnapshotActivity extends BaseActivity {

    String carId;

    @InjectView(R.id.common_scroll)
    ScrollView mCommonScroll;
    /**
     * 车况检测总控制视图
     */
    @InjectView(R.id.car_condition_detect_view)
    DetectView mCarConditionDetectView;
    /**
     * 6项检测视图
     */
    @InjectView(R.id.car_condition_dl_progress)
    ProgressBar mCarConditionDlProgress;
    @InjectView(R.id.car_condition_dl_result_img)
    View mCarConditionDlResultImg;
    @InjectView(R.id.car_condition_cs_progress)
    ProgressBar mCarConditionCsProgress;
    @InjectView(R.id.car_condition_cs_result_img)
    View mCarConditionCsResultImg;
    @InjectView(R.id.car_condition_xh_progress)
    ProgressBar mCarConditionXhProgress;
    @InjectView(R.id.car_condition_xh_result_img)
    View mCarConditionXhResultImg;
    @InjectView(R.id.car_condition_dp_progress)
    ProgressBar mCarConditionDpProgress;
    @InjectView(R.id.car_condition_dp_result_img)
    View mCarConditionDpResultImg;
    @InjectView(R.id.car_condition_dt_progress)
    ProgressBar mCarConditionDtProgress;
    @InjectView(R.id.car_condition_dt_result_img)
    View mCarConditionDtResultImg;
    @InjectView(R.id.car_condition_sj_progress)
    ProgressBar mCarConditionSjProgress;
    @InjectView(R.id.car_condition_sj_result_img)
    View mCarConditionSjResultImg;
    /**
     * 检测中视图
     */
    @InjectView(R.id.car_condition_checking_view)
    View mCarConditionCheckingView;
    /**
     * 检测分数文本
     */
    @InjectView(R.id.car_condition_result_score_text)
    TextView mCarConditionResultScoreText;
    /**
     * 再次诊断文本
     */
    @InjectView(R.id.car_condition_retry_text)
    TextView mCarConditionRetryText;
    /**
     * 检测成功布局
     */
    @InjectView(R.id.car_condition_result_layout)
    RelativeLayout mCarConditionResultLayout;
    /**
     * 检测失败布局
     */
    @InjectView(R.id.car_condition_result_fail_text)
    TextView mCarConditionResultFailText;
    @InjectView(R.id.car_condition_result_fail_layout)
    RelativeLayout mCarConditionResultFailLayout;

    /**
     * 检测过程视图
     */
    @InjectView(R.id.car_condition_detect_main_layout)
    LinearLayout mCarConditionDetectMainLayout;
    /**
     * 底部操作区域
     */
    @InjectView(R.id.car_condition_security_btn)
    Button mCarConditionSecurityBtn;
    /**
     * 正常错误数量文本
     */
    @InjectView(R.id.car_condition_error_count_text)
    TextView mCarConditionErrorCountText;
    /**
     * 详情查看文本入口
     */
    @InjectView(R.id.car_condition_detail_text)
    TextView mCarConditionDetailText;

    /**
     * 错误项List相关数据。
     */
    @InjectView(R.id.car_condition_error_header_layout)
    LinearLayout mCarConditionErrorHeaderLayout;
    @InjectView(R.id.car_condition_error_list)
    ListView mCarConditionErrorList;
    /**
     * Built in setHomeListAdapter over errorList and attached to the list view in a posted task.
     */
    CarConditionErrorListAdapter errorListAdapter;
    /**
     * Every error item from the six categories in category order, with null item lists skipped;
     * for example, 2 dl items and 1 cs item give a 3-entry list.
     */
    List<CarConditionErrorEntity> errorList;
    /**
     * Six slots, one per category in getErrorList's order. Each slot holds that category's items
     * list as it is, null included, and init reads it by check position.
     */
    List<List<CarConditionErrorEntity>> errorTempList;
    /**
     * 快照时间文本
     */
    @InjectView(R.id.car_condition_time_text)
    TextView mCarConditionTimeText;

    /**
     * 检测项视图对像数组
     */
    int[] checkNodeBarIdArray = {R.id.car_condition_dl_progress, R.id.car_condition_dp_progress,
            R.id.car_condition_cs_progress, R.id.car_condition_xh_progress,
            R.id.car_condition_sj_progress, R.id.car_condition_dt_progress
    };
    /**
     * One result view per check, in the same order as checkNodeBarIdArray and as getErrorList adds
     * the categories; init walks all three with one counter, so they must stay the same length.
     */
    int[] checkNodeRsultViewIdArray = {R.id.car_condition_dl_result_img, R.id.car_condition_dp_result_img,
            R.id.car_condition_cs_result_img, R.id.car_condition_xh_result_img,
            R.id.car_condition_sj_result_img,R.id.car_condition_dt_result_img
    };
    /**
     * 快照数据（不可修改）
     */
    CarConditionScoreModel mConditionCheckData;
    /**
     * Passed unchanged to the detail page when the detail text is tapped; init does not read it.
     */
    GetCarConditionDetailTask.ResJO.Result mConditionDetailData;
    /**
     * 快照时间（秒）
     */
    long snapshotTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_condition_snapshot_act);
        // bindHeaderView and ButterKnife.inject look up views in the inflated layout, so
        // setContentView has to come first.
        bindHeaderView();
        ButterKnife.inject(this);

        setLeftTitle();
        setPageInfoStatic();

        // getParameter must run before init, which reads the three values it stores.
        getParameter();
        init();

    }
    /**
     * 获取传入的快照数据和快照时间
     */
    void getParameter() {
        Intent data = getIntent();
        mConditionCheckData = IntentExtra.getConditionCheck(data);
        mConditionDetailData = IntentExtra.getConditionDetail(data);
        snapshotTime = IntentExtra.getSnapshotTime(data);
    }

    /**
     * 初始化基本数据布局。
     */
    void init() {
        // Without the score model there is nothing to show, so the page reports failure and
        // closes. Returning keeps the rest of init from reading null data.
        if(mConditionCheckData == null) {
            ToastUtils.showFailure(mActivity, "无法查看");
            finish();
            return;
        }
        ViewUtils.gone(mCarConditionRetryText);
        ViewUtils.visible(mCarConditionTimeText);
        // snapshotTime holds seconds and getDate is given milliseconds, hence the factor 1000; for
        // example, 90 s becomes 90000 ms.
        String sTime = TimeUtils.getDate(snapshotTime * 1000, "MM月dd日 HH:mm");
        mCarConditionTimeText.setText(sTime);
        /**
         * 车况分数信息
         */
        ViewUtils.visible(mCarConditionErrorHeaderLayout);
        ViewUtils.visible(mCarConditionResultLayout);
        mCarConditionResultScoreText.setText(mConditionCheckData.score);
        /**
         * 错误项列表。
         */
        ViewUtils.visible(mCarConditionErrorList);
        // Must run before the loop below, which reads the errorTempList this call creates.
        getErrorList(mConditionCheckData);
        /**
         * 车况检测信息。
         */
        mCarConditionDetectView.setProgressRingAngle(360);
        int checkResult = 1;
        int nCount = checkNodeBarIdArray.length;//圆圈的个数
        for(int i = 0; i < nCount; i++) {
            // Hides every progress bar and shows every result view, so each check displays only
            // its final state.
            ViewUtils.gone(findViewById(checkNodeBarIdArray[i]));//隐藏所有圆圈
            View checkNodeRsultView = findViewById(checkNodeRsultViewIdArray[i]);
            ViewUtils.visible(checkNodeRsultView);
            // Index i pairs bar i, result view i and category slot i; at i = 5 that pairs the dt
            // views with the xc items.
            List<CarConditionErrorEntity> temp = errorTempList.get(i);
            checkResult = 1;
            // Any non-null list marks the check as a warning, even an empty one. An empty list
            // sets the warn background but adds 0 to the count.
            if(temp != null) {
                // Sums item counts over all categories; for example, dl with 2 and sj with 1 give
                // 3.
                mCheckErrorCount += temp.size();
                checkResult = 2;
                checkNodeRsultView.setBackgroundResource(R.drawable.check_warn_bg);
            } else {
                checkNodeRsultView.setBackgroundResource(R.drawable.check_success_bg);
            }
            // 0代表的是检测结果的view的index
            mCarConditionDetectView.setCheckResult(i + 1, checkResult == 1);
        }
        /**
         * 故障异常数量信息。
         */
        if(mCheckErrorCount == 0) {
            // Zero covers both all-null slots and non-null but empty lists.
            mCarConditionErrorCountText.setText(R.string.car_condition_no_error);
        } else {
            // The count string resource is used as a format pattern, with mCheckErrorCount as its
            // one argument.
            String errorCountText = String.format(getString(R.string.car_condition_error_count), mCheckErrorCount);
            mCarConditionErrorCountText.setText(errorCountText);
        }
    }

    /**
     * An int field, so it starts at 0; only init's loop increases it.
     */
    int mCheckErrorCount;

    /**
     * 获得失败项的列表。
     */
    void getErrorList(CarConditionScoreModel result) {
        // A null model leaves errorTempList and errorList unassigned and sets no adapter.
        if(result == null) {
            return;
        }
        errorTempList = new ArrayList<>();
        errorList = new ArrayList<>();
        List<CarConditionErrorEntity> itemTemp;
        // The six category objects (dl, dp, cs, xh, sj, xc) are read without a check, so only
        // their items lists may be null. A slot is added even for a null list, which keeps the
        // slot positions aligned with the view arrays.
        itemTemp = result.dl.items;
        errorTempList.add(itemTemp);
        if(itemTemp != null) {
            errorList.addAll(itemTemp);
        }
        itemTemp = result.dp.items;
        errorTempList.add(itemTemp);
        if(itemTemp != null) {
            errorList.addAll(itemTemp);
        }
        itemTemp = result.cs.items;
        errorTempList.add(itemTemp);
        if(itemTemp != null) {
            errorList.addAll(itemTemp);
        }
        itemTemp = result.xh.items;
        errorTempList.add(itemTemp);
        if(itemTemp != null) {
            errorList.addAll(itemTemp);
        }
        itemTemp = result.sj.items;
        errorTempList.add(itemTemp);
        if(itemTemp != null) {
            errorList.addAll(itemTemp);
        }
        itemTemp = result.xc.items;
        errorTempList.add(itemTemp);
        if(itemTemp != null) {
            errorList.addAll(itemTemp);
        }
        setHomeListAdapter();
    }

    /**
     * 给指定的listView设置适配器
     */
    void setHomeListAdapter() {
        // car condition error list
        errorListAdapter = new CarConditionErrorListAdapter(errorList, mActivity);
        // Posting defers setAdapter until the list view's queue runs the task, after the current
        // init pass. The adapter itself is created right away from errorList.
        mCarConditionErrorList.post(new Runnable() {
            @Override
            public void run() {
                mCarConditionErrorList.setAdapter(errorListAdapter);
            }
        });
    }

    /**
     * 前往车况详情
     */
    @OnClick(R.id.car_condition_detail_text)
    void changeTodetail() {
        // Opens the detail snapshot page with the stored detail result, an empty string argument
        // and the current page info.
        ActivityNav.car().startCarConditionDetailSnapshot(mActivity, mConditionDetailData, "", mPageInfo);
    }

}

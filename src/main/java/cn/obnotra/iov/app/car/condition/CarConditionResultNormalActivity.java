/*
 * Lists one detection category's items through ConditionResultNormalAdapter, split into normal and
 * abnormal lists copied from the OBD data passed in the intent. The header comes from the category
 * for normal status, or from the passed title and subtitle for abnormal status. For normal status,
 * an item chosen by category is highlighted in the adapter and, after a short delay, scrolled
 * toward the middle of the list.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 各项检测结果详情页
 */
public class CarConditionResultNormalActivity extends BaseDetectActivity {

    public static final String NORMAL = "normal";
    public static final String WARN = "abnormal";


    @InjectView(R.id.detail_list)
    ListView mListView;

    /**
     * 检测项的整体状态  NORMAL---WARN
     */
    private String mStatusType;
    private String mTitle;
    private String mSubtitle;
    /**
     * 检测项标识
     */
    private String mTitleType;
    private GetCarConditionTask.CommonData.OBDData mData;
    private int acc;
    private List<GetCarConditionTask.CommonData.OBDData.Item> mAbnormalList;
    private List<GetCarConditionTask.CommonData.OBDData.Item> mNormalList;
    private ConditionResultNormalAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_condition_res_normal);
        bindHeaderView();
        ButterKnife.inject(this);


        Intent intent = getIntent();
        mTitleType = IntentExtra.getDetectionParentType(intent);
        mData = IntentExtra.getCommonData(intent);
        mStatusType = IntentExtra.getStatusType(intent);
        mTitle = IntentExtra.getDetectionTitle(intent);
        mSubtitle = IntentExtra.getDetectionDes(intent);
        // setData must run before the adapter is built, and the adapter must exist before
        // setHighLight, which reads items through it.
        setData();
        init();
        mAdapter = new ConditionResultNormalAdapter(mActivity, mNormalList, mAbnormalList, acc, 2);
        mListView.setAdapter(mAdapter);
        if (NORMAL.equals(mStatusType)) {
            setHighLight();
        }
    }

    private void setData() {
        acc = mData.acc;
        // Copies both lists for the adapter; a null mData or a null item list throws here.
        mNormalList = new ArrayList<>(mData.nonaccitems);
        mAbnormalList = new ArrayList<>(mData.accitems);
    }

    private void init() {
        setLeftTitle();
        if (MyTextUtils.isNotEmpty(mStatusType)) {
            switch (mStatusType) {
                case NORMAL:
                    setHeaderTitle(CarDetectionEntity.getTitle(mTitleType));
                    break;
                case WARN:
                    // In the abnormal case the header is left unset unless both title and subtitle
                    // are non-empty.
                    if (MyTextUtils.isNotEmpty(mTitle) && MyTextUtils.isNotEmpty(mSubtitle)) {
                        setHeaderTitle(mTitle);
                        setDetectTitle(mSubtitle);
                    }
                    break;
            }
        }
    }

    /**
     * 加亮检测项
     */
    private void setHighLight() {
        // battery highlights the lve item, coolant the enc item, and oil prefers prf and falls
        // back to rfl; other categories highlight nothing.
        switch (mTitleType) {
            case "battery":
                int position = getPosition("lve");
                if (position != -1) {
                    mAdapter.setPosition(position);
                    computePosition(position);
                }
                break;
            case "coolant":
                position = getPosition("enc");
                if (position != -1) {
                    mAdapter.setPosition(position);
                    computePosition(position);
                }
                break;
            case "oil":
                position = -1;
                int each = getPosition("prf");
                if (each != -1) {
                    position = getPosition("prf");
                } else {
                    each = getPosition("rfl");
                    if (each != -1) {
                        position = getPosition("rfl");
                    }
                }
                if (position != -1) {
                    mAdapter.setPosition(position);
                    computePosition(position);
                }
                break;
        }
    }

    /**
     * After 500 ms, scrolls so the target row sits half the list height minus one row height from
     * the top; for example a 1000 px list with 100 px rows places it 400 px down. Nothing happens
     * if no child view is found.
     */
    private void computePosition(final int index) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int height = 0;
                if (mListView.getChildAt(mListView.getFirstVisiblePosition()) != null) {
                    height = mListView.getHeight();
                    int cellHeight = mListView.getChildAt(mListView.getFirstVisiblePosition()).getHeight();
                    height = height / 2 - cellHeight;
                    mListView.smoothScrollToPositionFromTop(index, height);
                }
            }
        }, 500);

    }

    /**
     * Scans the whole adapter and returns the last index whose type matches, or -1 if none does.
     */
    private int getPosition(String value) {
        int position = -1;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            GetCarConditionTask.CommonData.OBDData.Item item = mAdapter.getItem(i);
            if (item != null && MyTextUtils.isNotEmpty(item.type)) {
                if (value.equals(item.type)) {
                    position = i;
                }
            }
        }
        return position;
    }
}

/*
 * Fetches the car's detection data on open, and again whenever ViewTipModule asks for a retry,
 * then shows the overall score and one row per category the server returned. The request callback
 * switches ViewTipModule between the no-data, success and fail states. On success showResult
 * rebuilds mEntities in a fixed order and notifies CategoryAdapter, which wraps that list by
 * reference. A tapped row passes the car id, that category's item and its key to the condition
 * result screen. acceptResp drops responses that arrive after the activity is destroyed.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

/**
 * 车况检测：runs the detection of the car and lists its categories with how many items need
 * dealing with or noticing; a category opens its detection result.
 */
public class CarDetectionActivity extends BaseActivity {
    private String mCarId;
    private TextView mScoreTv;
    /**
     * Backing list shared with mAdapter. ArrayAdapter keeps this instance, so it is only cleared
     * and refilled, never replaced, and the click listener indexes it by row position.
     */
    private final ArrayList<CarDetectionEntity> mEntities = new ArrayList<>();
    private ArrayAdapter<CarDetectionEntity> mAdapter;
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_detection_act);
        bindHeaderView();
        // Car id from the launching intent; used for every request and passed on to the result
        // screen.
        mCarId = IntentExtra.getCarId(getIntent());
        setLeftTitle();
        setHeaderTitle(getString(R.string.car_detection_title));
        setPageInfoStatic();
        mScoreTv = (TextView) findViewById(R.id.car_detection_score);
        ListView listView = (ListView) findViewById(R.id.car_detection_list);
        mAdapter = new CategoryAdapter(mActivity, mEntities);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CarDetectionEntity entity = mEntities.get(position);
                // Passes the car id, the category's server item and its key (pType) on to the
                // condition result screen, together with mPageInfo.
                ActivityNav.car().startCarConditionResult(mActivity, mCarId, entity.item, entity.pType, mPageInfo);
            }
        });
        // The tip module's retry callback simply repeats requestData, so every retry refetches the
        // whole result.
        mViewTipModule = new ViewTipModule(mActivity, (ViewGroup) findViewById(R.id.main_layout), findViewById(R.id.data_layout),
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        requestData();
                    }
                });
        // Initial request; retries go through the same method.
        requestData();
    }

    private void requestData() {
        CarWebService.getInstance().getCarDetectionData(mCarId,
                new MyAppServerGetTaskCallback<GetCarConditionTask.QueryParams, GetCarConditionTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCarConditionTask.QueryParams queryParams, Void aVoid, GetCarConditionTask.ResJO resJO) {
                        // A response without a result counts as no data, not as failure, and
                        // showResult is not called, so the previous score and rows stay as they
                        // were.
                        if (resJO == null || resJO.result == null) {
                            mViewTipModule.showNoDataState(getString(R.string.car_detection_no_data));
                            return;
                        }
                        mViewTipModule.showSuccessState();
                        showResult(resJO.result);
                    }

                    @Override
                    public void onFailure(GetCarConditionTask.QueryParams queryParams, Void aVoid, GetCarConditionTask.ResJO resJO) {
                        // A server-side failure and a transport error show the same fail state;
                        // only the code, 1001 or 1002, tells them apart.
                        mViewTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable t) {
                        mViewTipModule.showFailState("1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Drops responses that arrive after the activity is destroyed, so no view
                        // is touched after destruction.
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * The score is shown as its plain number. Rows are rebuilt from scratch each time, so a retry
     * never duplicates categories.
     */
    private void showResult(GetCarConditionTask.ResJO.Result result) {
        mScoreTv.setText(String.valueOf(result.score));
        mEntities.clear();
        // Fixed display order, independent of the order of the server's fields. Each key must
        // match a key in CarDetectionEntity's tables to get a title and an icon.
        add("fault", result.fault);
        add("battery", result.battery);
        add("coolant", result.coolant);
        add("oil", result.oil);
        add("maint", result.maint);
        add("inspection", result.inspection);
        add("insurance", result.insurance);
        add("license", result.license);
        add("violation", result.violation);
        add("security", result.security);
        add("safedriving", result.safedriving);
        add("caredriving", result.caredriving);
        // One notify after all adds, since add only changes the shared list.
        mAdapter.notifyDataSetChanged();
    }

    /** Categories the server leaves out are not listed. */
    private void add(String pType, GetCarConditionTask.CommonItem item) {
        // The null check is the only filter: a category that is present but has no deals and no
        // notices still gets a row, shown as normal.
        if (item != null) {
            mEntities.add(new CarDetectionEntity(pType, item));
        }
    }

    private static class CategoryAdapter extends ArrayAdapter<CarDetectionEntity> {
        CategoryAdapter(Context context, ArrayList<CarDetectionEntity> list) {
            // Resource id 0 is passed because getView inflates its own layout and never uses
            // ArrayAdapter's default view.
            super(context, 0, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.car_condition_icon_item, parent, false);
            }
            CarDetectionEntity entity = getItem(position);
            ImageView icon = (ImageView) convertView.findViewById(R.id.car_condition_item_icon);
            // A missing icon leaves a recycled row's previous image in place.
            if (entity.drawable != 0) {
                icon.setImageResource(entity.drawable);
            }
            ((TextView) convertView.findViewById(R.id.car_condition_item_title)).setText(entity.title);
            // Summary text: normal when both counts are 0; otherwise the format string gets deals
            // then notices, e.g. 2 deals and 1 notice fill it with 2 and 1.
            int deals = entity.getDealCount(), notices = entity.getNoticeCount();
            ((TextView) convertView.findViewById(R.id.car_condition_item_des)).setText(deals + notices == 0
                    ? getContext().getString(R.string.car_detection_normal)
                    : getContext().getString(R.string.car_detection_abnormal_count, deals, notices));
            return convertView;
        }
    }
}

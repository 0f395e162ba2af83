/*
 * Lets the user type a car model query, sends it to the car web service, lists the matches and
 * hands the picked model back as an activity result. onCreate inflates the layout and injects the
 * views, then initView wires the list adapter, a text watcher that enables the search icon only
 * while the field holds text, and the row click. A search click calls GetCarTypeFind, and every
 * callback path ends in showDataLayout, which switches between the result list and the no-data
 * layout. A row tap packs that model's fields into an Intent, sets RESULT_OK and finishes.
 */
package cn.obnotra.iov.app.car.typechoose;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarTypeFindTask;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class FastMatchCarModelActivity extends BaseActivity {

    private Context mContext;
    @InjectView(R.id.header_layout)
    CommonHeaderView mHeaderLayout;
    @InjectView(R.id.fast_match_editText)
    EditText mEditText;
    @InjectView(R.id.fast_match_search)
    ImageView mSearch;
    @InjectView(R.id.car_match_result_listView)
    ListView mListView;
    @InjectView(R.id.activity_fast_match_car_model)
    LinearLayout mCarModel;
    @InjectView(R.id.car_match_result_layout)
    LinearLayout mHaveDataLayout;
    @InjectView(R.id.default_show_pic)
    ImageView mDefaultShowPic;
    @InjectView(R.id.result_no_data_layout)
    LinearLayout mNoDataLayout;

    private CarTypeAdapter mAdapter;

    /**
     * The PageInfo travels under the "pageInfo" key; since the pick is returned through setResult,
     * it reaches the caller only when this Intent is started for a result.
     */
    public static Intent newIntent(Context context, PageInfo pageInfo) {
        Intent intent = new Intent(context, FastMatchCarModelActivity.class);
        intent.putExtra("pageInfo", pageInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_match_car_model);
        // Injection must follow setContentView so the ids resolve, and must precede initView,
        // which dereferences the injected fields.
        ButterKnife.inject(this);
        mContext = this;
        initView();
    }


    private void initView() {

        // Search starts disabled because the field starts empty; afterTextChanged then tracks the
        // length, e.g. typing "a" gives length 1 and enables it, deleting it gives 0 and disables
        // it again.
        mSearch.setEnabled(false);
        setLeftTitle();
        setHeaderTitle(getString(R.string.fast_match_car));

        mAdapter = new CarTypeAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mEditText.addTextChangedListener(mWatcher);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's data as last set by showDataLayout.
                GetCarTypeFindTask.ResJo.CarInfo carInfo = mAdapter.getItem(position);
                setResultData(carInfo);
            }
        });

    }

    /**
     * Copies kid, tna, fuelType, interval and path into extras through IntentExtra, then sets
     * RESULT_OK and finishes, so any row tap closes the screen.
     */
    private void setResultData(GetCarTypeFindTask.ResJo.CarInfo carInfo) {

        Intent intent = new Intent();
        IntentExtra.setModelId(intent, carInfo.kid);
        IntentExtra.setModelName(intent, carInfo.tna);
        IntentExtra.setFuelType(intent, carInfo.fuelType);
        IntentExtra.setIntervalMile(intent, carInfo.interval);
        IntentExtra.setImagePath(intent, carInfo.path);

        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {

            // Length counts whitespace as well, so a query of only spaces enables search, and
            // onClick then sends the trimmed, empty string.
            mSearch.setEnabled(s.length() != 0);

        }
    };

    @OnClick(R.id.fast_match_search)
    public void onClick() {

        String str = mEditText.getText().toString().trim();

        // The request completes asynchronously through the callback; acceptResp reports whether
        // the activity is still alive according to isDestroyedCompat.
        CarWebService.getInstance().GetCarTypeFind(true, str, new MyAppServerGetTaskCallback<GetCarTypeFindTask.QueryParams,
                GetCarTypeFindTask.ResJo>() {
            @Override
            public void onSuccess(GetCarTypeFindTask.QueryParams queryParams, Void aVoid,
                                  GetCarTypeFindTask.ResJo resJo) {

                showDataLayout(resJo.result);
            }

            @Override
            public void onFailure(GetCarTypeFindTask.QueryParams queryParams, Void aVoid,
                                  GetCarTypeFindTask.ResJo resJo) {

                // The failure path still renders whatever list the response holds, so a null or
                // empty list shows the no-data layout.
                showDataLayout(resJo.result);
            }

            @Override
            public void onError(Throwable error) {

                // With no response available, null forces the no-data layout.
                showDataLayout(null);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * The soft keyboard is hidden first. Both branches hide the default picture and show the
     * result container; they differ only in the child shown: a non-empty list shows the list and
     * refills the adapter, while null or empty shows the no-data layout and leaves the adapter's
     * previous data in place.
     */
    public void showDataLayout(ArrayList<GetCarTypeFindTask.ResJo.CarInfo> result) {

        ViewUtils.hideSoftInput(mActivity);
        if (result != null && !result.isEmpty()) {
            ViewUtils.gone(mDefaultShowPic, mNoDataLayout);
            ViewUtils.visible(mHaveDataLayout, mListView);
            mAdapter.setData(result);
        } else {
            ViewUtils.gone(mDefaultShowPic, mListView);
            ViewUtils.visible(mHaveDataLayout, mNoDataLayout);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the watcher added in initView so it stops toggling mSearch once the activity is
        // gone.
        mEditText.removeTextChangedListener(mWatcher);
    }
}

/*
 * Query screen for break rules. The user picks a city through a chooser screen started for a
 * result. The chosen city decides whether the engine-number and frame-number rows are shown and
 * required. The query builds a request bean from the city code, the upper-cased plate and the
 * entered numbers, shows a blocking dialog and calls the web service. A successful result is
 * turned into BreakRuleEntity objects and opened in the break-rule list screen.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.httpclient.json.JsonGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetJuheBreakRulesTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.Date;

/**
 * 违章自助查询：pick the city, enter the plate and whatever that city asks for (engine number,
 * frame number), then query; the break rules found open in the break-rule list.
 */
public class BreakRulesCustomQueryActivity extends BaseActivity {
    /** Launch extra, read under its raw key; -1 is the version without the evidence search. */
    public static final String INTENT_TYPE = "INTENT_TYPE";
    /**
     * Request code used to match the city chooser's result in onActivityResult.
     */
    private static final int REQUEST_CODE_CITY = 2071;
    /** Juhe plate type of a small car. */
    private static final String HPZL_SMALL_CAR = "02";

    /**
     * Holds the launch extra; it is -1 when the extra is absent.
     */
    private int mIntentType;
    /**
     * Null until a city comes back from the chooser; query refuses to run while it is null.
     */
    private BreakRulesCityBean mCityBean;
    private TextView mCityTv;
    private EditText mPlateEt;
    private EditText mEngineEt;
    private EditText mClassEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_break_rules_custom_query_act);
        bindHeaderView();
        mIntentType = getIntent().getIntExtra(INTENT_TYPE, -1);
        setLeftTitle();
        setPageInfoStatic();
        setHeaderTitle(getString(R.string.car_break_rules_custom_query_title));
        mBlockDialog = new BlockDialog(mActivity);
        mCityTv = (TextView) findViewById(R.id.car_break_rules_query_city_tv);
        mPlateEt = (EditText) findViewById(R.id.car_break_rules_query_plate_et);
        mEngineEt = (EditText) findViewById(R.id.car_break_rules_query_engine_et);
        mClassEt = (EditText) findViewById(R.id.car_break_rules_query_class_et);
        // No city is chosen yet at this point, so both optional rows start hidden.
        updateNeededFields();
        findViewById(R.id.car_break_rules_query_city_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNav.car().startBreakRulesCustomQueryChooseCity(mActivity, REQUEST_CODE_CITY, mPageInfo,
                        getString(R.string.car_break_rules_query_city));
            }
        });
        findViewById(R.id.car_break_rules_query_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                query();
            }
        });
    }

    /** Shows the engine and frame number rows only when the chosen city needs them. */
    private void updateNeededFields() {
        // With no city chosen, both flags are false and both rows are hidden.
        boolean needEngine = mCityBean != null && mCityBean.isNeedEngineNo();
        boolean needClass = mCityBean != null && mCityBean.isNeedClassNo();
        View engineLayout = findViewById(R.id.car_break_rules_query_engine_layout);
        View classLayout = findViewById(R.id.car_break_rules_query_class_layout);
        if (needEngine) {
            ViewUtils.visible(engineLayout);
        } else {
            ViewUtils.gone(engineLayout);
        }
        if (needClass) {
            ViewUtils.visible(classLayout);
        } else {
            ViewUtils.gone(classLayout);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the city chooser with data is used; cancelling keeps the
        // previous city.
        if (requestCode == REQUEST_CODE_CITY && resultCode == RESULT_OK && data != null) {
            BreakRulesCityBean bean = (BreakRulesCityBean) data.getSerializableExtra(
                    BreakRulesCustomQueryChooseCityActivity.RESULT_KEY_CITY_BEAN);
            if (bean != null) {
                mCityBean = bean;
                mCityTv.setText(bean.city_name);
                updateNeededFields();
            }
        }
    }

    private void query() {
        // Trimmed and upper-cased before use. It is final because the callback passes it on to
        // showResult.
        final String plate = mPlateEt.getText().toString().trim().toUpperCase();
        String engine = mEngineEt.getText().toString().trim();
        String classNo = mClassEt.getText().toString().trim();
        // Engine and frame numbers are required only when the chosen city asks for them; otherwise
        // blank values are allowed.
        if (mCityBean == null || MyTextUtils.isEmpty(plate)
                || (mCityBean.isNeedEngineNo() && MyTextUtils.isEmpty(engine))
                || (mCityBean.isNeedClassNo() && MyTextUtils.isEmpty(classNo))) {
            ToastUtils.show(mActivity, getString(R.string.car_break_rules_query_incomplete));
            return;
        }
        GetJuheBreakRulesTask.BreakRulesQueryBean bean = new GetJuheBreakRulesTask.BreakRulesQueryBean();
        bean.city = mCityBean.city_code;
        bean.hphm = plate;
        // The plate type is always the small-car type; no other type is offered on this screen.
        bean.hpzl = HPZL_SMALL_CAR;
        // Both numbers are always copied into the request, even when the city does not need them
        // and they may be empty.
        bean.engineno = engine;
        bean.classno = classNo;
        // Every callback path below dismisses this dialog, so none of them can leave the screen
        // blocked.
        mBlockDialog.show();
        CommonDataWebService.getInstance().getJuheBreakRules(true, "query", bean,
                new JsonGetTaskCallback<GetJuheBreakRulesTask.BreakRulesQueryBean, GetJuheBreakRulesTask.ResJO>() {
                    @Override
                    public void onSuccess(GetJuheBreakRulesTask.BreakRulesQueryBean q, Void v, GetJuheBreakRulesTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // A response counts as failed unless error_code is 0 and result is
                        // present.
                        if (resJO == null || resJO.error_code != 0 || resJO.result == null) {
                            // The server's reason text is shown when it has one; otherwise a
                            // generic failure message is shown.
                            ToastUtils.showFailure(mActivity, resJO != null && MyTextUtils.isNotEmpty(resJO.reason)
                                    ? resJO.reason : getString(R.string.car_break_rules_query_failed));
                            return;
                        }
                        showResult(plate, resJO.result.lists);
                    }

                    @Override
                    public void onFailure(GetJuheBreakRulesTask.BreakRulesQueryBean q, Void v, GetJuheBreakRulesTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, getString(R.string.car_break_rules_query_failed));
                    }

                    @Override
                    public void onError(Throwable e) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public void onCancelled() {
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public boolean acceptResp() {
                        // Responses that arrive after the activity is destroyed are dropped, so
                        // the callbacks never touch a dead UI.
                        return !isDestroyedCompat();
                    }
                });
    }

    private void showResult(String plate, ArrayList<GetJuheBreakRulesTask.ResJO.BreakBody> lists) {
        // An empty or missing list means no break rules were found; the list screen is not opened.
        if (lists == null || lists.isEmpty()) {
            ToastUtils.show(mActivity, getString(R.string.car_break_rules_query_none));
            return;
        }
        ArrayList<BreakRuleEntity> entities = new ArrayList<>();
        for (GetJuheBreakRulesTask.ResJO.BreakBody body : lists) {
            BreakRuleEntity entity = new BreakRuleEntity();
            entity.setAddress(body.area);
            entity.setContent(body.act);
            entity.setMoney(body.money);
            entity.setScore(body.fen);
            entity.setId(body.code);
            // The handled field becomes the entity's type, which hasHandle treats as handled only
            // when it is above 0.
            entity.setType(MyTextUtils.parseInt(body.handled));
            Date date = TimeUtils.StringToDate(body.date, "yyyy-MM-dd HH:mm:ss");
            // Converts the server time into an epoch-millisecond string. An unparseable time
            // becomes "0", which DateDescComparator sorts last.
            entity.setDate(String.valueOf(date != null ? date.getTime() : 0));
            entities.add(entity);
        }
        ActivityNav.car().startBreakRuleOthersList(mActivity, entities, plate, null, null, mPageInfo);
    }
}

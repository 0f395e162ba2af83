/*
 * Lets the user attach one car-based quote to a topic being written. Each button checks, in order,
 * that no quote is attached, that a car is chosen and that the car's device condition allows it.
 * It then logs a stats event and opens the screen or dialog for that kind of quote. Results return
 * through onActivityResult, which the host forwards, or straight from the PK request. Both paths
 * end in onQuote, which sets the quote flag, disables the used button and posts the quote. The car
 * list and chosen car are reread on every onResume, so a change of the stored quote car shows when
 * the user returns.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CommentAddEvent;
import cn.obnotra.iov.app.sys.navi.ActivityNavChat;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.QuoteSharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QuoteBreakRuleTask;
import cn.obnotra.iov.app.webapi.task.QuoteStartPkTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Quote buttons of the publish topic screen (history track, car position, report, condition,
 * break rule, PK) for the car chosen for quotes. The picked quote goes to the screen as a
 * CommentAddEvent. Only one quote at a time: while one is attached the buttons only show a tip.
 */
public class PublishTopicQuoteFragment extends BaseFragment implements View.OnClickListener {
    /**
     * BUTTON_IDS, BUTTON_TYPES and mButtons are matched by index, so an entry added to one must go
     * at the same place in the others.
     */
    private static final int[] BUTTON_IDS = {R.id.history_trace_btn, R.id.car_position_btn,
            R.id.car_report_btn, R.id.car_condition_btn, R.id.break_rule_btn, R.id.pk_btn};
    /**
     * Quote types in the order of BUTTON_IDS, as the recommended labels name them.
     */
    private static final String[] BUTTON_TYPES = {CommentQuoteData.HISTORY_TRACK,
            CommentQuoteData.CAR_POSITION, CommentQuoteData.CAR_REPORT, CommentQuoteData.CAR_CONDITION,
            CommentQuoteData.BREAK_RULE, CommentQuoteData.START_PK};

    private final Button[] mButtons = new Button[BUTTON_IDS.length];
    private TextView mCarTv;
    /**
     * Set by onQuote and by the host through setHaveQuote. While true, every quote button only
     * shows a tip.
     */
    private boolean mHaveQuote;
    private PageInfo mPageInfo;
    private List<CarInfo> mCarInfoList = new ArrayList<>();
    /**
     * The empty string means no car, and onClick refuses every quote button in that case.
     */
    private String mSelectedCarId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discovery_publish_topic_quote_fragment, container, false);
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            // Both the buttons and the car name share this fragment's onClick, which tells them
            // apart by view id.
            mButtons[i] = (Button) view.findViewById(BUTTON_IDS[i]);
            mButtons[i].setOnClickListener(this);
        }
        mCarTv = (TextView) view.findViewById(R.id.discovery_quote_car_tv);
        mCarTv.setOnClickListener(this);
        return view;
    }

    /**
     * Reloads the user's cars (sorted by add time) and the car chosen for quotes; without a choice
     * the first car is used.
     */
    @Override
    public void onResume() {
        super.onResume();
        List<CarInfo> cars = getAppHelper().getCarData().getMyCarList(getUserId());
        // A null car list becomes empty, and then the car label shows the no-car text.
        mCarInfoList = cars == null ? new ArrayList<CarInfo>() : cars;
        ListSortUtils.sort(mCarInfoList, new CarInfo.CarAddTimeComparator());
        String carId = QuoteSharedPreferencesUtils.getQuoteCarId(mActivity, getUserId());
        CarInfo selected = null;
        for (CarInfo car : mCarInfoList) {
            // No break, so if two cars had the stored id the later one in sorted order would win.
            if (car.carId.equals(carId)) {
                selected = car;
            }
        }
        if (selected == null && !mCarInfoList.isEmpty()) {
            selected = mCarInfoList.get(0);
        }
        mSelectedCarId = selected == null ? "" : selected.carId;
        mCarTv.setText(selected == null ? getString(R.string.discovery_quote_no_car) : selected.getDisplayName());
    }

    public void setPageInfo(PageInfo pageInfo) {
        mPageInfo = pageInfo;
    }

    public void setHaveQuote(boolean haveQuote) {
        mHaveQuote = haveQuote;
    }

    /**
     * Lets the button of the given quote type (a recommended label's quote) bounce and marks it.
     */
    public void setBtnAnim(String quote) {
        // Clears every mark first, so at most the matching button stays selected. A type matching
        // no button just clears them all.
        resetBackground();
        for (int i = 0; i < BUTTON_TYPES.length; i++) {
            if (BUTTON_TYPES[i].equals(quote)) {
                mButtons[i].setSelected(true);
                mButtons[i].startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.discovery_quote_btn_anim));
            }
        }
    }

    public void resetBackground() {
        for (Button button : mButtons) {
            button.setSelected(false);
        }
    }

    public void resetQuoteBtn() {
        // Re-enables every button. onQuote disables only the one that was used.
        for (Button button : mButtons) {
            button.setEnabled(true);
        }
    }

    /**
     * False when the chosen id matches no car in the list, so a car removed since onResume is
     * treated as having no device.
     */
    private boolean isBand() {
        for (CarInfo car : mCarInfoList) {
            if (car.carId.equals(mSelectedCarId)) {
                return car.isCarDeviceBound();
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.discovery_quote_car_tv) {
            // The car label works even while a quote is attached, but opens the picker only when
            // there is at least one car.
            if (!mCarInfoList.isEmpty()) {
                ActivityNav.car().startTopicSelectCar(mActivity, mCarInfoList, mSelectedCarId, mPageInfo);
            }
            return;
        }
        if (mHaveQuote) {
            ToastUtils.show(mActivity, getString(R.string.quote_tip));
            return;
        }
        if (MyTextUtils.isEmpty(mSelectedCarId)) {
            ToastUtils.show(mActivity, getString(R.string.discovery_quote_no_car));
            return;
        }
        // Break rules can be quoted without a bound device.
        if (v.getId() != R.id.break_rule_btn && !isBand()) {
            CarPromptUtils.showNoCarDeviceDialog(mActivity, mSelectedCarId);
            return;
        }
        switch (v.getId()) {
            case R.id.history_trace_btn:
                PeldenoStatsCommonAgent.onEvent(mActivity, "220501");
                ActivityNav.car().startTrackListActivity(mActivity, mSelectedCarId, getUserId(),
                        System.currentTimeMillis() / 1000, TrackListActivity.StartType.QUOTATION, mPageInfo);
                break;
            case R.id.car_position_btn:
                PeldenoStatsCommonAgent.onEvent(mActivity, "220502");
                ActivityNavChat.getInstance().startMapLocation(mActivity, mActivity.getString(R.string.car_position),
                        0, 0, 19, mSelectedCarId, ActivityRequestCode.REQUEST_CODE_QUOTE_CAR_POSITION, mPageInfo);
                break;
            case R.id.car_report_btn:
                PeldenoStatsCommonAgent.onEvent(mActivity, "220505");
                showCarReportDialog();
                break;
            case R.id.car_condition_btn:
                PeldenoStatsCommonAgent.onEvent(mActivity, "220503");
                ActivityNavDiscovery.getInstance().startQuoteCarCondition(mActivity, mSelectedCarId, ActivityRequestCode.REQUEST_CODE_QUOTE_CAR_CONDITION);
                break;
            case R.id.break_rule_btn:
                PeldenoStatsCommonAgent.onEvent(mActivity, "220504");
                ActivityNav.discovery().startQuoteBreakRuleActivity(mActivity, mSelectedCarId, ActivityRequestCode.REQUEST_CODE_QUOTE_BREAK_RULE);
                break;
            case R.id.pk_btn:
                PeldenoStatsCommonAgent.onEvent(mActivity, "220506");
                showPkDialog();
                break;
        }
    }

    /**
     * Day, month and year report; results come back with 2036, 2045 and 2046.
     */
    private void showCarReportDialog() {
        final CommonActionDialog dialog = new CommonActionDialog(mActivity);
        List<ActionDialogAdapter.FontColor> items = new ArrayList<>();
        items.add(new ActionDialogAdapter.FontColor(getString(R.string.day_report)));
        items.add(new ActionDialogAdapter.FontColor(getString(R.string.month_report)));
        items.add(new ActionDialogAdapter.FontColor(getString(R.string.year_report)));
        dialog.addDialogContent(items);
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                dialog.dismiss();
                if (position == 0) {
                    // The day report opens through startCarInformForResult. The month and year
                    // reports open the drive report web view with position + 1, which is 2 for the
                    // second row and 3 for the third.
                    ActivityNav.car().startCarInformForResult(mActivity, mSelectedCarId, 1, 1, ActivityRequestCode.REQUEST_CODE_QUOTE_CAR_DAY_REPORT, mPageInfo);
                } else {
                    ActivityNav.car().startDriveReportWebView(mActivity, mSelectedCarId, position + 1, 1,
                            position == 1 ? ActivityRequestCode.REQUEST_CODE_QUOTE_CAR_MONTH_REPORT : ActivityRequestCode.REQUEST_CODE_QUOTE_CAR_YEAR_REPORT, mPageInfo);
                }
            }
        });
        dialog.show();
    }

    private void showPkDialog() {
        // The two string arrays pair up by index: the car_PK_type_str text is shown, and the
        // car_PK_type value at the same index is sent. The shown array sets the row count, so the
        // value array must be at least as long.
        final String[] pkTypes = mActivity.getResources().getStringArray(R.array.car_PK_type);
        String[] pkTypeStr = mActivity.getResources().getStringArray(R.array.car_PK_type_str);
        final CommonActionDialog dialog = new CommonActionDialog(mActivity);
        List<ActionDialogAdapter.FontColor> items = new ArrayList<>();
        for (String str : pkTypeStr) {
            items.add(new ActionDialogAdapter.FontColor(str));
        }
        dialog.addDialogContent(items);
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                dialog.dismiss();
                getStartPkQuote(pkTypes[position]);
            }
        });
        dialog.show();
    }

    private void getStartPkQuote(final String type) {
        final BlockDialog blockDialog = new BlockDialog(mActivity);
        QuoteStartPkTask.Data data = new QuoteStartPkTask.Data();
        data.type = type;
        data.cid = mSelectedCarId;
        // The blocking dialog appears before the request and is dismissed on every callback path.
        blockDialog.show();
        DiscoveryWebService.getInstance().getQuoteStartPk(true, mSelectedCarId, data, new MyAppServerTaskCallback<QuoteStartPkTask.QueryParams,
                QuoteStartPkTask.BodyJO, QuoteStartPkTask.ResJO>() {
            @Override
            public void onSuccess(QuoteStartPkTask.QueryParams queryParams, QuoteStartPkTask.BodyJO bodyJO, QuoteStartPkTask.ResJO responseJO) {
                blockDialog.dismiss();
                // A success without a result closes the dialog and attaches nothing, with no
                // message.
                if (responseJO.result != null) {
                    CommentQuoteData quoteData = new CommentQuoteData();
                    quoteData.des = responseJO.result.des;
                    quoteData.data.pkbatch = responseJO.result.pkbatch;
                    quoteData.data.cid = mSelectedCarId;
                    // Unlike results from other screens, a PK quote keeps the START_PK type, and
                    // its data carries the chosen PK type and batch.
                    quoteData.type = CommentQuoteData.START_PK;
                    quoteData.data.type = type;
                    onQuote(quoteData, null, R.id.pk_btn);
                }
            }

            @Override
            public void onFailure(QuoteStartPkTask.QueryParams queryParams, QuoteStartPkTask.BodyJO bodyJO, QuoteStartPkTask.ResJO responseJO) {
                blockDialog.dismiss();
                ToastUtils.showFailure(mActivity, responseJO);
            }

            @Override
            public void onError(Throwable throwable) {
                blockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                // A host that is not a BaseActivity always accepts the response. A BaseActivity
                // accepts it only while it is not destroyed.
                return mActivity instanceof BaseActivity ? !((BaseActivity) mActivity).isDestroyedCompat() : true;
            }
        });
    }

    /**
     * Called by the publish screen with every result; each request code fixes the quote type.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying a CommentQuoteData under "data" is used. Anything else, and
        // any request code not listed below, attaches nothing.
        if (resultCode != Activity.RESULT_OK || data == null
                || !(data.getSerializableExtra("data") instanceof CommentQuoteData)) {
            return;
        }
        CommentQuoteData quoteData = (CommentQuoteData) data.getSerializableExtra("data");
        // Every quote returned from another screen is marked VIEW, and data.type records which
        // kind it is.
        quoteData.type = CommentQuoteData.VIEW;
        switch (requestCode) {
            case ActivityRequestCode.REQUEST_CODE_QUOTE_HISTORY_TRACK:
                quoteData.data.type = CommentQuoteData.HISTORY_TRACK;
                onQuote(quoteData, null, R.id.history_trace_btn);
                break;
            case ActivityRequestCode.REQUEST_CODE_QUOTE_CAR_POSITION:
                quoteData.data.type = CommentQuoteData.CAR_POSITION;
                onQuote(quoteData, null, R.id.car_position_btn);
                break;
            case ActivityRequestCode.REQUEST_CODE_QUOTE_BREAK_RULE:
                quoteData.data.type = CommentQuoteData.BREAK_RULE;
                // Only break rules pass a second extra, "breakRuleData", which goes along in the
                // event.
                onQuote(quoteData, (QuoteBreakRuleTask.Data) data.getSerializableExtra("breakRuleData"),
                        R.id.break_rule_btn);
                break;
            case ActivityRequestCode.REQUEST_CODE_QUOTE_CAR_CONDITION:
                quoteData.data.type = CommentQuoteData.CAR_CONDITION;
                onQuote(quoteData, null, R.id.car_condition_btn);
                break;
            case ActivityRequestCode.REQUEST_CODE_QUOTE_CAR_DAY_REPORT:
            case ActivityRequestCode.REQUEST_CODE_QUOTE_CAR_MONTH_REPORT:
            case ActivityRequestCode.REQUEST_CODE_QUOTE_CAR_YEAR_REPORT:
                quoteData.data.type = CommentQuoteData.CAR_REPORT;
                onQuote(quoteData, null, R.id.car_report_btn);
                break;
        }
    }

    private void onQuote(CommentQuoteData quoteData, QuoteBreakRuleTask.Data breakRuleData, int buttonId) {
        // The flag is set before posting, so a tap arriving while the event is handled already
        // sees a quote attached.
        mHaveQuote = true;
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            if (BUTTON_IDS[i] == buttonId) {
                mButtons[i].setEnabled(false);
            }
        }
        // The two-argument event is used only when break rule data exists.
        EventBusManager.global().post(breakRuleData == null ? new CommentAddEvent(quoteData)
                : new CommentAddEvent(quoteData, breakRuleData));
    }
}

/*
 * Lets the user pick interest tags from a server list, then either returns them to the caller or
 * saves them. init reads whether the page was opened for a result and, if so, records the caller's
 * current labels; getLabelList then fetches the tag list and checks each tag whose name matches.
 * Tapping a grid item toggles it, except the last item, which opens an add-interest page whose
 * result is appended already checked. The confirm header title gathers the checked tags and either
 * sends them back through setResult or saves them to the server, then opens the user's info page.
 * Two Label types are used: the adapter's own, with labelname and check, and this package's, with
 * name.
 */
package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UpdateMyInfoDynamicFieldTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetInterestTagTask;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoDynamicFieldTask;
import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInterestListActivity extends BaseActivity {

    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.data_layout)
    LinearLayout mDataLayout;
    @InjectView(R.id.interest_title)
    TextView mInterestTitle;
    @InjectView(R.id.interest_list)
    GridViewNoVScroll mTagView;

    /**
     * Holds the grid rows. onItemClick and GoUserInfo both treat the last entry as the
     * add-custom-interest item, not as a real tag.
     */
    private InterestItemAdapter mItemAdapter;

    /**
     * Switches mMainLayout and mDataLayout between success and failure states. Its getData
     * callback reloads the tag list with the same preselection map.
     */
    private ViewTipModule mViewTipModule;
    /**
     * When true, the selected labels go back to the caller as a result instead of being saved to
     * the server.
     */
    private boolean isEditUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interest_list_activity);
        bindHeaderView();
        ButterKnife.inject(this);

        setRightTitle(getString(R.string.confirm));
        setLeftTitle();

        init();
        initView();
        // highlight writes into mInterestTitle, so it has to run after ButterKnife.inject.
        highlight();
    }

    private void initView() {
        mBlockDialog = new BlockDialog(mActivity);
        mItemAdapter = new InterestItemAdapter(this);

        mTagView.setAdapter(mItemAdapter);
        mTagView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // the last item opens the page for adding a custom interest
                if (position == mItemAdapter.getList().size() - 1) {
                    ActivityNavUser.getInstance().startAddInterest(mActivity, mPageInfo, ActivityRequestCode.REQUEST_CODE_INTEREST_TAG);
                } else {
                    mItemAdapter.clickPositionLabel(position);
                }
            }
        });

    }

    private void init() {
        Intent intent = getIntent();
        isEditUser = IntentExtra.getIsForResult(intent);
        // Keyed by label name. Only membership matters, because getLabelList tests containsKey and
        // never reads the Boolean. The map is empty outside edit mode, so every fetched tag starts
        // unchecked.
        final Map<String, Boolean> interestMap = new HashMap<>();
        if (isEditUser) {
            List<Label> interestLabelList = IntentExtra.getUserLabels(intent);
            for (int i = 0; i < interestLabelList.size(); i++) {
                interestMap.put(interestLabelList.get(i).name, true);
            }
        }
        getLabelList(interestMap);
        // The retry callback captures the same map, so a reload restores the caller's original
        // preselection rather than the checks made since.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getLabelList(interestMap);
            }
        });
    }

    private void getLabelList(final Map<String, Boolean> interestMap) {
        UserWebService.getInstance().getInterestLabelList(new MyAppServerGetTaskCallback<GetInterestTagTask.QueryParams, GetInterestTagTask.ResJO>() {
            @Override
            public void onSuccess(GetInterestTagTask.QueryParams requestQueryParams, Void requestBody, GetInterestTagTask.ResJO responseEntity) {
                mViewTipModule.showSuccessState();
                List<cn.obnotra.iov.app.discovery.group.Label> mLabels = new ArrayList<>();
                // A null result or a null inner list leaves the adapter untouched, even though the
                // success state is already shown.
                if (responseEntity.result != null && responseEntity.result.result != null) {
                    for (int i = 0; i < responseEntity.result.result.size(); i++) {
                        cn.obnotra.iov.app.discovery.group.Label label = new cn.obnotra.iov.app.discovery.group.Label();
                        label.labelname = responseEntity.result.result.get(i).name;
                        // Matching is by exact name: a caller label "Music" checks a fetched tag
                        // "Music" but not "music".
                        if (interestMap.containsKey(label.labelname)) {
                            label.check = true;
                        } else {
                            label.check = false;
                        }
                        mLabels.add(label);
                    }
                    mItemAdapter.setData(mLabels);
                }
            }

            @Override
            public void onFailure(GetInterestTagTask.QueryParams requestQueryParams, Void requestBody, GetInterestTagTask.ResJO responseEntity) {
                // Failure and error pass different codes to the tip view, so the two cases can be
                // told apart.
                mViewTipModule.showFailState("1001");
            }

            @Override
            public void onError(Throwable e) {
                mViewTipModule.showFailState("1002");
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    @OnClick(R.id.header_right_title)
    void GoUserInfo() {
        final List<Label> selectLabel = new ArrayList<>();
        // An adapter with one entry or none gives an empty selection.
        if (mItemAdapter.getList().size() > 1) {
            // The loop stops one short of the end so the trailing add item is never collected. For
            // example, with 5 entries it checks indices 0 to 3.
            for (int i = 0; i < mItemAdapter.getList().size() - 1; i++) {
                if (mItemAdapter.getList().get(i).check) {
                    Label label = new Label();
                    // Converts the adapter's label, which uses labelname, into this package's
                    // Label, which uses name, as IntentExtra and the update request expect.
                    label.name = mItemAdapter.getList().get(i).labelname;
                    selectLabel.add(label);
                }
            }
        }
        if (isEditUser) {
            // In result mode at least one tag is required. The server branch below has no such
            // check and sends an empty list unchanged.
            if (selectLabel.size() == 0) {
                ToastUtils.showFailure(mActivity, getString(R.string.interest_hint));
            } else {
                Intent intent = new Intent();
                IntentExtra.setUserLabels(intent, selectLabel);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else {
            mBlockDialog.show();
            UserWebService.getInstance().updateMyInfo(true, UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create().interestTag(selectLabel), new UpdateMyInfoDynamicFieldTaskCallback() {

                        @Override
                        public boolean acceptResp() {
                            return !isDestroyedCompat();
                        }

                        @Override
                        public void onSuccess(UpdateMyInfoDynamicFieldTask.QueryParams queryParams, Map<String, Object> requestBody, AppServerResJO appServerResJO) {
                            super.onSuccess(queryParams, requestBody, appServerResJO);

                            mBlockDialog.dismiss();
                            ToastUtils.showSuccess(mActivity, mActivity.getString(R.string.save_success));

                            // Opens the user's info page with this activity's page info, then
                            // finishes, so going back from that page does not return to the
                            // picker.
                            ActivityNavUser.getInstance().startMyInfo(mActivity, ((BaseActivity) mActivity).getPageInfo(), getUserId_2());
                            finish();
                        }

                        @Override
                        public void onFailure(UpdateMyInfoDynamicFieldTask.QueryParams queryParams, Map<String, Object> requestBody, AppServerResJO appServerResJO) {
                            super.onFailure(queryParams, requestBody, appServerResJO);
                            mBlockDialog.dismiss();
                            ToastUtils.showFailure(mActivity, appServerResJO);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            mBlockDialog.dismiss();
                            ToastUtils.showError(mActivity);
                        }
                    }
            );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ActivityRequestCode.REQUEST_CODE_INTEREST_TAG:
                if (resultCode == Activity.RESULT_OK) {
                    String tag = IntentExtra.getContent(data);
                    cn.obnotra.iov.app.discovery.group.Label label = new cn.obnotra.iov.app.discovery.group.Label();
                    // The custom label is created checked, so the new interest is selected without
                    // an extra tap.
                    label.check = true;
                    label.labelname = tag;
                    mItemAdapter.addLabel(label);

                }
                break;
        }
    }

    public void highlight() {
        SpannableStringBuilder spannable = new SpannableStringBuilder(getString(R.string.interest_tag_num));
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.group_text_menu_orange));
        // Colours the characters at offsets 4 and 5 of the interest_tag_num string. The string
        // must be at least 6 characters long, or setSpan throws.
        spannable.setSpan(span, 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mInterestTitle.setText(spannable);
    }

    @Override
    public String[] getStatsPageInfo() {
        String[] pageInfo = new String[1];
        // Fixed single-entry page identifier reported for statistics.
        pageInfo[0] = "1920009";
        return pageInfo;
    }
}

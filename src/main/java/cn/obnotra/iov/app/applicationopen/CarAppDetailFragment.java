/*
 * Shows the details of one app for one car. The car and app ids come from arguments that
 * newInstance stores, and views are inflated and bound before the detail request is sent. A
 * successful response fills the logo, name, labels, screenshot strip, description and
 * organization, while a tip module swaps in failure states and retries the same request. The add
 * button posts an add request; on success it saves the detail locally, switches the buttons to the
 * added state and posts a sticky change event. Screenshot taps go to an optional photo callback,
 * and the open button hands off to the hosting activity.
 */
package cn.obnotra.iov.app.applicationopen;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.applicationopen.adapter.AppPicsAdapter;
import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.applicationopen.model.LabelInfo;
import cn.obnotra.iov.app.applicationopen.model.PhotoCallBack;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarAppsChangedEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.AppWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddCarAppTask;
import cn.obnotra.iov.app.webapi.task.GetCarAppDetailTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.wefika.flowlayout.FlowLayout;

import java.util.List;

public class CarAppDetailFragment extends BaseFragment {
    @InjectView(R.id.application_logo)
    CircularImage mApplicationLogo;
    @InjectView(R.id.application_name)
    TextView mApplicationName;
    @InjectView(R.id.not_added)
    TextView mNotAddedTv;
    @InjectView(R.id.added)
    TextView mAddedTv;
    @InjectView(R.id.application_add_btn)
    TextView mAppAddBtn;
    @InjectView(R.id.application_open_btn)
    TextView mAppOpenBtn;
    @InjectView(R.id.pics_recycler)
    RecyclerView mRecyclerView;
    @InjectView(R.id.feature_intro)
    TextView mFeatureIntro;
    @InjectView(R.id.organization_name)
    TextView mOraganization;
    @InjectView(R.id.content_layout)
    View mContentLayout;
    @InjectView(R.id.main_layout)
    ViewGroup mMainLayout;
    @InjectView(R.id.labels_layout)
    LinearLayout mLabelsLayout;
    @InjectView(R.id.labels_flowlayout)
    FlowLayout mLabelsFlowLayout;
    /**
     * Modal dialog shown while the add request runs. It is created in onActivityCreated, and
     * addApp shows and dismisses it.
     */
    private BlockDialog mBlockDialog;

    private String mCarId;
    private String mAppId;
    /**
     * Created in onActivityCreated before the first detail request, because the request callbacks
     * call into it.
     */
    private ViewTipModule mTipModule = null;
    private AppPicsAdapter mPicsAdapter;
    /**
     * Stays null until a detail response arrives with both result and info set. addApp saves this
     * value and openApp passes it on.
     */
    private CarAppInfo mAppDetail;
    /**
     * The same list that was handed to the adapter, so a clicked adapter position indexes into it.
     * It stays null or keeps an earlier list when a response has no pictures.
     */
    private List<String> mPics;
    /**
     * Optional receiver for screenshot taps. Taps are ignored while it is null.
     */
    private PhotoCallBack mCallBack;

    public void setPhotoCallBack(PhotoCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * The keys "carId" and "app_id" must match the ones onCreate reads back.
     */
    public static CarAppDetailFragment newInstance(String cid, String appId) {
        CarAppDetailFragment fragment = new CarAppDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("carId", cid);
        bundle.putString("app_id", appId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Either id may come back null. getCarAppDetail and addApp return early on blank ids, so a
        // missing id disables both actions.
        mCarId = bundle.getString("carId");
        mAppId = bundle.getString("app_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_app_detail, container, false);
        // Injection must follow inflation so the fields are set before onActivityCreated uses
        // them.
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The recycler and the dialog must exist before the detail request, and the tip module is
        // built before the request because both the retry callback and the response handlers use
        // it.
        initRecycler();
        mBlockDialog = new BlockDialog(mActivity);

        mTipModule = new ViewTipModule(mActivity, mMainLayout, mContentLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getCarAppDetail();
            }
        });
        getCarAppDetail();
    }

    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//横向
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mPicsAdapter = new AppPicsAdapter(mActivity);
        mRecyclerView.setAdapter(mPicsAdapter);
        // The clicked position is forwarded unchanged together with mPics.
        mPicsAdapter.setRecyclerItemClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                if (mCallBack != null) {
                    mCallBack.onPhotoItemClick(mPics, position);
                }
            }
        });
    }

    private void getCarAppDetail() {
        // With a blank id, no request is sent and no tip state changes.
        if (MyTextUtils.isBlank(mAppId)
                || MyTextUtils.isBlank(mCarId)) {
            return;
        }
        AppWebService.getInstance()
                .getCarAppDetail(mCarId, mAppId,
                        new MyAppServerGetTaskCallback<GetCarAppDetailTask.QueryParams,
                                GetCarAppDetailTask.ResJO>() {
                            @Override
                            public void onSuccess(GetCarAppDetailTask.QueryParams requestParams,
                                                  Void ignoredO,
                                                  GetCarAppDetailTask.ResJO resJO) {

                                // The success state is shown even when result or info is null; in
                                // that case the views keep their laid-out content.
                                mTipModule.showSuccessState();
                                if (resJO.result != null
                                        && resJO.result.info != null) {
                                    mAppDetail = resJO.result.info;
                                    showDetailView();
                                }
                            }

                            @Override
                            public void onFailure(GetCarAppDetailTask.QueryParams requestParams,
                                                  Void ignoredO,
                                                  GetCarAppDetailTask.ResJO errorResJO) {
                                ToastUtils.showFailure(mActivity, errorResJO);
                                // Failure responses pass "1001" and thrown errors pass "1002", so
                                // the tip module can tell the two paths apart.
                                mTipModule.showFailState("1001");
                            }

                            @Override
                            public void onError(Throwable error) {
                                ToastUtils.showError(mActivity);
                                mTipModule.showFailState("1002");
                            }

                            @Override
                            public boolean acceptResp() {
                                // Tells the callback whether the response should be handled; it
                                // returns false once the fragment is destroyed.
                                return !isDestroyedCompat();
                            }
                        });
    }

    private void showDetailView() {
        ImageLoaderHelper.displayAvatar(mAppDetail.app_icon, mApplicationLogo);
        mApplicationName.setText(mAppDetail.app_name);
        // The added state is read from CarAppUtils for this car and app id, not from the detail
        // response.
        showOpBtnView(CarAppUtils.isCarAppAdded(mCarId, mAppId));
        showAppLabels();
        // When the response has no pictures, the adapter and mPics keep whatever an earlier load
        // set.
        if (mAppDetail.app_pics != null) {
            mPics = mAppDetail.app_pics;
            mPicsAdapter.setData(mAppDetail.app_pics);
        }
        mFeatureIntro.setText(mAppDetail.app_detail);
        mOraganization.setText(mAppDetail.app_org);
        // An app_org_authorize of 1 puts a badge drawable to the right of the organization name.
        // Any other value clears the compound drawables, so a reload removes an earlier badge.
        if (1 == mAppDetail.app_org_authorize) {
            Drawable drawable = getResources().getDrawable(R.drawable.public_identify_business);
            mOraganization.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            mOraganization.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Exactly one pair is visible at a time: the not-added text with the add button, or the added
     * text with the open button.
     */
    private void showOpBtnView(boolean is_added) {
        if (is_added) {
            ViewUtils.gone(mNotAddedTv, mAppAddBtn);
            ViewUtils.visible(mAddedTv, mAppOpenBtn);
        } else {
            ViewUtils.visible(mNotAddedTv, mAppAddBtn);
            ViewUtils.gone(mAddedTv, mAppOpenBtn);
        }
    }

    private void showAppLabels() {
        if (mAppDetail == null) {
            return;
        }
        // With no labels, the logo margin and the label area stay as laid out, and no tags are
        // built.
        if (mAppDetail.labels == null || mAppDetail.labels.size() == 0) {
            return;
        }
        // The cast requires the logo's parent to be a RelativeLayout. When labels are present, a
        // 7dp bottom margin is set under the logo and the label area is made visible.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mApplicationLogo.getLayoutParams();
        params.bottomMargin = ViewUtils.dip2px(mActivity, 7);
        ViewUtils.visible(mLabelsLayout);
        mApplicationLogo.setLayoutParams(params);
        mApplicationLogo.invalidate();
        // Clearing first keeps a retry or a second load from adding duplicate tags.
        mLabelsFlowLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        for (LabelInfo label : mAppDetail.labels) {
            if (label == null) {
                continue;
            }
            // The tag is inflated without a parent, so its layout params are set explicitly below:
            // wrap content, with an 8dp top margin and a 5dp right margin.
            View tag = inflater.inflate(R.layout.app_detail_tag_item, null, false);
            ImageView icon = (ImageView) tag.findViewById(R.id.tag_icon_iv);
            TextView text = (TextView) tag.findViewById(R.id.tag_text_tv);
            ImageLoaderHelper.displayAvatar(label.label_icon, icon);
            text.setText(label.label_name);
            FlowLayout.LayoutParams param = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
            param.setMargins(0, ViewUtils.dip2px(mActivity, 8), ViewUtils.dip2px(mActivity, 5), 0);
            tag.setLayoutParams(param);
            mLabelsFlowLayout.addView(tag);
        }
    }

    @OnClick(R.id.application_add_btn)
    void addApp() {
        if (MyTextUtils.isBlank(mAppId)
                || MyTextUtils.isBlank(mCarId)) {
            return;
        }
        // A statistics event carrying the app id is recorded before the request is sent.
        PeldenoStatsCommonAgent.onEvent(mActivity, "1220001002", mAppId);
        // The dialog is dismissed on every callback path: success, failure and error.
        mBlockDialog.show();
        AppWebService.getInstance()
                .addCarApp(mCarId, mAppId,
                        new MyAppServerTaskCallback<AddCarAppTask.QueryParams,
                                AddCarAppTask.BodyJO,
                                AppServerResJO>() {
                            @Override
                            public void onSuccess(AddCarAppTask.QueryParams requestParams,
                                                  AddCarAppTask.BodyJO bodyJO,
                                                  AppServerResJO resJO) {
                                mBlockDialog.dismiss();
                                // A server success only updates the buttons and posts the event if
                                // the local save returns true. Otherwise the failure toast is
                                // shown, even though the server accepted the request.
                                if (getAppHelper().getCarData()
                                        .saveCarAppInfo(getUserId(),
                                                mCarId, mAppDetail)) {
                                    showOpBtnView(true);
                                    // The event is posted sticky, so subscribers that register
                                    // later still receive the latest change for this car.
                                    EventBusManager.global().postSticky(new CarAppsChangedEvent(mCarId));
                                    ToastUtils.show(mActivity, "添加应用成功");
                                } else {
                                    ToastUtils.show(mActivity, "添加应用失败");
                                }
                            }

                            @Override
                            public void onFailure(AddCarAppTask.QueryParams requestParams,
                                                  AddCarAppTask.BodyJO bodyJO,
                                                  AppServerResJO errorResJO) {
                                mBlockDialog.dismiss();
                                ToastUtils.showFailure(mActivity, errorResJO);
                            }

                            @Override
                            public void onError(Throwable error) {
                                mBlockDialog.dismiss();
                                ToastUtils.showError(mActivity);
                            }

                            @Override
                            public boolean acceptResp() {
                                return !isDestroyedCompat();
                            }
                        });

    }

    /**
     * The cast requires the host activity to be a CarAppDetailActivity. The current mAppDetail is
     * passed as it is at click time.
     */
    @OnClick(R.id.application_open_btn)
    void openApp() {
        ((CarAppDetailActivity) mActivity).openApp(mCarId, mAppDetail);
    }
}

/*
 * Shows a help and feedback screen with three actions. The complaint entry fetches app init data
 * and opens a chat with the returned secretary account. The phone entry dials the single
 * configured service number or lets the user pick among several. The suggestion entry opens a
 * topic publisher prefilled with the app version, device model and Android release. onCreate sets
 * the layout, binds views and then runs init, which uses product config to choose which entries
 * are visible and creates the blocking dialog that feedbackClick needs.
 */
package cn.obnotra.iov.app.home;

import android.os.Build;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.config.EnvType;
import cn.obnotra.iov.app.config.ProductConfigs;
import cn.obnotra.iov.app.customized.CustomizedHelper;
import cn.obnotra.iov.app.customized.data.ServiceTelData;
import cn.obnotra.iov.app.service.AddSaPromptMessageService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.Tools;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.GetAppInitDataCallback;
import cn.obnotra.iov.app.webapi.task.GetAppInitDataTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class FeedbackActivity extends BaseActivity {

    @InjectView(R.id.function_suggestion_layout)
    LinearLayout mSuggestLayout;

    @InjectView(R.id.telephone_consulting_layout)
    LinearLayout mTelephoneLayout;

    @InjectView(R.id.bottom_phone)
    TextView mBottomPhoneTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        bindHeaderView();
        // Injection must follow setContentView so the ids resolve, and init must follow injection
        // because it reads the bound fields.
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        setLeftTitle();
        setPageInfoStatic();
        boolean isShowSuggestLayout = ProductConfigs.getInstance().funcEnabledDiscovery();
        // With discovery enabled, the suggestion entry replaces the telephone layout and phone
        // help moves to the bottom text; otherwise only the telephone layout shows.
        if(isShowSuggestLayout)    {
            ViewUtils.gone(mTelephoneLayout);
            ViewUtils.visible(mSuggestLayout, mBottomPhoneTv);
        }   else    {
            ViewUtils.gone(mSuggestLayout, mBottomPhoneTv);
            ViewUtils.visible(mTelephoneLayout);
        }
        // mBlockDialog is an inherited field, and it must be created here before any complaint tap
        // calls show() on it.
        mBlockDialog = new BlockDialog(mActivity);
    }

    @OnClick(R.id.complaint_layout)
    void feedbackClick() {
        // The dialog blocks the screen while the request runs, and each of the success, failure
        // and error callbacks below dismisses it.
        mBlockDialog.show();
        CommonDataWebService.getInstance().getAppInitData(true, new GetAppInitDataCallback() {

            @Override
            public void onSuccess(GetAppInitDataTask.QueryParams qp, Void data, GetAppInitDataTask.ResJO resJo) {
                super.onSuccess(qp, data, resJo);
                mBlockDialog.dismiss();
                // Navigation needs a secretary in the result: the help prompt is queued first, and
                // the chat opens only when the secretary's gid is non-empty.
                if (resJo.result != null && resJo.result.secretary != null) {
                    GetAppInitDataTask.ResJO.Secretary secretary = resJo.result.secretary;
                    AddSaPromptMessageService.actionDo(mActivity, AddSaPromptMessageService.MessageType.HELP);
                    if (MyTextUtils.isNotEmpty(secretary.gid)) {
                        ActivityNav.publicAccount().startPublicChatActivity(mActivity, secretary.id, secretary.gid
                                , secretary.name, null);
                    }
                }
            }

            @Override
            public void onFailure(GetAppInitDataTask.QueryParams qp, Void data, GetAppInitDataTask.ResJO resJo) {
                super.onFailure(qp, data, resJo);
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, resJo);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                // Returns false once the activity is destroyed, reporting that the response should
                // no longer be accepted.
                return !isDestroyedCompat();
            }
        });
    }

    @OnClick({R.id.telephone_consulting_layout, R.id.bottom_phone})
    void call() {
        StatisticsUtils.onEvent(mActivity, "user_service_tel");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1900001013");
        final ArrayList<ServiceTelData.Item> serviceTels = CustomizedHelper.getServiceTel();
        // A null list falls back to the number in the string resource, and a one-entry list dials
        // that entry directly. Any other size, including an empty list, goes to the multi-number
        // picker; for example, two configured numbers take the else branch.
        if(serviceTels == null || serviceTels.size() == 1) {
            String tel = getString(R.string.my_menu_telephone);
            if(serviceTels != null) {
                tel = serviceTels.get(0).tel;
            }
            Tools.dail(mActivity, tel, new Tools.OnCallBack() {
                @Override
                public void onSuccess() {
                    PeldenoStatsCommonAgent.onEvent(mActivity, "350306");
                }

                @Override
                public void onFailed() {

                }
            });
        } else {
            Tools.multiPhoneDail(mActivity, serviceTels, new Tools.OnCallBack() {
                @Override
                public void onSuccess() {
                    PeldenoStatsCommonAgent.onEvent(mActivity, "350306");
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    @OnClick(R.id.function_suggestion_layout)
    void startTofind() {
        // The topic text is a fixed feedback hashtag followed by the device info from getInfo; the
        // 5 and the page info are passed straight to the publisher.
        ActivityNav.discovery().startPublishTopic(mActivity, "#意见反馈#" + getInfo(), 5, getPageInfo());
    }

    private String getInfo() {
        // Parts are joined as version, model, release, and each helper supplies its own leading
        // full-width comma so a missing part leaves no gap. For example, version text "App 3.1
        // dev版本", model "Pixel" and release "13" yield "(App 3.1 dev版本，Pixel，Android13）".
        String info = getVersonName() + phoneVerson() + systemVerson();
        if (MyTextUtils.isEmpty(info)) {
            return "";
        }
        return "(" + info + "）";
    }

    private String systemVerson() {
        String systemVerson = Build.VERSION.RELEASE;
        if (MyTextUtils.isEmpty(systemVerson)) {
            return "";
        }
        return "，Android" + systemVerson;
    }

    private String phoneVerson() {
        String phoneVerson = Build.MODEL;
        if (MyTextUtils.isEmpty(phoneVerson)) {
            return "";
        }
        return "，" + phoneVerson;
    }

    private String getVersonName() {
        // The initial value survives only for an environment the switch doesn't list. Each listed
        // test or pre-release environment appends its own suffix, while RELEASE uses the release
        // version name with no suffix.
        String versonName = getAppHelper().getVersionName() + "unknown";
        switch(EnvType.getEnvType()) {
            case DEV:
                versonName = getAppHelper().getVersionName() + " dev";
                break;
            case TEST_D_IP:
                versonName = getAppHelper().getVersionName() + " test_d_ip";
                break;
            case TEST_D_DOMAIN:
                versonName = getAppHelper().getVersionName() + " test_d_domain";
                break;
            case PRE_RELEASE:
                versonName = getAppHelper().getVersionName() + " pre_release";
                break;
            case PRE_RELEASE_DOMAIN:
                versonName = getAppHelper().getVersionName() + " pre_release_domain";
                break;
            case RELEASE:
                versonName = getAppHelper().getReleaseVersionName();
                break;
        }
        // For example, DEV with version name 3.1 gives "App 3.1 dev版本".
        return "App " + versonName + "版本";
    }

}

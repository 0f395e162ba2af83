/*
 * Shows the profile of one public account, identified by the id in the launching intent. From here
 * the user can follow or unfollow it, open its chat, switch chat notifications, browse its photos
 * and open its message history. onCreate binds the views and reads the intent, then init sets up
 * the header and a retryable loading state and requests the detail. The response fills
 * mPublicInfo, which the chat and album handlers read later. Each server call goes through a
 * service singleton with a callback that reports failure by toast, and the follow, unfollow and
 * chat calls show mBlockDialog until the reply arrives.
 */
package cn.obnotra.iov.app.publics;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.NormalURLSpan;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AttentionPublicTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.obnotra.iov.app.webapi.task.GetPublicInfoTask;
import cn.obnotra.iov.app.webapi.task.ModifyPublicChatNotificationTask;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class PublicDetailActivity extends BaseActivity {
    @InjectView(R.id.attention_btn)
    Button mAttentionBtn;
    @InjectView(R.id.action_public_btn)
    Button mActionPublicBtn;
    @InjectView(R.id.data_layout)
    ScrollView mDataLayout;
    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;

    @InjectView(R.id.nick_name_text)
    TextView mNickNameText;
    @InjectView(R.id.public_type_image)
    ImageView mPublicTypeImage;
    @InjectView(R.id.account_text)
    TextView mAccountText;
    @InjectView(R.id.identify_type)
    TextView mIdentityType;
    @InjectView(R.id.desc_text)
    TextView mDescText;
    @InjectView(R.id.avatar_image)
    CircularImage mAvatarImage;

    @InjectView(R.id.image1)
    ImageView mImage1;
    @InjectView(R.id.image2)
    ImageView mImage2;
    @InjectView(R.id.image3)
    ImageView mImage3;
    @InjectView(R.id.photo_view)
    LinearLayout mToPhotoGridLayout;
    @InjectView(R.id.switch_box)
    CheckBox mNotifyCheckBox;
    @InjectView(R.id.notification_layout)
    LinearLayout mNotificationLayout;

    @InjectView(R.id.serveAuthor_check)
    ImageView mServerImage;
    @InjectView(R.id.serveAuthor_textView)
    TextView mServeAuthorTextView;
    @InjectView(R.id.server_layout)
    LinearLayout mServeAuthorLayout;

    /**
     * Holds the three preview image views in display order, so index i of the photo array maps to
     * image view i.
     */
    private ImageView[] photoImageArr;
    private CommonActionDialog chooseDialog;

    /**
     * Account id taken from the intent; it is sent with every request and with the stats page
     * info.
     */
    private String mMerchantId;
    private GetPublicInfoTask.ResJO.Result mPublicInfo;
    private ViewTipModule mViewTipModule;
    private String publicName;
    private String mStrUrl;
    /**
     * Starts empty, so attention sends isAuth 0 until JudgeIsShowServerAuthor receives an
     * organization.
     */
    private String mOrganization = "";
    /**
     * Copied from the detail response's isForce. When true, taps on the authorization toggle only
     * show a toast and the toggle keeps its state.
     */
    private boolean mIsForce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before bindHeaderView and ButterKnife.inject, because both
        // look up views in it. getIntentExtra runs before init because init uses publicName for
        // the title and mMerchantId for the request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_detail_act);

        bindHeaderView();
        ButterKnife.inject(this);

        getIntentExtra();
        init();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1130003", mMerchantId};
    }

    private void init() {
        setLeftTitle();
        setHeaderTitle(publicName);
        setPageInfoStatic();
        // mBlockDialog is not declared in this class, so it comes from BaseActivity. It is created
        // here, before any handler can show it.
        mBlockDialog = new BlockDialog(mActivity);
        // The tip module switches between the main layout and the data layout. Its getData
        // callback re-runs getPublicDetail, so a retry from the failure state sends the same
        // request again.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getPublicDetail();
            }
        });

        // Built after injection so that all three entries are live views.
        photoImageArr = new ImageView[]{mImage1, mImage2, mImage3};

        getPublicDetail();

        mServerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When authorization is forced the toggle is locked. Otherwise each tap flips the
                // Boolean tag and shows the matching drawable; for example, tag false shows the
                // checked drawable and stores true.
                if (mIsForce) {
                    ToastUtils.show(mActivity, "您需要授权才能继续操作");
                } else {
                    boolean tag = (Boolean) mServerImage.getTag();
                    mServerImage.setImageResource(tag ? R.drawable.btn_service_author_normal : R.drawable.btn_service_author_checked);
                    mServerImage.setTag(!tag);
                }
            }
        });
        // Gives the tag a Boolean before any tap or follow request can happen. The casts in this
        // listener and in attention unbox the tag, and a null tag would throw.
        mServerImage.setTag(false);
    }

    private void getIntentExtra() {
        Intent intent = getIntent();
        mMerchantId = IntentExtra.getPublicId(intent);
        // publicName is only the initial header title; a successful load replaces the field with
        // the server's name.
        publicName=IntentExtra.getPublicName(intent);
    }

    void getPublicDetail() {
        // On success the views are filled before the tip module switches to its success state.
        // Failures and errors pass different codes to the tip module and show different toasts.
        PublicWebService.getInstance().getPublicDetail(true, mMerchantId, new MyAppServerGetTaskCallback<GetPublicInfoTask.QueryParams, GetPublicInfoTask.ResJO>() {
            @Override
            public void onSuccess(GetPublicInfoTask.QueryParams queryParams, Void resJO,
                                  GetPublicInfoTask.ResJO resJO1) {
                mPublicInfo = resJO1.result;
                publicName=mPublicInfo.publicname;
                showSuccessView();
                GetPublicInfoTask.ResJO.Result attentionData = resJO1.result;
                // The authorization row is set up only for accounts the user does not follow yet.
                // showSuccessView runs first, so this step can re-enable the follow button after
                // that method has configured it.
                if ("0".equals(attentionData.attention)) {//"关注标识 0未关注 1已关注",
                    JudgeIsShowServerAuthor(attentionData);
                }
                // setChecked from code does not fire the click-bound setNotifyCheckBox, so loading
                // the detail never sends a notification change.
                mNotifyCheckBox.setChecked(attentionData.notification == 1);
                mViewTipModule.showSuccessState();
            }

            @Override
            public void onFailure(GetPublicInfoTask.QueryParams queryParams, Void resJO, GetPublicInfoTask.ResJO resJO1) {
                mViewTipModule.showFailState("1001");
                ToastUtils.showFailure(mActivity, resJO1);
            }

            @Override
            public void onError(Throwable throwable) {
                mViewTipModule.showFailState("1002");
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                // Returns false once the activity is destroyed, signalling that a late reply
                // should not touch the views.
                return !isDestroyedCompat();
            }
        });
    }

    void showSuccessView() {
        /*公众号头像*/
        ImageLoaderHelper.displayAvatar(mPublicInfo.logo, mAvatarImage);
        /*公众号名称*/
        mNickNameText.setText(mPublicInfo.publicname);
        /*公众号类型*/
        if (mPublicInfo.ptype == 1) {
            // ptype 1 selects the business badge and ptype 2 the personal badge. Any other value
            // leaves the badge and label as the layout defines them.
            mPublicTypeImage.setImageResource(R.drawable.public_identify_business);
            mIdentityType.setText("认证企业");
        } else if (mPublicInfo.ptype == 2) {
            mPublicTypeImage.setImageResource(R.drawable.public_identity_person);
            mIdentityType.setText("认证个人");
        }
        /*公众号号码*/
        mAccountText.setText("公众号：" + mPublicInfo.publicNo);
        /*公众号描述*/
        mDescText.setText(mPublicInfo.des);
        /*公众号图片*/
        int length = mPublicInfo.photo.length;
        // Only three preview slots exist, so the count is capped. With 5 photos, photo[0] to
        // photo[2] are shown; with 0 photos the whole row is hidden. Slots beyond the count keep
        // their layout visibility.
        if (length > 0) {
            if (length > 3) {
                length = 3;
            }
            for (int i = 0; i < length; i++) {
                ViewUtils.visible(photoImageArr[i]);
                ImageLoaderHelper.displayAvatar(mPublicInfo.photo[i], photoImageArr[i]);
            }
        } else {
            ViewUtils.gone(mToPhotoGridLayout);
        }
        /*判断关注与否*/
        if (mPublicInfo.force == PublicConstans.FORCE) {
            // A forced account hides the follow button and neither mode runs, so the chat button
            // and notification row keep their layout visibility. Otherwise attention "1" shows the
            // chat button, the more icon and the notification row, and "0" shows the follow button
            // and hides notifications.
            ViewUtils.gone(mAttentionBtn);
        } else {
            if ("1".equals(mPublicInfo.attention)) {
                showAttentionMode();
                setRightIcon(R.drawable.friend_home_more_btn);
                ViewUtils.visible(mNotificationLayout);
            } else if ("0".equals(mPublicInfo.attention)) {
                showUnAttentionMode();
                ViewUtils.gone(mNotificationLayout);
            }
        }
    }

    @OnClick(R.id.attention_btn)
    void attention() {
        PeldenoStatsCommonAgent.onADEvent(mActivity, "ad3013", mMerchantId);
        mBlockDialog.show();
        // isAuth is 1 only when the toggle's tag is true and an organization was received; an
        // unchecked toggle or an empty mOrganization sends 0.
        int isAuth = 0;
        if ((Boolean) mServerImage.getTag() && !TextUtils.isEmpty(mOrganization)) {
            isAuth = 1;
        }
        PublicWebService.getInstance().attentionPublic(true, mMerchantId, "8", "1", isAuth, new MyAppServerTaskCallback<AttentionPublicTask.QueryParams, AttentionPublicTask.BodyJO, AttentionPublicTask.ResJO>() {
            @Override
            public void onSuccess(AttentionPublicTask.QueryParams queryParams, AttentionPublicTask.BodyJO bodyJO, AttentionPublicTask.ResJO appServerResJO) {
                // After following, the screen switches to the followed state locally without
                // reloading the detail: the authorization row hides and the notification row and
                // more icon appear.
                ToastUtils.showSuccess(mActivity, getString(R.string.focus_success));
                setRightIcon(R.drawable.friend_home_more_btn);
                ViewUtils.gone(mServeAuthorLayout);
                ViewUtils.visible(mNotificationLayout);
                showAttentionMode();
                // Each callback path dismisses mBlockDialog, so no outcome leaves the screen
                // blocked.
                mBlockDialog.dismiss();
            }

            @Override
            public void onFailure(AttentionPublicTask.QueryParams queryParams, AttentionPublicTask.BodyJO bodyJO, AttentionPublicTask.ResJO appServerResJO) {
                ToastUtils.showFailure(mActivity, getString(R.string.focus_failure));
                mBlockDialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showError(mActivity);
                mBlockDialog.dismiss();
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    @OnClick(R.id.action_public_btn)
    void startPublicChat() {
        // The chat opens only when the server returns a non-empty group id; otherwise the dialog
        // just closes with no message. The chat title is read from mPublicInfo, so this relies on
        // the detail having loaded.
        mBlockDialog.show();
        GroupWebService.getInstance().getGroup(true, mMerchantId, "8", new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {
            @Override
            public void onSuccess(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO resJO) {
                if (resJO.result != null && MyTextUtils.isNotEmpty(resJO.result.gid)) {
                    ActivityNav.publicAccount().startPublicChatActivity(mActivity, mMerchantId, resJO.result.gid, mPublicInfo.publicname, null);
                }
                mBlockDialog.dismiss();
            }

            @Override
            public void onFailure(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO resJO) {
                ToastUtils.showFailure(mActivity, resJO);
                mBlockDialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showError(mActivity);
                mBlockDialog.dismiss();
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    private void unfollow() {
        mBlockDialog.show();
        // Uses the attentionPublic overload without isAuth and passes "0" where attention passes
        // "1".
        PublicWebService.getInstance().attentionPublic(true, mMerchantId, "8", "0", new MyAppServerTaskCallback<AttentionPublicTask.QueryParams, AttentionPublicTask.BodyJO, AttentionPublicTask.ResJO>() {
            @Override
            public void onSuccess(AttentionPublicTask.QueryParams queryParams, AttentionPublicTask.BodyJO bodyJO, AttentionPublicTask.ResJO appServerResJO) {
                ToastUtils.showSuccess(mActivity, getString(R.string.cancel_focus_success));
                // Local public data is notified only when the reply carries a result with its
                // group id. Navigation to home happens in either case and leaves this screen.
                if (appServerResJO.result != null) {
                	getAppHelper().getPublicData().onPublicUnfollow(getUserId_2(), mMerchantId, appServerResJO.result.gid);
                }
                ActivityNav.home().startHomeActivity(mActivity, null);
                mBlockDialog.dismiss();
            }

            @Override
            public void onFailure(AttentionPublicTask.QueryParams queryParams, AttentionPublicTask.BodyJO bodyJO, AttentionPublicTask.ResJO appServerResJO) {
                ToastUtils.showFailure(mActivity, getString(R.string.cancel_focus_failure));
                mBlockDialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showError(mActivity);
                mBlockDialog.dismiss();
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * The two modes are mutually exclusive: each shows exactly one of the follow and chat buttons
     * and hides the other.
     */
    void showAttentionMode() {
        ViewUtils.gone(mAttentionBtn);
        ViewUtils.visible(mActionPublicBtn);
    }

    void showUnAttentionMode() {
        ViewUtils.gone(mActionPublicBtn);
         ViewUtils.visible(mAttentionBtn);
    }

    @OnClick(R.id.header_right_icon)
    void rightBtn() {
        // The dialog is built once and reused. It has a single cancel-follow entry, so the click
        // handler ignores the position, and any item tap dismisses the dialog and unfollows.
        if (chooseDialog == null) {
            chooseDialog = new CommonActionDialog(mActivity);
            List<ActionDialogAdapter.FontColor> arrayList = new ArrayList<ActionDialogAdapter.FontColor>();
            arrayList.add(new ActionDialogAdapter.FontColor(getString(
                    R.string.cancel_focus), R.color.action_dialog_btn_tx));
            chooseDialog.addDialogContent(arrayList);
            chooseDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int itemViewPosition) {
                    chooseDialog.dismiss();
                    unfollow();
                }
            });
        }

        chooseDialog.show();
    }

    @OnClick(R.id.to_webview_layout)
    void GoHistoryMessage() {
        // The history URL is derived from the account id and kept in mStrUrl before the common web
        // view is opened with it.
        mStrUrl = WebViewUrl.getHistoryMsg(mMerchantId);
        CommonWebViewActivity.CommonWebviewHeaderController buildController = new CommonWebViewActivity.CommonWebviewHeaderController();
        buildController.isNeedCloseBtn = false;
        ActivityNav.common().startCommonWebView(mActivity, mStrUrl, null);
    }


    /*点击照片进入相册*/
    @OnClick(R.id.photo_view)
    void GoAlbum() {
        // Passes the full photo array, not just the three previews, together with this page's
        // info. It requires mPublicInfo from a successful load.
        ActivityNav.publicAccount().startPhotoGridActivity(mActivity, mPublicInfo.photo, ((BaseActivity) mActivity).getPageInfo());
    }

    /*判断是否显示服务协议*/
    private void JudgeIsShowServerAuthor(GetPublicInfoTask.ResJO.Result attentionData) {
        // With an organization, the row shows pre-checked and the follow button enabled. Without
        // one, the row is hidden and the button enabled. mOrganization is never cleared once set.
        boolean isDefault = attentionData.isDefault == 1;
        boolean isForce = attentionData.isForce == 1;
        String organization = attentionData.organization;
        String organizationUrl = attentionData.authUrl;
        // Overwritten on every call, so after a reload the toggle follows the latest response.
        mIsForce = isForce;
        if (!TextUtils.isEmpty(organization)) {
            mOrganization = organization;
            ViewUtils.visible(mServeAuthorLayout);
            mServerImage.setImageResource(R.drawable.btn_service_author_checked);
            // The tag is set to true together with the checked drawable so the two stay in step,
            // which the toggle listener relies on when it flips them.
            mServerImage.setTag(true);
            mAttentionBtn.setEnabled(true);
            setAuthText(organization, organizationUrl);
        } else {
            ViewUtils.gone(mServeAuthorLayout);
            mAttentionBtn.setEnabled(true);
        }
    }

    private void setAuthText(String organization, String organizationUrl) {
        // The name sits between the three-character prefix "接受 " and a suffix with no ASCII
        // spaces, so the spans can be placed by index. For organization "ABC" the text is "接受 ABC
        // 为我服务，已阅服务协议", and the range from index 3 up to lastIndexOf(" ") = 6 covers exactly
        // "ABC". The same holds for names that contain spaces.
        String authText = "接受 " + organization + " 为我服务，已阅服务协议";
        SpannableString spanString = new SpannableString(authText);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.rgb(0xff, 0xae, 0x00));
        spanString.setSpan(span, 3, spanString.toString().lastIndexOf(" "), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置指定位置文字的颜色
        // The last four characters, the words for service agreement, become a link to
        // organizationUrl and are drawn grey and underlined.
        spanString.setSpan(new NormalURLSpan(organizationUrl), spanString.toString().length() - 4, spanString.toString().length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(Color.rgb(153, 153, 153)), spanString.toString().length() - 4, spanString.toString().length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spanString.setSpan(underlineSpan, spanString.toString().length() - 4, spanString.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mServeAuthorTextView.setText(spanString);
        // LinkMovementMethod is what makes the URL span respond to taps inside the TextView.
        mServeAuthorTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @OnClick(R.id.switch_box)
    void setNotifyCheckBox() {
        // The CheckBox has already flipped when this click handler runs, so isChecked is the
        // requested state; for example, a tap from unchecked to checked sends 1.
        int notification = mNotifyCheckBox.isChecked() ? 1 : 0;
        PublicWebService.getInstance().modifyPublicChatNotification(true, mMerchantId, notification, new MyAppServerTaskCallback<ModifyPublicChatNotificationTask.QueryParams, ModifyPublicChatNotificationTask.BodyJO, AppServerResJO>() {
            // Nothing to do on success, because the box already shows the new state.
            @Override
            public void onSuccess(ModifyPublicChatNotificationTask.QueryParams queryParams, ModifyPublicChatNotificationTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
            }

            @Override
            public void onFailure(ModifyPublicChatNotificationTask.QueryParams queryParams, ModifyPublicChatNotificationTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                // On failure or error the box is toggled back, restoring the state it had before
                // the tap.
                mNotifyCheckBox.toggle();
                ToastUtils.showFailure(mActivity, appServerResJO);
            }

            @Override
            public void onError(Throwable throwable) {
                mNotifyCheckBox.toggle();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }
}

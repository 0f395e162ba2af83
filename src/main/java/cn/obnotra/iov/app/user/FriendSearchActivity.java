/*
 * Runs the add-friend screen: a keyword search box plus rows for the user's own QR code, QR
 * scanning, groups, adding a car, public accounts and phone contacts. Each click handler logs
 * statistics events and then navigates through ActivityNav or ActivityNavDiscovery. onCreate sets
 * the layout, injects the views, caches the current user's info and reads an intent flag.
 * setMobileDot then decides whether the contacts row shows a dot, and it runs again in onResume so
 * a tap on that row, recorded in preferences, hides the dot on return. onStart requests the friend
 * list every time the screen becomes visible.
 */
package cn.obnotra.iov.app.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetFriendsListTaskCallback;
import cn.obnotra.iov.app.widget.SmallDotView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

public class FriendSearchActivity extends BaseActivity {

    @InjectView(R.id.friend_search_input_edit)
    EditText mEditInput;
    @InjectView(R.id.QR_peldeno_no)
    TextView myQRPeldenoNoTv;
    @InjectView(R.id.mobile_contact_hint)
    TextView mobileContactHintTv;
    @InjectView(R.id.friend_dot)
    SmallDotView mDot;
    @InjectView(R.id.common_right_arrow)
    View mRightArrow;

    /**
     * Read once in onCreate; qr() takes the QR code, nickname, avatar path and sex from it.
     */
    private UserInfo mUserInfo;
    /**
     * Set from the intent in onCreate; when false the contacts dot stays hidden whatever the
     * preference says.
     */
    private boolean isShownDot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_search_activity);
        bindHeaderView();
        // Injection must come after setContentView and before initView and setMobileDot, which use
        // the injected fields.
        ButterKnife.inject(mActivity);
        mUserInfo = getAppHelper().getUserInfoData().getMyInfo(getUserId_2());
        initView();

        this.isShownDot = IntentExtra.getAddFriendFromType(getIntent());
        setMobileDot();
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.add_friend));
        setPageInfoStatic();

        mEditInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Logs only when the box gains focus, so moving focus away records nothing.
                if (hasFocus) {
                    PeldenoStatsCommonAgent.onEvent(mActivity, "290301");
                }
            }
        });
    }

    /**
     * The dot and the right arrow are shown as alternatives. The dot and hint appear only when the
     * intent flag is set and the contacts row has not been clicked; otherwise the hint is cleared
     * and the arrow shows. Example: with the flag true and the preference unset, the dot shows and
     * the arrow is hidden; after onContactAddBtn sets the preference, the next onResume shows the
     * arrow and hides the dot.
     */
    private void setMobileDot() {
        if (isShownDot && !SharedPreferencesUtils.isClickedAddFriend(mActivity)) {
            mobileContactHintTv.setHint(getResources().getString(R.string.contacts_friend_hint));
            ViewUtils.visible(mDot);
            ViewUtils.gone(mRightArrow);
        } else {
            mobileContactHintTv.setHint("");
            ViewUtils.gone(mDot);
            ViewUtils.visible(mRightArrow);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        UserWebService.getInstance().getFriendsList(true, new GetFriendsListTaskCallback());
    }

    @OnClick(R.id.friend_search_btn)
    void onSearchBtn() {
        StatisticsUtils.onEvent(mActivity, "friend_input");
        // Trimming means input of only spaces counts as empty and shows the prompt toast instead
        // of starting a search.
        String searchStr = mEditInput.getText().toString().trim();
        if (MyTextUtils.isEmpty(searchStr)) {
            ToastUtils.show(mActivity, getString(R.string.input_search_content));
        } else {
            ActivityNav.user().startFriendSearch(mActivity, searchStr, mPageInfo);
        }

    }

    @OnClick(R.id.my_qr_layout)
    void qr() {
        // With no QR code the tap does nothing, not even the statistics event.
        if (MyTextUtils.isNotEmpty(mUserInfo.getQrcode())) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "290302");
            ActivityNav.qrcode().startUserQRCodePage(mActivity, mPageInfo, mUserInfo.getQrcode(),
                    mUserInfo.getNickname(), mUserInfo.getAvatarPath(), mUserInfo.getSex());
        }
    }


    @OnClick(R.id.scan_layout)
    void scan() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "290303");
        ActivityNav.qrcode().startScanQRCodePage(mActivity, mPageInfo);
    }


    @OnClick(R.id.group_layout)
    void group() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "290304");
        ActivityNavDiscovery.getInstance().startDiscoveryResultActivity(mActivity, "",
                "more_group_result", getPageInfo());
    }

    @OnClick(R.id.add_car_layout)
    void addCar() {
        StatisticsUtils.onEvent(mActivity, "friend_add_car");
        PeldenoStatsCommonAgent.onEvent(mActivity, "2102");
        PeldenoStatsCommonAgent.onEvent(mActivity, "290306");
        ActivityNav.car().startAddCar(mActivity, getPageInfo());
    }


    @OnClick(R.id.public_account_layout)
    void onGetPublicAccount() {
        StatisticsUtils.onEvent(mActivity, "friend_public");
        PeldenoStatsCommonAgent.onEvent(mActivity, "2103");
        PeldenoStatsCommonAgent.onEvent(mActivity, "290305");
        ActivityNav.publicAccount().startPublicAccountSearchList(mActivity, null, getPageInfo());
    }


    @OnClick(R.id.mobile_contact_layout)
    void onContactAddBtn() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "290203");
        // Recorded before the permission check, so the dot is cleared on the next resume even if
        // the dialog ends without consent.
        SharedPreferencesUtils.setClickedAddFriend(mActivity);

        boolean isAuthority = SharedPreferencesUtils.isAuthoritySyncContact(mActivity);
        // The dialog appears only until consent is stored; later taps open the contacts screen
        // directly.
        if (!isAuthority) {
            DialogUtils.showAlertDialogChoose(mActivity,
                    getString(R.string.start_phone_list_match),
                    String.format(getString(R.string.check_who_use_peldeno), getString(R.string.app_name_inside)),
                    "否", "是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Only the negative button stores the consent and opens contacts; the other
                    // choice just closes the dialog, so the question comes back on the next tap.
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        SharedPreferencesUtils.setAuthoritySyncContact(mActivity);
                        ActivityNav.user().startMobileContact(mActivity, true, getPageInfo());
                    }
                }
            });
        } else {
            ActivityNav.user().startMobileContact(mActivity, true, getPageInfo());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluates the dot each time the screen returns to the foreground, picking up the
        // preference written by onContactAddBtn.
        setMobileDot();
    }
}

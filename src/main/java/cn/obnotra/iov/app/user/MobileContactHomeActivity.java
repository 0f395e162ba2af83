/*
 * Shows one phone contact passed in through the launching Intent and lets the user text them an
 * invitation. onCreate sets the layout, binds the header and views, reads the contact from the
 * Intent, then fills the header, avatar, name and phone. The send button later builds an SMS from
 * the current user's nickname and the contact's number.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.MobileContact;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class MobileContactHomeActivity extends BaseActivity {

    @InjectView(R.id.mobile_contact_avatar)
    ImageView mContactAvatar;
    @InjectView(R.id.mobile_contact_nickName_tv)
    TextView mContactNickName;
    @InjectView(R.id.mobile_contact_phone_tv)
    TextView mContactPhone;
    private MobileContact mMobileContact;
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_contact_home_activity);

        bindHeaderView();
        // Injection comes after setContentView because the views it looks up must already be
        // inflated.
        ButterKnife.inject(this);

        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mMobileContact = IntentExtra.getMobileContact(intent);
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.phone_friend));
        setPageInfoStatic();
        // userInfo is kept so onSendBtn can put the user's nickname into the message.
        userInfo = getAppHelper().getUserInfoData().getMyInfo(getUserId_2());
        ImageLoaderHelper.displayAvatar(mMobileContact.getAvatarPath(), mContactAvatar);
        mContactNickName.setText(mMobileContact.getContactName());
        mContactPhone.setText(mMobileContact.getContactPhone());

    }

    @OnClick(R.id.mobile_contact_send_btn)
    void onSendBtn() {

        // The string resource is a format pattern whose placeholder takes the nickname.
        String mShareContent = String.format(getString(R.string.sms_share_content), userInfo.getNickname());

        // The smsto: scheme with ACTION_SENDTO hands the number to an SMS app, and the sms_body
        // extra prefills the message text.
        Uri smsToUri = Uri.parse("smsto:" + mMobileContact.getContactPhone());
        Intent intentSMS = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
        intentSMS.putExtra("sms_body", mShareContent);
        startActivity(intentSMS);
    }
}

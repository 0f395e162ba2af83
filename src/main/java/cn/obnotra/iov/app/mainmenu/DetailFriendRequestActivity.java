/*
 * Shows one incoming friend application or phone-contact recommendation, read from the launching
 * intent as a Message, and lets the user accept or ignore it. initView titles the page by msgType
 * and calls loadFriendsInfo to fetch the sender's profile. On success the response is kept in
 * result, and updateData fills the avatar, sex icon, nickname, detail line, extra text and action
 * area. The right button leads to agreeFriendRequest or addFriendRequest, both of which end in
 * setFriendValidationMessageAgreed or onErrorView. The left button marks the message refused.
 * mMessage and result are the state these methods share.
 */
package cn.obnotra.iov.app.mainmenu;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.UserInfoUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetFriendInfoTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddFriendTask;
import cn.obnotra.iov.app.webapi.task.GetFriendInfoTask;
import cn.obnotra.iov.app.webapi.task.SetFriendRequestVerityTask;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

/**
 * 好友请求：好友申请(98)/手机推荐
 */

public class DetailFriendRequestActivity extends BaseActivity {

    @InjectView(R.id.main_layout)
    ViewGroup mMainLayout;
    @InjectView(R.id.data_layout)
    LinearLayout mDataLayout;

    @InjectView(R.id.friend_avatar)
    ImageView mAvatar;
    @InjectView(R.id.friend_nickname)
    TextView mNickName;
    @InjectView(R.id.friend_detail)
    TextView mDetail;

    @InjectView(R.id.request_extra)
    TextView mExtra;
    @InjectView(R.id.button_layout)
    LinearLayout mBtnLayout;
    @InjectView(R.id.btn_left)
    Button mBtnLeft;
    @InjectView(R.id.btn_right)
    Button mBtnRight;
    @InjectView(R.id.deal_result)
    TextView mResult;

    @InjectView(R.id.sex_img)
    ImageView mSexImg;

    /**
     * The message this page shows, read once in onCreate. Its msgType, msgBody,
     * addFriendsMsgStatus, senderId and msgId drive the whole screen.
     */
    private Message mMessage;
    /**
     * Last successful profile response for the sender. It stays null until loadFriendsInfo
     * succeeds and is read by updateData, getUserInfoString and the add branch of rightBtnClick.
     */
    private GetFriendInfoTask.ResJO result;
    /**
     * Reports success or failure for the data area through showSuccessState and showFailState. Its
     * getData callback runs loadFriendsInfo again.
     */
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_friend_request);
        bindHeaderView();
        // Views must be injected after setContentView and before initView, because initView,
        // updateData and the callbacks all use the bound fields.
        ButterKnife.inject(this);
        mMessage = IntentExtra.getChatMessage(getIntent());
        initView();
    }

    private void initView() {
        setLeftTitle();
        setPageInfoStatic();
        // msgType "98" is the application case. Any other value, including null, gets the
        // recommendation title.
        if ("98".equals(mMessage.msgType)) {
            setHeaderTitle(getString(R.string.friend_application));
        } else {
            setHeaderTitle(getString(R.string.recommend_friends));
        }

        // Shown while an agree or add request runs, and dismissed in
        // setFriendValidationMessageAgreed or onErrorView.
        mBlockDialog = new BlockDialog(mActivity);

        loadFriendsInfo();

        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                loadFriendsInfo();
            }
        });
    }

    /**
     * Fetches the sender's profile by senderId. On success the response is stored in result before
     * updateData reads it. The two failure paths show different codes: "1001" for a
     * server-reported failure and "1002" for a thrown error.
     */
    private void loadFriendsInfo() {
        UserWebService.getInstance().getFriendInfo(true,
                mMessage.senderId,
                new GetFriendInfoTaskCallback() {
                    @Override
                    public void onSuccess(GetFriendInfoTask.QueryParams queryParams,
                            Void bodyParams, GetFriendInfoTask.ResJO result) {
                        super.onSuccess(queryParams, bodyParams, result);
                        mViewTipModule.showSuccessState();

                        DetailFriendRequestActivity.this.result = result;
                        updateData();
                    }

                    @Override
                    public void onFailure(GetFriendInfoTask.QueryParams queryParams, Void bodyParams,
                            GetFriendInfoTask.ResJO result) {
                        super.onFailure(queryParams, bodyParams, result);
                        mViewTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        mViewTipModule.showFailState("1002");
                    }

                    // Returns false once the activity is destroyed, so the task can tell whether
                    // the response should still be delivered.
                    @Override
                    public boolean acceptResp() {
                        return isDestroyedCompat() == false;
                    }
                });
    }

    private void updateData() {
        // The default avatar is set first, then path is handed to the loader to display over it.
        mAvatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
        ImageLoaderHelper.displayAvatar(result.result.path, mAvatar);
        // Only sex 1 and 2 set an icon. Any other value leaves mSexImg as the layout defines it.
        switch (result.result.sex) {
            case 1:
                mSexImg.setImageResource(R.drawable.icon_sex_man_28);
                break;
            case 2:
                mSexImg.setImageResource(R.drawable.icon_sex_woman_28);
                break;
        }
        mNickName.setText(result.result.nickname);
        mDetail.setText(getUserInfoString());

        // Both branches build a label followed by the parsed body text, or a placeholder when
        // msgBody is empty. A colour span then covers only the label.
        if ("98".equals(mMessage.msgType)) {
            //来源：好友申请
            SpannableString extra = new SpannableString(new StringBuilder()
                    .append("附加信息：")
                    .append(TextUtils.isEmpty(mMessage.msgBody) ? "无" : MessageBody.parseTextMsgBody(mMessage.msgBody).txt)
                    .toString());
            // The span runs from 0 to 5, exclusive at both ends, which covers exactly the five
            // label characters. For example, a body of "hi" makes a 7-character string, and only
            // its first five characters get the list content colour.
            extra.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_list_content_color)),
                    0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mExtra.setText(extra);
        } else {
            //来源：手机推荐联系人
            SpannableString msp = new SpannableString(new StringBuilder()
                    .append("手机联系人：")
                    .append(TextUtils.isEmpty(mMessage.msgBody) ? "无" : MessageBody.parseTextMsgBody(mMessage.msgBody).txt)
                    .toString());
            // This label is six characters long, so the span ends at 6. Changing either label's
            // text means updating its span end to match.
            msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_list_content_color)),
                    0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mExtra.setText(msp);
        }
        // Status "1" shows the two buttons, "10" shows the agreed or added result and "20" shows
        // the ignored result. Any other value leaves both visibilities as the layout set them.
        String state = mMessage.addFriendsMsgStatus;
        if ("1".equals(state)) {
            mBtnLayout.setVisibility(View.VISIBLE);
            mResult.setVisibility(View.GONE);
            if ("98".equals(mMessage.msgType)) {
                // The left button is always ignore. The right label is agree for an application
                // and add for a recommendation, matching the branch rightBtnClick takes.
                mBtnLeft.setText("忽略");
                mBtnRight.setText("同意");
            } else {
                mBtnLeft.setText("忽略");
                mBtnRight.setText("添加");
            }
        } else if ("10".equals(state)) {
            mBtnLayout.setVisibility(View.GONE);
            mResult.setVisibility(View.VISIBLE);
            if ("98".equals(mMessage.msgType)) {
                mResult.setText("已同意申请");
            } else {
                mResult.setText("已添加好友");
            }
        } else if ("20".equals(state)){
            mBtnLayout.setVisibility(View.GONE);
            mResult.setVisibility(View.VISIBLE);
            if ("98".equals(mMessage.msgType)) {
                mResult.setText("已忽略申请");
            } else {
                mResult.setText("已忽略好友");
            }

        }
    }

    /**
     * With a birthday, the line starts with the age in years and then the constellation, each
     * followed by an ideographic space (U+3000). The province name, looked up through the city
     * data, comes next. With neither field the result is an empty string.
     */
    private String getUserInfoString() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(result.result.birthday)) {
            sb.append(MyDateUtils.getCurrentAgeByBirthday(result.result.birthday)
                    + "岁\u3000");
            sb.append(UserInfoUtils.getConstellation(result.result.birthday) + "\u3000");
        }
        if (!TextUtils.isEmpty(result.result.province)) {
            sb.append(AppHelper.getInstance().getCityData().getProvinceName(result.result.province));
        }
        return sb.toString();
    }

    @OnClick(R.id.btn_left)
    void leftBtnClick() {
        setFriendValidationMessageRefused();
    }

    @OnClick(R.id.btn_right)
    void rightBtnClick() {
        // Uses the same msgType test as updateData, so the action always matches the button label
        // the user saw.
        if ("98".equals(mMessage.msgType)) {
            agreeFriendRequest(mMessage);
        } else {
            addFriendRequest(mMessage, result.result.uid, result.result.validate);
        }
    }

    @OnClick(R.id.user_info_layout)
    void userInfoClick() {
        ActivityNav.user()
                .startFriendHomeFromNewFriend(mActivity, mMessage.senderId,
                        mMessage.senderNickname, mMessage.msgId, mPageInfo);
    }

    /**
     * Sends the verification for the sender. Success marks the message agreed, which also
     * dismisses the dialog, while a failure or an error closes the dialog and shows an error
     * toast.
     */
    private void agreeFriendRequest(final Message message) {
        mBlockDialog.show();

        UserWebService.getInstance().setFriendRequestVerity(true, message.senderId,
                new MyAppServerTaskCallback<SetFriendRequestVerityTask.QueryParams,
                        SetFriendRequestVerityTask.BodyJO,
                        AppServerResJO>() {
                    @Override
                    public void onSuccess(SetFriendRequestVerityTask.QueryParams queryParams,
                            SetFriendRequestVerityTask.BodyJO bodyParams, AppServerResJO appServerResJO) {
                        setFriendValidationMessageAgreed(message);
                    }

                    @Override
                    public void onFailure(SetFriendRequestVerityTask.QueryParams queryParams,
                            SetFriendRequestVerityTask.BodyJO bodyParams, AppServerResJO appServerResJO) {
                        onErrorView();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        onErrorView();
                    }

                    @Override
                    public boolean acceptResp() {
                        return isDestroyedCompat() == false;
                    }
                });
    }

    /**
     * 添加好友
     */
    private void addFriendRequest(final Message message, String friendId, int mFriendValidate) {
        // With validate equal to 1, the request goes to the validation screen and the method
        // returns before the dialog is shown, so nothing needs dismissing.
        if (mFriendValidate == 1) {
            //对方需要验证
            ActivityNav.user()
                    .startFriendValidation(mActivity, friendId, ((BaseActivity) mActivity).getPageInfo());
            return;
        }
        // Shown before the add call and dismissed by whichever callback runs. The call passes null
        // as its third argument and carries only friendId.
        mBlockDialog.show();
        //发请求
        UserWebService.getInstance().addFriend(true, friendId, null,
                new MyAppServerTaskCallback<AddFriendTask.QueryParams,
                        AddFriendTask.BodyJO,
                        AppServerResJO>() {
                    @Override
                    public void onSuccess(AddFriendTask.QueryParams queryParams,
                            AddFriendTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                        setFriendValidationMessageAgreed(message);
                    }

                    @Override
                    public void onFailure(AddFriendTask.QueryParams queryParams,
                            AddFriendTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                        onErrorView();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        onErrorView();
                    }

                    @Override
                    public boolean acceptResp() {
                        return isDestroyedCompat() == false;
                    }
                });

    }

    /**
     * 拒绝好友请求
     */
    private void setFriendValidationMessageRefused() {
        // Only the view and the local message store change here. Unlike the agree path, no server
        // request is made and no dialog is involved.
        mBtnLayout.setVisibility(View.GONE);
        mResult.setVisibility(View.VISIBLE);
        if ("98".equals(mMessage.msgType)) {
            mResult.setText("已忽略申请");
        } else {
            mResult.setText("已忽略好友");
        }
        // The refusal is recorded against the current user id and this message's msgId.
        AppHelper.getInstance().addFriendsMsgData()
                .setMessageRefused(AppHelper.getInstance().getUserId(),
                        mMessage.msgId);
    }

    /**
     * 接受好友请求
     */
    private void setFriendValidationMessageAgreed(Message message) {
        // The dialog is dismissed first because both the agree and add success paths end here. The
        // label uses mMessage but the stored id comes from the message argument; both callers pass
        // mMessage, so the two match.
        mBlockDialog.dismiss();
        mBtnLayout.setVisibility(View.GONE);
        mResult.setVisibility(View.VISIBLE);
        if ("98".equals(mMessage.msgType)) {
            mResult.setText("已同意申请");
        } else {
            mResult.setText("已添加好友");
        }
        AppHelper.getInstance().addFriendsMsgData()
                .setMessageAgreed(AppHelper.getInstance().getUserId(),
                        message.msgId);
    }

    /**
     * Shared failure path for both network actions. The dialog is closed but the buttons stay
     * visible, so the user can try again.
     */
    private void onErrorView() {
        mBlockDialog.dismiss();
        ToastUtils.showError(mActivity);
    }
}

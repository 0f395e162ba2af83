/*
 * Fills the page in two passes. initView shows any cached profile at once, then loadInfo sends a
 * request and, on success, reads the profile again from the user data store and shows it. For
 * another user, showInfo also replaces the friend flag, validation setting and remark with the
 * profile's values. updateButtons derives which of the remark, chat and add-friend views are
 * visible from mIsMine and mIsFriend. Results from the edit and remark pages come back through
 * onActivityResult.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.bean.UserImage;
import cn.obnotra.iov.app.webapi.callback.GetFriendInfoTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyInfoTaskCallback_V32;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddFriendTask;
import cn.obnotra.iov.app.webapi.task.GetFriendInfoTask;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.obnotra.iov.app.webapi.task.GetMyInfoTask_V32;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Home page of one user (the intent's user id): avatar, nickname, info, photo wall and the way to
 * the latest news. On the user's own page the header edits the profile; on another user's page a
 * friend gets a remark and a chat, anyone else an add-friend button. Opened for a result, it
 * answers RESULT_OK with whether the user is a friend now.
 */
public class UserHomeActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult uses to tell a profile edit from a remark change.
     */
    private static final int REQUEST_EDIT_INFO = 2101;
    private static final int REQUEST_REMARK = 2102;

    private String mUserId;
    private boolean mIsMine;
    /**
     * Starts from the intent. It is replaced by the profile's value in showInfo and set to true
     * after a direct add. finish reports this value.
     */
    private boolean mIsFriend;
    private boolean mIsForResult;
    /**
     * Compared with VALUE_FRIEND_VALIDATE_YES in addFriend. It stays 0 until a profile of another
     * user is shown.
     */
    private int mFriendValidate;
    private String mRemark;

    private ImageView mAvatar;
    private TextView mNicknameTv;
    private TextView mInfoTv;
    private TextView mPeldenoNoTv;
    private TextView mRemarkTv;
    private TextView mMoodTv;
    private TextView mInterestTv;
    private UserImagesFragment mUserImagesFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_home_activity);
        bindHeaderView();
        Intent intent = getIntent();
        mUserId = IntentExtra.getUserId(intent);
        // The signed-in id is the receiver, so an absent intent id simply reads as another user.
        mIsMine = getUserId_2().equals(mUserId);
        mIsFriend = IntentExtra.getIsFriend(intent);
        mIsForResult = IntentExtra.getIsForResult(intent);
        // The intent's nickname shows before any profile loads, and a later showInfo overwrites
        // it.
        initView(IntentExtra.getNickname(intent), IntentExtra.getGroupRemark(intent));
        loadInfo();
    }

    private void initView(String nickname, String groupRemark) {
        setLeftTitle();
        setHeaderTitle(getString(R.string.user_home_title));
        setPageInfoStatic();
        mAvatar = (ImageView) findViewById(R.id.user_home_avatar);
        mNicknameTv = (TextView) findViewById(R.id.user_home_nickname_tv);
        mInfoTv = (TextView) findViewById(R.id.user_home_info_tv);
        mPeldenoNoTv = (TextView) findViewById(R.id.user_home_peldenoNo_tv);
        mRemarkTv = (TextView) findViewById(R.id.user_home_remark_tv);
        mMoodTv = (TextView) findViewById(R.id.user_home_mood_tv);
        mInterestTv = (TextView) findViewById(R.id.user_home_interest_tv);
        mNicknameTv.setText(nickname);
        // The group-remark row appears only when the intent brought a non-empty remark. Nothing
        // else in this class changes it.
        if (MyTextUtils.isNotEmpty(groupRemark)) {
            ((TextView) findViewById(R.id.user_home_group_remark_tv)).setText(groupRemark);
            ViewUtils.visible(findViewById(R.id.user_home_group_remark));
        }
        mUserImagesFragment = (UserImagesFragment) getFragmentManager().findFragmentById(R.id.user_images_fragment);
        mUserImagesFragment.initFragment(false, null);

        // One listener serves all five clickable views and dispatches on the view id. The header
        // title gets text only on the owner's page, and updateButtons hides whichever of the other
        // views do not apply.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.header_right_title:
                        // Started for a result with REQUEST_EDIT_INFO, so a saved edit makes the
                        // page load the profile again.
                        ActivityNav.user().startEditUserInfo(mActivity, REQUEST_EDIT_INFO, mPageInfo);
                        break;
                    case R.id.user_home_latest_news:
                        ActivityNav.user().startLatestNews(mActivity, mUserId, mPageInfo);
                        break;
                    case R.id.user_home_remark:
                        // Passes the current remark, and the new one comes back under
                        // REQUEST_REMARK.
                        ActivityNav.user().startUpdateFriendRemark(mActivity, mUserId, mRemark, REQUEST_REMARK, mPageInfo);
                        break;
                    case R.id.user_home_chat_btn:
                        startChat();
                        break;
                    case R.id.user_home_add_btn:
                        addFriend();
                        break;
                }
            }
        };
        for (int id : new int[]{R.id.header_right_title, R.id.user_home_latest_news, R.id.user_home_remark,
                R.id.user_home_chat_btn, R.id.user_home_add_btn}) {
            findViewById(id).setOnClickListener(listener);
        }
        if (mIsMine) {
            setRightTitle(getString(R.string.user_home_edit));
        }
        // The cached pair entry is shown before the reply arrives. With none, only the intent's
        // nickname is shown.
        UserInfo cached = getAppHelper().getUserInfoData().getUserInfo(getUserId_2(), mUserId);
        if (cached != null) {
            showInfo(cached);
        }
        // Runs even without a cache entry, using the friend flag from the intent.
        updateButtons();
    }

    private void loadInfo() {
        // The own page uses the my-info request and reads getMyInfo. Another user's page uses the
        // friend-info request and reads the pair entry. Only the second path calls updateButtons,
        // because on the own page all three views stay hidden whatever mIsFriend holds.
        if (mIsMine) {
            UserWebService.getInstance().getMyInfo_V32(true, new GetMyInfoTaskCallback_V32() {
                @Override
                public void onSuccess(GetMyInfoTask_V32.QueryParams queryParams, Void bodyParams, GetMyInfoTask_V32.ResJO result) {
                    showInfo(getAppHelper().getUserInfoData().getMyInfo(mUserId));
                }

                @Override
                public void onFailure(GetMyInfoTask_V32.QueryParams queryParams, Void bodyParams, GetMyInfoTask_V32.ResJO result) {
                    ToastUtils.showFailure(mActivity, result);
                }

                @Override
                public void onError(Throwable error) {
                    ToastUtils.showError(mActivity);
                }

                @Override
                public boolean acceptResp() {
                    return !isDestroyedCompat();
                }
            });
        } else {
            UserWebService.getInstance().getFriendInfo(true, mUserId, new GetFriendInfoTaskCallback() {
                @Override
                public void onSuccess(GetFriendInfoTask.QueryParams queryParams, Void bodyParams, GetFriendInfoTask.ResJO resJson) {
                    super.onSuccess(queryParams, bodyParams, resJson);
                    showInfo(getAppHelper().getUserInfoData().getUserInfo(getUserId_2(), mUserId));
                    updateButtons();
                }

                @Override
                public void onFailure(GetFriendInfoTask.QueryParams queryParams, Void bodyParams, GetFriendInfoTask.ResJO resJson) {
                    ToastUtils.showFailure(mActivity, resJson);
                }

                @Override
                public void onError(Throwable error) {
                    ToastUtils.showError(mActivity);
                }

                @Override
                public boolean acceptResp() {
                    return !isDestroyedCompat();
                }
            });
        }
    }

    private void showInfo(UserInfo info) {
        // Null is ignored. This covers an empty cache in initView and a missing entry after a
        // reply.
        if (info == null) {
            return;
        }
        ImageLoaderHelper.displayAvatar(info.getAvatarPath(), mAvatar);
        mNicknameTv.setText(info.getNickname());
        // Builds the info line from sex, age and city, putting two spaces after each of the first
        // two, then trims the end. Example: a male user with no birthday and a known city gives
        // the man label, two spaces, then the city. A sex other than the two constants adds
        // nothing, and with no data at all the line is empty.
        StringBuilder sb = new StringBuilder();
        if (info.getSex() == UserInfo.VALUE_SEX_MALE || info.getSex() == UserInfo.VALUE_SEX_FEMALE) {
            sb.append(getString(info.getSex() == UserInfo.VALUE_SEX_MALE ? R.string.man : R.string.woman)).append("  ");
        }
        if (MyTextUtils.isNotEmpty(info.getBirthday())) {
            sb.append(MyDateUtils.getCurrentAgeByBirthday(info.getBirthday())).append("岁  ");
        }
        String city = getAppHelper().getCityData().getCityName(info.cityCode);
        if (MyTextUtils.isNotEmpty(city)) {
            sb.append(city);
        }
        mInfoTv.setText(sb.toString().trim());
        mPeldenoNoTv.setText(info.getPeldenoNum());
        mMoodTv.setText(info.getSignature());
        ArrayList<Label> labels = null;
        ArrayList<UserImage> album = null;
        // If the album parse throws, the labels already read are kept. Null labels give an empty
        // interest line, and a null album is passed to the fragment unchanged.
        try {
            labels = MyJsonUtils.jsonToBean(info.labels, new TypeToken<ArrayList<Label>>() {}.getType());
            album = MyJsonUtils.jsonToBean(info.obJectData, new TypeToken<ArrayList<UserImage>>() {}.getType());
        } catch (Exception e) {
            // Unreadable stored JSON shows no interests or photos.
        }
        StringBuilder interests = new StringBuilder();
        if (labels != null) {
            for (Label label : labels) {
                // The separator, U+3000, is added only before the second and later names.
                interests.append(interests.length() > 0 ? "\u3000" : "").append(label.name);
            }
        }
        mInterestTv.setText(interests);
        mUserImagesFragment.setImages(album);
        // Only for another user are the friend flag, validation setting and remark taken from the
        // profile. On the own page they keep their start values.
        if (!mIsMine) {
            mIsFriend = info.isFriend();
            mFriendValidate = info.getFriendValidate();
            mRemark = info.getFriendRemark();
            mRemarkTv.setText(mRemark);
        }
    }

    private void updateButtons() {
        // On the own page all three are hidden. For a friend, the remark and chat views show. For
        // anyone else, only the add button shows.
        ViewUtils.setVisible(findViewById(R.id.user_home_remark), !mIsMine && mIsFriend);
        ViewUtils.setVisible(findViewById(R.id.user_home_chat_btn), !mIsMine && mIsFriend);
        ViewUtils.setVisible(findViewById(R.id.user_home_add_btn), !mIsMine && !mIsFriend);
    }

    /**
     * A user who wants requests validated gets one through FriendValidationActivity; anyone else is
     * added at once.
     */
    private void addFriend() {
        if (mFriendValidate == UserInfo.VALUE_FRIEND_VALIDATE_YES) {
            ActivityNav.user().startFriendValidation(mActivity, mUserId, mPageInfo);
            return;
        }
        // On a direct add's success, the flag turns true and the views switch to remark and chat.
        // finish then reports the new state.
        UserWebService.getInstance().addFriend(true, mUserId, null,
                new MyAppServerTaskCallback<AddFriendTask.QueryParams, AddFriendTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(AddFriendTask.QueryParams queryParams, AddFriendTask.BodyJO bodyJO, AppServerResJO resJO) {
                        ToastUtils.showSuccess(mActivity, getString(R.string.user_home_friend_added));
                        mIsFriend = true;
                        updateButtons();
                    }

                    @Override
                    public void onFailure(AddFriendTask.QueryParams queryParams, AddFriendTask.BodyJO bodyJO, AppServerResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable ex) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Looks up the person-to-person group ("1") with the friend, then its info, and opens the chat.
     */
    private void startChat() {
        GroupWebService.getInstance().getGroup(true, mUserId, "1",
                new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {
                    @Override
                    public void onSuccess(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO resJO) {
                        // The second request is sent only after the first succeeds, using the
                        // group id it returned. The chat opens only when the info reply carries a
                        // non-empty gid; otherwise nothing happens.
                        GroupWebService.getInstance().getGroupInfoAndMember(true, resJO.result.gid,
                                new GetGroupInfoAndMemberTaskCallback() {
                                    @Override
                                    public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams,
                                                          GetGroupInfoAndMemberTask.ResJO result) {
                                        super.onSuccess(queryParams, bodyParams, result);
                                        if (result.result != null && MyTextUtils.isNotEmpty(result.result.gid)) {
                                            ActivityNav.chat().startManChat(mActivity, result.result.gid,
                                                    String.valueOf(result.result.gtype), getPageInfo());
                                        }
                                    }

                                    @Override
                                    public void onFailure(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams,
                                                          GetGroupInfoAndMemberTask.ResJO result) {
                                        super.onFailure(queryParams, bodyParams, result);
                                        ToastUtils.showFailure(mActivity, result);
                                    }
                                });
                    }

                    @Override
                    public void onFailure(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable ex) {
                        ToastUtils.showError(mActivity);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result changes nothing. An edit result fetches the profile again, while a
        // remark result takes the new text from the returned data with no request.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_EDIT_INFO) {
            loadInfo();
        } else if (requestCode == REQUEST_REMARK) {
            mRemark = IntentExtra.getContent(data);
            mRemarkTv.setText(mRemark);
        }
    }

    @Override
    public void finish() {
        // Setting the result here attaches it on every path that finishes the page, including
        // back, which finishes by default. Example: after a direct add on this page, the caller
        // receives true.
        if (mIsForResult) {
            Intent data = new Intent();
            IntentExtra.setIsFriend(data, mIsFriend);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }
}

/*
 * Shows the profile loaded through getMyInfo for editing and saves all of it in one request.
 * onCreate inflates the layout, binds the views, loads that UserInfo and calls initView. initView
 * sets up the header, the images fragment, the birthday picker and pull handling, then fills every
 * row from the loaded data. Dialog choices update mUserInfo and the row text directly, while the
 * other edit screens return through onActivityResult. saveUserInfo builds the update body partly
 * from mUserInfo and partly from the text shown in the views, and finishes with RESULT_OK on
 * success.
 */
package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.RefreshDataEvent;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.SquareImageView;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.UserInfoUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.bean.UserImage;
import cn.obnotra.iov.app.webapi.callback.UpdateMyInfoDynamicFieldTaskCallback;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoDynamicFieldTask;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupPullHeadLayout;
import cn.obnotra.iov.app.widget.pullOnDetail.PtrDefaultHandler;
import cn.obnotra.iov.app.widget.pullOnDetail.PtrHandler;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.google.gson.reflect.TypeToken;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

public class EditUserInfoActivity extends BaseActivity {

    private static final String TAG = EditUserInfoActivity.class.getSimpleName();
    /**
     * Loaded in onCreate. The sex, birthday, city code and province code are edited in place here,
     * and saveUserInfo reads sex, province and city back from it.
     */
    private UserInfo mUserInfo;
    @InjectView(R.id.user_info_scroll_view)
    ScrollView mScrollView;
    @InjectView(R.id.user_info_pull_head_layout)
    GroupPullHeadLayout mGroupPullHeadLayout;
    @InjectView(R.id.bg_img_view)
    SquareImageView mBackgroundImg;
    @InjectView(R.id.user_info_peldenoNo_tv)
    TextView mUserPeldenoNoTv;
    @InjectView(R.id.item_right_arrow)
    View mItemRightArraw;
    @InjectView(R.id.user_info_nickName_tv)
    TextView mUserNickNameTv;
    @InjectView(R.id.user_info_mood_tv)
    TextView mUserMoodTv;
    @InjectView(R.id.user_info_sex_tv)
    TextView mUserSexTv;
    @InjectView(R.id.user_info_birth_tv)
    TextView mUserBirthTv;
    @InjectView(R.id.age_tag)
    TextView mUserAgeTag;
    @InjectView(R.id.user_info_city_tv)
    TextView mUserCityTv;
    @InjectView(R.id.flow_layout)
    FlowLayout mInterestTagLayout;

    /**
     * The sex chooser is built on the first onSetSex call and reused after that.
     */
    private CommonActionDialog chooseDialog;
    /**
     * Built in initView; updateView and onSetBirth preset its date before it is shown.
     */
    DateActionSheetDialog dateActionSheet;
    /**
     * The labels sent on save. The list is replaced wholesale by the JSON decode in updateView and
     * by the list returned from the interest-tag screen. If that decode yields null,
     * showInterestTag draws nothing.
     */
    private List<Label> mInterestLabels = new ArrayList<>();

    /**
     * The avatar and background picked through the images fragment. Null means unchanged, so
     * saveUserInfo falls back to the stored values. updateView also sets avatarUrl to the first
     * image's album_url.
     */
    private String avatarUrl;
    private String backgroundUrl;
    private UserImagesFragment mUserImagesFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.inject, since the injector looks up every
        // bound id in the inflated layout and fails on any that is missing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_activity);
        bindHeaderView();
        ButterKnife.inject(mActivity);
        // Loaded before initView, which reads it right away through getFullRatio, initUserBean and
        // updateView.
        mUserInfo = getAppHelper().getUserInfoData().getMyInfo(getUserId_2());
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A path that MyTextUtils.isNotEmpty rejects leaves the current background unchanged.
     */
    public void setBackground(String imagePath) {
        if (MyTextUtils.isNotEmpty(imagePath)) {
            ImageLoaderHelper.displayAlbumBg(imagePath, mBackgroundImg);
        }
    }

    @OnClick(R.id.header_right_title)
    void saveUserInfo() {
        // The blocking dialog is created in initView, before any click can reach here. Each of the
        // three callback paths below dismisses it.
        mBlockDialog.show();
        // Sex, province and city come from mUserInfo, which the chooser dialog and the city result
        // update. Nickname, birthday and signature are taken from the text views, which the result
        // handlers and the picker update. Avatar and background use this session's picks when they
        // are set, and the stored values otherwise.
        UpdateMyInfoDynamicFieldTask.BodyJOBuilder bodyJOBuilder = UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create()
                .sex(mUserInfo.getSex())
                .province(mUserInfo.provinceCode)
                .city(mUserInfo.cityCode)
                .nickname(mUserNickNameTv.getText().toString())
                .avatar(avatarUrl == null ? mUserInfo.getAvatarPath() : avatarUrl)
                .backgroundUrl(backgroundUrl == null ? mUserInfo.backgroundUrl : backgroundUrl)
                .birthday(mUserBirthTv.getText().toString())
                .signature(mUserMoodTv.getText().toString())
                .interestTag(mInterestLabels);
        UserWebService.getInstance().updateMyInfo(true,
                bodyJOBuilder, new UpdateMyInfoDynamicFieldTaskCallback() {
                    @Override
                    public void onSuccess(UpdateMyInfoDynamicFieldTask.QueryParams queryParams, Map<String, Object> bodyJO,
                                          AppServerResJO appServerResJO) {
                        super.onSuccess(queryParams, bodyJO, appServerResJO);
                        mBlockDialog.dismiss();
                        ToastUtils.showSuccess(mActivity, mActivity.getString(R.string.save_success));
                        // On success the screen closes with RESULT_OK; the empty Intent carries no
                        // extras.
                        Intent intent = new Intent();
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(UpdateMyInfoDynamicFieldTask.QueryParams queryParams, Map<String, Object> bodyJO,
                                          AppServerResJO appServerResJO) {
                        super.onFailure(queryParams, bodyJO, appServerResJO);
                        mBlockDialog.dismiss();
                        // Error code 9999 passes the server response itself to the toast; any
                        // other code shows the generic save-failure string.
                        if (appServerResJO.getError() == 9999) {
                            ToastUtils.showFailure(mActivity, appServerResJO);
                        } else {
                            ToastUtils.showFailure(mActivity, mActivity.getString(R.string.save_failure));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !EditUserInfoActivity.this.isDestroyedCompat();
                    }
                });
    }

    @Override
    protected void onBackBtnClick() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        onBackBtnClick();
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.person_info));
        setRightTitle(getString(R.string.save));
        setPageInfoStatic();
        mBlockDialog = new BlockDialog(mActivity);
        // The images fragment is declared in the layout and found by id. initFragment receives
        // callbacks that feed the background, the avatar and the album height back into this
        // activity.
        mUserImagesFragment = (UserImagesFragment) getFragmentManager().findFragmentById(R.id.user_images_fragment);
        mUserImagesFragment.initFragment(true, new UserImagesFragment.BackGroundSettingCallBack() {
            @Override
            public void setBackGround(String url) {
                setBackground(url);
                backgroundUrl = url;
            }

            @Override
            public void setViewHeight(int size) {
                ViewUtils.setAlbumBgHeight(mActivity, mGroupPullHeadLayout, size);
            }

            @Override
            public void setAvatar(String url) {
                avatarUrl = url;
            }
        });
        // The completeness label is a fixed prefix, then the ratio from getFullRatio, then a
        // percent sign. For example, a ratio of 80 gives the prefix followed by 80%.
        String Fulls = ("完整度" +
                UserInfoUtils.getFullRatio(mUserInfo) + "%");
        mUserImagesFragment.setFullRatioTv(Fulls);
        Calendar calendar = Calendar.getInstance();
        // The selectable range runs from the same month and day one hundred years back up to
        // today. With the current year Y, the earliest year is Y-100. The month values are passed
        // exactly as Calendar returns them.
        dateActionSheet = new DateActionSheetDialog(mActivity, calendar.get(Calendar.YEAR)-100,
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // This default stays only when no stored birthday parses into three numbers.
        dateActionSheet.setNowDate(1990, 1, 1);
        // A picked date goes to both the text view and mUserInfo. The age tag is then recomputed,
        // and it reads the text view.
        dateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int day) {
                String nowDate = MyDateUtils.userBirthdayFormat(year, month, day);
                mUserBirthTv.setText(nowDate);
                mUserInfo.setBirthday(nowDate);
                setAgeTagTxt();
            }
        });

        // updateView must run after dateActionSheet exists, since it presets the picker date and
        // calls setAgeTagTxt.
        updateView();

        initUserBean();

        // Pulling is allowed in a direction only when PtrDefaultHandler judges that the scroll
        // view allows it.
        mGroupPullHeadLayout.setHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoPullUp(GroupPullHeadLayout grouphead) {
                return PtrDefaultHandler.checkContentCanBePulledUp(grouphead, mScrollView);
            }

            @Override
            public boolean checkCanDoPullDown(GroupPullHeadLayout grouphead) {
                return PtrDefaultHandler.checkCanDoRefreshDown(grouphead, mScrollView);
            }
        });
    }

    private void initUserBean() {
        // Maps the stored city code to a display name through the app's city data.
        String cityName = getAppHelper().getCityData().getCityName(mUserInfo.cityCode);
        mUserCityTv.setText(cityName);
    }

    /**
     * Fills every row from mUserInfo and does nothing when mUserInfo is null.
     */
    private void updateView() {
        if (mUserInfo != null) {
            // 首先加载背景图片
            setBackground(mUserInfo.backgroundUrl);
            // The image list and the interest labels share one try block, so a decode error in the
            // image JSON also skips the labels.
            try {
                // The first image's album_url becomes the avatar; an empty list leaves it unset.
                // Any JSON error is only logged.
                ArrayList<UserImage> userImageList = MyJsonUtils.jsonToBean(mUserInfo.obJectData, new TypeToken<ArrayList<UserImage>>() {}.getType());
                if (userImageList != null) {
                    mUserImagesFragment.setImages(userImageList);
                    if (!userImageList.isEmpty()) {
                        avatarUrl = userImageList.get(0).album_url;
                    }
                }
                mInterestLabels = MyJsonUtils.jsonToBean(mUserInfo.labels, new TypeToken<ArrayList<Label>>() {}.getType());
                showInterestTag();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            // An empty number leaves its text unset and shows the arrow, so the row offers
            // editing. Once a number exists, it is shown and the arrow is hidden.
            String peldenoNum = mUserInfo.getPeldenoNum();
            if (MyTextUtils.isEmpty(peldenoNum)){
                ViewUtils.visible(mItemRightArraw);
            } else {
                mUserPeldenoNoTv.setText(peldenoNum);
                ViewUtils.gone(mItemRightArraw);
            }
            mUserNickNameTv.setText(mUserInfo.getNickname());
            mUserMoodTv.setText(mUserInfo.getSignature());
            String sexText = "";
            // Only the male and female values get a label. Any other value leaves the row blank
            // and mUserInfo unchanged, which also hides the age tag.
            switch (mUserInfo.getSex()) {
                case UserInfo.VALUE_SEX_MALE: {
                    sexText = this.getString(R.string.man);
                    mUserInfo.setSex(UserInfo.VALUE_SEX_MALE);
                    break;
                }
                case UserInfo.VALUE_SEX_FEMALE: {
                    sexText = this.getString(R.string.woman);
                    mUserInfo.setSex(UserInfo.VALUE_SEX_FEMALE);
                    break;
                }
                default: {
                    break;
                }
            }
            mUserSexTv.setText(sexText);
            String bth = mUserInfo.getBirthday();
            if(MyTextUtils.isEmpty(bth)){
                mUserBirthTv.setText("");
            } else {
                try {
                    // A birthday such as 1990-05-12 splits into 1990, 05 and 12, which parse to
                    // 1990, 5 and 12 for the picker. Fewer than three parts clear the text. A part
                    // that is not a number is logged and leaves the text as it was.
                    String[] dateArr = bth.split("-");
                    if (dateArr.length >= 3){
                        dateActionSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]),
                                Integer.parseInt(dateArr[2]));
                        mUserBirthTv.setText(bth);
                        setAgeTagTxt();
                    }else {
                        mUserBirthTv.setText("");
                    }
                } catch (NumberFormatException e) {
                    Log.e(TAG, e.getMessage());
                } catch (PatternSyntaxException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    }

    private void showInterestTag() {
        // Rebuilds the tag row: it removes every child, then adds one styled TextView per label.
        // Each tag is 29 dp tall, with 10 dp side padding and 5 dp right and bottom margins so
        // wrapped tags keep a gap.
        if (mInterestLabels != null) {
            mInterestTagLayout.removeAllViews();
            for (int i = 0; i < mInterestLabels.size(); i++) {
                TextView textView = new TextView(mActivity);
                FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewUtils.dip2px(mActivity, 29));
                textView.setTextColor(getResources().getColor(R.color.black_666));
                textView.setBackgroundResource(R.drawable.car_friend_tag_bg);
                textView.setPadding(ViewUtils.dip2px(mActivity, 10), 0, ViewUtils.dip2px(mActivity, 10), 0);
                textView.setGravity(Gravity.CENTER);
                layoutParams.setMargins(0, 0, ViewUtils.dip2px(mActivity, 5), ViewUtils.dip2px(mActivity, 5));
                textView.setLayoutParams(layoutParams);
                textView.setText(mInterestLabels.get(i).name);
                mInterestTagLayout.addView(textView);
            }
        }
    }

    @OnClick(R.id.user_info_peldenoNo)
    void onSetPeldenoNo() {
        if(mUserInfo != null) {
            // The number is read from the text view, not from mUserInfo. A number just returned by
            // the edit screen therefore also blocks a second edit, and a fixed message is shown
            // instead of opening the screen.
            String peldenoNum = mUserPeldenoNoTv.getText().toString();
            if (MyTextUtils.isNotEmpty(peldenoNum)) {
                ToastUtils.show(mActivity, "驾图号只能修改一次");
            } else {
                ActivityNav.user().startUpdatePeldenoNo(mActivity, mPageInfo, ActivityRequestCode.REQUEST_CODE_USER_PELDENO_NUMBER);
            }
        }
    }

    @OnClick(R.id.user_info_nickName)
    void onSetNickName() {
        // The nickname and mood editors receive the current text and reply through
        // onActivityResult under their request codes.
        ActivityNav.user().starCommonUserItemEditActivity(mActivity, ActivityRequestCode.REQUEST_CODE_USER_NICHNAME, mUserNickNameTv.getText().toString(), true, mPageInfo);
    }

    @OnClick(R.id.user_info_mood)
    void onSetMood() {
        ActivityNav.user().startUpdateMood(mActivity, mUserMoodTv.getText().toString(), true, mPageInfo, ActivityRequestCode.REQUEST_CODE_USER_MOOD);
    }

    @OnClick(R.id.user_info_sex)
    void onSetSex(){

        // The order in which items are added sets their positions: 0 is male and 1 is female,
        // matching the switch below.
        if (chooseDialog == null) {
            chooseDialog = new CommonActionDialog(mActivity);
            List<ActionDialogAdapter.FontColor> fontColorList = new ArrayList<>();
            fontColorList.add(new ActionDialogAdapter.FontColor(getString(R.string.man)));
            fontColorList.add(new ActionDialogAdapter.FontColor(getString(R.string.woman)));
            chooseDialog.addDialogContent(fontColorList);
            chooseDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    chooseDialog.dismiss();
                    switch (position) {
                        case 0: {
                            mUserSexTv.setText(R.string.man);
                            mUserInfo.setSex(UserInfo.VALUE_SEX_MALE);
                            setAgeTagTxt();
                            break;
                        }
                        case 1: {
                            mUserSexTv.setText(R.string.woman);
                            mUserInfo.setSex(UserInfo.VALUE_SEX_FEMALE);
                            setAgeTagTxt();
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
            });
        }
        chooseDialog.show();
    }

    @OnClick(R.id.user_info_birth)
    void onSetBirth() {
        String bth = mUserBirthTv.getText().toString();
        // A text of 0 is treated like an empty birthday, so the picker keeps its previous date.
        if(!(MyTextUtils.isEmpty(bth) || "0".equals(bth))) {
            try {
                // Unparsable text or fewer than three parts leave the picker at its last date; the
                // dialog is shown either way.
                String[] dateArr = bth.split("-");
                if (dateArr.length >= 3){
                    dateActionSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]),
                            Integer.parseInt(dateArr[2]));
                }
            } catch (NumberFormatException e) {
                Log.e(TAG, e.getMessage());
            } catch (PatternSyntaxException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        dateActionSheet.show();
    }

    @OnClick(R.id.user_info_city)
    void onSetCity(){
        ActivityNavCommon.getInstance().startSelectCityActivity(mActivity, ActivityRequestCode.REQUEST_CODE_SELECT_CITY, getString(R.string.choose_city), mPageInfo);
    }

    private void setAgeTagTxt(){
        String bth = mUserBirthTv.getText().toString();
        // The tag is shown only when sex is male or female and the birthday text is non-empty.
        // getAgeTag receives the sex as its numeric value in string form.
        if((mUserInfo.getSex() != UserInfo.VALUE_SEX_MALE && mUserInfo.getSex() != UserInfo.VALUE_SEX_FEMALE) || !MyTextUtils.isNotEmpty(bth)){
            ViewUtils.gone(mUserAgeTag);
        } else {
            ViewUtils.visible(mUserAgeTag);
            String ageTag = UserInfoUtils.getAgeTag(mActivity,String.valueOf(mUserInfo.getSex()), bth);
            mUserAgeTag.setText(ageTag);
        }
    }

    @OnClick(R.id.set_interest_tag)
    void setInterestTag() {
        // The current label list is handed to the tag screen, and its result replaces
        // mInterestLabels in onActivityResult.
        ActivityNavUser.getInstance().startInterestTag(mActivity, mPageInfo, mInterestLabels, true, ActivityRequestCode.REQUEST_CODE_INTEREST_TAGS);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case acts only on RESULT_OK, so a cancelled screen leaves its row unchanged.
        switch (requestCode) {
            case ActivityRequestCode.REQUEST_CODE_USER_NICHNAME: {
                if (resultCode == Activity.RESULT_OK) {
                    String nickName = IntentExtra.getContent(data);
                    mUserNickNameTv.setText(nickName);
                }
                break;
            }
            case ActivityRequestCode.REQUEST_CODE_USER_MOOD: {
                if (resultCode == Activity.RESULT_OK) {
                    String mood = IntentExtra.getContent(data);
                    mUserMoodTv.setText(mood);
                }
                break;
            }
            case ActivityRequestCode.REQUEST_CODE_USER_PELDENO_NUMBER: {
                if (resultCode == Activity.RESULT_OK) {
                    String peldenoNumber = IntentExtra.getContent(data);
                    mUserPeldenoNoTv.setText(peldenoNumber);
                }
                break;
            }
            case ActivityRequestCode.REQUEST_CODE_INTEREST_TAGS: {
                if (resultCode == Activity.RESULT_OK) {
                    mInterestLabels = IntentExtra.getUserLabels(data);
                    showInterestTag();
                }
                break;
            }
            case ActivityRequestCode.REQUEST_CODE_SELECT_CITY: {
                if (resultCode == Activity.RESULT_OK) {
                    String cityName = IntentExtra.getCityName(data);
                    mUserInfo.cityCode = IntentExtra.getCityCode(data);
                    // The province code is derived from the returned city code, so saveUserInfo
                    // sends a matching pair.
                    mUserInfo.provinceCode = AppHelper.getInstance().getCityData().getProvinceCode(mUserInfo.cityCode);
                    mUserCityTv.setText(cityName);
                }
                break;
            }
        }
        // Posted after every result, whatever the request or result code.
        EventBusManager.global().post(new RefreshDataEvent(true));
    }

    
    public static final int REQUEST_CAPTURE_IMAGE = 20121;

    public static final int REQUEST_SELECT_IMAGE = 20122;

    public static final int REQUEST_CROP_IMAGE = 20123;

    /**
     * Returns a one-element array holding this page's fixed statistics id.
     */
    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1920006"};
    }
}

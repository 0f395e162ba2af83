/*
 * Profile step where the user sets a sex and an avatar before going on to the interest-tag page.
 * Two flags, isSetSex and isSetAvatar, start from the cached profile and are set again by a dialog
 * choice or an upload. Only when both hold does the header's next button take its normal color,
 * and only then does GoInterestAct act. An avatar is taken by camera or gallery, cropped, and
 * uploaded, and the returned url is kept in albumUrl. On next, the album is sent with that url as
 * head, then any sex picked here is saved, and finally the interest page opens and this one
 * finishes.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ActivityIntentHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.bean.UserImage;
import cn.obnotra.iov.app.webapi.bean.UserImageRequest;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UpdateMyInfoDynamicFieldTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddUserAlbumTask;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoDynamicFieldTask;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UploadAvatarActivity extends BaseActivity {

    @InjectView(R.id.upload_img)
    CircularImage mAvatarImg;

    @InjectView(R.id.no_avatar)
    ImageView mImageView;

    @InjectView(R.id.upload_avatar_hint)
    TextView mViewHint;

    @InjectView(R.id.set_sex)
    LinearLayout mSetSexView;

    @InjectView(R.id.sex_txt)
    TextView mSexTxt;

    @InjectView(R.id.header_right_title)
    TextView mNextBtn;

    /**
     * Created on the first showDialog and reused for both the sex and the avatar choices. Its
     * listener reads whatever mFontColors and mList hold at click time.
     */
    private CommonActionDialog chooseDialog;

    /**
     * Both flags gate the next button. Each starts from the stored profile in init and is set to
     * true by a sex pick or a successful upload. Nothing here sets either flag back to false.
     */
    private boolean isSetSex  = false;
    private boolean isSetAvatar = false;

    /**
     * These are the sex values written into UserInfo. init counts only these two values as an
     * existing sex.
     */
    private final int SEX_MAN = 1;
    private final int SEX_WOMAN = 2;

    /**
     * Parallel lists filled by showDialog: the label of a row and the action type at the same
     * index. A dialog position therefore picks both the label and the action.
     */
    private List<ActionDialogAdapter.FontColor> mFontColors = new ArrayList<>();
    private List<Integer> mList = new ArrayList<>();

    /**
     * Action types kept in mList. The dialog listener switches on these values, not on the row
     * position.
     */
    private final int TYPE_MAN = 1;
    private final int TYPE_WOMAN = 2;
    private final int TYPE_TAKE_PHOTO = 3;
    private final int TYPE_ALBUM = 4;

    /**
     * The signed-in user's cached profile. A sex picked here is set on it in memory and is sent
     * only later, from GoInterestAct.
     */
    private UserInfo mUserInfo;

    /**
     * Url returned by an upload in this session, or null if there was none. GoInterestAct sends an
     * album only when this is non-empty.
     */
    private String albumUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_avatar_activity);
        bindHeaderView();
        // Must run after setContentView so the ids resolve, and before initView, which uses the
        // injected views.
        ButterKnife.inject(this);
        setLeftTitle();
        init();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Greys the next button unless both flags hold. Only setRightBtnColor restores the normal
        // color, so the grey stays until the second flag is set.
        if (!isSetSex || !isSetAvatar){
            mNextBtn.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
        }
        setRightTitle(getString(R.string.next_step));
    }

    private void init(){
        // Needs the current user's profile already cached. For example, a stored sex of SEX_WOMAN
        // plus a non-empty avatar path sets both flags, so next works at once.
        mUserInfo = getAppHelper().getUserInfoData().getMyInfo(getUserId_2());
        int sex = mUserInfo.getSex();
        if (sex == SEX_MAN || sex == SEX_WOMAN){
            isSetSex = true;
        }
        if (MyTextUtils.isNotEmpty(mUserInfo.getAvatarPath())){
            isSetAvatar = true;
        }
    }

    private void initView(){
        // With no stored avatar, the placeholder image and the hint are shown. Otherwise the
        // stored avatar is loaded into the circular view.
        if (MyTextUtils.isEmpty(mUserInfo.getAvatarPath())){
            ViewUtils.visible(mImageView, mViewHint);
        }else {
            ViewUtils.visible(mAvatarImg);
            ImageLoader.getInstance().displayImage(mUserInfo.getAvatarPath(), mAvatarImg);
        }
        // The sex row is made visible only when the stored sex is 0. For any other value it keeps
        // the visibility set in the layout.
        if (mUserInfo.getSex() == 0){
            ViewUtils.visible(mSetSexView);
        }
        // The blocking dialog is shown while syncUserInfo or requestAlbum waits for the server.
        mBlockDialog = new BlockDialog(mActivity);
    }

    @OnClick(R.id.set_avatar)
    void uploadAvatar(){
        showDialog(false);
    }

    @OnClick(R.id.set_sex)
    void startSelectSex(){
        showDialog(true);
    }

    /**
     * Clears and refills both shared lists for the chosen mode, then hands the labels to the
     * dialog. Without the clear, a second opening would list four rows, and positions 2 and 3
     * would map to types from the earlier mode.
     */
    private void showDialog(boolean isSex){
        mFontColors.clear();
        mList.clear();
        if (isSex){
            mFontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.man)));
            mFontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.woman)));
            mList.add(TYPE_MAN);
            mList.add(TYPE_WOMAN);
        }else {
            mFontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.takephoto)));
            mFontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.album)));
            mList.add(TYPE_TAKE_PHOTO);
            mList.add(TYPE_ALBUM);
        }
        if (chooseDialog == null) {
            chooseDialog = new CommonActionDialog(mActivity);
            chooseDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    // Example: opened for sex, row 1 maps to TYPE_WOMAN. The sex text then shows
                    // the woman label, the profile sex becomes SEX_WOMAN, and the button color is
                    // checked again.
                    chooseDialog.dismiss();
                    String content = mFontColors.get(position).content;
                    switch (mList.get(position)){
                        case TYPE_MAN:
                            mSexTxt.setText(content);
                            mUserInfo.setSex(SEX_MAN);
                            isSetSex = true;
                            setRightBtnColor();
                            break;
                        case TYPE_WOMAN:
                            mSexTxt.setText(content);
                            mUserInfo.setSex(SEX_WOMAN);
                            isSetSex = true;
                            setRightBtnColor();
                            break;
                        case  TYPE_TAKE_PHOTO:
                            // Camera and gallery each start with their own request code for
                            // onActivityResult, and both paths lead to cropImage.
                            startActivityForResult(ActivityIntentHelper.getCaptureImageIntent(mActivity), 20121);
                            break;
                        case  TYPE_ALBUM:
                            startActivityForResult(ActivityIntentHelper.getSelectImageIntent(mActivity), 20122);
                            break;
                    }
                }
            });
        }
        chooseDialog.addDialogContent(mFontColors);
        chooseDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A three-step chain. The camera result (20121) is read from the capture temp file, and
        // the gallery result (20122) comes as a uri in data. Both go to cropImage, and the crop
        // result (20123) is read from the crop temp file and uploaded. A result other than
        // RESULT_OK, or a gallery result without data, ends the chain with no message.
        switch (requestCode) {
            case 20121:
                if (resultCode == RESULT_OK) {
                    File file = new File(TempFileProvider.getTempFilePath(mActivity, TempFileProvider.CODE_CAPTURE_IMAGE));
                    cropImage(Uri.fromFile(file));
                }
                break;

            case 20122:
                if (resultCode == RESULT_OK && data != null) {
                    cropImage(data.getData());
                }
                break;

            case 20123:
                if (resultCode == RESULT_OK) {
                    String filePath = TempFileProvider.getTempFilePath(mActivity, TempFileProvider.CODE_CROP_IMAGE);
                    updateUserAvatar(filePath);
                }
                break;
            default:
                break;
        }
    }

    private void cropImage(Uri uri){
        // The crop writes to the crop temp file's content uri, and the 20123 branch reads that
        // same file back by path.
        Intent intent = ActivityIntentHelper.getCropUserAvatarIntent(mActivity, uri, TempFileProvider.CONTENT_URI_CROP_IMAGE);
        startActivityForResult(intent, 20123);
    }

    private void updateUserAvatar(String imgPath) {
        uploadImage(imgPath);
    }

    private void uploadImage(String avatarPath){
        // On success with a non-empty url, the placeholder is hidden, the new image is shown, and
        // the avatar flag is set. An empty url changes nothing and shows no message. Failure and
        // cancel both show the same sending-failure toast.
        CommonDataWebService.getInstance().uploadFile(true, UploadFileTask.FileType.AVATAR, avatarPath, new UploadFileTaskCallback() {
            @Override
            public void onSuccess(String url) {
                if (MyTextUtils.isNotEmpty(url)) {
                    albumUrl = url;
                    ViewUtils.gone(mImageView);
                    ViewUtils.visible(mAvatarImg);
                    ImageLoaderHelper.displayImage(url, mAvatarImg, ImageLoaderHelper.OPTIONS_SERVER_IMAGE);
                    isSetAvatar = true;
                    setRightBtnColor();
                }
            }

            @Override
            public void onFailure() {
                ToastUtils.showFailure(mActivity, getString(R.string.sending_failure));
            }

            @Override
            public void onCancelled() {
                ToastUtils.showFailure(mActivity, getString(R.string.sending_failure));
            }

            // Answers false once the activity is destroyed, as every callback in this class does.
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }


    /**
     * Sends the fields built into bodyJOBuilder while the block dialog is shown. Success moves on
     * to the interest page. Failure or error dismisses the dialog and shows a message, so the user
     * stays here and can tap next again.
     */
    private void syncUserInfo(UpdateMyInfoDynamicFieldTask.BodyJOBuilder bodyJOBuilder) {
        mBlockDialog.show();
        UserWebService.getInstance().updateMyInfo(true, bodyJOBuilder, new UpdateMyInfoDynamicFieldTaskCallback() {
            @Override
            public void onSuccess(UpdateMyInfoDynamicFieldTask.QueryParams qparams, Map<String, Object> body, AppServerResJO resJO) {
                super.onSuccess(qparams, body, resJO);
                mBlockDialog.dismiss();
                startUserInterest();
            }

            @Override
            public void onFailure(UpdateMyInfoDynamicFieldTask.QueryParams qparams, Map<String, Object> body, AppServerResJO resJO) {
                super.onFailure(qparams, body, resJO);
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, resJO.getMsg());
            }

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    private void requestAlbum(ArrayList<UserImageRequest> imagesReqList){
        mBlockDialog.show();
        UserWebService.getInstance().addAlbum(true, imagesReqList, new MyAppServerTaskCallback<AddUserAlbumTask.QueryParams, AddUserAlbumTask.BodyJO, AppServerResJO>() {

            @Override
            public void onSuccess(AddUserAlbumTask.QueryParams qparams, AddUserAlbumTask.BodyJO bodyJO, AppServerResJO resJO) {
                mBlockDialog.dismiss();
                // A sex is saved after the album only when the sex text is non-empty, and in this
                // class that text is set by the dialog. Otherwise the interest page opens without
                // a second request.
                if (MyTextUtils.isNotEmpty(mSexTxt.getText().toString())){
                    syncUserInfo(UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create()
                            .sex(mUserInfo.getSex()));
                }else {
                    startUserInterest();
                }
            }

            @Override
            public void onFailure(AddUserAlbumTask.QueryParams qparams, AddUserAlbumTask.BodyJO bodyJO, AppServerResJO resJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, resJO.getMsg());
            }

            @Override
            public void onError(Throwable ex) {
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
     * This only ever turns the button to its normal color and never greys it, so it is called
     * right after each flag is set.
     */
    private void setRightBtnColor(){
        if (isSetSex && isSetAvatar){
            mNextBtn.setTextColor(getResources().getColor(R.color.header_text));
        }
    }

    private void startUserInterest(){
        // finish runs after the next page starts, so this step is closed rather than left behind
        // it.
        ActivityNavUser.getInstance().startInterestTag(mActivity, mPageInfo);//跳转至下一步页面
        finish();
    }

    @OnClick({R.id.header_right_title})
    void GoInterestAct(){//下一步
        // A tap while either flag is unset does nothing. The grey text color is the only sign of
        // this.
        if (isSetSex && isSetAvatar){
            // albumUrl is set only by an upload in this session. With a stored avatar and sex both
            // set on entry, nothing is sent and the tap goes straight on to the next page.
            if (MyTextUtils.isNotEmpty(albumUrl)){
                ArrayList<UserImage> imgList = null;
                ArrayList<UserImageRequest> imagesReqList = new ArrayList<>();
                try {
                    Type listType = new TypeToken<ArrayList<UserImage>>() {}.getType();
                    // The stored album is read as JSON from obJectData. If parsing throws, imgList
                    // stays null and the else branch sends only the new avatar.
                    imgList = (ArrayList) MyJsonUtils.jsonToBean(mUserInfo.obJectData, listType);
                } catch (Exception e) {
                    Log.e("",e.getMessage());
                }

                // Caps the request at eight entries. With 5 stored images maxNum becomes 5; with
                // 10 it stays 8, and images past the eighth are not sent.
                int maxNum = 8;

                if (imgList != null && imgList.size() > 0){
                    if (imgList.size() <= 8){
                        maxNum = imgList.size();
                    }

                    for (int i = 0; i < maxNum; i++) {

                        UserImage info = imgList.get(i);

                        if (info != null) {

                            UserImageRequest square = new UserImageRequest();
                            square.id = info.id;
                            // The first stored entry keeps its id but takes the new url and is
                            // marked head. The rest keep their own urls and are not head. Null
                            // entries are skipped without shifting i, so head depends only on
                            // index 0.
                            if (i == 0){
                                square.album_url = albumUrl;
                            }else {
                                square.album_url = info.album_url;
                            }
                            square.is_head = i == 0;
                            imagesReqList.add(square);
                        }
                    }

                }else {
                    // With no stored album, one entry with an empty id carries the new url as
                    // head.
                    UserImageRequest square = new UserImageRequest();
                    square.id = "";
                    square.album_url = albumUrl;
                    square.is_head = true;
                    imagesReqList.add(square);
                }
                requestAlbum(imagesReqList);//网络请求，相册列表上传
            }else if (MyTextUtils.isNotEmpty(mSexTxt.getText().toString())){//只改变性别
                syncUserInfo(UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create()
                        .sex(mUserInfo.getSex()));
            }else {
                startUserInterest();
            }
        }
    }
}

/*
 * Lets the user create a group by picking a head picture and entering a name. The picture flow
 * runs from the choose dialog to a camera or gallery result, then cropImage, then the crop result,
 * then uploadImage. A successful upload stores the returned URL in mHeadPic and sets flag_head.
 * goCreate fills mGroupInfo with that URL and the typed name, then calls requestCreateGroup, which
 * sends the request only when both flags are true. On success, the server's ids are copied into
 * mGroupInfo, the success screen is started with it and this screen finishes.
 */
package cn.obnotra.iov.app.discovery.group;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ActivityIntentHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.CreateGroupTask;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GroupCreateActivity extends BaseActivity {

    @InjectView(R.id.lin_group_upload_head)
    LinearLayout mLinearLayout;
    @InjectView(R.id.lin_create_image_default)
    LinearLayout mLinearDefault;
    @InjectView(R.id.lin_create_image_head)
    LinearLayout mLinearHead;
    @InjectView(R.id.group_create_head)
    CircularImage mImageHead;
    @InjectView(R.id.common_item_input)
    EditText mEditText;

    /**
     * URL returned by the last successful upload. It becomes both gpic and the single album
     * picture.
     */
    private String mHeadPic;
    /**
     * True only after an upload succeeded. A later failed or cancelled upload sets it back to
     * false, which blocks creation.
     */
    private boolean flag_head;
    /**
     * Set in goCreate from whether the name is non-blank. It is also set to true on every activity
     * result.
     */
    private boolean flag_name;
    /**
     * Built on first use and reused, so the options and the listener are added only once.
     */
    private CommonActionDialog chooseDialog;
    /**
     * Upper bound on the name length, applied as a LengthFilter in onCreate. A value of 0 or less
     * skips the filter.
     */
    private int maxLength = 20;

    /**
     * The group being built. It is created in init, filled by goCreate and the create response,
     * then handed to the success screen.
     */
    private GetGroupDetailTask.GroupInfo mGroupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        bindHeaderView();
        // Must come after setContentView so the ids resolve, and before the filter is set on
        // mEditText.
        ButterKnife.inject(mActivity);

        setLeftTitle();
        setHeaderTitle(getString(R.string.name_group_create));
        setRightTitle(getString(R.string.confirm));
        setPageInfoStatic();

        // Blocks the screen while the create request runs. Every callback path dismisses it.
        mBlockDialog = new BlockDialog(mActivity);
        if (maxLength > 0) {
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        init();
    }

    private void init() {
        mGroupInfo = new GetGroupDetailTask.GroupInfo();
    }

    private void setHead(String url) {
        // A blank URL leaves the placeholder layout showing. Otherwise the placeholder is swapped
        // for the head layout and the image is loaded.
        if (MyTextUtils.isNotBlank(url)) {
            ViewUtils.gone(mLinearDefault);
            ViewUtils.visible(mLinearHead);
            ImageLoaderHelper.displayImage(url, mImageHead,
                    ImageLoaderHelper.OPTIONS_SERVER_IMAGE);
        }
    }

    private void showUploadImageDialog() {
        if (chooseDialog == null) {
            chooseDialog = new CommonActionDialog(mActivity);
            List<ActionDialogAdapter.FontColor> contents = new ArrayList<>();
            contents.add(new ActionDialogAdapter.FontColor(getString(R.string.takephoto)));
            contents.add(new ActionDialogAdapter.FontColor(getString(R.string.album)));
            chooseDialog.addDialogContent(contents);
            chooseDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    // The dialog is closed before launching. Position 0 starts capture with
                    // request 20121 and position 1 starts the picker with 20122, and
                    // onActivityResult matches these codes.
                    chooseDialog.dismiss();
                    switch (position) {
                        case 0:
                            startActivityForResult(ActivityIntentHelper
                                    .getCaptureImageIntent(mActivity),
                                    20121);
                            break;
                        case 1:
                            startActivityForResult(ActivityIntentHelper
                                    .getSelectImageIntent(mActivity),
                                    20122);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        chooseDialog.show();
    }

    private void requestCreateGroup(GetGroupDetailTask.GroupInfo info) {
        // goCreate calls this only after setting both flags to true, so the request is sent on
        // every call from there.
        if (flag_head && flag_name) {
            // Read once and reported with each outcome event: "1" on success, "0" on failure or
            // error.
            final int pageFrom = IntentExtra.getPageFrom(getIntent());
            mBlockDialog.show();
            GroupWebService.getInstance().createGroup(mActivity, info,
                    new MyAppServerTaskCallback<CreateGroupTask.QueryParams, CreateGroupTask.Body,
                            CreateGroupTask.ResJO>() {
                        @Override
                        public void onSuccess(CreateGroupTask.QueryParams params,
                                              CreateGroupTask.Body content,
                                              CreateGroupTask.ResJO resJO) {
                            mBlockDialog.dismiss();
                            PeldenoStatsCommonAgent.onEvent(mActivity, "150212");
                            PeldenoStatsCommonAgent.onEvent(mActivity, "1120001010", "1", String.valueOf(pageFrom));
                            // A success response without a result closes the dialog but leaves
                            // this screen open with nothing started.
                            if (resJO.result != null) {
                                // Server ids and type are written into the same mGroupInfo that
                                // already holds the name and picture, so the success screen gets
                                // the whole group.
                                mGroupInfo.gid = resJO.result.gid;
                                mGroupInfo.gnumber = resJO.result.gnumber;
                                mGroupInfo.gType = resJO.result.gtype;
                                mGroupInfo.role = 3;
                                ActivityNavDiscovery.getInstance().
                                        startCreateGroupSuccessActivity(mActivity, mGroupInfo);
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(CreateGroupTask.QueryParams params,
                                              CreateGroupTask.Body content,
                                              CreateGroupTask.ResJO resJO) {
                            mBlockDialog.dismiss();
                            ToastUtils.showFailure(mActivity, resJO);
                            PeldenoStatsCommonAgent.onEvent(mActivity, "1120001010", "0", String.valueOf(pageFrom));
                        }

                        @Override
                        public void onError(Throwable ex) {
                            mBlockDialog.dismiss();
                            ToastUtils.showError(mActivity);
                            PeldenoStatsCommonAgent.onEvent(mActivity, "1120001010", "0", String.valueOf(pageFrom));
                        }

                        @Override
                        public boolean acceptResp() {
                            return mActivity instanceof BaseActivity ?
                                    !((BaseActivity) mActivity).isDestroyedCompat() : true;
                        }
                    });
        }
    }

    @OnClick(R.id.lin_group_upload_head)
    public void goUpload() {
        showUploadImageDialog();
    }

    @OnClick(R.id.header_right_title)
    public void goCreate() {
        // The picture is checked before the name. Each tap builds a new album list holding exactly
        // one picture with mHeadPic as its url, so repeated taps don't accumulate pictures.
        if (flag_head) {
            mGroupInfo.gpic = mHeadPic;
            mGroupInfo.galbum = new ArrayList<>();
            GetGroupDetailTask.GroupPicture picture = new GetGroupDetailTask.GroupPicture();
            picture.url = mHeadPic;
            mGroupInfo.galbum.add(picture);
            // The name is sent exactly as typed. A blank name shows a toast and sends nothing.
            if (!MyTextUtils.isBlank(mEditText.getText().toString())) {
                flag_name = true;
                mGroupInfo.gname = mEditText.getText().toString();
                requestCreateGroup(mGroupInfo);
            } else {
                flag_name = false;
                ToastUtils.show(mActivity, getString(R.string.name_group_create_tips));
            }
        } else {
            ToastUtils.show(mActivity, getString(R.string.group_create_photo_tips));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set for every result, including cancelled ones. goCreate recomputes it before it is
        // read.
        flag_name = true;
        // For camera results (20121), the file at the temp path for 101 is cropped. For gallery
        // results (20122), the returned Uri is cropped, but only when data is non-null. For crop
        // results (20123), the file at the temp path for 102 is uploaded. Anything other than
        // RESULT_OK does nothing.
        switch (requestCode) {
            case 20121:
                if (resultCode == Activity.RESULT_OK) {
                    File destFile =
                            new File(TempFileProvider.getTempFilePath(mActivity,
                                    101));
                    cropImage(Uri.fromFile(destFile));
                }
                break;
            case 20122:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    cropImage(data.getData());
                }
                break;
            case 20123:
                if (resultCode == Activity.RESULT_OK) {
                    String fileName = TempFileProvider
                            .getTempFilePath(mActivity, 102);
                    updateUserAvatar(fileName);
                }
                break;
            default:
                break;
        }
    }

    private void cropImage(Uri srcUri) {
        // The crop output goes to CONTENT_URI_CROP_IMAGE, and the result comes back as 20123.
        Intent intent = ActivityIntentHelper.getCropUserAvatarIntent(mActivity, srcUri,
                TempFileProvider.CONTENT_URI_CROP_IMAGE);
        startActivityForResult(intent,
                20123);
    }

    private void updateUserAvatar(String path) {
        uploadImage(path);
    }

    private void uploadImage(String path) {
        // Failure and cancel both clear flag_head and show a toast. So a failed second upload
        // disables creation even after an earlier one succeeded, while mHeadPic keeps the old URL.
        CommonDataWebService.getInstance().uploadFile(true, UploadFileTask.FileType.AVATAR, path,
                new UploadFileTaskCallback() {
                    @Override
                    public void onSuccess(String newUrl) {
                        flag_head = true;
                        mHeadPic = newUrl;
                        setHead(mHeadPic);
                    }

                    @Override
                    public void onFailure() {
                        flag_head = false;
                        ToastUtils.showFailure(mActivity, getString(R.string.sending_failure));
                    }

                    @Override
                    public void onCancelled() {
                        flag_head = false;
                        ToastUtils.showFailure(mActivity, getString(R.string.sending_failure));
                    }

                    @Override
                    public boolean acceptResp() {
                        return mActivity instanceof BaseActivity ?
                                !((BaseActivity) mActivity).isDestroyedCompat() : true;
                    }
                });
    }

}

/*
 * Lets the user attach photos of a car's driving license, one of the original and one of the copy,
 * from the camera or the gallery, and scales each photo into a temp file. It then uploads both
 * files and sends their URLs with the car id to the car service. mImageIndex records which slot
 * the chooser was opened for, so the result handler can store the image in that slot. The two
 * uploads run one after the other, and the first URL is held until the second returns. A blocking
 * dialog covers the whole chain until it ends.
 */
package cn.obnotra.iov.app.insure;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.app.webapi.task.uploadDrivingLicenseTask;
import cn.mitenix.peldeno3.R;

import com.makeramen.rounded.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class InsureInfoPerfectActivity extends BaseActivity {

    /**
     * Slot numbers stored in mImageIndex. They are also passed to TempFileProvider, so each slot
     * has its own upload temp file.
     */
    private static final int IMAGE_PATH_ORIGINAL_INDEX = 1;
    private static final int IMAGE_PATH_COPY_INDEX = 2;

    @InjectView(R.id.driving_listense_original)
    RoundedImageView mOriginalImage;
    @InjectView(R.id.driving_listense_copy)
    RoundedImageView mCopyImage;

    /**
     * Read once from the launching intent and sent along with both image URLs in saveImagePath.
     */
    private String mCarId;

    /**
     * Local paths of the scaled images, null until a pick for that slot scales successfully.
     */
    private String mOriginalImagePath;
    private String mCopyImagePath;
    /**
     * URL of the uploaded original, held until the copy's upload succeeds.
     */
    private String mImgPathUrl;
    /**
     * Stays 0 until an upload button is tapped. A result that arrives with 0 is scaled but stored
     * in neither slot.
     */
    private int mImageIndex = 0;

    /**
     * Built on first use and then reused for both slots.
     */
    private CommonActionDialog chooseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insure_info_perfect_activity);
        bindHeaderView();
        // Must come after setContentView, because injection looks the views up in the inflated
        // layout.
        ButterKnife.inject(mActivity);

        getIntentData();

        initView();
    }

    private void getIntentData(){
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
    }

    private void initView(){
        setLeftTitle();
        setHeaderTitle(getString(R.string.perfect_information));
        setPageInfoStatic();
        setRightTitle(getString(R.string.complete));
        // mBlockDialog is created here, so completeBtnClick and the upload callbacks depend on
        // onCreate having run.
        mBlockDialog = new BlockDialog(mActivity);
    }

    @OnClick(R.id.original_upload_btn)
    void uploadOriginalImageClick() {
        // The slot is recorded before the chooser opens, because onActivityResult reads it later.
        mImageIndex = IMAGE_PATH_ORIGINAL_INDEX;
        setImageDialog();
    }

    @OnClick(R.id.copy_upload_btn)
    void uploadCopyImageClick() {
        mImageIndex = IMAGE_PATH_COPY_INDEX;
        setImageDialog();
    }

    @OnClick(R.id.header_right_title)
    void completeBtnClick() {
        // There are three cases. With no image chosen, a toast is shown. With both chosen, the
        // upload chain starts with the original. With only one chosen, an alert names the missing
        // side; for example, if only the copy is set, the original ("正本") is named.
        if (MyTextUtils.isEmpty(mOriginalImagePath)
                && MyTextUtils.isEmpty(mCopyImagePath)) {
            ToastUtils.show(mActivity, getString(R.string.chose_drive_license_for_premium));
        } else if (!MyTextUtils.isEmpty(mOriginalImagePath)
                && !MyTextUtils.isEmpty(mCopyImagePath)) {
            mBlockDialog.show();
            // false marks this as the first upload of the chain.
            uploadImage(mOriginalImagePath,false);
        } else {
            String content = getString(R.string.chose_drive_license_for_premium_contnet,
                    MyTextUtils.isEmpty(mOriginalImagePath) ? "正本" : "副本");
            DialogUtils.showOkAlertDialog(mActivity,content);
        }
    }

    /**
     * Uploads one file. With isUploaded false the file is the original: on success its URL is
     * saved and the copy's upload starts with true. With true the file is the copy: on success
     * both URLs go to saveImagePath.
     */
    private void uploadImage(String imagePath,final boolean isUploaded){
        CommonDataWebService.getInstance().uploadFile(true,
                UploadFileTask.FileType.IMAGE, imagePath,
                new UploadFileTaskCallback() {
                    @Override
                    public void onSuccess(String url) {
                        if (!isUploaded) {
                            mImgPathUrl = url;
                            // mCopyImagePath is read at this point, not when the chain began.
                            uploadImage(mCopyImagePath,true);
                        } else {
                            saveImagePath(mImgPathUrl,url);
                        }
                    }

                    @Override
                    public void onFailure() {
                        // A failure at either step ends the chain, so nothing is sent to the car
                        // service and the dialog is dismissed.
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity,getString(R.string.uploading_failure));
                    }

                    @Override
                    public void onCancelled() {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity,getString(R.string.uploading_failure));
                    }

                    @Override
                    public boolean acceptResp() {
                        // Returns false once the activity is destroyed, which lets a late response
                        // be declined.
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Sends the car id and both uploaded URLs. On success, an alert is shown whose button closes
     * the screen. On failure or error, a toast is shown and the chosen paths are kept, so tapping
     * complete again uploads both files anew.
     */
    private void saveImagePath(String originalPath,String copyPath){
        CarWebService.getInstance().uploadDrivingLicense(true, mCarId, originalPath, copyPath, new MyAppServerTaskCallback<uploadDrivingLicenseTask.QueryParams, uploadDrivingLicenseTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(uploadDrivingLicenseTask.QueryParams queryParams, uploadDrivingLicenseTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                DialogUtils.showAlertDialog(mActivity, "提示", "您的行驶证图片上传成功，我们将尽快安排人员为您计算出保费，请耐心等待。", "确定", false, false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(uploadDrivingLicenseTask.QueryParams queryParams, uploadDrivingLicenseTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, getString(R.string.uploading_failure));
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, getString(R.string.uploading_failure));
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Item 0 launches the camera under request code 20121 and item 1 launches the gallery picker
     * under 20122, each through a system chooser.
     */
    private void setImageDialog() {
        if (chooseDialog == null) {
            chooseDialog = new CommonActionDialog(mActivity);

            List<ActionDialogAdapter.FontColor> carSettingContent = new ArrayList<>();
            carSettingContent.add(new ActionDialogAdapter.FontColor(getString(R.string.takephoto)));
            carSettingContent.add(new ActionDialogAdapter.FontColor(getString(R.string.album)));
            chooseDialog.addDialogContent(carSettingContent);

            chooseDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    chooseDialog.dismiss();
                    switch (position) {
                        case 0:
                            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera writes the full image to this fixed temp URI, so the
                            // result intent's data is not used for a capture.
                            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    TempFileProvider.CONTENT_URI_CAPTURE_IMAGE);
                            startActivityForResult(
                                    Intent.createChooser(captureIntent, getString(R.string.select_use_photo_app)),
                                    20121);
                            break;
                        case 1:
                            Intent intentChoosePic = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(
                                    Intent.createChooser(intentChoosePic, getString(R.string.select_send_picture)),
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These request codes match the ones set in setImageDialog.
        switch (requestCode) {
            case 20121:
                if (resultCode == Activity.RESULT_OK) {
                    // The captured photo is read back from the temp file path for key 101.
                    String imgSrcPath = TempFileProvider.getTempFilePath(mActivity, 101);
                    setImagePath(imgSrcPath);
                }
                break;
            case 20122:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String imgSrcPath = "";
                    // Resolves the picked Uri to a file path through the media DATA column. Any
                    // exception, such as an empty result or a provider without that column, is
                    // printed, and the empty path is still passed on to setImagePath.
                    try {
                        Uri uri = data.getData();
                        Cursor cursor = mActivity.getContentResolver().query(uri, null, null, null, null);
                        cursor.moveToFirst();
                        imgSrcPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setImagePath(imgSrcPath);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Scales the source image into the current slot's upload temp file. Only when scaling returns
     * true is that path stored for the slot and the image shown, decoded from the file. A false
     * result or an exception leaves the slot's earlier path and image as they were.
     */
    public void setImagePath(String imgSrcPath) {
        String imgLocalPath = TempFileProvider.getTempFilePathForUploadImage(this,mImageIndex);
        try {
            if (ImageUtils.scaleImageByShortSide(this, imgSrcPath, imgLocalPath)) {
                switch (mImageIndex) {
                    case IMAGE_PATH_ORIGINAL_INDEX:
                        mOriginalImagePath = imgLocalPath;
                        mOriginalImage.setImageBitmap(BitmapFactory.decodeFile(imgLocalPath));
                        break;
                    case IMAGE_PATH_COPY_INDEX:
                        mCopyImagePath = imgLocalPath;
                        mCopyImage.setImageBitmap(BitmapFactory.decodeFile(imgLocalPath));
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

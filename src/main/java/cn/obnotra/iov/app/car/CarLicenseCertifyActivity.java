/*
 * Lets the user attach a picture of a car licence and submit it. Tapping the add area opens a
 * two-item chooser, and the camera or album screen reports back through onActivityResult, which
 * previews the picture and keeps its file path in mFilePath. Submitting checks that the path
 * decodes to a bitmap and uploads the file behind a blocking dialog. Depending on the mode string
 * from the intent, it then either records the returned URL on mCarEntity and opens the car-info
 * completion page, or registers the URL against mCarId and closes. The completion page's result
 * comes back through the same onActivityResult.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.albumpicker.AlbumPickerActivity;
import cn.obnotra.iov.app.albumpicker.SinglepickActivity;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.UploadCarLicenseTask;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CarLicenseCertifyActivity extends BaseActivity{

    @InjectView(R.id.car_license_no_pic)
    TextView mNoPicLayout;
    @InjectView(R.id.car_license_pic)
    ImageView mCarLicensePicIv;
    @InjectView(R.id.submit_certify)
    Button mSubmitBtn;

    /**
     * Created on first use and reused; its click listener is attached only once.
     */
    private CommonActionDialog mChooseDialog;

    /**
     * These match the row order built in showImagesProcessDialog: row 0 is take photo and row 1 is
     * album. Reordering the rows without changing these breaks the switch.
     */
    private final int TYPE_TAKE_PHOTO = 0;
    private final int TYPE_ALBUM = 1;

    private String mCarId;
    /**
     * Mode string from the intent. With "2", the uploaded URL goes on to the completion page and
     * the button reads next step. With "1", an extra stats event is logged. Every value other than
     * "2" saves the URL directly.
     */
    private String mType;
    private CarEntity mCarEntity;
    /**
     * Not used here except to pass through to the completion page.
     */
    private int mViewStatus;
    /**
     * Path of the picture to upload. It is set only by a successful camera or album result and
     * read by submitCrtify and uploadImage.
     */
    private String mFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_car_license_certify);
        ButterKnife.inject(this);
        bindHeaderView();
        getIntentData();
        setLeftTitle();

        mBlockDialog = new BlockDialog(mActivity);

        // The button label reflects what submitting will do in this mode.
        if ("2".equals(mType)) {
            mSubmitBtn.setText(getString(R.string.next_step));
        }else{
            mSubmitBtn.setText(getString(R.string.submit_authentication));
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mType = IntentExtra.getStartCarLicenseIntroActType(intent);
        mCarEntity = IntentExtra.getCarinfo(intent);
        mViewStatus = IntentExtra.getViewStatus(intent);
    }

    @OnClick(R.id.add_car_license_pic_layout)
    void uploadPic(){
        showImagesProcessDialog();
    }

    private void showImagesProcessDialog() {
        // The rows are rebuilt on every show and handed to the dialog, whose listener was attached
        // when it was first created.
        List<ActionDialogAdapter.FontColor> mColorStrList = new ArrayList<ActionDialogAdapter.FontColor>();
        mColorStrList.add(new ActionDialogAdapter.FontColor(getString(R.string.takephoto)));
        mColorStrList.add(new ActionDialogAdapter.FontColor(getString(R.string.album)));
        if (mChooseDialog == null) {
            mChooseDialog = new CommonActionDialog(mActivity);
            mChooseDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    mChooseDialog.dismiss();
                    // position is the tapped row index, matched against the two TYPE constants;
                    // any other position only closes the dialog.
                    switch (position) {
                        case TYPE_TAKE_PHOTO:
                            startActivityForResult(new Intent(mActivity, CarLicenseTakePicActivity.class), ActivityRequestCode.REQUEST_CODE_CAPTURE_IMAGE);
                            break;
                        case TYPE_ALBUM:
                            Intent intent = new Intent(mActivity, SinglepickActivity.class);
                            intent.putExtra("previewPic", true);
                            startActivityForResult(intent, ActivityRequestCode.REQUEST_CODE_CHOOSE_IMAGE);
                            break;
                    }
                }
            });
        }
        mChooseDialog.addDialogContent(mColorStrList);
        mChooseDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ActivityRequestCode.REQUEST_CODE_REQUEST_CODE_FINISH:
                // Success is passed back to the caller. Any other result code except cancel keeps
                // this page open.
                if (RESULT_OK == resultCode) {
                    setResult(RESULT_OK);
                    finish();
                }else if(resultCode == RESULT_CANCELED){
                    finish();
                }
                break;
            case ActivityRequestCode.REQUEST_CODE_CAPTURE_IMAGE:
                if (resultCode == RESULT_OK) {
                    // Two temp paths come from ImageUtils. The one returned with false becomes
                    // mFilePath for upload, while the one returned with true is decoded for the
                    // preview.
                    File file = new File(ImageUtils.getCarLicenseImageTempFilePath(mActivity,false));
                    Uri uri = Uri.fromFile(file);
                    mFilePath = uri.getPath();
                    File fileCrop =new File(ImageUtils.getCarLicenseImageTempFilePath(mActivity, true));
                    Bitmap bitmap = BitmapFactory.decodeFile(fileCrop.getPath());
                    if(bitmap != null){
                        mCarLicensePicIv.setImageBitmap(bitmap);
                    }
                    ViewUtils.visible(mCarLicensePicIv);
                    ViewUtils.gone(mNoPicLayout);
                }
                break;
            case ActivityRequestCode.REQUEST_CODE_CHOOSE_IMAGE:
                // The album screen answers with its own ALBUM_RESULT_OK rather than RESULT_OK, and
                // the pick arrives as a PictureModel parcelable.
                if (resultCode == AlbumPickerActivity.ALBUM_RESULT_OK && data != null) {
                    PictureModel pictureModel;
                    if ((pictureModel = data.getParcelableExtra("pictureModel")) != null) {
                        File file = new File(pictureModel.getPicUrl());
                        // 根据图片的filepath获取到一个ImageView适合的长宽的Bitmap
                        Bitmap bitmap = ImageUtils.getImageThumbnail(mActivity, file.getPath(),
                                ImageUtils.dip2px(mActivity, 300), ImageUtils.dip2px(mActivity, 200),
                                ImageUtils.dip2px(mActivity, 300), ImageUtils.dip2px(mActivity, 200));
                        // mFilePath is replaced only when the thumbnail decodes, so an unreadable
                        // pick keeps any earlier picture and its preview.
                        if(bitmap != null){
                            mCarLicensePicIv.setImageBitmap(bitmap);
                            mFilePath = Uri.fromFile(file).getPath();
                            ViewUtils.visible(mCarLicensePicIv);
                            ViewUtils.gone(mNoPicLayout);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    @OnClick(R.id.submit_certify)
    void submitCrtify(){
        // The first event is logged on every tap, before the check; the second only in mode "1".
        PeldenoStatsCommonAgent.onEvent(mActivity, "24140402");
        if ("1".equals(mType)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1260001001");
        }
        // Decoding the full file checks that the chosen picture exists and is a readable image.
        // Otherwise a toast asks for a picture and nothing is uploaded.
        Bitmap bitmap = BitmapFactory.decodeFile(mFilePath);
        if(bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0){
            ToastUtils.showToast(mActivity, getString(R.string.no_car_license_pic_tip), false);
            return;
        }
        uploadImage();
        // The bitmap was needed only for the check. uploadImage works from mFilePath, so the
        // bitmap is recycled right after the upload starts.
        bitmap.recycle();
    }

    private void uploadImage() {
        // Shown here and dismissed by whichever callback ends the flow. When the URL is saved
        // directly, it stays up until saveImagePath's callbacks run.
        mBlockDialog.show();
        CommonDataWebService.getInstance().uploadFile(true, UploadFileTask.FileType.IMAGE, mFilePath,
                new UploadFileTaskCallback() {
                    @Override
                    public void onSuccess(String imageUrl) {
                        if("2".equals(mType)) {
                            mBlockDialog.dismiss();
                            // The completion page receives the entity carrying this URL and
                            // reports back under REQUEST_CODE_REQUEST_CODE_FINISH, which
                            // onActivityResult handles.
                            mCarEntity.setCarLicenseUrl(imageUrl);
                            PageInfo pageInfo = new PageInfo();
                            pageInfo.setTitle(getString(R.string.certify_car_license));
                            pageInfo.setStaticTitle(1);
                            ActivityNav.car().startCompleteCarinfoSettingForResult(mActivity, mViewStatus,true,
                                    ActivityRequestCode.REQUEST_CODE_REQUEST_CODE_FINISH, mCarEntity, pageInfo);
                        }else{
                            saveImagePath(imageUrl);
                        }
                    }

                    @Override
                    public void onFailure() {
                        mBlockDialog.dismiss();
                        if("2".equals(mType)) {
                            // In mode "2" an earlier successful upload may have stored a URL on
                            // the entity; it is cleared so the entity does not carry it after this
                            // failure.
                            mCarEntity.setCarLicenseUrl("");
                        }
                        ToastUtils.showFailure(mActivity, getString(R.string.uploading_failure));
                    }

                    @Override
                    public void onCancelled() {
                        // Cancellation is handled exactly like failure.
                        mBlockDialog.dismiss();
                        if("2".equals(mType)) {
                            mCarEntity.setCarLicenseUrl("");
                        }
                        ToastUtils.showFailure(mActivity, getString(R.string.uploading_failure));
                    }

                    @Override
                    public boolean acceptResp() {
                        // Answers false once the activity is destroyed, so the task can tell the
                        // response is no longer wanted.
                        return !isDestroyedCompat();
                    }
                });
    }

    private void saveImagePath(String imageUrl) {
        // Second step outside mode "2": records the uploaded URL for mCarId through the car web
        // service.
        CarWebService.getInstance().uploadCarLicense(true, mCarId, imageUrl,
                new MyAppServerTaskCallback<UploadCarLicenseTask.QueryParams, UploadCarLicenseTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(UploadCarLicenseTask.QueryParams queryParams, UploadCarLicenseTask.BodyJO bodyJO, AppServerResJO responseJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showToast(mActivity, getString(R.string.car_license_upload_success), false);
                        // 延时1秒后关闭页面
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onFailure(UploadCarLicenseTask.QueryParams queryParams, UploadCarLicenseTask.BodyJO bodyJO, AppServerResJO responseJO) {
                        // Failure and error both leave the page open with the picture kept, so the
                        // user can submit again.
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity,getString(R.string.uploading_failure));
                    }

                    @Override
                    public void onError(Throwable error) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity,getString(R.string.uploading_failure));
                    }
                });
    }
}

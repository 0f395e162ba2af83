/*
 * Edits one car's basic details: nickname, plate, model, fuel grade, avatar image and outline
 * picture. onCreate reads the car ID from the intent and fetches the car detail; only when that
 * reply arrives does init enable or grey out each row from the fetched entity's per-field modify
 * flags and fill in the current values, while ViewTipModule shows the success or fail state and
 * can retry the fetch. User changes collect in a separate updateCarEntity, filled by the fuel
 * dialog, by onActivityResult from the picker, camera, gallery and crop activities, and by the
 * avatar upload. save adds plate and nickname and sends that entity with the car ID, closing the
 * screen with RESULT_OK on success. Click handlers read mCarEntity and expect the fetch to have
 * completed.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ActivityIntentHelper;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.UpdateCarNewTask;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 修改车辆基本信息
 */
public class EditCarBaseInfoActivity extends BaseActivity {
    /**
     * 拍照活动返回码
     */
    public static final int REQUEST_CAPTURE_IMAGE = 20121;

    /**
     * 选图活动返回码
     */
    public static final int REQUEST_SELECT_IMAGE = 20122;

    /**
     * 裁剪图片返回码
     */
    public static final int REQUEST_CROP_IMAGE = 20123;

    /**
     * Switches the content area to its success or fail state after each detail fetch; its callback
     * reruns requestData, which is how a failed load is retried.
     */
    private ViewTipModule mViewTipModule;
    /**
     * Set from the fetched car: true only when its verify state equals 2. While true, the plate
     * row is read-only and the model picker opens in its restricted form with the current type and
     * model.
     */
    private boolean mIsVerifyCarLicense = false;
    /**
     * Built in init; setCarAvatar passes it to the image loader, caching in memory and on disk and
     * clearing the view before each load.
     */
    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Maps each fuel code from num_list to the label at the same index in car_gas_num_list; filled
     * in init and read by setCarGasNo.
     */
    private Map<String, String> mGasnoMap = new HashMap<>();
    /**
     * Created lazily and shared by the avatar-source choice and the fuel choice; each caller
     * refills its rows, sets its own click listener and top prompt, then shows it.
     */
    private CommonActionDialog mGasnoChooseDialog;
    /**
     * Backing list for that dialog's rows, cleared by each caller before it adds its own items.
     */
    private List<ActionDialogAdapter.FontColor> mFontColorList = new ArrayList<>();
    /**
     * Holds only the user's edits, apart from mCarEntity: pickers, the fuel dialog and the avatar
     * upload write into it, save adds plate and nickname, and updateData sends it with the car ID.
     */
    private CarEntity updateCarEntity = new CarEntity();

    /**
     * The car as fetched from the server; null until the first detail fetch succeeds, then read
     * for the modify flags and the messages explaining why a field is locked.
     */
    private CarEntity mCarEntity;
    private String mCarId;

    @InjectView(R.id.edit_car_base_info_main_layout)
    RelativeLayout mEditCarMainLayout;
    @InjectView(R.id.edit_car_base_info_data_layout)
    LinearLayout mEditCarDataLayout;
    @InjectView(R.id.menu_left_user_avatar)
    CircularImage mMenuLeftUserAvatar;
    @InjectView(R.id.edit_car_car_nick_name_text)
    EditText mEditCarCarNickNameText;
    @InjectView(R.id.edit_car_car_type_text)
    TextView mEditCarCarTypeText;
    @InjectView(R.id.edit_car_gasno_text)
    TextView mEditCarGasnoText;
    @InjectView(R.id.edit_car_shape_image)
    ImageView mCarShapeImage;
    @InjectView(R.id.edit_car_plate_text)
    EditText mEditCarPlateText;
    /**
     * Bound to the same view as mNoPlateLayout; either name reaches it.
     */
    @InjectView(R.id.edit_car_no_plate)
    LinearLayout noPlateLayout;
    @InjectView(R.id.edit_car_no_plate)
    LinearLayout mNoPlateLayout;
    /**
     * Also bound to the same view as mPlateLayout.
     */
    @InjectView(R.id.edit_car_plate_layout)
    LinearLayout plateLayout;
    @InjectView(R.id.edit_car_plate_layout)
    LinearLayout mPlateLayout;
    @InjectView(R.id.short_line)
    View shortLine;
    @InjectView(R.id.plate_tv)
    TextView plateProvinceTv;
    @InjectView(R.id.no_plate_check)
    CheckBox mCheckBox;
    @InjectView(R.id.plate_icon)
    CheckBox mPlateIcon;
    @InjectView(R.id.car_type_name_arrow)
    View typeNameArrow;
    @InjectView(R.id.gas_no_right_arrow)
    View gasNoArrow;
    @InjectView(R.id.avatar_right_arrow)
    View avatarArrow;
    @InjectView(R.id.outline_arrow)
    View outLineArrow;
    @InjectView(R.id.new_energy_car_plate_prompt_iv)
    ImageView mNewEnergyCarPlatePromptIv;

    /**
     * Fuel labels and codes loaded in init as parallel arrays: a row position in the fuel dialog
     * indexes both, so num_list needs an entry for every label.
     */
    private String[] mStrings;
    private String[] mNums;
    /**
     * Created on the first showPlateDialog call and reused afterwards.
     */
    EditCarSelectPlateDialog mEditCarSelectPlateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_edit_basic_info);
        bindHeaderView();
        // Must follow setContentView and bindHeaderView so that the views, the header's save title
        // included, exist when the injector looks them up.
        ButterKnife.inject(this);

        mBlockDialog = new BlockDialog(mActivity);

        // Reads mCarId before requestData, which sends it; init is not called here but from the
        // fetch callback, because the row states depend on the fetched car.
        getParameter();
        setLeftTitle();
        setPageInfoStatic();
        requestData();

        mViewTipModule = new ViewTipModule(mActivity, mEditCarMainLayout, mEditCarDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });
    }

    private void getParameter() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
    }

    /**
     * Runs from a successful detail fetch, after mCarEntity and mIsVerifyCarLicense are set. It
     * applies each field's modify flag to focus, enabled state, arrows and colours, builds the
     * fuel map, fills the current values and attaches the plate watchers.
     */
    private void init() {
        setRightTitle(getString(R.string.save));
        /**
         * 设置控件可编辑状态
         */
        // 上牌和非上牌选择框
        setViewEnableModify(mCheckBox, (mCarEntity.getisModifyPlate() && !mIsVerifyCarLicense), mCarEntity.getisModifyPlate());
        // The province arrow checkbox is never enabled here, only made focusable; showPlatePanel
        // checks it and a tap on the plate dialog's root view unchecks it.
        setViewEnableModify(mPlateIcon, (mCarEntity.getisModifyPlate() && !mIsVerifyCarLicense), false);
        // 车牌编辑框
        setViewEnableModify(mEditCarPlateText, mCarEntity.getisModifyPlate() && !mIsVerifyCarLicense, true);
        // Same condition as the focus rules above: a plate that may change and is not
        // licence-verified gets the editable colours, otherwise both parts are greyed.
        if (mCarEntity.getisModifyPlate() && !mIsVerifyCarLicense) {
            plateProvinceTv.setTextColor(mActivity.getResources().getColor(R.color.list_right_yellow_text));
            mEditCarPlateText.setTextColor(mActivity.getResources().getColor(R.color.gray));
        } else {
            plateProvinceTv.setTextColor(mActivity.getResources().getColor(R.color.gray_99));
            mEditCarPlateText.setTextColor(mActivity.getResources().getColor(R.color.gray_99));
        }
        // 车型
        if (mCarEntity.getisModifyCarTypeName()) {
            typeNameArrow.setVisibility(View.VISIBLE);
            mEditCarCarTypeText.setTextColor(mActivity.getResources().getColor(R.color.gray_99));
        } else {
            // INVISIBLE rather than GONE hides the arrow but keeps the row layout unchanged.
            typeNameArrow.setVisibility(View.INVISIBLE);
            mEditCarCarTypeText.setTextColor(mActivity.getResources().getColor(R.color.gray_cc));
        }
        // 油号
        if (mCarEntity.getisModifyGasNo()) {
            gasNoArrow.setVisibility(View.VISIBLE);
            mEditCarGasnoText.setTextColor(mActivity.getResources().getColor(R.color.gray_99));
        } else {
            gasNoArrow.setVisibility(View.INVISIBLE);
            mEditCarGasnoText.setTextColor(mActivity.getResources().getColor(R.color.gray_cc));
        }

        // 车图
        if (mCarEntity.getisModifyCarAvatar()) {
            avatarArrow.setVisibility(View.VISIBLE);
        } else {
            avatarArrow.setVisibility(View.INVISIBLE);
        }
        // 车昵称
        if (mCarEntity.getisModifyCarName()) {
            mEditCarCarNickNameText.setFocusable(true);
            mEditCarCarNickNameText.setTextColor(mActivity.getResources().getColor(R.color.gray_99));
        } else {
            mEditCarCarNickNameText.setFocusable(false);
            mEditCarCarNickNameText.setTextColor(mActivity.getResources().getColor(R.color.gray_cc));
        }
        // 车型外观
        if (mCarEntity.getisModifyOutline()) {
            outLineArrow.setVisibility(View.VISIBLE);
        } else {
            outLineArrow.setVisibility(View.INVISIBLE);
        }

        // Sets a province guess from the saved location first; setCarPlate below overwrites it
        // when the car already has a plate.
        getLocalProvince();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .resetViewBeforeLoading(true).build();

        mStrings = getResources().getStringArray(R.array.car_gas_num_list);
        mNums = getResources().getStringArray(R.array.num_list);
        // Example: if mNums[1] is "92" and mStrings[1] is its label, key "92" maps to that label;
        // blank codes and codes past the end of mStrings are skipped.
        for (int i = 0; i < mNums.length; i++) {
            String num = mNums[i];
            if (MyTextUtils.isNotEmpty(num)) {
                if (i < mStrings.length) {
                    mGasnoMap.put(num, mStrings[i]);
                }
            }
        }
        // 车头像
        setCarAvatar(mCarEntity.getCarTypePath());
        // 车名字
        setCarNichName(mCarEntity.getNickName());
        // 车型
        setCarTypeName(mCarEntity.getModel());
        // 车外形
        setCarShape(mCarEntity.getOutline());
        // 油号
        setCarGasNo(mCarEntity.getGasno());

        // 车牌
        if (mCarEntity.getPlate() != null && MyTextUtils.isNotBlank(mCarEntity.getPlate())) {
            // A stored plate shows the plate row; otherwise the no-plate row is shown and the
            // checkbox checked, so isUnregistPlate is true and save leaves the plate out.
            plateLayout.setVisibility(View.VISIBLE);
            noPlateLayout.setVisibility(View.GONE);
            setCarPlate(mCarEntity.getPlate());
        } else {
            noPlateLayout.setVisibility(View.VISIBLE);
            plateLayout.setVisibility(View.GONE);
            mCheckBox.setChecked(true);
        }

        // Each province change first removes the plate watcher and then lets setPlateLengthLimit
        // add it back only for a normal province, so a change does not attach it a second time and
        // special plates get no seven-character prompt.
        plateProvinceTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mEditCarPlateText.removeTextChangedListener(mCarPlateWatcher);
                setPlateLengthLimit();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Attached after setCarPlate has filled in the stored plate, so loading does not trigger
        // the prompt toast; the check below only sets the icon's visibility for the loaded text.
        mEditCarPlateText.addTextChangedListener(mCarPlateWatcher);
        // 车牌满7位时显示新能源车牌提示
        if (!TextUtils.isEmpty(mEditCarPlateText.getText().toString()) && mEditCarPlateText.getText().toString().length() == 7) {
            ViewUtils.visible(mNewEnergyCarPlatePromptIv);
        } else {
            ViewUtils.gone(mNewEnergyCarPlatePromptIv);
        }
    }

    /**
     * Starts from a fixed default province, replaces it with the province of the last saved
     * location when that province is not blank, and shows CityData's short form in the province
     * view.
     */
    private void getLocalProvince() {
        String plateProvince = "重庆";
        GeoCodingAddressDO locationData = SharedPreferencesUtils.getLocationData(mActivity);
        if (locationData != null) {
            CityData.Address address = CityData.getInstance(getApplicationContext())
                    .getAddress(locationData);
            if (MyTextUtils.isNotBlank(address.province)) {
                //获得地址所在省份
                plateProvince = address.province;
            }
        }
        plateProvinceTv.setText(CityData.getInstance(mActivity).getProvinceShort(plateProvince));
    }

    /**
     * A blank path leaves the current image unchanged; options must already have been built by
     * init.
     */
    private void setCarAvatar(String carAvatarPath) {
        if (MyTextUtils.isNotBlank(carAvatarPath)) {
            imageLoader.displayImage(carAvatarPath, mMenuLeftUserAvatar, options);
        }
    }

    /**
     * Puts the cursor after the last character so typing continues at the end.
     */
    private void setCarNichName(String nickName) {
        if (MyTextUtils.isNotBlank(nickName)) {
            mEditCarCarNickNameText.setText(nickName);
            mEditCarCarNickNameText.setSelection(mEditCarCarNickNameText.getText().toString().length());
        }
    }

    private void setCarTypeName(String typeName) {
        if (MyTextUtils.isNotBlank(typeName)) {
            mEditCarCarTypeText.setText(typeName);
        }
    }

    /**
     * Splits a stored plate for display. If its first character is in the city string, e.g. plate
     * "X123456" with "X" listed, the province view shows "X" and the edit text "123456"; otherwise
     * the province view shows SPECIAL_PLATE and the edit text the whole plate.
     */
    private void setCarPlate(String plate) {
        if (MyTextUtils.isNotBlank(plate)) {
            if (isNormalPlate(plate.substring(0, 1))) {
                plateProvinceTv.setText(plate.substring(0, 1));
                mEditCarPlateText.setText(plate.substring(1));
            } else {
                plateProvinceTv.setText(TableProducer.SPECIAL_PLATE);
                mEditCarPlateText.setText(plate);
            }
            mEditCarPlateText.setSelection(mEditCarPlateText.getText().toString().length());
        }
    }

    private void setCarShape(String carShapePath) {
        if (MyTextUtils.isNotBlank(carShapePath)) {
            ImageLoaderHelper.displayCarAppearanceImage(carShapePath, mCarShapeImage);
        }
    }

    /**
     * 修改车名
     */
    @OnClick(R.id.edit_car_car_nick_name_text)
    void editName() {
        // Typing happens in place and save reads the text; the click only explains, by toast, why
        // the name is locked when the fetched car forbids editing it.
        if (mCarEntity != null && !mCarEntity.getisModifyCarName() && !MyTextUtils.isEmpty(mCarEntity.getUnModifyCarNameMsg())) {
            ToastUtils.show(mActivity, mCarEntity.getUnModifyCarNameMsg());
        }
    }

    /**
     * 修改车型外形
     */
    @OnClick(R.id.edit_car_car_shape_layout)
    void toEidtShape() {
        // Opens the outline picker with the fetched outline when allowed; the picked URL comes
        // back through onActivityResult into updateCarEntity. Does nothing before the fetch
        // completes.
        if (mCarEntity == null) {
            return;
        }
        if (mCarEntity.getisModifyOutline()) {
            ActivityNav.car().startCarShapeChoose(mActivity, mCarEntity.getOutline(), ActivityRequestCode.REQUEST_CODE_CAR_SHAPE_CHOOSE, mPageInfo);
        } else if (MyTextUtils.isNotEmpty(mCarEntity.getUnModifyOutlineMsg())) {
            ToastUtils.show(mActivity, mCarEntity.getUnModifyOutlineMsg());
        }
    }

    /**
     * 修改车型类型
     */
    @OnClick(R.id.edit_car_car_type_layout)
    void toEidtType() {
        // A verified licence opens the picker in mode 2 with the current type ID and model,
        // otherwise the picker opens with no preset; both return under
        // REQUEST_CODE_CAR_TYPE_CHOOSE.
        if (mCarEntity == null) {
            return;
        }
        if (mCarEntity.getisModifyCarTypeName()) {
            if (mIsVerifyCarLicense) {
                ActivityNav.car().startTypeChoose(mActivity, 2,
                        mCarEntity.getTypeId(), mCarEntity.getModel(), ActivityRequestCode.REQUEST_CODE_CAR_TYPE_CHOOSE, mPageInfo);
            } else {
                ActivityNav.car().startTypeChoose(mActivity, ActivityRequestCode.REQUEST_CODE_CAR_TYPE_CHOOSE, mPageInfo);
            }
        } else if (MyTextUtils.isNotEmpty(mCarEntity.getUnModifyCarTypeNameMsg())) {
            ToastUtils.show(mActivity, mCarEntity.getUnModifyCarTypeNameMsg());
        }
    }

    /**
     * Shows the label for a fuel code. A code missing from the map falls back to the label under
     * "93"; if that key is missing as well the text is set to null and shows empty. A blank code
     * leaves the text as it is.
     */
    private void setCarGasNo(String gasNo) {
        if (gasNo != null && MyTextUtils.isNotBlank(gasNo)) {
            String gasnoStr = mGasnoMap.get(gasNo);
            if (gasnoStr == null) {
                gasnoStr = mGasnoMap.get("93");
            }
            mEditCarGasnoText.setText(gasnoStr);
        }
    }

    /**
     * Routes results from the type and outline pickers, camera, gallery and cropper; every branch
     * ignores results other than RESULT_OK, and changes go into updateCarEntity, not mCarEntity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ActivityRequestCode.REQUEST_CODE_CAR_TYPE_CHOOSE:
                if (resultCode == Activity.RESULT_OK) {
                    String mModelId = IntentExtra.getModelId(data);
                    updateCarEntity.setModelId(mModelId);
                    updateCarEntity.setModel(IntentExtra.getModelName(data));

                    // The picker's type name is preferred for display; without it the model name
                    // just stored is shown.
                    String carTypeName = IntentExtra.getTypeName(data);
                    if (carTypeName == null) {
                        carTypeName = updateCarEntity.getModel();
                    }
                    setCarTypeName(carTypeName);

                    // The chosen model also sets the fuel code, replacing any earlier pick from
                    // the fuel dialog.
                    updateCarEntity.setGasno(IntentExtra.getFuelType(data));
                    setCarGasNo(updateCarEntity.getGasno());

                    // 车头像
                    String mBrandPath = IntentExtra.getImagePath(data);
                    // 只有修改的车辆是品牌车时，图片才可以改变
                    if (mCarEntity.getUserdefined() == 0) {
                        updateCarEntity.setCarTypePath(mBrandPath);
                        setCarAvatar(updateCarEntity.getCarTypePath());
                    }
                }
                break;
            case ActivityRequestCode.REQUEST_CODE_CAR_SHAPE_CHOOSE:
                if (resultCode == Activity.RESULT_OK) {
                    String outlineUrl = IntentExtra.getCarShapeUrl(data);
                    updateCarEntity.setOutline(outlineUrl);
                    setCarShape(updateCarEntity.getOutline());
                }
                break;
            case REQUEST_CAPTURE_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    // data is not read here; the photo is taken from the temp path for key 101 and
                    // passed to the cropper.
                    File file = new File(TempFileProvider.getTempFilePath(mActivity, 101));
                    cropImage(Uri.fromFile(file));
                }
                break;
            case REQUEST_SELECT_IMAGE:
                // The gallery result carries the picked image's Uri, so a null data is skipped.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    cropImage(data.getData());
                }
                break;
            case REQUEST_CROP_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    // The cropped image is read from the temp path for key 102 and uploaded.
                    updateCarAvatar(TempFileProvider.getTempFilePath(mActivity,
                            102));
                }
                break;
        }
    }

    /**
     * Starts the crop with CONTENT_URI_CROP_IMAGE as the output target; its result arrives as
     * REQUEST_CROP_IMAGE, which triggers the upload.
     */
    private void cropImage(Uri uri) {
        startActivityForResult(ActivityIntentHelper.getCropUserAvatarIntent(mActivity, uri,
                TempFileProvider.CONTENT_URI_CROP_IMAGE), REQUEST_CROP_IMAGE);
    }

    /**
     * 修改车头像
     */
    @OnClick(R.id.edit_car_car_avatar_layout)
    void toEidtAvatar() {
        // Builds a two-row dialog, row 0 camera and row 1 gallery, hides the top prompt that
        // toGasno may have set, and shows it only when the fetched car allows avatar changes. The
        // chain then runs through onActivityResult: capture or select, crop, upload.
        mFontColorList.clear();
        if (mGasnoChooseDialog == null) {
            mGasnoChooseDialog = new CommonActionDialog(mActivity);
        }

        ActionDialogAdapter.FontColor strPhoto = new ActionDialogAdapter.FontColor(getString(R.string.takephoto));
        ActionDialogAdapter.FontColor strAlbum = new ActionDialogAdapter.FontColor(getString(R.string.album));
        mFontColorList.add(strPhoto);
        mFontColorList.add(strAlbum);

        mGasnoChooseDialog.addDialogContent(mFontColorList);
        mGasnoChooseDialog.setGoneTopPrompt();
        mGasnoChooseDialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                // Both statistics events fire for either row before the dialog closes.
                PeldenoStatsCommonAgent.onEvent(mActivity, "040811");

                StatisticsUtils.onEvent(mActivity, "find_topic_publish");

                if (mGasnoChooseDialog.isShowing()) {
                    mGasnoChooseDialog.dismiss();
                }
                switch (position) {
                    case 0:
                        startActivityForResult(ActivityIntentHelper.getCaptureImageIntent(mActivity),
                                REQUEST_CAPTURE_IMAGE);
                        break;
                    case 1:
                        startActivityForResult(ActivityIntentHelper.getSelectImageIntent(mActivity),
                                REQUEST_SELECT_IMAGE);
                        break;
                }
            }
        });

        if (mCarEntity != null) {
            if (mCarEntity.getisModifyCarAvatar()) {
                mGasnoChooseDialog.show();
            } else if (MyTextUtils.isNotEmpty(mCarEntity.getUnModifyCarAvatarMsg())) {
                ToastUtils.show(mActivity, mCarEntity.getUnModifyCarAvatarMsg());
            }
        }
    }

    private void updateCarAvatar(String avatarPath) {
        // Uploads the cropped file while the block dialog covers the screen; on success the
        // returned URL becomes the icon, userdefined becomes 1 and the preview loads from the URL.
        // Failure and cancel only close the dialog and toast, leaving updateCarEntity as it was,
        // and replies after the activity is destroyed are dropped by acceptResp.
        mBlockDialog.show();
        CommonDataWebService.getInstance().uploadFile(true, UploadFileTask.FileType.AVATAR, avatarPath,
                new UploadFileTaskCallback() {
                    @Override
                    public void onSuccess(String url) {
                        mBlockDialog.dismiss();
                        updateCarEntity.setIcon(url);
                        updateCarEntity.setUserdefined(1); // 0品牌图1自定义图
                        setCarAvatar(url);
                    }

                    @Override
                    public void onFailure() {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, getString(R.string.uploading_failure));
                    }

                    @Override
                    public void onCancelled() {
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
     * 修改油号
     */
    @OnClick(R.id.edit_car_gasno_layout)
    void toGasno() {
        // Lists every fuel label; a pick stores the mNums entry at the same position as the code
        // and shows the mStrings label directly. Relies on init having run, because it reads
        // mStrings, mNums and mCarEntity.
        mFontColorList.clear();
        if (mGasnoChooseDialog == null) {
            mGasnoChooseDialog = new CommonActionDialog(mActivity);
        }
        mGasnoChooseDialog.setTopPrompt(getString(R.string.car_edit_gasno_tips));
        for (int i = 0; i < mStrings.length; i++) {
            mFontColorList.add(new ActionDialogAdapter.FontColor(mStrings[i]));
        }

        mGasnoChooseDialog.addDialogContent(mFontColorList);
        mGasnoChooseDialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                if (mGasnoChooseDialog.isShowing()) {
                    mGasnoChooseDialog.dismiss();
                }
                String gasnoStr = mNums[position];
                String descript = mStrings[position];
                updateCarEntity.setGasno(gasnoStr);
                mEditCarGasnoText.setText(descript);
            }
        });

        if (mCarEntity.getisModifyGasNo()) {
            mGasnoChooseDialog.show();
        } else if (MyTextUtils.isNotEmpty(mCarEntity.getUnModifyGasNoMsg())) {
            ToastUtils.show(mActivity, mCarEntity.getUnModifyGasNoMsg());
        }
    }

    /**
     * 保存车辆信息
     */
    @OnClick(R.id.header_right_title)
    void save() {
        // Builds the plate from province and trimmed input, upper-cased with the English locale,
        // e.g. province "X" and " ab12c " give "XAB12C". With the no-plate box checked the plate
        // is not set at all. An empty input stops with an alert; a special province stores only
        // the input, without the province text; a normal one must pass MyRegExUtils.checkCarPlate
        // first. The nickname is always sent, changed or not.
        String licensePlateStr = plateProvinceTv.getText().toString().concat(mEditCarPlateText.getText().toString().trim());
        licensePlateStr = licensePlateStr.toUpperCase(Locale.ENGLISH);
        if (!isUnregistPlate()) {
            if (MyTextUtils.isEmpty(mEditCarPlateText.getText().toString().trim())) {
                DialogUtils.showOkAlertDialog(mActivity, getString(R.string.plate_unable_empty));
                return;
            }
            if (!isNormalPlate(plateProvinceTv.getText().toString())) {
                updateCarEntity.setPlate(mEditCarPlateText.getText().toString().trim().toUpperCase(Locale.ENGLISH));
            } else {
                if (!MyRegExUtils.checkCarPlate(licensePlateStr)) {
                    DialogUtils.showOkAlertDialog(mActivity, mResources.getString(R.string.mycar_info_car_num_error_tip));
                    return;
                }
                updateCarEntity.setPlate(licensePlateStr);
            }
        }
        updateCarEntity.setNickName(mEditCarCarNickNameText.getText().toString());
        updateData(updateCarEntity);
    }

    private void updateData(CarEntity car) {
        // Adds the car ID and sends the update; success returns RESULT_OK to the caller and closes
        // the screen, a server failure toasts its message, an exception a generic error, and
        // replies after destruction are ignored.
        if (car != null) {
            car.setCarId(mCarId);
            CarWebService.getInstance().updateCar(true, car, new MyAppServerTaskCallback<UpdateCarNewTask.QueryParams,
                    UpdateCarNewTask.ReqBodyJO, AppServerResJO>() {
                @Override
                public void onSuccess(UpdateCarNewTask.QueryParams queryParams, UpdateCarNewTask.ReqBodyJO reqBodyJO,
                                      AppServerResJO appServerResJO) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(UpdateCarNewTask.QueryParams queryParams, UpdateCarNewTask.ReqBodyJO reqBodyJO,
                                      AppServerResJO appServerResJO) {
                    ToastUtils.showFailure(mActivity, appServerResJO.getMsg());
                }

                @Override
                public void onError(Throwable throwable) {
                    ToastUtils.showError(mActivity);
                }

                @Override
                public boolean acceptResp() {
                    return !isDestroyedCompat();
                }
            });
        }
    }

    /**
     * 点击未上牌区域
     */
    @OnClick(R.id.edit_car_no_plate)
    void editNoPlate() {
        // Only explains, by toast, why the plate is locked; the row has no edit action of its own.
        if (!mCarEntity.getisModifyPlate() && MyTextUtils.isNotEmpty(mCarEntity.getUnModifyPlateMsg())) {
            ToastUtils.show(mActivity, mCarEntity.getUnModifyPlateMsg());
        }
    }

    /**
     * 修改省份简称
     */
    @OnClick(R.id.plate_layout)
    void showPlatePanel() {
        // When the plate may change and the licence is unverified, marks the province arrow
        // checked and opens the province dialog; otherwise explains the lock by toast.
        if (mCarEntity.getisModifyPlate() && !mIsVerifyCarLicense) {
            mPlateIcon.setChecked(true);
            showPlateDialog();
        } else if (MyTextUtils.isNotEmpty(mCarEntity.getUnModifyPlateMsg())) {
            ToastUtils.show(mActivity, mCarEntity.getUnModifyPlateMsg());
        }
    }

    /**
     * 勾选或取消未上牌
     */
    @OnClick(R.id.no_plate_check)
    void checkPlate() {
        // A CheckBox toggles before its click listener runs, so isChecked is already the new
        // state: checked hides the plate row and its divider, unchecked shows them again. save
        // reads the same state through isUnregistPlate.
        if (!mCarEntity.getisModifyPlate() && MyTextUtils.isNotEmpty(mCarEntity.getUnModifyPlateMsg())) {
            ToastUtils.show(mActivity, mCarEntity.getUnModifyPlateMsg());
        } else if (mCheckBox.isChecked()) {
            ViewUtils.gone(plateLayout, shortLine);
        } else {
            ViewUtils.visible(plateLayout, shortLine);
        }
    }

    /**
     * 修改车牌号
     */
    @OnClick(R.id.edit_car_plate_text)
    void editPlateNo() {
        // Explains by toast why the plate cannot be edited: the fetched car's lock message first,
        // else the licence-verified message.
        if (!mCarEntity.getisModifyPlate() && MyTextUtils.isNotEmpty(mCarEntity.getUnModifyPlateMsg())) {
            ToastUtils.show(mActivity, mCarEntity.getUnModifyPlateMsg());
        } else if (mIsVerifyCarLicense) {
            ToastUtils.show(mActivity, getString(R.string.car_plate_verify));
        }
    }

    /**
     * Key listener that limits input to ASCII letters and digits with a plain text input type;
     * letters of either case are accepted.
     */
    NumberKeyListener normalPlateListener = new NumberKeyListener() {
        @Override
        public int getInputType() {
            return android.text.InputType.TYPE_CLASS_TEXT;
        }

        @Override
        protected char[] getAcceptedChars() {
            char[] numberChars =
                    "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
                            .toCharArray();
            return numberChars;
        }
    };

    /**
     * At exactly seven characters, the normal plate's length limit, shows the prompt icon and the
     * new-energy toast; any other length hides the icon, e.g. deleting the seventh character hides
     * it again.
     */
    private TextWatcher mCarPlateWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 7) {
                ViewUtils.visible(mNewEnergyCarPlatePromptIv);
                newEnergyCarPlatePrompt();
            } else {
                ViewUtils.gone(mNewEnergyCarPlatePromptIv);
            }
        }
    };

    /**
     * Reached both from the icon's click and from the plate watcher each time the plate reaches
     * seven characters.
     */
    @OnClick(R.id.new_energy_car_plate_prompt_iv)
    void newEnergyCarPlatePrompt() {
        ToastUtils.show(getApplicationContext(), getString(R.string.tips_new_energy_car_plate));
    }

    /**
     * Chosen by the province text: a special province allows 10 characters, uses the special hint
     * and drops the seven-character watcher and icon; a normal province allows 7 and reattaches
     * the watcher. setFilters replaces earlier filters, so switching back and forth does not stack
     * limits.
     */
    private void setPlateLengthLimit() {
        if (!isNormalPlate(plateProvinceTv.getText().toString())) {
            mEditCarPlateText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            mEditCarPlateText.setHint(getString(R.string.mycar_info_car_num_special));
            mEditCarPlateText.removeTextChangedListener(mCarPlateWatcher);
            ViewUtils.gone(mNewEnergyCarPlatePromptIv);
        } else {
            mEditCarPlateText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
            mEditCarPlateText.setHint(getString(R.string.mycar_info_car_num_default));
            mEditCarPlateText.addTextChangedListener(mCarPlateWatcher);

        }
    }

    /**
     * Builds the dialog once, handing the selection view the province TextView, the dialog and the
     * arrow checkbox; a tap on the dialog's root view closes it and unchecks the arrow. Later
     * calls only show the existing dialog.
     */
    private void showPlateDialog() {
        if (mEditCarSelectPlateDialog == null) {
            mEditCarSelectPlateDialog = new EditCarSelectPlateDialog(mActivity);
            View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_edit_select_plate, null);
            mEditCarSelectPlateDialog.setContentView(view);
            EditCarSelectPlateView selectPlateView = (EditCarSelectPlateView) view.findViewById(R.id.select_plate_view);
            if (plateProvinceTv != null) {
                selectPlateView.setTextView(plateProvinceTv);
            }
            selectPlateView.setDialog(mEditCarSelectPlateDialog);
            selectPlateView.setCheckBox(mPlateIcon);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEditCarSelectPlateDialog.dismiss();
                    mPlateIcon.setChecked(false);
                }
            });
        }
        mEditCarSelectPlateDialog.show();
    }

    /**
     * True when the text occurs in TableProducer's city string; for one character this is a
     * membership test, and an empty string always counts as normal because every string contains
     * it.
     */
    private boolean isNormalPlate(String provinceString) {
        String cityStr = TableProducer.getCarNumCityStr();
        return cityStr.contains(provinceString);
    }

    /**
     * 是否选中未上牌
     */
    private boolean isUnregistPlate() {
        return mCheckBox.isChecked();
    }

    /**
     * Fetches the car by mCarId. A reply with a result stores it, derives mIsVerifyCarLicense and
     * runs init; a reply without a result and a server failure share one fail code, an exception
     * gets another. Replies after destruction are dropped.
     */
    private void requestData() {
        CarWebService.getInstance().getUserCarDetail(true, mCarId,
                new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {
                    @Override
                    public void onSuccess(GetUserCarDetailTask.QueryParams queryParams, Void aVoid,
                                          GetUserCarDetailTask.ResJO resJO) {
                        if (resJO.result != null) {
                            mViewTipModule.showSuccessState();
                            mCarEntity = resJO.result;
                            mIsVerifyCarLicense = mCarEntity.getVerifyState() == 2;
                            mCarEntity.getLimitItem();
                            init();
                        } else {
                            mViewTipModule.showFailState("1001");
                        }
                    }

                    @Override
                    public void onFailure(GetUserCarDetailTask.QueryParams queryParams,
                                          Void aVoid, GetUserCarDetailTask.ResJO resJO) {
                        mViewTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mViewTipModule.showFailState("1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Focus and enabled state are set separately, e.g. the no-plate box stays enabled on a
     * verified car whose plate may change, but is not focusable.
     */
    private void setViewEnableModify(View view, boolean isModify, boolean enable) {
        view.setFocusable(isModify);
        view.setEnabled(enable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the page's timed statistics event; onPause ends the same ID.
        PeldenoStatsCommonAgent.onStartTimeEvent("24140201");
    }

    @Override
    protected void onPause() {
        super.onPause();
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "24140201");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEditCarPlateText.removeTextChangedListener(mCarPlateWatcher);
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1930002"};
    }
}

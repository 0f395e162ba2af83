/*
 * Shows the form for registering a new car and passes the result to the next step of the flow. The
 * view status and a CarEntity arrive in the launching intent, and the status decides whether the
 * device ID/SN fragment is shown. On the next-step click, checkoutForm validates ID, SN, plate,
 * model and fuel grade and copies accepted values into mCarEntity, then onNextStep starts the
 * follow-up screen chosen by the same status. Car type and outline are picked in other activities
 * whose results update mCarEntity in onActivityResult, and onResume's updateView then copies the
 * entity into the views, while an optional authorization row sets the isAuth value stored on the
 * car.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.NumberKeyListener;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.util.http.util.TextUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.NormalURLSpan;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.task.QueryBelongTask;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AddNewCarActivity extends BaseActivity {
    /**
     * 可以输入ID和SN的页面（盒子用户 or 已授权获得了ID的组织）
     */
    public static final int REGIST_OF_HCAR_HBOX_VIEW = 1;
    /**
     * 可以跳过输入ID和SN的页面（专车用户）
     */
    public static final int REGIST_OF_HCAR_NBOX_VIEW = 2;
    /**
     * Third view status. onActivityResult also accepts this value, 3, as a result code from the
     * bind-device guide.
     */
    public static final int LOGIN_OF_VIEW = 3;

    /**
     * Request code for the car type picker; onActivityResult handles it next to the codes taken
     * from ActivityRequestCode.
     */
    public static final int REQUEST_CODE_CAR_TYPE_CHOOSE = 101;

    /**
     * Read by setViewStatus, onNextStep and checkoutForm; any value other than the three constants
     * takes the default branch of each switch.
     */
    private int mViewStatus;

    @InjectView(R.id.get_device_code_area)
    View mDeviceCodeArea;
    @InjectView(R.id.add_car_base_info_title)
    TextView mBaseInfoTitle;
    @InjectView(R.id.add_car_extra_info_area)
    View mCarExtraInfoArea;

    private GetDeviceCodeFragment mGetDeviceCodeFragment;

    @InjectView(R.id.serveAuthor_check)
    ImageView mServerImage;
    @InjectView(R.id.serveAuthor_textView)
    TextView mServeAuthorTextView;
    @InjectView(R.id.server_layout)
    LinearLayout mServerLayout;
    @InjectView(R.id.plate_tv)
    TextView plateProvinceTv;
    @InjectView(R.id.edit_car_plate_text)
    EditText mEditCarPlateText;

    @InjectView(R.id.add_car_edit_car_type_layout)
    FullHorizontalButton mAddCarCarTypeTv;
    @InjectView(R.id.add_car_edit_car_oil_layout)
    FullHorizontalButton mEditCarGasnoTv;
    @InjectView(R.id.add_car_shape_image)
    ImageView mAddCarShapeImage;
    @InjectView(R.id.no_plate_check)
    CheckBox mCheckBox;
    @InjectView(R.id.edit_car_plate_layout)
    LinearLayout plateLayout;
    @InjectView(R.id.plate_icon)
    CheckBox mPlateIcon;

    @InjectView(R.id.new_energy_car_plate_prompt_iv)
    ImageView mNewEnergyCarPlatePromptIv;

    private String mCarTypeName;
    private CarEntity mCarEntity;

    /**
     * True when the server result marks authorization as forced. The auth toggle then only shows a
     * toast, and checkoutForm stores isAuth as 1 whatever the tag holds.
     */
    private boolean mIsForce = false;

    private CommonActionDialog mGasnoChooseDialog;
    /**
     * mStrings holds the fuel grade descriptions and mNums holds the codes at the same positions;
     * a dialog item position indexes both.
     */
    private String[] mStrings;

    private String[] mNums;
	/**
	 * Maps a fuel code to its description, for the hint that updateView shows.
	 */
	private Map<String, String> mGasnoMap;

    /**
     * False until the end of the first onResume. While it is false, updateView restores the plate
     * and ID; once it is true, newEnergyCarPlatePrompt shows its toast.
     */
    private boolean isResume;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_add_new_car_act);
        bindHeaderView();
        // Injection must come before initData, because setNextStepState there already writes
        // mServerImage and mServerLayout.
        ButterKnife.inject(this);
		initData();
		initView();
		mBlockDialog = new BlockDialog(mActivity, "加载中...");

	}

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{ "1020001" };
    }

	@Override
	protected void onResume() {
		super.onResume();
		// updateView runs before isResume is set, so its first call restores the saved plate and
		// ID, and a prompt triggered by that restore stays silent. On return from another screen
		// onActivityResult runs before onResume, so later calls show the type, fuel and outline
		// just chosen.
		updateView();
		isResume = true;
	}

	private void initData() {
        Intent intent = getIntent();
        mViewStatus = IntentExtra.getViewStatus(intent);

        mCarEntity = IntentExtra.getCarinfo(intent);

        // A missing entity is replaced by an empty one, so the form starts blank and later steps
        // still have an entity to write into.
        if (mCarEntity == null) {
            mCarEntity = new CarEntity();
        }

        // Authorization state comes from the intent's server result, and a null result hides the
        // authorization row.
        setNextStepState(IntentExtra.getServerResult(intent));

		initGasoline();
	}

	private void initView() {
		setPageInfoStatic();
		setLeftTitle();

        // The fragment is declared in the layout, so it exists once setContentView has run;
        // setViewStatus below already uses it.
        mGetDeviceCodeFragment = (GetDeviceCodeFragment) getFragmentManager()
                .findFragmentById(R.id.get_device_code_faragment);
        setViewStatus(mViewStatus, mCarEntity);
        // Each query result from the fragment resets the authorization state and then applies the
        // new result.
        mGetDeviceCodeFragment.setOnFragmentCallBackListener(new GetDeviceCodeFragment.FragmentCallBackListener() {

            @Override
            public void fragmentCallback(QueryBelongTask.QueryBelongResJo.Result mResult) {
                setNextStepState(mResult);
            }
        });
		mServerImage.setOnClickListener(mListener);
        // 授权信息可能已在 initData 中设置了默认选中状态
        if (mServerImage.getTag() == null) {
            mServerImage.setTag(false);
        }
		// When the province text changes, the plate watcher is removed first, so
		// setPlateLengthLimit, which adds it back for a normal province, never registers it twice.
		plateProvinceTv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			    mEditCarPlateText.removeTextChangedListener(mCarPlateWatcher);
                setPlateLengthLimit();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
        // Registered here for the starting province. The setText in getLocalProvince then passes
        // through the province watcher, which removes the plate watcher and re-adds it only for a
        // normal province.
        mEditCarPlateText.addTextChangedListener(mCarPlateWatcher);

        // 默认获取本地省份
        getLocalProvince();

        initGasnoChooseDialog();
	}

	/**
	 * Toggles the authorization check when it is not forced. The Boolean tag is the state and the
	 * image follows it: a tag of false switches to the checked image and becomes true.
	 */
	private View.OnClickListener mListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mIsForce) {
				ToastUtils.show(mActivity, "您需要授权才能继续操作");
			} else {
				boolean checked = (boolean) mServerImage.getTag();
				mServerImage.setImageResource(checked ? R.drawable.btn_service_author_normal
						: R.drawable.btn_service_author_checked);
				mServerImage.setTag(!checked);
			}
		}
	};

	/**
	 * Uses the province of the stored location and falls back to the hard-coded default when no
	 * location is stored or its province is blank. The province text shows the short form of that
	 * name.
	 */
	private void getLocalProvince() {
	    String plateProvince = "重庆";
	    GeoCodingAddressDO locationData = SharedPreferencesUtils.getLocationData(mActivity);
		if (locationData != null) {
			CityData cityData = CityData.getInstance(getApplicationContext());

			CityData.Address cityAddress = cityData.getAddress(locationData);
			if (MyTextUtils.isNotBlank(cityAddress.province)) {
				plateProvince = cityAddress.province;
			}
		}
	    plateProvinceTv.setText(CityData.getInstance(mActivity).getProvinceShort(plateProvince));
	}

	/**
	 * Builds the code-to-description map from the two parallel resource arrays, skipping empty
	 * codes and any code whose index is past the end of the description array.
	 */
	private void initGasoline() {
		mStrings = getResources().getStringArray(R.array.car_gas_num_list);
        mNums = getResources().getStringArray(R.array.num_list);

		mGasnoMap = new HashMap<>();
        for (int i=0; i< mNums.length; i++) {
            String num = mNums[i];
            if (MyTextUtils.isNotEmpty(num) && i < mStrings.length) {
                mGasnoMap.put(num, mStrings[i]);
            }
        }
	}

    /**
     * 判断是否已绑定盒子（ID和SN均不为空）
     * @return 判断的结果
     */
    private boolean isBindPeldenoBox() {
        // True only when both the device ID and the SN are non-empty.
        boolean bind = false;
        if (mCarEntity != null) {
            final String id = mCarEntity.getDin();
            final String sn = mCarEntity.getDsn();

            bind = !TextUtils.isEmpty(id) && !TextUtils.isEmpty(sn);
        }
        return bind;
    }

    /**
     * Each status starts a different follow-up activity for a result, and the request code passed
     * decides which onActivityResult branch later closes this screen. Any other status does
     * nothing.
     */
    private void  onNextStep() {
        switch (mViewStatus) {
            case REGIST_OF_HCAR_HBOX_VIEW:
                // 跳转合规引导页
                ActivityNav.car().startCarLicenseIntroFromAddCar(
                        mActivity, mViewStatus, mCarEntity, ActivityRequestCode.REQUEST_CODE_CAR_LICENSE_CERTIFY,mPageInfo);
                break;
            case REGIST_OF_HCAR_NBOX_VIEW:
                // 跳转完善车信息页
                ActivityNav.car().startCompleteCarinfoSettingForResult(
                        mActivity, mViewStatus, isBindPeldenoBox(), ActivityRequestCode.REQUEST_CODE_REQUEST_CODE_FINISH,
                        mCarEntity, getPageInfo());
                break;
            case LOGIN_OF_VIEW:
				// 跳转绑定设备引导页
                ActivityNav.car().startBindCarDeviceGuideForResult(
                        mActivity, mViewStatus, ActivityRequestCode.REQUEST_CODE_BIND_CAR_DEVICE_GUIDE, mCarEntity,mPageInfo);
                break;

			default:
				break;
        }
    }

    private void setViewStatus(int viewStatus, CarEntity carinfo) {
        mViewStatus = viewStatus;

        // REGIST_OF_HCAR_HBOX_VIEW shows the device code area and base info title and hides the
        // extra info area. REGIST_OF_HCAR_NBOX_VIEW runs on into default, so it and every other
        // status end with the device area and title hidden and the extra info area shown.
        switch (viewStatus) {
            case AddNewCarActivity.REGIST_OF_HCAR_HBOX_VIEW:
                ViewUtils.gone(mCarExtraInfoArea);
                ViewUtils.visible(mDeviceCodeArea, mBaseInfoTitle);

                if (carinfo != null) {
                    // 如果带有一些特殊的信息，那就设置一些默认的信息
                    mGetDeviceCodeFragment.setID(carinfo.getDin());
                    mGetDeviceCodeFragment.setSN(carinfo.getDsn());
                }
                break;

            case AddNewCarActivity.REGIST_OF_HCAR_NBOX_VIEW:
                ViewUtils.gone(mDeviceCodeArea, mBaseInfoTitle, mCarExtraInfoArea);
            default:
                ViewUtils.gone(mDeviceCodeArea, mBaseInfoTitle);
                ViewUtils.visible(mCarExtraInfoArea);
                break;
        }
    }

	private void updateView() {
		if (mCarEntity != null) {
			String plate = mCarEntity.getPlate();
			if (!isResume && MyTextUtils.isNotBlank(plate)) {
				// A stored plate whose first character appears in the province table is split in
				// two. For example, a province character plus "A12345" puts that character in
				// plateProvinceTv and "A12345" in the number field. Any other plate goes whole
				// into the number field, behind the special marker.
				if (isNormalPlate(plate.substring(0, 1))) {
					plateProvinceTv.setText(plate.substring(0, 1));
					String plateNo = plate.substring(1);
					mEditCarPlateText.setText(plateNo);
					// The bounds are one above the LengthFilter caps, 7 and 10, that the province
					// watcher has just set. The cursor moves to the end only when the whole number
					// fits in the field.
					if (plateNo.length() < 8) {
						mEditCarPlateText.setSelection(plateNo.length());
					}
				} else {
					plateProvinceTv.setText(TableProducer.SPECIAL_PLATE);
					mEditCarPlateText.setText(plate);
					if (plate.length() < 11) {
						mEditCarPlateText.setSelection(plate.length());
					}
				}
			}

			if (MyTextUtils.isNotEmpty(mCarTypeName)) {
				mAddCarCarTypeTv.setHintText(mCarTypeName);
			}

			// A code found in the map shows its description and a null code shows the not-selected
			// text. Any other code, such as an empty string (initGasoline never stores empty
			// keys), is replaced by the default.
			String gasno = mGasnoMap.get(mCarEntity.getGasno());
			if (MyTextUtils.isNotEmpty(gasno)) {
				mEditCarGasnoTv.setHintText(gasno);
			} else if (mCarEntity.getGasno() == null){
				mEditCarGasnoTv.setHintText("未选择");
			} else {
                // 默认使用93号汽油
                mCarEntity.setGasno("93");
                mEditCarGasnoTv.setHintText(mGasnoMap.get(mCarEntity.getGasno()));
            }

			// The outline URL set by the shape picker is drawn here; a blank outline leaves the
			// current image in place.
			String outline = mCarEntity.getOutline();
			if (MyTextUtils.isNotBlank(outline)) {
				ImageLoaderHelper.displayCarAppearanceImage(outline,mAddCarShapeImage);
			}

			// On the first resume the fragment's ID field mirrors mCarEntity, and is cleared to
			// empty when there is no ID.
			String card = mCarEntity.getDin();
			if (!isResume && MyTextUtils.isNotEmpty(card)) {
				mGetDeviceCodeFragment.setID(card);
			} else if (!isResume) {
				mGetDeviceCodeFragment.setID("");
			}
		}
	}

	/**
	 * Dialog items follow the order of mStrings. A pick writes the mNums entry at the same
	 * position into mCarEntity, so num_list needs an entry at every position of the description
	 * list.
	 */
	private void initGasnoChooseDialog() {
		mGasnoChooseDialog = new CommonActionDialog(mActivity);
		mGasnoChooseDialog.setTopPrompt(getString(R.string.car_edit_gasno_tips));
        List<ActionDialogAdapter.FontColor> fontColorList = new ArrayList<>();
        for (int i=0; i<mStrings.length; i++) {
            fontColorList.add(new ActionDialogAdapter.FontColor(mStrings[i]));
        }
		mGasnoChooseDialog.addDialogContent(fontColorList);

		mGasnoChooseDialog.addOnClickListener(new RecyclerItemClickListener() {
			@Override
			public void onRecyclerItemClick(int position) {
				if (mGasnoChooseDialog.isShowing()) {
					mGasnoChooseDialog.dismiss();
				}

                String gasnoStr = mNums[position];
                String descript = mStrings[position];
				mEditCarGasnoTv.setHintText(descript);
				if (mCarEntity != null) {
					mCarEntity.setGasno(gasnoStr);
				}

			}
		});
	}

    NumberKeyListener normalPlateListener = new NumberKeyListener() {

        @Override
        protected char[] getAcceptedChars() {
            char[] data = ("abcdefghijklmnopqrstuvwxyz"
                    + "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789").toCharArray();
            return data;
        }

        @Override
        public int getInputType() {
            return InputType.TYPE_CLASS_TEXT;
        }
    };

    /**
     * A plate number of exactly 7 characters shows the prompt icon and calls the prompt; any other
     * length hides the icon. The watcher is attached only while the province is normal, where the
     * LengthFilter caps input at 7.
     */
    private TextWatcher mCarPlateWatcher = new TextWatcher(){

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {}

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
     * For a normal province the field takes 7 characters, uses the default hint and has the
     * watcher attached. Otherwise it takes 10 characters, uses the special hint, has the watcher
     * detached and hides the prompt icon.
     */
    private void setPlateLengthLimit() {
        if (!isNormalPlate(plateProvinceTv.getText().toString())) {
            mEditCarPlateText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(10)});
            mEditCarPlateText.setHint(getString(R.string.mycar_info_car_num_special));
            mEditCarPlateText.removeTextChangedListener(mCarPlateWatcher);

            ViewUtils.gone(mNewEnergyCarPlatePromptIv);
        } else {
            mEditCarPlateText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(7)});
            mEditCarPlateText.setHint(getString(R.string.mycar_info_car_num_default));
            mEditCarPlateText.addTextChangedListener(mCarPlateWatcher);
        }
    }

	/**
	 * The picked type comes back in onActivityResult under REQUEST_CODE_CAR_TYPE_CHOOSE.
	 */
	@OnClick(R.id.add_car_edit_car_type_layout)
    void toEditCarType() {
		ActivityNav.car().startTypeChoose(
                mActivity, REQUEST_CODE_CAR_TYPE_CHOOSE, getPageInfo());
	}

	/**
	 * Opens the fuel dialog only when it is not already showing.
	 */
	@OnClick(R.id.add_car_edit_car_oil_layout)
    void toEditOilClick() {
       if (!mGasnoChooseDialog.isShowing()) {
           mGasnoChooseDialog.show();
       }
    }

	/**
	 * The plate icon is checked while the province picker is open; tapping the dialog's root view
	 * dismisses the picker and unchecks the icon.
	 */
	@OnClick(R.id.plate_layout)
    void showPlatePanel1() {
        mPlateIcon.setChecked(true);
        showPlateDialog();
	}

	/**
	 * A checked no-plate box hides the plate input. checkoutForm then skips plate validation and
	 * leaves the entity's plate as it was.
	 */
	@OnClick(R.id.no_plate_check)
    void checkPlate() {
        if (mCheckBox.isChecked()) {
            ViewUtils.gone(plateLayout);
        } else {
            ViewUtils.visible(plateLayout);
        }
    }

    @OnClick(R.id.add_car_car_shape_layout)
    void toChooseShape() {
        // Passes the current outline; the chosen URL comes back under
        // REQUEST_CODE_CAR_SHAPE_CHOOSE.
        ActivityNav.car().startCarShapeChoose(
                mActivity, mCarEntity.getOutline(), ActivityRequestCode.REQUEST_CODE_CAR_SHAPE_CHOOSE,
                ((AddNewCarActivity)mActivity).getPageInfo());
    }

    @OnClick(R.id.add_car_next_step_btn)
    void nextStepClick() {
        // Hides the fragment's keyboard first, then moves on only when every check in checkoutForm
        // passes.
        mGetDeviceCodeFragment.hiddenKeyboard();
        if (checkoutForm()) {
            onNextStep();
        }
    }

    @OnClick(R.id.new_energy_car_plate_prompt_iv)
    void newEnergyCarPlatePrompt() {
        // Silent before the first resume finishes, so restoring a 7-character number in updateView
        // shows the icon without a toast.
        if (isResume) {
            ToastUtils.show(getApplicationContext(), getString(R.string.tips_new_energy_car_plate));
        }
    }

    private void showPlateDialog() {
        // A new dialog is built each time the picker opens. EditCarSelectPlateView receives the
        // province TextView, the dialog and the plate icon.
        final EditCarSelectPlateDialog mEditCarSelectPlateDialog = new EditCarSelectPlateDialog(mActivity);

        View view = LayoutInflater.from(mActivity).inflate(
                R.layout.dialog_edit_select_plate, null);
        mEditCarSelectPlateDialog.setContentView(view);
        mEditCarSelectPlateDialog.setCanceledOnTouchOutside(true);

        EditCarSelectPlateView selectPlate = (EditCarSelectPlateView) view.findViewById(R.id.select_plate_view);
        selectPlate.setTextView(plateProvinceTv);
        selectPlate.setDialog(mEditCarSelectPlateDialog);
        selectPlate.setCheckBox(mPlateIcon);

        // Clicks that reach the inflated root without being consumed by a child dismiss the dialog
        // and uncheck the icon.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mEditCarSelectPlateDialog.dismiss();
                mPlateIcon.setChecked(false);
            }
        });
        mEditCarSelectPlateDialog.show();
    }

    /**
     * 检测输入的表格内容
     * @return 检测通过时为 true
     */
	private boolean checkoutForm() {
        // Checks run in a fixed order, and the first failure shows an alert and returns false.
        // Values accepted before that failure, such as the ID, are already written into
        // mCarEntity.
        boolean checkOK = false;

        if (mCarEntity == null) {
            return checkOK;
        }

        // Only REGIST_OF_HCAR_HBOX_VIEW requires and checks the device ID and SN from the
        // fragment.
        switch (mViewStatus) {
            case REGIST_OF_HCAR_HBOX_VIEW:

                String din = mGetDeviceCodeFragment.getID();
                if (MyTextUtils.isEmpty(din)) {
                    DialogUtils.showOkAlertDialog(mActivity, getString(R.string.id_unable_empty));
                    return checkOK;
                }

                if (MyRegExUtils.checkDeviceId(din)) {
                    mCarEntity.setDin(din);
                } else {
                    DialogUtils.showOkAlertDialog(mActivity, getString(R.string.input_correct_id));
                    return checkOK;
                }

                String dsn = mGetDeviceCodeFragment.getSN();
                if (MyTextUtils.isEmpty(dsn)) {
                    DialogUtils.showOkAlertDialog(mActivity, getString(R.string.sn_unable_empty));
                    return checkOK;
                }

                if (MyRegExUtils.checkDeviceSn(dsn)) {
                    mCarEntity.setDsn(dsn);
                } else {
                    DialogUtils.showOkAlertDialog(mActivity, getString(R.string.input_correct_sn));
                    return checkOK;
                }

                break;
            default:
                break;
        }

        // Uppercasing with Locale.ENGLISH gives the same result whatever the device locale. For
        // example, the number "a12345" becomes the province text plus "A12345".
        String licensePlateStr = plateProvinceTv.getText().toString().concat(
                mEditCarPlateText.getText().toString());
        licensePlateStr = licensePlateStr.toUpperCase(Locale.ENGLISH);

        boolean isUnregistPlate = isUnregistPlate();

        if (!isUnregistPlate) {
            // 如果不是免除车牌，也就是说车牌号是必填项的时候
            if (MyTextUtils.isEmpty(mEditCarPlateText.getText().toString())) {
                DialogUtils.showOkAlertDialog(mActivity, getString(R.string.plate_unable_empty));
                return checkOK;
            }

            // A special province stores only the trimmed, uppercased number, without the province
            // text and without a regex check. A normal province must pass checkCarPlate on the
            // combined string.
            boolean isNormalPlate = isNormalPlate(plateProvinceTv.getText().toString());

            if (!isNormalPlate) {
                mCarEntity.setPlate(
                        mEditCarPlateText.getText().toString().trim()
                                .toUpperCase(Locale.ENGLISH));
                mCarEntity.setTemp(0);
            } else {
                if (MyRegExUtils.checkCarPlate(licensePlateStr)) {
                    mCarEntity.setPlate(licensePlateStr);
                    mCarEntity.setTemp(0);
                } else {
                    DialogUtils.showOkAlertDialog(mActivity,
                            mResources.getString(R.string.mycar_info_car_num_error_tip));
                    return checkOK;
                }
            }

        }

        // Model and fuel grade come from the type picker or the fuel dialog, not from text fields.
        String model = mCarEntity.getModel();
        if (MyTextUtils.isEmpty(model)) {
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.model_unable_empty));
            return checkOK;
        }

        String gasno = mCarEntity.getGasno();
        if (MyTextUtils.isEmpty(gasno)) {
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.gasno_unable_empty));
            return checkOK;
        }

        // The tag is always set by this point, by setNextStepState or initView, so the Boolean
        // cast has a value to unbox.
        mCarEntity.setIsAuth((mIsForce || (boolean) mServerImage.getTag()) ? 1 : 0);


		checkOK = true;
		return checkOK;
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_CAR_TYPE_CHOOSE:
                if (resultCode == RESULT_OK) {
                    mCarEntity.setModelId(IntentExtra.getModelId(data));
                    mCarEntity.setModel(IntentExtra.getModelName(data));
                    String typeName = IntentExtra.getTypeName(data);
                    // A missing type name falls back to the model name, which then becomes the
                    // hint that updateView shows.
                    if (typeName == null) {
                        typeName = mCarEntity.getModel();
                    }
                    mCarTypeName =typeName;
                    // The picker's fuel type overwrites any grade chosen earlier in the dialog.
                    mCarEntity.setGasno(IntentExtra.getFuelType(data));
                    mCarEntity.setMmile(IntentExtra.getIntervalMile(data));
                }
                break;

            // 车外形代码
            case ActivityRequestCode.REQUEST_CODE_CAR_SHAPE_CHOOSE:
                if (resultCode == RESULT_OK) {

                    final String outlineUrl = IntentExtra.getCarShapeUrl(data);

                    // Only stored here; updateView draws it on the next onResume.
                    mCarEntity.setOutline(outlineUrl);
                }
                break;

            case ActivityRequestCode.REQUEST_CODE_REQUEST_CODE_FINISH:
                // Closes without setting a result for this screen.
                if (resultCode == RESULT_OK) {
                    // 成功点击确定时返回
                    finish();
                }
                break;

            case ActivityRequestCode.REQUEST_CODE_CAR_LICENSE_CERTIFY:
                // Passes RESULT_OK up to this screen's caller before closing.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;

            case ActivityRequestCode.REQUEST_CODE_BIND_CAR_DEVICE_GUIDE:
                // Also closes when the guide returns LOGIN_OF_VIEW, 3, as its result code.
                if (resultCode == RESULT_OK || resultCode == LOGIN_OF_VIEW) {
					finish();
                }
                break;

            default:
                break;
        }
    }

    /**
     * True when the given text occurs anywhere in the province table string, so a one-character
     * prefix is matched as a substring.
     */
    private boolean isNormalPlate(String plateProvince) {
		String provinces = TableProducer.getCarNumCityStr();
		return provinces.contains(plateProvince);
	}

    /**
     * The plate counts as unregistered exactly when the no-plate checkbox is checked.
     */
    private boolean isUnregistPlate() {
        return mCheckBox.isChecked();
    }

    /**
     * 根据传入的授权信息设置下一步操作的状态
     * @param mResult 传入的对象，如果为空则隐藏掉相关的授权信息栏
     */
    private void setNextStepState(QueryBelongTask.QueryBelongResJo.Result mResult) {
        // Resets to unforced and unchecked first, so each call replaces the previous state.
        // isForce is taken from the result even when the organization is empty and the row is
        // hidden.
        mIsForce = false;
        mServerImage.setTag(false);
        mServerImage.setImageResource(R.drawable.btn_service_author_normal);
        if (mResult != null) {
            boolean isForce = mResult.isForce == 1;
            String organization = mResult.organization;
            String authUrl = mResult.authUrl;
            mIsForce = isForce;

            if (!android.text.TextUtils.isEmpty(organization)) {
                mServerImage.setTag(true);
                mServerImage.setImageResource(R.drawable.btn_service_author_checked);
                setAuthText(organization, authUrl);
                ViewUtils.visible(mServerLayout);
            } else {
                ViewUtils.gone(mServerLayout);
            }
        } else {
            ViewUtils.gone(mServerLayout);
        }
    }

    private void setAuthText(String organization, String authUrl) {
        // The organization name is colored orange from index 3, just after the leading word and
        // its space, up to the last space. That space is the one after the name, because the tail
        // contains no spaces. For example, organization "ABC" colors indexes 3 to 5, with end 6
        // exclusive. The last four characters get the agreement link, grey color and underline.
        final String sss = "接受 " + organization + " 为我服务，已阅服务协议";
        SpannableString spanString = new SpannableString(sss);
        spanString.setSpan(new ForegroundColorSpan(Color.rgb(255, 174, 0)), 3, spanString
                .toString().lastIndexOf(" "),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        final int offset = 4;
        spanString.setSpan(new NormalURLSpan(authUrl), spanString.toString().length() - offset,
                spanString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(Color.rgb(153, 153, 153)), spanString
                .toString().length() - offset,
                spanString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new UnderlineSpan(), spanString.toString().length() - offset,
                spanString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mServeAuthorTextView.setText(spanString);

        // LinkMovementMethod is what lets the URL span respond to taps.
        mServeAuthorTextView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the plate watcher from the number field when the activity is destroyed.
        mEditCarPlateText.removeTextChangedListener(mCarPlateWatcher);
    }


}

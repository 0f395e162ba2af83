/*
 * Lets the user view and edit a car's registration date, annual inspection expiry month and last
 * inspection date. onCreate binds the views, reads the car id and refresh flag from the launching
 * Intent, and seeds all three dates with the current time. It then builds one shared date picker
 * and fetches the saved dates and per-field edit permissions from the server. Each row's click
 * handler sets timeType and opens the picker, whose single onDone callback checks the pick and
 * writes it into the field timeType names. Saving turns the shown dates into seconds, sends only
 * editable fields, posts any returned tip data and finishes.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.CarConstants;
import cn.obnotra.iov.app.car.CarInfoTipsActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.report.bean.ReportTipData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UpdateCarInfoCallBack;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.UpdateDayReportNotifyTask;
import cn.obnotra.iov.app.widget.DateActionSheetWithoutDayPickerDialog;
import cn.mitenix.peldeno3.R;

import java.util.Calendar;
import java.util.Date;

public class ModifyAnnualInfoActivity extends BaseActivity  {

    @InjectView(R.id.events_examination_register_time_tv)
    TextView mRegisterTv;
    @InjectView(R.id.examination_expire_time_tv)
    TextView mExpireTimeTv;
    @InjectView(R.id.examination_expire_last_time_tv)
    TextView mExpireLastTimeTv;
    @InjectView(R.id.register_time_right_arrow)
    View registArrow;
    @InjectView(R.id.examination_expire_time_arrow)
    View expireArrow;
    @InjectView(R.id.last_time_arrow)
    View lastArrow;
    
    
    /**
     * Chosen dates are held in Unix seconds, not milliseconds, and every use multiplies by 1000
     * before formatting. init seeds them with the current time, so the picker opens on today until
     * the server answers.
     */
    private long mRegisterTime;
    private long mExpireTime;
    private long mLastExpireTime;
    /**
     * Scratch value from the latest picker selection, in seconds. It is copied into one of the
     * three fields only if it passes that field's check.
     */
    private long mChooseTime;
    
    private Calendar mMinCalendar;
    private Calendar mCurrentCalendar;
    private DateActionSheetWithoutDayPickerDialog mDateActionSheet;
    /**
     * Tells the shared picker which field it is editing: 1 is registration, 2 is expiry month, 3
     * is last inspection. The click handler sets it just before showing the picker.
     */
    private int timeType;
    String carId;
    
    private String unModifyRegistMsg;
    private String unModifyExTimeMsg;
    private String unModifyLastTimeMsg;
    
    /**
     * Comes from the launching Intent and is passed through to updateAndRequestTip when saving.
     */
    private boolean isRefreshReport = false;
    /**
     * The edit flags start true, so every row stays editable if the server request fails or has
     * not yet returned.
     */
    private boolean isModifyRegist = true;
    private boolean mIsVerifyCarLicense = false;//修改车辆信息界面检查认证车辆状态
    private boolean isModifyExTime = true;//是否可以修改年检到期时间
    private boolean isModifyLastTime= true;//是否可以修改上次年检时间
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events_annual_examination);
        bindHeaderView();
        ButterKnife.inject(this);
        getIntentData();
        init();
        requestData();
    }
    
	private void getIntentData() {
        final Intent intent = getIntent();
        carId = IntentExtra.getCarId(intent);
        isRefreshReport = IntentExtra.getIsBackMainRefresh(intent);
    }

    void init() {
        setLeftTitle();
        setPageInfoStatic();
        setRightTitle(getString(R.string.commit));
        // Created here and recreated in requestUpdateData if null; it is shown during both server
        // calls.
        mBlockDialog = new BlockDialog(mActivity);
        initDatePicker();
        mRegisterTime = System.currentTimeMillis()/1000;
        mExpireTime = System.currentTimeMillis()/1000;
        mLastExpireTime = System.currentTimeMillis()/1000;
    }

    private void initDatePicker() {
        mMinCalendar = Calendar.getInstance();
        // Lower bound of the picker is January 1, 1970; month 0 is January in Calendar.
        mMinCalendar.set(1970, 0, 1, 0, 0, 0);
        mCurrentCalendar=Calendar.getInstance();
        mCurrentCalendar.setTime(new Date());
        mDateActionSheet = new DateActionSheetWithoutDayPickerDialog(mActivity,
                mMinCalendar.get(Calendar.YEAR), mMinCalendar.get(Calendar.MONTH),
                mMinCalendar.get(Calendar.DAY_OF_MONTH), 2038, 1, 1);
        // Calendar.MONTH is zero-based, so +1 passes a 1–12 month here; for example, March gives 2
        // and is passed as 3.
        mDateActionSheet.setNowDate(mCurrentCalendar.get(Calendar.YEAR),mCurrentCalendar.get(Calendar.MONTH)+1,mCurrentCalendar.get(Calendar.DAY_OF_MONTH));
        mDateActionSheet.setSelectBtn(8);
        mDateActionSheet.setOnDoneListener(new DateActionSheetWithoutDayPickerDialog.OnDoneListener(){
            @Override
            public void onDone(int year, int month, int day) {
                // Rebuilds the pick as a yyyy-MM-dd string, parses it and keeps seconds; for
                // example, a parse of 1700000000000 ms stores 1700000000.
                String date = MyDateUtils.carDateFormat(year, month, day);
                mChooseTime = TimeUtils.StringToDate(date, "yyyy-MM-dd").getTime()/1000;
                // A registration pick is rejected with the after-today message when
                // getBeforeOrAfterDays is negative. Otherwise it is stored and shown with day
                // precision.
                if (timeType ==1) {
				if (TimeUtils.getBeforeOrAfterDays(mChooseTime*1000) >= 0) {
					mRegisterTime = mChooseTime;
					mRegisterTv.setText(TimeUtils.getDate(mChooseTime * 1000,
							"yyyy-MM-dd"));
				} else {
					ToastUtils.show(
							mActivity,
							getString(R.string.choose_time_unable_after_today));
				}
			}
			// Expiry is checked by month and shown as yyyy-MM, so only the year and month of the
			// pick are visible.
			if (timeType == 2) {
				if (TimeUtils.getBeforeorAfterMonth(mChooseTime*1000) >=0){
				mExpireTime = mChooseTime;
				 mExpireTimeTv.setText(TimeUtils.getDate(mChooseTime*1000, "yyyy-MM"));
				}else{
					ToastUtils.show(mActivity, getString(R.string.choose_time_unable_before_current_month));
				}
            }
            // Last inspection follows the same day rule as registration.
            if (timeType == 3) {
				if (TimeUtils.getBeforeOrAfterDays(mChooseTime*1000) >= 0) {
					mLastExpireTime = mChooseTime;
					mExpireLastTimeTv.setText(TimeUtils.getDate(mChooseTime*1000, "yyyy-MM-dd"));
				}
	            else{
	            	ToastUtils.show(mActivity, getString(R.string.choose_time_unable_after_today));
	            }
			}
            }
             
        });
    }
    
    @SuppressWarnings("unused")
	@OnClick(R.id.events_examination_register_time_layout)
    void setRegisterTime() {
    	// Registration is editable only when the server allows it and the car is not verified.
    	// Otherwise the text view is disabled and a toast explains why, preferring the server's
    	// own message.
    	if (isModifyRegist && !mIsVerifyCarLicense) {
    	mRegisterTv.setClickable(true);
    	mRegisterTv.setEnabled(true);
    	mRegisterTv.setFocusable(true);
    	mDateActionSheet.setDayPickerVisible(View.VISIBLE);
    	timeType = 1;
		// Passes the stored seconds so the picker opens on the field's current value.
		String dateInt = String.valueOf(mRegisterTime);
    	showDataActionSheet(dateInt);
    }
    else{
    	mRegisterTv.setClickable(false);
    	mRegisterTv.setEnabled(false);
    	mRegisterTv.setFocusable(false);
    	if (MyTextUtils.isNotEmpty(unModifyRegistMsg)) {
		ToastUtils.show(mActivity, unModifyRegistMsg);
    	} else if (mIsVerifyCarLicense) {
    		ToastUtils.show(mActivity, getResources().getString(R.string.can_not_edit_register_time));
    	}
	} 
    }
    
    @OnClick(R.id.examination_expire_time_layout)
    void setExpireTime() {
    	if (!isModifyExTime) {
    		if (MyTextUtils.isNotEmpty(unModifyExTimeMsg)) {
				ToastUtils.show(mActivity, unModifyExTimeMsg);
			}
    	} else {
    		// Hides the day column because expiry is a month value. The other two handlers turn it
    		// back on, since the dialog is shared.
    		mDateActionSheet.setDayPickerVisible(View.GONE);
			timeType = 2;
			String dateInt = String.valueOf(mExpireTime);
			showDataActionSheet(dateInt);
		}
    }
    
    @OnClick(R.id.examination_expire_last_time_layout)
    void setLastExpireTime() {
    	if (!isModifyLastTime) {
			if (MyTextUtils.isNotEmpty(unModifyLastTimeMsg)) {
				ToastUtils.show(mActivity, unModifyLastTimeMsg);
			}
		} else {
			mDateActionSheet.setDayPickerVisible(View.VISIBLE);
			timeType = 3;
			String dateInt = String.valueOf(mLastExpireTime);
			showDataActionSheet(dateInt);
		}
    }
       
    private void showDataActionSheet(String time) {
    	// An empty or "0" time skips presetting, leaving the dialog on whatever date it last held.
    	if(MyTextUtils.isNotEmpty(time) && !"0".equals(time)){
    		// The formatted date must split on '-' into at least three numeric parts, in year,
    		// month, day order, or the indexing and parseInt fail.
    		String[] dateArr = MyDateUtils.timestampToCarDateString(Long.valueOf(time)).split("-");
    		mDateActionSheet.setNowDate(Integer.parseInt(dateArr[0]),Integer.parseInt(dateArr[1]),Integer.parseInt(dateArr[2]));
    	}
        mDateActionSheet.show();
    }
    
    @SuppressWarnings("unused")
	@OnClick(R.id.header_right_title)
    void doSave() {
        // Registration and last inspection are converted back from their displayed text. Expiry
        // uses mExpireTime instead, because its text holds only year and month. Blank text is sent
        // as an empty string.
        String registerTime = mRegisterTv.getText().toString().trim();
        String expireTime = mExpireTimeTv.getText().toString().trim();
        String lastExpireTime = mExpireLastTimeTv.getText().toString().trim(); 
        if (MyTextUtils.isNotBlank(registerTime)){
            registerTime = String.valueOf(MyDateUtils.getCarTime(registerTime));          
        }
        if (MyTextUtils.isNotBlank(expireTime)){
        	expireTime = String.valueOf(mExpireTime);
		}
        if (MyTextUtils.isNotBlank(lastExpireTime)){
        	lastExpireTime = String.valueOf(MyDateUtils.getCarTime(lastExpireTime));
		}
        requestUpdateData(registerTime, expireTime, lastExpireTime);
    }
    
    @SuppressWarnings("unused")
    @OnClick(R.id.tip)
    void doCheckInfo(){
    	ActivityNav.car().starCarInfoTipsActivity(mActivity,
    			CarInfoTipsActivity.DrivingLicenseType.SET_CAR_EVENT, mPageInfo);
    }

    void requestData() {
    	mBlockDialog.show();
    	CarWebService.getInstance().getUserInsuranceAndAnnualExamination(true, carId, 
    			new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {
			
			@Override
			public void onSuccess(GetUserCarDetailTask.QueryParams requestParams, Void requestCustomParams,GetUserCarDetailTask.ResJO resJO) {
				mBlockDialog.dismiss();
				// Each field updates only when the server value is non-blank; otherwise the
				// current-time default from init stays.
				if (MyTextUtils.isNotBlank(resJO.result.getNsExpireTime())){
					mExpireTime = TimeUtils.StringToDate(resJO.result.getNsExpireTime(),"yyyy-MM-dd").getTime()/1000;
					mExpireTimeTv.setText(TimeUtils.getDate(mExpireTime*1000,"yyyy-MM"));
				}	
				if (MyTextUtils.isNotBlank(resJO.result.getRegister())){
					mRegisterTime = TimeUtils.StringToDate(resJO.result.getRegister(),"yyyy-MM-dd").getTime()/1000;
					mRegisterTv.setText(TimeUtils.getDate(mRegisterTime*1000,"yyyy-MM-dd"));
				}
				if (MyTextUtils.isNotBlank(resJO.result.getNsLastTime())){
					// Unlike the other two dates, last inspection arrives as a number of seconds;
					// a non-numeric value makes Long.parseLong throw NumberFormatException.
					mLastExpireTime = Long.parseLong(resJO.result.getNsLastTime());
					mExpireLastTimeTv.setText(TimeUtils.getDate(mLastExpireTime*1000, "yyyy-MM-dd"));
				}
				resJO.result.getLimitItem();
				//各项是否可修改
				isModifyRegist = resJO.result.getisModifyregister();
				isModifyExTime = resJO.result.getisModifyAnnualExTime();
				isModifyLastTime = resJO.result.getisModifyLastAnnualTime();
				//不可修改时的提示
				unModifyRegistMsg = resJO.result.getUnModifyregisterMsg();
				unModifyExTimeMsg = resJO.result.getUnModifyAnnualExTimeMsg();
				unModifyLastTimeMsg = resJO.result.getUnModifyAnnualLastTimeMsg();
				// A verify state of 2 locks the registration date whatever isModifyRegist says.
				mIsVerifyCarLicense = resJO.result.getVerifyState() == 2;
				// Each row follows the same rule: gray_99 text and a visible arrow when editable,
				// gray_cc text and a hidden arrow when locked.
				if (isModifyRegist && !mIsVerifyCarLicense ) {
					registArrow.setVisibility(View.VISIBLE);
				} else {
					registArrow.setVisibility(View.INVISIBLE);
				}
				setViewColor(mRegisterTv, !isModifyRegist || mIsVerifyCarLicense? false : true);
				if(!isModifyExTime){
					expireArrow.setVisibility(View.INVISIBLE);
				}else{
					expireArrow.setVisibility(View.VISIBLE);
				}
				setViewColor(mExpireTimeTv, isModifyExTime);
				if(!isModifyLastTime){
					lastArrow.setVisibility(View.INVISIBLE);
				}else{
					lastArrow.setVisibility(View.VISIBLE);
				}
				setViewColor(mExpireLastTimeTv, isModifyLastTime);
			}
			
			@Override
			public void onFailure(GetUserCarDetailTask.QueryParams requestParams, Void requestCustomParams,GetUserCarDetailTask.ResJO resJO) {
				// On failure only the dialog closes; the defaults and the editable flags stay as
				// they were.
				mBlockDialog.dismiss();
			}
			
			@Override
			public void onError(Throwable error) {
				mBlockDialog.dismiss();
			}
			
			@Override
			public boolean acceptResp() {
				// Returns false once the activity is destroyed.
				return !isDestroyedCompat();
			}
		});
    }
    
    void requestUpdateData(String regTime,String expireTime,String lastTime) {
    	// Only fields that are currently editable go into the body; locked ones stay unset.
    	UpdateDayReportNotifyTask.BodyJO bodyJO = new UpdateDayReportNotifyTask.BodyJO();
        bodyJO.cid = carId;
        bodyJO.opt = CarConstants.OPT_MODIFY;
        if (isModifyRegist) {
        	bodyJO.register = regTime;
        }
        if(isModifyExTime){
        	bodyJO.nsexpiretime = expireTime;
        }
        if(isModifyLastTime){
        	bodyJO.nsthistime = lastTime;
        }
        if(mBlockDialog == null){
        	mBlockDialog = new BlockDialog(mActivity);
        }
        mBlockDialog.show();
    	CarWebService.getInstance().updateAndRequestTip(true, isRefreshReport, bodyJO, new UpdateCarInfoCallBack(){
			
			@Override
			public void onSuccess(ReportTipData tipData) {
				mBlockDialog.dismiss();
				// Tip data, when present, is posted globally with isRefreshDayData set before the
				// screen closes.
				if (tipData != null) {
					tipData.isRefreshDayData = true;
					EventBusManager.global().post(tipData);
				}
				finish();
			}
			
			@Override
			public void onFailure(AppServerResJO resJO) {
				mBlockDialog.dismiss();
	             ToastUtils.showFailure(mActivity, resJO);
			}
			
			@Override
			public void onError() {
				mBlockDialog.dismiss();
	             ToastUtils.showError(mActivity);
			}
			
			@Override
			public boolean acceptResp() {
				return !isDestroyedCompat();
			}
			
			@Override
			public void editSuccessButTipFailure(AppServerResJO resJO) {
				mBlockDialog.dismiss();
				finish();
			}
		});
    }
    
    private void setViewColor(TextView view,boolean isableModify){
    	// A null view is ignored.
    	if(view != null){
    		if (isableModify) {
    			view.setTextColor(mActivity.getResources().getColor(R.color.gray_99));
			} else {
				view.setTextColor(mActivity.getResources().getColor(R.color.gray_cc));
			}
    	}	
    }
}

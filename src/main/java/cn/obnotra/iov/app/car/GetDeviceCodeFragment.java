/*
 * Collects a device id and serial number and looks up which organization a valid device id belongs
 * to. onCreateView binds views and builds a TextWatcher, but only setID attaches it to the id
 * field, so lookups start only after setID has been called with a non-null value. From then on,
 * each edit trims the id: a value that passes MyRegExUtils.checkDeviceId triggers a server query
 * whose non-null result goes to the registered listener, and any other value reports null at once.
 * The tips area opens a static image-help activity.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QueryBelongTask;
import cn.mitenix.peldeno3.R;

public class GetDeviceCodeFragment extends Fragment {

	private FragmentCallBackListener mBackListener;
	/**
	 * Holds the latest trimmed id read by the watcher; it starts empty and is overwritten on every
	 * text change.
	 */
	private String din = "";
	@InjectView(R.id.car_device_id)
	EditText mCarDeviceID;
	@InjectView(R.id.car_device_sn)
	EditText mCarDeviceSN;
	/**
	 * Captured in onCreate, before onCreateView, so the click handler, the query callback and
	 * hiddenKeyboard can use it.
	 */
	private Activity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.get_device_code_fragment, container, false);
		ButterKnife.inject(this, view);
		initView();
		return view;
	}
	
	private void initView() {
		// The watcher is only created here; it is not attached to the id field until setID runs.
		mTextWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// The id is read back from the field instead of from the Editable, so the same
				// trimming as getID applies.
				din = getID();
				if (MyRegExUtils.checkDeviceId(din)) {
					getBelongByCarId(din);
				}else {
					// This call has no null check, so a listener must be registered before an
					// invalid id can be typed.
					mBackListener.fragmentCallback(null);
				}
			}
		};
	}
	private TextWatcher mTextWatcher;
	/**
	 * Only a response with a non-null result reaches the listener; onFailure and onError do
	 * nothing, so in those cases the listener gets no call at all.
	 */
	private void getBelongByCarId(String din) {
		CarWebService.getInstance().queryCarBelongOrganization(true, din, new MyAppServerTaskCallback<QueryBelongTask.QueryParams, QueryBelongTask.BodyJO, QueryBelongTask.QueryBelongResJo>() {

			@Override
			public void onSuccess(QueryBelongTask.QueryParams queryParams, QueryBelongTask.BodyJO bodyJO,
					QueryBelongTask.QueryBelongResJo resJo) {
				if (null != resJo && null != resJo.result) {
					QueryBelongTask.QueryBelongResJo.Result mResult = resJo.result;
					if (mBackListener != null) {
						mBackListener.fragmentCallback(mResult);
					}
				}

			}

			@Override
			public void onFailure(QueryBelongTask.QueryParams queryParams, QueryBelongTask.BodyJO bodyJO,
					QueryBelongTask.QueryBelongResJo failedResJo) {

			}

			@Override
			public void onError(Throwable error) {
				
			}
			
			@Override
			public boolean acceptResp() {
				// Responses are delivered only while the hosting activity is not destroyed; the
				// cast requires that activity to be a BaseActivity.
				return !((BaseActivity) mActivity).isDestroyedCompat();
			}
		});
	}
	
	/**
	 * Called both from the watcher, with null for an id that fails the check, and from the query
	 * callback with the server's result.
	 */
	public interface FragmentCallBackListener{
		/**
		 * Result == null 表示设备号无效
		 */
		public void fragmentCallback(QueryBelongTask.QueryBelongResJo.Result mResult);
	}

	public void setOnFragmentCallBackListener(FragmentCallBackListener listener){
		mBackListener = listener;
	}

	public String getID(){
		return mCarDeviceID.getText().toString().trim();
	}

	/**
	 * Removing the watcher around setText keeps this programmatic write from starting a lookup,
	 * and adding it back lets later user edits trigger one. For example, setID("ABC") fills the
	 * field and puts the caret at position 3 with no query. A null ID changes nothing and attaches
	 * no watcher.
	 */
	public void setID(String ID){
		if (ID != null) {
			mCarDeviceID.removeTextChangedListener(mTextWatcher);
			mCarDeviceID.setText(ID);
			mCarDeviceID.setSelection(ID.length());
			mCarDeviceID.addTextChangedListener(mTextWatcher);
		}
	}

	public String getSN(){
		return mCarDeviceSN.getText().toString().trim();
	}

	/**
	 * The serial field has no watcher, so setting it triggers nothing; a null SN leaves the field
	 * as it is.
	 */
	public void setSN(String SN){
		if (SN != null) {
			mCarDeviceSN.setText(SN);
			mCarDeviceSN.setSelection(SN.length());
		}
	}

	@OnClick(R.id.relative_tips)
	void deviceTipsClick() {
		// The current activity's page info is copied into the intent before the tips screen
		// starts.
		Intent intent = new Intent(mActivity, BindDeviceImgTipsActivity.class);
		IntentExtra.setPageInfo(intent, ((BaseActivity)mActivity).getPageInfo());
		mActivity.startActivity(intent);
	}
	
	public void hiddenKeyboard() {
		ViewUtils.hideSoftInput(mActivity);
	}

	/**
	 * A static nested activity, so it can be launched by class with no fragment instance; it shows
	 * a fixed image layout with a back title.
	 */
	public static class BindDeviceImgTipsActivity extends BaseActivity {

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_bind_device_img_tips);
			bindHeaderView();
			setLeftTitle();
			setPageInfoStatic();
		}

		@Override
		public String[] getStatsPageInfo() {
			return new String[]{ "1020008" };
		}

	}

	/**
	 * Removing the watcher here covers the case where setID attached it; if it was never added,
	 * removeTextChangedListener finds nothing to remove.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mTextWatcher != null) {
			mCarDeviceID.removeTextChangedListener(mTextWatcher);
		}
	}
}

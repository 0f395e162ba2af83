/*
 * Shows a searchable list of insurance companies for a car and returns the chosen company's name
 * to the caller. onCreate injects the views, then init wires the search bar, adapter and text
 * watcher and fetches the list through CarWebService. A successful fetch keeps the full list in
 * mCopyInsuranceList and shows it. Typing filters that full list into mInsuranceList, which the
 * adapter displays, and cancel or the back key clears the text and restores the header. Tapping a
 * row writes the name into the launching intent and finishes with RESULT_OK.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetInsuranceCompanyTask;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class InsuranceCompanyActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	@InjectView(R.id.activity_main_layout)
	RelativeLayout mMainLayout;
	@InjectView(R.id.activity_data_layout)
	LinearLayout mDataLayout;
	@InjectView(R.id.insurance_company_list)
	ListView mListView;
	@InjectView(R.id.search_input)
	EditText mEditText;
	@InjectView(R.id.search_layout)
	SearchLayout mSearchLayout;
	@InjectView(R.id.common_search_layout)
	LinearLayout mInputSearchLayout;
	@InjectView(R.id.edit_clear_btn)
	ImageButton mClearBtn;
	@InjectView(R.id.cancel)
	TextView mCancel;
	@InjectView(R.id.header_layout)
	CommonHeaderView mHeaderView;

	private String mCarId;
	private ViewTipModule mViewTipModule;
	private InsuranceCompanyAdapter mAdapter;
	/**
	 * Backing list handed to the adapter; it is cleared and refilled in place so the adapter keeps
	 * the same reference.
	 */
	private ArrayList<GetInsuranceCompanyTask.ResJO.Result> mInsuranceList = new ArrayList<>();
	/**
	 * Unfiltered server result used as the search source; a successful fetch replaces it
	 * wholesale.
	 */
	private ArrayList<GetInsuranceCompanyTask.ResJO.Result> mCopyInsuranceList = new ArrayList<>();
	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Blank or whitespace-only text restores the whole list and hides the clear button.
			String str = s.toString().trim();
			if (MyTextUtils.isEmpty(str)) {
				ViewUtils.gone(mClearBtn);
				onDataChange(mCopyInsuranceList,"");
			} else {
				ViewUtils.visible(mClearBtn);
				// Filters on the raw text and gives the adapter the trimmed text as its search
				// key.
				onDataChange(getSearchList(s.toString()),s.toString().trim());
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	public String[] getStatsPageInfo() {
		return new String[]{"1930007"};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insurance_company);
		bindHeaderView();
		// Views are injected after the content view is set and before init, which dereferences
		// them.
		ButterKnife.inject(this);
		mCarId = IntentExtra.getCarId(getIntent());
		init();
	}

	private void init() {
		setPageInfoStatic();
		setLeftTitle();
		mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
			@Override
			public void searchClick() {
				showHeader(false);
				mEditText.requestFocus();
				ViewUtils.openSoftInput(mActivity, mEditText);
			}
		});

		mListView.setOnItemClickListener(this);
		mAdapter = new InsuranceCompanyAdapter(mActivity, mInsuranceList);
		mListView.setAdapter(mAdapter);

		getInsurance();

		// A retry from the tip module runs the same fetch again.
		mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
			@Override
			public void getData() {
				getInsurance();
			}
		});

		mEditText.addTextChangedListener(mTextWatcher);
	}

	/**
	 * Switches between browsing mode, where the header and search bar show, and typing mode, where
	 * the cancel button and input row show; each pair is hidden while the other is visible.
	 */
	private void showHeader(boolean isShow) {
		if (isShow) {
			ViewUtils.visible(mHeaderView, mSearchLayout);
			ViewUtils.gone(mCancel, mInputSearchLayout);
		} else {
			ViewUtils.gone(mHeaderView, mSearchLayout);
			ViewUtils.visible(mCancel, mInputSearchLayout);
		}
	}

	private void getInsurance() {
		CarWebService.getInstance().getInsurance(true, new MyAppServerGetTaskCallback<GetInsuranceCompanyTask.QueryParams, GetInsuranceCompanyTask.ResJO>() {
			@Override
			public void onSuccess(GetInsuranceCompanyTask.QueryParams params, Void postParams, GetInsuranceCompanyTask.ResJO jsonObject) {
				// Only a non-empty result counts as data; a null response or null or empty list
				// shows the no-data tip instead.
				if (jsonObject != null && jsonObject.result != null && jsonObject.result.size() > 0) {
					mViewTipModule.showSuccessState();
					ArrayList<GetInsuranceCompanyTask.ResJO.Result> resultList = jsonObject.result;
					// Keeps the server list as the search source, and onDataChange copies it into
					// the displayed list with an empty search key.
					mCopyInsuranceList = resultList;
					onDataChange(resultList,"");
				}else {
					mViewTipModule.showNoDataState(getString(R.string.have_no_insurance_company_info));
				}
			}

			@Override
			public void onFailure(GetInsuranceCompanyTask.QueryParams params, Void postParams, GetInsuranceCompanyTask.ResJO jsonObject) {
				mViewTipModule.showFailState("1001");
			}

			@Override
			public void onError(Throwable t) {
				mViewTipModule.showFailState("1002");
			}

			@Override
			public boolean acceptResp() {
				// Responses that arrive after the activity is destroyed are not accepted.
				return !isDestroyedCompat();
			}
		});
	}

	@OnClick(R.id.edit_clear_btn)
	void setClearBtnOnClick() {
		mEditText.setText("");
	}
	@OnClick(R.id.cancel)
	void onCancel(){
		cancel();
	}

	public void cancel() {
		ViewUtils.hideSoftInput(mActivity);
		mEditText.setText("");
		showHeader(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In search mode the header is hidden, so back leaves search instead of closing the
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && !ViewUtils.isVisible(mHeaderView)) {
			cancel();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Clears and refills the adapter's own list, then passes str to the adapter as its search key.
	 */
	private void onDataChange(List<GetInsuranceCompanyTask.ResJO.Result> resultList, String str){
		mInsuranceList.clear();
		mInsuranceList.addAll(resultList);
		mAdapter.setSearchKey(str);
	}
	/**
	 * Case-sensitive substring match on each company name across the full list, e.g. 'Co' matches
	 * 'Alpha Co' but 'co' does not.
	 */
	private ArrayList<GetInsuranceCompanyTask.ResJO.Result> getSearchList(String str){
		ArrayList<GetInsuranceCompanyTask.ResJO.Result> resultList = new ArrayList<>();
		for (GetInsuranceCompanyTask.ResJO.Result result : mCopyInsuranceList) {
			if (result.name.contains(str)) {
				resultList.add(result);
			}
		}
		return resultList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the item through the adapter view and reuses the launching intent to carry the
		// name back to the caller.
		GetInsuranceCompanyTask.ResJO.Result result = (GetInsuranceCompanyTask.ResJO.Result) parent.getItemAtPosition(position);
		Intent intent = getIntent();
		IntentExtra.setCarInsuranceCompany(intent, result.name);
		setResult(RESULT_OK, intent);
		finish();
	}
}

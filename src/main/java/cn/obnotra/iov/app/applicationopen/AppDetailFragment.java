/*
 * Loads one app's details from the server by id, renders them, and lets the user add the app to
 * cars and then open it on one car. onActivityCreated sets up the picture list and a tip module,
 * then getAppDetail fetches the detail. Its result, kept in mDetailResult, drives showDetailView
 * and, when the app is already added, dealAppList. addApp asks the server to add the app and
 * passes the returned per-car URLs to dealAppList, which fills mCarAppsByCarId and saves it on an
 * io thread. openApp reads that map to pick a car, either directly or through a list dialog, and
 * hands the chosen car and app to the host activity.
 */
package cn.obnotra.iov.app.applicationopen;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.DialogListAdapter;
import cn.obnotra.iov.app.applicationopen.adapter.AppPicsAdapter;
import cn.obnotra.iov.app.applicationopen.model.AppUrlData;
import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.applicationopen.model.LabelInfo;
import cn.obnotra.iov.app.applicationopen.model.PhotoCallBack;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.AppWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddAppToCarsTask;
import cn.obnotra.iov.app.webapi.task.GetAppDetailTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Shows one vehicle app when no car id is given; the user adds the app to cars, then opens it for
 * one car. mCarAppsByCarId, keyed by car id, feeds the open button.
 */
public class AppDetailFragment extends BaseFragment {
	@InjectView(R.id.application_logo)
	CircularImage mApplicationLogo;
	@InjectView(R.id.application_name)
	TextView mApplicationName;
	@InjectView(R.id.not_added)
	TextView mNotAddedTv;
	@InjectView(R.id.added)
	TextView mAddedTv;
	@InjectView(R.id.application_add_btn)
	TextView mAppAddBtn;
	@InjectView(R.id.application_open_btn)
	TextView mAppOpenBtn;
	@InjectView(R.id.pics_recycler)
	RecyclerView mRecyclerView;
	@InjectView(R.id.feature_intro)
	TextView mFeatureIntro;
	@InjectView(R.id.organization_name)
	TextView mOrganization;
	@InjectView(R.id.content_layout)
	View mContentLayout;
	@InjectView(R.id.main_layout)
	ViewGroup mMainLayout;
	@InjectView(R.id.labels_layout)
	LinearLayout mLabelsLayout;
	@InjectView(R.id.labels_flowlayout)
	FlowLayout mLabelsFlowLayout;
	/**
	 * Created in onActivityCreated over mMainLayout and mContentLayout. Its showSuccessState and
	 * showFailState calls report the detail request's outcome, and its data callback runs
	 * getAppDetail again.
	 */
	private ViewTipModule mTipModule = null;
	/**
	 * Values of app_cars_status: 1 means the app is already added, so the open button shows; 3
	 * makes addApp show the server's prompt instead of sending a request.
	 */
	private static final int VALUE_STATUS_ADDED = 1;
	private static final int VALUE_STATUS_UNABLE_ADD = 3;
	private AppPicsAdapter mPicsAdapter;
	/**
	 * The picture URLs last shown, passed with the tapped position to the PhotoCallBack. It keeps
	 * the previous list when a later detail has no app_pics.
	 */
	private List<String> mPics;
	private String mAppId;
	private AppHelper mAppHelper;
	/**
	 * Set only by a successful detail response that has a result. addApp and dealAppList read it,
	 * so they expect the detail to have loaded first.
	 */
	private GetAppDetailTask.ResJO.ResultItem mDetailResult;
	/**
	 * Maps a car id to app info carrying that car's app_url. dealAppList fills it, addApp empties
	 * it before each add request, and openApp reads it.
	 */
	private Map<String, CarAppInfo> mCarAppsByCarId = new HashMap<>();
	/**
	 * Cars offered in the choice dialog, in the same order as its rows, so a row index selects the
	 * car at that index here.
	 */
	private ArrayList<CarInfo> mCarList = new ArrayList<>();
	private BlockDialog mBlockDialog;
	/**
	 * Built on the first open with two or more cars and shown again unchanged afterward, so its
	 * rows stay as they were at that first build.
	 */
	private AlertDialog mCarDialog;
	private PhotoCallBack mCallBack;

	/**
	 * 设置回调监听。activity中注册。设置打开大图的地点 包括有车号，无车号。
	 */
	public void setPhotoCallBack(PhotoCallBack callBack) {
		this.mCallBack = callBack;
	}

	public static AppDetailFragment newInstance(String appId) {
		AppDetailFragment fragment = new AppDetailFragment();
		Bundle args = new Bundle();
		args.putString("app_id", appId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects the arguments bundle written by newInstance, with the id under "app_id".
		mAppId = getArguments().getString("app_id");
		mAppHelper = AppHelper.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_app_detail,
				container, false);
		ButterKnife.inject(this, rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The recycler adapter and the tip module must exist before getAppDetail, because its
		// callbacks use both.
		initRecycler();
		mBlockDialog = new BlockDialog(mActivity);
		mTipModule = new ViewTipModule(mActivity, mMainLayout, mContentLayout,
				new ViewTipModule.Callback() {
					@Override
					public void getData() {
						getAppDetail();
					}
				});

		getAppDetail();
	}

	private void initRecycler() {
		// LinearLayoutManager默认是垂直ListView效果，注意构造函数中传的第一个参数。不同的滚动方向，不同的摆放顺序。
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				mActivity);
		linearLayoutManager
				.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mPicsAdapter = new AppPicsAdapter(mActivity);
		mRecyclerView.setAdapter(mPicsAdapter);
		// Taps do nothing until the host calls setPhotoCallBack.
		mPicsAdapter.setRecyclerItemClickListener(new RecyclerItemClickListener() {
			
			@Override
			public void onRecyclerItemClick(int position) {
				if (mCallBack != null) {
					mCallBack.onPhotoItemClick(mPics,position);
				}
			}
		});
	}

	private void getAppDetail() {
		// With a blank id no request is sent and the views keep their layout defaults.
		if (!MyTextUtils.isBlank(mAppId)) {
			AppWebService.getInstance().getAppDetail(
					mAppId,
					new MyAppServerTaskCallback<GetAppDetailTask.QueryParams, Void, GetAppDetailTask.ResJO>() {
						@Override
						public void onSuccess(GetAppDetailTask.QueryParams params, Void aVoid,
								GetAppDetailTask.ResJO resJO) {
							// The success state is shown even when result is null; in that case
							// the views are left unfilled.
							mTipModule.showSuccessState();
							if (null != resJO.result) {
								mDetailResult = resJO.result;
								showDetailView();
								// 表示已经添加
								if (VALUE_STATUS_ADDED == mDetailResult.app_cars_status) {
									// Builds per-car entries from the URLs in the detail itself,
									// so an app that was added earlier can be opened without
									// adding it again.
									dealAppList(mDetailResult.app_urls);
								}
							}
						}

						@Override
						public void onFailure(GetAppDetailTask.QueryParams params, Void aVoid,
								GetAppDetailTask.ResJO resJO) {
							mTipModule.showFailState("1001");
						}

						@Override
						public void onError(Throwable throwable) {
							mTipModule.showFailState("1002");
						}

						@Override
						public boolean acceptResp() {
							// Answers false once the fragment is destroyed.
							return !isDestroyedCompat();
						}
					});
		}
	}

	private void showDetailView() {
		// Needs mDetailResult from getAppDetail; without info nothing on screen changes.
		if (null == mDetailResult || null == mDetailResult.info) {
			return;
		}
		CarAppInfo appInfo = mDetailResult.info;
		ImageLoaderHelper.displayAvatar(appInfo.app_icon,
				mApplicationLogo);
		mApplicationName.setText(appInfo.app_name);
		showOpBtnView(VALUE_STATUS_ADDED == mDetailResult.app_cars_status);
		showAppLabels(appInfo);
		if (appInfo.app_pics != null) {
			mPics = appInfo.app_pics;
			mPicsAdapter.setData(appInfo.app_pics);
		}
		mFeatureIntro.setText(appInfo.app_detail);
		mOrganization.setText(appInfo.app_org);
		// 需要认证
		if (1 == appInfo.app_org_authorize) {
			// The four arguments are left, top, right and bottom, so the badge appears on the
			// right. Any other app_org_authorize value clears every side.
			mOrganization.setCompoundDrawablesWithIntrinsicBounds(
					null,
					null,
					getResources().getDrawable(
							R.drawable.public_identify_business),
					null);
		} else {
			mOrganization.setCompoundDrawablesWithIntrinsicBounds(null,
					null, null, null);
		}

	}

	/**
	 * Shows one of two pairs: the not-added text with the add button, or the added text with the
	 * open button.
	 */
	private void showOpBtnView(boolean is_added) {
		if (is_added) {// 已添加
			ViewUtils.gone(mNotAddedTv, mAppAddBtn);
			ViewUtils.visible(mAddedTv, mAppOpenBtn);
		} else {
			ViewUtils.visible(mNotAddedTv, mAppAddBtn);
			ViewUtils.gone(mAddedTv, mAppOpenBtn);
		}
	}

	private void showAppLabels(CarAppInfo appInfo) {
		// With no labels, the label area and the logo margin are left untouched.
		if (appInfo == null || appInfo.labels == null
				|| appInfo.labels.size() == 0) {
			return;
		}
		// Assumes the logo sits in a RelativeLayout, otherwise this cast fails. The logo gets a 7
		// dp bottom margin, converted to pixels by dip2px, above the labels.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mApplicationLogo
				.getLayoutParams();
		params.bottomMargin = ViewUtils.dip2px(mActivity, 7);
		ViewUtils.visible(mLabelsLayout);// 显示标签布局
		mApplicationLogo.setLayoutParams(params);
		mApplicationLogo.invalidate();
		// Removes earlier tags so that reloading the detail does not duplicate them.
		mLabelsFlowLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		for (LabelInfo label : appInfo.labels) {
			if (label == null) {
				continue;
			}
			// Inflated without a parent, then given the FlowLayout params built below: wrap
			// content, an 8 dp top margin and a 5 dp right margin.
			View item = inflater.inflate(R.layout.app_detail_tag_item, null,
					false);
			ImageView typeIconIv = (ImageView) item
					.findViewById(R.id.tag_icon_iv);
			TextView typeTextTv = (TextView) item.findViewById(R.id.tag_text_tv);
			ImageLoaderHelper.displayAvatar(label.label_icon, typeIconIv);
			typeTextTv.setText(label.label_name);
			FlowLayout.LayoutParams itemParams = new FlowLayout.LayoutParams(
					FlowLayout.LayoutParams.WRAP_CONTENT,
					FlowLayout.LayoutParams.WRAP_CONTENT);
			itemParams.setMargins(0, ViewUtils.dip2px(mActivity, 8),
					ViewUtils.dip2px(mActivity, 5), 0);
			item.setLayoutParams(itemParams);
			mLabelsFlowLayout.addView(item);
		}
	}

	@OnClick(R.id.application_add_btn)
	void addApp() {
		if (!MyTextUtils.isBlank(mAppId)) {
			PeldenoStatsCommonAgent
					.onEvent(
							mActivity,
							"1220001002",
							mAppId);
			// Status 3 means the server refuses the add: its prompt text is shown in an alert and
			// no request is sent.
			if (VALUE_STATUS_UNABLE_ADD == mDetailResult.app_cars_status) {
				DialogUtils
						.showAlertDialog(mActivity, mResources
										.getString(R.string.app_add_failure),
								mDetailResult.prompt, mResources
										.getString(R.string.know));
			} else {
				// Emptied first so the map ends up holding only the cars returned by this request.
				mCarAppsByCarId.clear();
				mBlockDialog.show();
				AppWebService
						.getInstance()
						.addAppToCars(
								mAppId,
								new MyAppServerTaskCallback<AddAppToCarsTask.QueryParams, AddAppToCarsTask.BodyJO, AddAppToCarsTask.ResJO>() {
									@Override
									public void onSuccess(
											AddAppToCarsTask.QueryParams queryParams, AddAppToCarsTask.BodyJO bodyJO,
											AddAppToCarsTask.ResJO resJO) {
										mBlockDialog.dismiss();
										// A null result only dismisses the dialog; no toast is
										// shown and the buttons do not change.
										if (null != resJO.result) {
											ArrayList<AppUrlData> urlList = resJO.result.app_urls;
											// An empty URL list counts as failure, so the buttons
											// stay on the not-added pair.
											if (urlList != null
													&& urlList.size() > 0) {
												dealAppList(urlList);
												ToastUtils
														.show(mActivity,
																mResources
																		.getString(R.string.app_add_success));
												showOpBtnView(true);
											} else {
												ToastUtils
														.show(mActivity,
																mResources
																		.getString(R.string.app_add_failure));
											}
										}
									}

									@Override
									public void onFailure(
											AddAppToCarsTask.QueryParams queryParams, AddAppToCarsTask.BodyJO bodyJO,
											AddAppToCarsTask.ResJO resJO) {
										mBlockDialog.dismiss();
										ToastUtils
												.showFailure(mActivity, resJO);
									}

									@Override
									public void onError(Throwable throwable) {
										mBlockDialog.dismiss();
										ToastUtils.showError(mActivity);
									}

									@Override
									public boolean acceptResp() {
										return !isDestroyedCompat();
									}
								});
			}
		}
	}

	@OnClick(R.id.application_open_btn)
	void openApp() {
		PeldenoStatsCommonAgent
				.onEvent(
						mActivity,
						"1220001003",
						mAppId);
		// Nothing happens while no car has an app entry, for example before any add, or after a
		// detail whose status is not 1.
		if (mCarAppsByCarId.size() >= 1) {
			if (null != mCarDialog) {
				mCarDialog.show();
			} else {
				mCarList.clear();
				// Only cars that the local car data knows for the current user enter the list; ids
				// without a CarInfo are dropped.
				for (String cid : mCarAppsByCarId.keySet()) {
					if (MyTextUtils.isNotEmpty(cid)) {
						CarInfo carInfo = mAppHelper.getCarData().getCarInfo(
								getUserId(), cid);
						if (carInfo != null) {
							mCarList.add(carInfo);
						}
					}
				}
				if (mCarList.size() < 1) {
					return;
				} else if (mCarList.size() == 1) {
					openApp(0);
					return;
				}
				// 查询多辆车
				ArrayList<DialogListAdapter.Item> mItemData = new ArrayList<>();
				for (CarInfo carInfo : mCarList) {
					if (null != carInfo) {
						DialogListAdapter.Item item = new DialogListAdapter.Item();
						item.imgSrcId = R.drawable.circle_share_car_pos_car_selector;
						item.des = carInfo.getDisplayName();
						mItemData.add(item);
					} else {
						return;
					}
				}
				if (mItemData.size() < 1) {
					return;
				}
				// Row i shows car i of mCarList, so the index given to onItemClick maps straight
				// to openApp(index).
				mCarDialog = DialogUtils.showListItenChooseDiadog(mActivity,
						mItemData, new DialogListAdapter.CallBack() {
							@Override
							public void onItemClick(int index,
									DialogListAdapter.Item item) {
								mCarDialog.dismiss();
								openApp(index);
							}
						});
			}
		}
	}

	/**
	 * A negative index is ignored. Looks up the car's entry in mCarAppsByCarId by carId and passes
	 * it to the host, which must be a CarAppDetailActivity for the cast to succeed.
	 */
	private void openApp(int index) {
		if (index >= 0) {
			CarInfo carInfo = mCarList.get(index);
			if (carInfo != null) {
				CarAppInfo appInfo = mCarAppsByCarId.get(carInfo.carId);
				if (appInfo != null) {
					((CarAppDetailActivity) mActivity).openApp(carInfo.carId,
							appInfo);
				}
			}
		}
	}

	/**
	 * Builds one CarAppInfo per URL entry that has a non-empty cid, copying app fields from
	 * mDetailResult.info and taking app_url from the entry. A repeated cid keeps the last URL:
	 * entries (A,u1), ("",u2) and (A,u3) leave one key A with app_url u3. When the detail has no
	 * info, nothing is stored. The map is not cleared here.
	 */
	private void dealAppList(ArrayList<AppUrlData> urlList) {
		if (urlList != null) {
			for (AppUrlData data : urlList) {
				if (null != data) {
					if (MyTextUtils.isNotEmpty(data.cid)) {
						CarAppInfo info = new CarAppInfo();
						CarAppInfo detailInfo = mDetailResult.info;
						if (detailInfo != null) {
							info.app_id = detailInfo.app_id;
							info.app_pics = detailInfo.app_pics;
							info.app_req_version = detailInfo.app_req_version;
							info.app_org_authorize = detailInfo.app_org_authorize;
							info.app_org = detailInfo.app_org;
							info.app_detail = detailInfo.app_detail;
							info.app_intro = detailInfo.app_intro;
							info.app_icon = detailInfo.app_icon;
							info.app_name = detailInfo.app_name;
							info.app_status = detailInfo.app_status;
							info.app_url = data.url;
							mCarAppsByCarId.put(data.cid, info);
						}
					}
				}
			}
			// Saves every entry now in the map, not only the new ones, for the current user on an
			// io thread. The subscription ignores the results.
			Observable
					.from(mCarAppsByCarId.keySet())
					.subscribeOn(Schedulers.io())
					.map(new Func1<String, Object>() {
						@Override
						public Object call(String cid) {
							// 保存各车辆的应用信息到数据库
							if (MyTextUtils.isNotEmpty(cid)) {
								mAppHelper.getCarData().saveCarAppInfo(
										getUserId(), cid,
										mCarAppsByCarId.get(cid));
							}
							return null;
						}
					}).subscribe();
		}
	}

}

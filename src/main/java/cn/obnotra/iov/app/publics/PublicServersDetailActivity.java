/*
 * Shows the service detail of one public account, whose id comes from the launching intent.
 * initData sets up an empty adapter and asks PublicWebService for the detail; the callback
 * switches ViewTipModule between success, no-data and failure states and feeds the returned
 * service list to the adapter. ViewTipModule's retry callback re-requests the same id. Each list
 * row shows a service name plus a FlowLayout of tag chips, built by MyFlow, whose backgrounds
 * cycle through eight colors.
 */
package cn.obnotra.iov.app.publics;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetPubSearchDetailTask.QueryParams;
import cn.obnotra.iov.app.webapi.task.GetPubSearchDetailTask.ResJO;
import cn.obnotra.iov.app.webapi.task.GetPubSearchDetailTask.Service;
import cn.obnotra.iov.app.webapi.task.GetPubSearchDetailTask.Tag;
import cn.mitenix.peldeno3.R;

import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class PublicServersDetailActivity extends BaseActivity {

	@InjectView(R.id.list_servers)
	ListView mListView;

	@InjectView(R.id.server_main_layout)
	RelativeLayout mMainLayout;

	@InjectView(R.id.server_data_layout)
	LinearLayout mDataLayout;

	private ViewTipModule mViewTipModule;

	private MyAdapter mAdapter;

	private String publicId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.servers_detail);
		bindHeaderView();
		ButterKnife.inject(this);
		setHeaderTitle(getString(R.string.service_detail));
		setPageInfoStatic();

		setLeftTitle();
		initData();
	}

	private void initData() {
		// Kept in a field so the retry callback can repeat the request with the same id.
		publicId = IntentExtra.getPublicId(getIntent());

		// Starts with no data; rows only appear once setData is called from a successful response.
		mAdapter = new MyAdapter(mActivity, null);
		mListView.setAdapter(mAdapter);
		requestData(publicId);

		// Wraps the main and data layouts so the module can swap between loading, data, empty and
		// error views; getData is its retry hook.
		mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
			@Override
			public void getData() {
				requestData(publicId);
			}
		});
	}

	private void requestData(String publicId) {
		// A blank id sends no request at all, so none of the tip states below is triggered.
		if (!MyTextUtils.isBlank(publicId)) {
			PublicWebService.getInstance().getPublicSearchDetail(true, publicId,
					new MyAppServerGetTaskCallback<QueryParams, ResJO>() {
						@Override
						public void onSuccess(QueryParams queryParams, Void aVoid, ResJO resJO) {
							mViewTipModule.showSuccessState();
							// Any missing level or an empty service list counts as no data: the
							// list is hidden and the no-information message is shown instead.
							if (resJO.result != null && resJO.result.service != null && resJO.result.service.size() > 0) {
								ViewUtils.visible(mListView);
								mAdapter.setData(resJO.result.service);
							} else {
								ViewUtils.gone(mListView);
								mViewTipModule.showNoDataState(getString(R.string.public_account_no_info));
							}
						}

						@Override
						public void onFailure(QueryParams queryParams, Void aVoid, ResJO resJO) {
							// The server answered but reported failure; the code 1001 tells it
							// apart from 1002, used when the request itself threw.
							mViewTipModule.showFailState("1001");
						}

						@Override
						public void onError(Throwable t) {
							mViewTipModule.showFailState("1002");
						}

						@Override
						public boolean acceptResp() {
							// Responses that arrive after the activity is destroyed are dropped,
							// so the callbacks never touch views of a dead screen.
							return !isDestroyedCompat();
						}
					});
		}
	}

	/**
	 * Keeps its own list of services; the constructor and setData copy entries into it instead of
	 * holding the caller's list.
	 */
	public class MyAdapter extends BaseAdapter {
		private ArrayList<Service> listData = new ArrayList<Service>();

		private Context mContext;
		TextView textName;

		FlowLayout mFlowLayout;

		public MyAdapter(Context context, ArrayList<Service> list) {
			mContext = context;
			if (list != null) {
				listData.addAll(list);
			}
		}

		/**
		 * Replaces all rows; a null list just empties the adapter, and the refresh is always
		 * signalled.
		 */
		public void setData(ArrayList<Service> list) {
			listData.clear();
			if (list != null) {
				listData.addAll(list);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return listData == null ? 0 : listData.size();
		}

		@Override
		public Service getItem(int position) {
			return listData == null ? null : listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled through convertView, so every field set below must be set again
			// for each service shown.
			Service service = getItem(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_servers_detail, parent, false);
			}
			if (service != null) {
				textName = (TextView) ViewHolder.get(convertView, R.id.text_name);
				textName.setText(service.servicename);

				// Rebuilds the row's tag chips for this service; the returned layout is also kept
				// in mFlowLayout.
				mFlowLayout = MyFlow.getFlow(convertView, R.id.flow_layout, service, mActivity.getApplicationContext());
			}
			return convertView;
		}
	}

	/**
	 * Builds the colored tag chips inside a row's FlowLayout and caches the layout lookup on the
	 * row view.
	 */
	private static class MyFlow {
		/** 背景色 列表 用于区别标签 */
		private static int colorBg[] = {
				R.color.server_yellow1, R.color.server_green1, R.color.server_blue1, R.color.server_red1,
				R.color.server_blue2, R.color.server_red2, R.color.server_green2, R.color.server_yellow2
		};

		public static FlowLayout getFlow(View view, int id, Service service, Context context) {
			// The layout is looked up only the first time a given row view passes through. Its
			// chips are cleared and rebuilt on every call for the current service.
			FlowLayout flowLayout = (FlowLayout) view.getTag(id);
			if (flowLayout == null) {
				flowLayout = (FlowLayout) view.findViewById(id);
				view.setTag(id, flowLayout);
			}
			flowLayout.removeAllViews();
			setData(flowLayout, service, context);
			return flowLayout;
		}

		/**
		 * Visibility is only updated when the tag list is non-null; with a null list a recycled
		 * row keeps the visibility it had before.
		 */
		private static void setData(FlowLayout flowLayout, Service service, Context context) {
			List<Tag> listTag = service.tag;
			if (listTag != null) {
				if (listTag.size() <= 0) {
					ViewUtils.gone(flowLayout);
				} else {
					ViewUtils.visible(flowLayout);
				}
				for (int i = 0; i < listTag.size(); i++) {
					View Flow = LayoutInflater.from(flowLayout.getContext())
							.inflate(R.layout.item_servers_detail_flow, flowLayout, false);
					TextView flowName = (TextView) Flow.findViewById(R.id.flow_name);
					GradientDrawable myGrad = (GradientDrawable) flowName.getBackground();
					// Colors cycle by tag index modulo eight, so e.g. the tenth tag (i = 9) gets
					// colorBg[1], server_green1, like the second.
					myGrad.setColor(context.getResources().getColor(colorBg[i % 8]));
					flowName.setText(listTag.get(i).tagname);

					flowLayout.addView(Flow);
				}
			}
		}
	}
}

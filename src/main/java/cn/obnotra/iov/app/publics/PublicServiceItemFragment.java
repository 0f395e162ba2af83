/*
 * Shows a grid of service tags for one service and reports taps to a registered callback.
 * newInstance stores the tag list and service id in the fragment's arguments; onCreate reads them
 * back, onCreateView builds the grid and its click handling, and onActivityCreated attaches the
 * adapter. A tap stamps the fragment's service id onto the chosen tag before passing it to
 * MyCallBack, which must be set through addCallBack or taps are ignored.
 */
package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.obnotra.iov.app.publics.model.PublicServiceInfo.ServiceTag;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class PublicServiceItemFragment extends Fragment {

	public static final String PARAMETERS_SERVICE_TAG_LIST = "serviceTagList";
	public static final String PARAMETERS_SERVICE_ID = "serviceId";
	private Activity mActivity;
	private GridView mGridView;
	private MyAdapter mAdapter;
	private ArrayList<ServiceTag> mServiceTagList = new ArrayList<ServiceTag>();
	private String mServiceId;
	private MyCallBack mMyCallBack;

	public interface MyCallBack {
		void onItemClick(ServiceTag tag);
	}

	public void addCallBack(MyCallBack callBack) {
		mMyCallBack = callBack;
	}

	/**
	 * Values travel in the arguments bundle, so they are restored when the fragment is recreated
	 * by the system.
	 */
	public static PublicServiceItemFragment newInstance(ArrayList<ServiceTag> srcList, String serviceId) {
		PublicServiceItemFragment newFragment = new PublicServiceItemFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(PARAMETERS_SERVICE_TAG_LIST, srcList);
		bundle.putString(PARAMETERS_SERVICE_ID, serviceId);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Replaces the empty default list; a bundle without the key leaves it null, and the
			// adapter then reports zero items.
			mServiceTagList = (ArrayList<ServiceTag>) bundle.getSerializable(PARAMETERS_SERVICE_TAG_LIST);
			mServiceId = bundle.getString(PARAMETERS_SERVICE_ID);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.public_chat_service_item_fragment, container, false);
		mGridView = (GridView) view.findViewById(R.id.gv);
		// A transparent selector removes the grid's default press highlight.
		mGridView.setSelector(new ColorDrawable(0));
		mGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
				if (mMyCallBack != null) {
					// The tag object itself is modified, so the id stays set on the shared list
					// entry after the callback returns.
					mServiceTagList.get(postion).serviceid = mServiceId;
					mMyCallBack.onItemClick(mServiceTagList.get(postion));
				}
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created here, after onCreateView has built mGridView, so the grid exists when the
		// adapter is attached.
		mAdapter = new MyAdapter(mServiceTagList, mActivity);
		mGridView.setAdapter(mAdapter);
	}

	/**
	 * Holds the caller's list directly rather than a copy, so changes to that list show up after a
	 * refresh.
	 */
	public static class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		private ArrayList<ServiceTag> list;

		public MyAdapter(ArrayList<ServiceTag> list, Context context) {
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list == null ? null : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.publics_service_item, null);
			}
			TextView text = (TextView) convertView.findViewById(R.id.service_item_tv);
			text.setText(list.get(position).tagname);
			// Positions 0 to 7 each get their own rounded background; from position 8 on nothing
			// is set, so such a cell keeps whatever background its layout or recycled view already
			// has.
			switch (position) {
			case 0:
				text.setBackgroundResource(R.drawable.corners_yellow1_bg);
				break;
			case 1:
				text.setBackgroundResource(R.drawable.corners_green1_bg);
				break;
			case 2:
				text.setBackgroundResource(R.drawable.corners_blue1_bg);
				break;
			case 3:
				text.setBackgroundResource(R.drawable.corners_red1_bg);
				break;
			case 4:
				text.setBackgroundResource(R.drawable.corners_blue2_bg);
				break;
			case 5:
				text.setBackgroundResource(R.drawable.corners_red2_bg);
				break;
			case 6:
				text.setBackgroundResource(R.drawable.corners_green2_bg);
				break;
			case 7:
				text.setBackgroundResource(R.drawable.corners_yellow2_bg);
				break;
			default:
				break;
			}
			return convertView;
		}
	}
}

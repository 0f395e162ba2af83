/*
 * View holder for a destination row that shows a NaviAddrInfo's address. When the stored address
 * is empty, the text is filled in later by an asynchronous AddressLoader lookup of the entry's
 * coordinates. Tapping the row sends its adapter position to the item click listener given at
 * construction.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.util.location.CoordinateType;

public class VHForDestLoc extends RecyclerView.ViewHolder{
	@InjectView(R.id.name)
	TextView mNameTv;

	private View mItemView;

	private Context mContext;
	
	private NaviAddrInfo mEntity;

	private RecyclerItemClickListener mItemClickListener;
	
	public VHForDestLoc (View view,Context context,RecyclerItemClickListener itemClickListener) {
		super(view);
		mContext = context;
		mItemView = view;
		mItemClickListener = itemClickListener;
		ButterKnife.inject(this, view);
	}
	
	/**
	 * A null entity is ignored, so the previous text and click listener stay in place. Each
	 * non-null bind sets a new click listener on the row.
	 */
	public void bindData(NaviAddrInfo entity) {
		if(entity != null) {
			mEntity = entity;
			String address = mEntity.address;
			if (MyTextUtils.isNotEmpty(address)) {
				mNameTv.setText(address);
			}else {
				// Records which entity this bind is for. The holder may be rebound to another
				// entity before the lookup finishes, so the completion callback compares mEntity
				// with it and drops the result rather than write an old address into a reused row.
				final NaviAddrInfo boundEntity = mEntity;
				// The coordinates are passed as BD09_LL, so lat and lng are read in that system.
				AddressLoader.getInstance().loadAddress(mEntity.lat,
						mEntity.lng, CoordinateType.BD09_LL, new AddressLoadingListener() {
							
							// Start, failure and cancellation do nothing, so on failure the label
							// keeps whatever text it already had.
							@Override
							public void onLoadingStarted(double lat, double lng,
									CoordinateType coordinateType, TextAware textAware) {
								
							}
							
							@Override
							public void onLoadingFailed(double lat, double lng,
									CoordinateType coordinateType, TextAware textAware,
									FailReason failReason) {
								
							}
							
							@Override
							public void onLoadingComplete(double lat, double lng,
									CoordinateType coordinateType, TextAware textAware,
									CharSequence address) {
								if (mEntity == boundEntity) {
									mNameTv.setText(address);
								}
							}
							
							@Override
							public void onLoadingCancelled(double lat, double lng,
									CoordinateType coordinateType, TextAware textAware) {
								
							}
						});
			}
			
			mItemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mItemClickListener != null){
						mItemClickListener.onRecyclerItemClick(VHForDestLoc.this.getAdapterPosition());
					}
				}
			});		
		}
	}

}

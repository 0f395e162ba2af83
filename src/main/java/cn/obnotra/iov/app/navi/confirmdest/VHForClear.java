/*
 * View holder for a list row that shows either a clear control or a cannot-clear placeholder,
 * chosen by the bound entity's empty flag. Taps on the clear control go to the listener passed in
 * at construction, along with the row's adapter position.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

public class VHForClear extends RecyclerView.ViewHolder{
	@InjectView(R.id.clear)
	View mClear;
	@InjectView(R.id.cannot_clear)
	View mNotClear;
	
	private View mItemView;

	private Context mContext;
	
	private ClearSearchEntity mEntity;

	private RecyclerItemClickListener mClearListener;
	
	public VHForClear (View itemView,Context context,RecyclerItemClickListener clearListener) {
		super(itemView);
		mContext = context;
		mItemView = itemView;
		ButterKnife.inject(this, itemView);
		mClearListener = clearListener;
	}
	
	
	/**
	 * A null entity leaves mEntity and both views as the previous bind set them. After a non-null
	 * bind, exactly one of the two views is visible.
	 */
	public void bindData(ClearSearchEntity entity) {
		if(entity != null) {
			mEntity = entity;
			if (mEntity.empty) {
				ViewUtils.visible(mNotClear);
				ViewUtils.gone(mClear);
			}else {
				ViewUtils.visible(mClear);
				ViewUtils.gone(mNotClear);
			}
		}
		
	}
	
	/**
	 * The position from getAdapterPosition is passed to the listener unchanged, and nothing
	 * happens when no listener was given.
	 */
	@OnClick(R.id.clear)
	void onClear() {
		if(mClearListener != null){
			mClearListener.onRecyclerItemClick(getAdapterPosition());
		}
	}
	
	

}

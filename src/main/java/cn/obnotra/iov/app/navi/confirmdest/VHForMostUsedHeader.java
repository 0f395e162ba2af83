/*
 * View holder whose edit button opens the most-used locations screen for the bound entity's mCid.
 * The entity comes from bindData, and the tap handler reads it.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

public class VHForMostUsedHeader extends RecyclerView.ViewHolder{  

	private Context mContext;
	private MostUsedHeaderEntity mEntity;
	
	public VHForMostUsedHeader (View view,Context context) {
		super(view);
		mContext = context;
		ButterKnife.inject(this, view);
	}
	
	
	public void bindData(MostUsedHeaderEntity entity) {
		if(entity != null) {
			mEntity = entity;
		}
	}
	
	
	/**
	 * The statistics event is sent on every tap, even before an entity is bound. Navigation needs
	 * a bound entity and a context that is both an Activity and a BaseActivity.
	 */
	@OnClick(R.id.edit)
	void editMostUsedLocation() {		
		PeldenoStatsCommonAgent.onEvent(mContext, "1290002001");
		if (mEntity != null ) {
			ActivityNav.car().startNaviMostUsed((Activity)mContext, mEntity.mCid, ((BaseActivity)mContext).getPageInfo());
		}
	}
	
}

/*
 * View holder that keeps only the context and runs ButterKnife injection on its row view; it binds
 * no data and handles no clicks.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class VHForRecentSearchHeader extends RecyclerView.ViewHolder{

	private Context mContext;
	
	public VHForRecentSearchHeader (View view,Context context) {
		super(view);
		mContext = context;
		ButterKnife.inject(this, view);
	}

}

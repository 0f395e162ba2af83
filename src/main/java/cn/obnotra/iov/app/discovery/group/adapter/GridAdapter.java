/*
 * Fills a list or grid row for each Label through CommonAdapter: it sets the label name and wires
 * the row's image button to an optional click listener that receives the button and the row
 * position.
 */
package cn.obnotra.iov.app.discovery.group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.group.Label;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.mitenix.peldeno3.R;

import java.util.List;

public class GridAdapter extends CommonAdapter<Label>{


	public GridAdapter(Context context, int layoutId, List <Label> adapterList){
		super(context, layoutId, adapterList);
	}

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener){
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	private OnItemClickLitener mOnItemClickLitener;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The base class supplies the row view, and the child views below are looked up from it.
		View view = super.getView(position, convertView, parent);
		TextView tagName = (TextView) ViewHolder.get(view, R.id.flow_name);
		final ImageButton mImageButton = (ImageButton) ViewHolder.get(view, R.id.flow_image);
		tagName.setText(getItem(position).labelname);

		// When no listener has been set, no click handler is attached here, so a reused row keeps
		// whatever handler an earlier getView gave it.
		if (mOnItemClickLitener != null){
			mImageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The callback receives the clicked button rather than the whole row, along
					// with the position captured when this row was built.
					mOnItemClickLitener.onItemClick(v, position);
				}
			});
		}
		return view;
	}

	public interface OnItemClickLitener{
		void onItemClick(View view, int position);
	}
}

/*
 * Lists tag labels in a RecyclerView and lets the caller add or remove one at a given position
 * with an animated change. Each row shows the label's labelname, and its image button reports
 * clicks to the listener set through setOnItemClickLitener.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;

import java.util.List;

public class TagRecycleAdapter extends RecyclerView.Adapter<TagRecycleAdapter.MyViewHolder> {

	/**
	 * Kept as the caller's own list object, not a copy, so addData and removeData change the
	 * caller's list too, and any outside change needs a matching notify call.
	 */
	private List<Label> mData;
	private LayoutInflater mInflater;

	public TagRecycleAdapter(Context context, List<Label> data) {
		mInflater = LayoutInflater.from(context);
		mData = data;
	}

	/**
	 * Position must be between 0 and the list size inclusive, or List.add throws before the insert
	 * is announced.
	 */
	public void addData(int position, Label label) {
		mData.add(position, label);
		notifyItemInserted(position);
	}

	public void removeData(int position) {
		mData.remove(position);
		notifyItemRemoved(position);
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MyViewHolder(mInflater.inflate(R.layout.item_groupl_tag_flow, parent, false));
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, int position) {
		holder.tagName.setText(mData.get(position).labelname);
		// The click handler is attached only while binding, so a listener set after rows are bound
		// reaches them only when they are bound again.
		if (mOnItemClickLitener != null) {
			holder.mImageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read at click time rather than taken from the bind argument,
					// so it stays correct after inserts or removals that shifted this row without
					// a rebind.
					int pos = holder.getLayoutPosition();
					mOnItemClickLitener.onItemClick(holder.itemView, pos);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		TextView tagName;
		ImageButton mImageButton;

		public MyViewHolder(View view) {
			super(view);
			tagName = (TextView) view.findViewById(R.id.flow_name);
			mImageButton = (ImageButton) view.findViewById(R.id.flow_image);
		}
	}

	public interface OnItemClickLitener {
		void onItemClick(View view, int position);
	}

	private OnItemClickLitener mOnItemClickLitener;

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

}

/*
 * Shows a list of Label objects as tag rows, each with a name text and an image button. The
 * adapter keeps the list it was given and edits it in place through addData and removeData, so the
 * caller's list and the shown rows are the same object. A click on a row's button goes to one
 * optional listener, with the row's current position.
 */
package cn.obnotra.iov.app.discovery.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.group.Label;
import cn.mitenix.peldeno3.R;

import java.util.List;

public class TagRecycleAdapter extends RecyclerView.Adapter<TagRecycleAdapter.MyViewHolder> {

    private LayoutInflater mInflater;
    /**
     * This is the caller's list instance, not a copy, so changes made to it outside this adapter
     * are not announced to the RecyclerView.
     */
    private List<Label> mData;

    private OnItemClickLitener mOnItemClickLitener;

    public TagRecycleAdapter(Context context, List<Label> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    public void addData(int position, Label label) {
        mData.add(position, label);
        // Notifying only the inserted index lets RecyclerView add one row instead of rebinding all
        // of them; position must be in 0..size or List.add throws.
        notifyItemInserted(position);
    }

    public void removeData(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.item_groupl_tag_flow,
                parent, false));
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.tagName.setText(mData.get(position).labelname);
        // The click handler is attached only if a listener was set before this bind, so rows bound
        // earlier get it only when they are bound again.
        if (mOnItemClickLitener != null) {
            holder.mImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read at click time, not taken from the bind argument, so it
                    // stays correct after rows above were added or removed.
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

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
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
}

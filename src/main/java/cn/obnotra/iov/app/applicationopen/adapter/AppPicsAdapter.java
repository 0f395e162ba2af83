/*
 * Feeds a RecyclerView with a list of picture URLs, one AppPicHolder per entry. setData replaces
 * the adapter's own copy of the list and refreshes the whole view. Each holder is given the click
 * listener that is current when the holder is created, so setRecyclerItemClickListener has to be
 * called before holders are created for them to report taps.
 */
package cn.obnotra.iov.app.applicationopen.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.applicationopen.holder.AppPicHolder;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class AppPicsAdapter extends RecyclerView.Adapter<AppPicHolder> {

    private List<String> mPics = new ArrayList<>();

    private LayoutInflater mInflater = null;
    private RecyclerItemClickListener mItemClickListener = null;

    public AppPicsAdapter(@NonNull Activity context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setRecyclerItemClickListener(RecyclerItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Copies the entries rather than keeping the caller's list. A null argument just empties the
     * list, and a full refresh follows either way.
     */
    public void setData(List<String> pics) {
        mPics.clear();
        if (pics != null) {
            mPics.addAll(pics);
        }

        notifyDataSetChanged();
    }

    @Override
    public AppPicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppPicHolder(mInflater.inflate(R.layout.app_detail_pic_item, parent, false),
                mItemClickListener);
    }

    @Override
    public void onBindViewHolder(AppPicHolder holder, int position) {
        holder.bindData(mPics.get(position), position);

    }

    @Override
    public int getItemCount() {
        return mPics != null ? mPics.size() : 0;
    }
}

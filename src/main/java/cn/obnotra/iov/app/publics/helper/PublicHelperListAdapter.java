/*
 * Shows one row per result item in a RecyclerView, each inflated from the shared home list item
 * layout and filled by VHForPublicHelper. resetData is the only way rows change: it copies the
 * given items into the adapter's own list and redraws everything.
 */
package cn.obnotra.iov.app.publics.helper;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.webapi.task.GetPublicHelperMessageInfoListTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

/**
 * Public accounts that have sent messages to the public helper, one home-style row each.
 */
public class PublicHelperListAdapter extends RecyclerView.Adapter<VHForPublicHelper> {

    private final BaseActivity mActivity;
    /**
     * The adapter owns this copy of the rows, so the caller's list can change afterwards without
     * affecting what is shown until the next resetData.
     */
    private final ArrayList<GetPublicHelperMessageInfoListTask.ResJO.ResultItem> mData = new ArrayList<>();

    public PublicHelperListAdapter(BaseActivity activity) {
        mActivity = activity;
    }

    /**
     * Replaces all rows; null clears the list.
     */
    public void resetData(ArrayList<GetPublicHelperMessageInfoListTask.ResJO.ResultItem> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public VHForPublicHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        return new VHForPublicHelper(LayoutInflater.from(mActivity).inflate(R.layout.home_list_item_base,
                parent, false), mActivity);
    }

    @Override
    public void onBindViewHolder(VHForPublicHelper holder, int position) {
        holder.bindData(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}

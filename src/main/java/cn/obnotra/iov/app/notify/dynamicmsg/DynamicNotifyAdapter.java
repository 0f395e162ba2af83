/*
 * Adapter over the activity's shared message list. It renders every row with VHForDynamic from one
 * layout and adjusts the divider lines by position. The first holder created records the layout's
 * default divider state. Each bind restores that state before applying the row's own exception, so
 * recycled holders do not carry another row's dividers.
 */
package cn.obnotra.iov.app.notify.dynamicmsg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.obnotra.iov.app.data.content.Message;
import cn.mitenix.peldeno3.R;

import java.util.List;

public class DynamicNotifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Message> mList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Top-line visibility and bottom-line margins (left, top, right, bottom) as inflated, captured
     * once. Null margins mean no holder has been created yet.
     */
    private int mTopLineVisibility;
    private int[] mBottomLineMargins;

    public DynamicNotifyAdapter(List<Message> list, Context context) {
        this.mList = list;
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public List<Message> getList() {
        return mList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VHForDynamic holder = new VHForDynamic(mLayoutInflater.inflate(R.layout.dynamic_notify_item, parent, false), mContext);
        // Every row inflates the same layout, so its divider state is kept once for restoring.
        if (mBottomLineMargins == null) {
            mTopLineVisibility = holder.mTopDividingLine.getVisibility();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.mBottomDividingLine.getLayoutParams();
            mBottomLineMargins = new int[]{lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin};
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only VHForDynamic holders.
        VHForDynamic dynamicHolder = (VHForDynamic) holder;
        dynamicHolder.bindData(mList.get(position));
        // Only row 0 shows the top line. A single-row list takes only this branch, so its bottom
        // line keeps its margins. Other rows get the layout's original divider state back.
        dynamicHolder.mTopDividingLine.setVisibility(mTopLineVisibility);
        ((RelativeLayout.LayoutParams) dynamicHolder.mBottomDividingLine.getLayoutParams()).setMargins(
                mBottomLineMargins[0], mBottomLineMargins[1], mBottomLineMargins[2], mBottomLineMargins[3]);
        if(position == 0){
            dynamicHolder.mTopDividingLine.setVisibility(View.VISIBLE);
        }else {
            // Example: with three messages, row 0 shows the top line, row 1 keeps the default
            // dividers, and row 2, the last, gets zero bottom-line margins.
            if(mList != null && mList.size() - 1 == position){
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dynamicHolder.mBottomDividingLine.getLayoutParams();
                lp.setMargins(0,0 ,0 ,0);
            }
        }
    }
}

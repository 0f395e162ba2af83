/*
 * RecyclerView adapter for a list of medal records, each shown by a MedalSpecificHolder. setData
 * replaces the whole list and sets one flag that says whether all rows are monthly records, then
 * redraws everything.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.report.bean.ReportDataBean;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class MedalSpecificAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   private List<ReportDataBean.CommonMedal> mList = new ArrayList<>();
   private Context mContext;
    /**
     * Applies to every row. It selects the month-only or full date format in the holder.
     */
    private boolean isMothMedal;
    public MedalSpecificAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MedalSpecificHolder(mContext,LayoutInflater.from(mContext).inflate(R.layout.medal_specific_list_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       ((MedalSpecificHolder) holder).OnBindView(mList.get(position),isMothMedal);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Copies the entries into the adapter's own list. A null list leaves the adapter empty instead
     * of failing, and the flag replaces the previous one for all rows.
     */
    public void setData(List<ReportDataBean.CommonMedal> list,boolean isMothMedal) {
        mList.clear();
        if (list != null) mList.addAll(list);
        this.isMothMedal = isMothMedal;
        notifyDataSetChanged();
    }



}

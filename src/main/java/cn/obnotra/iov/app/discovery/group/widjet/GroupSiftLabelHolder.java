/*
 * Binds one filter section in a RecyclerView: a category title above a non-scrolling grid of its
 * labels. setView creates a fresh GroupSiftTagAdapter from the section's labels and the id passed
 * in. A tap on a grid cell hands the LabelResJo at that index to the listener given to the
 * constructor. Sections with no labels hide the grid.
 */
package cn.obnotra.iov.app.discovery.group.widjet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.group.adapter.GroupSiftTagAdapter;
import cn.obnotra.iov.app.discovery.group.bean.GroupSiftLabel;
import cn.obnotra.iov.app.httpclient.util.http.util.TextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.LabelResJo;
import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.mitenix.peldeno3.R;

public class GroupSiftLabelHolder extends RecyclerView.ViewHolder {
    private GridViewNoVScroll mGridViewNoVScroll;
    private TextView labelType;
    private Context mContext;
    private OnSiftLabelClickListener mClickListener;

    public GroupSiftLabelHolder(View itemView, Context context, OnSiftLabelClickListener listener) {
        super(itemView);
        labelType = (TextView) itemView.findViewById(R.id.sifting_type);
        mGridViewNoVScroll = (GridViewNoVScroll) itemView.findViewById(R.id.group_sifting_tag);
        mContext = context;
        mClickListener = listener;
    }

    public void setView(final GroupSiftLabel siftLabel, String id) {

        // The title falls back to an empty string when TextUtils.isEmpty reports typename empty.
        labelType.setText(TextUtils.isEmpty(siftLabel.typename) ? "" : siftLabel.typename);

        if(siftLabel.labels != null && siftLabel.labels.size() > 0){
            ViewUtils.visible(mGridViewNoVScroll);
            GroupSiftTagAdapter mSiftTagAdapter = new GroupSiftTagAdapter(mContext, siftLabel.labels,id);
            mGridViewNoVScroll.setAdapter(mSiftTagAdapter);
            // The adapter and item listener are replaced on each bind, so a recycled holder
            // reports labels from the section it is now bound to. The id parameter here is the
            // grid row id and is not used.
            mGridViewNoVScroll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mClickListener.OnSiftClick(siftLabel.labels.get(position));
                }
            });
        }else {
            // A hidden grid keeps whatever adapter and listener an earlier bind set.
            ViewUtils.gone(mGridViewNoVScroll);
        }



    }
    public interface OnSiftLabelClickListener {
        void OnSiftClick(LabelResJo labelResJo);
    }
}

/*
 * Feeds a RecyclerView from an in-memory list of TopicResJo, inflating life_item_topic rows into
 * TopicHolder objects that receive the activity code given at construction. Callers replace or
 * append pages through setData and put one item at index 1 with addData. They patch or remove rows
 * by subid through updateData and daleteData, which both find the row with getPosition. Each
 * change to the list is paired with the RecyclerView notify call that matches its range, so the
 * list and its notifications stay in step.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.discovery.life.model.TopicHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class TopicListAdapter extends  RecyclerView.Adapter<TopicHolder> {
    private Context mContext;
    private final LayoutInflater mLayoutInflater;
    private ArrayList<TopicResJo> mTopicsData;
    /**
     * Passed unchanged to each TopicHolder created in onCreateViewHolder.
     */
    private int mCurrentAct;

    public TopicListAdapter(Context context,int currentAct) {
        mTopicsData = new ArrayList<TopicResJo>();
        mContext = context;
        mCurrentAct = currentAct;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * true replaces the whole list and redraws everything; false appends and announces only the
     * new range, e.g. 10 existing rows plus 5 new ones gives notifyItemRangeInserted(10, 5).
     */
    public void setData( ArrayList<TopicResJo> data, boolean isAllNotify) {
        if(isAllNotify){
            mTopicsData.clear();
            mTopicsData.addAll(data);
            notifyDataSetChanged();
        }else {
            int startPosition  = mTopicsData.size();
            mTopicsData.addAll(data);
            notifyItemRangeInserted(startPosition,data.size());
        }
    }

    /**
     * Linear scan that returns the index of the first entry whose subid equals id, skipping null
     * entries; returns -1 for an empty id, an empty list or no match.
     */
    private int getPosition(String id) {
        int position = -1;
        if (MyTextUtils.isEmpty(id) || mTopicsData.size() == 0) {
            return position;
        }

        for (int i = 0; i < mTopicsData.size(); i++) {
            TopicResJo info = mTopicsData.get(i);
            if (info != null) {
                if (id.equals(info.subid)) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    public void addData(TopicResJo topicInfo) {
        if (topicInfo != null) {
            // 调用addData方法的时候必定是在想要position=1的位置插入
            if (mTopicsData.size() > 0) {
                mTopicsData.add(1, topicInfo);
                notifyItemInserted(1);
            } else {
                // On an empty list index 1 would be out of range, so the item goes to index 0 and
                // the whole list is refreshed.
                mTopicsData.add(topicInfo);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Each null argument leaves its field untouched, e.g. updateData(id, null, 5, null, null) only
     * sets znum to 5; nothing changes when id is not found.
     */
    public void updateData(String id,final Integer praise,final Integer praiseNum,
                           final Integer commentNum,final Integer seeNum){
        int position = getPosition(id);
        if (position >= 0) {
            TopicResJo info = mTopicsData.get(position);
            if(seeNum != null){
                info.vnum = seeNum;
            }
            if(praise != null){
                info.iszan = praise;
            }
            if(praiseNum != null){
                info.znum = praiseNum;
            }
            if(commentNum != null){
                info.rnum = commentNum;
            }
            notifyItemChanged(position);
        }
    }

    public void daleteData(String id) {
        int position = getPosition(id);
        if (position>= 0) {
            mTopicsData.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public TopicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicHolder(mLayoutInflater.inflate(R.layout.life_item_topic, parent, false),mCurrentAct);
    }

    @Override
    public void onBindViewHolder(TopicHolder holder, int position) {
        holder.bindData(mTopicsData.get(position));
    }

    @Override
    public int getItemCount() {
        return (mTopicsData == null) ? 0 : mTopicsData.size();
    }
}

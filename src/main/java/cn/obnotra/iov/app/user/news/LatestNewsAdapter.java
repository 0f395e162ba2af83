/*
 * Renders a mixed list of activities and topics, choosing an event holder for ActivityResJo
 * entries and a topic holder for anything else. The adapter keeps its own copy of the list.
 * setData replaces that copy wholesale, while addData, updateData, deleteTopicData and
 * deleteByPosition edit it in place and notify only the affected row. Topics are located by subid
 * through getPosition. One user-info object is kept and stamped onto every topic when it is bound.
 */
package cn.obnotra.iov.app.user.news;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.life.model.TopicHolder;
import cn.obnotra.iov.app.user.news.holder.LatestEventHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.entity.UserInfoCommonResJo;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class LatestNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Object> mDataList = new ArrayList<>();
    private LayoutInflater mInflater = null;
    /**
     * Passed to every TopicHolder the adapter creates.
     */
    private int mCurrentAct;
    private BaseActivity mContext;
    private RecyclerItemClickListener mEventItemListener;
    /**
     * The single user-info object stamped onto every topic at bind time. Null arguments to setData
     * or addData keep the previous value.
     */
    private UserInfoCommonResJo mTopicUserInfo;

    private static final int HOLDER_TYPE_EVENT = 0;
    private static final int HOLDER_TYPE_TOPIC = 1;


    public LatestNewsAdapter(BaseActivity context, int currentAct, RecyclerItemClickListener listener) {
        mContext = context;
        mCurrentAct = currentAct;
        mInflater = LayoutInflater.from(mContext);
        mEventItemListener = listener;
    }

    public void setData(List<Object> list, UserInfoCommonResJo topicUserInfo) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        if (topicUserInfo != null) {
            mTopicUserInfo = topicUserInfo;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the index of the first TopicResJo whose subid equals the given id, or -1 for an
     * empty id, an empty list or no match; activity rows are never matched. For example, with rows
     * activity, topic "a", topic "b", looking up "b" gives 2.
     */
    private int getPosition(String subid) {
        int position = -1;
        if (MyTextUtils.isEmpty(subid) || mDataList.size() == 0) {
            return position;
        }

        for (int i = 0; i < mDataList.size(); i++) {
            Object object = mDataList.get(i);
            if (object instanceof TopicResJo) {
                TopicResJo mountTopic = (TopicResJo) object;
                if (subid.equals(mountTopic.subid)) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Prepends the topic and animates only the new row instead of rebinding the whole list.
     */
    public void addData(TopicResJo topic, UserInfoCommonResJo topicUserInfo) {
        mDataList.add(0, topic);
        if (topicUserInfo != null) {
            mTopicUserInfo = topicUserInfo;
        }
        notifyItemInserted(0);
    }

    /**
     * Update item view data.
     */
    public void updateData(String id, Integer praise, Integer praiseNum, Integer commentNum) {

        int position = getPosition(id);
        if (position >= 0) {
            Object object = mDataList.get(position);
            if (object instanceof TopicResJo) {
                TopicResJo holderTopic = (TopicResJo) object;
                if (praise != null) {
                    holderTopic.iszan = praise;
                }
                if (praiseNum != null) {
                    holderTopic.znum = praiseNum;
                }
                if (commentNum != null) {
                    holderTopic.rnum = commentNum;
                }
            }
            //notify update
            notifyItemChanged(position);
        }
    }

    /**
     * Delete topic item.
     */
    public void deleteTopicData(String subid) {

        int position = getPosition(subid);
        if (position >= 0) {
            mDataList.remove(position);
            //notify remove
            notifyItemRemoved(position);
        }
    }

    /**
     * Out-of-range positions are ignored, so a caller holding a stale index gets no exception.
     */
    public void deleteByPosition(int position) {
        if (position > -1 && mDataList != null && position < mDataList.size()) {
            mDataList.remove(position);
            //notify remove
            notifyItemRemoved(position);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType returns only these two types, so the default branch is never reached.
        switch (viewType) {
            case HOLDER_TYPE_EVENT:
                holder = new LatestEventHolder(mInflater.inflate(R.layout.item_latest_news_event, parent, false),
                        mContext, mInflater, mEventItemListener);
                break;
            case HOLDER_TYPE_TOPIC:
                holder = new TopicHolder(mInflater.inflate(R.layout.life_item_topic, parent, false), mCurrentAct);
                break;
            default:
                //ignore
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case HOLDER_TYPE_EVENT:
                LatestEventHolder eventHolder = (LatestEventHolder) holder;
                eventHolder.bindData((ActivityResJo) mDataList.get(position), mTopicUserInfo, position);
                break;
            case HOLDER_TYPE_TOPIC:
                // Each topic's userinfo is overwritten with the shared object on every bind, so
                // all topic rows show the same user.
                TopicResJo topic = (TopicResJo) mDataList.get(position);
                if (topic != null) {
                    topic.userinfo = mTopicUserInfo;
                }
                TopicHolder topicHolder = (TopicHolder) holder;
                topicHolder.bindData(topic);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = mDataList.get(position);
        // Anything that is not an ActivityResJo, including a null entry, is treated as a topic.
        if (item instanceof ActivityResJo) {
            return HOLDER_TYPE_EVENT;
        }
        return HOLDER_TYPE_TOPIC;

    }

    @Override
    public int getItemCount() {
        return (mDataList == null) ? 0 : mDataList.size();
    }
}

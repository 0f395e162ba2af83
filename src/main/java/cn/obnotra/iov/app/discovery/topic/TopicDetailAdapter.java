/*
 * Feeds a RecyclerView that shows one topic's detail page from a single mixed list, where each
 * item's class picks its row type: header, content, web content, bottom bar with praise and
 * comment counts, or comment. setData replaces everything, addCommentData appends pages of
 * comments at the end, and add and delete insert or remove single items at index 3. The code
 * assumes a fixed head of the list: updateTopicData looks for the bottom bar at index 2, and index
 * 3 is treated as the first comment slot. Items of any other class get row type 0 and an empty,
 * hidden view.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.data.DetailWebHolder;
import cn.obnotra.iov.app.discovery.activity.model.DetailWebEntity;
import cn.obnotra.iov.app.discovery.topic.data.TopicDetailBottom;
import cn.obnotra.iov.app.discovery.topic.data.TopicDetailContent;
import cn.obnotra.iov.app.discovery.topic.data.TopicDetailTop;
import cn.obnotra.iov.app.webapi.entity.CommentInfoResJo;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class TopicDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row type ids; 0 is left for items that match none of the classes in getItemViewType.
     */
    private static final int VALUE_VIEW_TYPE_COMMENT = 1;
    private static final int VALUE_VIEW_TYPE_TOP = 2;
    private static final int VALUE_VIEW_TYPE_CONTENT = 3;
    private static final int VALUE_VIEW_TYPE_WEB = 4;
    private static final int VALUE_VIEW_TYPE_BOTTOM = 5;

    private ArrayList<Object> mData = new ArrayList<>();
    private BaseActivity mContext;
    private final LayoutInflater mInflater;
    private String mTopicTitle;
    /**
     * Set after the first web bind, so later binds of the web row don't hand the entity to the
     * holder again.
     */
    private boolean mHasInitWeb = false;

    public TopicDetailAdapter(Activity activity, String titleName) {
        // The cast means callers must pass a BaseActivity.
        mContext = (BaseActivity) activity;
        mTopicTitle=titleName;
        mInflater = LayoutInflater.from(activity);
    }

    public void setData(ArrayList<? extends Object> dataList) {
        mData.clear();
        if (dataList != null) {
            mData.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    /**
     * A new item goes in at index 3, ahead of the existing comments. The item pushed from 3 to 4
     * is rebound as well, so its row is redrawn with its new position.
     */
    public void add(Object data) {
        if (data != null) {
            mData.add(3, data);
            notifyItemInserted(3);
            notifyItemChanged(4);
        }
    }

    /**
     * Rows are added after the current last item: with 8 items and 10 new ones, rows 8 to 17 are
     * reported as inserted. A null or empty list changes nothing.
     */
    public void addCommentData(ArrayList<? extends Object> dataList) {
        if (dataList != null && dataList.size() > 0) {
            int start = mData.size();
            mData.addAll(dataList);
            notifyItemRangeInserted(start, dataList.size());
        }
    }

    /**
     * When index 3 is removed, the item that moves into index 3 is rebound because it now holds
     * the first comment slot; the size check ensures such an item exists.
     */
    public void delete(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
        if(position == 3 && mData.size()>3){
            notifyItemChanged(3);
        }
    }

    /**
     * A null argument leaves its field unchanged, so callers can update only the praise state or a
     * single count. If index 2 holds anything but a TopicDetailBottom, nothing happens.
     */
    public void updateTopicData(Integer isPraise, Integer praiseNum, Integer commentNum) {
        Object getData = mData.get(2);
        if (getData instanceof TopicDetailBottom) {
            TopicDetailBottom data = (TopicDetailBottom) getData;
            if (isPraise != null) {
                data.zan = isPraise;
            }
            if (praiseNum != null){
                data.praiseNum = praiseNum;
            }
            if (commentNum != null) {
                data.commentNum = commentNum;
            }
            notifyItemChanged(2);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VALUE_VIEW_TYPE_COMMENT:
                holder = new VHForComment(mContext, mInflater.inflate(R.layout.comment_list_item, parent, false));
                break;
            case VALUE_VIEW_TYPE_TOP:
                holder = new VHForDetailTop(mContext, mInflater.inflate(R.layout.topic_detail_top, parent, false));
                break;
            case VALUE_VIEW_TYPE_CONTENT:
                holder = new VHForDetailContent(mContext, mInflater.inflate(R.layout.topic_detail_content, parent, false));
                break;
            case VALUE_VIEW_TYPE_WEB:
                holder = new DetailWebHolder(mContext, mInflater.inflate(R.layout.activity_details_web_layout, parent, false),1);
                break;
            case VALUE_VIEW_TYPE_BOTTOM:
                holder = new VHForDetailBottom(mContext, mInflater.inflate(R.layout.topic_detail_bottom, parent, false));
                break;
            // Items of an unknown class still need a holder, so they get a view that is set to
            // GONE.
            default:
                View notVisibleView = new View(mContext);
                notVisibleView.setVisibility(View.GONE);
                holder = new RecyclerView.ViewHolder(notVisibleView) {
                };
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the item, so each cast below matches the holder that
        // onCreateViewHolder built for it.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VALUE_VIEW_TYPE_COMMENT:
                ((VHForComment)holder).bindData((CommentInfoResJo) mData.get(position), position,
                        mData.size(), "2", 3);
                break;
            case VALUE_VIEW_TYPE_TOP:
                ((VHForDetailTop) holder).bindData((TopicDetailTop) mData.get(position),mTopicTitle);
                break;
            case VALUE_VIEW_TYPE_CONTENT:
                ((VHForDetailContent) holder).bindData((TopicDetailContent) mData.get(position));
                break;
            case VALUE_VIEW_TYPE_WEB:
                // the web content is bound only once
                if(!mHasInitWeb){
                    // Nothing in this class clears the flag, so a later setData does not lead to a
                    // second web bind.
                    mHasInitWeb=true;
                    ((DetailWebHolder) holder).bindData((DetailWebEntity) mData.get(position));
                }
                break;
            case VALUE_VIEW_TYPE_BOTTOM:
                ((VHForDetailBottom) holder).bindData((TopicDetailBottom) mData.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null item matches no instanceof check and so also gets type 0.
        Object data = mData.get(position);
        return data instanceof CommentInfoResJo ? VALUE_VIEW_TYPE_COMMENT
                : data instanceof TopicDetailTop ? VALUE_VIEW_TYPE_TOP
                : data instanceof TopicDetailContent ? VALUE_VIEW_TYPE_CONTENT
                : data instanceof DetailWebEntity ? VALUE_VIEW_TYPE_WEB
                : data instanceof TopicDetailBottom ?VALUE_VIEW_TYPE_BOTTOM
                : 0;
    }
}

/*
 * Renders an activity detail page, where the class of each list element decides its row.
 * ActivityEntity becomes the header, DetailCountEntity the content row, CommentInfoResJo a comment
 * row, and any other object a web row. getItemViewType classifies, onCreateViewHolder inflates by
 * type, and onBindViewHolder casts the element and binds it. The mHasInitWeb flag is shared across
 * all binds, so web data is handed to a holder at most once in the adapter's lifetime.
 */
package cn.obnotra.iov.app.discovery.activity.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.discovery.activity.data.DetailDataHolder;
import cn.obnotra.iov.app.discovery.activity.data.DetailTopHolder;
import cn.obnotra.iov.app.discovery.activity.data.DetailWebHolder;
import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.discovery.activity.model.DetailCountEntity;
import cn.obnotra.iov.app.discovery.activity.model.DetailWebEntity;
import cn.obnotra.iov.app.discovery.topic.VHForComment;
import cn.obnotra.iov.app.webapi.entity.CommentInfoResJo;
import cn.mitenix.peldeno3.R;

import java.util.List;

public class ActivityDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VALUE_VIEW_TYPE_COMMENT = 0;
    public static final int VALUE_VIEW_TYPE_TOP = 1;
    public static final int VALUE_VIEW_TYPE_CONTENT = 2;
    public static final int VALUE_VIEW_TYPE_WEB = 3;

    /**
     * Set on the first web bind and never cleared in this class, so every later bind of a web row,
     * on any holder, returns without binding.
     */
    private boolean mHasInitWeb = false;
    private Activity mActivity;
    private LayoutInflater mInflater;
    /**
     * Held by reference, so the caller's edits become visible only after a notify call.
     */
    private List<Object> mDetailsData;

    public ActivityDetailsAdapter(Activity activity, List<Object> datas) {
        mActivity = activity;
        mDetailsData = datas;
        mInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case VALUE_VIEW_TYPE_COMMENT:
                holder = new VHForComment(mActivity, mInflater.inflate(R.layout.comment_list_item, parent,false));
                break;
            case VALUE_VIEW_TYPE_TOP:
                holder = new DetailTopHolder(mActivity,mInflater.inflate(R.layout.activity_details_top_layout, parent,false));
                break;
            case VALUE_VIEW_TYPE_CONTENT:
                holder = new DetailDataHolder(mInflater.inflate(R.layout.life_item_records,parent,false));
                break;
            case VALUE_VIEW_TYPE_WEB:
                holder = new DetailWebHolder(mActivity,mInflater.inflate(R.layout.activity_details_web_layout,parent,false),2);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type){
            case VALUE_VIEW_TYPE_COMMENT: {
                // The comment holder gets its own adapter position and the size of the whole list,
                // which includes the header, content and web elements as well as comments.
                CommentInfoResJo entity = ((CommentInfoResJo) mDetailsData.get(position));
                ((VHForComment) holder).bindData(
                        entity, position, mDetailsData.size(), "3",3);
                break;
            }
            case VALUE_VIEW_TYPE_TOP: {
                ActivityEntity entity = ((ActivityEntity) mDetailsData.get(position));
                ((DetailTopHolder) holder).bindData(entity);
                break;
            }
            case VALUE_VIEW_TYPE_CONTENT:{
                DetailCountEntity entity = ((DetailCountEntity) mDetailsData.get(position));
                ((DetailDataHolder) holder).bindData(entity);
                break;
            }
            case VALUE_VIEW_TYPE_WEB:
                // the web content is loaded only once
                if(mHasInitWeb) break;
                // The flag is raised before the cast, so a failed cast still leaves the web row
                // marked as loaded.
                mHasInitWeb = true;
                DetailWebEntity entity = ((DetailWebEntity) mDetailsData.get(position));
                ((DetailWebHolder) holder).bindData(entity);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDetailsData == null ? 0 : mDetailsData.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object o = mDetailsData.get(position);
        // The checks run in order and the last branch is a catch-all. Any unrecognised object, or
        // null, becomes a web row and is later cast to DetailWebEntity, so only DetailWebEntity or
        // null may fall through.
        return o instanceof CommentInfoResJo ? VALUE_VIEW_TYPE_COMMENT :
                o instanceof ActivityEntity ? VALUE_VIEW_TYPE_TOP :
                o instanceof DetailCountEntity ? VALUE_VIEW_TYPE_CONTENT : VALUE_VIEW_TYPE_WEB;
    }
}

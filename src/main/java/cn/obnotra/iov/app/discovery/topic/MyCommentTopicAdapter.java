/*
 * Keeps the comment records for a RecyclerView list and binds each one, along with a single shared
 * user object, into a row inflated from one layout. setData either replaces the whole list or
 * appends a page, and it sends the matching change notice. delete finds the first record with a
 * matching commentid and removes it with a single-item notice. The user object is replaced on
 * every setData call with non-null data, and every row is bound with it.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GetMyCommentTopicTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class MyCommentTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private BaseActivity mActivity;
    private LayoutInflater mInflater = null;
    /**
     * Built empty and never reassigned, so the null check in getItemCount never sees null; setData
     * and delete change it in place.
     */
    private ArrayList<GetMyCommentTopicTask.ResJO.MyCommentInfo> mMyCommentData = new ArrayList<>();
    private GetMyCommentTopicTask.ResJO.UserInfoRes mUserInfo;

    public MyCommentTopicAdapter(BaseActivity activity) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
    }

    /**
     * A null list is ignored, and the stored user stays as it was. When isAllNotify is true the
     * contents are replaced; otherwise the new records are appended.
     */
    public void setData(ArrayList<GetMyCommentTopicTask.ResJO.MyCommentInfo> MyCommentData,GetMyCommentTopicTask.ResJO.UserInfoRes user, boolean isAllNotify) {
        if (MyCommentData != null) {
            if (isAllNotify) {
                mMyCommentData.clear();
                mMyCommentData.addAll(MyCommentData);
                notifyDataSetChanged();
            } else {
                mMyCommentData.addAll(MyCommentData);
                // The inserted range starts at the new size minus the added count. For example,
                // with 10 rows held and 10 added, the size is 20 and the call is
                // notifyItemRangeInserted(10, 10).
                notifyItemRangeInserted(mMyCommentData.size() - MyCommentData.size(), MyCommentData.size());
            }
            mUserInfo=user;
        }

    }
    /**
     * Nothing changes when the id is empty or no record matches, because getPosition then returns
     * -1.
     */
    public void delete(String id) {
        int position = getPosition(id);
        if (position >= 0) {
            mMyCommentData.remove(position);
            notifyItemRemoved(position);
        }
    }
    /**
     * Linear scan that returns the index of the first record whose commentid equals id. Null
     * entries are skipped, and an empty id or empty list returns -1 right away.
     */
    private int getPosition(String id) {
        int result = -1;
        if (MyTextUtils.isEmpty(id) || mMyCommentData.size() == 0) {
            return result;
        }
        for (int i = 0; i < mMyCommentData.size(); i++) {
            GetMyCommentTopicTask.ResJO.MyCommentInfo topic = mMyCommentData.get(i);
            if (topic != null && id.equals(topic.commentid)) {
                result = i;
                break;
            }
        }
        return result;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VHForMyCommentTopics(mActivity, mInflater.inflate(R.layout.topic_mine_comment,
                parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds VHForMyCommentTopics.
        VHForMyCommentTopics vh = (VHForMyCommentTopics) holder;
        vh.bindData(mMyCommentData.get(position),mUserInfo);
    }

    @Override
    public int getItemCount() {
        return mMyCommentData == null ? 0 : mMyCommentData.size();
    }




}

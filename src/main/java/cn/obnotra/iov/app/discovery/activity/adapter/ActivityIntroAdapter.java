/*
 * Builds an activity introduction list from mixed entities. The rows are a plain or custom top
 * header, chosen by the entity's own topViewType, plus an apply-state header, participant rows, a
 * rank row, and an empty-data placeholder for any other object. The activity id, type,
 * organisation id, title and picture given at construction are handed to holders as they are
 * created. The apply-state listener goes to apply-state holders and the item-click listener to
 * participant holders. setList copies the caller's list and refreshes every row. setEmptyHeight
 * affects only empty rows bound afterwards.
 */
package cn.obnotra.iov.app.discovery.activity.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.discovery.activity.data.EmptyDataHolder;
import cn.obnotra.iov.app.discovery.activity.data.IntroApplyStateHolder;
import cn.obnotra.iov.app.discovery.activity.data.IntroCustomTopHolder;
import cn.obnotra.iov.app.discovery.activity.data.IntroParticipantHolder;
import cn.obnotra.iov.app.discovery.activity.data.IntroRankHolder;
import cn.obnotra.iov.app.discovery.activity.data.IntroTopHolder;
import cn.obnotra.iov.app.discovery.activity.listener.ApplyStateChangeListener;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.activity.model.IntroApplyStateEntity;
import cn.obnotra.iov.app.discovery.activity.model.IntroRankEntity;
import cn.obnotra.iov.app.discovery.activity.model.IntroTopEntity;
import cn.obnotra.iov.app.discovery.activity.model.ParticipantEntity;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityIntroAdapter extends RecyclerView.Adapter {

    public static final int INTRO_VIEW_TYPE_TOP = 0;
    public static final int INTRO_VIEW_TYPE_APPLY_STATE = 1;
    public static final int INTRO_VIEW_TYPE_PARTICIPANTS = 2;
    public static final int INTRO_VIEW_TYPE_EMPTY_DATA = 3;
    public static final int INTRO_VIEW_TYPE_CUSTOM_TOP = 4;
    public static final int INTRO_VIEW_TYPE_ACTIVITY_RANK = 5;

    private Activity mContext = null;
    /**
     * Starts as an empty list rather than null, so counting and classifying work before setList is
     * called.
     */
    private List<Object> mParticipants = new ArrayList<Object>();
    private LayoutInflater mInflater = null;
    private int mEmptyHeight = 0;
    /**
     * mActivityId through mActPic are fixed at construction and never changed, so every holder
     * this adapter creates sees the same activity.
     */
    private long mActivityId;
    private int mActivityType;
    private String mOrgId;
    private String mActTitle;
    private String mActPic;
    private ApplyStateChangeListener mStateChangeListener;
    private RecyclerItemClickListener mItemClickListener;


    /**
     * None of these values is checked here; they are passed straight into holder constructors.
     */
    public ActivityIntroAdapter(Activity context, long activityId, int activityType, String orgId,
                                String actTitle, String actPic, ApplyStateChangeListener listener,
                                final RecyclerItemClickListener itemClickListener) {
        mContext = context;
        mActivityId = activityId;
        mActivityType = activityType;
        mOrgId = orgId;
        mActTitle = actTitle;
        mActPic = actPic;
        mStateChangeListener = listener;
        mItemClickListener = itemClickListener;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * A null argument is ignored, so the previous rows stay and no refresh happens.
     */
    public void setList(List<Object> datas){
        if(datas != null){
            // Copying means later edits to the caller's list do not change what the adapter shows
            // until setList is called again.
            mParticipants = new ArrayList<>(datas);
            notifyDataSetChanged();
        }
    }

    public void setEmptyHeight(int height){
        mEmptyHeight = height;
    }

    @Override
    public int getItemCount() {
        return mParticipants != null ? mParticipants.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = mParticipants.get(position);
        int type;
        if(obj instanceof IntroTopEntity){
            // top entities carry their own view type (plain or custom top)
            type = ((IntroTopEntity) obj).topViewType;
        }else if(obj instanceof IntroApplyStateEntity){
            type = INTRO_VIEW_TYPE_APPLY_STATE;
        }else if(obj instanceof ParticipantEntity){
            type = INTRO_VIEW_TYPE_PARTICIPANTS;
        }else if(obj instanceof IntroRankEntity){
            type = INTRO_VIEW_TYPE_ACTIVITY_RANK;
        }else{
            // Any unmatched object, including null, becomes the empty-data row. Its bind ignores
            // the element itself.
            type = INTRO_VIEW_TYPE_EMPTY_DATA;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // A view type with no case here leaves holder null.
        switch (viewType) {
            case INTRO_VIEW_TYPE_TOP:
                holder = new IntroTopHolder(mInflater.inflate(
                        R.layout.activity_intro_top_layout, null, false), mContext, mActivityId, mActivityType);
                break;
            case INTRO_VIEW_TYPE_PARTICIPANTS:
                // Participant holders are the only holders given the item-click listener and the
                // activity's organisation id, title and picture.
                holder = new IntroParticipantHolder(mInflater.inflate(
                        R.layout.list_item_activity_participants, null, false), mContext, mActivityId, mActivityType,
                        mOrgId, mActTitle, mActPic ,mItemClickListener);
                break;
            case INTRO_VIEW_TYPE_EMPTY_DATA:
                holder = new EmptyDataHolder(mInflater.inflate(
                        R.layout.empty_data_layout, null, false), mContext);
                break;
            case INTRO_VIEW_TYPE_APPLY_STATE:
                holder = new IntroApplyStateHolder(mInflater.inflate(
                        R.layout.list_item_activity_participants_header, null, false), mStateChangeListener);
                break;
            case INTRO_VIEW_TYPE_CUSTOM_TOP:
                holder = new IntroCustomTopHolder(mInflater.inflate(
                        R.layout.activity_intro_custom_top_layout, null, false), mContext, mActivityId, mActivityType);
                break;
            case INTRO_VIEW_TYPE_ACTIVITY_RANK:
                // The rank row inflates the web detail layout against its parent, unlike the other
                // rows, which inflate with no parent.
                holder = new IntroRankHolder(mInflater.inflate(
                        R.layout.activity_details_web_layout, parent, false), mContext);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the element at bind time, so it must agree with the type the
        // holder was created for.
        int type = getItemViewType(position);
        switch (type) {
            case INTRO_VIEW_TYPE_TOP:
                ((IntroTopHolder) holder).bindData((IntroTopEntity) mParticipants.get(position));
                break;
            case INTRO_VIEW_TYPE_PARTICIPANTS:
                ((IntroParticipantHolder) holder).bindData((ParticipantEntity) mParticipants.get(position));
                break;
            case INTRO_VIEW_TYPE_EMPTY_DATA:
                ((EmptyDataHolder)holder).bindData(R.drawable.tip_no_data_sweat, R.string.empty_data_suggest7,mEmptyHeight);
                break;
            case INTRO_VIEW_TYPE_APPLY_STATE:
                ((IntroApplyStateHolder)holder).bindData((IntroApplyStateEntity) mParticipants.get(position));
                break;
            case INTRO_VIEW_TYPE_CUSTOM_TOP:
                ((IntroCustomTopHolder)holder).bindData((IntroTopEntity) mParticipants.get(position));
                break;
            case INTRO_VIEW_TYPE_ACTIVITY_RANK:
                ((IntroRankHolder)holder).bindData((IntroRankEntity) mParticipants.get(position));
                break;
                }
    }
}

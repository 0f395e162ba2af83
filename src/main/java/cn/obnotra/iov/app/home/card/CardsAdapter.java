/*
 * Feeds a RecyclerView of home cards whose items and count come from CardsController through
 * CardsAdapterHelper, so the adapter holds no list of its own. Each card's getViewType selects the
 * holder class and layout. onBindViewHolder casts the card to the matching type and binds it, and
 * car holders also receive the important-message map. setImportCarMessageMap replaces that map and
 * refreshes only the car rows.
 */
package cn.obnotra.iov.app.home.card;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.home.card.data.CarCard;
import cn.obnotra.iov.app.home.card.data.NotifyCard;
import cn.obnotra.iov.app.home.card.data.PublicStickCard;
import cn.obnotra.iov.app.home.card.data.base.Card;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;
import cn.obnotra.iov.app.ui.AsyncProcessListener;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.task.ImportantCarMessageTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.Map;

public class CardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "HomeCardsTag";

    /**
     * Returned by Card.getViewType. A missing card gives type 0, which matches none of these and
     * falls to the default case in onCreateViewHolder.
     */
    public static final int VIEW_TYPE_CAR = 1;
    public static final int VIEW_TYPE_CHAT = 2;
    public static final int VIEW_TYPE_PUBLIC_STICK = 3;
    public static final int VIEW_TYPE_ADD_CAR = 4;
    public static final int VIEW_TYPE_NOTIFY = 5;

    private final BaseActivity mActivity;
    private final LayoutInflater mLayoutInflater;
    private final AsyncProcessListener mAsyncProcessListener;

    /**
     * Null until setImportCarMessageMap is called, and passed as-is to every car holder at bind
     * time.
     */
    private Map<String,ImportantCarMessageTask.Result> importMessageDataMap;

    public CardsAdapter(BaseActivity activity,AsyncProcessListener asyncProcessListener) {
        mActivity = activity;
        mLayoutInflater = activity.getLayoutInflater();
        mAsyncProcessListener = asyncProcessListener;
    }

    /**
     * Only rows of type VIEW_TYPE_CAR are redrawn. For items of types [1, 2, 1], notifyItemChanged
     * runs for positions 0 and 2. With no car row, everything is refreshed through
     * notifyDataSetChanged.
     */
    public void setImportCarMessageMap(Map<String,ImportantCarMessageTask.Result> dataMap){
        importMessageDataMap = dataMap;
        ArrayList<Integer> positionList = new ArrayList<>();
        for(int i = 0;i < getItemCount();i++){
            if(getItemViewType(i) == VIEW_TYPE_CAR){
                positionList.add(i);
            }
        }
        if(positionList.isEmpty()){
            notifyDataSetChanged();
        }else{
            for(int i = 0;i < positionList.size();i++){
                notifyItemChanged(positionList.get(i));
            }
        }
    }

    /**
     * Returns the first position whose car card has a carInfo with an equal carId, or -1 when
     * carId is null or nothing matches. The cast relies on view type 1 belonging only to CarCard
     * items.
     */
    public int getCarViewPosition(String carId){
        for(int i = 0;i < this.getItemCount();i++){
            if(this.getItemViewType(i) == VIEW_TYPE_CAR && carId != null && ((CarCard) CardsAdapterHelper.getItem(i)).carInfo != null && carId.equals(((CarCard) CardsAdapterHelper.getItem(i)).carInfo.carId)){
               return i;
            }
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_CAR:
                return new VHForCar(mLayoutInflater.inflate(R.layout.home_list_item_car, parent, false), mActivity);
            case VIEW_TYPE_CHAT:
                return new VHForChat(mLayoutInflater.inflate(R.layout.home_list_item_base, parent, false), mActivity);
            case VIEW_TYPE_PUBLIC_STICK:
                return new VHForPublicStick(mLayoutInflater.inflate(R.layout.home_list_item_base, parent, false), mActivity, mAsyncProcessListener);
            case VIEW_TYPE_ADD_CAR:
                return new VHForAddCar(mLayoutInflater.inflate(R.layout.home_list_item_car_add, parent, false), mActivity);
            case VIEW_TYPE_NOTIFY:
                return new VHForNotify(mLayoutInflater.inflate(R.layout.home_list_item_base, parent, false), mActivity);
            // An unknown type, including 0 for a missing card, gets an empty view that is always
            // GONE instead of an inflated layout.
            default:
                Log.w(TAG,"onCreateViewHolder UNKNOW viewType:" + viewType);
                View v = new View(mActivity);
                v.setVisibility(View.GONE);
                return new RecyclerView.ViewHolder(v) { };
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, chosen in onCreateViewHolder, decides the card cast. VHForAddCar and
        // the empty default holder are never bound.
        if (holder instanceof VHForCar) {
            ((VHForCar) holder).bindData((CarCard) CardsAdapterHelper.getItem(position),importMessageDataMap);
        } else if (holder instanceof VHForChat) {
            ((VHForChat) holder).bindData((GroupChatCard) CardsAdapterHelper.getItem(position));
        } else if (holder instanceof VHForPublicStick) {
            ((VHForPublicStick) holder).bindData((PublicStickCard) CardsAdapterHelper.getItem(position));
        } else if (holder instanceof VHForNotify) {
            ((VHForNotify) holder).bindData((NotifyCard) CardsAdapterHelper.getItem(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        Card card = CardsAdapterHelper.getItem(position);
        return card == null ? 0 : card.getViewType();
    }

    @Override
    public int getItemCount() {
        return CardsAdapterHelper.getItemCount();
    }

}

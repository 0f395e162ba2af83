/*
 * Feeds a RecyclerView with car rows, one CarMsgSetHolder per car, each built with the listener
 * given to the constructor. setCarList replaces the adapter's own list and refreshes every row.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.webapi.task.GetUserCarGroupMessageTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class CarMsgSetAdapter extends RecyclerView.Adapter {

    private ArrayList<GetUserCarGroupMessageTask.ResJO.Result.Cars> mCarList = new ArrayList<>();
    private CarMsgSetHolder.OnItemClickListener mListener;

    public CarMsgSetAdapter(CarMsgSetHolder.OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CarMsgSetHolder(LayoutInflater
                .from(parent.getContext()).inflate(R.layout.car_msg_set_item, parent, false), mListener);
    }

    /**
     * Passes the row position and the index of the last row, for example 2 for a list of three
     * cars.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CarMsgSetHolder) holder).setView(mCarList.get(position), position, mCarList.size() - 1);
    }

    @Override
    public int getItemCount() {
        return mCarList.size();
    }

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * do not show; null leaves the list empty.
     */
    public void setCarList(ArrayList<GetUserCarGroupMessageTask.ResJO.Result.Cars> CarList) {
        mCarList.clear();
        if (CarList != null) {
            mCarList.addAll(CarList);
        }
        notifyDataSetChanged();
    }
}

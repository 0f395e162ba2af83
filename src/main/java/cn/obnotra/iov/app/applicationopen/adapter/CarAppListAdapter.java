/*
 * Lists every app for one car, one CarAppsHolder per entry in mAllAppList, with no header row. The
 * car id is fixed at construction, and each holder receives it together with the list of apps
 * already added.
 */
package cn.obnotra.iov.app.applicationopen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.applicationopen.holder.CarAppsHolder;
import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class CarAppListAdapter extends RecyclerView.Adapter<CarAppsHolder> {

    private Context mContext;
    private ArrayList<CarAppInfo> mAllAppList = new ArrayList<>();
    /**
     * Passed by reference to each holder, so setData refills this object in place. Holders created
     * before a refresh see the new set of added apps.
     */
    private ArrayList<CarAppInfo> mAddedAppList = new ArrayList<>();
    private String mCid;

    public CarAppListAdapter(Context context, String cid) {
        super();
        mContext = context;
        mCid = cid;
    }

    public void setData(ArrayList<CarAppInfo> allList, ArrayList<CarAppInfo> addedList) {
        mAddedAppList.clear();
        if (addedList != null) {
            mAddedAppList.addAll(addedList);
        }

        mAllAppList.clear();
        // Unlike addedList, allList is read without a null check, so callers must pass a list,
        // possibly an empty one. An empty list leaves the adapter with no rows.
        if (allList.size() > 0) {
            mAllAppList.addAll(allList);
        }

        notifyDataSetChanged();
    }

    @Override
    public CarAppsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CarAppsHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_application_item, parent, false), mCid, mAddedAppList, null);
    }

    @Override
    public void onBindViewHolder(CarAppsHolder holder, int position) {
        holder.bindData(mAllAppList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mAllAppList.size();
    }

}

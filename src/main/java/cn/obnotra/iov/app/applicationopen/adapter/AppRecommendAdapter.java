/*
 * Shows a recommended-apps list topped by one header row, whose button opens the full app list for
 * the car. Position 0 is always the header and each later position p shows mAppList entry p - 1,
 * so the item count is one more than the list size. setData stores the car id and refreshes both
 * the recommended list and the list of apps already added. That second list object is handed to
 * every AppRecommendHolder, which checks it to choose between opening and adding an app.
 */
package cn.obnotra.iov.app.applicationopen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.applicationopen.holder.AppRecommendHolder;
import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class AppRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater mInflater;
    private ArrayList<CarAppInfo> mAppList = new ArrayList<>();
    /**
     * The same list instance is shared with every recommend holder, so setData clears and refills
     * it in place instead of replacing it. Holders created earlier therefore see the new contents.
     */
    private ArrayList<CarAppInfo> mAddedAppList = new ArrayList<>();
    private Context mContext;
    private String mCarId;

    public static final int VALUE_TYPE_UNKNOWN = -1;
    public static final int VALUE_TYPE_HEADER = 0;
    public static final int VALUE_TYPE_RECOMMEND = 1;

    public AppRecommendAdapter(Context context) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(String carId, ArrayList<CarAppInfo> appList, ArrayList<CarAppInfo> addedList) {
        mCarId = carId;
        mAddedAppList.clear();
        if (addedList != null) {
            mAddedAppList.addAll(addedList);
        }
        mAppList.clear();
        if (appList != null) {
            mAppList.addAll(appList);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {

            case VALUE_TYPE_HEADER:
                return new VHForHeader(LayoutInflater.from(mContext).inflate(R.layout.app_recommend_item, parent, false));
            case VALUE_TYPE_RECOMMEND:
                return new AppRecommendHolder(mContext, mInflater.inflate(R.layout.app_recommend_list_item, parent, false), mAddedAppList);
            default:
                // Only VALUE_TYPE_UNKNOWN reaches here, since getItemViewType yields no other
                // value. It is given an empty view with visibility GONE.
                View view = new View(mContext);
                view.setVisibility(View.GONE);
                return new RecyclerView.ViewHolder(view) {
                };
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case VALUE_TYPE_HEADER:
                VHForHeader vh = (VHForHeader) holder;
                vh.bindData();
                break;

            case VALUE_TYPE_RECOMMEND:
                AppRecommendHolder hd = (AppRecommendHolder) holder;
                // Offset by one for the header: with three apps, positions 1 to 3 read mAppList
                // entries 0 to 2.
                hd.bindData(mAppList.get(position - 1), mCarId);
                break;
            default:
                break;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Chooses by position alone: 0 is the header, any positive position is a recommended app,
        // and anything else is the unknown type.
        return (position == 0) ? VALUE_TYPE_HEADER : (position > 0) ? VALUE_TYPE_RECOMMEND : VALUE_TYPE_UNKNOWN;
    }

    @Override
    public int getItemCount() {
        // 头部占一项
        return mAppList.size() + 1;
    }

    class VHForHeader extends RecyclerView.ViewHolder {
        private TextView mAllBtn;


        public VHForHeader(View itemView) {
            super(itemView);
            mAllBtn = (TextView) itemView.findViewById(R.id.app_all_btn);
        }

        public void bindData() {
            mAllBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PeldenoStatsCommonAgent.onEvent(mContext, "1220001005");
                    // Casts mContext to BaseActivity, so the adapter must be built with a
                    // BaseActivity for this click to work. mCarId is read when the click happens,
                    // so it reflects the latest setData.
                    ActivityNavCar.getInstance().starAllAppListActivity(mContext, mCarId, ((BaseActivity) mContext).getPageInfo());
                }
            });
        }
    }

}

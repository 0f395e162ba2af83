/*
 * Adapts a mixed list of objects to a RecyclerView, with a fixed search bar always at position 0
 * and each list item at its position minus one. getItemViewType picks a view type from the item's
 * class. onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder binds
 * the item and chooses its bottom divider by comparing it with the next item. setDataList replaces
 * the contents and addMore appends to them; both notify the whole data set as changed.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.discovery.activity.data.EmptyDataHolder;
import cn.obnotra.iov.app.discovery.carloopers.data.CarlooperInfo;
import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.discovery.carloopers.data.PopularizeInfo;
import cn.obnotra.iov.app.discovery.group.GroupHolder;
import cn.obnotra.iov.app.discovery.life.entity.EmptyEntity;
import cn.obnotra.iov.app.discovery.life.model.SearchHolder;
import cn.obnotra.iov.app.util.Log;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class CarlooperListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_SEARCHBAR = 0; //搜索框
    private static final int TYPE_CARLOOPER = 1; //小圈用户信息
    private static final int TYPE_POPULARIZE = 2; // 推广
    private static final int TYPE_CURRENT_USER = 3; // 司友主页跳转是主用户信息
    private static final int TYPE_GROUP = 4; //小圈群信息
    /**
     * Used for EmptyEntity placeholders, which are bound with a fixed no-data image and text.
     */
    private static final int TYPE_EMPTY = 5;
    private LayoutInflater mInflater;
    private List<Object> mDataList = new ArrayList<>();
    /**
     * Height passed to the empty-data holder; it stays 0 until setEmptyViewHeight is called.
     */
    private int mEmptyViewHeight;
    private BaseActivity mActivity;

    public CarlooperListAdapter(Activity context) {
        // The context must be a BaseActivity, since the holders take one; any other Activity fails
        // this cast.
        mActivity = (BaseActivity) context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * A null list is ignored and keeps the current data. Otherwise the items are copied into the
     * adapter's own list, so later changes to the caller's list show only after another call.
     */
    public void setDataList(List<Object> dataList) {
        if (dataList != null) {
            mDataList.clear();
            mDataList.addAll(dataList);
            Log.e("BMA", "[setDataList] mDataList.size() = " + mDataList.size());
            notifyDataSetChanged();
        }
    }

    /**
     * Null or empty input is ignored, so no needless full refresh happens.
     */
    public void addMore(List<Object> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            mDataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Stays -1 for a null item or an unlisted class, which onCreateViewHolder turns into a
        // hidden placeholder view.
        int type = -1;

        if (position == 0) {
            type = TYPE_SEARCHBAR;
        } else {
            Object object = getDataByPosition(position);
            if (object instanceof CarlooperInfo) {
                type = TYPE_CARLOOPER;
            } else if (object instanceof PopularizeInfo) {
                type = TYPE_POPULARIZE;
            } else if (object instanceof UserInfo) {
                type = TYPE_CURRENT_USER;
            } else if (object instanceof GroupInfoEntity) {
                type = TYPE_GROUP;
            } else if (object instanceof EmptyEntity) {
                type = TYPE_EMPTY;
            }
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case TYPE_SEARCHBAR:
                view = mInflater.inflate(R.layout.search_layout, parent, false);
                viewHolder = new SearchHolder(view, "1500007002");
                break;
            case TYPE_GROUP:
                view = mInflater.inflate(R.layout.group_item, parent, false);
                viewHolder = new GroupHolder(mActivity, view);
                break;
            case TYPE_CARLOOPER:
                view = mInflater.inflate(R.layout.carlooper_list_item_layout, parent, false);
                viewHolder = new VHForCarlooper(mActivity, view);
                break;
            case TYPE_POPULARIZE:
                view = mInflater.inflate(R.layout.carlooper_list_popularize, parent, false);
                viewHolder = new VHForPopularize(mActivity, view);
                break;
            case TYPE_CURRENT_USER:
                view = mInflater.inflate(R.layout.carlooper_list_currentuser, parent, false);
                viewHolder = new VHForCarUserInfo(mActivity, view);
                break;

            case TYPE_EMPTY:
                view = mInflater.inflate(R.layout.empty_data_layout, null, false);
                viewHolder = new EmptyDataHolder(view, mActivity);
                break;

        }
        // A type with no case gets a GONE empty View, so this method never returns null.
        if (viewHolder == null) {
            view = new View(mActivity);
            view.setVisibility(View.GONE);
            viewHolder = new RecyclerView.ViewHolder(view) {
            };
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // At position 0 this is null, and the search bar has no bind case, so it is left as
        // inflated.
        Object object = getDataByPosition(position);
        switch (getItemViewType(position)) {
            case TYPE_GROUP:
                GroupHolder groupHolder = (GroupHolder) holder;
                if (object != null && object instanceof GroupInfoEntity) {
                    groupHolder.onBindView((GroupInfoEntity) object, true);
                    // The next item decides the divider: LONG inside a run of the same kind,
                    // LONG_BROAD at the end of a run. For the last row, position + 1 is past the
                    // list, getDataByPosition returns null, and LONG_BROAD is used.
                    if (getDataByPosition(position + 1) instanceof GroupInfoEntity) {
                        groupHolder.showBottomLine(LineType.LONG);
                    } else {
                        groupHolder.showBottomLine(LineType.LONG_BROAD);
                    }
                }
                break;
            case TYPE_CARLOOPER:
                VHForCarlooper vhForCarlooper = (VHForCarlooper) holder;
                if (object != null && object instanceof CarlooperInfo) {
                    vhForCarlooper.bindData((CarlooperInfo) object);
                    if (getDataByPosition(position + 1) instanceof CarlooperInfo) {
                        vhForCarlooper.showBottomLine(LineType.LONG);
                    } else {
                        vhForCarlooper.showBottomLine(LineType.LONG_BROAD);
                    }

                }
                break;
            case TYPE_POPULARIZE:
                VHForPopularize vhForPopularize = (VHForPopularize) holder;
                if (object != null && object instanceof PopularizeInfo) {
                    vhForPopularize.bindData((PopularizeInfo) object);
                    if (getDataByPosition(position + 1) instanceof PopularizeInfo) {
                        vhForPopularize.showBottomLine(LineType.LONG);
                    } else {
                        vhForPopularize.showBottomLine(LineType.LONG_BROAD);
                    }
                }
                break;
            case TYPE_CURRENT_USER:
                VHForCarUserInfo vhForCurrentUserInfo = (VHForCarUserInfo) holder;
                if (object != null && object instanceof UserInfo) {
                    vhForCurrentUserInfo.bindData((UserInfo) object);
                    // A current-user row is also treated as part of a run when a carlooper row
                    // follows it.
                    if (getDataByPosition(position + 1) instanceof UserInfo || getDataByPosition(position + 1) instanceof CarlooperInfo) {
                        vhForCurrentUserInfo.showBottomLine(LineType.LONG);
                    } else {
                        vhForCurrentUserInfo.showBottomLine(LineType.LONG_BROAD);
                    }
                }
                break;
            case TYPE_EMPTY:
                EmptyDataHolder emptyDataHolder = (EmptyDataHolder) holder;
                emptyDataHolder.bindData(R.drawable.tip_no_data_sweat, R.string.empty_data_suggest1, mEmptyViewHeight);
                break;
        }
    }

    /**
     * Valid positions are 1 to size. With 2 items, position 2 gives index 1, while positions 0 and
     * 3 give null, which the callers read as no item or end of list.
     */
    private Object getDataByPosition(int position) {
        if (mDataList.size() >= position && position != 0) {
            return mDataList.get(position - 1);
        }
        return null;
    }


    @Override
    public int getItemCount() {
        // One extra row for the search bar, so an empty list still shows it.
        return mDataList.size() + 1;
    }

    public void setEmptyViewHeight(int viewHeight) {
        mEmptyViewHeight = viewHeight;
    }

    /**
     * Bottom divider style chosen per row; getInt exposes 0 for LONG and 1 for LONG_BROAD.
     */
    public enum LineType {
        LONG(0),
        LONG_BROAD(1);

        private int value;

        LineType(int value) {
            this.value = value;
        }

        public int getInt() {
            return this.value;
        }
    }

}

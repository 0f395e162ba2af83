/*
 * Renders the route list in a RecyclerView and chooses a passing-point row or a destination row
 * for each entry from its type. The list is held by reference, so the owner's changes appear once
 * it calls a notify method. Icon resource ids for passing-point rows are read once from a resource
 * array when the adapter is built.
 */
package cn.obnotra.iov.app.home.team;

import android.app.Activity;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.mitenix.peldeno3.R;

import java.util.List;

public class DestinationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_PATH = 1; // 类型：途径
    private static final int VIEW_TYPE_DEST = 2; // 类型：目的
    // 每个途径消息的图片
    private int[] mPathMiddleIcons;

    private List<PassPointResJo> mLocations = null;
    private LayoutInflater mInflater = null;
    private Activity mContext = null;

    public DestinationAdapter(@NonNull Activity context, List<PassPointResJo> list) {
        mContext = context;
        mLocations = list;
        mInflater = LayoutInflater.from(context);
        loadIconIds();
    }

    private void loadIconIds() {
        // 从资源数组中读取
        TypedArray arr = mContext.getResources().obtainTypedArray(R.array.path_location_icons_middle);
        int len = arr.length();
        mPathMiddleIcons = new int[len];
        for (int i = 0; i < len; i++) {
            // getResourceId falls back to 0 for an array item that is not a resource reference.
            mPathMiddleIcons[i] = arr.getResourceId(i, 0);
        }
        arr.recycle();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        switch (viewType) {
            case VIEW_TYPE_PATH:
                vh = new VHForPathLocation(mInflater.inflate(R.layout.destination_item_path, parent, false), mContext);
                break;

            case VIEW_TYPE_DEST:
                vh = new VHForDestination(mInflater.inflate(R.layout.destination_item_destination, parent, false), mContext);
                break;

            // Type 0, which getItemViewType returns for a null entry, gets an empty GONE view so
            // the row takes no space.
            default:
                View view = new View(mContext);
                view.setVisibility(View.GONE);
                vh = new RecyclerView.ViewHolder(view) {
                };
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int type = getItemViewType(position);
        final PassPointResJo obj = mLocations.get(position);
        switch (type) {
            // The icon is chosen by absolute list position, so the icon array must be longer than
            // the highest position a passing point can hold.
            case VIEW_TYPE_PATH:
                ((VHForPathLocation) holder).bindData(obj, mPathMiddleIcons[position]);
                break;

            case VIEW_TYPE_DEST:
                // A destination can be cleared only when it is not the sole entry.
                boolean canClear = mLocations.size() == 1 ? false : true;
                ((VHForDestination) holder).bindData(obj, canClear);
                break;

        }
    }

    @Override
    public int getItemCount() {
        return (mLocations != null) ? mLocations.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A non-null entry of destination type maps to the destination row, and any other type
        // maps to the passing-point row.
        if (mLocations != null && mLocations.size() > 0) {
            PassPointResJo obj = mLocations.get(position);
            if (obj != null) {
                return (obj.type == PassPointResJo.VALUE_TYPE_DESTINATION) ? VIEW_TYPE_DEST : VIEW_TYPE_PATH;
            }
        }

        return 0;
    }
}

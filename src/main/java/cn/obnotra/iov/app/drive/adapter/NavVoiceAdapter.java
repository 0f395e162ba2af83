/*
 * Displays a mixed list of navigation chat entries, choosing each row's layout from the runtime
 * class of its element. getItemViewType maps each element to a type code. onCreateViewHolder
 * inflates the matching layout and holder for that code. onBindViewHolder works out the same code
 * again and casts the element to pass its string to the holder. An element of any other class gets
 * type 0, which creates a hidden empty view and binds nothing.
 */
package cn.obnotra.iov.app.drive.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.drive.data.NavDefaultEntity;
import cn.obnotra.iov.app.drive.data.NavNoResultEntity;
import cn.obnotra.iov.app.drive.data.NavSearchEntity;
import cn.obnotra.iov.app.drive.holder.NavNoResultOrNoVoiceHolder;
import cn.obnotra.iov.app.drive.holder.NavSearchHolder;
import cn.mitenix.peldeno3.R;

import java.util.List;

public class NavVoiceAdapter extends RecyclerView.Adapter {

    /**
     * The codes start at 1, so 0, returned for unrecognised classes, falls through to the default
     * branches.
     */
    private static final int TYPE_NAV_DEFAULT = 1;
    private static final int TYPE_NAV_NO_RESULT = 2;
    private static final int TYPE_NAV_SEARCH = 3;

    /**
     * Elements are expected to be NavDefaultEntity, NavNoResultEntity or NavSearchEntity
     * instances; a null list counts as empty.
     */
    private List<Object> mObjects = null;

    public NavVoiceAdapter(List<Object> objects) {
        mObjects = objects;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_NAV_DEFAULT:
                // The default entry carries no data, so a plain anonymous holder is enough and
                // onBindViewHolder skips it.
                holder = new RecyclerView.ViewHolder(inflater.inflate(
                        R.layout.chat_left_nav_default, parent, false)) {
                };
                break;
            case TYPE_NAV_NO_RESULT:
                holder = new NavNoResultOrNoVoiceHolder(inflater.inflate(
                        R.layout.chat_left_nav_no_result, parent, false));
                break;
            case TYPE_NAV_SEARCH:
                holder = new NavSearchHolder(inflater.inflate(
                        R.layout.chat_right_nav_search, parent, false));
                break;
            default:
                // An unrecognised element gets a GONE view, so it takes no space instead of
                // failing.
                View view = new View(parent.getContext());
                view.setVisibility(View.GONE);
                holder = new RecyclerView.ViewHolder(view) {
                };
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Working the type out again from the element keeps each cast in line with the holder
        // created for that type.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_NAV_NO_RESULT:
                ((NavNoResultOrNoVoiceHolder) holder).bindData(((NavNoResultEntity) mObjects.get(position)).getErrorString());
                break;
            case TYPE_NAV_SEARCH:
                ((NavSearchHolder) holder).bindData(((NavSearchEntity) mObjects.get(position)).getVoiceResult());
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mObjects == null ? 0 : mObjects.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // The checks run in order and the first match wins; isInstance also matches subclasses.
        // Example: a NavSearchEntity gives 3, and a String gives 0.
        Class<NavDefaultEntity> classes = NavDefaultEntity.class;
        Object obj = mObjects.get(position);
        if (classes.isInstance(obj)) {
            type = TYPE_NAV_DEFAULT;
        } else if (NavNoResultEntity.class.isInstance(obj)) {
            type = TYPE_NAV_NO_RESULT;
        } else if (NavSearchEntity.class.isInstance(obj)) {
            type = TYPE_NAV_SEARCH;
        }
        return type;
    }
}

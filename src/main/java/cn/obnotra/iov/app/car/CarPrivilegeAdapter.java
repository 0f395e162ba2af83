/*
 * Binds a list of privilege entries to RecyclerView rows. Each row shows an icon loaded from the
 * entry's path, a title and a description. setData replaces the whole list and refreshes every
 * row, and all rows use one holder type inflated from a single layout.
 */
package cn.obnotra.iov.app.car;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.webapi.bean.PrivilegeInfo;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class CarPrivilegeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The adapter's own list, never null. setData clears and refills it instead of keeping the
     * caller's list.
     */
    private ArrayList<PrivilegeInfo> mData = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VHForPrivilege(mInflater.inflate(R.layout.authentication_privilege_item, parent, false));
    }

    class VHForPrivilege extends RecyclerView.ViewHolder {

        private ImageView mImageView;
        private TextView mTitleTv;
        private TextView mContentTv;

        public VHForPrivilege(View itemView) {
            super(itemView);

            mImageView = (ImageView) itemView.findViewById(R.id.privilege_icon);
            mTitleTv = (TextView) itemView.findViewById(R.id.privilege_title_tv);
            mContentTv = (TextView) itemView.findViewById(R.id.privilege_content_tv);
        }

        public void bind(PrivilegeInfo privilegeInfo) {
            if (null != privilegeInfo) {
                // The placeholder is set before the loader call, which replaces any icon a
                // recycled holder last showed. A null entry leaves the holder's previous contents
                // in place.
                mImageView.setImageResource(R.drawable.corners_icon_bg);
                ImageLoaderHelper.displayAvatar(privilegeInfo.path, mImageView);
                mTitleTv.setText(privilegeInfo.title);
                mContentTv.setText(privilegeInfo.desc);
            }
        }
    }

    public CarPrivilegeAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * A null argument empties the list. In both cases the whole data set is reported as changed.
     */
    public void setData(ArrayList<PrivilegeInfo> data) {
        mData.clear();
        if (null != data) {
            mData.addAll(data);
        }

        notifyDataSetChanged();
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates VHForPrivilege.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((VHForPrivilege) holder).bind(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

}

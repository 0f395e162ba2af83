/*
 * Shows a list of groups in a RecyclerView, one row per GroupInfo with the group name and avatar.
 * onCreateViewHolder inflates the row layout and wraps it in a holder whose fields the generated
 * injector fills. onBindViewHolder hands the group at each position to that holder. A tap on a row
 * posts a sticky event on the global event bus. The event carries only the row's adapter position,
 * so a listener must look the group up in the same list.
 */
package cn.obnotra.iov.app.drive.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarJoinGroupClickEvent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.util.List;

public class CarJoinGroupAdapter extends RecyclerView.Adapter<CarJoinGroupAdapter.CarJoinGroupHolder> {

    /**
     * Held by reference as passed in; null is allowed and counts as zero rows.
     */
    private List<GroupInfo> mGroups = null;

    public CarJoinGroupAdapter(List<GroupInfo> groups) {
        mGroups = groups;
    }

    @Override
    public CarJoinGroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mygroups_item, parent, false);
        return new CarJoinGroupHolder(view);
    }

    @Override
    public void onBindViewHolder(CarJoinGroupHolder holder, int position) {
    	holder.bindData(mGroups.get(position));
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give 0.
        return mGroups == null || mGroups.isEmpty() ? 0 : mGroups.size();
    }

    public static class CarJoinGroupHolder extends RecyclerView.ViewHolder
    		implements View.OnClickListener {

    	@InjectView(R.id.mygroups_title)
    	TextView mMygroupsTitle;
    	@InjectView(R.id.Linear_headView)
    	LinearLayout mLinearHeadView;
        @InjectView(R.id.face_ico)
    	RoundedImageView mFaceIco;
        @InjectView(R.id.mygroups_name)
    	TextView mMygroupsName;


        public CarJoinGroupHolder(View itemView) {
            super(itemView);
            // Injection must run before bindData, which writes to the injected fields.
            ButterKnife.inject(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void bindData(GroupInfo data) {
            // A null group leaves the recycled row showing whatever name and avatar it had before.
            // The title and head layout fields are never set here.
            if (data != null) {
				mMygroupsName.setText(data.groupName);
                ImageLoaderHelper.displayGroupAvatar(data.groupId, data.groupHead, mFaceIco);
			}
        }

        @Override
        public void onClick(View v) {
            // Sticky posting keeps the last event for subscribers that register later.
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row is no longer
            // bound to an adapter item.
            EventBusManager.global().postSticky(new CarJoinGroupClickEvent(this.getAdapterPosition()));
        }
    }
}

/*
 * Holds the views of one group row in a RecyclerView. The three-argument constructor looks up
 * every child view once and registers the holder as the click handler of the content area.
 * bindData fills in the name, description, member count and avatar from a GroupInfo. onClick
 * forwards the row's layout position to the listener. That constructor must have run before
 * bindData, since bindData writes into the looked-up views.
 */
package cn.obnotra.iov.app.discovery.handpicked;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.group.bean.GroupInfo;
import cn.obnotra.iov.app.httpclient.util.http.util.TextUtils;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

public class VHForGroup extends RecyclerView.ViewHolder implements View.OnClickListener{
    private Context mContext;
    /**
     * Stays null with the one-argument constructor, and then onClick reports nothing.
     */
    private RecyclerItemClickListener mListener=null;
	public TextView mGroupsTypeTxt;
	public RoundedImageView mGroupPic;
	public TextView mTxtGroupsName;
	public TextView mTxtGroupsNum;
	public TextView mTxtNickname;

	public LinearLayout linear;
	public  View mGroupLongLine, mGroupShortLine;
	public LinearLayout mBtnMore;

	public LinearLayout mLinearContent;

	public View mGroupBtomGap;
	public View mGroupTopLine;

	/**
	 * Looks up no views and registers no click listener, so every view field stays null with this
	 * constructor.
	 */
	public VHForGroup(View itemView) {
		super(itemView);
	}

	public VHForGroup(View itemView, Context context, RecyclerItemClickListener listener) {
		super(itemView);
		mContext = context;
		mListener=listener;
		mGroupsTypeTxt = (TextView) itemView.findViewById(R.id.groups_type);

		mGroupPic = (RoundedImageView) itemView
				.findViewById(R.id.public_account_avatar);
		mTxtGroupsName = (TextView) itemView.findViewById(R.id.text_cartype);
		mTxtGroupsNum = (TextView) itemView.findViewById(R.id.groups_num);
		mTxtNickname = (TextView) itemView.findViewById(R.id.nick_name);

		linear = (LinearLayout) itemView.findViewById(R.id.liner_head);
		mGroupLongLine = itemView.findViewById(R.id.list_line_long);
		mGroupShortLine = itemView.findViewById(R.id.list_line_short);
		mBtnMore = (LinearLayout) itemView.findViewById(R.id.button_more_ll);
		mLinearContent = (LinearLayout) itemView.findViewById(R.id.linear_content);
		mGroupBtomGap = itemView.findViewById(R.id.group_btom_gap);
		mGroupTopLine = itemView.findViewById(R.id.group_top_line);
		// Only the content area reports clicks; no other looked-up view gets a listener from this
		// class.
		mLinearContent.setOnClickListener(this);
	}

	public void bindData(GroupInfo groupInfo) {
		if (groupInfo != null) {
			mTxtGroupsName.setText(groupInfo.gname);
			mTxtNickname.setText(groupInfo.gdes);
			// Blank counts are written back into the bean as "0", so the caller's GroupInfo is
			// changed too; with members "12" and a blank total the row shows "12/0".
			if (TextUtils.isBlank(groupInfo.members)) {
				groupInfo.members = "0";
			}
			if (TextUtils.isBlank(groupInfo.total)) {
				groupInfo.total = "0";
			}
			mTxtGroupsNum.setText(groupInfo.members + "/" + groupInfo.total);
			ImageLoaderHelper.displayGroupAvatar(groupInfo.gid,
					groupInfo.gpic, mGroupPic);
		}
	}

	@Override
	public void onClick(View v) {
		if(mListener!=null){
			mListener.onRecyclerItemClick(getLayoutPosition());
		}
	}
}

/*
 * Edits a group's tags: the chosen labels sit in a grid above a list of label teams loaded from
 * the server, and tapping moves a label between the two. onCreate reads the group id and current
 * labels from the intent, sets up both adapters and requests the teams. successRequest copies the
 * teams, stamps each label with its team and index, and takes already chosen labels out of their
 * teams. Grid taps put a label back into its team's view at its stamped index, team taps add it to
 * the grid while fewer than six are chosen, and the save title sends the grid's labels and returns
 * them in the intent.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.group.adapter.GridAdapter;
import cn.obnotra.iov.app.discovery.group.bean.GroupTeam;
import cn.obnotra.iov.app.discovery.group.widjet.GroupLabelView;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.EditGroupInfoTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTagsTask;
import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupTagActivity extends BaseActivity {
	@InjectView(R.id.list_view)
	public ListView mListView;
	@InjectView(R.id.f_view)
	public GridViewNoVScroll mGridLayout;
	@InjectView(R.id.group_tag_data)
	RelativeLayout mDataLayout;
	@InjectView(R.id.group_tag_main)
	RelativeLayout mMainLayout;
	private MyAdapter mainAdapter;
	private GridAdapter showAdapter;
	/**
	 * Labels currently chosen, in grid order; kept index-for-index with showAdapter, so both must
	 * change together.
	 */
	List<Label> mShowLabels;
	private ViewTipModule mViewTipModule;
	List<GroupTeam> mGroupTeams = new ArrayList<GroupTeam>();
	private String mGroupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_tag);
		bindHeaderView();
		ButterKnife.inject(this);
		setHeaderTitle(getString(R.string.select_tag));
		setRightTitle(getString(R.string.save));
		setPageInfoStatic();
		setLeftTitle();
		setViewTipModule();
		mGroupId = IntentExtra.getGroupId(getIntent());
		mShowLabels = IntentExtra.getGroupLabels(getIntent());
		mBlockDialog = new BlockDialog(mActivity);
		showAdapter = new GridAdapter(this, R.layout.item_groupl_tag_flow,null);
		mainAdapter = new MyAdapter(this, R.layout.item_group_tag, mGroupTeams);
		mListView.setAdapter(mainAdapter);
		mGridLayout.setAdapter(showAdapter);
		// An intent without labels starts with an empty, growable list so addTag and
		// successRequest can change it.
		if(mShowLabels==null) mShowLabels = new ArrayList<>();
		showAdapter.addAll(mShowLabels);
		showAdapter.setOnItemClickLitener(new GridAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
				// Reads the label before removeTag drops it, so its team id and stamped index are
				// still at hand to put it back.
				Label l = mShowLabels.get(position);
				GroupLabelView g = mainAdapter.getGroupLabelView(l.teamid);
				removeTag(position);
				if (g != null) {
					g.InsertLabel(l.position, l);
				}
			}
		});
		requestData();
	}
	@Override
	public String[] getStatsPageInfo() {
		return new String[]{"1120014"};
	}

	/**
	 * Stamps each label with its index inside its team and with the team id; for example, team t
	 * with labels [x,y] gives x position 0 and y position 1, both with teamid t. These marks let a
	 * label find its way back later.
	 */
	private void parseData(){
		for(int i=0;i<mGroupTeams.size();i++){
			GroupTeam team = mGroupTeams.get(i);
			if(team.labels==null) continue;
			List<Label> labels = mGroupTeams.get(i).labels;
			for(int j=0;j<labels.size();j++){
				labels.get(j).position = j;
				labels.get(j).teamid = team.teamid;
			}
		}
	}
	private void successRequest(List<GroupTeam> tags) {
		mGroupTeams.clear();
		// tranTo fills mGroupTeams itself and returns it, so this assignment keeps the same list
		// that was just cleared.
		mGroupTeams = tranTo(tags);
		parseData();
		// Keyed by label id in grid order, so the selected labels keep their order and a
		// duplicated id keeps one entry at its first place.
		LinkedHashMap<String,Label> maps = new LinkedHashMap();
		for(Label l : mShowLabels){
			maps.put(l.labelid,l);
		}
		for(int i=0;i<mGroupTeams.size();i++){
			GroupTeam team = mGroupTeams.get(i);
			if(team==null) continue;
			if(team.labels==null) continue;
			List<Label> tempLabels = new ArrayList<>();
			tempLabels.addAll(team.labels);
			// Walks backwards so that removing index j from team.labels leaves the lower indices,
			// still to be visited, unchanged; tempLabels is a copy, so its indices match
			// team.labels throughout.
			for(int j=tempLabels.size()-1 ; j>=0 ; j--){
				Label l = tempLabels.get(j);
				if(l==null) continue;
				if(maps.get(l.labelid)==null) continue;
				// The selected label takes over the stamp of its team copy, and the copy is
				// removed so the team no longer offers it; for example, a selected z found at
				// index 1 of team t gets position 1 and teamid t.
				maps.get(l.labelid).position = l.position;
				maps.get(l.labelid).teamid = team.teamid;
				team.labels.remove(j);
			}
		}
		// Rebuilds the selection from the map, so duplicates by label id are gone and matched
		// labels carry their team stamps.
		mShowLabels.clear();
		mShowLabels.addAll(maps.values());
		mainAdapter.addAll(mGroupTeams);
	}

	/**
	 * Copies each team with new Label objects holding only id and name, skipping null teams, teams
	 * without labels and null labels; the copies are appended to mGroupTeams and that same list is
	 * returned.
	 */
	private List<GroupTeam> tranTo(List<GroupTeam> tags){
		for(GroupTeam team  :  tags){
			if(team==null) continue;
			if(team.labels==null) continue;
			GroupTeam t = new GroupTeam();
			t.teamid = team.teamid;
			t.teamname = team.teamname;
			List<Label> labels = new ArrayList<>();
			for(Label label : team.labels){
				if(label==null) continue;
				Label l = new Label();
				l.labelid = label.labelid;
				l.labelname = label.labelname;
				labels.add(l);
			}
			t.labels = labels;
			mGroupTeams.add(t);
		}
		return mGroupTeams;
	}
	/**
	 * Appends at the end while fewer than six labels are chosen; with six already, nothing changes
	 * and false comes back.
	 */
	private boolean addTag(Label label) {
		boolean isAble = false;
		int position = mShowLabels.size();
		if (position < 6) {
			isAble = true;
			mShowLabels.add(position, label);
			showAdapter.addData(position, label);
		}
		return isAble;
	}

	private void removeTag(int position){
		mShowLabels.remove(position);
		showAdapter.remove(position);
	}
	@OnClick(R.id.header_right_title)
	public void goSave(){
		saveData(mShowLabels);
	}

	private void requestData(){
		GroupWebService.getInstance().getGroupTags(new MyAppServerGetTaskCallback<GetGroupTagsTask.QueryParams, GetGroupTagsTask.ResJO>() {
			@Override
			public void onSuccess(GetGroupTagsTask.QueryParams queryParams, Void aVoid, GetGroupTagsTask.ResJO resJO) {
				mViewTipModule.showSuccessState();
				if (resJO.result != null && resJO.result.items != null) {
					successRequest(resJO.result.items);
				}
			}

			@Override
			public void onFailure(GetGroupTagsTask.QueryParams queryParams, Void aVoid, GetGroupTagsTask.ResJO resJO) {
				ToastUtils.showFailure(mActivity, resJO);
				mViewTipModule.showFailState("1001");
			}

			@Override
			public void onError(Throwable throwable) {
				throwable.printStackTrace();
				ToastUtils.showError(mActivity);
				mViewTipModule.showFailState("1002");
			}

			@Override
			public boolean acceptResp() {
				return !isDestroyedCompat();
			}
		});
	}

	/**
	 * Shows the blocking dialog until the edit call ends, and each outcome dismisses it. On
	 * success the saved labels go into the activity's own intent, which is returned with
	 * RESULT_OK.
	 */
	private void saveData(final List<Label> labels){
		mBlockDialog.show();
		GroupWebService.getInstance().editGroupInfo(EditGroupInfoTask.BodyJOBuilder.create().
						groupTag(labels).groupId(mGroupId),
                new MyAppServerTaskCallback<EditGroupInfoTask.QueryParams, Map<String, Object>, EditGroupInfoTask.ResJO>() {
					@Override
					public void onSuccess(EditGroupInfoTask.QueryParams queryParams, Map<String, Object> stringObjectMap, EditGroupInfoTask.ResJO resJO) {
						mBlockDialog.dismiss();
						IntentExtra.setGroupLabels(mActivity.getIntent(),labels);
						setResult(RESULT_OK, getIntent());
						finish();
					}

					@Override
					public void onFailure(EditGroupInfoTask.QueryParams queryParams, Map<String, Object> stringObjectMap, EditGroupInfoTask.ResJO resJO) {
						mBlockDialog.dismiss();
						ToastUtils.showFailure(mActivity,resJO);
					}

					@Override
					public void onError(Throwable throwable) {
						mBlockDialog.dismiss();
						ToastUtils.showError(mActivity);
					}

					@Override
					public boolean acceptResp() {
						return !isDestroyedCompat();
					}
				});
	}

	private void setViewTipModule() {
		mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
			@Override
			public void getData() {
				requestData();
			}
		});
	}


	/**
	 * Draws one row per team and records its GroupLabelView by team id, so a label removed from
	 * the grid can be put back into the right team view.
	 */
	public class MyAdapter extends CommonAdapter<GroupTeam> {
		TextView textName;
		GroupLabelView mGroupTagView;
		Map<String,GroupLabelView> mMap  = new HashMap<>();
		public MyAdapter(Context context, int layoutId, List adapterList) {
			super(context, layoutId, adapterList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView = super.getView(position, convertView, parent);
			final GroupTeam groupTag = getItem(position);
			if(groupTag!=null) {
				textName = (TextView) ViewHolder.get(itemView, R.id.text_name);
				mGroupTagView = (GroupLabelView) ViewHolder.get(itemView, R.id.group_tag_view);
				textName.setText(groupTag.teamname);
				mMap.put(groupTag.teamid,mGroupTagView);
				mGroupTagView.setTagLabel(groupTag.labels);
				mGroupTagView.setOnDataChangeListener(new GroupLabelView.OnDataChangeListener() {
					@Override
					public boolean addData(View view, int position, Label label) {

						groupTag.labels.add(position, label);
						return true;
					}

					@Override
					public boolean removeData(View view, int position) {
						groupTag.labels.remove(position);
						return true;
					}
				});
				mGroupTagView.setOnItemClickListener(new GroupLabelView.OnItemClickListener() {
					@Override
					public boolean onItemClick(View view, int position,int inPosition) {
						boolean isAble = false;
						Label tempLabel = null;
						// Matches by the stamped index from parseData rather than by list index,
						// since labels taken out earlier shift list indices; the result of addTag
						// tells the view whether the label was taken.
						for(Label l : groupTag.labels){
							if(l.position==inPosition){
								tempLabel = l;
								break;
							}
						}
						isAble = addTag(tempLabel);
						return isAble;
					}
				});
			}
			return itemView;
		}

		public GroupLabelView getGroupLabelView(String teamId){
			return mMap.get(teamId);
		}
	}

}

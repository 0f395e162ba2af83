/*
 * Expandable list adapter for downloaded offline maps, grouped by province: each group record
 * holds its cities in childCities. Groups arrive whole through setGroupList, or grow one city at a
 * time through addMKOLUpdateElement. That method looks the city up in RecordDataPool and files it
 * under the "直辖市" group or under its province group, creating the group when it is absent. Rows
 * show the name, the size and whether PeldenoOfflineMapManager reports an update. Tapping a city
 * opens an action dialog to delete it or start an update. mGroupList is read and mutated in place,
 * and each change to it here is followed by notifyDataSetChanged.
 */
package cn.obnotra.iov.app.setting.offlinemap;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.PeldenoOfflineMapManager;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ElementChangeEvent;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MemoryUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.NetworkUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static cn.obnotra.iov.app.util.ViewUtils.gone;
import static cn.obnotra.iov.app.util.ViewUtils.visible;

public class FinishDownloadAdatper extends BaseExpandableListAdapter {
    /**
     * Province-level groups shown as the top rows, held by reference; getGroupCount treats null as
     * no groups.
     */
    private List<PeldenoOfflineMapSearchRecord> mGroupList;
    private Context mContext;
    /**
     * Queried for per-city update state while rows are bound and when the dialog is built.
     */
    private PeldenoOfflineMapManager mMapManager;

    public FinishDownloadAdatper(Context context, List<PeldenoOfflineMapSearchRecord> groupList) {
        this.mContext = context;
        this.mGroupList = groupList;
        this.mMapManager = PeldenoOfflineMapManager.getInstance(context);
    }

    /**
     * Adds one newly downloaded city. It returns with no change when the record pool has no map,
     * when the city ID is unknown there, or when the record is not CITY_TYPE, so province or
     * country entries never enter through this path.
     */
    public void addMKOLUpdateElement(PeldenoOfflineMapUpdateElement aElement) {
        Map<Integer, PeldenoOfflineMapSearchRecord> allData = RecordDataPool.getInstance(mContext).getAllRecordMap();
        if (null != allData) {
            PeldenoOfflineMapSearchRecord record = allData.get(aElement.cityID);
            if (record == null) {
                return;
            }

            if (record.cityType != PeldenoOfflineMapSearchRecord.CITY_TYPE) {
                return;
            }

            // Matching here is by numeric ID only; these four IDs go to the "直辖市" group, and every
            // other ID goes through the province lookup.
            if (record.cityID == 131 || record.cityID == 132 || record.cityID == 289 || record.cityID == 332) {
                updateDownloadZhixiaList(record);
            } else {
                updateDownloadGeneralList(aElement, allData, record);
            }
        }

    }

    /**
     * Appends the record to the first group whose name is exactly "直辖市". Without such a group, the
     * pool's direct-city record becomes a new group inserted at index 0, ahead of all existing
     * groups.
     */
    private void updateDownloadZhixiaList(PeldenoOfflineMapSearchRecord record) {
        boolean isHaveZhixiashi = false;
        for (int i = 0; i < mGroupList.size(); i++) {
            PeldenoOfflineMapSearchRecord groupRecord = mGroupList.get(i);
            if (groupRecord.cityName.equals("直辖市")) {
                isHaveZhixiashi = true;
                groupRecord.childCities.add(record);
                break;
            }
        }
        if (!isHaveZhixiashi) {
            PeldenoOfflineMapSearchRecord directRecord = RecordDataPool.getInstance(mContext).getDirectCityProvince();
            // Replaces the pooled record's child list, so the pool object itself now serves as the
            // group and holds only this city.
            directRecord.childCities = new ArrayList<>();
            directRecord.childCities.add(record);
            mGroupList.add(0, directRecord);
        }

        notifyDataSetChanged();
    }

    /**
     * Finds the city's province through the city-to-province map, keyed by the same cityID. Groups
     * are matched by province name, not ID: a matching group gets the city appended, otherwise the
     * province record becomes a new group at the end. Nothing changes if either lookup misses.
     */
    private void updateDownloadGeneralList(PeldenoOfflineMapUpdateElement aElement,
                                           Map<Integer, PeldenoOfflineMapSearchRecord> allData, PeldenoOfflineMapSearchRecord record) {
        Map<Integer, PeldenoOfflineMapSearchRecord> allCityProData = RecordDataPool.getInstance(mContext).getAllCityProvinceRecordMap();
        if (null == allCityProData) {
            return;
        }

        PeldenoOfflineMapSearchRecord provinceRecord = allCityProData.get(aElement.cityID);
        // city is read from the same map with the same key as record, so both refer to one entry.
        PeldenoOfflineMapSearchRecord city = allData.get(aElement.cityID);
        if (provinceRecord == null || city == null) {
            return;
        }
        boolean isHaveProvince = false;
        for (int i = 0; i < mGroupList.size(); i++) {
            PeldenoOfflineMapSearchRecord groupRecord = mGroupList.get(i);
            if (groupRecord.cityName.equals(provinceRecord.cityName)) {
                isHaveProvince = true;
                groupRecord.childCities.add(record);
                break;
            }
        }
        if (!isHaveProvince) {
            PeldenoOfflineMapSearchRecord province = provinceRecord;
            // As in the direct-city case, the pooled province record's childCities is replaced, so
            // that object no longer holds its earlier children.
            province.childCities = new ArrayList<>();
            province.childCities.add(city);
            mGroupList.add(province);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mGroupList == null ? 0 : mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Groups with null childCities count as having no children, which also hides their expand
        // icon in getGroupView.
        return mGroupList.get(groupPosition).childCities == null ? 0 : mGroupList.get(groupPosition).childCities.size();
    }

    @Override
    public PeldenoOfflineMapSearchRecord getGroup(int groupPosition) {
        return mGroupList.get(groupPosition);
    }

    @Override
    public PeldenoOfflineMapSearchRecord getChild(int groupPosition, int childPosition) {
        return mGroupList.get(groupPosition).childCities.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Binds a province row on a new or recycled download_list_item view. The visibility of each
     * row part is set on every call, since a reused view keeps the previous row's state.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.download_list_item, null);
        }
        LinearLayout itemLayout = ViewHolder.get(convertView, R.id.download_data_layout);
        TextView cityName = ViewHolder.get(convertView, R.id.download_city_name);
        TextView citySize = ViewHolder.get(convertView, R.id.city_map_size);
        Button downloadBtn = ViewHolder.get(convertView, R.id.download_right_btn);
        TextView downloadState = ViewHolder.get(convertView, R.id.download_right_text);

        ImageView expandState = ViewHolder.get(convertView, R.id.expand_state);
        ImageView leftExpandState = ViewHolder.get(convertView, R.id.city_list_expand_state);
        gone(downloadBtn, leftExpandState);
        itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));

        final PeldenoOfflineMapSearchRecord provinceRecord = getGroup(groupPosition);
        if (MyTextUtils.isNotEmpty(provinceRecord.cityName)) {
            // cityID 1 is shown with the nationwide base data label instead of its own name.
            if (provinceRecord.cityID == 1) {
                cityName.setText(mContext.getString(R.string.nationwide_base_data));
            } else {
                cityName.setText(provinceRecord.cityName);
            }
        }

        if (provinceRecord.size == 0) {
            gone(citySize);
        } else {
            visible(citySize);
            citySize.setText(MemoryUtils.formatDataSize(provinceRecord.size));
        }
        // The "直辖市" group is only a container and never shows a downloaded or update state.
        if (!provinceRecord.cityName.equals("直辖市")) {
            visible(downloadState);
            PeldenoOfflineMapUpdateElement aData = mMapManager.getCityInfo(provinceRecord.cityID);
            if (aData != null && aData.update) {
                downloadState.setText(mContext.getString(R.string.have_update));
                downloadState.setTextColor(mContext.getResources().getColor(R.color.nav_voice_text));
            } else {
                downloadState.setText(mContext.getString(R.string.have_download));
                downloadState.setTextColor(mContext.getResources().getColor(R.color.black_99));
            }
        } else {
            gone(downloadState);
        }

        if (isExpanded) {
            expandState.setImageResource(R.drawable.download_expand_icon);
        } else {
            expandState.setImageResource(R.drawable.download_shrink_icon);
        }
        // Groups with children show the expand icon in place of the state text. For example, a
        // province with two cities shows only the arrow, while a childless group keeps the state
        // set above.
        if (getChildrenCount(groupPosition) == 0) {
            gone(expandState);
        } else {
            gone(downloadState);
            visible(expandState);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        // Binds a city row, using a background colour different from group rows so children stand
        // apart from their group.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.download_list_item, null);
        }
        LinearLayout itemLayout = ViewHolder.get(convertView, R.id.download_data_layout);
        View upShadow = ViewHolder.get(convertView, R.id.up_shadow_line);
        View downShadow = ViewHolder.get(convertView, R.id.down_shadow_line);
        TextView cityName = ViewHolder.get(convertView, R.id.download_city_name);
        TextView citySize = ViewHolder.get(convertView, R.id.city_map_size);
        Button downloadBtn = ViewHolder.get(convertView, R.id.download_right_btn);
        TextView downloadState = ViewHolder.get(convertView, R.id.download_right_text);

        ImageView expandState = ViewHolder.get(convertView, R.id.expand_state);
        ImageView leftExpandState = ViewHolder.get(convertView, R.id.city_list_expand_state);
        gone(downloadBtn, expandState, leftExpandState);
        itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.activity_bg));
        final PeldenoOfflineMapSearchRecord cityRecord = getChild(groupPosition, childPosition);

        if (MyTextUtils.isNotEmpty(cityRecord.cityName)) {
            cityName.setText(cityRecord.cityName);
        } else {
            cityName.setText("--");
        }
        if (cityRecord.size == 0) {
            gone(citySize);
        } else {
            visible(citySize);
            citySize.setText(MemoryUtils.formatDataSize(cityRecord.size));
        }
        PeldenoOfflineMapUpdateElement aData = mMapManager.getCityInfo(cityRecord.cityID);
        if (aData != null && aData.update) {
            downloadState.setText(mContext.getString(R.string.have_update));
            downloadState.setTextColor(mContext.getResources().getColor(R.color.nav_voice_text));
        } else {
            downloadState.setText(mContext.getString(R.string.have_download));
            downloadState.setTextColor(mContext.getResources().getColor(R.color.black_99));
        }

        // Shadow lines frame the group's block of children. With three children, child 0 shows the
        // top line, child 1 neither and child 2 the bottom line; a single child shows only the top
        // line.
        if (getChildrenCount(groupPosition) == 1) {
            visible(upShadow);
            gone(downShadow);
        } else if (getChildrenCount(groupPosition) > 1) {
            if (childPosition == 0) {
                visible(upShadow);
                gone(downShadow);
            } else if (childPosition == getChildrenCount(groupPosition) - 1) {
                gone(upShadow);
                visible(downShadow);
            } else {
                gone(upShadow);
                gone(downShadow);
            }
        }

        // The listener is set on every bind so that a recycled view opens the dialog for the
        // record it now shows. Child rows report as not selectable, so taps are handled through
        // this listener.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFinishDownloadDialog(cityRecord);
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Empties the previous list in place before taking the new one by reference, so passing the
     * current list itself would leave the adapter with an empty list.
     */
    public void setGroupList(List<PeldenoOfflineMapSearchRecord> groupList) {
        if (mGroupList != null) {
            mGroupList.clear();
        }
        mGroupList = groupList;
        notifyDataSetChanged();
    }

    /**
     * Builds an action dialog for one downloaded city. With an update pending, it offers delete at
     * position 0 and update at position 1. Otherwise delete is the only entry, and any tapped
     * position deletes.
     */
    public void showFinishDownloadDialog(final PeldenoOfflineMapSearchRecord record) {
        List<ActionDialogAdapter.FontColor> fontColors = new ArrayList<>();
        final PeldenoOfflineMapManager mOfflineMapManager = PeldenoOfflineMapManager.getInstance(mContext);
        final CommonActionDialog mActionDialog = new CommonActionDialog(mContext);
        fontColors.clear();
        PeldenoOfflineMapUpdateElement aData = mMapManager.getCityInfo(record.cityID);
        if (aData != null && aData.update) {
            fontColors.add(new ActionDialogAdapter.FontColor(mContext.getString(R.string.delete)));
            fontColors.add(new ActionDialogAdapter.FontColor(mContext.getString(R.string.update)));
            mActionDialog.addDialogContent(fontColors);
            mActionDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    switch (position) {
                        case 0:
                            removeList(record, mOfflineMapManager);
                            mActionDialog.dismiss();
                            break;
                        case 1:
                            // When storage is short, the toast is shown and the dialog stays open,
                            // because the break skips the dismiss below.
                            if (!MemoryUtils.isDownloadBaiduDataEnough(record.size)) {
                                ToastUtils.show(mContext, mContext.getString(R.string.out_of_memory));
                                break;
                            }

                            // On Wi-Fi the update starts at once. On other networks, NetworkUtils
                            // shows a confirmation dialog, and start runs only from its
                            // dealBtnClick callback.
                            if (NetworkUtils.getInstance().getNetworkType() == ConnectivityManager.TYPE_WIFI) {
                                mOfflineMapManager.start(record.cityID);
                            } else {
                                NetworkUtils.showBaiduDataFlowDialog(mContext, new NetworkUtils.DealDialogCallback() {
                                    @Override
                                    public void dealBtnClick() {
                                        mOfflineMapManager.start(record.cityID);
                                    }
                                });
                            }
                            // The refresh and dismiss run right after the request, before the
                            // confirmation outcome or any download progress is known.
                            notifyDataSetChanged();
                            mActionDialog.dismiss();
                            break;


                        default:
                            break;
                    }
                }
            });
        } else {
            fontColors.add(new ActionDialogAdapter.FontColor(mContext.getString(R.string.delete)));
            mActionDialog.addDialogContent(fontColors);
            mActionDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    removeList(record, mOfflineMapManager);
                    mActionDialog.dismiss();

                }
            });
        }
        mActionDialog.show();
    }

    /**
     * Finds the first child with the given cityID, removes it from its group and from the map
     * manager, and drops the group if it is now empty. It then posts an ElementChangeEvent
     * carrying the ID and 0. It returns right after the match, so removing by index inside the
     * loops never shifts an index still in use. Nothing happens if no child matches.
     */
    private void removeList(PeldenoOfflineMapSearchRecord element, PeldenoOfflineMapManager mOfflineMapManager) {
        for (int i = 0; i < mGroupList.size(); i++) {
            PeldenoOfflineMapSearchRecord aData = mGroupList.get(i);
            for (int j = 0; j < aData.childCities.size(); j++) {
                PeldenoOfflineMapSearchRecord cityData = aData.childCities.get(j);
                if (cityData.cityID == element.cityID) {
                    aData.childCities.remove(j);
                    mOfflineMapManager.remove(element.cityID);
                    if (aData.childCities.size() == 0) {
                        mGroupList.remove(i);
                    }
                    notifyDataSetChanged();
                    ElementChangeEvent event = new ElementChangeEvent(element.cityID, 0);
                    EventBusManager.global().post(event);
                    return;
                }
            }
        }
    }
}

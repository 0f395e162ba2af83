/*
 * Renders one category of offline-map city records as a list row, with a download button per city
 * and an expandable child list for records that have child cities. BigItemListAdapter creates or
 * reuses one CityPageItemView per category, gives it itself as mAdapter, and calls setList, which
 * discards and re-inflates every record row. Download state per city is read through dataMap and
 * childDataMap, which are filled on demand from PeldenoOfflineMapManager. A download click checks
 * the network type, then either posts a StartOfflineMapEvent directly, asks first through a
 * data-usage dialog, or only shows a toast. The open province is the single field
 * currentOpenProvinceId; toggling it calls notifyDataSetChanged, and the adapter then calls
 * setList again, so only the open province gets its child rows inflated.
 */
package cn.obnotra.iov.app.setting.offlinemap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.PeldenoOfflineMapManager;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.StartOfflineMapEvent;
import cn.obnotra.iov.app.util.MemoryUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.NetworkUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityPageItemView extends LinearLayout implements View.OnClickListener {

    public Context mContext;
    TextView titleView;
    LinearLayout recordContainer;
    public BaseAdapter mAdapter;
    /**
     * Cached download state of the top-level records, keyed by cityID; cleared at the start of
     * every setList, so entries last only until the next rebuild.
     */
    public Map<Integer, PeldenoOfflineMapUpdateElement> dataMap = new HashMap<>();
    /**
     * Same cache for the child cities of the open province; cleared by each addChildView call.
     */
    public Map<Integer, PeldenoOfflineMapUpdateElement> childDataMap = new HashMap<>();

    public PeldenoOfflineMapManager mOfflineMapManager;

    /**
     * cityID of the province whose children are shown, or -1 when none is open; one field means at
     * most one province is expanded at a time.
     */
    int currentOpenProvinceId = -1;

    public CityPageItemView(Context aContext) {
        super(aContext);
        init(aContext);
    }

    public CityPageItemView(Context aContext, AttributeSet aSet) {
        super(aContext, aSet);
        init(aContext);
    }

    private void init(Context aContext) {
        mContext = aContext;
        // Inflated with a null parent, so the layout root's own layout attributes are not applied
        // and addView gives it default parameters.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.city_list_string_item, null);
        titleView = (TextView) view.findViewById(R.id.title_text);
        recordContainer = (LinearLayout) view.findViewById(R.id.record_list_container);
        addView(view);
    }

    /**
     * Rebuilds the whole list on every call, inflating a fresh row per non-null record; null
     * entries are skipped. Each row's listeners hold the record through view tags.
     */
    public void setList(final List<PeldenoOfflineMapSearchRecord> aList, Context aContext) {
        mOfflineMapManager = PeldenoOfflineMapManager.getInstance(aContext);
        recordContainer.removeAllViews();
        dataMap.clear();
        for (int i = 0; i < aList.size(); i++) {
            final PeldenoOfflineMapSearchRecord record = aList.get(i);
            if (record != null) {
                final LinearLayout view = (LinearLayout) LayoutInflater
                        .from(getContext()).inflate(R.layout.download_list_item, null);
                View provinceTitleView = view.findViewById(R.id.download_data_layout);
                provinceTitleView.setTag(record);
                provinceTitleView.setOnClickListener(this);
                LinearLayout childContainer = (LinearLayout) view.findViewById(R.id.child_container);
                ImageView arrowleftImageView = (ImageView) view.findViewById(R.id.city_list_expand_state);
                ImageView arrowRightImageView = (ImageView) view.findViewById(R.id.expand_state);
                TextView cityNameTextView = (TextView) view.findViewById(R.id.download_city_name);
                TextView citySizeTextView = (TextView) view.findViewById(R.id.city_map_size);
                TextView stateTextView = (TextView) view.findViewById(R.id.download_right_text);
                final Button downloadButton = (Button) view.findViewById(R.id.download_right_btn);
                downloadButton.setTag(record);
                downloadButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View aView) {
                        PeldenoOfflineMapSearchRecord records = (PeldenoOfflineMapSearchRecord) aView
                                .getTag();
                        // 0: no network, 1: wifi, otherwise mobile data
                        if (NetworkUtils.getInstance().getNetworkType() == 0) {
                            ToastUtils.show(mContext,
                                    mContext.getString(R.string.no_network_can_not_download));
                        } else if (NetworkUtils.getInstance().getNetworkType() == 1) {
                            downloadCity(records, downloadButton);
                            // Marks the city as status 2 in the cache and asks the adapter to
                            // redraw; mAdapter must already be set, which the adapter does when it
                            // creates this view.
                            if (dataMap.containsKey(records.cityID)) {
                                dataMap.get(records.cityID).status = 2;
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            showFlowDialog(records.cityID, records.size, downloadButton);
                        }
                    }
                });
                // The helper never returns null, since a missing city gets a placeholder, so each
                // row is drawn from a status value.
                PeldenoOfflineMapUpdateElement date = getPeldenoOfflineMapUpdateElement(record, dataMap);
                if (date != null) {
                    showItemView(downloadButton, stateTextView, date);
                } else {
                    ViewUtils.visible(downloadButton);
                    ViewUtils.gone(stateTextView);
                }
                // The right-hand arrow is always hidden here; only the left arrow shows expansion
                // state.
                ViewUtils.gone(arrowRightImageView);

                cityNameTextView.setText(record.cityName);
                citySizeTextView.setText(MemoryUtils.formatDataSize(record.size));
                // Records without child cities get no arrow. For example, if currentOpenProvinceId
                // is 5 and this record's cityID is 5, its children are inflated and the expand
                // icon is shown; any other province gets the shrink icon and an empty child
                // container.
                if (record.childCities != null && record.childCities.size() > 0) {
                    ViewUtils.visible(arrowleftImageView);
                    childContainer.removeAllViews();
                    if (currentOpenProvinceId == record.cityID) {
                        addChildView(childContainer, record);
                        arrowleftImageView.setImageResource(R.drawable.download_expand_icon);
                    } else {
                        arrowleftImageView.setImageResource(R.drawable.download_shrink_icon);
                    }
                } else {
                    ViewUtils.gone(arrowleftImageView);
                }
                recordContainer.addView(view);
            }
        }
    }

    /**
     * 当百度接口有数据时需要将数据保存一份.
     * 
     * @param aRecord data
     * @param aMap map
     */
    private PeldenoOfflineMapUpdateElement getPeldenoOfflineMapUpdateElement(
            PeldenoOfflineMapSearchRecord aRecord, Map<Integer, PeldenoOfflineMapUpdateElement> aMap) {
        // Returns the cached entry if the map holds the cityID; otherwise it asks the manager,
        // falls back to a status-0 element for an unknown city, and stores the result, so each
        // cityID is queried at most once until the map is cleared.
        PeldenoOfflineMapUpdateElement date;
        if (aMap.containsKey(aRecord.cityID)) {
            date = aMap.get(aRecord.cityID);
        } else {
            date = mOfflineMapManager.getCityInfo(aRecord.cityID);
            if (date == null) {
                date = new PeldenoOfflineMapUpdateElement();
                date.status = 0;
                date.cityID = aRecord.cityID;
            }
            aMap.put(aRecord.cityID, date);
        }
        return date;
    }

    /**
     * Downloads only if MemoryUtils reports enough space for records.size; on success it posts the
     * event and greys out and disables the button in place, without waiting for a redraw.
     */
    private void downloadCity(PeldenoOfflineMapSearchRecord records, Button button) {
        if (!MemoryUtils.isDownloadBaiduDataEnough(records.size)) {
            ToastUtils.showSuccess(mContext, mContext.getString(R.string.out_of_memory));
        } else {
            EventBusManager.global().post(new StartOfflineMapEvent(records.cityID,records.size));
            button.setClickable(false);
            button.setBackgroundColor(mContext.getResources().getColor(R.color.ordinary_btn_bg_corner));
            button.setTextColor(mContext.getResources().getColor(R.color.white));
            ToastUtils.show(mContext, mContext.getString(R.string.already_add_download_queue));
        }
    }

    /**
     * Fills aParentView with one row per child city of aData. childDataMap is shared by all
     * provinces of this view, which works because only one province is open at a time.
     */
    public void addChildView(ViewGroup aParentView, PeldenoOfflineMapSearchRecord aData) {
        childDataMap.clear();
        for (int j = 0; j < aData.childCities.size(); j++) {
            PeldenoOfflineMapSearchRecord record = aData.childCities.get(j);
            View aview = LayoutInflater.from(getContext()).inflate(
                    R.layout.download_list_item_without_arrow,
                    null);
            View upShadow = aview.findViewById(R.id.up_shadow_line);
            View downShadow = aview.findViewById(R.id.down_shadow_line);
            TextView textViewName = (TextView) aview
                    .findViewById(R.id.download_city_name_without_arrow);
            TextView textViewSize = (TextView) aview.findViewById(R.id.city_map_size_without_arrow);
            Button downloadBtn = (Button) aview.findViewById(R.id.download_right_btn_without_arrow);
            TextView stateTv = (TextView) aview.findViewById(R.id.download_right_text_without_arrow);

            textViewName.setText(record.cityName);
            textViewSize.setText(MemoryUtils.formatDataSize(record.size));
            // The child rows share one listener, so the button, state text and record travel
            // together in the button's tag.
            ClickTempData tempData = new ClickTempData();
            tempData.downloadButton = downloadBtn;
            tempData.stateTextView = stateTv;
            tempData.recordData = record;
            downloadBtn.setTag(tempData);
            downloadBtn.setOnClickListener(childDownloadClick);

            PeldenoOfflineMapUpdateElement date = getPeldenoOfflineMapUpdateElement(record,
                    childDataMap);
            if (date != null) {
                showItemView(downloadBtn, stateTv, date);
            } else {
                ViewUtils.visible(downloadBtn);
                ViewUtils.gone(stateTv);
            }

            // Picks the shadow lines by position. With 3 children, j=0 shows only the upper line,
            // j=1 shows neither, and j=2 shows only the lower one; a single child shows only the
            // upper line.
            final int size = aData.childCities.size();

            if (size == 1) {
                ViewUtils.gone(downShadow);
                ViewUtils.visible(upShadow);
            } else if (size > 1) {

                if (j == 0) {
                    ViewUtils.gone(downShadow);
                    ViewUtils.visible(upShadow);
                } else if (j == size - 1) {
                    ViewUtils.visible(downShadow);
                    ViewUtils.gone(upShadow);
                } else {
                    ViewUtils.gone(downShadow);
                    ViewUtils.gone(upShadow);
                }
            }
            aParentView.addView(aview);
        }
    }

    /**
     * Shared click handler for child-city buttons. Unlike the province button, it does not update
     * childDataMap or notify the adapter; downloadCity or the dialog disables the button directly.
     */
    public OnClickListener childDownloadClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            final ClickTempData data = (ClickTempData) v.getTag();
            final PeldenoOfflineMapSearchRecord records = data.recordData;
            if (NetworkUtils.getInstance().getNetworkType() == 0) {
                ToastUtils.show(mContext,
                        mContext.getString(R.string.no_network_can_not_download));
            } else if (NetworkUtils.getInstance().getNetworkType() == 1) {
                downloadCity(records, data.downloadButton);
            } else {
                showFlowDialog(data.recordData.cityID, data.recordData.size,
                        data.downloadButton);
            }
        }
    };

    /**
     * Maps a cached status to the row's controls. Statuses 1 to 3 keep the button visible but
     * disabled and greyed, status 4 hides the button, and any other value, including 0, hides the
     * state text.
     */
    private void showItemView(Button downloadBtn, TextView stateTv,
            PeldenoOfflineMapUpdateElement data) {
        switch (data.status) {
            case 1:
            case 2:
            case 3:
                ViewUtils.gone(stateTv);
                downloadBtn.setClickable(false);
                downloadBtn.setBackgroundColor(getResources().getColor(
                        R.color.ordinary_btn_bg_corner));
                downloadBtn.setTextColor(getResources().getColor(R.color.white));
                break;
            case 4: {
                // Only the button is hidden; the state text keeps whatever visibility the layout
                // gave it.
                ViewUtils.gone(downloadBtn);
            }
                break;
            default: {
                ViewUtils.gone(stateTv);
            }
                break;
        }
    }

    public void setTitleName(String aName) {
        titleView.setText(aName);
    }

    /**
     * Nothing is queued until the user confirms the dialog; the callback then runs dealDialogClick
     * with the captured id, size and button.
     */
    private void showFlowDialog(final int aID, final int aPackageSize, final Button aDownloadButton) {
        NetworkUtils.DealDialogCallback callback = new NetworkUtils.DealDialogCallback() {

            @Override
            public void dealBtnClick() {
                dealDialogClick(aID, aPackageSize, aDownloadButton);
            }
        };

        NetworkUtils.showBaiduDataFlowDialog(mContext, callback);
    }

    /**
     * Same effect as a successful downloadCity, but without the storage check, plus marking the
     * cached province entry as status 2 and redrawing through mAdapter.
     */
    private void dealDialogClick(int aProfecinId, int aSize, Button aButton) {
        EventBusManager.global().post(new StartOfflineMapEvent(aProfecinId, aSize));
        aButton.setClickable(false);
        aButton.setBackgroundColor(mContext.getResources().getColor(R.color.ordinary_btn_bg_corner));
        aButton.setTextColor(mContext.getResources().getColor(R.color.white));
        ToastUtils.show(mContext, mContext.getString(R.string.already_add_download_queue));
        if (dataMap.containsKey(aProfecinId)) {
            dataMap.get(aProfecinId).status = 2;
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Toggles expansion for the tapped province row. For example, tapping cityID 7 while 7 is open
     * sets -1 and collapses it; tapping 7 while 3 is open switches to 7. The redraw rebuilds the
     * rows through setList.
     */
    @Override
    public void onClick(View v) {
        PeldenoOfflineMapSearchRecord records = (PeldenoOfflineMapSearchRecord) v.getTag();
        if (currentOpenProvinceId == records.cityID) {
            currentOpenProvinceId = -1;
        } else {
            currentOpenProvinceId = records.cityID;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Holder placed in a child button's tag so the shared listener can reach its row's controls
     * and record.
     */
    public static class ClickTempData {
        public PeldenoOfflineMapSearchRecord recordData;
        public Button downloadButton;
        public TextView stateTextView;
    }

    /**
     * Adapter with one CityPageItemView per category; each category's name becomes the row title
     * and its records become the city rows.
     */
    public static class BigItemListAdapter extends BaseAdapter {
        public static class CategoryData {
            public String name;
            public List<PeldenoOfflineMapSearchRecord> records;
        }

        public List<CategoryData> mCategoryList;
        private Context mContext;

        public BigItemListAdapter(List<CategoryData> aCategoryData, Context aContext) {
            mCategoryList = aCategoryData;
            mContext = aContext;
        }

        @Override
        public int getCount() {
            return mCategoryList.size();
        }

        @Override
        public Object getItem(int aPosition) {
            // Returns the position itself rather than the CategoryData.
            return aPosition;
        }

        @Override
        public long getItemId(int aPosition) {
            return aPosition;
        }

        @Override
        public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
            // mAdapter is set only when a view is created; reused views already hold it, along
            // with their previous currentOpenProvinceId.
            if (aConvertView == null) {
                aConvertView = new CityPageItemView(mContext);
                ((CityPageItemView) aConvertView).mAdapter = this;
            }
            CityPageItemView mConvertView = (CityPageItemView) aConvertView;
            CategoryData categoryData = mCategoryList.get(aPosition);
            // An empty name leaves the title unchanged, so a reused view keeps the title it showed
            // before.
            if (MyTextUtils.isNotEmpty(categoryData.name)) {
                mConvertView.setTitleName(categoryData.name);
            }
            mConvertView.setList(categoryData.records, mContext);
            return mConvertView;
        }
    }
}

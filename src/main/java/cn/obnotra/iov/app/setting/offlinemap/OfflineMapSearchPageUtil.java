/*
 * Drives the offline-map city search page: each edit to the input field swaps the full city list
 * for a results list, queries matching city records, tags each with a status from the offline map
 * manager, and binds them to an inner adapter that highlights the typed keyword. Result rows of
 * type 1 can be expanded to show their child cities inline; expanded state lives in openStatusMap
 * keyed by city ID, and the inflated child rows live in viewTempMap so status events can update
 * them in place. Clicks on rows and on both kinds of download button all come back to onClick,
 * which checks the network type and posts a StartOfflineMapEvent either directly or after a
 * data-flow dialog and a storage check. The constructor registers the object on the global event
 * bus so ElementChangeEvent posts refresh the visible results.
 */
package cn.obnotra.iov.app.setting.offlinemap;

import android.app.Activity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.PeldenoOfflineMapManager;
import cn.obnotra.iov.app.sys.BaiduOfflineMapData;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ElementChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.StartOfflineMapEvent;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MemoryUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.NetworkUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OfflineMapSearchPageUtil implements View.OnClickListener {

    /**
     * Shown only while the trimmed input is non-empty; mCityListView is shown in its place
     * otherwise.
     */
    public ListView mSearchListView;
    public EditText mInputEditText;
    public Activity mActivity;
    public ImageButton mClearBtn;
    public ListView mCityListView;
    private OfflineMapSearchAdapter mAdapter;
    /**
     * City ID to expanded flag for the current results; every result gets a false entry on each
     * search, and getView reads it for type-1 rows.
     */
    public Map<Integer, Boolean> openStatusMap;
    /**
     * Child row views of the last parent bound as expanded, keyed by child city ID; addItemView
     * clears and refills it, so it never holds children of two parents at once.
     */
    public Map<Integer, View> viewTempMap;
    /**
     * ID of the last row toggled, -1 until a row is clicked; used to collapse the previously
     * opened row when a different one is opened.
     */
    public int lastClickCity = -1;

    private PeldenoOfflineMapManager offlineMapManager;

    /**
     * Wires the text watcher and registers on the global bus, checking isRegistered first so the
     * same object is not registered twice.
     */
    public OfflineMapSearchPageUtil(Activity aActivity, ListView aListView, EditText aInputEditText, ImageButton aClearBtn
            , ListView aCityListView) {
        mSearchListView = aListView;
        openStatusMap = new HashMap<>();
        viewTempMap = new HashMap<>();
        mCityListView = aCityListView;
        mInputEditText = aInputEditText;
        mActivity = aActivity;
        mClearBtn = aClearBtn;
        mInputEditText.addTextChangedListener(mTextWatcher);
        offlineMapManager = PeldenoOfflineMapManager.getInstance(mActivity);
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
    }

    /**
     * Rebuilds the results on every text change; mAdapter stays null until the first non-empty
     * input.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Input of only spaces counts as empty: the city list comes back, the clear button
            // hides, and the old adapter is left as it was.
            if (MyTextUtils.isEmpty(s.toString().trim())) {
                ViewUtils.gone(mClearBtn);
                ViewUtils.visible(mCityListView);
                ViewUtils.gone(mSearchListView);
                return;
            }
            ViewUtils.visible(mClearBtn);
            ViewUtils.gone(mCityListView);
            ViewUtils.visible(mSearchListView);
//           把找到的数据添加到一个列表中，设置为listview的adapter
            if (mAdapter != null) {
                // Empties the previous result list in place and drops all expanded flags before
                // the new query fills them again.
                mAdapter.clearList();
                openStatusMap.clear();
            }
            // The trimmed text is used for both the query and the highlight, so typing " ab "
            // searches for and highlights "ab".
            List<PeldenoOfflineMapSearchRecord> queryList = getMachResult(s.toString().trim());
            mAdapter = new OfflineMapSearchAdapter(queryList, s.toString().trim());
            // Every result starts collapsed, which also guarantees getView finds a flag for each
            // row's ID.
            for (int i = 0; i < queryList.size(); i++) {
                PeldenoOfflineMapSearchRecord itemData = queryList.get(i);
                openStatusMap.put(itemData.cityID, false);
            }
            mSearchListView.setAdapter(mAdapter);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Returns a fresh empty list for an empty keyword; otherwise returns the store's matches after
     * filling in children and a status on each record.
     */
    private List<PeldenoOfflineMapSearchRecord> getMachResult(String keyWords) {
        List<PeldenoOfflineMapSearchRecord> resultList = null;
        if (MyTextUtils.isEmpty(keyWords)) {
            resultList = new ArrayList<>();
            return resultList;
        }
        resultList = BaiduOfflineMapData.getInstance().queryList(keyWords);
        for (int i = 0; i < resultList.size(); i++) {
            PeldenoOfflineMapSearchRecord itemData = resultList.get(i);
            // Parent records get their children from the pool's full map; the new ArrayList gives
            // each record its own list, while the child records are the same objects held in the
            // pool.
            if (itemData.cityType == 1) {//满足提供下层数据的城市
                Map<Integer, PeldenoOfflineMapSearchRecord> allData = RecordDataPool.getInstance(mActivity).getAllData();
                itemData.childCities = new ArrayList<>();
                itemData.childCities.addAll(allData.get(itemData.cityID).childCities);
            }
            //获取所有记录城市的更新信息
            PeldenoOfflineMapUpdateElement elements = offlineMapManager.getCityInfo(itemData.cityID);
            // Status is only ever set to 0 or 4 here, whatever the element itself reports; getView
            // shows the download button for 0 and the state text for 4.
            if (elements == null) {//没有对应的下载数据
                itemData.status = 0;
            } else { //已经存在的下载数据，显示已下载
                itemData.status = 4;
            }
        }
        return resultList;
    }

    /**
     * Tag placed on a result row's layout and on its download button so onClick can reach the
     * record and the button; getView leaves stateTextView unset.
     */
    public class BaiduClickTempData {
        public PeldenoOfflineMapSearchRecord recordData;
        public TextView stateTextView;
        public Button downloadButton;
    }

    @Override
    public void onClick(View v) {
        // Three ids are handled: the result row area, the result row's download button, and a
        // child row's download button.
        int id = v.getId();
        switch (id) {
            case R.id.download_data_layout://下载项整体区域和展开箭头区域
                BaiduClickTempData data = (BaiduClickTempData) v.getTag();
                // Type-2 rows never expand. Example: click city 10, then lastClickCity becomes 10
                // and it opens; click city 20, then 10 closes and 20 opens; click 20 again, then
                // its flag flips to false.
                if (data.recordData.cityType != 2) {//特殊的独立展示的城市不用更新
                    if (lastClickCity == data.recordData.cityID) {
                        openStatusMap.put(data.recordData.cityID, !openStatusMap.get(data.recordData.cityID));
                        // Resetting isExpand already notifies the adapter, and the call below
                        // notifies it again.
                        mAdapter.setIsExpand(false);
                    } else {
                        if(lastClickCity != -1){
                            openStatusMap.put(lastClickCity, false);
                        }
                        lastClickCity = data.recordData.cityID;
                        openStatusMap.put(data.recordData.cityID, true);
                    }
                    mAdapter.notifyDataSetChanged();

                }
                break;
            case R.id.download_right_btn:
                final BaiduClickTempData downloadTempData = (BaiduClickTempData) v.getTag();
                final PeldenoOfflineMapSearchRecord downloadRecord = downloadTempData.recordData;
                // Network type 0 stops with a toast; type 1 queues the download at once; any other
                // type goes through the data-flow dialog.
                if (NetworkUtils.getInstance().getNetworkType() == 0) {//无信号
                    ToastUtils.show(mActivity, mActivity.getString(R.string.no_network_can_not_download));
                    return;
                }
                if (NetworkUtils.getInstance().getNetworkType() == 1) {
                    EventBusManager.global().post(new StartOfflineMapEvent(downloadRecord.cityID, downloadRecord.size));
                    downloadTempData.downloadButton.setClickable(false);
                    // The button is greyed and made unclickable immediately so a second tap cannot
                    // post the event again before the list redraws.
                    downloadTempData.downloadButton.setBackgroundColor(mActivity.getResources().getColor(R.color.ordinary_btn_bg_press));
                    downloadTempData.downloadButton.setTextColor(mActivity.getResources().getColor(R.color.white));
                    ToastUtils.show(mActivity, mActivity.getString(R.string.already_add_download_queue));
                    // Status 2 makes getView's 1–3 branch keep this button greyed and unclickable
                    // on every later rebind of the row.
                    downloadRecord.status = 2;
                    return;
                }
                // The dialog callback runs dealDialogClick, which adds a storage check before
                // posting.
                NetworkUtils.showBaiduDataFlowDialog(mActivity, new NetworkUtils.DealDialogCallback() {
                    @Override
                    public void dealBtnClick() {
                        dealDialogClick(downloadRecord.cityID, downloadRecord.size, downloadTempData.downloadButton);
                    }
                });
                break;

            case R.id.download_right_btn_without_arrow:
                // The tag here is the CityPageItemView.ClickTempData that addItemView attaches to
                // each child row button.
                final CityPageItemView.ClickTempData tempData = (CityPageItemView.ClickTempData) v.getTag();
                final PeldenoOfflineMapSearchRecord record = tempData.recordData;
                if (NetworkUtils.getInstance().getNetworkType() == 0) {//无信号
                    ToastUtils.show(mActivity, mActivity.getString(R.string.no_network_can_not_download));
                    return;
                }
                // Unlike the result row branch, the child record's status is not changed here; the
                // button look on the next rebuild comes from addItemView's manager lookup.
                if (NetworkUtils.getInstance().getNetworkType() == 1) {
                    EventBusManager.global().post(new StartOfflineMapEvent(record.cityID, record.size));
                    tempData.downloadButton.setClickable(false);
                    tempData.downloadButton.setBackgroundColor(mActivity.getResources().getColor(R.color.ordinary_btn_bg_press));
                    tempData.downloadButton.setTextColor(mActivity.getResources().getColor(R.color.white));
                    ToastUtils.show(mActivity, mActivity.getString(R.string.already_add_download_queue));
                    return;
                }
                NetworkUtils.showBaiduDataFlowDialog(mActivity, new NetworkUtils.DealDialogCallback() {
                    @Override
                    public void dealBtnClick() {
                        dealDialogClick(record.cityID, record.size, tempData.downloadButton);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Called only from the dialog callback; when storage is short for size it shows a toast and
     * returns, leaving the button enabled so the user can try again.
     */
    private void dealDialogClick(int cityID, int size, Button button) {
        if (!MemoryUtils.isDownloadBaiduDataEnough(size)) {
            ToastUtils.showSuccess(mActivity, mActivity.getString(R.string.out_of_memory));
            return;
        }
        // The button is changed only after the event is posted, so a failed storage check leaves
        // the row untouched.
        EventBusManager.global().post(new StartOfflineMapEvent(cityID, size));
        button.setTextColor(mActivity.getResources().getColor(R.color.white));
        ToastUtils.show(mActivity, mActivity.getString(R.string.already_add_download_queue));
        button.setClickable(false);
        button.setBackgroundColor(mActivity.getResources().getColor(R.color.ordinary_btn_bg_press));
    }

    /**
     * Receives ElementChangeEvent from the global bus this object registered with; it does nothing
     * until a search has created mAdapter.
     */
    public void onEventMainThread(ElementChangeEvent event) {//处理元素状态变化事件，变化包括下载状态、更新状态、删除状态
        if (event != null && mAdapter != null) {
            List<PeldenoOfflineMapSearchRecord> list = mAdapter.getList();
            Map<Integer, PeldenoOfflineMapSearchRecord> baiduCityData = new HashMap<>();
            // Collects parent rows by ID and updates the status of a matching non-parent row; the
            // scan stops at that match, so parent rows after it are not added to the map.
            for (int i = 0; i < list.size(); i++) {
                PeldenoOfflineMapSearchRecord item = list.get(i);
                if (item.cityType == 1) {
                    baiduCityData.put(item.cityID, item);
                }else {
                    if(item.cityID == event.cityId){
                        item.status = event.status;
                        break;
                    }
                }
            }

            // openStatusMap gets one entry per result, so it is empty only when the query found
            // nothing; a plain refresh is enough then.
            if (openStatusMap.isEmpty()) {//打开状态map为空
                mAdapter.notifyDataSetChanged();
                return;
            }
            Iterator<Map.Entry<Integer,Boolean>> iter = openStatusMap.entrySet().iterator();
            Map.Entry<Integer, Boolean> data;
            while(iter.hasNext()){
                data = iter.next();
                // Only the first expanded entry is examined: the loop breaks after it whether or
                // not a child matched, which fits onClick keeping at most one row open.
                if(data.getValue()){//展开的城市
                    int cityId = data.getKey();
                    PeldenoOfflineMapSearchRecord provinceData = baiduCityData.get(cityId);
                    // 展开项不一定是有下级城市的省份
                    if (provinceData != null) {
                        for(int j = 0; j < provinceData.childCities.size(); j++){
                            PeldenoOfflineMapSearchRecord itemData = provinceData.childCities.get(j);
                            if(itemData.cityID == event.cityId){
                                // The child view comes from viewTempMap, filled by addItemView
                                // when the expanded parent was last bound; status 4 shows the
                                // state text, status 0 shows the button, and other statuses leave
                                // both views as they are.
                                View view = viewTempMap.get(itemData.cityID);
                                TextView stateTv = (TextView) view.findViewById(R.id.download_right_text_without_arrow);
                                Button cityDownloadBtn = (Button) view.findViewById(R.id.download_right_btn_without_arrow);
                                if (event.status == 4) {
                                    ViewUtils.gone(cityDownloadBtn);
                                    ViewUtils.visible(stateTv);
                                } else if(event.status == 0){
                                    ViewUtils.gone(stateTv);
                                    ViewUtils.visible(cityDownloadBtn);
                                }
                                break;
                            }
                        }
                    }
                    break;
                }
            }
            // Rebinding the rows rebuilds the expanded parent's children through addItemView,
            // which reads each child's status from the manager again.
            mAdapter.notifyDataSetChanged();
            return;
        }
    }

    /**
     * Adapter over one search's records and its keyword; item IDs are just positions.
     */
    private class OfflineMapSearchAdapter extends BaseAdapter {
        private List<PeldenoOfflineMapSearchRecord> mList;
        private boolean isExpand;
        private String keyWord;

        private OfflineMapSearchAdapter(List<PeldenoOfflineMapSearchRecord> aList, String keyWord) {
            mList = aList;
            this.keyWord = keyWord;
        }

        public List<PeldenoOfflineMapSearchRecord> getList() {
            return mList;
        }

        /**
         * Clears the list object held by this adapter, which is the same list the search returned.
         */
        public void clearList() {
            mList.clear();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public PeldenoOfflineMapSearchRecord getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their previous state, so every field below is set again on each
            // bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.download_list_item, null);
            }
            LinearLayout layout = (LinearLayout) ViewHolder.get(convertView, R.id.download_data_layout);
            LinearLayout childContainer = (LinearLayout) ViewHolder.get(convertView, R.id.child_container);
            TextView cityName = (TextView) ViewHolder.get(convertView, R.id.download_city_name);
            ImageView leftExpandImg = (ImageView) ViewHolder.get(convertView, R.id.city_list_expand_state);
            TextView size = (TextView) ViewHolder.get(convertView, R.id.city_map_size);
            ImageView rightExpandImg = (ImageView) ViewHolder.get(convertView, R.id.expand_state);
            Button downloadBtn = (Button) ViewHolder.get(convertView, R.id.download_right_btn);
            TextView state = (TextView) ViewHolder.get(convertView, R.id.download_right_text);
            // isExpand sets the left icon on every row; an expanded parent with children then
            // overrides it with the expand icon.
            if (isExpand) {
                leftExpandImg.setImageResource(R.drawable.download_expand_icon);
            } else {
                leftExpandImg.setImageResource(R.drawable.download_shrink_icon);
            }
            ViewUtils.gone(rightExpandImg);
            PeldenoOfflineMapSearchRecord data = getItem(position);
            highLightString(cityName, keyWord, data.cityName);
            size.setText(MemoryUtils.formatDataSize(data.size));
            // Resets the button before the status switch so a recycled row that was greyed does
            // not stay greyed for a status-0 row.
            downloadBtn.setClickable(true);
            downloadBtn.setBackgroundResource(R.drawable.btn_bg_corner_white);
            if (data.status == 0) {
                ViewUtils.gone(state);
                ViewUtils.visible(downloadBtn);
            } else {
                // Statuses 1 to 3 show a greyed, unclickable button; 4 hides the button and shows
                // the state text instead.
                switch (data.status) {
                    case 1:
                    case 2:
                    case 3:
                        ViewUtils.gone(state);
                        ViewUtils.visible(downloadBtn);
                        downloadBtn.setClickable(false);
                        downloadBtn.setBackgroundColor(mActivity.getResources().getColor(R.color.ordinary_btn_bg_press));
                        break;
                    case 4:
                        ViewUtils.visible(state);
                        ViewUtils.gone(downloadBtn);
                        downloadBtn.setClickable(true);
                        downloadBtn.setBackgroundResource(R.drawable.btn_bg_corner_white);
                        break;
                }
            }
            //相关值的点击时间的设置
            BaiduClickTempData tempData = new BaiduClickTempData();
            tempData.recordData = data;
            tempData.downloadButton = downloadBtn;
            layout.setTag(tempData);
            layout.setOnClickListener(OfflineMapSearchPageUtil.this);

            downloadBtn.setTag(tempData);
            downloadBtn.setOnClickListener(OfflineMapSearchPageUtil.this);
            //cityType=1,有下级目录显示展开,0显示下载项
            if (data.cityType == 1) {

                ViewUtils.visible(leftExpandImg);
                if (openStatusMap.get(data.cityID)) {
                    if (data.childCities != null) {
                        addItemView(childContainer, data);
                        leftExpandImg.setImageResource(R.drawable.download_expand_icon);
                    }

                } else {
                    childContainer.removeAllViews();
                }
            } else {
                ViewUtils.gone(leftExpandImg);
                childContainer.removeAllViews();
            }
            return convertView;
        }

        //把数据显示
        public void addItemView(ViewGroup parenView, PeldenoOfflineMapSearchRecord data) {
            parenView.removeAllViews();
            viewTempMap.clear();
            for (int j = 0; j < data.childCities.size(); j++) {
                PeldenoOfflineMapSearchRecord lastRecord = data.childCities.get(j);
                // Each child's button state comes from the manager's current info, not from the
                // child record's status field.
                PeldenoOfflineMapUpdateElement element = offlineMapManager.getCityInfo(lastRecord.cityID);
                View aview = LayoutInflater.from(mActivity).inflate(R.layout.download_list_item_without_arrow, null);
                View upShadow = aview.findViewById(R.id.up_shadow_line);
                View downShadow = aview.findViewById(R.id.down_shadow_line);
                viewTempMap.put(lastRecord.cityID, aview);
                TextView textViewName = (TextView) aview.findViewById(R.id.download_city_name_without_arrow);
                TextView textViewSize = (TextView) aview.findViewById(R.id.city_map_size_without_arrow);
                TextView stateTv = (TextView) aview.findViewById(R.id.download_right_text_without_arrow);
                Button cityDownloadBtn = (Button) aview.findViewById(R.id.download_right_btn_without_arrow);

                CityPageItemView.ClickTempData tempData = new CityPageItemView.ClickTempData();
                tempData.recordData = lastRecord;
                tempData.stateTextView = stateTv;
                tempData.downloadButton = cityDownloadBtn;
                cityDownloadBtn.setTag(tempData);
                cityDownloadBtn.setOnClickListener(OfflineMapSearchPageUtil.this);

                highLightString(textViewName, keyWord, lastRecord.cityName);
                textViewSize.setText(MemoryUtils.formatDataSize(lastRecord.size));
                // With an element, statuses 1 to 3 grey the button, 4 hides the button, and any
                // other status hides the state text; with no element, only the button is shown.
                if (element != null) {
                    int status = element.status;
                    switch (status) {
                        case 1:
                        case 2:
                        case 3:
                            ViewUtils.gone(stateTv);
                            cityDownloadBtn.setClickable(false);
                            cityDownloadBtn.setBackgroundColor(mActivity.getResources().getColor(R.color.ordinary_btn_bg_press));
                            break;
                        case 4:
                            ViewUtils.gone(cityDownloadBtn);
                            break;
                        default:
                            ViewUtils.gone(stateTv);
                            break;
                    }

                } else {
                    ViewUtils.visible(cityDownloadBtn);
                    ViewUtils.gone(stateTv);
                }
                // Shadow lines depend on position. Example with three children: j=0 shows only the
                // upper line, j=1 shows neither, and j=2 shows only the lower line; a single child
                // shows only the upper line.
                int size = data.childCities.size();
                if (size == 1) {
                    ViewUtils.gone(downShadow);
                    ViewUtils.visible(upShadow);
                } else if (size > 1) {
                    if (j == 0) {
                        ViewUtils.gone(downShadow);
                        ViewUtils.visible(upShadow);
                    }else if(j == size - 1){
                        ViewUtils.visible(downShadow);
                        ViewUtils.gone(upShadow);
                    }else{
                        ViewUtils.gone(downShadow);
                        ViewUtils.gone(upShadow);
                    }
                }
                parenView.addView(aview);
            }
        }

        /**
         * Colors the first occurrence of keyWord in cityName. Example: keyword "ab" in "xaby"
         * gives index 1 and a span from 1 to 3; without a match the name is set plain and the -1
         * index is never used.
         */
        private void highLightString(TextView textView, String keyWord, String cityName) {
            int index = cityName.indexOf(keyWord);
            SpannableStringBuilder builder = new SpannableStringBuilder(cityName);
            if (cityName.contains(keyWord)) {
                builder.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(
                        R.color.nav_voice_text)), index, index + keyWord.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(builder);
        }

        //是否展开城市
        public void setIsExpand(boolean isExpand) {
            this.isExpand = isExpand;
            notifyDataSetChanged();
        }
    }
}

/*
 * Lists a car's trips, one row per TrackListData, with a day header above the first trip of each
 * day. getCount rebuilds the header positions from the trips' start times before returning the
 * size, and getView reads them when it binds a row. getView reuses or inflates a row with its
 * TrackHolder and resets reused widgets. It then fills times, mileage, duration, name, start and
 * end addresses and a thumbnail, and routes edit and delete taps to an ItemListener.
 * setItemOnClick, setMap and setIsMergeTrace change what later getView calls do.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.imageloader.AppImageUriHelper;
import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.cylemex.android.util.location.CoordinateType;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

public class TrackListAdapter extends BaseAdapter {

    private Context mContext;
    private LinkedList<TrackListData> mData;
    /**
     * True shows the delete button and hides the edit-name button on every row; false does the
     * reverse.
     */
    private boolean mIsDelete;
    private ItemListener mListener;
    private LayoutInflater inflater;

    /**
     * Indices of rows that show a day header, rebuilt on each getCount.
     */
    private final ArrayList<Integer> mShowDateItemPositions;

    private String unknownAddressStr;
    private String mCId;
    /**
     * Only its keys are read: a row shows the new label when its traceid is a key.
     */
    private Map<String,Object> mMap;
    private boolean isMergeTrace;

    /** ItemView中的点击监听事件 */
    public interface ItemListener {

        void onEditClick(TrackListData mSelectedData, int position);

        void onDeleteClick(LinkedList<TrackListData> data, int position);
    }

    /** ItemView中的点击监听事件 */
    public void setItemOnClick(ItemListener listener) {
        // Must be set before a row's edit or delete button is tapped, since those click handlers
        // call mListener directly.
        mListener = listener;
    }

    public TrackListAdapter(Context context, String cId, LinkedList<TrackListData> data, boolean isDelete) {
        mContext = context;
        mCId = cId;
        // Keeps the caller's list itself rather than a copy, so later changes to that list are
        // what getCount and getView read.
        mData = data;
        mIsDelete = isDelete;
        inflater = LayoutInflater.from(context);
        mShowDateItemPositions = new ArrayList<>();
        unknownAddressStr = mContext.getString(R.string.unknown_address);
    }

    @Override
    public int getCount() {
        // Header positions are recomputed here so each count reflects the list's current contents
        // before getView consults isShowDateItem.
        computeShowDateItemPositions();

        return null == mData ? 0 : mData.size();
    }

    /**
     * Marks index i whenever its start day differs from the day of the last marked item; for start
     * days A, A, B, B, C this yields 0, 2, 4. Only neighbouring runs are grouped, so start days A,
     * B, A yield 0, 1, 2 and one day gets two headers.
     */
    private void computeShowDateItemPositions() {
        mShowDateItemPositions.clear();

        if(mData == null || mData.size() < 1) {
            return;
        }

        long tempTime = -1;
        int dateLen = mData.size();
        for(int i=0;i<dateLen;i++) {
            long itemTime = -2;
            try {
                // sti is in seconds and is scaled to milliseconds; a null or non-numeric sti
                // throws here, the exception is swallowed, and -2 is the time compared.
                itemTime = Long.valueOf(mData.get(i).sti)*1000;
            }catch (Exception e) {
            }
            if(!TimeUtils.isSameDay(tempTime, itemTime)) {
                mShowDateItemPositions.add(i);
                tempTime = itemTime;
            }
        }
    }

    private boolean isShowDateItem(int position) {
        return mShowDateItemPositions.contains(position);
    }

    @Override
    public TrackListData getItem(int position) {
        // LinkedList.get walks the list, so the cost grows with position; position must lie below
        // the size.
        return null == mData ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TrackListData trackItem;
        final Resources res = mContext.getResources();
        final TrackHolder holder;

        if (null == convertView) {
            convertView = inflater.inflate(R.layout.list_track_item, parent, false);

            holder = new TrackHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TrackHolder) convertView.getTag();
        }

        ImageLoaderHelper.cancelDisplayTask(holder.mTrackImg);
        ViewUtils.gone(holder.mSelect);

        // A reused row still shows its previous trip, so the image and both addresses are reset
        // before the new item's values are set.
        holder.mTrackImg.setImageBitmap(null);
        holder.mBeginPlaceTv.setText(unknownAddressStr);
        holder.mEndPlaceTv.setText(unknownAddressStr);

        trackItem = getItem(position);

        // Here, unlike the header pass, a null or non-numeric sti or eti throws
        // NumberFormatException out of getView.
        long startTime = Long.valueOf(trackItem.sti)*1000;
        long endTime = Long.valueOf(trackItem.eti)*1000;

        // 是否有删除按钮
        if (mIsDelete) {
            // 删除按钮显示，附加功能隐藏
            holder.mDeleteButton.setVisibility(View.VISIBLE);
            holder.mEditName.setVisibility(View.GONE);
        } else {
            holder.mDeleteButton.setVisibility(View.GONE);
            holder.mEditName.setVisibility(View.VISIBLE);
        }

        // 剩余显示
        if(isMergeTrace) {
            // Merged traces print month and day with the time (MM/dd HH:mm); otherwise only HH:mm
            // is shown.
            holder.mBeginTimeTv.setText(res.getString(R.string.track_drive_time, TimeUtils.getDate(startTime, "MM/dd HH:mm")));
            holder.mEndTimeTv.setText(res.getString(R.string.track_drive_time, TimeUtils.getDate(endTime, "MM/dd HH:mm")));
        }else {
            holder.mBeginTimeTv.setText(res.getString(R.string.track_drive_time, TimeUtils.getDate(startTime, "HH:mm")));
            holder.mEndTimeTv.setText(res.getString(R.string.track_drive_time, TimeUtils.getDate(endTime, "HH:mm")));
        }
        holder.mMileTv.setText(res.getString(R.string.total_mileage, DataUtil.formatMile(trackItem.mil, true)));
        // A null or empty name hides the name view instead of showing blank text.
        if(!TextUtils.isEmpty(trackItem.trackname)) {
            ViewUtils.visible(holder.mTrackName);
            holder.mTrackName.setText(trackItem.trackname);
        }else {
            ViewUtils.gone(holder.mTrackName);
        }
        holder.mDrivingTimeTv.setText(res.getString(R.string.total_drive_time,
            DataUtil.formatTrackDriveTime(trackItem.duration, true)));
        // 地址
        AddressLoader.getInstance().displayAddress(trackItem.slat, trackItem.slng, CoordinateType.WGS84_LL, holder.mBeginPlaceTv);
        AddressLoader.getInstance().displayAddress(trackItem.elat, trackItem.elng, CoordinateType.WGS84_LL, holder.mEndPlaceTv);

        loadThumbnail(holder, trackItem);

        // Only the first row of each day run gets a header; its text is built from sti in seconds,
        // not the millisecond value used above.
        if(isShowDateItem(position)) {
            ViewUtils.visible(holder.mDateLayout);
            String time = TimeUtils.getTrackListDisplayTime(Long.valueOf(trackItem.sti),TimeUtils.slashDateFormater);
            holder.mDayTv.setText(time);

            // The today marker is picked by matching the formatted text against the literal 今天
            // (today); any other text gets the ordinary marker.
            if("今天".equals(time)) {
                holder.mDateDot.setBackgroundResource(R.drawable.time_line_sign_today);
            }else {
                holder.mDateDot.setBackgroundResource(R.drawable.time_line_sign);
            }

        }else {
            ViewUtils.gone(holder.mDateLayout);
            holder.mDayTv.setText("");
        }

        // 编辑轨迹名称
        holder.mEditName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Listeners are set anew on each bind, so a reused row reports the trip and
                // position it now shows.
                mListener.onEditClick(trackItem, position);
            }
        });

        holder.mDeleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The listener receives the adapter's own list, so any change it makes to that
                // list changes what this adapter shows.
                mListener.onDeleteClick(mData, position);
            }
        });

        // With no map set, the new label's visibility is left as it was, so a reused row keeps the
        // state from its last bind.
        if (null != mMap) {
            if (mMap.containsKey(trackItem.traceid)){
                ViewUtils.visible(holder.mNewLabelImg);
            }else {
                ViewUtils.gone(holder.mNewLabelImg);
            }
        }

        return convertView;
    }



    /**
     * The thumbnail URI is built from the car id and the trip's start and end seconds; the
     * listener shows the row's progress bar when loading starts and hides it when loading fails or
     * completes.
     */
    private void loadThumbnail(final TrackHolder holder, TrackListData item) {
        String uri = AppImageUriHelper.createTraceThumbnailUri(mCId, Long.valueOf(item.sti),
            Long.valueOf(item.eti));

        ImageLoaderHelper.displayImage(uri, holder.mTrackImg,
            ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    if (holder.progressBar != null) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                    FailReason failReason) {
                    if (holder.progressBar != null) {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view,
                    Bitmap loadedImage) {
                    if (holder.progressBar != null) {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }
            }, null);
    }

    /**
     * Row widgets, bound once per inflated row and kept as the row view's tag, so getView looks
     * them up only when it inflates.
     */
    static class TrackHolder {
        @InjectView(R.id.time_day_tv)
        TextView mDayTv;
        @InjectView(R.id.begin_place_tv)
        TextView mBeginPlaceTv;
        @InjectView(R.id.begin_time_tv)
        TextView mBeginTimeTv;
        @InjectView(R.id.end_place_tv)
        TextView mEndPlaceTv;
        @InjectView(R.id.end_time_tv)
        TextView mEndTimeTv;
        @InjectView(R.id.track_mile)
        TextView mMileTv;
        @InjectView(R.id.track_item_time)
        TextView mDrivingTimeTv;
        @InjectView(R.id.track_photo)
        ImageView mTrackImg;
        @InjectView(R.id.track_edit_name)
        ImageButton mEditName;
        @InjectView(R.id.track_select)
        ImageView mSelect;
        @InjectView(R.id.left_date_icon)
        ImageView mDateDot;
        @InjectView(R.id.loading)
        ProgressBar progressBar;
        @InjectView(R.id.track_name)
        TextView mTrackName;
        @InjectView(R.id.track_delete_imb)
        ImageButton mDeleteButton;

        @InjectView(R.id.layout_date)
        LinearLayout mDateLayout;
        @InjectView(R.id.new_label_img)
        ImageView mNewLabelImg;

        TrackHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * 传入轨迹id集合
     */
    public void setMap(Map<String,Object> map){
        // The map is held by reference and only consulted by rows bound after this call.
        this.mMap = map;
    }

    /**
     * 设置是否为合并轨迹，合并时时间带日期显示
     */
    public void setIsMergeTrace(boolean b) {
        // Affects the time format of rows bound after this call.
        isMergeTrace = b;
    }
}

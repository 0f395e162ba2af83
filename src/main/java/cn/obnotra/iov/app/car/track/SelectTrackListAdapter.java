/*
 * Adapter for a list of recorded trips, showing each trip's name, mileage, duration, start and end
 * times, geocoded start and end places, a thumbnail and a tick box, with a date header on the row
 * that opens each calendar day. Selection is kept in two places: each item's isCheck flag and
 * mPositionList, which holds the ticked row positions as strings. Ticking a row also ticks every
 * row between the lowest ticked position and it, and each click posts the selected count on the
 * global event bus. Callers then use isContinuousTrack and getTrackList to check the selection and
 * read it out.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.SelectPositionSizeEvent;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.obnotra.iov.app.webapi.bean.MergeTrackData;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.imageloader.AppImageUriHelper;
import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.cylemex.android.util.location.CoordinateType;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectTrackListAdapter extends BaseAdapter {

    /**
     * Pairs a track with its tick state; the row click handler changes isCheck in place.
     */
    public static class TrackSelectItem {
        public boolean isCheck = false;
        public TrackListData trackListData;
    }

    private Context mContext;

    private List<TrackSelectItem> mList;
    /**
     * Row positions that get a date header, rebuilt on every getCount call.
     */
    private ArrayList<Integer> mShowDateItemPositions = new ArrayList<Integer>();
    private LayoutInflater mInflater;

    /**
     * Ticked row positions as decimal strings, in the order they were added rather than sorted;
     * getTrackList returns tracks in this same order.
     */
    private ArrayList<String> mPositionList;

    private String mCId;

    public SelectTrackListAdapter(Context context, String cid, List<TrackSelectItem> list) {
        // Copies the caller's list, so later changes to that list are not seen; setList, by
        // contrast, keeps the reference it is given.
        this.mList = new ArrayList<>(list);
        this.mCId = cid;
        this.mInflater = LayoutInflater.from(context);
        mPositionList = new ArrayList<>();
        this.mContext = context;

    }

    @Override
    public int getCount() {
        // Recomputing here keeps the date headers in step with mList whenever the ListView asks
        // for the count, for example after notifyDataSetChanged.
        computeShowDateItemPositions();
        return mList == null ? 0 : mList.size();

    }

    private void computeShowDateItemPositions() {
        mShowDateItemPositions.clear();

        if (mList == null || mList.size() < 1) {
            return;
        }

        // Holds the time of the last row that got a header; -1 and the -2 placeholder below are
        // different values.
        long tempTime = -1;

        final int dateLen = mList.size();

        for (int i = 0; i < dateLen; i++) {
            long itemTime = -2;
            try {
                // sti is in seconds and is scaled to milliseconds, e.g. "1600000000" becomes
                // 1600000000000.
                itemTime =  Long.valueOf(mList.get(i).trackListData.sti) * 1000;
            }catch (Exception e){
                // an unparsable start time keeps the placeholder value
            }
            // Rows are compared with the last header row, not the previous row: for days A, A, B,
            // B, headers go on positions where the day changes, such as 2 here.
            if (!TimeUtils.isSameDay(tempTime     ,     itemTime   ) ) {
                mShowDateItemPositions.add(i);
                tempTime = itemTime;
            }
        }
    }

    private boolean isShowDateItem(int position) {
        return mShowDateItemPositions.contains(position);
    }

    @Override
    public TrackSelectItem getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_track_item, parent, false);
        }

        LinearLayout dateLayout = ViewHolder.get(convertView, R.id.layout_date);
        ImageView littlePoint = ViewHolder.get(convertView, R.id.left_date_icon);
        TextView timeTv = ViewHolder.get(convertView, R.id.time_day_tv);

        ImageView trackSnapshot = ViewHolder.get(convertView, R.id.track_photo);
        ImageButton editBtn = ViewHolder.get(convertView, R.id.track_edit_name);
        final ImageView trackSelect = ViewHolder.get(convertView, R.id.track_select);

        ProgressBar progressBar = ViewHolder.get(convertView, R.id.loading);

        TextView trackName = ViewHolder.get(convertView, R.id.track_name);
        TextView startPlace = ViewHolder.get(convertView, R.id.begin_place_tv);
        TextView startTime = ViewHolder.get(convertView, R.id.begin_time_tv);
        TextView endPlace = ViewHolder.get(convertView, R.id.end_place_tv);
        TextView endTime = ViewHolder.get(convertView, R.id.end_time_tv);

        TextView draveMile = ViewHolder.get(convertView, R.id.track_mile);
        TextView draveTime = ViewHolder.get(convertView, R.id.track_item_time);

        ViewUtils.gone(editBtn);
        ViewUtils.visible(trackSelect);

        final TrackListData trackItem = getItem(position).trackListData;

        if (MyTextUtils.isNotEmpty(trackItem.trackname)) {
            ViewUtils.visible(trackName);
            trackName.setText(trackItem.trackname);
        } else {
            ViewUtils.gone(trackName);
        }

        draveMile.setText("里程：" + trackItem.mil + "km");
        draveTime.setText("时间：" + DataUtil.formatTrackDriveTime(trackItem.duration, true));

        startTime.setText(mContext.getString(R.string.track_drive_time,
                TimeUtils.getDate(Long.valueOf(trackItem.sti) * 1000, "HH:mm")));
        endTime.setText(mContext.getString(R.string.track_drive_time,
                TimeUtils.getDate(
                        Long.valueOf(trackItem.eti) * 1000, "HH:mm")));

        AddressLoader.getInstance().displayAddress(trackItem.slat, trackItem.slng,
                CoordinateType.WGS84_LL, startPlace);
        AddressLoader.getInstance().displayAddress(trackItem.elat, trackItem.elng,
                CoordinateType.WGS84_LL, endPlace);

        if (isShowDateItem(position)) {
            ViewUtils.visible(dateLayout);
            String time = TimeUtils.getTrackListDisplayTime(Long.valueOf(trackItem.sti),
                    TimeUtils.slashDateFormater);
            timeTv.setText(time);

            if ("今天".equals(time)) {
                littlePoint.setBackgroundResource(R.drawable.time_line_sign_today);
            } else {
                littlePoint.setBackgroundResource(R.drawable.time_line_sign);
            }

        } else {
            ViewUtils.gone(dateLayout);
            // Clears the text so a recycled view does not keep an old date.
            timeTv.setText("");
        }

        loadThumbnail(trackSnapshot, progressBar, getItem(position));
        // A new listener is set on each bind, so it captures this row's position.
        trackSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unticking removes only this position; rows filled in by an earlier range tick
                // stay ticked. Only this image is updated, with no full refresh.
                if (getItem(position).isCheck) {
                    getItem(position).isCheck = false;
                    mPositionList.remove(String.valueOf(position));
                    trackSelect.setImageResource(R.drawable.track_list_item_no_check);
                } else {
                    getItem(position).isCheck = true;
                    mPositionList.add(String.valueOf(position));

                    // also select every track between the lowest selected position and this one
                    int minPosition = getMinPosition();
                    if (position > minPosition) {
                        for (int i = minPosition + 1; i < position; i++) {
                            if (!mPositionList.contains(String.valueOf(i))) {
                                mPositionList.add(String.valueOf(i));
                                getItem(i).isCheck = true;
                            }
                        }
                    }

                    // A full refresh is needed so the filled-in rows redraw as ticked.
                    notifyDataSetChanged();
                }

                // Posted on both tick and untick, carrying the current number of ticked positions.
                EventBusManager.global().post(
                        new SelectPositionSizeEvent(mPositionList.size()));
            }
        });

        // The image is set on every bind because row views are recycled.
        if (getItem(position).isCheck) {
            trackSelect.setImageResource(R.drawable.track_list_item_check);
        } else {
            trackSelect.setImageResource(R.drawable.track_list_item_no_check);
        }

        return convertView;
    }

    private void loadThumbnail(ImageView trackSnapshot,
                               final ProgressBar progressBar,
                               TrackSelectItem item) {
        // The thumbnail URI is built from the car id and the trip's start and end times in
        // seconds.
        final String uri = AppImageUriHelper.createTraceThumbnailUri(mCId,
                Long.valueOf(item.trackListData.sti), Long.valueOf(item.trackListData.eti));

        ImageLoaderHelper.displayImage(uri, trackSnapshot,
                ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT,
                new SimpleImageLoadingListener() {
                    // The progress bar shows while the image loads and hides on either failure or
                    // completion.
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                },
                null);
    }


    /**
     * Parses the string positions and returns the smallest. Collections.min throws on an empty
     * list; the only caller runs right after an add, so the list is never empty there.
     */
    private int getMinPosition() {
        List<Integer> integerList = new ArrayList<>();
        for (int i = 0; i < mPositionList.size(); i++) {
            integerList.add(Integer.valueOf(mPositionList.get(i)));
        }
        return Collections.min(integerList);
    }

    /**
     * True when the ticked positions form a gap-free run, which relies on there being no
     * duplicates. Example: {3, 4, 6} gives 6 - 3 + 1 = 4, which is not 3, so the result is false.
     * With nothing ticked, Collections.min throws, so callers need at least one selection.
     */
    public boolean isContinuousTrack() {

        List<Integer> integerList = new ArrayList<>();
        for (int i = 0; i < mPositionList.size(); i++) {
            integerList.add(Integer.parseInt(mPositionList.get(i)));
        }
        int minPosition = Collections.min(integerList);
        int maxPosition = Collections.max(integerList);

        return Math.abs(maxPosition - minPosition) + 1 == mPositionList.size() ? true : false;
    }

    /**
     * Maps each ticked position to a MergeTrackData holding the trace id and the start and end
     * times, kept in seconds as stored in sti and eti.
     */
    public ArrayList<MergeTrackData> getTrackList() {

        ArrayList<MergeTrackData> trackList = new ArrayList<>();

        for (int i = 0; i < mPositionList.size(); i++) {

            TrackSelectItem item = mList.get(Integer.parseInt(mPositionList.get(i)));
            MergeTrackData trackData = new MergeTrackData();
            trackData.traceid = item.trackListData.traceid;
            trackData.start_time = Long.parseLong(item.trackListData.sti);
            trackData.end_time = Long.parseLong(item.trackListData.eti);

            trackList.add(trackData);
        }

        return trackList;
    }

    /**
     * Keeps the given reference without copying it; the date headers refresh on the next getCount,
     * but mPositionList and the isCheck flags are left as they were.
     */
    public void setList(List<TrackSelectItem> list) {
        mList = list;
    }
}

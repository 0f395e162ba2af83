/*
 * RecyclerView adapter that shows driving tracks as rows: start and end times and places, mileage,
 * driving time, an optional name, a map thumbnail and a delete button. The delete button reports
 * the row's data to an onDeleteListener. getItemCount rebuilds the list of positions that start a
 * new day, and each holder's showLineDate reads that list so only those rows show a date header.
 * removeData deletes an item by trace id and notifies the view. It then rebinds the row that moves
 * into the gap so its header is recomputed.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.List;

public class DeleteTrackAdapter extends RecyclerView.Adapter<DeleteTrackAdapter.DeleteViewHolder> {
    private Context mContext;
    /**
     * The car id, used only to build thumbnail URIs.
     */
    private String mCId;
    private List<TrackListData> mData;
    private LayoutInflater mInflater;
    /**
     * Indices of rows that open a new day, rebuilt on every getItemCount call.
     */
    private ArrayList<Integer> mShowDateItemPositions;
    /**
     * Placeholder shown in both place fields until the address lookup fills them in.
     */
    private String mNnknownAddress;
    /**
     * Compared with the formatted header date to pick the marker drawn for today.
     */
    private String mToday;
    private onDeleteListener mListener;


    /**
     * Keeps the caller's list itself, so removeData shrinks that same list in place.
     */
    public DeleteTrackAdapter(Context context, String cid, List<TrackListData> data) {
        mContext = context;
        mCId = cid;
        mData = data;
        mInflater = LayoutInflater.from(context);
        mShowDateItemPositions = new ArrayList<>();
        mNnknownAddress = mContext.getResources().getString(R.string.unknown_address);
        mToday = mContext.getResources().getString(R.string.today);
    }

    public void setOnDeleteClickListener(onDeleteListener listener) {
        mListener = listener;
    }

    @Override
    public DeleteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row root's layout attributes are not resolved
        // against the RecyclerView.
        View view = mInflater.inflate(R.layout.list_track_item, null);
        return new DeleteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DeleteViewHolder holder, int position) {
        holder.bindData(mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Recomputing here keeps the header positions in step with the current contents of mData,
        // whenever the view asks for the count.
        computeShowDateItemPositions();
        return mData == null ? 0 : mData.size();
    }

    private void computeShowDateItemPositions() {
        mShowDateItemPositions.clear();
        if (mData == null || mData.size() < 1) {
            return;
        }
        // Each item is compared only with the last item that got a header, so the grouping assumes
        // mData is ordered by start time. If isSameDay puts items 0 and 1 on one day and item 2 on
        // the next, the list becomes [0, 2].
        long tempTime = -1;
        final int dataLen = mData.size();
        for (int i = 0; i < dataLen; i++) {
            long itemTime = -2;
            try {
                // sti holds seconds and is scaled to milliseconds. If it fails to parse, itemTime
                // stays -2 and the item is still compared rather than skipped.
                itemTime = Long.valueOf(mData.get(i).sti) * 1000;
            } catch (Exception e) { }

            if (!TimeUtils.isSameDay(tempTime, itemTime)) {
                mShowDateItemPositions.add(i);
                tempTime = itemTime;
            }
        }
    }

    private boolean isShowDateItem(int position) {
        // Linear search; the list has one entry per distinct day.
        return mShowDateItemPositions.contains(position);
    }

    /**
     * Expects mData to be non-null. It removes only the first item whose traceid matches.
     */
    public void removeData(String traceId) {
        int len = mData.size();
        for (int i = 0; i < len ; i++) {
            TrackListData item = mData.get(i);
            if (item.traceid.equals(traceId)) {
                mData.remove(i);
                notifyItemRemoved(i);
                // Rebinding the row that slid into index i lets it pick up a date header if the
                // removed item was the first of its day.
                notifyItemChanged(i);
                // Stopping here also avoids reading past the end, since the list is now one
                // shorter than len.
                break;
            }
        }
    }

    /**
     * Fields are filled by DeleteTrackAdapter$DeleteViewHolder$$ViewInjector through
     * ButterKnife.inject.
     */
    class DeleteViewHolder extends RecyclerView.ViewHolder {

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
        ImageButton mEditBtn;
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

        public DeleteViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        /**
         * A recycled holder may still show the previous row. So the pending image load is
         * cancelled and the image, addresses and visibility states are reset before the new data
         * and the async loads fill them in.
         */
        public void bindData(final TrackListData itemData, int position) {
            ImageLoaderHelper.cancelDisplayTask(mTrackImg);
            ViewUtils.gone(mSelect);
            mTrackImg.setImageBitmap(null);
            mBeginPlaceTv.setText(mNnknownAddress);
            mEndPlaceTv.setText(mNnknownAddress);
            // sti and eti are seconds; multiplying by 1000 gives the milliseconds passed to
            // getDate.
            long startTime = Long.valueOf(itemData.sti) * 1000;
            long endTime = Long.valueOf(itemData.eti) * 1000;
            // Rows in this adapter always show the delete button and never the edit button or the
            // selection mark.
            mDeleteButton.setVisibility(View.VISIBLE);
            mEditBtn.setVisibility(View.GONE);
            mBeginTimeTv.setText(mContext.getString(R.string.track_drive_time, TimeUtils.getDate(startTime, "HH:mm")));
            mEndTimeTv.setText(mContext.getString(R.string.track_drive_time, TimeUtils.getDate(endTime, "HH:mm")));

            mMileTv.setText(mContext.getString(R.string.total_mileage, DataUtil.formatMile(itemData.mil, true)));
            if (!TextUtils.isEmpty(itemData.trackname)) {
                ViewUtils.visible(mTrackName);
                mTrackName.setText(itemData.trackname);
            } else {
                ViewUtils.gone(mTrackName);
            }

            mDrivingTimeTv.setText(mContext.getString(R.string.total_drive_time,
                    DataUtil.formatTrackDriveTime(itemData.duration, true)));

            // The lookup fills each place text view asynchronously from WGS84 coordinates. Until
            // then the unknown-address placeholder set above stays visible.
            AddressLoader.getInstance().displayAddress(itemData.slat, itemData.slng,
                    CoordinateType.WGS84_LL, mBeginPlaceTv);
            AddressLoader.getInstance().displayAddress(itemData.elat, itemData.elng,
                    CoordinateType.WGS84_LL, mEndPlaceTv);

            loadThumbnail(itemData);
            showLineDate(position, itemData.sti);
            // mListener is read at click time, so a listener set after binding still receives the
            // tap. Each bind captures its own itemData.
            mDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onDelete(itemData);
                    }
                }
            });
        }

        /**
         * Receives the raw sti string, not the millisecond value used in bindData.
         */
        private void showLineDate(int position,String startTime) {
            if (isShowDateItem(position)) {
                ViewUtils.visible(mDateLayout);
                String time = TimeUtils.getTrackListDisplayTime(Long.valueOf(startTime), TimeUtils.slashDateFormater);
                mDayTv.setText(time);
                if (mToday.equals(time)) {
                    mDateDot.setBackgroundResource(R.drawable.time_line_sign_today);
                } else {
                    mDateDot.setBackgroundResource(R.drawable.time_line_sign);
                }
            } else {
                ViewUtils.gone(mDateLayout);
                // The text is cleared so a recycled row does not keep an old date while its header
                // is hidden.
                mDayTv.setText("");
            }
        }

        /**
         * The thumbnail URI is built from the car id and the start and end seconds. The listener
         * shows the row's progress bar while loading and hides it on failure or completion.
         */
        private void loadThumbnail(TrackListData item) {
            String uri = AppImageUriHelper.createTraceThumbnailUri(mCId,
                    Long.valueOf(item.sti), Long.valueOf(item.eti));
            ImageLoaderHelper.displayImage(uri, mTrackImg, ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT,
                    new SimpleImageLoadingListener() {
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

                    }, null);
        }
    }

    /**
     * Implemented by the screen that owns the list. The adapter does not remove the item itself;
     * the caller uses removeData with the item's traceid.
     */
    public interface onDeleteListener {
        void onDelete(TrackListData data);
    }
}

/*
 * Binds one downloaded track row in a multi-select delete list: it shows the track name,
 * collection name and file size, and keeps a check box in step with the user's choice. The adapter
 * passes the checked state in on every bind, so the holder keeps no selection of its own. Tapping
 * either the row or the box reports the new state in the same order: first to the optional
 * callback with the adapter position, then to the global event bus as a CheckBoxStateChangeEvent
 * carrying the track.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.ui.MyViewUtils;
import cn.mitenix.peldeno3.R;

public class VHForDelete extends RecyclerView.ViewHolder {
    private View mItemView;
    private Context mContext;

    private TextView mMusicName;
    private TextView mMusicIssueName;
    private TextView mMusicSize;
    /**
     * Public so the owning adapter can read or set the box directly.
     */
    public CheckBox mCheckBox;
    private LinearLayout mDeleteItem;

    /**
     * May be null; both click handlers skip it in that case but still post the bus event.
     */
    private DeleteDownloadCallback mCallback;

    @SuppressWarnings("unchecked")
    private <T extends View> T findById(int viewId) {
        return (T) MyViewUtils.findById(mItemView, viewId);
    }

    public VHForDelete(View itemView, Context context, DeleteDownloadCallback callback) {
        super(itemView);
        mItemView = itemView;
        mContext = context;
        mCallback = callback;
        mCheckBox = findById(R.id.item_check_box);
        mMusicName = findById(R.id.music_name_tv);
        mMusicIssueName = findById(R.id.music_issue_tv);
        mDeleteItem = findById(R.id.delete_download_item);
        mMusicSize = findById(R.id.music_size_tv);
    }

    /**
     * A null musicInfo leaves every view and listener as an earlier bind set them, since
     * RecyclerView reuses holders.
     */
    public void bindData(final MusicInfo musicInfo, final int position, boolean isChecked) {
        if (musicInfo != null) {
            mMusicName.setText(musicInfo.adname);
            mMusicIssueName.setText(musicInfo.colectionName);
            // A null size is shown as an empty string so a reused row never keeps the previous
            // track's size.
            if (musicInfo.fileSizeStr == null) {
                mMusicSize.setText("");
            } else {
                mMusicSize.setText(musicInfo.fileSizeStr);
            }

            mCheckBox.setChecked(isChecked);
            mDeleteItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row click toggles first, so the callback and the event both get the
                    // state after the change.
                    mCheckBox.toggle();
                    if (mCallback != null) {
                        mCallback.getCheckBoxStatus(position, mCheckBox.isChecked());
                    }
                    EventBusManager.global().post(new CheckBoxStateChangeEvent(musicInfo, mCheckBox.isChecked()));
                }
            });
            // A click on the box has already flipped its state by the time this runs, so no toggle
            // is needed here.
            mCheckBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.getCheckBoxStatus(position, mCheckBox.isChecked());
                    }
                    EventBusManager.global().post(new CheckBoxStateChangeEvent(musicInfo, mCheckBox.isChecked()));
                }
            });
        }
    }

    /**
     * Implemented by the owner to learn which position changed and whether it is now checked.
     */
    public interface DeleteDownloadCallback {
        void getCheckBoxStatus(int position, boolean isChecked);
    }

}

/*
 * Plain list adapter that shows offline map elements, each row with either a download button or a
 * status text. Each row's button carries its element as a tag, and the adapter itself is the
 * button's click listener. A tap therefore becomes a DownloadCallback call with that element. The
 * list is held by reference and swapped through setList, which also refreshes the view.
 */
package cn.obnotra.iov.app.setting.offlinemap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MemoryUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.mitenix.peldeno3.R;

import java.util.List;

import static cn.obnotra.iov.app.util.ViewUtils.gone;
import static cn.obnotra.iov.app.util.ViewUtils.visible;

public class OfflineMapListAdapter extends BaseAdapter implements
        android.view.View.OnClickListener {
    /**
     * May be null; getCount and getItem treat null as an empty list.
     */
    private List<PeldenoOfflineMapUpdateElement> mList;

    private DownloadCallback mDownloadCallback;

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public List<PeldenoOfflineMapUpdateElement> getList() {
        return mList;
    }


    public OfflineMapListAdapter(Context context,
                                 List<PeldenoOfflineMapUpdateElement> list) {
        super();
        this.mContext = context;
        this.mList = list;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public PeldenoOfflineMapUpdateElement getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The click listener is attached only when a view is first inflated. Rebinding a recycled
        // view just updates the tag, so the one listener always reads the current row's element.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.download_list_item, null);
            ViewHolder.get(convertView, R.id.download_right_btn).setOnClickListener(this);
        }

        LinearLayout layout = ViewHolder.get(convertView, R.id.download_data_layout);
        TextView cityName = ViewHolder.get(convertView, R.id.download_city_name);
        TextView cityMapSize = ViewHolder.get(convertView, R.id.city_map_size);
        Button downloadBtn = ViewHolder.get(convertView, R.id.download_right_btn);
        TextView rightText = ViewHolder.get(convertView, R.id.download_right_text);

        ImageView expandStateImg = ViewHolder.get(convertView, R.id.expand_state);
        ImageView leftExpandImg = ViewHolder.get(convertView, R.id.city_list_expand_state);
        gone(expandStateImg, leftExpandImg);

        PeldenoOfflineMapUpdateElement data = getItem(position);
        // status 0 shows the download button. Any other status hides the button and shows the
        // right-hand text instead, whose content this adapter does not set.
        if (data.status == 0) {
            gone(rightText);
            visible(downloadBtn);
        } else {
            visible(rightText);
            gone(downloadBtn);
        }

        downloadBtn.setTag(data);

        String name = getItem(position).cityName;
        if (MyTextUtils.isNotEmpty(name)) {
            cityName.setText(name);
        }

        cityMapSize.setText(MemoryUtils.formatDataSize(getItem(position).size));

        return convertView;
    }

    public void setList(List<PeldenoOfflineMapUpdateElement> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Taps are ignored while no callback is set.
     */
    @Override
    public void onClick(View v) {
        if (mDownloadCallback != null) {
            mDownloadCallback.downloadClick((PeldenoOfflineMapUpdateElement) v.getTag());
        }
    }

    public void setDownloadClickListener(DownloadCallback callback) {
        mDownloadCallback = callback;
    }

    /**
     * Receiver for download taps; it gets the element bound to the tapped row.
     */
    public interface DownloadCallback {
        void downloadClick(PeldenoOfflineMapUpdateElement aData);

    }
}

/*
 * Adapter that shows each emotion item's animated image by loading its url into one ImageView per
 * cell. Recycled cells are reused, and only the image is reloaded for the new position.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class GifExpAdapterNew extends BaseAdapter {

    private Context mContext;
    private ArrayList<PeldenoEmotionData.EmotionItem> mEmotionItems;
    private LayoutInflater inflater = null;

    public GifExpAdapterNew(ArrayList<PeldenoEmotionData.EmotionItem> emotionItems, Context context) {
        mEmotionItems = emotionItems;
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        // A cell is inflated only when no recycled view is offered. No holder is kept, so the
        // image view is looked up on every call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.friend_chat_dynamic_exp_item, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.img);

        ImageLoaderHelper.displayGif(mContext, mEmotionItems.get(pos).url, imageView, false);
        return convertView;
    }

    @Override
    public int getCount() {
        // A null item list counts as zero cells.
        return mEmotionItems != null ? mEmotionItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mEmotionItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}

/*
 * Backs a list of picture paths picked for a new topic, with a trailing placeholder cell that
 * shows the add-picture drawable while fewer than nine real paths are present. setList copies the
 * caller's paths and appends the placeholder, and getView binds each cell. Taps are forwarded by
 * position to the optional preview and delete listeners. Real paths are decoded through one
 * SDCardImageLoader, and clearAll empties both its cache and the list.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.obnotra.iov.app.albumpicker.albumutils.SDCardImageLoader;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class TopicAddPictureAdapter extends BaseAdapter {

    /**
     * Marker path that getView compares against to recognise the placeholder cell; setList appends
     * the same literal.
     */
    private final String mAddPath = "drawable://2130839360";
    private ArrayList<String> mList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    private SDCardImageLoader mImageLoader;
    private OnItemDeleteListener mOnItemDeleteListener;
    private OnItemPreviewListener mOnItemPreviewListener;

    public void setOnItemDeleteListener(OnItemDeleteListener listener){
        this.mOnItemDeleteListener = listener;
    }

    public void setOnItemPreviewListener(OnItemPreviewListener listener){
        this.mOnItemPreviewListener = listener;
    }

    public TopicAddPictureAdapter(Context context, ArrayList<String> list){
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Thumbnails are decoded at 60 dp square in RGB_565, which needs less memory per pixel
        // than ARGB_8888.
        mImageLoader = new SDCardImageLoader(Bitmap.Config.RGB_565,
                ViewUtils.dip2px(context, 60.0F), ViewUtils.dip2px(context, 60.0F));
        setList(list);
    }

    public void setList(ArrayList<String> list){
        // The paths are copied, so later changes to the caller's list only show after another
        // setList call.
        mList.clear();
        mList.addAll(list);
        //"+"号
        if(mList.size() < 9){
            mList.add("drawable://2130839360");
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mList == null ? 0 : mList.size());
    }

    @Override
    public String getItem(int position) {
        return (mList == null ? null : mList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.topic_add_pic_item, null);
        }
        ImageView mImg = ViewHolder.get(convertView,R.id.item_img);
        ImageButton mDelButton = ViewHolder.get(convertView,R.id.item_quote_delete);
        final RelativeLayout mItem = ViewHolder.get(convertView, R.id.item_layout);

        // Listeners are set again on every bind because a recycled view may now stand for a
        // different position. The placeholder cell also reports its position here.
        mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemPreviewListener != null) {
                    mOnItemPreviewListener.onPreview(position);
                }
            }
        });

        // Only real pictures get a delete button. Visibility is set in both branches because
        // convertView may have last shown the other kind of cell.
        if(getItem(position).equals(mAddPath)){
            ViewUtils.gone(mDelButton);
        }else{
            ViewUtils.visible(mDelButton);
        }
        mDelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemDeleteListener != null) {
                    mOnItemDeleteListener.onDelete(position);
                }
            }
        });
        String path = getItem(position);
        mImg.setTag(path);
        final Uri uri = Uri.parse(path);
        // Only the placeholder path uses the drawable scheme, so it is shown from the local
        // resource without going through the loader.
        if("drawable".equals(uri.getScheme())){
            mImg.setImageResource(R.drawable.topic_add_picture);
        }else{
            mImageLoader.loadImage(path, mImg);
        }

        return convertView;
    }

    /**
     * Releases cached bitmaps and empties the list, placeholder included, without notifying the
     * list view.
     */
    public void clearAll(){
        if (mImageLoader != null) {
            mImageLoader.clearCache();
        }
        if(mList != null){
            mList.clear();
        }
    }

    public interface OnItemDeleteListener{
        void onDelete(int position);
    }
    public interface OnItemPreviewListener{
        void onPreview(int position);
    }
}

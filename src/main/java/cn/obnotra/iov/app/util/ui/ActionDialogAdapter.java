/*
 * List adapter for an action dialog. Each row comes from a FontColor, whose text and colour
 * resource are applied to an inflated row; an image URL at the same index, if any, is shown as an
 * avatar. Clicking a row reports its position to a RecyclerItemClickListener. addData replaces
 * both lists and refreshes the list.
 */
package cn.obnotra.iov.app.util.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

import cn.mitenix.peldeno3.R;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.util.ViewUtils;

/**
 * Backs CommonActionDialog: rows of text, each with its own colour and optionally an image.
 * Clicks report the row position.
 */
public class ActionDialogAdapter extends BaseAdapter {

    /**
     * Row text and its colour resource. Without a colour the row is drawn blue.
     */
    public static class FontColor {
        public String content;
        public int colorRes;

        public FontColor(String content) {
            // Falls back to the blue_text colour resource.
            this(content, R.color.blue_text);
        }

        public FontColor(String content, int colorRes) {
            this.content = content;
            this.colorRes = colorRes;
        }
    }

    private List<FontColor> mFontColors;
    private List<String> mImageUrls;
    private RecyclerItemClickListener mListener;

    /**
     * The lists are stored as given. imageUrls may be null; otherwise its items pair with the rows
     * by position.
     */
    public void addData(List<FontColor> fontColors, List<String> imageUrls) {
        mFontColors = fontColors;
        mImageUrls = imageUrls;
        notifyDataSetChanged();
    }

    public void setOnClickListener(RecyclerItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        // The row count comes from the FontColors only: a shorter image list leaves later rows
        // without an image, and extra URLs are ignored.
        return mFontColors == null ? 0 : mFontColors.size();
    }

    @Override
    public Object getItem(int position) {
        return mFontColors == null ? null : mFontColors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        final View view = LayoutInflater.from(context).inflate(R.layout.action_sheet_item_layout, parent, false);
        final TextView textView = (TextView) view.findViewById(R.id.action_sheet_item_btn);
        final ImageView imageView = (ImageView) view.findViewById(R.id.ui_action_sheet_item_img);
        FontColor fontColor = mFontColors.get(position);
        textView.setText(fontColor.content);
        // colorRes is a resource id, resolved to a colour through the context's resources.
        textView.setTextColor(context.getResources().getColor(fontColor.colorRes));
        // The image shows only when a URL exists at this index.
        if (mImageUrls != null && position < mImageUrls.size()) {
            ViewUtils.visible(imageView);
            ImageLoaderHelper.displayAvatar(mImageUrls.get(position), imageView);
        } else {
            ViewUtils.gone(imageView);
        }
        // Each row's listener captures its own position; with no listener set, clicks are ignored.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRecyclerItemClick(position);
                }
            }
        });
        return view;
    }
}

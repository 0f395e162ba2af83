/*
 * Displays a square thumbnail for a quoted item attached to a topic comment, with an optional
 * delete button and a caption. The constructor reads two styled attributes, inflates the layout
 * and wires taps on the delete button and on the quote area to the two listener interfaces. It
 * then resizes the thumbnail for the "small" or "normal" mode. setCommentQuote picks the image in
 * one of three ways: a bundled drawable chosen by quote type when there is no image path, an
 * asynchronous ImageLoader fetch for other paths, or a scale-then-decode of a local file for paths
 * containing "quoteimage.jpg". A "pk_result" view quote swaps the thumbnail for a text result row.
 */
package cn.obnotra.iov.app.discovery.topic.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.customtext.CustomTextView;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class SquareQuoteView extends RelativeLayout {

    public static final String QUOTE_SIZE_SMALL = "small";

    public static final String QUOTE_SIZE_NORMAL = "normal";

    private Context mContext;

    private ImageView mImageView;

    private ImageButton mDeleteBtn;

    private RelativeLayout mQuoteLayout;

    /**
     * Size mode read from the styled attributes. Only "small" and "normal" change the layout; any
     * other value, including null, keeps the sizes from the inflated layout.
     */
    private String mSizeModel;

    private TextView mDesText;

    private OnQuoteDeleteListener mDeleteListener;

    private OnQuotePreviewListener mPreviewListener;

    /**
     * Read once in the constructor with a default of true, so the delete button shows unless the
     * attribute turns it off.
     */
    private boolean mIsShowDeleteBtn;

    private LinearLayout mResultLayout;

    private CustomTextView mResultText;

    public SquareQuoteView(Context context,AttributeSet attrs) {
        super(context,attrs);
        mContext = context;

        // Index 0 is read as the size-mode string and index 1 as the delete-button flag, and the
        // array is recycled right after both reads.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SquareQuoteView);
        mIsShowDeleteBtn = typedArray.getBoolean(1, true);
        mSizeModel = typedArray.getString(0);
        typedArray.recycle();
        LayoutInflater.from(context).inflate(R.layout.square_quote_view,this);
        mImageView = (ImageView) findViewById(R.id.square_quote_image);
        mDeleteBtn = (ImageButton) findViewById(R.id.square_quote_delete);
        mDesText = (TextView) findViewById(R.id.square_quote_text);
        mQuoteLayout = (RelativeLayout) findViewById(R.id.square_quote_layout);
        mResultLayout = (LinearLayout) findViewById(R.id.pk_result_layout);
        mResultText = (CustomTextView) findViewById(R.id.result_quote_text);

        // Taps are forwarded only when a listener has been set, so taps before
        // setOnQuoteDeleteListener do nothing.
        mDeleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDeleteListener != null) {
                    mDeleteListener.onDelete();
                }
            }
        });

        // Taps anywhere on the quote area, not just on the image, trigger the preview listener.
        mQuoteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPreviewListener != null) {
                    mPreviewListener.onPreview();
                }
            }
        });

        if(MyTextUtils.isNotEmpty(mSizeModel)) {
            switch (mSizeModel) {
                case QUOTE_SIZE_SMALL:
                    // The image is 1 dp smaller than its container in each dimension. At a density
                    // of 2.0, 74 dp becomes 148 px for the image and 75 dp becomes 150 px for the
                    // container.
                    RelativeLayout.LayoutParams smallParams = new RelativeLayout.LayoutParams(ViewUtils.dip2px(getContext(), 74), ViewUtils.dip2px(getContext(), 74));
                    mImageView.setLayoutParams(smallParams);
                    RelativeLayout.LayoutParams smallLayoutParams = new RelativeLayout.LayoutParams(ViewUtils.dip2px(getContext(), 75), ViewUtils.dip2px(getContext(), 75));
                    mQuoteLayout.setLayoutParams(smallLayoutParams);
                    // Small mode hides the caption, which also makes setCommentQuote skip setting
                    // its text.
                    ViewUtils.gone(mDesText);
                break;

                case QUOTE_SIZE_NORMAL:
                    RelativeLayout.LayoutParams normalParams = new RelativeLayout.LayoutParams(ViewUtils.dip2px(getContext(), 124), ViewUtils.dip2px(getContext(), 124));
                    mImageView.setLayoutParams(normalParams);
                    RelativeLayout.LayoutParams normalLayoutParams = new RelativeLayout.LayoutParams(ViewUtils.dip2px(getContext(), 125), ViewUtils.dip2px(getContext(), 125));
                    mQuoteLayout.setLayoutParams(normalLayoutParams);
                    // The caption keeps its layout-defined params except for a 20 dp height. Its
                    // text size is given in pixels converted from 10 dp, so it follows screen
                    // density but not the user's font scale.
                    LayoutParams textLayoutParams = (LayoutParams) mDesText.getLayoutParams();
                    textLayoutParams.height = ViewUtils.dip2px(getContext(), 20);
                    mDesText.setLayoutParams(textLayoutParams);
                    mDesText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.dip2px(getContext(), 10));
                    mDesText.setPadding(ViewUtils.dip2px(getContext(), 7), 0, 0, 0);
                    ViewUtils.visible(mDesText);
                break;
            }
        }
        // Applied after the size switch and independent of the size mode.
        if(mIsShowDeleteBtn) {
           ViewUtils.visible(mDeleteBtn);
        } else {
            ViewUtils.gone(mDeleteBtn);
        }

    }

    public SquareQuoteView(Context context) {
        super(context);
    }

    public void setOnQuoteDeleteListener(OnQuoteDeleteListener deleteListener) {
        mDeleteListener = deleteListener;
    }

    public void setOnQuotePreviewListener(OnQuotePreviewListener previewListener) {
        mPreviewListener = previewListener;
    }

    /**
     * Returns without changes when the data or its type is null, leaving whatever was shown
     * before. The caption is filled only while it is visible, so small mode never shows it.
     */
    public void setCommentQuote(CommentQuoteData commentQuoteData) {
        if (commentQuoteData == null || commentQuoteData.type == null){
            return;
        }

        if(ViewUtils.isVisible(mDesText)) {
            mDesText.setText(commentQuoteData.des);
        }

        // The failure icon is set first, so any path below that sets no image, such as an unknown
        // type with no image path, still shows a placeholder.
        mImageView.setImageResource(R.drawable.image_load_failure_icon_400);

        // With no image path, the drawable is picked from the quote type and, for "view", from the
        // nested data type. Unmatched types keep the placeholder.
        if(MyTextUtils.isEmpty(commentQuoteData.img)) {
            switch (commentQuoteData.type) {
                case "start_pk":
                    mImageView.setImageResource(R.drawable.topics_quote_pk);
                    break;
                case "view":
                    if(commentQuoteData.data.type != null) {
                        switch (commentQuoteData.data.type) {
                            case "loc":
                                mImageView.setImageResource(R.drawable.topics_quote_car_position);
                                break;
                            case "condition":
                                mImageView.setImageResource(R.drawable.topics_quote_car_condition);
                                break;
                            case "report":
                                mImageView.setImageResource(R.drawable.topics_quote_car_report);
                                break;
                            case "violation":
                                mImageView.setImageResource(R.drawable.topics_quote_break_rules);
                                break;
                            case "historical_track":
                                mImageView.setImageResource(R.drawable.topics_quote_history_track);
                                break;
                            case "pk_result":
                                // For a result quote the square area is hidden and the result row
                                // shows the description text instead of an image. Nothing in this
                                // class makes the square area visible again once it is hidden
                                // here.
                                ViewUtils.gone(mQuoteLayout);
                                ViewUtils.visible(mResultLayout);
                                mResultText.setCustomText(commentQuoteData.des);
                                break;
                        }
                    }
                    break;
            }
        }

        // Any non-empty path that does not contain "quoteimage.jpg" is treated as a remote image.
        // The placeholder stays until the listener replaces it with the loaded bitmap, or resets
        // it to the failure icon on error. The method then returns without reaching the local-file
        // branch.
        if(!TextUtils.isEmpty(commentQuoteData.img) && !commentQuoteData.img.contains("quoteimage.jpg")) {

            ImageLoader.getInstance().loadImage(commentQuoteData.img, ImageLoaderHelper.OPTIONS_SERVER_IMAGE, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    mImageView.setImageResource(R.drawable.image_load_failure_icon_400);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (bitmap != null && mImageView != null) {
                        mImageView.setImageBitmap(bitmap);

                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });

            return;
        } else if (MyTextUtils.isNotEmpty(commentQuoteData.type)) {
            // 本地图片：先按短边缩放后再解码显示
            if((("start_pk".equals(commentQuoteData.type)) || ("view".equals(commentQuoteData.type)))
                    && MyTextUtils.isNotEmpty(commentQuoteData.data.type)
                    && !"pk_result".equals(commentQuoteData.data.type)
                    && MyTextUtils.isNotEmpty(commentQuoteData.img)){
                // Reached when img contains "quoteimage.jpg". The same path is passed
                // as source and destination, so the scaled file replaces the original before
                // decoding.
                String tmpUrl = commentQuoteData.img;
                ImageUtils.scaleImageByShortSide(mContext, tmpUrl, tmpUrl);
                // A sample size of 1 decodes the already scaled file at full resolution. If the
                // file cannot be decoded, decodeFile returns null and the placeholder is cleared.
                Bitmap myBitmap = BitmapFactory.decodeFile(tmpUrl,
                      getBitmapOption(1));

                mImageView.setImageBitmap(myBitmap);
            }
        }
    }

    /**
     * Builds decode options with the given sample size and the purgeable flag, after requesting a
     * garbage collection before the decode.
     */
    private BitmapFactory.Options getBitmapOption(int inSampleSize)
    {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    /**
     * Implemented by the owner to react when the delete button is tapped.
     */
    public interface OnQuoteDeleteListener{
        public void onDelete();
    }

    /**
     * Implemented by the owner to react when the quote area is tapped.
     */
    public interface OnQuotePreviewListener{
        public void onPreview();
    }
}

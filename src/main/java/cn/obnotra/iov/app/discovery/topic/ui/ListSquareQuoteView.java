/*
 * Shows a square preview of a comment quote. The constructor inflates the layout and resizes its
 * parts once, based on a size attribute. setCommentQuote then fills the view from
 * CommentQuoteData. When the quote has an image URL, the image is fetched through the shared
 * ImageLoader and takes priority over everything else. Without a URL, the quote type and sub-type
 * pick a fixed icon, or, for a pk_result view, the square is swapped for a text panel. mImageUri
 * ties each fetch to the latest call so late callbacks can be dropped, and taps on either panel go
 * to one optional preview listener.
 */
package cn.obnotra.iov.app.discovery.topic.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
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
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.customtext.CustomTextView;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ListSquareQuoteView extends RelativeLayout {
    public static final String QUOTE_SIZE_NORMAL = "normal";
    public static final String QUOTE_SIZE_BIG = "big";
    /**
     * Size mode read from the first attribute of the SquareQuoteView styleable; null when the
     * attribute is unset, in which case no resizing happens.
     */
    private String mSizeModel;
    private RelativeLayout mQuoteLayout;
    private ImageView mImageView;
    private ImageButton mDeleteBtn;
    private TextView mDesText;
    private OnQuotePreviewListener mPreviewListener;
    private LinearLayout mResultLayout;
    private CustomTextView mResultText;
    /**
     * URL most recently requested by setCommentQuote, or null or empty when that quote had none;
     * load callbacks compare their URL with it and drop results that no longer match.
     */
    private String mImageUri;

    public void setOnQuotePreviewListener(OnQuotePreviewListener listener) {
        mPreviewListener = listener;
    }

    public interface OnQuotePreviewListener {
        void onPreview();
    }

    public ListSquareQuoteView(Context context) {
        super(context);
    }

    public ListSquareQuoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only index 0 is read, and the array is recycled straight after, as TypedArray requires.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SquareQuoteView);
        mSizeModel = array.getString(0);
        array.recycle();
        LayoutInflater.from(context).inflate(R.layout.square_quote_view, this);
        mImageView = (ImageView) findViewById(R.id.square_quote_image);
        mDeleteBtn = (ImageButton) findViewById(R.id.square_quote_delete);
        mDesText = (TextView) findViewById(R.id.square_quote_text);
        mQuoteLayout = (RelativeLayout) findViewById(R.id.square_quote_layout);
        mResultLayout = (LinearLayout) findViewById(R.id.pk_result_layout);
        mResultText = (CustomTextView)findViewById(R.id.result_quote_text);
        // The delete button starts hidden, and nothing in this class shows it again.
        ViewUtils.gone(mDeleteBtn);
        // The image panel and the result panel both fire the same onPreview, so a caller cannot
        // tell which one was tapped; with no listener set, a tap does nothing.
        mQuoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPreviewListener != null) {
                    mPreviewListener.onPreview();
                }
            }
        });
        mResultLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPreviewListener != null) {
                    mPreviewListener.onPreview();
                }
            }
        });
        // A missing or unrecognized mode skips the switch, so the sizes from the layout file stay
        // and the description keeps whatever visibility the layout gives it.
        if (MyTextUtils.isNotEmpty(mSizeModel)) {
            switch (mSizeModel) {
                case QUOTE_SIZE_NORMAL:
                    // Normal mode uses a 124dp square image inside a 125dp container, so the
                    // container is 1dp larger than the image in each direction.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                            (ViewUtils.dip2px(getContext(), 124),
                                    ViewUtils.dip2px(getContext(), 124));
                    mImageView.setLayoutParams(params);
                    RelativeLayout.LayoutParams showTimeparms = new LayoutParams
                            (ViewUtils.dip2px(getContext(), 125),
                                    ViewUtils.dip2px(getContext(), 125));
                    mQuoteLayout.setLayoutParams(showTimeparms);
                    // The text's existing params are edited in place, which keeps the rules from
                    // the layout file and changes only the height; the cast requires its parent to
                    // be a RelativeLayout.
                    RelativeLayout.LayoutParams textParams = (RelativeLayout
                            .LayoutParams) mDesText.getLayoutParams();
                    textParams.height = ViewUtils.dip2px(getContext(), 20);
                    mDesText.setLayoutParams(textParams);
                    mDesText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                    mDesText.setPadding(ViewUtils.dip2px(getContext(), 7), 0, 0, 0);
                    // Only a recognized size mode makes the description visible, and that
                    // visibility is what lets setCommentQuote write into it.
                    ViewUtils.visible(mDesText);
                    break;
                // Big mode follows the same scheme: a 199dp image in a 200dp container and a 28dp
                // text strip at 12dip, with no extra padding.
                case QUOTE_SIZE_BIG:
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams
                            (ViewUtils.dip2px(getContext(), 199),
                                    ViewUtils.dip2px(getContext(), 199));
                    mImageView.setLayoutParams(param);
                    RelativeLayout.LayoutParams showparms = new LayoutParams
                            (ViewUtils.dip2px(getContext(), 200),
                                    ViewUtils.dip2px(getContext(), 200));
                    mQuoteLayout.setLayoutParams(showparms);
                    RelativeLayout.LayoutParams texParams = (RelativeLayout
                            .LayoutParams) mDesText.getLayoutParams();
                    texParams.height = ViewUtils.dip2px(getContext(), 28);
                    mDesText.setLayoutParams(texParams);
                    mDesText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    ViewUtils.visible(mDesText);
                    break;
            }
        }
    }

    public void setCommentQuote(CommentQuoteData commentQuote) {
        // A null quote, or one without a type, leaves the view exactly as it was.
        if (commentQuote == null || commentQuote.type == null) {
            return;
        }
        ViewUtils.visible(mQuoteLayout);
        ViewUtils.gone(mResultLayout);
        // mImageUri is set before any load starts, so a callback from an earlier call already sees
        // the new value and is discarded.
        mImageUri = commentQuote.img;
        // The description is written only when a size mode made it visible.
        if (ViewUtils.isVisible(mDesText)) {
            mDesText.setText(commentQuote.des);
        }

        // The placeholder replaces any previous image immediately, so a reused view never shows
        // the last quote's picture while loading or when no branch below sets an icon.
        mImageView.setImageResource(R.drawable.bg_load_placeholder_default);
        // A non-empty URL takes priority, so the type icons and the pk_result panel below are used
        // only when the quote has no image.
        if (MyTextUtils.isNotEmpty(commentQuote.img)) {
            // loadImage is not bound to mImageView, so the listener has to set the bitmap itself.
            ImageLoader.getInstance().loadImage(commentQuote.img, ImageLoaderHelper.OPTIONS_SERVER_IMAGE, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // Failures for a URL that is no longer current are ignored; otherwise the
                    // failure image replaces the placeholder.
                    if (s == null || !s.equals(mImageUri)) {
                        return;
                    }
                    mImageView.setImageResource(R.drawable.bg_load_failed_default);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // A result whose URL differs from mImageUri belongs to an earlier quote; for
                    // example, after binding URL A and then URL B, A's late bitmap is dropped and
                    // only B's is shown.
                    if (loadedImage == null || mImageView == null || imageUri == null
                            || !imageUri.equals(mImageUri)) {
                        return;
                    }
                    mImageView.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } else {
            // Types other than start_pk and view keep the placeholder, as do unlisted sub-types of
            // view.
            switch (commentQuote.type) {
                case "start_pk":
                    mImageView.setImageResource(R.drawable.topics_quote_pk);
                    break;
                case "view":
                    // A view quote with no sub-type stops here, with the placeholder still shown.
                    if (commentQuote.data.type == null) {
                        return;
                    }
                    switch (commentQuote.data.type) {
                        case "loc":
                            mImageView.setImageResource(R.drawable.topics_quote_car_position);
                            break;
                        case "condition":
                            mImageView.setImageResource(R.drawable.topics_quote_car_condition);
                            break;
                        case "historical_track":
                            mImageView.setImageResource(R.drawable.topics_quote_history_track);
                            break;
                        case "violation":
                            mImageView.setImageResource(R.drawable.topics_quote_break_rules);
                            break;
                        case "report":
                            mImageView.setImageResource(R.drawable.topics_quote_car_report);
                            break;
                        // Swaps the whole quote layout for the result text. setCommentQuote
                        // switches it back for other quotes.
                        case "pk_result":
                            ViewUtils.gone(mQuoteLayout);
                            ViewUtils.visible(mResultLayout);
                            mResultText.setCustomText(commentQuote.des);
                            break;
                    }
                    break;
            }
        }
    }
}

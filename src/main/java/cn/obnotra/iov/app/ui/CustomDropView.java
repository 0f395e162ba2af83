/*
 * Compound view that inflates a layout with a circular image, a text label, a drop icon and a
 * public-flag icon, configured from XML attributes and adjustable at runtime. init reads the
 * styled attributes, applies image size, text size, colour, margins and the two icon visibilities,
 * then adds the inflated view at wrap-content size. The setters check that the child view they
 * touch exists, and keep the flag and text fields in step with what is shown. Avatars load through
 * ImageLoaderHelper. getImageTag and setImageTag store an object on the drop icon and read it back
 * as a string.
 */
package cn.obnotra.iov.app.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class CustomDropView extends RelativeLayout {

    /**
     * Passed as-is as the pixel default for image width and height when those attributes are
     * absent.
     */
    private static final int DIP_IMAGE_SIZE = 50;

    private CircularImage mCircleImageView;
    private ImageView mOmitView;
    private ImageView mPublicFlagView;
    private TextView mNameView;

    /**
     * Mirror the drop icon's visibility, the public icon's visibility and the label text, whether
     * set from XML or from the setters.
     */
    private boolean mCustomDropFlag;
    private boolean mCustomPublic;
    private String mCustomText;

    /**
     * The shorter constructors chain to the three-argument one, so init runs once per instance on
     * every path.
     */
    public CustomDropView(Context context) {
        this(context, null);
    }

    public CustomDropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * API 21 constructor that also runs init once.
     */
    @TargetApi(21) public CustomDropView(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // All values are read out before inflating, and the TypedArray is recycled only at the end
        // of init.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomDropView);

        mCustomPublic = a.getBoolean(R.styleable.CustomDropView_cdv_public, false);
        mCustomText = a.getString(R.styleable.CustomDropView_cdv_text);
        mCustomDropFlag = a.getBoolean(R.styleable.CustomDropView_cdv_drop_flag, false);
        Drawable customDrawable = a.getDrawable(R.styleable.CustomDropView_cdv_drawable);
        int customWidth = a.getDimensionPixelOffset(R.styleable.CustomDropView_cdv_image_width, DIP_IMAGE_SIZE);
        int customHeight = a.getDimensionPixelOffset(R.styleable.CustomDropView_cdv_image_height,
                DIP_IMAGE_SIZE);
        // The default is 16sp converted to pixels, and the size is later applied in pixel units,
        // so both XML and default values are treated the same way.
        float customTextSize = a.getDimension(R.styleable.CustomDropView_cdv_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                        context.getResources().getDisplayMetrics()));
        int customTextColor = a.getColor(R.styleable.CustomDropView_cdv_text_color,
                Color.BLACK);
        int marginLeft = a.getDimensionPixelOffset(R.styleable.CustomDropView_cdv_margin_left,0);
        int marginTop = a.getDimensionPixelOffset(R.styleable.CustomDropView_cdv_margin_top,0);
        int marginRight = a.getDimensionPixelOffset(R.styleable.CustomDropView_cdv_margin_right,0);
        int marginBottom = a.getDimensionPixelOffset(R.styleable.CustomDropView_cdv_margin_bottom,0);
        // Inflated without attaching, so addView below can supply wrap-content parameters for the
        // whole child.
        View convertView = LayoutInflater.from(context).inflate(R.layout.custom_drop_view, this, false);
        mCircleImageView = (CircularImage) convertView.findViewById(R.id.custom_image);
        mOmitView = (ImageView) convertView.findViewById(R.id.custom_omit);
        mPublicFlagView = (ImageView) convertView.findViewById(R.id.custom_public_flag);
        mNameView = (TextView) convertView.findViewById(R.id.custom_text);

        mCircleImageView.setImageDrawable(customDrawable);
        mNameView.setText(mCustomText);
        mNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, customTextSize);
        mNameView.setTextColor(customTextColor);
        // Runs after mNameView is assigned, so the null check inside setMargins passes.
        setMargins(marginLeft,marginTop,marginRight,marginBottom);
        mOmitView.setVisibility(mCustomDropFlag ? VISIBLE : GONE);
        mPublicFlagView.setVisibility(mCustomPublic ? VISIBLE : GONE);
        // The cast requires the image's layout parameters to be RelativeLayout parameters.
        RelativeLayout.LayoutParams circleImgParams = (LayoutParams) mCircleImageView
                .getLayoutParams();
        circleImgParams.width = customWidth;
        circleImgParams.height = customHeight;
        mCircleImageView.setLayoutParams(circleImgParams);
        RelativeLayout.LayoutParams
                layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        addView(convertView, layoutParams);
        a.recycle();
    }

    public void setDrawable(String imageUrl, int defaultDrawableId) {
        if (mCircleImageView != null) {
            // Cancels any pending load for this image first, so an earlier request does not finish
            // over the new image.
            ImageLoaderHelper.cancelDisplayTask(mCircleImageView);
            // A URL that MyTextUtils.isEmpty reports as empty shows the default resource instead.
            if(MyTextUtils.isEmpty(imageUrl)) {
                mCircleImageView.setImageResource(defaultDrawableId);
            } else {
                ImageLoaderHelper.displayAvatar(imageUrl, mCircleImageView);
            }
        }
    }

    /**
     * Unlike the two-argument form, it neither cancels a pending load nor falls back to a default
     * for an empty URL.
     */
    public void setDrawable(String imageUrl) {
        if (mCircleImageView != null) {
            ImageLoaderHelper.displayAvatar(imageUrl, mCircleImageView);
        }
    }

    /**
     * Width and height are in pixels and replace the image's current layout size.
     */
    public void setDrawableSize(int width, int height) {
        if (mCircleImageView != null) {
            LayoutParams layoutParams = (LayoutParams) mCircleImageView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            mCircleImageView.setLayoutParams(layoutParams);
        }
    }

    public boolean isEnableDrop() {
        return mCustomDropFlag;
    }

    public void setEnableDrop(boolean enableDrop) {
        if (mOmitView != null) {
            // The flag changes only when the icon exists, which keeps isEnableDrop in step with
            // the icon's visibility.
            mCustomDropFlag = enableDrop;
            mOmitView.setVisibility(enableDrop ?VISIBLE : GONE);
        }
    }

    /**
     * Clicks are taken only on the drop icon, not on the whole view.
     */
    public void setDropClickListener(OnClickListener listener) {
        if(mOmitView != null) {
            mOmitView.setOnClickListener(listener);
        }
    }

    public boolean isPublicFlag() {
        return mCustomPublic;
    }

    public void setPublicFlag(boolean publicFlag) {
        // The flag changes only when the icon exists, which keeps isPublicFlag consistent with
        // what is shown.
        if (mPublicFlagView != null) {
            mCustomPublic = publicFlag;
            mPublicFlagView.setVisibility(mCustomPublic ? VISIBLE : GONE);
        }
    }

    public void setCustomText(CharSequence name) {
        if (mNameView != null) {
            // A name that MyTextUtils.isNotEmpty rejects clears both the label and the stored text
            // to the empty string.
            if(MyTextUtils.isNotEmpty(name)) {
                mCustomText = name.toString();
                mNameView.setText(name);
            } else {
                mCustomText = "";
                mNameView.setText("");
            }
        }
    }

    public void setCustomText(int id) {
        // Resolves the string resource and goes through the same empty check.
        setCustomText(this.getResources().getString(id));
    }

    public void setCustomTextSize(int sp) {
        if (mNameView != null) {
            // The argument is applied in pixel units.
            mNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp);
        }
    }

    public void setCustomTextColor(ColorStateList color) {
        if (mNameView != null) {
            mNameView.setTextColor(color);
        }
    }

    public void setCustomTextColor(int color) {
        if (mNameView != null) {
            mNameView.setTextColor(color);
        }
    }

    public void setMargins(int marginLeft, int marginTop, int marginRight, int marginBottom) {
        // Affects the label only, and the cast requires its parameters to be RelativeLayout
        // parameters.
        if (mNameView != null) {
            LayoutParams layoutParams = (LayoutParams) mNameView.getLayoutParams();
            layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            mNameView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns the drop icon's tag as a string, or the empty string when there is no tag or no
     * icon.
     */
    public String getImageTag() {
        String url = "";
        if (mOmitView != null) {
            Object obj = mOmitView.getTag();
            url = obj == null ? "" : obj.toString();
        }
        return url;
    }

    public void setImageTag(Object tag) {
        if (mOmitView != null) {
            mOmitView.setTag(tag);
        }
    }

    /**
     * Exposes the child views so callers can change them directly; the stored text and flag fields
     * are not updated by such changes.
     */
    public TextView getNameView() {
        return mNameView;
    }

    public CircularImage getCircleImageView() {
        return mCircleImageView;
    }
}

/*
 * Lays out a user's nickname, a gender icon and a certification icon on one row, each shown only
 * when its data calls for it. The three child views are built once in the constructor. setContent
 * stores the data, removes all children and adds back only those to show, always in the order
 * nickname, gender, certification. onMeasure reads the same stored fields and reserves the icons'
 * widths first, then clamps the nickname to the space left so it ellipsizes instead of pushing the
 * icons out. onLayout places the shown children left to right, each centred vertically within the
 * padding.
 */
package cn.obnotra.iov.app.discovery.life.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;

public class UserInfoLayout extends ViewGroup {

    /**
     * Written only by setContent and read by onMeasure and onLayout, so those passes cover exactly
     * the children setContent added.
     */
    private boolean mShowCertifIcon;
    private int mGender;
    private String mNickname;

    private TextView mNicknameTv;
    private ImageView mSexIv;
    private ImageView mCertIv;

    public UserInfoLayout(Context context) {
        this(context, null);
    }

    public UserInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 5dp in pixels, used as the gap right of the nickname and left of the certification icon.
        int mMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());

        mNicknameTv = new TextView(getContext());
        // Every child gets MarginLayoutParams because measureChildView, onMeasure and onLayout
        // cast child params to that type.
        MarginLayoutParams nicknamelp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nicknamelp.rightMargin = mMargin;
        mNicknameTv.setLayoutParams(nicknamelp);
        mNicknameTv.setTextColor(getResources().getColor(R.color.black_33));
        mNicknameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // Single-line with an end ellipsis, so the width clamp in onMeasure shortens the text to a
        // trailing ellipsis.
        mNicknameTv.setSingleLine(true);
        mNicknameTv.setEllipsize(TextUtils.TruncateAt.END);

        mSexIv = new ImageView(getContext());
        mSexIv.setLayoutParams(new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mSexIv.setImageResource(R.drawable.icon_sex_man_28);

        mCertIv = new ImageView(getContext());
        MarginLayoutParams certlp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        certlp.leftMargin = mMargin;
        mCertIv.setLayoutParams(certlp);
        mCertIv.setImageResource(R.drawable.ico_certif_24);

    }

    /**
     * Gender 1 selects the man icon and 2 the woman icon. Any other value shows no icon, and an
     * empty or null nickname shows no text.
     */
    public void setContent(String nickname, int gender, boolean showCertifIcon) {
        mNickname = nickname;
        mGender = gender;
        mShowCertifIcon = showCertifIcon;

        // The same three views are reused on every call, so clearing first stops any view being
        // added twice.
        removeAllViews();

        if (!TextUtils.isEmpty(mNickname)) {
            mNicknameTv.setText(nickname);
            addView(mNicknameTv);
        }

        if (mGender == 1 || mGender == 2) {
            mSexIv.setImageResource(mGender == 1 ? R.drawable.icon_sex_man_28 : R.drawable.icon_sex_woman_28);
            addView(mSexIv);
        }

        if (mShowCertifIcon) {
            addView(mCertIv);
        }

        // The addView calls above already request a new layout, and this only schedules a redraw.
        postInvalidate();
    }

    /**
     * A MATCH_PARENT width gets this layout's current measured width exactly. Other widths get a
     * spec from the parent spec with no padding. measureChild then works out the final child spec
     * from that spec, this layout's padding and the child's width.
     */
    private void measureChildView(View view, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();

        int childWidthMeasureSpec;
        if (LayoutParams.MATCH_PARENT == lp.width) {
            childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        } else {
            childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, 0, lp.width);
        }

        measureChild(view, childWidthMeasureSpec, parentHeightMeasureSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Run first so getMeasuredWidth has a value for the MATCH_PARENT branch in
        // measureChildView. The size it sets is replaced at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The spec sizes are taken whatever the mode, so under wrap_content the layout fills all
        // the space it is offered.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int sexWidth = 0;
        int certWidth = 0;

        // The icons are measured before the nickname so their widths, margins included, can be
        // reserved.
        if (mGender == 1 || mGender == 2) {

            measureChildView(mSexIv, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) mSexIv.getLayoutParams();
            sexWidth = mSexIv.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }

        if (mShowCertifIcon) {
            measureChildView(mCertIv, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) mCertIv.getLayoutParams();
            certWidth = mCertIv.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }

        if (!TextUtils.isEmpty(mNickname)) {
            MarginLayoutParams lp = (MarginLayoutParams) mNicknameTv.getLayoutParams();
            // measure the natural text width again before clamping it to the remaining space
            lp.width = LayoutParams.WRAP_CONTENT;
            measureChildView(mNicknameTv, widthMeasureSpec, heightMeasureSpec);

            int tvWidth = mNicknameTv.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;

            // Example: width 300px, gender icon 20px and certification icon 30px leave 250px. A
            // 280px nickname is clamped to 250.
            int maxWidth = width - sexWidth - certWidth;
            tvWidth = tvWidth > maxWidth ? maxWidth : tvWidth;

            // Removes the margins again, so with a 10px right margin lp.width becomes 240 and the
            // re-measure below fixes the text at that width.
            lp.width = tvWidth - lp.leftMargin - lp.rightMargin;
            mNicknameTv.setLayoutParams(lp);
            measureChildView(mNicknameTv, widthMeasureSpec, heightMeasureSpec);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Horizontal cursor, moved past each placed child and its margins.
        int currentLeft = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getPaddingBottom();
        int mHeight = getHeight();

        if (!TextUtils.isEmpty(mNickname)) {

            MarginLayoutParams lp = (MarginLayoutParams) mNicknameTv.getLayoutParams();

            // Centres the child in the height left after vertical padding. Height 40, child 20 and
            // no padding give an offset of 10.
            int offsetY = (mHeight - mNicknameTv.getMeasuredHeight() - top - bottom) / 2;

            int childLeft = currentLeft + lp.leftMargin;
            int childTop = top + lp.topMargin + offsetY;
            int childRight = childLeft + mNicknameTv.getMeasuredWidth();
            int childBottom = childTop + mNicknameTv.getMeasuredHeight();

            mNicknameTv.layout(childLeft, childTop, childRight, childBottom);

            currentLeft = currentLeft + mNicknameTv.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }


        if (mGender == 1 || mGender == 2) {

            MarginLayoutParams lp = (MarginLayoutParams) mSexIv.getLayoutParams();

            int offsetY = (mHeight - mSexIv.getMeasuredHeight() - top - bottom) / 2;

            int childLeft = currentLeft + lp.leftMargin;
            int childTop = top + lp.topMargin + offsetY;
            int childRight = childLeft + mSexIv.getMeasuredWidth();
            int childBottom = childTop + mSexIv.getMeasuredHeight();

            mSexIv.layout(childLeft, childTop, childRight, childBottom);

            currentLeft = currentLeft + mSexIv.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;

        }


        // The certification icon always comes last, so the cursor is not moved after it.
        if (mShowCertifIcon) {

            MarginLayoutParams lp = (MarginLayoutParams) mCertIv.getLayoutParams();

            int offsetY = (mHeight - mCertIv.getMeasuredHeight() - top - bottom) / 2;

            int childLeft = currentLeft + lp.leftMargin;
            int childTop = top + lp.topMargin + offsetY;
            int childRight = childLeft + mCertIv.getMeasuredWidth();
            int childBottom = childTop + mCertIv.getMeasuredHeight();

            mCertIv.layout(childLeft, childTop, childRight, childBottom);
        }
    }
}

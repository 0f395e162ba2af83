/*
 * A guide bubble with tip text and a close icon, plus an arrow image placed at a screen point.
 * init builds these views in code. setContent positions the arrow and the bubble relative to the
 * given point, sets the text and the click handler, and calls show to scale the whole view in.
 * close scales it out around a given point and sets it gone when the animation ends.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

public class CommonLightGuideView extends RelativeLayout {

    private LinearLayout layout;
    private TextView tipTxt;
    private ImageView pointIcon;
    private ImageView closeIcon;

    public CommonLightGuideView(Context context) {
        super(context);
        init(context);
    }

    public CommonLightGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        // Bubble row holding the tip text and then the close icon on the guide background.
        // setContent later edits its RelativeLayout params.
        layout = new LinearLayout(context);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundResource(R.drawable.guide_veiw_bg);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(ViewUtils.dip2px(context, 13), 0, ViewUtils.dip2px(context, 10), 0);

        tipTxt = new TextView(context);
        tipTxt.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tipTxt.setTextColor(Color.parseColor("#333333"));
        tipTxt.setSingleLine();
        layout.addView(tipTxt);
        closeIcon = new ImageView(context);
        closeIcon.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        closeIcon.setImageResource(R.drawable.close_icon);
        closeIcon.setPadding(ViewUtils.dip2px(context, 7), 0, 0, 0);
        layout.addView(closeIcon);

        // The arrow image is chosen in setContent and placed with setX and setY rather than layout
        // rules.
        pointIcon = new ImageView(context);
        pointIcon.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        addView(layout);
        addView(pointIcon);

    }

    /**
     * arrowIconX and arrowIconY give the point in this view's pixel coordinates. isTopIcon places
     * the arrow and the bubble below the point, and otherwise above it. x is used as the left
     * margin when isLeft is true, and otherwise as the right margin.
     */
    public void setContent(String content, float arrowIconX, float arrowIconY, boolean isTopIcon, int x, boolean isLeft, OnClickListener onClickListener) {

        // Sizes are the drawables' intrinsic pixel sizes. The bubble height comes from its
        // background drawable, not from the measured row.
        int arrowIconWidth = getResources().getDrawable(R.drawable.guide_view_top_arrow_icon).getIntrinsicWidth();
        int arrowIconHeight = getResources().getDrawable(R.drawable.guide_view_top_arrow_icon).getIntrinsicHeight();
        int timeViewHeight = getResources().getDrawable(R.drawable.guide_veiw_bg).getIntrinsicHeight();
        int timeYMargin = ViewUtils.dip2px(getContext(), 4);

        if (isTopIcon) {
            pointIcon.setImageResource(R.drawable.guide_view_top_arrow_icon);
            // Centers the arrow on the point with integer halving: arrowIconX 200 and a 20 px
            // arrow give X 190. The arrow starts 4dp below the point.
            pointIcon.setX(arrowIconX - arrowIconWidth / 2);
            pointIcon.setY(arrowIconY + timeYMargin);
        } else {
            pointIcon.setImageResource(R.drawable.guide_view_bottom_arrow_icon);
            pointIcon.setX(arrowIconX - arrowIconWidth / 2);
            // The arrow's bottom edge ends 4dp above the point.
            pointIcon.setY(arrowIconY - arrowIconHeight - timeYMargin);
        }

        RelativeLayout.LayoutParams layoutParams = (LayoutParams) layout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        if (isTopIcon) {
            // The bubble top starts below the arrow and overlaps it by 2dp. At density 3, point Y
            // 100 with a 20 px arrow gives 100 + 20 + 12 - 6 = 126.
            int yMargin = (int) (arrowIconHeight + arrowIconY + timeYMargin - ViewUtils.dip2px(getContext(), 2));
            if (isLeft) {
                int leftMargin = x;
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.setMargins(leftMargin, yMargin, 0, 0);
            } else {
                int rightMargin = x;
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.setMargins(0, yMargin, rightMargin, 0);
            }
        } else {
            // The bubble's bottom overlaps the arrow's top by 3dp, found from the point minus the
            // arrow height, the 4dp gap and the bubble's background height.
            int yMargin = (int) (arrowIconY - arrowIconHeight - timeViewHeight - timeYMargin + ViewUtils.dip2px(getContext(), 3));
            if (isLeft) {
                int leftMargin = x;
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.setMargins(leftMargin, yMargin, 0, 0);
            } else {
                int rightMargin = x;
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.setMargins(0, yMargin, rightMargin, 0);
            }
        }
        layout.setLayoutParams(layoutParams);

        tipTxt.setText(content);

        setOnClickListener(onClickListener);

        // The pivot is the arrow point, so the view scales around where the arrow sits.
        show(arrowIconX, arrowIconY);
    }

    private void show(float x, float y) {
        ViewUtils.visible(this);

        AnimationSet animationSet = new AnimationSet(true);
        // Pivots are absolute pixels within this view. The three scales last 250, 80 and 100 ms,
        // go from 0 to 1.06, 1.06 to 0.95 and 0.95 to 1, and all share the same pivot.
        Animation scaleAnimation = new ScaleAnimation(0, 1.06f, 0, 1.06f, x, y);
        scaleAnimation.setDuration(250);
        animationSet.addAnimation(scaleAnimation);

        Animation scaleAnimation2 = new ScaleAnimation(1.06f, 0.95f, 1.06f, 0.95f, x, y);
        scaleAnimation2.setDuration(80);
        animationSet.addAnimation(scaleAnimation2);

        Animation scaleAnimation3 = new ScaleAnimation(0.95f, 1.0f, 0.95f, 1.0f, x, y);
        scaleAnimation3.setDuration(100);
        animationSet.addAnimation(scaleAnimation3);
        startAnimation(animationSet);
    }

    /**
     * Scales out around (x, y). The view stays visible until the set ends and then is set gone.
     */
    public void close(float x, float y) {
        AnimationSet animationSet = new AnimationSet(true);
        Animation scaleAnimation = new ScaleAnimation(1, 1.06f, 1, 1.06f, x, y);
        scaleAnimation.setDuration(500);
        animationSet.addAnimation(scaleAnimation);

        Animation scaleAnimation2 = new ScaleAnimation(1.06f, 0, 1.06f, 0, x, y);
        scaleAnimation2.setDuration(60);
        animationSet.addAnimation(scaleAnimation2);

        startAnimation(animationSet);
        // Registered right after startAnimation. Only the end callback does work.
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ViewUtils.gone(CommonLightGuideView.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }
}

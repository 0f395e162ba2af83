/*
 * Row of five star images whose drawables show a score. The constructor creates the stars with 2dp
 * side margins, and setStar switches each star's drawable on or off.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.mitenix.peldeno3.R;

/**
 * Comfort score as five stars; a score of n lights the first n stars (rounded).
 */
public class ScoreView extends LinearLayout {
    private static final int STAR_COUNT = 5;

    public ScoreView(Context context) {
        this(context, null);
    }

    public ScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int margin = (int) (2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            addView(star, params);
        }
        // All stars start off.
        setStar(0);
    }

    public void setStar(double score) {
        // Math.round rounds half up: 3.5 lights 4 stars and 3.4 lights 3. A score of 0 or less
        // lights none, and a score of 5 or more lights all five.
        long lit = Math.round(score);
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < lit ? R.drawable.ui_score_star_on : R.drawable.ui_score_star_off);
        }
    }
}

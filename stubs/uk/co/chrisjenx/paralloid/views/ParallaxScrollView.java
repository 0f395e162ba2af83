// Stand-in for the Paralloid library's ParallaxScrollView: a ScrollView that moves each view attached with
// parallaxViewBy by its factor times the scroll (translationY = scrollY * factor).
package uk.co.chrisjenx.paralloid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import java.util.LinkedHashMap;
import java.util.Map;

import uk.co.chrisjenx.paralloid.Parallaxor;

public class ParallaxScrollView extends ScrollView implements Parallaxor {

    private final Map<View, Float> mParallaxViews = new LinkedHashMap<View, Float>();

    public ParallaxScrollView(Context context) {
        super(context);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void parallaxViewBy(View view, float multiplier) {
        if (view != null) {
            mParallaxViews.put(view, multiplier);
            view.setTranslationY(getScrollY() * multiplier);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (Map.Entry<View, Float> entry : mParallaxViews.entrySet()) {
            entry.getKey().setTranslationY(t * entry.getValue());
        }
    }
}

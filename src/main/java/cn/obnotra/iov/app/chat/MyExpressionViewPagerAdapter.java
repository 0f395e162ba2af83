/*
 * Pager adapter over GridViews that the caller has already built, one per page of built-in
 * smileys. Pages are never created here; instantiateItem attaches the stored view and destroyItem
 * detaches it, so the same GridView instances are reused as the user swipes back and forth.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 * Pages of built-in smileys, one prepared GridView per page.
 */
public class MyExpressionViewPagerAdapter extends PagerAdapter {

    private final Context mContext;
    private final List<GridView> mGridViews;

    public MyExpressionViewPagerAdapter(Context context, List<GridView> gridViews) {
        mContext = context;
        mGridViews = gridViews;
    }

    @Override
    public int getCount() {
        // A null page list gives an empty pager instead of failing.
        return mGridViews == null ? 0 : mGridViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView gv = mGridViews.get(position);
        // A page view may still sit in the pager from an earlier adapter; it can have only one
        // parent.
        if (gv.getParent() != null) {
            ((ViewGroup) gv.getParent()).removeView(gv);
        }
        container.addView(gv);
        return gv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached; it stays in mGridViews, so the next instantiateItem for that
        // page can add it again.
        container.removeView((View) object);
    }
}

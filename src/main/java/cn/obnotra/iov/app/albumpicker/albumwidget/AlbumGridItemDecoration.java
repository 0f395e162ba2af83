/*
 * Splits a fixed gap among the columns of a RecyclerView grid so that every cell gives up the same
 * total width, and adds the gap above every row but the first. Any layout manager other than a
 * grid is treated as one column.
 */
package cn.obnotra.iov.app.albumpicker.albumwidget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps of the given width between the cells of a grid, none on the outer edges.
 */
public class AlbumGridItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpace;

    public AlbumGridItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = 1;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) lm).getSpanCount();
        }
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        // With spanCount 3 and space 30, columns 0, 1 and 2 get left offsets 0, 10, 20 and right
        // offsets 20, 10, 0. Each cell gives up 20 px and every inner gap is 30; this assumes
        // every item spans one column.
        int column = position % spanCount;
        outRect.left = column * mSpace / spanCount;
        outRect.right = mSpace - (column + 1) * mSpace / spanCount;
        outRect.top = position >= spanCount ? mSpace : 0;
    }
}

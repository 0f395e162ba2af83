/*
 * Makes the pager endless by wrapping the adapter in LoopAdapter and starting on the first item of
 * the middle copy. Real positions given to scrollToPosition or smoothScrollToPosition are mapped
 * by toLoopPosition to the nearest copy of that item, and getActualCurrentPosition folds the
 * wrapped page back with a modulo. With no adapter, or no items, positions pass through unchanged.
 */
package cn.obnotra.iov.app.widget.looppager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * RecyclerViewPager that pages endlessly: the adapter's items repeat, and positions below the
 * item count address the copy nearest the current page.
 */
public class LoopRecyclerViewPager extends RecyclerViewPager {
    /**
     * Copies of the items on each side of the start copy.
     */
    private static final int LOOP_HALF = 1000;

    public LoopRecyclerViewPager(Context context) {
        super(context);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        // A null adapter is set unwrapped, so actualCount() then reports 0.
        super.setAdapter(adapter == null ? null : new LoopAdapter(adapter));
        if (actualCount() > 0) {
            // With 5 items this is position 5000, the first item of the middle copy.
            super.scrollToPosition(actualCount() * LOOP_HALF);
        }
    }

    private int actualCount() {
        Adapter adapter = getAdapter();
        // Any adapter other than a LoopAdapter counts as empty, which turns the position mapping
        // off.
        return adapter instanceof LoopAdapter ? ((LoopAdapter) adapter).mAdapter.getItemCount() : 0;
    }

    /**
     * Position within the real items of the current page.
     */
    public int getActualCurrentPosition() {
        int count = actualCount();
        int position = getCurrentPosition();
        // Example with 5 items: page 5003 gives 3; NO_POSITION (-1) is returned as is.
        return count == 0 || position < 0 ? position : position % count;
    }

    /**
     * Maps a real item position to the copy nearest the current page.
     */
    private int toLoopPosition(int position) {
        int count = actualCount();
        // Positions outside 0..count-1 are taken as wrapped positions already and used directly.
        if (count == 0 || position >= count || position < 0) {
            return position;
        }
        int current = getCurrentPosition();
        // No page known yet, so the start page of the middle copy is assumed.
        if (current < 0) {
            current = count * LOOP_HALF;
        }
        // Takes the item in the current page's cycle, then shifts one cycle if that is over half a
        // cycle away. With 5 items at page 5003, position 0 gives 5000 (3 back), so it becomes
        // 5005 (2 ahead); at page 5001, position 4 gives 5004 (3 ahead), so it becomes 4999. The
        // target >= count check keeps the result from going below 0.
        int target = current - current % count + position;
        if (target - current > count / 2 && target >= count) {
            target -= count;
        } else if (current - target > count / 2) {
            target += count;
        }
        return target;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(toLoopPosition(position));
    }

    @Override
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(toLoopPosition(position));
    }

    /**
     * Repeats the wrapped adapter's items 2 * LOOP_HALF + 1 times.
     */
    private static class LoopAdapter<VH extends ViewHolder> extends Adapter<VH> {
        private final Adapter<VH> mAdapter;

        LoopAdapter(Adapter<VH> adapter) {
            mAdapter = adapter;
            // getItemId gives every copy of an item the wrapped item's id.
            setHasStableIds(adapter.hasStableIds());
            // Every change is forwarded as a full change, because each real position appears once
            // per copy and no single outer range covers it.
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            // Every copy binds the same real item; getItemCount() is 0 for an empty wrapped
            // adapter, which keeps this modulo from being reached with a zero count.
            mAdapter.onBindViewHolder(holder, position % mAdapter.getItemCount());
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position % mAdapter.getItemCount());
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position % mAdapter.getItemCount());
        }

        @Override
        public int getItemCount() {
            int count = mAdapter.getItemCount();
            // Zero stays zero, so an empty adapter shows no pages.
            return count == 0 ? 0 : count * (2 * LOOP_HALF + 1);
        }
    }
}

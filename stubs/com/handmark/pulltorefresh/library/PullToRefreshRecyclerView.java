// Stand-in for the pull-to-refresh RecyclerView that the served pulltorefresh 2.1.1 library lacks:
// a PullToRefreshBase around a vertical RecyclerView; the list setters are handed on to the inner list.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

	public PullToRefreshRecyclerView(Context context) {
		super(context);
	}

	public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshRecyclerView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshRecyclerView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
		return new RecyclerView(context, attrs);
	}

	/** Ready when no child is shown, or the first adapter item sits at the list's top padding. */
	@Override
	public boolean isReadyForPullStart() {
		RecyclerView list = getRefreshableView();
		if (list.getChildCount() == 0) {
			return true;
		}
		return list.getChildAdapterPosition(list.getChildAt(0)) == 0
				&& list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	/** Ready when no child is shown, or the last adapter item's bottom is inside the list. */
	@Override
	public boolean isReadyForPullEnd() {
		RecyclerView list = getRefreshableView();
		int count = list.getChildCount();
		if (count == 0 || list.getAdapter() == null) {
			return true;
		}
		return list.getChildAdapterPosition(list.getChildAt(count - 1)) >= list.getAdapter().getItemCount() - 1
				&& list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
	}

	public void setLayoutManager(RecyclerView.LayoutManager layout) {
		getRefreshableView().setLayoutManager(layout);
	}

	public void setAdapter(RecyclerView.Adapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void addItemDecoration(RecyclerView.ItemDecoration decor) {
		getRefreshableView().addItemDecoration(decor);
	}

	public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
		getRefreshableView().addOnScrollListener(listener);
	}

	public void scrollToPosition(int position) {
		getRefreshableView().scrollToPosition(position);
	}
}

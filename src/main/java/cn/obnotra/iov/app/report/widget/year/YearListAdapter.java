/*
 * Adapter for a list of years in which each row is a GridViewHolder view. Each year's view is
 * built once and cached by year number, and getView returns the cached view in place of the
 * recycled convertView. notifyDataSetChanged empties the cache so that rows are rebuilt from the
 * current data. The adapter registers itself as each holder's OnItemGridListener and passes those
 * clicks on to an OnYearListClickListener.
 */
package cn.obnotra.iov.app.report.widget.year;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.obnotra.iov.app.report.bean.CalendarYear;

import java.util.ArrayList;
import java.util.List;

public class YearListAdapter extends BaseAdapter implements GridViewHolder.OnItemGridListener  {

	private Context mContext;  
	/**
	 * The adapter's own copy of the years; setListData replaces its contents.
	 */
	private List<CalendarYear> mYearList = new ArrayList<>();
	private OnYearListClickListener mYearListClickListener;
	private YearHolder<View> mYearHolder;
	/**
	 * Only the most recently created holder is kept in this field.
	 */
	private GridViewHolder mHolder;

	public YearListAdapter(Context context) {
		mContext = context;
		mYearHolder = new YearHolder<View>();
	}

	/**
	 * A null list is ignored. This does not notify the list, so notifyDataSetChanged must follow
	 * to drop cached rows.
	 */
	public void setListData(List<CalendarYear> yearList) {
		if (yearList != null) {
			mYearList.clear();
			mYearList.addAll(yearList);
		}
	}

	public void setOnYearListClickListener(OnYearListClickListener yearListClickListener) {
		mYearListClickListener = yearListClickListener;
	}

	@Override
	public int getCount() {
		return mYearList.size();
	}

	@Override
	public Object getItem(int position) {
		return mYearList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;  
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CalendarYear calendarYear = mYearList.get(position);

		// Each year's view is cached by year and reused instead of the recycled view
		convertView = mYearHolder.getHolder(calendarYear.mYear);
		// On a cache miss the row is built, wired to this adapter, filled and cached. On a hit the
		// cached view is returned as is, so two entries with the same year share one view.
		if (convertView == null) {
			mHolder = new GridViewHolder(mContext);
			convertView = mHolder.getView();
			mHolder.setOnItemClick(this);

			mHolder.updateView(calendarYear);
			mYearHolder.saveHolder(convertView, calendarYear.mYear);

		}

		return convertView;  
	}

	/**
	 * The cache is cleared before the list redraws, so getView builds rows from current data
	 * instead of reusing stale ones.
	 */
	@Override
	public void notifyDataSetChanged() {
		if (mYearHolder != null) {
			mYearHolder.clear();
		}
		super.notifyDataSetChanged();
	}

	/**
	 * Row views keyed by year number; saving a year that is already stored replaces the earlier
	 * view.
	 */
	private class YearHolder<T extends View> extends SparseArray<T> {
		public void saveHolder(T convertView, int calendarYear) {
			put(calendarYear, convertView);
		}

		public T getHolder(int calendarYear) {
			return get(calendarYear);
		}
	};


	public interface OnYearListClickListener {
		public void onYearListClick(int year, int month);
		void onYearListClick( int year, int month, float width, float height, float x, float y );
		public void onYearBannerClick(int year, String url);
		void onWebListClick(int year);
	}

	/**
	 * Each callback passes its click on under the matching listener method; a click is dropped
	 * when no listener is set.
	 */
	@Override
	public void onItemGridClick(int year, int month) {
		if (mYearListClickListener != null) {
			mYearListClickListener.onYearListClick(year, month);
		}
	}

	@Override
	public void onItemBannerClick(int year, String url) {
		if (mYearListClickListener != null) {
			mYearListClickListener.onYearBannerClick(year, url);
		}
	}

	@Override
	public void onItemGridClick(int year, int month, float width, float height, float x, float y) {
		if (mYearListClickListener != null) {
			mYearListClickListener.onYearListClick( year, month, width, height, x, y );
		}
	}

	@Override
	public void onWebClick( int year ) {
		if (mYearListClickListener != null) {
			mYearListClickListener.onWebListClick(  year );
		}
	}
}

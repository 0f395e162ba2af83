/*
 * Adapter decorator whose items are each a vertical LinearLayout: the first child is an inflated
 * header and the second is the wrapped adapter's row. Count, items and ids pass straight through
 * and the wrapped adapter's change events are forwarded, so list positions match it one to one.
 * Subclasses supply the header layout, the header text id and a key per row. isSectionStart
 * compares neighbouring keys to decide which headers show.
 */
package cn.obnotra.iov.app.ui;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * Wraps a list adapter and shows a section header above each row that starts a new section
 * (its section key differs from the row before). Positions stay those of the wrapped adapter.
 */
public abstract class SectionListAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final ListAdapter mAdapter;

    public SectionListAdapter(LayoutInflater inflater, ListAdapter adapter) {
        mInflater = inflater;
        mAdapter = adapter;
        // Forwarding the wrapped adapter's notifications makes the list refresh whenever that
        // adapter's data changes.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    /**
     * Layout of a section header.
     */
    protected abstract int getSectionViewLayoutRes();

    /**
     * Id of the TextView in the header that shows the section key.
     */
    protected abstract int getSectionTextId();

    /**
     * Section key of the row at position.
     */
    protected abstract String getSectionItem(ListAdapter adapter, int position);

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Keys A, A, B give headers at positions 0 and 2 only. Keys must be non-null, since equals is
     * called on the key at position.
     */
    public boolean isSectionStart(int position) {
        return position == 0 || !getSectionItem(mAdapter, position).equals(getSectionItem(mAdapter, position - 1));
    }

    @Override
    public int getCount() {
        return mAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout container;
        View oldRow = null;
        // A recycled view is reused only if it carries the header tag set below, which marks it as
        // one of these containers. Its child at index 1 is the old row.
        if (convertView instanceof LinearLayout && convertView.getTag(getSectionTextId()) != null) {
            container = (LinearLayout) convertView;
            oldRow = container.getChildAt(1);
        } else {
            container = new LinearLayout(parent.getContext());
            container.setOrientation(LinearLayout.VERTICAL);
            View section = mInflater.inflate(getSectionViewLayoutRes(), container, false);
            container.addView(section);
            // The header view is stored as a tag under the text id, and that tag also serves as
            // the reuse marker checked above.
            container.setTag(getSectionTextId(), section);
        }
        View section = (View) container.getTag(getSectionTextId());
        if (isSectionStart(position)) {
            ((TextView) section.findViewById(getSectionTextId())).setText(getSectionItem(mAdapter, position));
            section.setVisibility(View.VISIBLE);
        } else {
            section.setVisibility(View.GONE);
        }
        // The wrapped adapter gets the old row to recycle. If it returns a different view, the old
        // one is removed and the new one is added after the header.
        View row = mAdapter.getView(position, oldRow, container);
        if (row != oldRow) {
            if (oldRow != null) {
                container.removeView(oldRow);
            }
            container.addView(row);
        }
        return container;
    }
}

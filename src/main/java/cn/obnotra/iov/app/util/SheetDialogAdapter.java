/*
 * Backs a list of plain text action rows and forwards a row tap to a listener as its position.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.mitenix.peldeno3.R;

import java.util.List;

public class SheetDialogAdapter extends BaseAdapter {
    private List<String> mStrings;
    private RecyclerItemClickListener mListener;


    /**
     * Replaces the list reference and redraws; a null list shows zero rows.
     */
    public void addData(List<String> mStrings) {
        this.mStrings = mStrings;
        notifyDataSetChanged();
    }

    public void setOnClickListener(RecyclerItemClickListener listener) {
        mListener = listener;

    }

    @Override
    public int getCount() {
        return mStrings == null ? 0 : mStrings.size();
    }

    @Override
    public Object getItem(int position) {
        // With no list an empty string stands in for the item.
        return mStrings == null ? "" : mStrings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        // A new row is inflated on each call; convertView is not reused.
        final View view = LayoutInflater.from(context).inflate(R.layout.action_sheet_item_layout, parent, false);
        final TextView mTextView = (TextView) view.findViewById(R.id.action_sheet_item_btn);
        mTextView.setText(mStrings.get(position));
        // A lone row is drawn in red_check, any row among several in blue_text.
        if (getCount() == 1) {
            mTextView.setTextColor(context.getResources().getColor(R.color.red_check));
        } else {
            mTextView.setTextColor(context.getResources().getColor(R.color.blue_text));
        }
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (mListener != null) {
                    mListener.onRecyclerItemClick(position);
                }
            }
        });
        return view;
    }
}

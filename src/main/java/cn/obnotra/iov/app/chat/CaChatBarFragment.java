/*
 * Builds one page of the car chat command bar as a 4-column grid. newInstance stores the command
 * list in the fragment arguments, so the list comes back when the fragment is recreated. The click
 * callback is a plain field set by addCallBack after creation. It is not saved, so a recreated
 * fragment ignores taps until addCallBack is called again.
 */
package cn.obnotra.iov.app.chat;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the car chat command bar: up to 8 commands, 4 per row. A tap is reported to the
 * callback.
 */
public class CaChatBarFragment extends Fragment {

    /**
     * Argument key for the serialized command list.
     */
    private static final String ARG_COMMOND_LIST = "commond_list";
    /**
     * With 4 columns, 8 commands fill two rows and 5 commands leave three empty cells in the
     * second row.
     */
    private static final int NUM_COLUMNS = 4;

    private MyCallBack mCallBack;

    /**
     * A command of the car chat bar: the instruct code, its label, the message text sent and the
     * icon.
     */
    public static class CarChatCommondItem implements Serializable {
        /**
         * Instruct code sent for the command.
         */
        public String commond;
        public String displayText;
        public String commondText;
        /**
         * Drawable resource id, so it only holds for this app build's resources.
         */
        public int imgSrc;
    }

    public interface MyCallBack {
        void onItemClick(CarChatCommondItem commondItem);
    }

    /**
     * The list must be Serializable to go into the Bundle; an ArrayList of Serializable items is.
     */
    public static CaChatBarFragment newInstance(ArrayList<CarChatCommondItem> commondList) {
        CaChatBarFragment fragment = new CaChatBarFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_COMMOND_LIST, commondList);
        fragment.setArguments(args);
        return fragment;
    }

    public void addCallBack(MyCallBack callBack) {
        mCallBack = callBack;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments the page is empty. With arguments but no list under the key, items is
        // null, which getCount treats as zero rows.
        final ArrayList<CarChatCommondItem> items = getArguments() == null ? new ArrayList<CarChatCommondItem>()
                : (ArrayList<CarChatCommondItem>) getArguments().getSerializable(ARG_COMMOND_LIST);
        GridView gv = new GridView(getActivity());
        gv.setNumColumns(NUM_COLUMNS);
        // A transparent selector removes the default press highlight from the grid cells.
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items == null ? 0 : items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.chat_car_bar_item, parent, false);
                }
                // Rows are rebound without a holder, looking up both views each time.
                CarChatCommondItem item = items.get(position);
                ((ImageView) convertView.findViewById(R.id.chat_car_bar_icon)).setImageResource(item.imgSrc);
                ((TextView) convertView.findViewById(R.id.chat_car_bar_text)).setText(item.displayText);
                return convertView;
            }
        });
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps before addCallBack, or after recreation without it, are dropped.
                if (mCallBack != null) {
                    mCallBack.onItemClick(items.get(position));
                }
            }
        });
        return gv;
    }
}

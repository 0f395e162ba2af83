// Stand-in for the android-spinnerwheel library's ArrayWheelAdapter: an array's items as wheel rows, each the
// item layout (setItemResource) with the item's text in its text view (setItemTextResource), or a plain TextView.
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private final Context mContext;
    private final T[] mItems;
    private int mItemResource;
    private int mItemTextResource;

    public ArrayWheelAdapter(Context context, T[] items) {
        mContext = context;
        mItems = items;
    }

    public void setItemResource(int itemResource) {
        mItemResource = itemResource;
    }

    public void setItemTextResource(int itemTextResource) {
        mItemTextResource = itemTextResource;
    }

    @Override
    public int getItemsCount() {
        return mItems.length;
    }

    public CharSequence getItemText(int index) {
        T item = mItems[index];
        return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= mItems.length) {
            return null;
        }
        View view = convertView;
        if (view == null) {
            if (mItemResource != 0) {
                view = LayoutInflater.from(mContext).inflate(mItemResource, parent, false);
            } else {
                // The fallback row gets only centring and padding, whereas the library's text
                // adapter also sets its own text colour, size, single line and bold typeface.
                TextView text = new TextView(mContext);
                text.setGravity(Gravity.CENTER);
                text.setPadding(0, 16, 0, 16);
                view = text;
            }
        }
        View text = mItemTextResource != 0 ? view.findViewById(mItemTextResource) : null;
        if (!(text instanceof TextView)) {
            text = view;
        }
        if (text instanceof TextView) {
            ((TextView) text).setText(getItemText(index));
        }
        return view;
    }
}

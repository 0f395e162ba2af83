// Stand-in for the android-spinnerwheel library's WheelViewAdapter: the items a wheel shows.
package antistatic.spinnerwheel.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Declares only these two methods; the library's interface also has getEmptyItem and data set
 * observer registration.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}

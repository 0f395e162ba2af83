/*
 * Shows a bottom sheet whose buttons are added at run time, one per link entry, above a cancel
 * button. Each button stores its entry's url as its content description. The dialog itself handles
 * every button's click: it reads that url back and passes it to the registered listener. Entries
 * can be built from JSON with the nested data class, added one at a time, and removed with
 * clearItems before refilling.
 */
package cn.obnotra.iov.app.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectItemsJumpPeldenoUrlDialog extends ActionSheetDialog implements
        View.OnClickListener {
    private OnSelectJumpPeldenoUrlItemDialogClickListener listener;
    private LinearLayout buttonsContainer;

    public SelectItemsJumpPeldenoUrlDialog(Context context) {
        super(context, R.style.ActionSheetDialog);
        setupLayout();
    }

    public void clearItems() {
        // Removes every entry button added so far, so the sheet can be refilled with a new set.
        buttonsContainer.removeAllViews();
    }

    public void setupLayout() {
        View rootView = getLayoutInflater().inflate(R.layout.select_item_activity_action_sheet,
                null);
        setContentView(rootView);

        buttonsContainer = (LinearLayout) rootView.findViewById(R.id.buttons_item);

        // cancel button
        Button cancelBtn = (Button) rootView.findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnClickListener(
            OnSelectJumpPeldenoUrlItemDialogClickListener aListener) {
        listener = aListener;
    }

    public void addPeldenoDataJumpData(PeldenoDataJumpData data) {
        Button button = (Button) LayoutInflater.from(SelectItemsJumpPeldenoUrlDialog.this
                        .getContext())
                .inflate(R.layout.kartordata_dialog_button_layout, null);
        button.setText(data.text);
        // The url rides on the view itself, so the shared onClick can tell which entry was tapped
        // without a separate lookup.
        button.setContentDescription(data.url);
        button.setOnClickListener(this);
        buttonsContainer.addView(button);

        // Layout params are read only after addView. The button was inflated with no parent, so it
        // gets its LinearLayout params from the container when added. The margin then puts 5 dp
        // above each button.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button
                .getLayoutParams();
        layoutParams.setMargins(0, ViewUtils.dip2px(getContext(), 5.0f), 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Tapping an entry does not dismiss the dialog here; in this class only the cancel button
        // does.
        String url = v.getContentDescription().toString();
        if (listener != null) {
            listener.onItemClicked(url);
        }
    }

    public interface OnSelectJumpPeldenoUrlItemDialogClickListener {
        /**
         * Receives the url of the tapped entry.
         */
        void onItemClicked(String name);
    }

    public static class PeldenoDataJumpData {
        public static final String TAG = "PeldenoDataJumpData";

        public String text;
        public String url;

        public static PeldenoDataJumpData jsonToData(JSONObject jsonItem) throws JSONException {
            PeldenoDataJumpData data = new PeldenoDataJumpData();
            data.text = jsonItem.getString("text");
            data.url = jsonItem.getString("url");

            return data;
        }

        public static List<PeldenoDataJumpData> jsonArrayToList(JSONArray jsonArray) {
            List<PeldenoDataJumpData> dataList = new ArrayList<>();
            try {
                // Parsing stops at the first element that is not an object or lacks "text" or
                // "url", but the entries before it are still returned. So a three-element array
                // with a bad third element yields two entries.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    dataList.add(jsonToData(item));
                }
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
            return dataList;
        }
    }
}

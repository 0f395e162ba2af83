/*
 * Bottom-anchored action-sheet dialog. The constructor inflates the layout, wires a
 * SheetDialogAdapter into a ListViewNoVScroll and makes the cancel button dismiss the dialog.
 * Callers then feed it rows, an item click listener, an optional top prompt and cancel text before
 * showing it.
 */
package cn.obnotra.iov.app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.widget.ListViewNoVScroll;
import cn.mitenix.peldeno3.R;

import java.util.Arrays;
import java.util.List;

public class PeldenoActionDialog extends Dialog {
    private SheetDialogAdapter mAdapter;
    private TextView mPromptTv;
    private ListViewNoVScroll mRecyclerView;
    private Button mCancelBtn;

    public PeldenoActionDialog(Context context) {
        this(context, R.style.ActionSheetDialog);
    }

    public PeldenoActionDialog(Context context, int theme) {
        super(context, theme == 0 ? R.style.ActionSheetDialog : theme);
        // getWindow is usable here because the Dialog constructor has already created the window,
        // so gravity and the cancel flags are set before any content.
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.action_sheet_dialog_layout,
                null);
        mPromptTv = (TextView) view.findViewById(R.id.dialog_prompt_tv);
        mSpaceTv = view.findViewById(R.id.divider_space);
        mRecyclerView = (ListViewNoVScroll) view.findViewById(R.id.dialog_content_recycler);
        mCancelBtn = (Button) view.findViewById(R.id.action_sheet_cancel_btn);
        mAdapter = new SheetDialogAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        setContentView(view);

    }

    public void addOnClickListener(RecyclerItemClickListener listener) {
        if (mAdapter != null) {
            mAdapter.setOnClickListener(listener);
        }
    }

    /**
     * Arrays.asList on one String gives a one-row list, so this overload and the array overload
     * both end in the List version.
     */
    public void addDialogContent(String strings) {
        addDialogContent(Arrays.asList(strings));
    }

    public void addDialogContent(String[] strings) {
        addDialogContent(Arrays.asList(strings));
    }

    public void addDialogContent(List<String> strings) {
        if (mAdapter != null) {
            mAdapter.addData(strings);
        }
    }

    /**
     * Makes the prompt view and the divider view visible together, then sets the text; calling it
     * again only changes the text.
     */
    public void setTopPrompt(String prompt) {
        ViewUtils.visible(mPromptTv,mSpaceTv);
        mPromptTv.setText(prompt);
    }


    public void setCancelTxt(String cancelTxt) {
        mCancelBtn.setText(cancelTxt);
    }

    /**
     * Assigned in the constructor along with the other views and kept so that setTopPrompt can
     * show it together with the prompt.
     */
    private View mSpaceTv;
}

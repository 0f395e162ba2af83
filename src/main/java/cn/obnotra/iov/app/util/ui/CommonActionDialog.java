/*
 * Bottom-anchored action sheet built from one inflated layout: an optional prompt with its
 * divider, a non-scrolling list fed by an ActionDialogAdapter, and a cancel button. Rows, optional
 * images and the row click listener all go straight to the adapter through the add methods, while
 * the prompt and cancel text are set on the views kept in the fields.
 */
package cn.obnotra.iov.app.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import cn.mitenix.peldeno3.R;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.ListViewNoVScroll;

/**
 * Action sheet at the bottom of the screen whose rows carry their own colours (and images).
 */
public class CommonActionDialog extends Dialog {
    private ActionDialogAdapter mAdapter;
    private TextView mPromptTv;
    private View mSpaceTv;
    private Button mCancelBtn;

    public CommonActionDialog(Context context) {
        this(context, R.style.ActionSheetDialog);
    }

    public CommonActionDialog(Context context, int theme) {
        // A theme of 0 falls back to ActionSheetDialog.
        super(context, theme == 0 ? R.style.ActionSheetDialog : theme);
        // Gravity is set on the window, bottom and horizontally centred, so the sheet rises from
        // the lower edge of the screen.
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Inflated with no parent, so the root's own layout params are dropped and the dialog
        // window decides its size.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.action_sheet_dialog_layout, null);
        mPromptTv = (TextView) view.findViewById(R.id.dialog_prompt_tv);
        mSpaceTv = view.findViewById(R.id.divider_space);
        ListViewNoVScroll listView = (ListViewNoVScroll) view.findViewById(R.id.dialog_content_recycler);
        mCancelBtn = (Button) view.findViewById(R.id.action_sheet_cancel_btn);
        mAdapter = new ActionDialogAdapter();
        listView.setAdapter(mAdapter);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the sheet; the item listener is not called.
                dismiss();
            }
        });
        // The content view is set last, once every view is found and the adapter and cancel
        // listener are wired.
        setContentView(view);
    }

    public void addOnClickListener(RecyclerItemClickListener listener) {
        mAdapter.setOnClickListener(listener);
    }

    public void addDialogContent(List<ActionDialogAdapter.FontColor> fontColors) {
        // Text-only rows: the image list passed to the adapter is null.
        mAdapter.addData(fontColors, null);
    }

    /**
     * Rows with an image left of the text; imageUrls pair with the rows by position.
     */
    public void addDialogContentAndImg(List<ActionDialogAdapter.FontColor> fontColors, List<String> imageUrls) {
        mAdapter.addData(fontColors, imageUrls);
    }

    public void setTopPrompt(String prompt) {
        // The prompt and its divider are shown and hidden together through these two methods, so
        // the divider never appears alone.
        ViewUtils.visible(mPromptTv, mSpaceTv);
        mPromptTv.setText(prompt);
    }

    public void setGoneTopPrompt() {
        ViewUtils.gone(mPromptTv, mSpaceTv);
    }

    public void setCancelTxt(String cancelTxt) {
        mCancelBtn.setText(cancelTxt);
    }
}

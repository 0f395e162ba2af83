/*
 * Blocking dialog whose text can be set before or after the dialog is built. The constructor and
 * setText only store mText, and updateText pushes it into the TextView once onCreate has inflated
 * the layout. Back presses reach the optional listener first.
 */
package cn.obnotra.iov.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;

/**
 * 请求进行中显示的阻塞对话框：转圈加可选文字，默认不可取消
 */
public class BlockDialog extends Dialog {

    /**
     * 对话框显示时按下返回键
     */
    public interface OnBackPressedListener {
        void onDialogBackPressed();
    }

    private TextView mTextView;
    private String mText;
    private OnBackPressedListener mOnBackPressedListener;

    public BlockDialog(Context context) {
        this(context, null);
    }

    public BlockDialog(Context context, String text) {
        super(context, R.style.ui_BlockDialog);
        mText = text;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_block_dialog);
        mTextView = (TextView) findViewById(R.id.ui_block_dialog_text);
        updateText();
    }

    public void setText(String text) {
        mText = text;
        updateText();
    }

    /**
     * Does nothing until onCreate has found the TextView; onCreate calls it again so text set
     * earlier still shows. The view is hidden when the text is empty.
     */
    private void updateText() {
        if (mTextView == null) {
            return;
        }
        mTextView.setText(mText);
        ViewUtils.setVisible(mTextView, MyTextUtils.isNotEmpty(mText));
    }

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        mOnBackPressedListener = listener;
    }

    /**
     * The listener runs before the default handling. The dialog was made non-cancelable, so the
     * default handling does not close it, and closing on back is up to the listener.
     */
    @Override
    public void onBackPressed() {
        if (mOnBackPressedListener != null) {
            mOnBackPressedListener.onDialogBackPressed();
        }
        super.onBackPressed();
    }
}

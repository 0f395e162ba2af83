/*
 * Displays the text of a scanned QR code and, on a long press, offers to copy it to the clipboard
 * or pass it to a sharing-platform picker. newIntent stores the text as an extra. onCreate sets
 * the layout and binds the view, then initData reads the text back before initView shows it and
 * attaches the long-press handler. showTextLongClickDialog is static and takes any Context, but
 * its share button casts that context to BaseActivity.
 */
package cn.obnotra.iov.app.user;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.mitenix.peldeno3.R;

public class QRCodeScanResultActivity extends BaseActivity {
    private static final String TAG = QRCodeScanResultActivity.class.getSimpleName();

    /**
     * newIntent and initData both read the key through this constant, so writer and reader always
     * match.
     */
    public static final String QRCODE_SCAN_RESULT_TEXT_KEY = "qrrcode_scan_result_text_key";

    @InjectView(R.id.scan_result_tv)
    TextView mScanResultTv;

    private String mResultContent;

    public static Intent newIntent(Context context, PageInfo pageInfo, String resultContent) {
        Intent intent = new Intent(context, QRCodeScanResultActivity.class);
        intent.putExtra("pageInfo", pageInfo);
        intent.putExtra(QRCODE_SCAN_RESULT_TEXT_KEY, resultContent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_scan_result_activity);
        bindHeaderView();
        // Must follow setContentView so scan_result_tv can be found, and precede initView, which
        // uses mScanResultTv.
        ButterKnife.inject(mActivity);
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        mResultContent = intent.getStringExtra(QRCODE_SCAN_RESULT_TEXT_KEY);
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(R.string.qrcode_scan_result);
        setPageInfoStatic();

        mBlockDialog = new BlockDialog(mActivity);

        mScanResultTv.setText(mResultContent);
        mScanResultTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showTextLongClickDialog(mActivity, mResultContent);
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    /**
     * show() comes before setContentView because AlertDialog installs its own content when first
     * shown, and that would replace a view set earlier. The window is fetched after show for the
     * same reason.
     */
    public static void showTextLongClickDialog(final Context context, final String copyStr) {
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();

        Window window = dlg.getWindow();
        window.setGravity(Gravity.CENTER);

        // No parent is passed, so layout params on the sheet's root are not applied from a
        // container.
        View rootView = LayoutInflater.from(context).inflate(R.layout.action_sheet_qrcode_text_func, null);
        dlg.setContentView(rootView);

        Button copyBtn = (Button) rootView.findViewById(R.id.action_sheet_copy_btn);
        Button transBtn = (Button) rootView.findViewById(R.id.action_sheet_transpond_btn);

        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                // When MyTextUtils.isEmpty reports the text as empty, a failure toast is shown and
                // the clipboard is left untouched.
                if (MyTextUtils.isEmpty(copyStr)) {
                    ToastUtils.showFailure(context, context.getString(R.string.copy_failure));
                } else {
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip label is empty. Only the text is placed on the clipboard.
                    ClipData textCd = ClipData.newPlainText("", copyStr);
                    cmb.setPrimaryClip(textCd);
                    ToastUtils.showSuccess(context, context.getString(R.string.copy_text_success));
                }
            }
        });

        transBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                // The same emptiness check guards sharing, with a failure toast of its own.
                if (MyTextUtils.isEmpty(copyStr)) {
                    ToastUtils.showFailure(context, context.getString(R.string.trans_text_failed));
                } else {
                    // The cast holds when the dialog is opened from this activity's long-press
                    // handler, since mActivity is then a BaseActivity. Another context type would
                    // fail here.
                    ActivityNav.common().startSelectSharingPlatfrom(context, ((BaseActivity) context).getPageInfo(), copyStr);
                }
            }
        });
    }
}

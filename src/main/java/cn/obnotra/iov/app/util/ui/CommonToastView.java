/*
 * A Toast subclass with a custom layout placed at the bottom of the screen, 100dp up. The
 * constructor inflates the view once and keeps its TextView. Later calls only change the text,
 * drawables and duration before showing.
 */
package cn.obnotra.iov.app.util.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

public class CommonToastView extends Toast {
    private Context mContext;
    private TextView mToastTv;

    public CommonToastView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    /** Show a toast view. */
    public void show(String showStr, boolean isLong) {
        mToastTv.setText(showStr);
        if (isLong) {
            this.setDuration(Toast.LENGTH_LONG);
        }
        this.show();
    }

    public void showError() {
        // Clearing the compound drawables lasts for this instance, so later show calls display no
        // icon either.
        mToastTv.setCompoundDrawables(null, null, null, null);
        mToastTv.setText(mContext.getString(R.string.net_timed_out_retry));
        this.setDuration(Toast.LENGTH_LONG);
        this.show();
    }

    private void init() {
        // Inflate the toast layout
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_toast_view_layout, null);
        mToastTv = (TextView) view.findViewById(R.id.show_drawable_txt);
        this.setDuration(Toast.LENGTH_SHORT);
        // toast show location
        int y = ViewUtils.dip2px(mContext, 100.0F);
        this.setGravity(Gravity.BOTTOM, 0, y);
        this.setView(view);
    }
}

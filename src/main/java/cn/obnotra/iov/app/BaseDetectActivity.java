/*
 * Gives detect pages a strip below the header. setDetectTitle fills and shows the head_under_title
 * text, setDetectUnderView colours head_under_layout from the previous page's status and appends a
 * view to it, and the header background override gives the under-title the same colour as the
 * header.
 */
package cn.obnotra.iov.app;

import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

/**
 * Base activity for detect pages; this activity sets an under text below the header
 *
 */
public class BaseDetectActivity extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    protected void setDetectTitle(CharSequence title)
    {
        TextView textView = (TextView) findViewById(R.id.head_under_title);
        textView.setText(title);
        ViewUtils.visible(textView);
    }

    @Override
    protected void setHeaderBackground(@ColorRes int color)
    {
        super.setHeaderBackground(color);

        TextView textView = (TextView) findViewById(R.id.head_under_title);
        // The null check lets layouts without an under-title still take a header colour.
        if (textView != null) {
            textView.setBackgroundColor(getResources().getColor(color));
        }
    }

    protected void setDetectUnderView(View detectInfoView)
    {
        LinearLayout underLayout = (LinearLayout) findViewById(R.id.head_under_layout);
        // The launching Intent must carry a PageInfo, because its status supplies the background
        // resource.
        PageInfo lastPageInfo = IntentExtra.getPageInfo(getIntent());
        underLayout.setBackgroundResource(lastPageInfo.getStatus().getColor());

        underLayout.addView(detectInfoView);
        ViewUtils.visible(underLayout);
    }
}

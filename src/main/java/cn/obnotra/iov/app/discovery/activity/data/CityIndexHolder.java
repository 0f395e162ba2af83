/*
 * Holder for a section header in the city list. bindData always sets the header text.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.mitenix.peldeno3.R;

public class CityIndexHolder {

    @InjectView(R.id.tv_location_type_title)
    TextView mIndexTv;

    private DisplayMetrics mDisplayMetrics;

    public CityIndexHolder(View view) {
        ButterKnife.inject(this, view);
        mDisplayMetrics = view.getContext().getResources().getDisplayMetrics();
    }

    public void bindData(String indexInfo) {
        // The two quoted labels get a fixed header height; the code never sets the height for any
        // other label.
        if ("我的位置".equals(indexInfo) || "我的车辆位置".equals(indexInfo)) {

            // Converts 33 dp to pixels with the screen density, and the int cast truncates: at
            // density 2.625 the result is 86.625, stored as 86 px.
            int dp33 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33, mDisplayMetrics);

            ViewGroup.LayoutParams params = mIndexTv.getLayoutParams();

            params.height = dp33;

            mIndexTv.setLayoutParams(params);
        }
        mIndexTv.setText(indexInfo);
    }
}

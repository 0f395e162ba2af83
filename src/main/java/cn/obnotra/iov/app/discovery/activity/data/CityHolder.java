/*
 * Plain holder for one city row, with no ViewHolder base class, bound by Butter Knife.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.mitenix.peldeno3.R;

public class CityHolder {

    @InjectView(R.id.top_horizontal_line)
    View topLine;

    @InjectView(R.id.tv_addr)
    TextView addrTv;

    public CityHolder(View itemView) {
        ButterKnife.inject(this, itemView);
    }

    public void bindData(String city, boolean isFristItem) {
        addrTv.setText(city);
        // Only the first item shows its top divider. GONE on the other items also removes the
        // divider's space.
        topLine.setVisibility(isFristItem ? View.VISIBLE : View.GONE);
    }
}

/*
 * Shows the current filter text as a list row. Tapping anywhere on the row posts a LifeFilterEvent
 * on the global event bus rather than handling the filter here, so whatever subscribes to that
 * event decides what happens.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.discovery.life.entity.FilterEntity;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.LifeFilterEvent;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

public class FilterHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.filter_sticky_header_layout)
    RelativeLayout mFilterStickyHeaderLayout;
    @InjectView(R.id.filter_result_tv)
    TextView mFilterResultTv;

    public FilterHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        // The header is made visible once at construction; bindData never changes its visibility.
        ViewUtils.visible(mFilterStickyHeaderLayout);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusManager.global().post(new LifeFilterEvent());
            }
        });
    }

    public void bindData(FilterEntity entity) {
        if (entity != null) {
            // A null entity leaves the text from the previous bind in place.
            mFilterResultTv.setText(entity.getFilter());
        }

    }

}

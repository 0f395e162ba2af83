/*
 * Binds no data of its own. The listener is set once in the constructor, so a recycled holder
 * keeps it, and whatever listens on the global bus decides what a tap does.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.OnClickRefreshViewEvent;

/**
 * "Seen up to here, tap to refresh" row. Tapping it posts an OnClickRefreshViewEvent on the global
 * event bus.
 */
public class RefreshHolder extends RecyclerView.ViewHolder {

    public RefreshHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new event object is posted on every tap, and the holder keeps no link to its
                // list.
                EventBusManager.global().post(new OnClickRefreshViewEvent());
            }
        });
    }
}

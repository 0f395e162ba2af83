/*
 * Holds no data of its own. The listener is set once in the constructor with the event id given
 * then, so each list that creates the holder logs taps under its own id.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.obnotra.iov.app.discovery.carloopers.search.SearchAllActivity;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;

/**
 * Search bar row at the top of a discovery list. Tapping it logs the given stats event and opens
 * the search over all discovery content.
 */
public class SearchHolder extends RecyclerView.ViewHolder {

    public SearchHolder(View itemView, final String eventId) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                PeldenoStatsCommonAgent.onEvent(context, eventId);
                // The view's context is used, so the search opens on top of whichever activity
                // hosts the list. The stats event is logged before the start.
                context.startActivity(new Intent(context, SearchAllActivity.class));
            }
        });
    }
}

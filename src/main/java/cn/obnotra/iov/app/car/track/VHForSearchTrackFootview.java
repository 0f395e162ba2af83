/*
 * Holds the footer row of the search list. Its clear button posts a CleanSearchResultEvent on the
 * global event bus, and whoever subscribes does the clearing.
 */
package cn.obnotra.iov.app.car.track;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CleanSearchResultEvent;
import cn.mitenix.peldeno3.R;

public class VHForSearchTrackFootview extends RecyclerView.ViewHolder {

    private Button mcleanBtn;

    public VHForSearchTrackFootview(View itemView) {
        super(itemView);
        mcleanBtn = (Button) itemView.findViewById(R.id.btn_clear_recent);
    }

    public void bindData() {
        // A new listener is set on each bind, replacing the old one.
        mcleanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusManager.global().post(new CleanSearchResultEvent());
            }
        });
    }
}

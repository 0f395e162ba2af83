/*
 * Holder for the add-car card: a tap logs an add_car event and opens the add-car screen from the
 * host activity, and a long press hands off to CardsAdapterHelper.deleteAddCarCard.
 */
package cn.obnotra.iov.app.home.card;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.StatisticsUtils;

public class VHForAddCar extends RecyclerView.ViewHolder {

    public VHForAddCar(View itemView, final BaseActivity activity) {
        super(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent(v.getContext(), "add_car");
                ActivityNav.car().startAddCar(activity, activity.getPageInfo());
            }
        });
        // Returning true consumes the long press, so the click listener does not also fire for it.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CardsAdapterHelper.deleteAddCarCard();
                return true;
            }
        });
    }

}

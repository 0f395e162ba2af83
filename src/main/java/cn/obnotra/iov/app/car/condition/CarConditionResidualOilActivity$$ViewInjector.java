/*
 * Binds the residual-oil screen's views: inject looks up the navigation button and prompt text by
 * resource id through the finder, stores them in the target's fields, and wires the button's click
 * to setPersonCenter.
 */
package cn.obnotra.iov.app.car.condition;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CarConditionResidualOilActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.condition.CarConditionResidualOilActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.person_nav_btn, "field 'mPersonNavBtn' and method 'setPersonCenter'");
        target.mPersonNavBtn = (ImageButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.setPersonCenter();
                    }
                });
        view = finder.findRequiredView(source, R.id.car_checked_item_prompt_tv, "field 'mPromptTv'");
        target.mPromptTv = (TextView) view;
    }

    /**
     * Only nulls the two fields; the click listener set in inject stays attached to the button.
     */
    public static void reset(cn.obnotra.iov.app.car.condition.CarConditionResidualOilActivity target) {
        target.mPersonNavBtn = null;
        target.mPromptTv = null;
    }
}

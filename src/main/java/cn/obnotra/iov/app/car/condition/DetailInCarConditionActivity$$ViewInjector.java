/*
 * Binds the list, the frame layout and the linear layout of DetailInCarConditionActivity by id,
 * and reset clears the three fields. The two layouts are later handed to ViewTipModule, so
 * injection must finish before onCreate builds that module.
 */
package cn.obnotra.iov.app.car.condition;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class DetailInCarConditionActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, DetailInCarConditionActivity target, Object source)
    {
        View view;
        // Each lookup fails at injection time if the id is missing from detail_in_car_condition.
        view = finder.findRequiredView(source, R.id.detail_list, "field 'mListView'");
        target.mListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.detail_main_layout, "field 'mMainLayout'");
        target.mMainLayout = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.detail_data_layout, "field 'mDataLayout'");
        target.mDataLayout = (LinearLayout) view;
    }
    
    public static void reset(DetailInCarConditionActivity target)
    {
        target.mListView = null;
        target.mMainLayout = null;
        target.mDataLayout = null;
    }
}

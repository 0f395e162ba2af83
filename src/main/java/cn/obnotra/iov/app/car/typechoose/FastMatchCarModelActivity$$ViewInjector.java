/*
 * Binds eight views of FastMatchCarModelActivity's layout to its fields by id and routes clicks on
 * the search icon to the activity's no-argument onClick; reset nulls the same eight fields.
 */
package cn.obnotra.iov.app.car.typechoose;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.mitenix.peldeno3.R;

public class FastMatchCarModelActivity$$ViewInjector
{
    /**
     * Each lookup goes through findRequiredView, which raises an exception when the id is absent
     * from source, using the description string to name the field (and method) affected; the cast
     * after each lookup fixes the widget type, so changing an element's type in the layout fails
     * here at inject time.
     */
    public static void inject(ButterKnife.Finder finder, final FastMatchCarModelActivity target, Object source)
    {
        View view = finder.findRequiredView(source, R.id.header_layout, "field 'mHeaderLayout'");
        target.mHeaderLayout = (CommonHeaderView) view;

        view = finder.findRequiredView(source, R.id.fast_match_editText, "field 'mEditText'");
        target.mEditText = (EditText) view;

        view = finder.findRequiredView(source, R.id.fast_match_search, "field 'mSearch' and method 'onClick'");
        target.mSearch = (ImageView) view;
        // The listener ignores the clicked view and calls target.onClick(), which reads the query
        // text from the edit field itself.
        view.setOnClickListener(
                new android.view.View.OnClickListener()
                {
                    public void onClick(
                            android.view.View p0
                    )
                    {
                        target.onClick();
                    }
                }
        );

        view = finder.findRequiredView(source, R.id.car_match_result_listView, "field 'mListView'");
        target.mListView = (ListView) view;

        view = finder.findRequiredView(source, R.id.activity_fast_match_car_model, "field 'mCarModel'");
        target.mCarModel = (LinearLayout) view;

        view = finder.findRequiredView(source, R.id.car_match_result_layout, "field 'mHaveDataLayout'");
        target.mHaveDataLayout = (LinearLayout) view;

        view = finder.findRequiredView(source, R.id.default_show_pic, "field 'mDefaultShowPic'");
        target.mDefaultShowPic = (ImageView) view;

        view = finder.findRequiredView(source, R.id.result_no_data_layout, "field 'mNoDataLayout'");
        target.mNoDataLayout = (LinearLayout) view;
    }

    /**
     * Nulls every field that inject assigned; the click listener set on the search view is not
     * removed here and still holds the target.
     */
    public static void reset(FastMatchCarModelActivity target)
    {
        target.mHeaderLayout = null;
        target.mEditText = null;
        target.mSearch = null;
        target.mListView = null;
        target.mCarModel = null;
        target.mHaveDataLayout = null;
        target.mDefaultShowPic = null;
        target.mNoDataLayout = null;
    }
}

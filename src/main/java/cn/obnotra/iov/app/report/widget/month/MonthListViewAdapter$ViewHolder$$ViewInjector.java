/*
 * Binds the views of one month row into a MonthListViewAdapter.ViewHolder and clears them again.
 * inject looks up each layout id through the ButterKnife finder and stores the cast result in the
 * matching holder field. reset sets the same fourteen fields back to null. The ids and field types
 * here must match the @InjectView annotations declared on ViewHolder.
 */
package cn.obnotra.iov.app.report.widget.month;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

import com.wefika.flowlayout.FlowLayout;

public class MonthListViewAdapter$ViewHolder$$ViewInjector {
    /**
     * findRequiredView fails when an id is absent from the source view instead of returning null,
     * so every field is non-null once inject returns. The string names the field in that failure.
     */
    public static void inject(ButterKnife.Finder finder, final MonthListViewAdapter.ViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.report_month_top_layout, "field 'mMonthTop'");
        target.mMonthTop = view;
        view = finder.findRequiredView(source, R.id.report_month_data_layout, "field 'mMonthData'");
        target.mMonthData = view;
        // mMonthGo is cast straight from the lookup, while the other fields go through the shared
        // view variable, with the same effect.
        target.mMonthGo = (Button) finder.findRequiredView(source, R.id.report_month_go, "field 'mMonthGo'");
        view = finder.findRequiredView(source, R.id.report_month_grid, "field 'mGridView'");
        target.mGridView = (GridView) view;
        view = finder.findRequiredView(source, R.id.month_flow, "field 'mFlowLayout'");
        target.mFlowLayout = (FlowLayout) view;
        view = finder.findRequiredView(source, R.id.month_icon1, "field 'mMonthView1'");
        target.mMonthView1 = (ImageView) view;
        view = finder.findRequiredView(source, R.id.month_icon2, "field 'mMonthView2'");
        target.mMonthView2 = (ImageView) view;
        view = finder.findRequiredView(source, R.id.month_icon3, "field 'mMonthView3'");
        target.mMonthView3 = (ImageView) view;
        view = finder.findRequiredView(source, R.id.month_icon4, "field 'mMonthView4'");
        target.mMonthView4 = (ImageView) view;
        view = finder.findRequiredView(source, R.id.report_month_mile, "field 'mMonthMile'");
        target.mMonthMile = (TextView) view;
        view = finder.findRequiredView(source, R.id.month_money, "field 'mMonthMoney'");
        target.mMonthMoney = (TextView) view;
        view = finder.findRequiredView(source, R.id.report_month_oil, "field 'mMonthOil'");
        target.mMonthOil = (TextView) view;
        view = finder.findRequiredView(source, R.id.month_number, "field 'mMonthNumber'");
        target.mMonthNumber = (TextView) view;
        view = finder.findRequiredView(source, R.id.year_number, "field 'mYearNumber'");
        target.mYearNumber = (TextView) view;
    }

    /**
     * Leaves the holder without any view references, so inject must run again before the holder's
     * fields are used.
     */
    public static void reset(MonthListViewAdapter.ViewHolder target) {
        target.mMonthTop = null;
        target.mMonthData = null;
        target.mMonthGo = null;
        target.mGridView = null;
        target.mFlowLayout = null;
        target.mMonthView1 = null;
        target.mMonthView2 = null;
        target.mMonthView3 = null;
        target.mMonthView4 = null;
        target.mMonthMile = null;
        target.mMonthMoney = null;
        target.mMonthOil = null;
        target.mMonthNumber = null;
        target.mYearNumber = null;
    }
}

/*
 * Binds a MonthMedalFragment's list and root layout to views found by id in the given source,
 * using the same ids as the day fragment; reset nulls both fields.
 */
package cn.obnotra.iov.app.car.events.medal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class MonthMedalFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.events.medal.MonthMedalFragment target, Object source) {
    View view;
    // findRequiredView throws, naming the field, if the id is missing from the source.
    view = finder.findRequiredView(source, R.id.day_medal_specific_list, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
  }

  public static void reset(cn.obnotra.iov.app.car.events.medal.MonthMedalFragment target) {
    target.mRecyclerView = null;
    target.mMainLayout = null;
  }
}

/*
 * Binds ChooseCCityActivity's views from its layout and wires two listeners back to the activity.
 * inject looks up each view by id, casts it to the field's type and assigns it. Item clicks on the
 * city list go to onItemClick, and clicks on the clear button go to clearKeywords. reset drops the
 * stored references by setting every injected field to null.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.QuickAlphabeticBar;
import cn.mitenix.peldeno3.R;

public class ChooseCCityActivity$$ViewInjector {
    /**
     * Every lookup is required, so a layout without any one of these ids fails the whole injection
     * rather than leaving a field null. The target is final because the anonymous listeners below
     * capture it.
     */
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.activity.ChooseCCityActivity target, Object source) {
        View view;
        // The description string names the field and method that need this view; ButterKnife puts
        // it in the error it throws when the id is absent from the layout.
        view = finder.findRequiredView(source, R.id.city_list, "field 'mListView' and method 'onItemClick'");
        target.mListView = (ListView) view;
        ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            AdapterView<?> p0,
                            View p1,
                            int p2,
                            long p3
                    ) {
                        // Passes through all four listener arguments unchanged; the activity uses
                        // only the position, as an index into its row list.
                        target.onItemClick(p0, p1, p2, p3);
                    }
                });
        view = finder.findRequiredView(source, R.id.search_city_list, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.quick_alphabetic_bar, "field 'mAlphabeticBar'");
        target.mAlphabeticBar = (QuickAlphabeticBar) view;
        view = finder.findRequiredView(source, R.id.quick_alphabetic_tv, "field 'mAlphabeticTv'");
        target.mAlphabeticTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.et_search, "field 'mSearchEt'");
        target.mSearchEt = (EditText) view;
        view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mClearBtn' and method 'clearKeywords'");
        target.mClearBtn = (ImageButton) view;
        // Uses the plain View listener, so no cast beyond the field assignment is needed here.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.clearKeywords();
                    }
                });
    }

    /**
     * Clears only the six fields; the listeners set during inject stay on the views themselves.
     */
    public static void reset(cn.obnotra.iov.app.discovery.activity.ChooseCCityActivity target) {
        target.mListView = null;
        target.mRecyclerView = null;
        target.mAlphabeticBar = null;
        target.mAlphabeticTv = null;
        target.mSearchEt = null;
        target.mClearBtn = null;
    }
}

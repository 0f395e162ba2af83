/*
 * Supplies the section headers for a province list: the header layout, the id of its text view,
 * and the header text for each row, taken from the row's acronym. The given
 * BreakRulesProvinceAdapter is handed to the SectionListAdapter base.
 */
package cn.obnotra.iov.app.car;

import android.view.LayoutInflater;
import android.widget.ListAdapter;

import cn.obnotra.iov.app.ui.SectionListAdapter;
import cn.mitenix.peldeno3.R;

import java.util.Locale;

public final class BreakRulesProvinceSectionListAdapter extends SectionListAdapter {

    public BreakRulesProvinceSectionListAdapter(LayoutInflater inflater, BreakRulesProvinceAdapter adapter) {
        super(inflater, adapter);
    }

    @Override
    protected int getSectionViewLayoutRes() {
        return R.layout.list_section_item_break_rules_province;
    }

    @Override
    protected int getSectionTextId() {
        return R.id.section_view_text;
    }

    @Override
    protected String getSectionItem(ListAdapter adapter, int position) {
        // Stays empty if the adapter is not a BreakRulesProvinceAdapter or the acronym is null or
        // empty, since every exception is swallowed. For example, acronym bj gives B.
        String key = "";
        try {
            BreakRulesProvinceAdapter buildingListAdapter = (BreakRulesProvinceAdapter)adapter;
            key = buildingListAdapter.getItem(position).acronym.substring(0, 1).toUpperCase(Locale.ENGLISH);
        } catch (Exception e) {
        }
        return key;
    }
}

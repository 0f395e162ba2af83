/*
 * Binds each view of one violation list row to its field in
 * BreakRuleListAdapter.ButterknifeViewHolder, and clears those fields again in reset. inject runs
 * once per inflated row, from the holder's constructor, with that row's view as the source. Each
 * lookup throws, naming the field, when the id is missing from the layout. Both methods touch the
 * same fourteen fields, so a field added to the holder must be set in one and cleared in the
 * other.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class BreakRuleListAdapter$ButterknifeViewHolder$$ViewInjector {
    /**
     * Each id is found, cast to the holder field's type and stored, so a layout view of a
     * different type fails with a ClassCastException at this point.
     */
    public static void inject(final ButterKnife.Finder finder,
            final BreakRuleListAdapter.ButterknifeViewHolder target, final Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.breakRule_list_item_processed_header,
                "field 'mBreakRuleListItemProcessedHeader'");
        target.mBreakRuleListItemProcessedHeader = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.break_rule_item_bar_bg, "field 'mBreakRuleLsitItemBar'");
        target.mBreakRuleLsitItemBar = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.breakRule_list_item_time, "field 'mBreakRuleListItemTimer'");
        target.mBreakRuleListItemTimer = (TextView) view;
        view = finder.findRequiredView(source, R.id.breakRule_list_item_score_tv, "field 'mBreakRuleListItemScoreTv'");
        target.mBreakRuleListItemScoreTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.breakRule_list_item_money_tv, "field 'mBreakRuleListItemMoneyTv'");
        target.mBreakRuleListItemMoneyTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.breakRule_list_item_address_tv,
                "field 'mBreakRuleListItemAddressTv'");
        target.mBreakRuleListItemAddressTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.breakRule_list_item_content_tv,
                "field 'mBreakRuleListItemContentTv'");
        target.mBreakRuleListItemContentTv = (TextView) view;
        // The two check labels are bound separately; the adapter shows exactly one of them per
        // row.
        view = finder.findRequiredView(source, R.id.break_rule_txt_true, "field 'mBreakRule_list_check_true'");
        target.mBreakRule_list_check_true = (TextView) view;
        view = finder.findRequiredView(source, R.id.break_rule_txt_false, "field 'mBreakRule_list_check_false'");
        target.mBreakRule_list_check_false = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
        target.mContentLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.break_rule_new, "field 'mNewMarker'");
        target.mNewMarker = (ImageView) view;
        view = finder.findRequiredView(source, R.id.bottom_gap, "field 'mBottomGap'");
        // Stored as a plain View, with no cast, since the holder only toggles its visibility.
        target.mBottomGap = view;
        view = finder.findRequiredView(source, R.id.break_rule_map, "field 'breakRuleMaplayout'");
        target.breakRuleMaplayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.quote_btn, "field 'quoteBtn'");
        target.quoteBtn = (ImageButton) view;
    }

    /**
     * Drops every reference set by inject; any later use of the holder's fields would then hit
     * null.
     */
    public static void reset(final BreakRuleListAdapter.ButterknifeViewHolder target) {
        target.mBreakRuleListItemProcessedHeader = null;
        target.mBreakRuleLsitItemBar = null;
        target.mBreakRuleListItemTimer = null;
        target.mBreakRuleListItemScoreTv = null;
        target.mBreakRuleListItemMoneyTv = null;
        target.mBreakRuleListItemAddressTv = null;
        target.mBreakRuleListItemContentTv = null;
        target.mBreakRule_list_check_true = null;
        target.mBreakRule_list_check_false = null;
        target.mContentLayout = null;
        target.mNewMarker = null;
        target.mBottomGap = null;
        target.breakRuleMaplayout = null;
        target.quoteBtn = null;
    }
}

/*
 * Adapts a list of BreakRuleEntity records to list rows, reusing row views through a holder whose
 * fields ButterKnife fills. For each row, getView decides which optional pieces show: a bottom gap
 * on the last row, a header on the first row of type 1, a quote button that depends on the break
 * type, a new-marker from the id map, and one of two handled labels. Taps on a row's map area and
 * quote button go to callbacks set through addCallBack and setMyCallback.
 */
package cn.obnotra.iov.app.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.car.condition.CarConditionBreakRulesNoticeActivity;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class BreakRuleListAdapter extends BaseAdapter {
    private BreakRuleListFragment.BreakType    mBreakType;
    private ArrayList<BreakRuleEntity>         mData;
    private LayoutInflater                     inflater;
    /**
     * Index of the first entry with type 1, or -1 before any such entry has been found;
     * getStatusOff refreshes it.
     */
    private int                                processedIndex  = -1;
    private MyCallback                         mMyCallback;
    private PositionCallback                   mPosCallback;
    private CarConditionBreakRulesNoticeActivity.SerializableMap mNewBreakRuleMap;

    public BreakRuleListAdapter(final Context context, final BreakRuleListFragment.BreakType breakType,
            final ArrayList<BreakRuleEntity> data, final CarConditionBreakRulesNoticeActivity.SerializableMap newBreakRuleMap) {
        mBreakType = breakType;
        mData = data;
        mNewBreakRuleMap = newBreakRuleMap;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Rescans the data on every count request, so processedIndex follows the current list;
        // getView relies on this because it calls getCount before reading processedIndex.
        getStatusOff();
        return mData == null ? 0 : mData.size();
    }

    /**
     * Scans from the start and stops at the first type 1 entry; for example types 0, 0, 1, 1 give
     * index 2. When no entry has type 1, or the data is null, processedIndex keeps whatever value
     * it had.
     */
    void getStatusOff() {
        if (mData == null) {
            return;
        }
        final int len = mData.size();
        for (int i = 0; i < len; i++) {
            final BreakRuleEntity breakRule = mData.get(i);
            if (breakRule.getType() == 1) {
                processedIndex = i;
                break;
            }
        }
    }

    @Override
    public BreakRuleEntity getItem(final int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        final ButterknifeViewHolder holder;
        // A null view means no recycled row is available, so a new row is inflated and its holder
        // stored as the tag; otherwise the tag from the earlier inflation is reused.
        if (view == null) {
            view = inflater.inflate(R.layout.break_rule_list_item, parent, false);
            holder = new ButterknifeViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ButterknifeViewHolder) view.getTag();
        }
        // With five items only position 4 shows the gap.
        if (position == getCount() - 1) {
            ViewUtils.visible(holder.mBottomGap);
        } else {
            ViewUtils.gone(holder.mBottomGap);
        }
        if (position == processedIndex) {
            ViewUtils.visible(holder.mBreakRuleListItemProcessedHeader);
        } else {
            ViewUtils.gone(holder.mBreakRuleListItemProcessedHeader);
        }

        // Runs after the header choice above, so in PREVIEW_QUOTE the header is hidden even on the
        // first type 1 row.
        switch (mBreakType) {
            case DETECT_QUOTE:
                ViewUtils.visible(holder.quoteBtn);
                break;
            case PREVIEW_QUOTE:
                ViewUtils.gone(holder.quoteBtn);
                ViewUtils.gone(holder.mBreakRuleListItemProcessedHeader);
                break;

            default:
                ViewUtils.gone(holder.quoteBtn);
                break;
        }

        final BreakRuleEntity breakRule = getItem(position);
        holder.mBreakRuleListItemScoreTv.setText(breakRule.getScore());
        holder.mBreakRuleListItemMoneyTv.setText(breakRule.getMoney());
        holder.mBreakRuleListItemAddressTv.setText(breakRule.getAddress());
        holder.mBreakRuleListItemContentTv.setText(breakRule.getContent());
        // The date is read as a long and formatted by TimeUtils for display.
        final long time = Long.valueOf(breakRule.getDate());
        holder.mBreakRuleListItemTimer.setText(TimeUtils.getMyBreakRuletimer(time));

        final String id = breakRule.getId();
        // The marker shows only when the id is a key in the map and its value is true; a missing
        // map, a missing key or a false value hide it.
        if (mNewBreakRuleMap != null && mNewBreakRuleMap.getMap().containsKey(id)) {
            holder.mNewMarker.setVisibility(mNewBreakRuleMap.getMap().get(id) ? View.VISIBLE : View.GONE);
        } else {
            holder.mNewMarker.setVisibility(View.GONE);
        }
        // Exactly one of the two labels stays visible, and the title bar background matches it.
        if (breakRule.hasHandle()) {
            ViewUtils.visible(holder.mBreakRule_list_check_true);
            ViewUtils.gone(holder.mBreakRule_list_check_false);
            holder.mBreakRuleLsitItemBar.setBackgroundResource(R.drawable.break_rule_item_title_bar_trued);
        } else {
            ViewUtils.visible(holder.mBreakRule_list_check_false);
            ViewUtils.gone(holder.mBreakRule_list_check_true);
            holder.mBreakRuleLsitItemBar.setBackgroundResource(R.drawable.break_rule_item_title_bar_falsed);
        }

        // Listeners are set again on every bind, so a recycled row reports the entity and position
        // it currently shows; the callbacks are read at tap time, so setting them after the list
        // is drawn still works.
        holder.breakRuleMaplayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mMyCallback != null) {
                    mMyCallback.onItemClick(breakRule);
                }
            }
        });
        holder.quoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mPosCallback != null) {
                    mPosCallback.onItemCallback(position);
                }
            }
        });

        return view;
    }

    public interface MyCallback {
        void onItemClick(BreakRuleEntity breakRule);
    }

    public interface PositionCallback {
        void onItemCallback(int position);
    }

    /**
     * Sets the listener for taps on a row's map area; a later call replaces the earlier one.
     */
    public void addCallBack(final MyCallback mMyCallback) {
        this.mMyCallback = mMyCallback;
    }

    /**
     * Stores the PositionCallback used by the quote button; MyCallback is set through addCallBack.
     */
    public void setMyCallback(final PositionCallback mMyCallback) {
        this.mPosCallback = mMyCallback;
    }

    class ButterknifeViewHolder {
        @InjectView(R.id.breakRule_list_item_processed_header)
        LinearLayout mBreakRuleListItemProcessedHeader;
        @InjectView(R.id.break_rule_item_bar_bg)
        LinearLayout mBreakRuleLsitItemBar;
        @InjectView(R.id.breakRule_list_item_time)
        TextView     mBreakRuleListItemTimer;
        @InjectView(R.id.breakRule_list_item_score_tv)
        TextView     mBreakRuleListItemScoreTv;
        @InjectView(R.id.breakRule_list_item_money_tv)
        TextView     mBreakRuleListItemMoneyTv;
        @InjectView(R.id.breakRule_list_item_address_tv)
        TextView     mBreakRuleListItemAddressTv;
        @InjectView(R.id.breakRule_list_item_content_tv)
        TextView     mBreakRuleListItemContentTv;
        @InjectView(R.id.break_rule_txt_true)
        TextView     mBreakRule_list_check_true;
        @InjectView(R.id.break_rule_txt_false)
        TextView     mBreakRule_list_check_false;

        @InjectView(R.id.content_layout)
        LinearLayout mContentLayout;
        @InjectView(R.id.break_rule_new)
        ImageView    mNewMarker;
        @InjectView(R.id.bottom_gap)
        View         mBottomGap;
        @InjectView(R.id.break_rule_map)
        LinearLayout breakRuleMaplayout;

        @InjectView(R.id.quote_btn)
        ImageButton  quoteBtn;

        ButterknifeViewHolder(final View view) {
            ButterKnife.inject(this, view);
        }

    }

}

/*
 * A compact violation-record card with a delete button. init inflates the layout and binds five
 * text fields plus the button. setQuoteView copies the first record's fen, money, date, area and
 * act values into the fields, and taps on the button are passed to an optional OnDeleteListener.
 */
package cn.obnotra.iov.app.discovery.topic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.webapi.task.QuoteBreakRuleTask;
import cn.mitenix.peldeno3.R;

public class SmallQuoteBreakRuleView extends RelativeLayout {
    private TextView mFenText;
    private TextView mMoneyText;
    private TextView mTimeText;
    private TextView mAddressText;
    private TextView mDetailsText;
    private ImageButton mDeleteBtn;
    /**
     * Public, so callers can assign it directly as well as through setOnDeleteListener; it is read
     * at tap time, so a listener set after init still receives taps.
     */
    public OnDeleteListener mOnDeleteListener;

    public SmallQuoteBreakRuleView(Context context) {
        super(context);
        init(context);
    }

    public SmallQuoteBreakRuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.small_quote_break_rule_layout, this);
        mFenText = (TextView) findViewById(R.id.quote_break_rule_fen);
        mMoneyText = (TextView) findViewById(R.id.quote_break_rule_money);
        mTimeText = (TextView) findViewById(R.id.quote_break_rule_time);
        mAddressText = (TextView) findViewById(R.id.quote_break_rule_address);
        mDetailsText = (TextView) findViewById(R.id.quote_break_rule_details);
        mDeleteBtn = (ImageButton) findViewById(R.id.quote_break_rule_delete);
        // With no listener, the tap does nothing; the view never removes itself and leaves that to
        // the listener.
        mDeleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDeleteListener != null) {
                    mOnDeleteListener.onDelete();
                }
            }
        });
    }

    /**
     * lists must be non-empty, and only entry 0 is shown; any further records are ignored.
     */
    public void setQuoteView(QuoteBreakRuleTask.Data ruleData) {
        mFenText.setText(ruleData.lists.get(0).fen);
        mMoneyText.setText(ruleData.lists.get(0).money);
        mTimeText.setText(ruleData.lists.get(0).date);
        mAddressText.setText(ruleData.lists.get(0).area);
        mDetailsText.setText(ruleData.lists.get(0).act);
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.mOnDeleteListener = listener;
    }

    public interface OnDeleteListener {
        void onDelete();
    }
}

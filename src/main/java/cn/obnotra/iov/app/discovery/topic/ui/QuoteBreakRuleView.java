/*
 * Shows one violation record inside a comment: init inflates the layout and finds five text
 * fields, and setQuoteView copies the fen, money, date, area and act values of the first record
 * into them.
 */
package cn.obnotra.iov.app.discovery.topic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.webapi.task.QuoteBreakRuleTask;
import cn.mitenix.peldeno3.R;

/**
 * 评论中的违章记录
 */
public class QuoteBreakRuleView extends RelativeLayout {
    private TextView mFenText;
    private TextView mMoneyText;
    private TextView mTimeText;
    private TextView mAddressText;
    private TextView mDetailsText;

    public QuoteBreakRuleView(Context context) {
        super(context);
        init(context);
    }

    public QuoteBreakRuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors run init, so the fields are bound whichever constructor the framework or
     * calling code uses.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.quote_break_rule_layout, this);
        mFenText = (TextView) findViewById(R.id.quote_break_rule_fen);
        mMoneyText = (TextView) findViewById(R.id.quote_break_rule_money);
        mTimeText = (TextView) findViewById(R.id.quote_break_rule_time);
        mAddressText = (TextView) findViewById(R.id.quote_break_rule_address);
        mDetailsText = (TextView) findViewById(R.id.quote_break_rule_details);
    }

    /**
     * Only the first entry of ruleData.lists is shown, so the list must hold at least one record;
     * later entries are ignored.
     */
    public void setQuoteView(QuoteBreakRuleTask.Data ruleData) {
        mFenText.setText(ruleData.lists.get(0).fen);
        mMoneyText.setText(ruleData.lists.get(0).money);
        mTimeText.setText(ruleData.lists.get(0).date);
        mAddressText.setText(ruleData.lists.get(0).area);
        mDetailsText.setText(ruleData.lists.get(0).act);
    }

}

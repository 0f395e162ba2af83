/*
 * Binds QuoteFragment's view fields and click handlers to a view tree. inject looks up each
 * resource id through the ButterKnife Finder and casts the found view to the field's declared
 * type. It stores that view on the target, and for clickable ids it also attaches a listener that
 * calls the matching fragment method. reset later clears the same field references.
 * QuoteFragment.onCreateView calls ButterKnife.inject on its inflated layout, and from then on
 * every field below is non-null until reset runs.
 */
package cn.obnotra.iov.app.discovery.topic.quote;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.discovery.topic.ui.QuoteBreakRuleView;
import cn.obnotra.iov.app.discovery.topic.ui.ShowStartPkView;
import cn.obnotra.iov.app.discovery.topic.ui.SmallQuoteBreakRuleView;
import cn.obnotra.iov.app.discovery.topic.ui.SmallStartPkView;
import cn.obnotra.iov.app.discovery.topic.ui.SquareQuoteView;
import cn.mitenix.peldeno3.R;

import com.viewpagerindicator.CirclePageIndicator;

public class QuoteFragment$$ViewInjector
{
    /**
     * Runs the lookups in a fixed order, reusing the local view each time. The target parameter is
     * final because the anonymous click listeners capture it and call back into that same fragment
     * instance for as long as the views exist.
     */
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.topic.quote.QuoteFragment target, Object source)
    {
        View view;
        // findRequiredView takes the source (for QuoteFragment, the inflated layout root) and an
        // id. The quoted text names the field, and any method, so a missing id is reported against
        // them. A view of the wrong class at an id fails the cast below with ClassCastException.
        view = finder.findRequiredView(source, R.id.quote_panel_layout, "field 'mQuoteLayout'");

            target.mQuoteLayout = (LinearLayout) view;

        view = finder.findRequiredView(source, R.id.no_car_quote_content, "field 'mNoCarQuoteContent'");

            target.mNoCarQuoteContent = (TextView) view;

        view = finder.findRequiredView(source, R.id.quote_content_layout, "field 'mQuoteContentLayout'");

            target.mQuoteContentLayout = (LinearLayout) view;

        // Ids that also carry an @OnClick method get both a field and a listener. The listener
        // ignores the clicked view v and just forwards to the fragment method, here
        // showLeftTextKeyboard, which puts the input bar back into text mode.
        view = finder.findRequiredView(source, R.id.keyboard_text_left, "field 'mLeftTextBtn' and method 'showLeftTextKeyboard'");

            target.mLeftTextBtn = (Button) view;

            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    target.showLeftTextKeyboard();
                }
            });

        view = finder.findRequiredView(source, R.id.keyboard_text_right, "field 'mRightTextBtn' and method 'showRightTestKeyboard'");

            target.mRightTextBtn = (Button) view;

            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    target.showRightTestKeyboard();
                }
            });

        view = finder.findRequiredView(source, R.id.quote_more_type_btn, "field 'mMoreBtn' and method 'showQuotePanel'");

            target.mMoreBtn = (Button) view;

            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    target.showQuotePanel();
                }
            });

        view = finder.findRequiredView(source, R.id.reply_layout, "field 'mReplyLayout'");

            target.mReplyLayout = (RelativeLayout) view;

        view = finder.findRequiredView(source, R.id.friend_chat_smile_switch_btn, "field 'mExpressionBtn' and method 'showExpressionPanel'");

            target.mExpressionBtn = (Button) view;

            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    target.showExpressionPanel();
                }
            });

        view = finder.findRequiredView(source, R.id.expression_layout, "field 'mExpressionLayout'");

            target.mExpressionLayout = (RelativeLayout) view;

        // The message EditText is clickable as well: a tap runs getRequestFocus, which resets the
        // bar to text mode and may log a topic-detail event.
        view = finder.findRequiredView(source, R.id.message_send_tv, "field 'mInputEdit' and method 'getRequestFocus'");

            target.mInputEdit = (EditText) view;

            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    target.getRequestFocus();
                }
            });

        view = finder.findRequiredView(source, R.id.more_exp_rg, "field 'mExpLinearLayout'");

            target.mExpLinearLayout = (LinearLayout) view;

        view = finder.findRequiredView(source, R.id.exp_choose_layout, "field 'mExpChooseLinearLayout'");

            target.mExpChooseLinearLayout = (LinearLayout) view;

        // The ViewPager and CirclePageIndicator are stored for QuoteFragment.initExpression, which
        // passes them to TopicExpression together with mInputEdit and the two expression layouts.
        view = finder.findRequiredView(source, R.id.my_viewpager, "field 'mViewPager'");

            target.mViewPager = (ViewPager) view;

        view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");

            target.mIndicator = (CirclePageIndicator) view;

        view = finder.findRequiredView(source, R.id.quote_car_choose_bar, "field 'mRadioGroup'");

            target.mRadioGroup = (RadioGroup) view;

        view = finder.findRequiredView(source, R.id.reply_content, "field 'mReplyContent'");

            target.mReplyContent = (TextView) view;

        // publishComments builds the comment from the current input, reply target and quote, and
        // hands it to the fragment's callback.
        view = finder.findRequiredView(source, R.id.comments_send_btn, "field 'mSendBtn' and method 'publishComments'");

            target.mSendBtn = (Button) view;

            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    target.publishComments();
                }
            });

        // The six quote-source buttons from here down to pk_btn follow one pattern. Each handler
        // refuses while a quote is already attached, and all but break_rule also require the
        // selected car to have a bound device before starting its picker.
        view = finder.findRequiredView(source, R.id.history_trace_btn, "field 'mHistoryBtn' and method 'quoteHistory'");

            target.mHistoryBtn = (Button) view;

            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    target.quoteHistory();
                }
            });

        view = finder.findRequiredView(source, R.id.car_position_btn, "field 'mCarPositionBtn' and method 'quoteCarPosition'");

            target.mCarPositionBtn = (Button) view;

            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    target.quoteCarPosition();
                }
            });

        view = finder.findRequiredView(source, R.id.car_report_btn, "field 'mCarReportBtn' and method 'quoteCarReport'");

            target.mCarReportBtn = (Button) view;

            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    target.quoteCarReport();
                }
            });

        view = finder.findRequiredView(source, R.id.car_condition_btn, "field 'mCarConditionBtn' and method 'quoteCarCondition'");

            target.mCarConditionBtn = (Button) view;

            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    target.quoteCarCondition();
                }
            });

        view = finder.findRequiredView(source, R.id.break_rule_btn, "field 'mBreakRuleBtn' and method 'quoteBreakRule'");

            target.mBreakRuleBtn = (Button) view;

            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    target.quoteBreakRule();
                }
            });

        view = finder.findRequiredView(source, R.id.pk_btn, "field 'mPkBtn' and method 'quotePk'");

            target.mPkBtn = (Button) view;

            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    target.quotePk();
                }
            });

        // The five custom views from here on are preview surfaces: a square preview for most
        // quotes, plus full-size and small views for PK and break-rule quotes. The fragment
        // renders the full-size ones to bitmaps.
        view = finder.findRequiredView(source, R.id.square_quote_view, "field 'mPreviewLinear'");

            target.mPreviewLinear = (SquareQuoteView) view;

        view = finder.findRequiredView(source, R.id.quote_start_pk, "field 'mStartPkView'");

            target.mStartPkView = (ShowStartPkView) view;

        view = finder.findRequiredView(source, R.id.small_start_pk, "field 'mSmallPkView'");

            target.mSmallPkView = (SmallStartPkView) view;

        view = finder.findRequiredView(source, R.id.quote_break_rule_view, "field 'mBreakRuleView'");

            target.mBreakRuleView = (QuoteBreakRuleView) view;

        view = finder.findRequiredView(source, R.id.small_quote_break_rule_view, "field 'mSmallBreakRuleView'");

            target.mSmallBreakRuleView = (SmallQuoteBreakRuleView) view;

        // reply_delete_btn has no field in QuoteFragment, only a listener, so reset below has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.reply_delete_btn, "method 'cancelReply'");

            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    target.cancelReply();
                }
            });
    }

    /**
     * Clears every field set by inject, in the same order, so the fragment no longer refers to the
     * old views. The click listeners stay attached to those views and still point at the target.
     */
    public static void reset(cn.obnotra.iov.app.discovery.topic.quote.QuoteFragment target)
    {

        target.mQuoteLayout = null;

        target.mNoCarQuoteContent = null;

        target.mQuoteContentLayout = null;

        target.mLeftTextBtn = null;

        target.mRightTextBtn = null;

        target.mMoreBtn = null;

        target.mReplyLayout = null;

        target.mExpressionBtn = null;

        target.mExpressionLayout = null;

        target.mInputEdit = null;

        target.mExpLinearLayout = null;

        target.mExpChooseLinearLayout = null;

        target.mViewPager = null;

        target.mIndicator = null;

        target.mRadioGroup = null;

        target.mReplyContent = null;

        target.mSendBtn = null;

        target.mHistoryBtn = null;

        target.mCarPositionBtn = null;

        target.mCarReportBtn = null;

        target.mCarConditionBtn = null;

        target.mBreakRuleBtn = null;

        target.mPkBtn = null;

        target.mPreviewLinear = null;

        target.mStartPkView = null;

        target.mSmallPkView = null;

        target.mBreakRuleView = null;

        target.mSmallBreakRuleView = null;
    }
}

/*
 * Shows a pushed daily car report inside a received-instruct bubble. The constructor injects the
 * annotated views and creates one button processor per holder. Each `bindData` call hides the
 * report area, parses the payload and shows the area only for a usable report, then fills the
 * text, cost, mileage and fuel values. A tap on the area sends a made-up button with a fixed
 * instruct code to the common processor.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.chat.holder.instruct.CommonReceivedInstructButtonClickProcesser;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.mitenix.peldeno3.R;

public class VHForReceiveCarPushReportDay extends VHForBaseReceiveInstruct {

    @InjectView(R.id.title_cost_value)
    TextView mCostValue;
    @InjectView(R.id.title_mile_value)
    TextView mMileValue;
    @InjectView(R.id.title_hfuel_value)
    TextView mHfuelValue;
    @InjectView(R.id.lin_report_content)
    View contentArea;

    /**
     * One processor is built per holder and reused by every tap handler this holder installs.
     */
    public final CommonReceivedInstructButtonClickProcesser mCommonReceivedInstructButtonClickProcesser;

    public VHForReceiveCarPushReportDay(View itemView, Context context, String senderId, String senderType) {
        super(itemView, context, senderId, senderType);
        // This runs after `super` so that the item view is set up, and before any bind reads the
        // injected fields.
        ButterKnife.inject(this, itemView);
        mCommonReceivedInstructButtonClickProcesser = new CommonReceivedInstructButtonClickProcesser(context);
    }


    @Override
    public boolean isShowButton() {
        // No instruct buttons are shown for this report card.
        return false;
    }

    @Override
    public void bindData(final Message message, boolean shouldDisplayTime) {
        super.bindData(message, shouldDisplayTime);
        // The area is hidden first so that a reused holder does not keep showing the previous
        // report when the new payload fails the check below.
        ViewUtils.gone(contentArea);
        final MessageBody.ReceivedInstruct instruct = MessageBody.parseReceivedInstruct(message.msgBody);
        MessageBody.CntCarReportReceiveDay body = MessageBody.CntCarReportReceiveDay.parse(instruct.cntString);

        // A report is shown when cid is non-blank and it has either text or a positive
        // cost+mile+hfuel sum. For example, blank text with cost 0, mile 12 and hfuel 0 gives a
        // sum of 12 and is shown, while blank text with all three at 0 stays hidden.
        if (body != null && !MyTextUtils.isBlank(body.cid)
                && !(MyTextUtils.isBlank(body.txt) && (body.cost + body.mile + body.hfuel) <= 0)) {
            ViewUtils.visible(contentArea);
            mInstructText.setText(body.txt);
            // Cost and mileage go through `format999ForPush` and fuel goes through
            // `format99ForPush`.
            mCostValue.setText(DataUtil.format999ForPush(body.cost));
            mMileValue.setText(DataUtil.format999ForPush(body.mile));
            mHfuelValue.setText(DataUtil.format99ForPush(body.hfuel));
            contentArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No real button exists, so one is built holding only the instruct code that
                    // the processor will act on.
                    MessageBody.CommonButton button = new MessageBody.CommonButton();
                    button.instruct = "B10030103";
                    mCommonReceivedInstructButtonClickProcesser.onInstructButtonClick(message,
                            instruct, button);
                }
            });

        }

    }
}

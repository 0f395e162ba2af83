/*
 * Shows a pushed monthly car report inside a received-instruct bubble, following the same flow as
 * the daily report. The views are injected in the constructor and the area is hidden at the start
 * of each bind. The area is shown only for a usable report, the three values are written as
 * integers, and a tap sends a made-up button with a fixed instruct code to the shared processor.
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

public class VHForReceiveCarPushReportMonth extends VHForBaseReceiveInstruct {

    @InjectView(R.id.title_cost_value)
    TextView mCostValue;
    @InjectView(R.id.title_mile_value)
    TextView mMileValue;
    @InjectView(R.id.title_hfuel_value)
    TextView mHfuelValue;
    @InjectView(R.id.lin_report_content)
    View contentArea;

    public final CommonReceivedInstructButtonClickProcesser mCommonReceivedInstructButtonClickProcesser;

    public VHForReceiveCarPushReportMonth(View itemView, Context context, String senderId, String senderType) {
        super(itemView, context, senderId, senderType);
        // Injection fills the annotated fields and must happen before `bindData` reads them.
        ButterKnife.inject(this, itemView);
        mCommonReceivedInstructButtonClickProcesser = new CommonReceivedInstructButtonClickProcesser(context);
    }

    @Override
    public boolean isShowButton() {
        // The monthly report card never shows instruct buttons.
        return false;
    }

    @Override
    public void bindData(final Message message, boolean shouldDisplayTime) {
        super.bindData(message, shouldDisplayTime);
        // The area is hidden up front so that a recycled holder does not show stale data when this
        // payload is rejected.
        ViewUtils.gone(contentArea);
        final MessageBody.ReceivedInstruct instruct = MessageBody.parseReceivedInstruct(message.msgBody);
        MessageBody.CntCarReportReceiveMonth body = MessageBody.CntCarReportReceiveMonth.parse(instruct.cntString);

        // Unlike the daily report there is no cid check, and the sum uses `fuel`. With blank text
        // and cost 0, mile 0 and fuel 5, the sum is 5 and the report is shown.
        if (body != null && !(MyTextUtils.isBlank(body.txt) && (body.cost + body.mile + body.fuel) <= 0)) {
            ViewUtils.visible(contentArea);
            mInstructText.setText(body.txt);
            // All three values use `formatIntegerForPush`.
            mCostValue.setText(DataUtil.formatIntegerForPush(body.cost));
            mMileValue.setText(DataUtil.formatIntegerForPush(body.mile));
            mHfuelValue.setText(DataUtil.formatIntegerForPush(body.fuel));
            contentArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A button object is built just to carry the instruct code for the processor.
                    MessageBody.CommonButton button = new MessageBody.CommonButton();
                    button.instruct = "B10030104";
                    mCommonReceivedInstructButtonClickProcesser.onInstructButtonClick(message,
                            instruct, button);
                }
            });

        }
    }
}

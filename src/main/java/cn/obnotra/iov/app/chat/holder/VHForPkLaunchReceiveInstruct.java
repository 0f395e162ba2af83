/*
 * Shows a received instruct message that invites the user to a PK, with binding done by the base
 * class. A tap on an instruct button is handled here only for code "10020151": it logs a
 * statistics event, parses the instruct content and passes it with the message to PkRankHandler to
 * join the PK. Every other code, and a null code, is returned as not processed.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.view.View;

import cn.obnotra.iov.app.chat.PkInfo;
import cn.obnotra.iov.app.chat.PkRankHandler;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;

public class VHForPkLaunchReceiveInstruct extends VHForBaseReceiveInstruct {

    public VHForPkLaunchReceiveInstruct(View itemView, Context context,
                                        String senderId, String senderType) {
        super(itemView, context, senderId, senderType);
    }

    @Override
    public void bindData(Message bean, boolean shouldDisplayTime) {
        super.bindData(bean, shouldDisplayTime);

        MessageBody.ReceivedInstruct instruct = MessageBody
                .parseReceivedInstruct(bean.msgBody);

        MessageBody.CntCarReceivePk.parse(instruct.cntString);
    }

    /**
     * Returns true only for "10020151". The null check comes first because a switch on a null
     * String throws a NullPointerException.
     */
    @Override
    protected boolean onInstructButtonClick(Message bean,
                                            MessageBody.ReceivedInstruct instruct, MessageBody.CommonButton v) {
        boolean isProcessed = false;

        if (v.instruct == null) {
            return isProcessed;
        }

        switch (v.instruct) {

            case "10020151":
                PeldenoStatsCommonAgent.onEvent(mContext, "030802");
                MessageBody.CntCarReceivePk receivePk = MessageBody.CntCarReceivePk.parse(instruct.cntString);
                // Pairs the parsed PK content with the originating message so the handler has
                // both.
                PkInfo pkInfo = new PkInfo<>(receivePk, bean);
                PkRankHandler.getInstance(mContext).takePartInPk(pkInfo);
                isProcessed = true;
                break;

            default:
                break;
        }

        return isProcessed;
    }

}

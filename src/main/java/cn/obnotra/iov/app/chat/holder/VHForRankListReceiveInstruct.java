/*
 * Renders a received chat instruct that carries a shared ranking-list card. The card shows only
 * its inflated layout and binds no data into it. Each `bindData` call parses the payload into a
 * rank-type share, makes a tap open the rank-list share screen with its cid, uid, id, url and
 * rank, and makes a long press open the chat long-click dialog.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.mitenix.peldeno3.R;

public class VHForRankListReceiveInstruct extends VHForBaseReceiveInstruct {

    private View mChildView ;

    public VHForRankListReceiveInstruct(View itemView, Context context, String senderId, String senderType) {
        super(itemView, context, senderId, senderType);

        ViewGroup contentContainer = (ViewGroup) itemView.findViewById(R.id.content_container);
        // The layout is inflated with no parent and attached to the item's content container by
        // hand.
        mChildView = LayoutInflater.from(context).inflate(R.layout.chat_received_instruct_view_rank_every,null);
        if(null != mChildView) {
            contentContainer.addView(mChildView);
        }
    }

    @Override
    public void bindData(final Message message, boolean shouldDisplayTime) {
        super.bindData(message, shouldDisplayTime);

        MessageBody.ReceivedInstruct instruct = MessageBody.parseReceivedInstruct(message.msgBody);
        // This is parsed on each bind; the click listener below captures it, so a reused holder
        // opens the share of its current message.
        final MessageBody.CntCarReceiveRankTypeShare rank = MessageBody.CntCarReceiveRankTypeShare.parse(instruct.cntString);

        mChildView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChildViewClick(rank);
            }
        });
        // Returning true from the long-click handler consumes the press, so the tap handler does
        // not also run.
        mChildView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext,message);
                return true;
            }
        });
    }

    private void onChildViewClick( MessageBody.CntCarReceiveRankTypeShare rank) {
        // `mContext` must be a `BaseActivity`, because it is cast to one to supply the page info
        // for the navigation call.
        ActivityNav.chat().startRankListShare(mContext, rank.cid, rank.uid, rank.id, rank.url, rank.rank, ((BaseActivity)mContext).getPageInfo());
    }

    @Override
    protected boolean onInstructButtonClick(Message message, MessageBody.ReceivedInstruct instruct,
                                            MessageBody.CommonButton button) {
        // Every button click returns false; no button handling is done in this card.
        return false;
    }
}

/*
 * Shows a received rank-detail share as a star score inside the base instruct bubble. The
 * constructor inflates a child layout into the content container once. Each bindData parses the
 * share from the body, rewires tap and long-press on the child, and sets the stars from the
 * friend's values.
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
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.widget.ScoreView;
import cn.mitenix.peldeno3.R;

public class VHForRankDetailComfortReceiveInstruct extends VHForBaseReceiveInstruct{

    private View mChildView;
    private ScoreView mComfortScoreView;

    public VHForRankDetailComfortReceiveInstruct(View itemView, Context context,
                                                 String senderId, String senderType) {
        super(itemView, context, senderId, senderType);

        // The layout is inflated with a null parent and then added by hand, so it becomes the last
        // child of content_container; if inflation yields null, no score view is found.
        ViewGroup contentContainer = (ViewGroup) itemView.findViewById(R.id.content_container);
        mChildView = LayoutInflater.from(context).inflate(
                R.layout.chat_received_instruct_view_rank_drive_action, null);
        if (mChildView != null) {
            mComfortScoreView = (ScoreView) mChildView.findViewById(R.id.comfort_rank_data);
            contentContainer.addView(mChildView);
        }
    }

    @Override
    public void bindData(final Message message, boolean showTime) {
        super.bindData(message, showTime);
        MessageBody.ReceivedInstruct receivedInstruct = MessageBody.parseReceivedInstruct(message.msgBody);
        final MessageBody.CntCarReceiveRankDetailShare rankCnt = MessageBody.CntCarReceiveRankDetailShare.parse(receivedInstruct.cntString);

        // Listeners are replaced on each bind so a tap opens the rank parsed for this message, and
        // the long press is consumed by returning true.
        mChildView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChildViewClick(rankCnt);
            }
        });
        mChildView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, message);
                return true;
            }
        });
        // Any link in this chain may be null, in which case the stars keep what they last showed.
        // value3 is truncated to an int, so 3.9 passes 3.
        if (rankCnt != null && rankCnt.rank != null && rankCnt.rank.friend != null
                && rankCnt.rank.friend.values != null) {
            mComfortScoreView.setStar((int) (rankCnt.rank.friend.values.value3));
        }
    }

    /**
     * Opens the rank-detail share screen with the share's cid, type, id, url and rank; mContext
     * must be a BaseActivity for the page-info cast.
     */
    private void onChildViewClick(MessageBody.CntCarReceiveRankDetailShare receiveRank) {
        ActivityNav.chat().startRankDetailShare(mContext, receiveRank.cid, receiveRank.type,
                receiveRank.id, receiveRank.url, receiveRank.rank,
                ((BaseActivity) mContext).getPageInfo());
    }

    /**
     * Every button click is reported as unhandled here.
     */
    @Override
    protected boolean onInstructButtonClick(Message bean, MessageBody.ReceivedInstruct instruct, MessageBody.CommonButton button) {
        return false;
    }
}

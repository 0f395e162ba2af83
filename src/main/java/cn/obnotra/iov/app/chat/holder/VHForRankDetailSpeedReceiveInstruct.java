/*
 * Renders a received chat instruct that carries a shared average-speed ranking-detail card. It
 * uses the same parse, tap and long-press flow as the mileage card: the constructor inflates the
 * layout into the content container, and each `bindData` call reparses the payload and replaces
 * the listeners. Friend `value1` is printed with one decimal, and a missing chain or a negative
 * value shows the no-data text at 15dp. A tap opens the rank-detail share screen only when the
 * payload was parsed into a share object.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.mitenix.peldeno3.R;

import java.text.DecimalFormat;

public class VHForRankDetailSpeedReceiveInstruct extends VHForBaseReceiveInstruct {

    private TextView mRankData;
    private View mChildView;
    /**
     * The "#0.0" pattern gives one fraction digit, so 85.25 becomes "85.2" and 60 becomes "60.0".
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("#0.0");

    public VHForRankDetailSpeedReceiveInstruct(View itemView, Context context, String senderId, String senderType) {
        super(itemView, context, senderId, senderType);
        ViewGroup contentContainer = (ViewGroup) itemView.findViewById(R.id.content_container);

        // The view is inflated without a parent and then added to the container by hand.
        mChildView = LayoutInflater.from(context).inflate(R.layout.chat_received_instruct_view_rank_aver_speed,null);
        if(null != mChildView) {
            mRankData = (TextView)mChildView.findViewById(R.id.speed_rank_data);
            contentContainer.addView(mChildView);
        }
    }

    @Override
    public void bindData(final Message message, boolean shouldDisplayTime) {
        super.bindData(message, shouldDisplayTime);

        MessageBody.ReceivedInstruct instruct = MessageBody.parseReceivedInstruct(message.msgBody);
        // This is reparsed on each bind so the tap handler captures the share of the message shown
        // now.
        final MessageBody.CntCarReceiveRankDetailShare rankCnt = MessageBody.CntCarReceiveRankDetailShare.parse(instruct.cntString);

        mChildView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChildViewClick(rankCnt);
            }
        });

        mChildView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext,message);
                // Consuming the long press keeps a tap from also firing.
                return true;
            }
        });

        double dataValue;
        // Only updated with a value when the whole rank.friend.values chain exists. Otherwise the
        // no-data text is shown.
        if (rankCnt != null && rankCnt.rank != null && rankCnt.rank.friend != null && rankCnt.rank.friend.values != null) {
            dataValue = rankCnt.rank.friend.values.value1;

            // The text size is not touched on this path, so it stays at whatever the layout or an
            // earlier no-data bind of this holder set.
            if (dataValue >= 0) {
                //设置排行榜数据
                mRankData.setText(  mDecimalFormat.format(dataValue) );
            } else {
                mRankData.setText("无数据");
                mRankData.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            }
        } else {
            mRankData.setText("无数据");
            mRankData.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
        }
    }

    private void onChildViewClick( MessageBody.CntCarReceiveRankDetailShare rank) {
        // A null share means the payload could not be obtained; the tap then does nothing.
        if (rank == null) {
            return;
        }
        // `mContext` must be a `BaseActivity` because it is cast to one for the page info.
        ActivityNav.chat().startRankDetailShare(mContext, rank.cid, rank.type, rank.id, rank.url, rank.rank, ((BaseActivity)mContext).getPageInfo());
    }

    @Override
    protected boolean onInstructButtonClick(Message message, MessageBody.ReceivedInstruct instruct,
                                            MessageBody.CommonButton button) {
        // Every button click returns false; this card does no button handling of its own.
        return false;
    }
}

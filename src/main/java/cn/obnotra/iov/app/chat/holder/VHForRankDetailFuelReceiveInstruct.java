/*
 * Shows a received rank-detail share as a two-decimal fuel figure inside the base instruct bubble.
 * The constructor inflates a child layout into the content container once. Each bindData parses
 * the share, rewires tap and long-press, and either writes the friend's value sized to fit or
 * shows a placeholder text.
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
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.mitenix.peldeno3.R;

import java.text.DecimalFormat;

public class VHForRankDetailFuelReceiveInstruct extends VHForBaseReceiveInstruct {

    private TextView mRankData;
    private View mChildView;
    /**
     * The two-decimal output feeds dynamicControlTextStyle, whose size choice depends on the
     * string's length.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("#0.00");

    public VHForRankDetailFuelReceiveInstruct(View itemView, Context context, String senderId, String senderType) {
        super(itemView, context, senderId, senderType);
        // The layout is inflated without a parent and appended by hand; if inflation returns null,
        // mRankData is never found.
        ViewGroup contentContainer = (ViewGroup) itemView.findViewById(R.id.content_container);
        mChildView = LayoutInflater.from(context).inflate(R.layout.chat_received_instruct_view_rank_fuel, null);
        if (mChildView != null) {
            mRankData = (TextView) mChildView.findViewById(R.id.fuel_rank_data);
            contentContainer.addView(mChildView);
        }
    }

    @Override
    public void bindData(final Message message, boolean isShowTime) {
        super.bindData(message,isShowTime);
        MessageBody.ReceivedInstruct receivedInstruct = MessageBody.parseReceivedInstruct(message.msgBody);
        final MessageBody.CntCarReceiveRankDetailShare rankCnt = MessageBody.CntCarReceiveRankDetailShare.parse(receivedInstruct.cntString);

        // The listener is rebound per message so the tap opens the share captured in this bind,
        // and the long press is consumed by returning true.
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

        // A missing link and a negative value1 both show the same placeholder text at a fixed
        // 15dp; zero counts as data and shows "0.00".
        if (rankCnt != null && rankCnt.rank != null && rankCnt.rank.friend != null && rankCnt.rank.friend.values != null) {
            if (rankCnt.rank.friend.values.value1 >= 0) {
                dynamicControlTextStyle(mRankData, mDecimalFormat.format(rankCnt.rank.friend.values.value1));
            } else {
                mRankData.setText("无数据");
                mRankData.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            }
        } else {
            mRankData.setText("无数据");
            mRankData.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }

    }

    /**
     * Opens the rank-detail share screen with the share's fields; mContext must be a BaseActivity
     * for the page-info cast.
     */
    private void onChildViewClick(MessageBody.CntCarReceiveRankDetailShare receiveRank) {
        ActivityNav.chat().startRankDetailShare(mContext, receiveRank.cid, receiveRank.type, receiveRank.id, receiveRank.url, receiveRank.rank,
                ((BaseActivity) mContext).getPageInfo());
    }

    /**
     * 动态控制TextView的字号大小
     */
    private void dynamicControlTextStyle(TextView target, String data) {
        // A null target or null text leaves the view unchanged.
        if (target == null || data == null){
            return;
        }
        target.setText(data);

        int textSize = 15;
        // Size depends on the string's length: 4 characters gives 26dp ("8.25"), 5 gives 20dp
        // ("12.34"), 6 gives 16dp ("123.45"), and any other length gives 15dp.
        switch (data.length()) {
            case 4:
                textSize = 26;
                break;
            case 5:
                textSize = 20;
                break;
            case 6:
                textSize = 16;
                break;
            default:
                break;
        }
        target.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    /**
     * Button clicks are never handled here, so every click reports false.
     */
    @Override
    protected boolean onInstructButtonClick(Message bean, MessageBody.ReceivedInstruct instruct, MessageBody.CommonButton button) {
        return false;
    }
}

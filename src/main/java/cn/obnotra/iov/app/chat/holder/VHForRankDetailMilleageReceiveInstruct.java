/*
 * Renders a received chat instruct that carries a shared mileage ranking-detail card. The
 * constructor inflates the card layout into the item's content container once. Each `bindData`
 * call then parses the message body into a rank-detail share, makes a tap open the rank-detail
 * share screen and a long press open the chat long-click dialog, and fills in the rank number.
 * That number is `value1` of the friend values, printed with one decimal, and its text shrinks as
 * the string gets longer. Missing data or a negative value shows the no-data text at 15dp.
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

public class VHForRankDetailMilleageReceiveInstruct extends VHForBaseReceiveInstruct {

    private TextView mRankData;
    private View mChildView;
    /**
     * The "#0.0" pattern keeps at least one integer digit and exactly one fraction digit, so
     * 1234.56 becomes "1234.6" and 0.04 becomes "0.0".
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("#0.0");

    public VHForRankDetailMilleageReceiveInstruct(View itemView, Context context, String senderId, String senderType) {
        super(itemView, context, senderId, senderType);
        ViewGroup contentContainer = (ViewGroup) itemView.findViewById(R.id.content_container);

        // With a null root the layout's own root layout attributes are not applied; the view is
        // attached by the `addView` call below instead.
        mChildView = LayoutInflater.from(context).inflate(R.layout.chat_received_instruct_view_rank_milleage,null);
        if(null != mChildView) {
            mRankData = (TextView)mChildView.findViewById(R.id.milleage_rank_data);
            contentContainer.addView(mChildView);
        }
    }

    @Override
    public void bindData(final Message message, boolean shouldDisplayTime) {
        super.bindData(message, shouldDisplayTime);

        // The payload is parsed again on every bind, and both listeners below are replaced each
        // time, so a reused holder acts on the message it currently shows.
        MessageBody.ReceivedInstruct instruct = MessageBody.parseReceivedInstruct(message.msgBody);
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
                // Returning true consumes the long press, so no tap is performed after the dialog
                // opens.
                return true;
            }
        });

        double dataValue;
        // Only updated with a value when the whole rank.friend.values chain exists. Otherwise the
        // no-data text is shown.
        if (rankCnt != null && rankCnt.rank != null && rankCnt.rank.friend != null && rankCnt.rank.friend.values != null) {
            dataValue = rankCnt.rank.friend.values.value1;

            // A negative value is treated the same as a missing one.
            if (dataValue >= 0) {
                //设置排行榜数据
                dynamicControlTextStyle(mRankData, mDecimalFormat.format(dataValue));
            } else {
                mRankData.setText("无数据");
                mRankData.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            }
        } else {
            // The size is reset to 15dp because an earlier bind of this holder may have enlarged
            // it through `dynamicControlTextStyle`.
            mRankData.setText("无数据");
            mRankData.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
        }
    }

    /**
     * `mContext` must be a `BaseActivity`, because it is cast to one to pass the current page info
     * on with the share's cid, type, id, url and rank.
     */
    private void onChildViewClick( MessageBody.CntCarReceiveRankDetailShare rank) {
        ActivityNav.chat().startRankDetailShare(mContext, rank.cid, rank.type, rank.id, rank.url, rank.rank, ((BaseActivity)mContext).getPageInfo());
    }

    /**
     * 根据文字长度调整字体大小：越长字体越小
     */
    private void dynamicControlTextStyle(TextView tvData, String data){
        // Size by length: 8 or more characters gives 15dp, 7 gives 18, 6 gives 22 and anything
        // shorter gives 27. For example "1234.6" has 6 characters and gets 22dp, and "12.3" gets
        // 27dp. If either argument is null, the text and size are left unchanged.
        int textSize = 15;

        if(null != tvData && null != data){
            tvData.setText(data);

            if(data.length() >= 8){
                //字符大于等于8个
                textSize = 15;
            }else {
                switch (data.length()){
                    case 6:
                        textSize = 22;
                        break;
                    case 7:
                        textSize = 18;
                        break;
                    default:
                        textSize = 27;

                }
            }

            tvData.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
        }
    }

    /**
     * Every button click returns false; this card does no button handling of its own.
     */
    @Override
    protected boolean onInstructButtonClick(Message message, MessageBody.ReceivedInstruct instruct,
                                            MessageBody.CommonButton button) {
        return false;
    }
}

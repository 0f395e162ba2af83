/*
 * Binds a received chat row inviting the user into a group location share: it sets a fixed button
 * label and text colour, takes the text from msgBody parsed as CircleTeamNew, and uses the friend
 * bubble background. Tapping the button area builds a GroupRelativeLSUtil and asks it to join the
 * share for the message's groupId.
 */
package cn.obnotra.iov.app.chat.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.home.team.util.GroupRelativeLSUtil;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.mitenix.peldeno3.R;

/**
 * 圈子、组内发起位置共享
 */
public class VHForCirclePositionShare extends VHForBaseReceive {
    private TextView mText;
    private RelativeLayout mBtnLayout;
    private LinearLayout mTextLayout ;
    private TextView mBtnText;

    public VHForCirclePositionShare(View itemView, Context context, String senderId, String senderType) {
        super(itemView, context, senderId, senderType);
        mText = (TextView) itemView.findViewById(R.id.left_text);
        mBtnLayout = (RelativeLayout) itemView.findViewById(R.id.received_circle_position_share_layout);
        mTextLayout = (LinearLayout) itemView.findViewById(R.id.text_ll);
        mBtnText = (TextView) itemView.findViewById(R.id.received_circle_position_share_btn_text);

    }

    @Override
    public void bindData(final Message message, boolean needShowTime) {
        super.bindData(message, needShowTime);

        mBtnText.setText("加入位置共享");
        mText.setTextColor(mContext.getResources().getColor(R.color.chat_font_black));
        MessageBody.CircleTeamNew circleTeamNew = MessageBody.CircleTeamNew.parse(message.msgBody);
        // If parsing fails or txt is null, setText is skipped and the text view is left as it was.
        if(circleTeamNew != null && circleTeamNew.txt != null){
            mText.setText(circleTeamNew.txt);
        }
        mTextLayout.setBackgroundResource(R.drawable.chat_from_friend);
        mBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the constructor and the call cast the context to Activity, so this holder
                // needs an Activity context.
                GroupRelativeLSUtil shareUtil = new GroupRelativeLSUtil((Activity) mContext);
                shareUtil.createOrJoinLS((Activity) mContext, message.groupId, GroupRelativeLSUtil.ActionType.JOIN);
            }
        });

    }
}

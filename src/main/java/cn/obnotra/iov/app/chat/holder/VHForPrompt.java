/*
 * Shows a prompt chat row with an optional send time and a text line that is filled only for
 * messages of type "99".
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

public class VHForPrompt extends VHForBase {

    protected final Context mContext;

    protected TextView mText;
    protected TextView mSendTime;

    public VHForPrompt(View itemView, Context context) {
        super(itemView);
        mContext = context;
        mText = (TextView) itemView.findViewById(R.id.tv);
        mSendTime = (TextView) itemView.findViewById(R.id.tv_time);
    }

    @Override
    public void bindData(Message message, boolean isShowTime) {
        // The caller decides whether the formatted send time is shown or the time row is removed.
        if (isShowTime) {
            ViewUtils.visible(mSendTime);
            String time = TimeUtils.getChatDisplayTime(message.msgSendTime);
            mSendTime.setText(time);
        } else {
            ViewUtils.gone(mSendTime);
        }

        // The text is cleared first, so a message of any other type, or a rebound row, shows empty
        // text rather than earlier text.
        mText.setText("");

        if ("99".equals(message.msgType)) {
            MessageBody.Text body = MessageBody.parseTextMsgBody(message.msgBody);
            mText.setText(body.txt);
        }
    }
}

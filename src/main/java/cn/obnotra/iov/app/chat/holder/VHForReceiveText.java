/*
 * Renders a received text message bubble. bindData extracts text only from type "1" bodies and
 * sends it through setText, which adds link and smiley spans. It then picks the bubble background
 * and text colour from senderType and from whether the sender is the current one. A long press
 * opens the chat long-click dialog.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.chat.SmileyParser;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.util.AutoLinkUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.widget.LinkMovementClickMethod;
import cn.mitenix.peldeno3.R;

public class VHForReceiveText extends VHForBaseReceive {

    private TextView mText;
    private LinearLayout mTextLayout;
    private SmileyParser smileyParser;

    public VHForReceiveText(View itemView, Context context, String chatId,
                            String senderDefaultId) {
        super(itemView, context, chatId, senderDefaultId);
        mText = (TextView) itemView.findViewById(R.id.left_text);
        mTextLayout = (LinearLayout) itemView.findViewById(R.id.text_ll);
        smileyParser = SmileyParser.getInstance();
    }

    @Override
    public void bindData(final Message message, boolean needShowTime) {
        super.bindData(message, needShowTime);

        // Cleared first so a reused row never shows the previous message while this one is parsed.
        mText.setText("");

        // Types other than "1", and bodies whose txt is null, render as an empty string rather
        // than failing.
        String textContent = "";
        if ("1".equals(message.msgType)) {
            MessageBody.Text msgBody = MessageBody.parseTextMsgBody(message.msgBody);
            if (msgBody != null && msgBody.txt != null) {
                textContent = msgBody.txt;
            }
        }
        setText(message.msgType, textContent, mText);
        // senderType "2" always gets the yellow bubble, even when isSameSender would be true.
        // Otherwise own messages and others' messages get different bubbles and colours.
        if ("2".equals(message.senderType)) {
            mTextLayout.setBackgroundResource(R.drawable.chat_from_friend_bg_yellow);
            mText.setTextColor(mContext.getResources().getColor(R.color.btn_text));
        } else {
            if (isSameSender(message.senderId, message.senderType)) {
                mTextLayout.setBackgroundResource(R.drawable.chat_send_bg);
                mText.setTextColor(mContext.getResources().getColor(R.color.btn_text));
            } else {
                mTextLayout.setBackgroundResource(R.drawable.chat_from_friend);
                mText.setTextColor(mContext.getResources().getColor(R.color.chat_font_black));
            }
        }

        mText.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, message);
                return true;
            }
        });
    }

    /**
     * Builds the displayed spans in a fixed order: link detaching, then hyperlinking, then smiley
     * replacement. For example, "a[b]" becomes "a [b]" before parsing.
     */
    private void setText(String type, String showText, TextView textView) {
        // 在每个"["前插入空格，再解析链接和表情
        CharSequence charSequence = AutoLinkUtils.detachLink(showText.replaceAll("\\[", " ["),
                true);
        // Only type "1" gets clickable hyperlinks.
        if ("1".equals(type)) {
            charSequence = AutoLinkUtils.hyperlink(charSequence, true);
        }
        charSequence = smileyParser.strToSmiley(charSequence);

        textView.setText(charSequence);
        // A movement method is needed for taps to reach the clickable link spans.
        textView.setMovementMethod(LinkMovementClickMethod.getInstance());
    }

}

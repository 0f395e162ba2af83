/*
 * Renders a sent text message. bindData picks where the text comes from by msgType and turns a
 * null result into an empty string. setText then pads brackets, detaches links and applies
 * type-specific formatting: type "4" gets smileys only, while types "1" and "-10000" get
 * hyperlinks and then smileys.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.chat.SmileyParser;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.util.AutoLinkUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.widget.LinkMovementClickMethod;
import cn.mitenix.peldeno3.R;

public class VHForSendText extends VHForBaseSend {
    private TextView mText;
    private SmileyParser smileyParser;

    public VHForSendText(View rootView, Context context) {
        super(rootView, context);
        mText = (TextView) rootView.findViewById(R.id.right_text);
        // A single shared parser instance is fetched once per holder instead of on each bind.
        smileyParser = SmileyParser.getInstance();
    }

    @Override
    public void bindData(final Message message, boolean hideDate) {
        super.bindData(message, hideDate);

        String txt = "";
        // Type "4" takes its text from the instruct body, and types "1" and "-10000" from the
        // parsed text body. Any other type leaves txt as the empty string.
        if ("4".equals(message.msgType)) {
            txt = MessageBody.getInstructText(message.msgBody);
        } else if ("1".equals(message.msgType)
                || "-10000".equals(message.msgType)) {
            final MessageBody.Text textBody = MessageBody.parseTextMsgBody(message.msgBody);
            txt = textBody.txt;
        }

        if (txt == null) {
            txt = "";
        }

        setText(message.msgType, txt, mText);
        mText.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, message);
                return true;
            }
        });
    }

    private void setText(String msgType, String str, TextView textView) {
        // put a space before every "[" before detaching links
        str = str.replaceAll("\\[", " [");

        CharSequence detached = AutoLinkUtils.detachLink(str, true);

        // Formatting branches on the same msgType as bindData, and any other type leaves the
        // TextView unchanged.
        if ("4".equals(msgType)) {
            CharSequence text = smileyParser.strToSmiley(detached);

            textView.setText(text);
            // The movement method lets the link spans in the text receive taps.
            textView.setMovementMethod(LinkMovementClickMethod.getInstance());
        } else if ("1".equals(msgType)
                || "-10000".equals(msgType)) {
            CharSequence text;

            // Hyperlinking runs before the smiley pass, so smiley spans are added to text that
            // already carries link spans.
            text = AutoLinkUtils.hyperlink(detached, true);
            text = smileyParser.strToSmiley(text);

            textView.setText(text);
            textView.setMovementMethod(LinkMovementClickMethod.getInstance());
        }
    }
}

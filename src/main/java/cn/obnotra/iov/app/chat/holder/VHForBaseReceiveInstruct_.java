/*
 * Renders a received instruct message as a titled card: the parsed instruct text goes into the
 * title, subclasses fill the content area, and each button in the instruct gets a row handled by
 * the common click processor. bindData fills the shared received-row parts first, then stores the
 * parsed instruct, sets the title, rebuilds the buttons and attaches the long-press menu. A button
 * the processor does not handle offers the app update instead.
 */
package cn.obnotra.iov.app.chat.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.chat.holder.instruct.CommonReceivedInstructButtonClickProcesser;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.util.AutoLinkUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import java.util.List;

/**
 * Received-side holder for an instruct card: a title, a content area that subclasses fill, and
 * an optional row of buttons handled by the shared click processor. Mirrors VHForBaseSendInstruct_.
 */
public class VHForBaseReceiveInstruct_ extends VHForBaseReceive {

    protected View enterpriseView;
    protected LinearLayout contentArea;
    protected LinearLayout btnsLayout;
    protected LinearLayout mainArea;
    protected TextView mTitleText;
    /**
     * Replaced on every bind; null until the first bind.
     */
    protected MessageBody.ReceivedInstruct instruct;
    private final CommonReceivedInstructButtonClickProcesser mCommonReceivedInstructButtonClickProcesser;

    public VHForBaseReceiveInstruct_(View itemView, Context context, String senderId, String senderType) {
        super(itemView, context, senderId, senderType);
        this.enterpriseView = itemView.findViewById(R.id.enterprise_car_device_mark);
        mainArea = (LinearLayout) itemView.findViewById(R.id.card_content_area);
        mTitleText = (TextView) itemView.findViewById(R.id.card_title);
        contentArea = (LinearLayout) itemView.findViewById(R.id.card_content);
        this.btnsLayout = (LinearLayout) itemView.findViewById(R.id.card_btns);

        mCommonReceivedInstructButtonClickProcesser = new CommonReceivedInstructButtonClickProcesser(context);
    }

    @Override
    public void bindData(final Message message, boolean needShowTime) {
        super.bindData(message, needShowTime);

        if (message.isCarDeviceTypeEnterprise()) {
            ViewUtils.visible(this.enterpriseView);
        } else {
            ViewUtils.gone(this.enterpriseView);
        }
        // Hidden up front so a message without buttons does not show the button row left from an
        // earlier bind.
        ViewUtils.gone(this.btnsLayout);
        // Kept in a field: subclasses read it after super.bindData, and button listeners read it
        // when clicked.
        instruct = MessageBody.parseReceivedInstruct(message.msgBody);
        if (!TextUtils.isEmpty(instruct.txt)) {
            ViewUtils.visible(mTitleText);
            setText(instruct.txt, mTitleText);
        } else {
            // Invisible rather than gone: the title keeps its space, so the card layout does not
            // shift when the text is empty.
            ViewUtils.invisible(mTitleText);
        }
        if (null != instruct.button && instruct.button.size() > 0) {
            setInstructButtons(message, instruct.button);
        }

        mainArea.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                DialogUtils.showChatLongClickDialog(mContext, message);
                return true;
            }
        });
    }

    private void setText(CharSequence msg, TextView text) {
        // Only text that is not blank goes through AutoLinkUtils; blank text is set as it is.
        msg = MyTextUtils.isNotBlank(msg) ? AutoLinkUtils.detachLink(msg.toString(), false) : msg;
        text.setText(msg);
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setInstructButtons(final Message bean, List<MessageBody.CommonButton> btns) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        RelativeLayout btnLayout = null;

        // The old buttons are removed before new ones are added, so a reused row never shows both.
        this.btnsLayout.removeAllViews();

        for (int i = 0; i < btns.size(); i++) {
            final MessageBody.CommonButton button = btns.get(i);
            // Inflated with no parent, so the row gets its layout params when addView runs.
            btnLayout = (RelativeLayout) layoutInflater.inflate(R.layout.chat_common_instruct_btn, null);
            TextView title = (TextView) btnLayout.findViewById(R.id.btn_title);
            title.setText(button.title);
            btnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isProcessed = mCommonReceivedInstructButtonClickProcesser.onInstructButtonClick(
                            bean, VHForBaseReceiveInstruct_.this.instruct, button);
                    if (!isProcessed) {
                        CheckAppUpdateService.showCheckUpdateDialogForUnsupportedFunction((Activity) mContext);
                    }
                }
            });
            // Adding at index i keeps the buttons in list order.
            this.btnsLayout.addView(btnLayout, i);
        }

        // After the loop btnLayout holds the last button, so only it gets the rounded corners.
        btnLayout.setBackgroundResource(R.drawable.instruct_btn_corner);
        ViewUtils.visible(this.btnsLayout);
    }
}

/*
 * Extends the sender-side row with an instruction card: after the base class binds time, status
 * and avatar, msgBody is parsed into a ReceivedInstruct whose text becomes a linkified title and
 * whose button list becomes inflated buttons. The parsed instruct is kept in a field that the
 * button listeners read when clicked. Each click goes to a
 * CommonReceivedInstructButtonClickProcesser, and if it reports the click as not handled, an
 * update prompt for an unsupported function is shown. Long-pressing the card area opens the chat
 * long-click dialog.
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

public class VHForBaseSendInstruct_ extends VHForBaseSend{

    protected View enterpriseView;
    protected LinearLayout contentArea;
    protected LinearLayout btnsLayout;
    protected LinearLayout mainArea;
    protected TextView mTitleText;
    /**
     * Overwritten on every bind; button listeners read it through the outer instance at click
     * time, so they see the instruct of the message the row currently shows.
     */
    protected MessageBody.ReceivedInstruct instruct;
    private final CommonReceivedInstructButtonClickProcesser mCommonReceivedInstructButtonClickProcesser;

    public VHForBaseSendInstruct_(View itemView,Context context) {
        super(itemView, context);
        this.enterpriseView = itemView.findViewById(R.id.enterprise_car_device_mark);
        mainArea = (LinearLayout) itemView.findViewById(R.id.card_content_area);
        mTitleText = (TextView) itemView.findViewById(R.id.card_title);
        contentArea = (LinearLayout) itemView.findViewById(R.id.card_content);
        this.btnsLayout = (LinearLayout) itemView.findViewById(R.id.card_btns);

        // Created once per holder and shared by all button clicks across binds.
        mCommonReceivedInstructButtonClickProcesser = new CommonReceivedInstructButtonClickProcesser(context);
    }

    @Override
    public void bindData(final Message message, boolean needShowTime) {
        super.bindData(message, needShowTime);

        // Buttons start hidden on every bind and only setInstructButtons shows them again, so a
        // message without buttons never shows buttons left from an earlier bind.
        ViewUtils.gone(this.enterpriseView,this.btnsLayout);
        instruct = MessageBody.parseReceivedInstruct(message.msgBody);
        if(!TextUtils.isEmpty(instruct.txt)){
            ViewUtils.visible(mTitleText);
            setText(instruct.txt,mTitleText);
        }else{
            // Invisible rather than gone, so the title's space stays in the card even with no
            // text.
            ViewUtils.invisible(mTitleText);
        }
        // A null or empty button list skips the call, leaving the button layout gone.
        if(null != instruct.button && instruct.button.size() > 0  ){
            setInstructButtons( message,instruct.button);
        }

        mainArea.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                DialogUtils.showChatLongClickDialog(mContext,  message  );
                return true;
            }
        });
    }

    /**
     * Blank text is set unchanged; otherwise detachLink rebuilds it from its string form, and
     * LinkMovementMethod makes the resulting link spans react to taps.
     */
    private void setText(CharSequence msg, TextView text) {
        msg = MyTextUtils.isNotBlank(msg) ? AutoLinkUtils
                .detachLink(msg.toString(), false) : msg;
        text.setText(msg);
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setInstructButtons(final Message bean, List<MessageBody.CommonButton> btns){
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        RelativeLayout btnLayout = null;

        // Cleared first so rebinding a reused row does not add a second set of buttons.
        this.btnsLayout.removeAllViews();

        for(int i = 0; i < btns.size(); i ++){
            final MessageBody.CommonButton button = btns.get(i);
            btnLayout = (RelativeLayout) layoutInflater.inflate(R.layout.chat_common_instruct_btn,null);
            TextView title = (TextView) btnLayout.findViewById(R.id.btn_title);

            title.setText(button.title);

            btnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returns whether the processor handled this button for this message and
                    // instruct.
                    boolean isProcessed = mCommonReceivedInstructButtonClickProcesser.onInstructButtonClick(bean,VHForBaseSendInstruct_.this.instruct,button);
                    if (!isProcessed) {
                        // Casts the context to Activity, so the holder must be created with an
                        // Activity context.
                        CheckAppUpdateService.showCheckUpdateDialogForUnsupportedFunction((Activity) mContext);
                    }
                }
            });

            // Adding at index i keeps the buttons in list order.
            this.btnsLayout.addView(btnLayout, i);
        }

        // After the loop btnLayout holds the last inflated button, so only that one gets the
        // corner background; with three buttons only the third does. It is not null here because
        // the caller only passes non-empty lists.
        btnLayout.setBackgroundResource(R.drawable.instruct_btn_corner);
        ViewUtils.visible(this.btnsLayout);
    }
}

/*
 * Renders a received instruct message as a card. bindData fills the shared row parts through the
 * superclass, then parses msgBody into a ReceivedInstruct, shows its text with links made
 * clickable, and rebuilds the button views on every bind. Each button click goes first to
 * onInstructButtonClick, which subclasses may override; when that returns false, the user is
 * offered an app update. Subclasses can suppress the buttons by overriding isShowButton.
 */
package cn.obnotra.iov.app.chat.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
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
 * Received instruct card: the instruct text, a content area that subclasses fill, and the
 * instruct's buttons. Up to two buttons sit side by side in mHorizontalButtonLayout; more go one
 * per row into functionBtnList. A click goes to onInstructButtonClick; an unhandled one offers
 * the app update.
 */
public class VHForBaseReceiveInstruct extends VHForBaseReceive {

    /**
     * Two buttons or fewer share one row; three or more go into the vertical list, one per row.
     */
    private static final int MAX_HORIZONTAL_BUTTONS = 2;

    protected View mMainLayout;
    protected TextView mInstructText;
    protected LinearLayout functionBtnList;
    protected LinearLayout mHorizontalButtonLayout;
    protected View mEnterpriseCarMarker;
    /**
     * Created once per holder and reused for every bind; it needs the holder's context to open
     * pages.
     */
    protected final CommonReceivedInstructButtonClickProcesser mCommonReceivedInstructButtonClickProcesser;

    public VHForBaseReceiveInstruct(View itemView, Context context, String senderId, String senderType) {
        super(itemView, context, senderId, senderType);
        mMainLayout = itemView.findViewById(R.id.instruct_main_layout);
        mInstructText = (TextView) itemView.findViewById(R.id.instruct_text);
        functionBtnList = (LinearLayout) itemView.findViewById(R.id.function_btn_list);
        mHorizontalButtonLayout = (LinearLayout) itemView.findViewById(R.id.horizontal_btn_layout);
        mEnterpriseCarMarker = itemView.findViewById(R.id.enterprise_car_device_mark);
        mCommonReceivedInstructButtonClickProcesser = new CommonReceivedInstructButtonClickProcesser(context);
    }

    /**
     * Subclasses whose card has no buttons return false.
     */
    public boolean isShowButton() {
        // Checked on each bind before any button is built.
        return true;
    }

    /**
     * Returns true when the button was handled. By default the shared processor handles it.
     */
    protected boolean onInstructButtonClick(Message message, MessageBody.ReceivedInstruct instruct,
                                            MessageBody.CommonButton button) {
        // Overriding this lets a subclass handle its own buttons first and fall back to super for
        // the common ones.
        return mCommonReceivedInstructButtonClickProcesser.onInstructButtonClick(message, instruct, button);
    }

    @Override
    public void bindData(final Message message, boolean needShowTime) {
        super.bindData(message, needShowTime);

        // The marker follows the message's car device type on every bind, so a reused row shows or
        // hides it again.
        if (message.isCarDeviceTypeEnterprise()) {
            ViewUtils.visible(mEnterpriseCarMarker);
        } else {
            ViewUtils.gone(mEnterpriseCarMarker);
        }

        // Parsed again on each bind; the buttons and listeners below capture this instance.
        final MessageBody.ReceivedInstruct instruct = MessageBody.parseReceivedInstruct(message.msgBody);
        if (!TextUtils.isEmpty(instruct.txt)) {
            ViewUtils.visible(mInstructText);
            // The text passes through AutoLinkUtils before display, and the movement method below
            // makes its link spans respond to taps.
            CharSequence text = AutoLinkUtils.detachLink(instruct.txt, false);
            mInstructText.setText(text);
            mInstructText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            ViewUtils.gone(mInstructText);
        }
        // Set on every bind, even when the text is hidden, so the dialog always gets the message
        // of the current bind.
        mInstructText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, message);
                return true;
            }
        });

        // Both rows are cleared and hidden on every bind, so a reused row never keeps old buttons.
        functionBtnList.removeAllViews();
        mHorizontalButtonLayout.removeAllViews();
        ViewUtils.gone(functionBtnList, mHorizontalButtonLayout);
        // A null or empty button list leaves both containers hidden.
        if (isShowButton() && instruct.button != null && instruct.button.size() > 0) {
            setInstructButtons(message, instruct, instruct.button);
        }
    }

    private void setInstructButtons(final Message message, final MessageBody.ReceivedInstruct instruct,
                                    List<MessageBody.CommonButton> buttons) {
        // The choice uses the full list size, null entries included: a list of three where one is
        // null still goes to the vertical list, with two rows.
        boolean horizontal = buttons.size() <= MAX_HORIZONTAL_BUTTONS;
        LinearLayout target = horizontal ? mHorizontalButtonLayout : functionBtnList;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; i < buttons.size(); i++) {
            final MessageBody.CommonButton button = buttons.get(i);
            // Null entries are skipped, so they add no view and leave no gap.
            if (button == null) {
                continue;
            }
            // Inflating against target with attachToRoot false gives the view that parent's layout
            // params; it is added by hand below.
            View btnView = inflater.inflate(R.layout.chat_received_instruct_btn, target, false);
            TextView btnText = (TextView) btnView.findViewById(R.id.chat_received_instruct_singl_btn_text);
            btnText.setText(MyTextUtils.isNotBlank(button.title) ? button.title : "");
            if (horizontal) {
                // Width 0 with weight 1 splits the row evenly: two buttons get half each.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                btnView.setLayoutParams(lp);
            }
            btnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An unhandled button falls back to the update dialog, which casts mContext to
                    // Activity.
                    if (!onInstructButtonClick(message, instruct, button)) {
                        CheckAppUpdateService.showCheckUpdateDialogForUnsupportedFunction((Activity) mContext);
                    }
                }
            });
            target.addView(btnView);
        }
        // Only the last button gets the rounded background; if every entry was null, nothing is
        // added and the container stays hidden.
        if (target.getChildCount() > 0) {
            target.getChildAt(target.getChildCount() - 1).setBackgroundResource(R.drawable.instruct_btn_corner);
            ViewUtils.visible(target);
        }
    }
}

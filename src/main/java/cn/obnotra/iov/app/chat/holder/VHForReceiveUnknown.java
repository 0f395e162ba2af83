/*
 * Renders a received chat message of a kind the client cannot display, as a fixed compatibility
 * notice plus one inflated button. bindData first lets the base class bind the shared parts, then
 * toggles the enterprise car marker, picks the bubble background from the sender, and rebuilds the
 * button row from scratch. The button opens an update-check dialog on click and the shared chat
 * long-press dialog on long press, and both use the holder's context.
 */
package cn.obnotra.iov.app.chat.holder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

public class VHForReceiveUnknown extends VHForBaseReceive {
    private TextView mText;
    private LinearLayout mMsgBodyLayout;
    private LinearLayout mLinearLayout;
    private View mEnterpriseCarMarker;

    public VHForReceiveUnknown(View itemView, Context context, String userId, String userType) {
        super(itemView, context, userId, userType);
        mText = (TextView) itemView.findViewById(R.id.msg_body_text);
        mMsgBodyLayout = (LinearLayout) itemView.findViewById(R.id.msg_body_layout);
        mLinearLayout = (LinearLayout) itemView.findViewById(R.id.btn_list_layout);
        mEnterpriseCarMarker = itemView.findViewById(R.id.enterprise_car_device_mark);
    }

    @Override
    public void bindData(final Message message, boolean showDateTime) {
        super.bindData(message, showDateTime);

        // The marker is switched both ways on every bind, so a view bound earlier to an enterprise
        // message does not keep showing it.
        if (message.isCarDeviceTypeEnterprise()) {
            ViewUtils.visible(mEnterpriseCarMarker);
        } else {
            ViewUtils.gone(mEnterpriseCarMarker);
        }

        mText.setText(R.string.chat_compatible_message);

        // Sender type "2" takes the yellow bubble before the self/other check, so such a message
        // gets it even when isSameSender would be true; all three branches use the same black text
        // colour.
        if ("2".equals(message.senderType)) {
            mMsgBodyLayout.setBackgroundResource(R.drawable.chat_from_friend_bg_yellow);
            mText.setTextColor(mContext.getResources().getColor(R.color.chat_font_black));
        } else {
            if (isSameSender(message.senderId, message.senderType)) {// 自己发
                mMsgBodyLayout.setBackgroundResource(R.drawable.chat_send_bg);
                mText.setTextColor(mContext.getResources().getColor(R.color.chat_font_black));
            } else {// 别人发
                mMsgBodyLayout.setBackgroundResource(R.drawable.chat_from_friend);
                mText.setTextColor(mContext.getResources().getColor(R.color.chat_font_black));
            }
        }

        // Clearing first keeps repeated binds from stacking buttons, so each bind leaves exactly
        // one button in the row.
        mLinearLayout.removeAllViews();
        // With a null parent, LayoutInflater ignores the layout_ attributes of the inflated root,
        // so the later addView gives the button the row's default layout params.
        RelativeLayout viewBtn = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.chat_received_instruct_btn, null);
        TextView btnText = (TextView) viewBtn.findViewById(R.id.chat_received_instruct_singl_btn_text);
        viewBtn.setBackgroundResource(R.drawable.instruct_btn_corner);
        btnText.setTextColor(mContext.getResources().getColor(R.color.instruct_btn));
        btnText.setText(mContext.getString(R.string.upgrade_to_the_new_version));
        viewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity here, or the cast throws ClassCastException when
                // the button is tapped.
                CheckAppUpdateService.showCheckUpdateDialogForUnsupportedFunction((Activity) mContext);
            }
        });

        viewBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, message);
                // Returning true consumes the press, so the update click does not also run when the
                // finger lifts.
                return true;
            }
        });
        mLinearLayout.addView(viewBtn);
    }
}

/*
 * Renders a chat message list in a RecyclerView. getItemViewType asks ChatAdapterHelper for one
 * integer type per message, onCreateViewHolder turns that type into a holder class inflated from a
 * matching layout, and onBindViewHolder hands each holder its message plus two flags. The adapter
 * keeps the caller's list and a sender id and type. These are passed to ChatAdapterHelper and to
 * the receive-side holders, so each can compare a message's sender against them. Whether a row
 * shows a time depends on the previous row's send time, so the list's order affects what is drawn.
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.chat.holder.VHForBase;
import cn.obnotra.iov.app.chat.holder.VHForCirclePositionShare;
import cn.obnotra.iov.app.chat.holder.VHForCommonReceiveInstruct;
import cn.obnotra.iov.app.chat.holder.VHForHistoryDividing;
import cn.obnotra.iov.app.chat.holder.VHForNewsCard;
import cn.obnotra.iov.app.chat.holder.VHForPkLaunchReceiveInstruct;
import cn.obnotra.iov.app.chat.holder.VHForPkReceiveInstruct;
import cn.obnotra.iov.app.chat.holder.VHForPrompt;
import cn.obnotra.iov.app.chat.holder.VHForRankDetailComfortReceiveInstruct;
import cn.obnotra.iov.app.chat.holder.VHForRankDetailDreveTimeReceiveInstruct;
import cn.obnotra.iov.app.chat.holder.VHForRankDetailFuelReceiveInstruct;
import cn.obnotra.iov.app.chat.holder.VHForRankDetailMilleageReceiveInstruct;
import cn.obnotra.iov.app.chat.holder.VHForRankDetailSpeedReceiveInstruct;
import cn.obnotra.iov.app.chat.holder.VHForRankListReceiveInstruct;
import cn.obnotra.iov.app.chat.holder.VHForReceiveCarPushReportDay;
import cn.obnotra.iov.app.chat.holder.VHForReceiveCarPushReportMonth;
import cn.obnotra.iov.app.chat.holder.VHForReceiveDefaultInstruct;
import cn.obnotra.iov.app.chat.holder.VHForReceiveDynamicExpression;
import cn.obnotra.iov.app.chat.holder.VHForReceiveEvent;
import cn.obnotra.iov.app.chat.holder.VHForReceiveKplayCollection;
import cn.obnotra.iov.app.chat.holder.VHForReceiveNewsCard;
import cn.obnotra.iov.app.chat.holder.VHForReceivePic;
import cn.obnotra.iov.app.chat.holder.VHForReceivePublicServiceAuth;
import cn.obnotra.iov.app.chat.holder.VHForReceiveText;
import cn.obnotra.iov.app.chat.holder.VHForReceiveTopic;
import cn.obnotra.iov.app.chat.holder.VHForReceiveUnknown;
import cn.obnotra.iov.app.chat.holder.VHForReceiveVoice;
import cn.obnotra.iov.app.chat.holder.VHForSendDefaultInstruct;
import cn.obnotra.iov.app.chat.holder.VHForSendDynamicExpression;
import cn.obnotra.iov.app.chat.holder.VHForSendEvent;
import cn.obnotra.iov.app.chat.holder.VHForSendImg;
import cn.obnotra.iov.app.chat.holder.VHForSendKplayCollection;
import cn.obnotra.iov.app.chat.holder.VHForSendNewsCard;
import cn.obnotra.iov.app.chat.holder.VHForSendPic;
import cn.obnotra.iov.app.chat.holder.VHForSendPublicServiceAuth;
import cn.obnotra.iov.app.chat.holder.VHForSendText;
import cn.obnotra.iov.app.chat.holder.VHForSendTopic;
import cn.obnotra.iov.app.chat.holder.VHForSendVoice;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.mitenix.peldeno3.R;

import java.util.List;

/**
 * The holder type is the generic RecyclerView.ViewHolder. Every holder built in onCreateViewHolder
 * is stored in a VHForBase variable, which is what lets onBindViewHolder cast without checking.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's own list by reference. getItemCount treats null as empty, and every other
     * access assumes a position below getItemCount.
     */
    private List<Message> mList;
    /**
     * Passed to every holder, both send and receive ones.
     */
    private Activity mActivity;
    /**
     * Built once in the constructor from the activity and reused for every inflate in
     * onCreateViewHolder.
     */
    private LayoutInflater mLayoutInflater;

    /**
     * Passed to ChatAdapterHelper as carId and compared with each received message's senderId.
     * Received text, picture, voice and expression messages that match get the right-hand layout
     * variants.
     */
    private String mSenderId;
    /**
     * Paired with mSenderId. Both must match for isSameSender to return true.
     */
    private String mSenderType;

    /**
     * The list is neither copied nor checked for null here. The sender id and type are fixed for
     * the adapter's lifetime, so a different viewer needs a new adapter.
     */
    public ChatAdapter(List<Message> list, Activity context, String senderId, String senderType) {
        mList = list;
        mActivity = context;
        mLayoutInflater = LayoutInflater.from(context);
        mSenderId = senderId;
        mSenderType = senderType;
    }

    /**
     * Returns the same list the adapter reads from. Callers that add or remove messages through it
     * must tell the adapter with the RecyclerView notify methods, or the rows shown and
     * getItemCount can disagree.
     */
    public List<Message> getList() {
        return mList;
    }

    /**
     * Maps each type from getItemViewType to one holder class and layout. RecyclerView reuses
     * created holders only among rows of the same type. Inflating with the parent and false gives
     * the view the parent's layout params but leaves attaching it to RecyclerView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every case below assigns this, including the default, so a holder is returned for any
        // type value.
        VHForBase holder;
        switch (viewType) {
            // The generic received-instruct row. ChatAdapterHelper picks it for unmatched incoming
            // instruct codes, for the "default" code when senderType is "2", and for a rank detail
            // share whose type is null.
            case ChatAdapterHelper.VIEW_TYPE_RECEIVED_INSTRUCT:
                holder = new VHForCommonReceiveInstruct(
                        mLayoutInflater.inflate(R.layout.chat_received_instruct_view,
                                parent, false),
                        mActivity, mSenderId, mSenderType);
                break;
            // Send holders get only the activity, without the sender id and type that receive
            // holders are given.
            case ChatAdapterHelper.VIEW_TYPE_RIGHT_TEXT:
                holder = new VHForSendText(
                        mLayoutInflater.inflate(R.layout.chat_right_text_item,
                                parent, false),
                        mActivity);
                break;
            // Received text from any sender other than the adapter's own id and type.
            case ChatAdapterHelper.VIEW_TYPE_LEFT_TEXT:
                holder = new VHForReceiveText(
                        mLayoutInflater.inflate(R.layout.chat_left_text_item,
                                parent, false),
                        mActivity, mSenderId, mSenderType);
                break;
            // Same VHForReceiveText class as the case above; only the layout differs. It is chosen
            // when isSameSender matches the message's sender.
            case ChatAdapterHelper.VIEW_TYPE_LEFT_TEXT_RIGHT:
                holder = new VHForReceiveText(
                        mLayoutInflater.inflate(R.layout.chat_left_text_item_right,
                                parent, false),
                        mActivity, mSenderId, mSenderType);
                break;
            // Same left and right split as text: one holder class, two layouts chosen by
            // isSameSender.
            case ChatAdapterHelper.VIEW_TYPE_RECEIVE_PELDENO_EXPRESSION:
                holder = new VHForReceiveDynamicExpression(
                        mLayoutInflater.inflate(R.layout.chat_receive_dynamic_exp_item,
                                parent, false),
                        mActivity, mSenderId, mSenderType);
                break;
            case ChatAdapterHelper.VIEW_TYPE_RECEIVE_PELDENO_EXPRESSION_RIGHT:
                holder = new VHForReceiveDynamicExpression(
                        mLayoutInflater.inflate(R.layout.chat_receive_dynamic_exp_item_right,
                                parent, false),
                        mActivity, mSenderId, mSenderType);
                break;
            // The share send types (kplay, topic, event, default instruct) all inflate
            // chat_send_base_instruct_view, so the holder class alone decides what is filled in.
            case ChatAdapterHelper.VIEW_SEND_KPLAY_COLLECTION_SHARE:
                holder = new VHForSendKplayCollection(
                        mLayoutInflater.inflate(R.layout.chat_send_base_instruct_view,
                                parent, false),
                        mActivity);
                break;
            // Receive-side counterpart that shares chat_received_base_instruct_view with topic,
            // event and default instruct receives.
            case ChatAdapterHelper.VIEW_RECEIVE_KPLAY_COLLECTION_SHARE:
                holder = new VHForReceiveKplayCollection(
                        mLayoutInflater.inflate(R.layout.chat_received_base_instruct_view,
                                parent, false),
                        mActivity, mSenderId, mSenderType);
                break;
            // Received picture from another sender. The right-hand variant below reuses
            // VHForReceivePic.
            case ChatAdapterHelper.VIEW_TYPE_RECEIVE_PIC:
                holder = new VHForReceivePic(
                        mLayoutInflater.inflate(R.layout.received_pic_view,
                                parent, false),
                        mActivity, mSenderId, mSenderType);
                break;
            case ChatAdapterHelper.VIEW_TYPE_RECEIVE_PIC_RIGHT:
                holder = new VHForReceivePic(
                        mLayoutInflater.inflate(R.layout.received_pic_view_right,
                                parent, false),
                        mActivity, mSenderId, mSenderType);
                break;
            // Returned only for an outgoing instruct message whose code is "60010001".
            case ChatAdapterHelper.VIEW_TYPE_RIGHT_TEXT_IMG:
                holder = new VHForSendImg(
                        mLayoutInflater.inflate(R.layout.chat_right_text_img_item,
                                parent, false),
                        mActivity);
                break;
            // Returned for received msgType "99" regardless of sender.
            case ChatAdapterHelper.VIEW_TYPE_PROMPTTEXT_TEXT:
                holder = new VHForPrompt(
                        mLayoutInflater.inflate(R.layout.chat_promt_text_item,
                                parent, false),
                        mActivity);
                break;
            // Returned for received msgType "6". Unlike most receive holders, VHForNewsCard is
            // given no sender id or type.
            case ChatAdapterHelper.VIEW_TYPE_RECEIVE_NEWS_CARD:
                holder = new VHForNewsCard(
                        mLayoutInflater.inflate(R.layout.chat_single_img_text_item,
                                parent, false),
                        mActivity);
                break;
            case ChatAdapterHelper.VIEW_TYPE_SEND_PIC:
                holder = new VHForSendPic(
                        mLayoutInflater.inflate(R.layout.chat_right_img_item,
                                parent, false),
                        mActivity);
                break;
            // Chosen only for outgoing "80010001" instructs whose msgExtraLocalUri is not blank. A
            // blank one falls back to plain right text.
            case ChatAdapterHelper.VIEW_SEND_PUBLIC_SERVICE_AUTH:
                holder = new VHForSendPublicServiceAuth(
                        mLayoutInflater.inflate(R.layout.chat_send_public_service_auth_item,
                                parent, false),
                        mActivity);
                break;
            // Received voice from another sender. The matching-sender case uses the same class
            // with the right-hand layout.
            case ChatAdapterHelper.VIEW_TYPE_RECEIVE_VOICE:
                holder = new VHForReceiveVoice(
                        mLayoutInflater.inflate(R.layout.chat_receive_voice_view,
                                parent, false),
                        mActivity, mSenderId, mSenderType);
                break;
            case ChatAdapterHelper.VIEW_TYPE_RECEIVE_VOICE_RIGHT:
                holder = new VHForReceiveVoice(
                        mLayoutInflater.inflate(R.layout.chat_receive_voice_view_right,
                                parent, false),
                        mActivity, mSenderId, mSenderType);
                break;
            // Any received "80010001" instruct, with no local-uri check, unlike the send side.
            case ChatAdapterHelper.VIEW_RECEIVE_PUBLIC_SERVICE_AUTH:
                holder = new VHForReceivePublicServiceAuth(
                        mLayoutInflater.inflate(R.layout.chat_received_public_service_auth_view,
                                parent, false),
                        mActivity, mSenderId, mSenderType);
                break;
            case ChatAdapterHelper.VIEW_TYPE_SEND_VOICE:
                holder = new VHForSendVoice(
                        mLayoutInflater.inflate(R.layout.chat_send_voice_item,
                                parent, false),
                        mActivity);
                break;
            // Topic, event and default-instruct sends below all reuse the base send layout with
            // their own holder class.
            case ChatAdapterHelper.VIEW_SEND_TOPIC_SHARE:
                holder = new VHForSendTopic(
                        mLayoutInflater.inflate(R.layout.chat_send_base_instruct_view,
                                parent, false),
                        mActivity);
                break;
            case ChatAdapterHelper.VIEW_RECEIVE_TOPIC_SHARE:
                holder = new VHForReceiveTopic(
                        mLayoutInflater.inflate(R.layout.chat_received_base_instruct_view,
                                parent, false),
                        mActivity, mSenderId, mSenderType);
                break;
            case ChatAdapterHelper.VIEW_SEND_EVENT_SHARE:
                holder = new VHForSendEvent(
                        mLayoutInflater.inflate(R.layout.chat_send_base_instruct_view,
                                parent, false),
                        mActivity);
                break;
            case ChatAdapterHelper.VIEW_RECEIVE_EVENT_SHARE:
                holder = new VHForReceiveEvent(
                        mLayoutInflater.inflate(R.layout.chat_received_base_instruct_view,
                                parent, false),
                        mActivity, mSenderId, mSenderType);
                break;
            case ChatAdapterHelper.VIEW_SEND_DEFAULT_INSTRUCT:
                holder = new VHForSendDefaultInstruct(
                        mLayoutInflater.inflate(R.layout.chat_send_base_instruct_view,
                                parent, false),
                        mActivity);
                break;
            case ChatAdapterHelper.VIEW_RECEIVE_DEFAULT_INSTRUCT:
                holder = new VHForReceiveDefaultInstruct(
                        mLayoutInflater.inflate(R.layout.chat_received_base_instruct_view,
                                parent, false),
                        mActivity, mSenderId, mSenderType);
                break;
            // Received instruct code "C10030201". This is separate from
            // VIEW_TYPE_RECEIVE_NEWS_CARD, which comes from msgType "6".
            case ChatAdapterHelper.VIEW_CARD_TRANSPOND_NEWS_LEFT:
                holder = new VHForReceiveNewsCard(mLayoutInflater.inflate(R.layout.chat_left_card_item,
                        parent, false),
                        mActivity, mSenderId, mSenderType);
                break;

            // Outgoing counterpart of the case above, for outgoing "C10030201".
            case ChatAdapterHelper.VIEW_CARD_TRANSPOND_NEWS_RIGHT:
                holder = new VHForSendNewsCard(mLayoutInflater.inflate(R.layout.chat_right_card_item,
                        parent, false),
                        mActivity);
                break;
            // Outgoing msgType "7".
            case ChatAdapterHelper.VIEW_TYPE_SEND_PELDENO_EXPRESSION:
                holder = new VHForSendDynamicExpression(
                        mLayoutInflater.inflate(R.layout.chat_send_dynamic_exp_item,
                                parent, false),
                        mActivity);
                break;
            // Received instruct code "10020155" gets its own holder and layout.
            case ChatAdapterHelper.VIEW_RECEIVE_PK_START:
                holder = new VHForPkLaunchReceiveInstruct(
                        mLayoutInflater.inflate(R.layout.chat_received_instruct_view_pk_launch,
                                parent, false),
                        mActivity, mSenderId, mSenderType);
                break;
            // The five PK result types all use VHForPkReceiveInstruct. Only the inflated layout
            // changes, so the layout decides which figures the row shows.
            case ChatAdapterHelper.VIEW_RECEIVE_PK_RESULT_FUEL:
                holder = new VHForPkReceiveInstruct(
                        mLayoutInflater.inflate(R.layout.chat_received_instruct_view_pk_fuel,
                                parent, false),
                        mActivity, mSenderId, mSenderType);
                break;
            case ChatAdapterHelper.VIEW_RECEIVE_PK_RESULT_MILEAGE:
                holder = new VHForPkReceiveInstruct(
                        mLayoutInflater.inflate(R.layout.chat_received_instruct_view_pk_milleage,
                                parent, false),
                        mActivity, mSenderId, mSenderType);
                break;
            case ChatAdapterHelper.VIEW_RECEIVE_PK_RESULT_AVER_SPEED:
                holder = new VHForPkReceiveInstruct(
                        mLayoutInflater.inflate(R.layout.chat_received_instruct_view_pk_aver_speed,
                                parent, false),
                        mActivity, mSenderId, mSenderType);
                break;
            case ChatAdapterHelper.VIEW_RECEIVE_PK_RESULT_DRIVING_TIME:
                holder = new VHForPkReceiveInstruct(
                        mLayoutInflater.inflate(R.layout.chat_received_instruct_view_pk_driving_time,
                                parent, false),
                        mActivity, mSenderId, mSenderType);
                break;
            case ChatAdapterHelper.VIEW_RECEIVE_PK_RESULT_DRIVE_ACTION:
                holder = new VHForPkReceiveInstruct(
                        mLayoutInflater.inflate(R.layout.chat_received_instruct_view_pk_drive_action,
                                parent, false),
                        mActivity, mSenderId, mSenderType);
                break;
            // The six rank types invert the PK pattern. They share one rank_share_base layout and
            // differ only by holder class.
            case ChatAdapterHelper.VIEW_RECEIVE_RANK_RESULT_FUEL:
                holder = new VHForRankDetailFuelReceiveInstruct(
                        mLayoutInflater.inflate(R.layout.chat_received_instruct_view_rank_share_base,
                                parent, false),
                        mActivity, mSenderId, mSenderType);
                break;
            case ChatAdapterHelper.VIEW_RECEIVE_RANK_RESULT_MILEAGE:
                holder = new VHForRankDetailMilleageReceiveInstruct(
                        mLayoutInflater.inflate(R.layout.chat_received_instruct_view_rank_share_base,
                                parent, false),
                        mActivity, mSenderId, mSenderType);
                break;
            case ChatAdapterHelper.VIEW_RECEIVE_RANK_RESULT_AVER_SPEED:
                holder = new VHForRankDetailSpeedReceiveInstruct(
                        mLayoutInflater.inflate(R.layout.chat_received_instruct_view_rank_share_base,
                                parent, false),
                        mActivity, mSenderId, mSenderType);
                break;
            case ChatAdapterHelper.VIEW_RECEIVE_RANK_RESULT_AVER_DRIVING_TIME:
                holder = new VHForRankDetailDreveTimeReceiveInstruct(
                        mLayoutInflater.inflate(R.layout.chat_received_instruct_view_rank_share_base,
                                parent, false),
                        mActivity, mSenderId, mSenderType);
                break;
            case ChatAdapterHelper.VIEW_RECEIVE_RANK_RESULT_AVER_DRIVE_ACTION:
                holder = new VHForRankDetailComfortReceiveInstruct(
                        mLayoutInflater.inflate(R.layout.chat_received_instruct_view_rank_share_base,
                                parent, false),
                        mActivity, mSenderId, mSenderType);
                break;
            case ChatAdapterHelper.VIEW_RECEIVE_RANK_RESULT_EVERY:
                holder = new VHForRankListReceiveInstruct(
                        mLayoutInflater.inflate(R.layout.chat_received_instruct_view_rank_share_base,
                                parent, false),
                        mActivity, mSenderId, mSenderType);
                break;
            // Returned for received msgType "96".
            case ChatAdapterHelper.VIEW_RECEIVE_CIRCLE_POSITION_SHARE:
                holder = new VHForCirclePositionShare(
                        mLayoutInflater.inflate(R.layout.receive_circle_position_share,
                                parent, false),
                        mActivity, mSenderId, mSenderType);
                break;
            // Received instruct code "B10030103". The month report below comes from "B10030104".
            case ChatAdapterHelper.VIEW_RECEIVE_CAR_PUSH_REPORT_DAY:
                holder = new VHForReceiveCarPushReportDay(
                        mLayoutInflater.inflate(R.layout.chat_instruct_view_report_day,
                                parent, false),
                        mActivity, mSenderId, mSenderType);
                break;
            case ChatAdapterHelper.VIEW_RECEIVE_CAR_PUSH_REPORT_MONTH:
                holder = new VHForReceiveCarPushReportMonth(
                        mLayoutInflater.inflate(R.layout.chat_instruct_view_report_month,
                                parent, false),
                        mActivity, mSenderId, mSenderType);
                break;
            // Returned for received msgType "-10001".
            case ChatAdapterHelper.VIEW_HISTORY_DIVIDING:
                holder = new VHForHistoryDividing(
                        mLayoutInflater.inflate(R.layout.chat_received_history_dividing_view,
                                parent, false),
                        mActivity);
                break;
            // ChatAdapterHelper never returns the two emoticon types. They, VIEW_TYPE_UNKNOW and
            // any value with no case of its own all get the unknown-message holder.
            case ChatAdapterHelper.VIEW_TYPE_RECEIVED_EMOTICON:
            case ChatAdapterHelper.VIEW_TYPE_SEND_EMOTICON:
            case ChatAdapterHelper.VIEW_TYPE_UNKNOW:
            default:
                holder = new VHForReceiveUnknown(
                        mLayoutInflater.inflate(R.layout.chat_received_unknown_view,
                                parent, false),
                        mActivity, mSenderId, mSenderType);
                break;
        }
        return holder;
    }

    /**
     * Runs for every row shown, including reused holders. setTopSpace is true only at position 0,
     * and bindData gets the message and the time flag from isShouldDisplayTime.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((VHForBase) holder).setTopSpace(position == 0);
        ((VHForBase) holder).bindData(mList.get(position), isShouldDisplayTime(position));
    }

    /**
     * A null list counts as empty, so RecyclerView asks for no view types or binds at all.
     */
    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Recomputed on each call. For instruct messages this re-reads, and sometimes re-parses,
     * msgBody every time.
     */
    @Override
    public int getItemViewType(int position) {
        return ChatAdapterHelper.getItemViewType(mList.get(position), mSenderId, mSenderType);
    }

    /**
     * Position 0 always shows its time. Any later row compares its msgSendTime with the previous
     * row's, for example position 3 against position 2. The time is shown unless
     * isLessOneMinutes(previous, current) returns true.
     */
    private boolean isShouldDisplayTime(int position) {
        boolean shouldDisplayAge;
        if (position == 0) {
            shouldDisplayAge = true;
        } else {
            // position is at least 1 here, so position - 1 is a valid index.
            long currentMsgTime = mList.get(position).msgSendTime;
            long lastMsgTime = mList.get(position - 1).msgSendTime;
            // Inverts the helper's result: a true from isLessOneMinutes hides the time.
            shouldDisplayAge = TimeUtils.isLessOneMinutes(lastMsgTime, currentMsgTime) == false;
        }
        return shouldDisplayAge;
    }
}

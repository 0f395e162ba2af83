/*
 * Shows a sent event share as a card inside the base class's content area. The card layout is
 * inflated and added once in the constructor, so each bindData only parses the instruction's
 * content string and refills the title, time range, address and picture.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class VHForSendEvent extends VHForBaseSendInstruct_ {
    private ImageView eventImg;
    private TextView eventTitle;
    private TextView eventTime;
    private TextView eventAddress;

    public VHForSendEvent(View itemView, Context context) {
        super(itemView, context);
        View view = LayoutInflater.from(context).inflate(R.layout.chat_instruct_view_event, null);
        eventImg = (ImageView) view.findViewById(R.id.event_img);
        eventTitle = (TextView) view.findViewById(R.id.event_title);
        eventTime = (TextView) view.findViewById(R.id.event_time);
        eventAddress = (TextView) view.findViewById(R.id.event_address);
        contentArea.addView(view);
    }

    @Override
    public void bindData(Message message, boolean showDateTime) {
        super.bindData(message, showDateTime);
        // The pending load is cancelled and the default picture is set first, so a picture
        // requested by an earlier bind cannot land here once the view is rebound.
        ImageLoaderHelper.cancelDisplayTask(eventImg);
        eventImg.setImageResource(R.drawable.msg_event_default_img);

        MessageBody.CntEventShare cnt = MessageBody.CntEventShare.parse(instruct.cntString);
        eventTitle.setText(cnt.title);
        // Concatenating with "" turns the result of toActivityTime into a String for setText.
        eventTime.setText("" + MyDateUtils.toActivityTime(cnt.stime, cnt.etime));
        // A blank address makes the field invisible rather than gone, so it keeps its space in the
        // card.
        if (MyTextUtils.isBlank(cnt.addr))
            ViewUtils.invisible(eventAddress);
        else {
            ViewUtils.visible(eventAddress);
            eventAddress.setText(cnt.addr);
        }
        ImageLoaderHelper.displayImage(cnt.pic, eventImg, ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT);
    }

}

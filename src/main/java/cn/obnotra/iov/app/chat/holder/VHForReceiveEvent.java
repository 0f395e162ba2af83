/*
 * Shows a received event-share instruct as a card inside a chat row. The constructor inflates the
 * event layout and appends it to the inherited contentArea. bindData first lets the parent bind
 * the row, then parses the inherited instruct's cntString into a title, a start/end time, an
 * address and a picture URL, and fills the card with them.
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

public class VHForReceiveEvent extends VHForBaseReceiveInstruct_ {

    private ImageView eventImg;
    private TextView eventTitle;
    private TextView eventTime;
    private TextView eventAddress;

    public VHForReceiveEvent(View itemView, Context context, String activityId, String mSenderType) {
        super(itemView, context, activityId, mSenderType);
        // Inflated with no parent, so the card only joins the row when it is added to contentArea
        // below.
        View v = LayoutInflater.from(context).inflate(R.layout.chat_instruct_view_event, null);
        eventImg = (ImageView) v.findViewById(R.id.event_img);
        eventTitle = (TextView) v.findViewById(R.id.event_title);
        eventTime = (TextView) v.findViewById(R.id.event_time);
        eventAddress = (TextView) v.findViewById(R.id.event_address);
        contentArea.addView(v);
    }

    @Override
    public void bindData(Message msg, boolean needShowTime) {
        super.bindData(msg, needShowTime);

        // Cancel any pending load and show the default picture first, so a recycled holder neither
        // shows the previous row's image nor has a late load overwrite this row.
        ImageLoaderHelper.cancelDisplayTask(eventImg);
        eventImg.setImageResource(R.drawable.msg_event_default_img);

        MessageBody.CntEventShare eventShare = MessageBody.CntEventShare.parse(instruct.cntString);

        eventTitle.setText(eventShare.title);
        // stime and etime are combined into one display string; the empty-string concatenation
        // ensures setText always receives a String.
        eventTime.setText(MyDateUtils.toActivityTime(eventShare.stime, eventShare.etime) + "");

        // A blank address uses invisible rather than gone, so the field keeps its space and the
        // card keeps the same height.
        if (MyTextUtils.isBlank(eventShare.addr)) {
            ViewUtils.invisible(eventAddress);
        } else {
            ViewUtils.visible(eventAddress);
            eventAddress.setText(eventShare.addr);
        }

        ImageLoaderHelper.displayImage(eventShare.pic, eventImg,
                ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT);

    }

}

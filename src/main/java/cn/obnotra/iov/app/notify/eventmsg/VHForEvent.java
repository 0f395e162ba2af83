/*
 * Binds one event-reminder Message to a recycled row. bindData clears the texts and hides the
 * three extra lines, then parses the JSON body into EventMessageBody. It then shows a fixed icon
 * and title, the body text, up to three extra lines and the send time. A row tap opens body.url
 * when it is not empty, and a long press opens the chat long-click dialog. The constructor calls
 * FunctionParser.init with the context before getInstance and looks up the views once for reuse.
 */
package cn.obnotra.iov.app.notify.eventmsg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.chat.FunctionParser;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

public class VHForEvent extends RecyclerView.ViewHolder {

    /**
     * Used by the listeners to open the URL and the dialog.
     */
    private final Context mContext;

    private FunctionParser functionParser;

    private ViewGroup rootLayout;

    private CircularImage eventImage;
    private TextView eventName;
    private TextView eventContent;
    private TextView eventExtra1;
    private TextView eventExtra2;
    private TextView eventExtra3;
    private TextView time;

    /**
     * Public so EventNotifyAdapter can set visibility and margins per position.
     */
    public View mTopDividingLine;
    public View mBottomDividingLine;

    public VHForEvent(View itemView, Context context) {
        super(itemView);
        mContext = context;

        FunctionParser.init(context);
        functionParser = FunctionParser.getInstance();

        rootLayout = (ViewGroup) itemView.findViewById(R.id.root_layout);

        eventImage = (CircularImage) itemView.findViewById(R.id.event_image);
        eventName = (TextView) itemView.findViewById(R.id.event_name);
        eventContent = (TextView) itemView.findViewById(R.id.event_content);
        eventExtra1 = (TextView) itemView.findViewById(R.id.event_extra_1);
        eventExtra2 = (TextView) itemView.findViewById(R.id.event_extra_2);
        eventExtra3 = (TextView) itemView.findViewById(R.id.event_extra_3);
        time = (TextView) itemView.findViewById(R.id.time);

        mTopDividingLine = itemView.findViewById(R.id.top_dividing_line);
        mBottomDividingLine = itemView.findViewById(R.id.bottom_dividing_line);
    }

    /**
     * Holders are reused, so every text is cleared and every extra line hidden before the new
     * message is applied.
     */
    public void bindData(final Message message) {

        eventName.setText("");
        eventContent.setText("");
        eventExtra1.setText("");
        eventExtra2.setText("");
        eventExtra3.setText("");
        time.setText("");

        // Extra lines start hidden and are shown only for indexes present in body.extra.
        eventExtra1.setVisibility(View.GONE);
        eventExtra2.setVisibility(View.GONE);
        eventExtra3.setVisibility(View.GONE);

        EventMessageBody body;
        // If parsing fails, the method returns with the row cleared, and the icon and title are
        // not set.
        try {
            body = MyJsonUtils.jsonToBean(message.msgBody, EventMessageBody.class);
        } catch (Exception e) {
            return;
        }

        //相关数据填充显示
        eventImage.setImageResource(R.drawable.home_item_event_notify_icon);
        eventName.setText("活动提醒");
        eventContent.setText(body.txt);

        CharSequence extraText;
        if (body.extra.size() > 0) {
            eventExtra1.setVisibility(View.VISIBLE);
            // Each extra line is its txt with a full-width space appended, passed through the
            // function parser.
            extraText = functionParser.strToPicture(body.extra.get(0).txt + "　");
            eventExtra1.setText(extraText);
        }
        if (body.extra.size() > 1) {
            eventExtra2.setVisibility(View.VISIBLE);
            extraText = functionParser.strToPicture(body.extra.get(1).txt + "　");
            eventExtra2.setText(extraText);
        }
        if (body.extra.size() > 2) {
            eventExtra3.setVisibility(View.VISIBLE);
            extraText = functionParser.strToPicture(body.extra.get(2).txt + "　");
            eventExtra3.setText(extraText);
        }

        time.setText(TimeUtils.getHomeDisplayTime(message.msgSendTime));

        // Final local for the listener; the listener is replaced on each successful bind, so a
        // recycled row opens its own URL.
        final String url = body.url;
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(url)) {
                    PeldenoDataUtils.openUrl(mContext, url, "jump_mode_normal");
                }
            }
        });

        rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the row's click does not also fire.
                DialogUtils.showChatLongClickDialog(mContext, message);
                return true;
            }
        });
    }
}

/*
 * Binds one dynamic-notification Message to a recycled row. bindData first resets the texts,
 * images and visibilities left over from an earlier row. It then parses the message's JSON body
 * into DynamicMessageBody and fills the avatar, name, optional action and content text, send time,
 * and a type-specific extra image or text. The constructor looks up the child views once and gets
 * the shared smiley and function parsers, calling FunctionParser.init with the context before
 * getInstance. Tapping the avatar or the row opens the body's URLs, and a long press opens the
 * chat long-click dialog for the message.
 */
package cn.obnotra.iov.app.notify.dynamicmsg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.chat.FunctionParser;
import cn.obnotra.iov.app.chat.SmileyParser;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class VHForDynamic extends RecyclerView.ViewHolder {

    /**
     * Used by the click and long-click listeners to open URLs and the dialog.
     */
    private final Context mContext;

    private SmileyParser smileyParser;
    private FunctionParser functionParser;

    private ViewGroup rootLayout;

    private CircularImage dynamicImage;
    private TextView dynamicName;
    private TextView dynamicAction;
    private TextView dynamicContent;
    private TextView time;

    private ImageView extraImage;
    private TextView extraTxt;
    private ImageView extraType;

    /**
     * Public so the adapter can change the dividers per position after binding.
     */
    public View mTopDividingLine;
    public View mBottomDividingLine;

    public VHForDynamic(View itemView, Context context) {
        super(itemView);
        mContext = context;
        smileyParser = SmileyParser.getInstance();
        FunctionParser.init(context);
        functionParser = FunctionParser.getInstance();

        rootLayout = (ViewGroup) itemView.findViewById(R.id.root_layout);
        dynamicImage = (CircularImage) itemView.findViewById(R.id.dynamic_image);
        dynamicName = (TextView) itemView.findViewById(R.id.dynamic_name);
        dynamicAction = (TextView) itemView.findViewById(R.id.dynamic_action);
        dynamicContent = (TextView) itemView.findViewById(R.id.dynamic_content);
        time = (TextView) itemView.findViewById(R.id.dynamic_time);

        extraImage = (ImageView) itemView.findViewById(R.id.dynamic_extra_img);
        extraTxt = (TextView) itemView.findViewById(R.id.dynamic_extra_txt);
        extraType = (ImageView) itemView.findViewById(R.id.dynamic_extra_type);

        mTopDividingLine = itemView.findViewById(R.id.top_dividing_line);
        mBottomDividingLine = itemView.findViewById(R.id.bottom_dividing_line);
    }

    /**
     * Holders are reused across rows, so every field is cleared and both pending image loads are
     * cancelled before new values are set; without the cancel, a late load for the previous row
     * could land in this one.
     */
    public void bindData(final Message message) {

        dynamicName.setText("");
        dynamicAction.setText("");
        dynamicContent.setText("");
        time.setText("");
        extraTxt.setText("");

        ImageLoaderHelper.cancelDisplayTask(dynamicImage);
        ImageLoaderHelper.cancelDisplayTask(extraImage);
        // Placeholder avatar; it stays if parsing fails or no avatar loads.
        dynamicImage.setImageResource(R.drawable.icon_def_ring_avatar_user);
        extraImage.setImageResource(R.drawable.transparent);
        extraType.setImageResource(R.drawable.transparent);
        // Action and content start hidden and become visible only when the body carries that
        // field.
        dynamicAction.setVisibility(View.GONE);
        dynamicContent.setVisibility(View.GONE);

        DynamicMessageBody body;
        // If msgBody does not parse as DynamicMessageBody, the method returns and the row keeps
        // its cleared state.
        try {
            body = MyJsonUtils.jsonToBean(message.msgBody, DynamicMessageBody.class);
        } catch (Exception e) {
            return;
        }

        //相关数据填充显示
        ImageLoaderHelper.displayAvatar(body.actor_avatar, dynamicImage);
        dynamicName.setText(body.actor_name);

        CharSequence actionText;
        // Only null is checked, so an empty action_txt still shows the view, holding just the
        // appended full-width space.
        if (body.action_txt != null) {
            dynamicAction.setVisibility(View.VISIBLE);
            // Action text goes through the function parser, while content below goes through the
            // smiley parser.
            actionText = functionParser.strToPicture(body.action_txt + "　");
            dynamicAction.setText(actionText);
        }

        CharSequence contentText;
        if (body.txt != null) {
            dynamicContent.setVisibility(View.VISIBLE);
            contentText = smileyParser.strToSmiley(body.txt);
            dynamicContent.setText(contentText);
        }

        time.setText(TimeUtils.getHomeDisplayTime(message.msgSendTime));

        // The type chooses the extra block. "topic" shows its label and either loads extra.img or,
        // when img is null or empty, shows extra.txt. "activity" always loads extra.img over the
        // event placeholder. Any other or null type leaves the extra views transparent and empty.
        if (body.type != null) {
            switch (body.type) {
                case "topic":
                    extraType.setImageResource(R.drawable.dynamic_item_topic_label);
                    if (body.extra.img != null && !"".equals(body.extra.img)) {
                        // The placeholder is set first so it shows while the image load runs.
                        extraImage.setImageResource(R.drawable.msg_topic_default_img);
                        ImageLoaderHelper.displayImage(
                                body.extra.img, extraImage, ImageLoaderHelper.OPTIONS_AVATAR_DEFAULT);
                    } else {
                        extraTxt.setText(body.extra.txt);
                    }
                    break;
                case "activity":
                    extraType.setImageResource(R.drawable.dynamic_item_event_label);
                    extraImage.setImageResource(R.drawable.msg_event_default_img);
                    ImageLoaderHelper.displayImage(body.extra.img, extraImage,
                            ImageLoaderHelper.OPTIONS_AVATAR_DEFAULT);
                    break;
            }
        }

        // Copied into final locals for the anonymous listeners; the listeners are replaced on
        // every successful bind, so a recycled row opens its own message's URL.
        final String actionUrl = body.actor_url;
        dynamicImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty URL makes the tap do nothing.
                if (!TextUtils.isEmpty(actionUrl)) {
                    PeldenoDataUtils.openUrl(mContext, actionUrl, "jump_mode_normal");
                }
            }
        });

        final String url = body.url;
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(url)) {
                    PeldenoDataUtils.openUrl(mContext, url, "jump_mode_normal");
                }
            }
        });

        // Returning true consumes the long press, so the row's click listener does not also run.
        rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, message);
                return true;
            }
        });
    }
}

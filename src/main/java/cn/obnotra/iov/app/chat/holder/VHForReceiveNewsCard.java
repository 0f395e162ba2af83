/*
 * Renders a received news-card message in a chat row. bindData clears the row, parses msgBody, and
 * walks instruct.cnt.cardmessage.cnt. It shows only the first card entry and wires a tap that
 * opens a shareable detail page built from the entry id and the card sender. loadImage fetches the
 * card picture and toggles the loading spinner through the loader's callbacks.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class VHForReceiveNewsCard extends VHForBaseReceive {

    private View mContentArea;
    private TextView mCardTitle;
    private TextView mCardSummary;
    private ImageView mCardImage;
    private ProgressBar progressBar;

    public VHForReceiveNewsCard(View itemView, Context context, String chatId,
                                String senderDefaultId) {
        super(itemView, context, chatId, senderDefaultId);
        mContentArea = itemView.findViewById(R.id.card_content_area);
        mCardTitle = (TextView) itemView.findViewById(R.id.card_title);
        mCardSummary = (TextView) itemView.findViewById(R.id.card_text);
        mCardImage = (ImageView) itemView.findViewById(R.id.card_image);
        progressBar = (ProgressBar) itemView.findViewById(R.id.loading);
    }

    @Override
    public void bindData(final Message message, boolean needShowTime) {
        super.bindData(message, needShowTime);

        // Texts, the tap listener, the spinner and the image are reset before parsing, because the
        // holder is reused. If any level of the parsed body is missing, the row stays blank and
        // untappable.
        mCardTitle.setText("");
        mCardSummary.setText("");

        mContentArea.setOnClickListener(null);
        progressBar.setVisibility(View.GONE);
        mCardImage.setImageResource(R.drawable.transparent);
        ImageLoaderHelper.cancelDisplayTask(mCardImage);

        MessageBody.InstructCardNewsShare instruct = MessageBody.parseInstructCardNewsShare(message.msgBody);

        MessageBody.NewsCard cardnews = null;
        // Each level of the nested body is checked before the next one is read, so a partial body
        // leaves cardnews null instead of throwing.
        if (instruct != null && MyObjectUtils.isAllNotNull(instruct, instruct.cnt)) {
            cardnews = instruct.cnt.cardmessage;
        }

        ArrayList<MessageBody.NewsCard.CardData> cnt = null;
        if (cardnews != null) {
            cnt = cardnews.cnt;
        }

        // Only the first entry is shown. A card holding three entries displays entry 0, and a null
        // first entry leaves the reset row as it is.
        if (cnt != null && cnt.size() > 0) {
            final MessageBody.NewsCard.CardData data = cnt.get(0);
            if (data != null) {
                mCardTitle.setText(data.title);
                mCardSummary.setText(data.summary);
                loadImage(data.img);

                // Copied into a final local so the anonymous listener can capture it.
                final MessageBody.NewsCard card = cardnews;
                mContentArea.setOnClickListener(new View.OnClickListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onClick(View v) {
                        final String id = data.id;
                        final String sender = card.from;
                        final String url = WebViewUrl.getNewCardUrl(id, sender);
                        // The cast requires this holder's context to be a BaseActivity; any other
                        // context throws when the card is tapped.
                        ActivityNav.chat().startCardNewsDetailAbleToShare(mContext, data.title, url,
                                data.summary, card, ((BaseActivity) mContext).getPageInfo());
                    }
                });
                mContentArea.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        DialogUtils.showChatLongClickDialog(mContext, message);
                        // Returning true consumes the long press, so the tap listener does not
                        // also fire.
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Starts an async load into mCardImage. The listener shows the spinner when loading starts and
     * hides it on success or failure.
     */
    private void loadImage(String imageUrl) {
        ImageLoaderHelper.displayImage(imageUrl, mCardImage,
                ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // Guarded because findViewById returns null when the layout has no loading
                        // view.
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }

                        // This sets the background, not the image source, so the failure drawable
                        // shows behind the transparent image set in bindData.
                        mCardImage.setBackgroundResource(R.drawable.bg_load_failed_default);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }, null);
    }

}

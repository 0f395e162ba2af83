/*
 * Binds a sent news-card chat message to its row. bindData first resets the reused views, then
 * parses the message body down to a list of cards and shows only the first card's title, summary
 * and image. loadImage passes the image URL to the image loader, whose listener shows the spinner
 * while loading and hides it on success or failure. Tapping the content area opens the card's
 * detail page at a URL built from the card id and the card's from field, and a long-press opens
 * the chat long-click dialog.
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

public class VHForSendNewsCard extends VHForBaseSend {
    private ImageView mCardImage;
    private TextView mCardTitle;
    private TextView mCardSummary;
    private View mContentArea;
    private ProgressBar progressBar;

    public VHForSendNewsCard(View rootView, Context context) {
        super(rootView, context);
        mContentArea = rootView.findViewById(R.id.card_content_area);
        mCardTitle = (TextView) rootView.findViewById(R.id.card_title);
        mCardSummary = (TextView) rootView.findViewById(R.id.card_text);
        mCardImage = (ImageView) rootView.findViewById(R.id.card_image);
        progressBar = (ProgressBar) rootView.findViewById(R.id.loading);
    }

    @Override
    public void bindData(final Message message, boolean hideDate) {
        super.bindData(message, hideDate);

        // Holders are reused across rows, so the texts and tap listener are cleared first; a
        // message whose body yields no card then shows blank views instead of the previous row's
        // card.
        mCardTitle.setText("");
        mCardSummary.setText("");
        mContentArea.setOnClickListener(null);

        progressBar.setVisibility(View.GONE);
        mCardImage.setImageResource(R.drawable.transparent);
        // Cancelling any pending load stops an image requested for an earlier message from landing
        // in this reused view after the rebind.
        ImageLoaderHelper.cancelDisplayTask(mCardImage);

        // Each level of the parse chain may be null, and a null at any level leaves cards null, so
        // the views stay blank.
        final MessageBody.InstructCardNewsShare shareBody = MessageBody.parseInstructCardNewsShare(message.msgBody);
        final MessageBody.NewsCard newsCard;
        if (shareBody != null && shareBody.cnt != null) {
            newsCard = shareBody.cnt.cardmessage;
        } else {
            newsCard = null;
        }

        final ArrayList<MessageBody.NewsCard.CardData> cards;
        if (newsCard != null) {
            cards = newsCard.cnt;
        } else {
            cards = null;
        }

        // Only index 0 is shown: an empty list shows nothing, and a list of three cards still
        // shows just the first.
        if (cards != null && cards.size() > 0) {
            final MessageBody.NewsCard.CardData data = cards.get(0);
            if (data != null) {
                mCardTitle.setText(data.title);
                mCardSummary.setText(data.summary);
                loadImage(data.img);

                mContentArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // data and newsCard are final locals, so the tap uses the values from this
                        // bind even if the holder is later rebound with another listener.
                        String webUrl = WebViewUrl.getNewCardUrl(data.id, newsCard.from);
                        // The cast requires mContext to be a BaseActivity, otherwise the tap
                        // throws ClassCastException.
                        ActivityNav.chat().startCardNewsDetailAbleToShare(mContext,
                                data.title, webUrl, data.summary, newsCard, ((BaseActivity) mContext).getPageInfo());
                    }
                });

                mContentArea.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        DialogUtils.showChatLongClickDialog(mContext, message);
                        // Returning true consumes the long-press, so no click follows it.
                        return true;
                    }
                });
            }
        }
    }
    /**
     * Loads img into mCardImage with the default thumbnail options, and the listener drives
     * progressBar through the load.
     */
    private void loadImage(String img) {
        ImageLoaderHelper.displayImage(img,
                mCardImage,
                ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        // On failure the fallback drawable is set as the background, while the
                        // image itself stays as it was set in bindData.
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

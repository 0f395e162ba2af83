/*
 * Renders a chat message whose body is a news card, either as one article with optional action
 * buttons or as a lead item followed by a list of extra cards. bindData first blanks every view,
 * cancels pending image loads and clears click listeners, so nothing from an earlier bind remains,
 * then parses msgBody. Whether extra_cards is non-empty decides which of the two layouts is shown.
 * Article taps go through cardReadClick, which picks the in-app detail screen or opening the
 * card's url by the card type; action buttons go through carButtonClick. Every listener uses the
 * shared mActivity, so it must outlive the bound views.
 */
package cn.obnotra.iov.app.chat.holder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class VHForNewsCard extends VHForBase {

    /**
     * Used for navigation and dialogs in every listener; cardReadClick casts it to BaseActivity,
     * so a tap fails with a ClassCastException if another Activity was passed.
     */
    protected final Activity mActivity;

    @InjectView(R.id.news_card_layout)
    public LinearLayout mNewsLayout;
    @InjectView(R.id.lin_new_card_btn)
    public LinearLayout mLinNewsButtons;
    @InjectView(R.id.new_card_read_layout)
    public RelativeLayout mNewsRead;
    @InjectView(R.id.tv_time)
    public TextView mReceiveTime;
    @InjectView(R.id.title)
    public TextView mTitle;
    @InjectView(R.id.summary_tv)
    public TextView mSummary;
    @InjectView(R.id.news_img)
    public ImageView img;

    @InjectView(R.id.loading)
    public ProgressBar progressBar;

    @InjectView(R.id.news_card_extra_layout)
    public LinearLayout mNewsExtraLayout;
    @InjectView(R.id.extra_first_layout)
    public RelativeLayout mExtraFirstLayout;
    @InjectView(R.id.new_card_extra_layout)
    public LinearLayout mExtraCardsLayout;
    @InjectView(R.id.extra_news_img)
    public ImageView mExtraFirstImg;
    @InjectView(R.id.extra_news_title)
    public TextView mExtraFirstTitle;

    /**
     * Values compared with body.type in cardReadClick; "by_id" takes the same path as a blank or
     * unknown type.
     */
    private final String CARD_TYPE_BY_ID = "by_id";
    private final String CARD_TYPE_VIEW_URL = "view_url";

    /**
     * The only button type that is acted on; any other type shows the unsupported-function dialog.
     */
    private final String CARD_TYPE_BUTTON_TYPE_VIEW = "view";

    public VHForNewsCard(View itemView, Activity context) {
        super(itemView);
        mActivity = context;
        ButterKnife.inject(this, itemView);
    }

    @Override
    public void bindData(final Message message, boolean shouldDisplayTime) {
        if (shouldDisplayTime) {
            ViewUtils.visible(mReceiveTime);
            mReceiveTime.setText(TimeUtils
                    .getChatDisplayTime(message.msgSendTime));
        } else {
            ViewUtils.gone(mReceiveTime);
        }

        // Reset block: clears text, images and click listeners, hides the buttons and spinner, and
        // cancels pending loads so an image requested for an earlier message cannot arrive in
        // these ImageViews after rebinding.
        mTitle.setText("");
        mSummary.setText("");
        img.setImageResource(R.drawable.transparent);
        img.setOnClickListener(null);
        mNewsRead.setOnClickListener(null);
        ViewUtils.gone(mLinNewsButtons);
        mExtraFirstTitle.setText("");
        mExtraFirstImg.setImageResource(R.drawable.transparent);
        mExtraFirstLayout.setOnClickListener(null);
        progressBar.setVisibility(View.GONE);
        ImageLoaderHelper.cancelDisplayTask(img);
        ImageLoaderHelper.cancelDisplayTask(mExtraFirstImg);

        ViewUtils.gone(mNewsExtraLayout);
        ViewUtils.visible(mNewsLayout);


        final MessageBody.NewsCard body = MessageBody
                .parseNewsCardBody(message.msgBody);

        ArrayList<MessageBody.NewsCard.ExtraCard> extraCards = body.extra_cards;
        // Extra-cards layout: with, say, three extra cards, the plain article layout is hidden,
        // the first cnt item fills the lead row and the three cards are listed below it.
        if (extraCards != null && !extraCards.isEmpty()) {
            ViewUtils.gone(mNewsLayout);
            ViewUtils.visible(mNewsExtraLayout);

            ArrayList<MessageBody.NewsCard.CardData> cardDatas = body.cnt;
            if (cardDatas != null && cardDatas.size() > 0) {
                // Only the first cnt item is shown; a null first item leaves the lead row blank
                // and without a click listener.
                if (cardDatas.get(0) != null) {
                    final MessageBody.NewsCard.CardData data = cardDatas.get(0);
                    mExtraFirstTitle.setText(data.title);
                    ImageLoaderHelper.displayAvatar(data.img, mExtraFirstImg);

                    mExtraFirstLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The article URL is built only when the row is tapped, from the item
                            // id and the card's source.
                            String webUrl = WebViewUrl.getNewCardUrl(data.id, body.from);
                            cardReadClick(mActivity, data.title, webUrl, data.summary, body);
                        }
                    });
                }
            }

            // Runs even when cnt gave no lead item, so the list can show below an empty lead row.
            flowExtraNewCard(mActivity, mExtraCardsLayout, extraCards);

        } else {
            // Plain article layout: title, summary and image come from the first cnt item.
            ViewUtils.gone(mNewsExtraLayout);
            ViewUtils.visible(mNewsLayout);

            ArrayList<MessageBody.NewsCard.CardData> cardDatas = body.cnt;
            if (cardDatas != null && cardDatas.size() > 0) {
                if (cardDatas.get(0) != null) {
                    final MessageBody.NewsCard.CardData data = cardDatas.get(0);

                    mTitle.setText(data.title);
                    mSummary.setText(data.summary);

                    loadImage(data.img);
                    // Built once at bind time and shared by the read-area and image listeners, so
                    // both open the same article.
                    final String webUrl = WebViewUrl.getNewCardUrl(data.id, body.from);

                    mNewsRead.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cardReadClick(mActivity, data.title, webUrl, data.summary, body);
                        }
                    });
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cardReadClick(mActivity, data.title, webUrl, data.summary, body);
                        }
                    });

                    // Buttons appear only when the first cnt item exists and btns is non-empty;
                    // otherwise the row stays hidden.
                    if (body.btns != null && body.btns.size() > 0) {
                        ViewUtils.visible(mLinNewsButtons);
                        flowButton(mActivity, mLinNewsButtons, body.btns);
                    } else {
                        ViewUtils.gone(mLinNewsButtons);
                    }


                }
            }

            // The chat dialog opens unless msgLocalType is "2". The image consumes its long press,
            // so its click does not also open the article.
            img.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!"2".equals(message.msgLocalType)) {
                        DialogUtils.showChatLongClickDialog(mActivity, message);
                    }
                    return true;
                }
            });

            // Returns false, unlike the image's listener, so the long press on the layout is not
            // consumed and a click on it can still follow.
            mNewsLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!"2".equals(message.msgLocalType)) {
                        DialogUtils.showChatLongClickDialog(mActivity, message);
                    }
                    return false;
                }
            });

        }
    }

    /**
     * Blank, "by_id" and any unknown type open the shareable detail screen with title, webUrl,
     * summary, the card and the page info. Only "view_url" opens body.url directly in normal jump
     * mode and ignores webUrl. Example: type "view_url" with url set opens that url, while type
     * "video" falls to the default branch and opens the detail screen.
     */
    private void cardReadClick(Activity context, String title, String webUrl, String summary, MessageBody.NewsCard body) {
        if (MyTextUtils.isBlank(body.type)) {
            ActivityNav.chat().startCardNewsDetailAbleToShare(context,
                    title, webUrl, summary, body, ((BaseActivity) context).getPageInfo());
        } else {
            switch (body.type) {
                case CARD_TYPE_BY_ID:
                    ActivityNav.chat().startCardNewsDetailAbleToShare(context,
                            title, webUrl, summary, body, ((BaseActivity) context).getPageInfo());
                    break;
                case CARD_TYPE_VIEW_URL:
                    PeldenoDataUtils.openUrl(context, body.url, "jump_mode_normal");
                    break;
                default:
                    ActivityNav.chat().startCardNewsDetailAbleToShare(context,
                            title, webUrl, summary, body, ((BaseActivity) context).getPageInfo());
                    break;
            }
        }
    }

    /**
     * A blank type or null param shows the unsupported-function dialog and returns; a "view"
     * button opens param.url in normal jump mode, and any other type shows the same dialog.
     */
    private void carButtonClick(Activity activity, MessageBody.NewsCard.Button button) {
        if (MyTextUtils.isBlank(button.type) || button.param == null) {
            CheckAppUpdateService.showCheckUpdateDialogForUnsupportedFunction(mActivity);
            return;
        }
        if (null != button) {
            switch (button.type) {
                case CARD_TYPE_BUTTON_TYPE_VIEW:
                    String webUrl = button.param.url;
                    PeldenoDataUtils.openUrl(activity, webUrl, "jump_mode_normal");
                    break;
                default:
                    CheckAppUpdateService.showCheckUpdateDialogForUnsupportedFunction(mActivity);
                    break;
            }
        }
    }

    /**
     * Removes existing children first so rebinding does not stack buttons from earlier messages.
     * Each non-null button is inflated without attaching, then added in list order. Null entries
     * are skipped, so two buttons with a null between them yield two rows.
     */
    private void flowButton(Context context, LinearLayout flowLayout,
                            ArrayList<MessageBody.NewsCard.Button> buttons) {
        flowLayout.removeAllViews();
        int length = buttons.size();

        for (int i = 0; i < length; i++) {
            final MessageBody.NewsCard.Button button = buttons.get(i);
            if (null != button) {
                View Flow = LayoutInflater.from(context).inflate(R.layout.item_new_card_add_button,
                        flowLayout, false);
                TextView flowName = (TextView) Flow.findViewById(R.id.text_new_card_btn);
                RelativeLayout flowButton = (RelativeLayout) Flow.findViewById(R.id.lin_new_card_btn_group);
                flowName.setText(button.title);
                flowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != button) {
                            carButtonClick(mActivity, button);
                        }
                    }
                });
                flowLayout.addView(Flow);
            }
        }
    }

    /**
     * Rebuilds the extra card list from scratch on each bind. A card is skipped if it is null or
     * if its cnt is null, empty or starts with null. Only the first cnt item of each card is
     * shown.
     */
    private void flowExtraNewCard(Context context, LinearLayout flowLayout, ArrayList<MessageBody.NewsCard.ExtraCard> cards) {
        flowLayout.removeAllViews();
        int length = cards.size();
        for (int i = 0; i < length; i++) {
            final MessageBody.NewsCard.ExtraCard card = cards.get(i);
            if (null != card) {
                // skip cards without content
                if (card.cnt == null || card.cnt.isEmpty() || null == card.cnt.get(0)) {
                    continue;
                }
                final MessageBody.NewsCard.CardData c = card.cnt.get(0);
                View Flow = LayoutInflater.from(context).inflate(R.layout.item_new_card_extra_layout,
                        flowLayout, false);
                TextView flowName = (TextView) Flow.findViewById(R.id.extra_title);
                ImageView flowImg = (ImageView) Flow.findViewById(R.id.extra_img);
                View lineView = Flow.findViewById(R.id.extra_space_line);
                RelativeLayout flowButton = (RelativeLayout) Flow.findViewById(R.id.extra_new_card_btn);
                flowName.setText(c.title);
                ImageLoaderHelper.displayImage(c.img, flowImg, ImageLoaderHelper.OPTIONS_NEW_CARD);

                // The last-row check uses the last index of the whole list, skipped entries
                // included. With three cards, only index 2 drops its divider and gets the
                // rounded-bottom background.
                if (i == cards.size() - 1) {
                    ViewUtils.gone(lineView);
                    flowButton.setBackgroundResource(R.drawable.chat_news_card_corner_b_item_btn);
                } else {
                    ViewUtils.visible(lineView);
                    flowButton.setBackgroundResource(R.drawable.chat_news_card_item_btn);
                }
                flowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String webUrl = WebViewUrl.getNewCardUrl(c.id, card.from);

                        // A NewsCard is built from the extra card's own fields so that
                        // cardReadClick uses this card's type and url rather than the parent
                        // message's.
                        MessageBody.NewsCard newsCard = new MessageBody.NewsCard();
                        newsCard.cnt = card.cnt;
                        newsCard.from = card.from;
                        newsCard.type = card.type;
                        newsCard.url = card.url;

                        cardReadClick(mActivity, c.title, webUrl, c.summary, newsCard);
                    }
                });
                flowLayout.addView(Flow);
            }

        }
    }

    /**
     * Uses the same display options as the extra card rows; the lead image in the extra layout is
     * loaded with displayAvatar instead.
     */
    private void loadImage(String uri) {
        ImageLoaderHelper.displayImage(uri, img,
                ImageLoaderHelper.OPTIONS_NEW_CARD);
    }

}

/*
 * Shows the body of a topic detail: its text with optional leading markers, a photo grid, and at
 * most one quoted item taken from quoteInfo. bindData hides every section first, then shows each
 * one whose data is present, and passes the quote to setQuote. setQuote either fills an inline
 * quoted-topic layout or hands the quote to a ListSquareQuoteView. The holder is the photo grid's
 * item listener, and onItemClick opens a photo viewer using the content stored by the last
 * bindData.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.life.adapter.TopicPhotoAdapter;
import cn.obnotra.iov.app.discovery.life.widget.TopicPhotoGridView;
import cn.obnotra.iov.app.discovery.topic.data.TopicDetailContent;
import cn.obnotra.iov.app.discovery.topic.quote.Cnt;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteClickListener;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.discovery.topic.ui.ListSquareQuoteView;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.publics.BasePhotoViewActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.PhotoResJo;
import cn.obnotra.iov.app.widget.customtext.CustomTextView;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VHForDetailContent extends RecyclerView.ViewHolder implements AdapterView.OnItemClickListener {

    private Context mContext;

    @InjectView(R.id.topics_content_tv)
    CustomTextView mTextContentTv;

    @InjectView(R.id.topic_photos_view)
    TopicPhotoGridView mImageGridView;

    @InjectView(R.id.topics_quote_layout)
    ListSquareQuoteView mTopicsQuoteView;

    @InjectView(R.id.quote_topic_quote_view)
    ListSquareQuoteView mQuoteTopicQuoteView;

    @InjectView(R.id.quote_topic_layout)
    LinearLayout mTopicsQuoteLayout;

    @InjectView(R.id.quote_topic_content_tv)
    CustomTextView mQuoteTopicContentTv;

    @InjectView(R.id.quote_topic_photos_view)
    TopicPhotoGridView mQuoteTopicPhotosView;

    /**
     * Stored by bindData so onItemClick can build the photo list from the bound item's images.
     */
    private TopicDetailContent mContentInfo;



    public VHForDetailContent(Context context, View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        mContext = context;
    }

    public void bindData(final TopicDetailContent contentInfo){
        if (contentInfo == null){
            return;
        }
        mContentInfo = contentInfo;
        // Clearing the text and hiding the sections first removes whatever a recycled holder
        // showed for its previous item.
        mTextContentTv.setCustomText("");
        ViewUtils.gone(mTextContentTv,
                mImageGridView,
                mTopicsQuoteLayout,
                mTopicsQuoteView);
        // top, perf and vote go to TopicDataUtil.getType in that order, and the result is the set
        // of marker types drawn with the text. The text view is shown when there is content or at
        // least one marker.
        int[] type = {contentInfo.top, contentInfo.perf, contentInfo.vote};
        CustomTextView.FrontType[] types = TopicDataUtil.getType(type);
        if (MyTextUtils.isNotEmpty(contentInfo.topicContent) ||
                (types != null && types.length > 0)) {
            mTextContentTv.setCustomText(contentInfo.topicContent, types);
            ViewUtils.visible(mTextContentTv);
            // A tapped span opens a topic list filtered by type "6", with the span text as the
            // label, but only if the trimmed text is non-empty. mContext is cast to BaseActivity
            // to supply its page info.
            mTextContentTv.setSpanurlClickListener(new CustomTextView.SpanurlClickListener() {
                @Override
                public void onClick(String urlStr) {
                    if (!MyTextUtils.isEmpty(urlStr.trim())) {
                        HashMap condition = new HashMap();
                        condition.put("type", "6");
                        condition.put("label", urlStr);
                        ActivityNav.discovery().startTopicList(mContext,
                                urlStr,
                                condition,
                                ((BaseActivity) mContext).getPageInfo());
                    }
                }
            });
            // Returning true consumes the long press, so no ordinary click follows it.
            mTextContentTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    TopicDataUtil.showTextLongClickDialog(mContext,contentInfo.topicContent);
                    return true;
                }
            });
        }

        List<PhotoResJo> images = contentInfo.topicImages;
        if (images != null && images.size() > 0) {
            // The column count comes from the image count and is set before the adapter; for
            // example, 3 images give setColumns(3, TOPIC).
            mImageGridView.setColumns(images.size(), TopicPhotoGridView.TopicPhotoType.TOPIC);
            TopicPhotoAdapter mPhotoAdapter = new TopicPhotoAdapter(images, TopicPhotoGridView.TopicPhotoType.TOPIC);
            mImageGridView.setAdapter(mPhotoAdapter);
            ViewUtils.visible(mImageGridView);
            // Taps on a photo come back to this holder's onItemClick.
            mImageGridView.setOnItemClickListener(this);
        }
        setQuote(contentInfo);
    }

    /**
     * Only the first quoteInfo entry is used, and only when that entry and its data both have a
     * non-empty type. Otherwise both quote views are hidden.
     */
    private void setQuote(final TopicDetailContent contentInfo) {
        if (contentInfo == null ||
                contentInfo.quoteInfo == null ||
                contentInfo.quoteInfo.isEmpty() ||
                contentInfo.quoteInfo.get(0) == null ||
                MyTextUtils.isEmpty(contentInfo.quoteInfo.get(0).type) ||
                contentInfo.quoteInfo.get(0).data == null ||
                TextUtils.isEmpty(contentInfo.quoteInfo.get(0).data.type)) {
            ViewUtils.gone(mTopicsQuoteLayout, mTopicsQuoteView);
            return;
        }
        final CommentQuoteData quoteData = contentInfo.quoteInfo.get(0);
        // A topic quote with cnt fills the inline layout. A topic quote without cnt leaves both
        // quote views hidden, as bindData left them.
        if ("topic".equals(quoteData.data.type)) {
            if (quoteData.data.cnt != null) {
                ViewUtils.visible(mTopicsQuoteLayout);
                ViewUtils.gone(mTopicsQuoteView);
                ViewUtils.gone(mQuoteTopicPhotosView, mQuoteTopicQuoteView);
                mQuoteTopicContentTv.setText("");
                Cnt quoteCnt = quoteData.data.cnt;
                // A missing name becomes a single space, so the text still starts with the name
                // and a colon. For example, name "ab" and content "cd" give "ab:cd", with the
                // color span over indexes 0 to 2, which covers only "ab".
                String name = MyTextUtils.isNotEmpty(quoteCnt.name) ?
                        quoteCnt.name : " ";
                String content = name + ":";
                if (MyTextUtils.isNotEmpty(quoteCnt.content)) {
                    content += quoteCnt.content;
                }
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content);
                if (MyTextUtils.isNotEmpty(quoteCnt.name)) {
                    stringBuilder.setSpan(new ForegroundColorSpan(-14113033), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                mQuoteTopicContentTv.setMaxLines(5);
                mQuoteTopicContentTv.setCustomEnd(stringBuilder);
                ArrayList<PhotoResJo> photos = quoteCnt.pics;
                if (photos != null && photos.size() > 0){
                    mQuoteTopicPhotosView.setColumns(photos.size(),
                            TopicPhotoGridView.TopicPhotoType.QUOTE_TOPIC);
                    TopicPhotoAdapter pictureAdapter = new TopicPhotoAdapter(photos,
                            TopicPhotoGridView.TopicPhotoType.QUOTE_TOPIC);
                    mQuoteTopicPhotosView.setAdapter(pictureAdapter);
                    ViewUtils.visible(mQuoteTopicPhotosView);
                }
                // A quote nested inside the quoted topic goes to the smaller quote view and opens
                // itself on preview, while a tap on the whole layout opens the outer quote.
                final CommentQuoteData quote = quoteCnt.quote;
                if (quote != null && MyTextUtils.isNotEmpty(quote.type)) {
                    mQuoteTopicQuoteView.setCommentQuote(quote);
                    ViewUtils.visible(mQuoteTopicQuoteView);
                    mQuoteTopicQuoteView.setOnQuotePreviewListener(new ListSquareQuoteView.OnQuotePreviewListener() {
                        @Override
                        public void onPreview() {
                            CommentQuoteClickListener.onCommentQuoteClick(mContext,
                                    "jump_mode_normal",
                                    quote);
                        }
                    });
                }
                mTopicsQuoteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommentQuoteClickListener.onCommentQuoteClick(mContext,
                                "jump_mode_normal",
                                quoteData);
                    }
                });
            }
        } else {
            // Any type other than "topic" is rendered entirely by ListSquareQuoteView, and a
            // preview opens that quote in "jump_mode_normal".
            ViewUtils.visible(mTopicsQuoteView);
            ViewUtils.gone(mTopicsQuoteLayout);
            mTopicsQuoteView.setCommentQuote(quoteData);
            mTopicsQuoteView.setOnQuotePreviewListener(new ListSquareQuoteView.OnQuotePreviewListener() {
                @Override
                public void onPreview() {
                    CommentQuoteClickListener.onCommentQuoteClick(mContext,
                            "jump_mode_normal",
                            quoteData);
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position becomes the start index, and the file paths are built from all
        // images of the bound content.
        BasePhotoViewActivity.PhotosData photosData = new BasePhotoViewActivity.PhotosData();
        photosData.currentItemIndex = position;
        photosData.filePath = TopicDataUtil.getImagePathList(mContentInfo.topicImages);
        ActivityNav.publicAccount().startPhotoDetailActivity(mContext, photosData, null);
    }
}

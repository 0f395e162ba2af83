/*
 * Binds one topic record (TopicResJo) into a list row and handles taps on it. bindData first hides
 * the optional views, then fills the publisher header, body text, photo grid, time and counters.
 * setQuote then picks one of two quote layouts. Every listener captures the bound record, so taps
 * change its counters in place. Likes, photo or quote previews, deletes and uncollects call
 * DiscoveryWebService and post a TopicInfoEvent on the global EventBus with the changed id and
 * values. The annotated click handlers assume bindData has already set mTopicResJo.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.discovery.life.adapter.TopicPhotoAdapter;
import cn.obnotra.iov.app.discovery.life.widget.TopicPhotoGridView;
import cn.obnotra.iov.app.discovery.topic.data.TopicDetailTop;
import cn.obnotra.iov.app.discovery.topic.quote.Cnt;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteClickListener;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.discovery.topic.ui.ListSquareQuoteView;
import cn.obnotra.iov.app.discovery.topic.ui.UserInfoLayout;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.publics.BasePhotoViewActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.AnimationUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.PhotoResJo;
import cn.obnotra.iov.app.webapi.entity.PublicColumResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.entity.UserInfoCommonResJo;
import cn.obnotra.iov.app.webapi.task.CancelCollectTask;
import cn.obnotra.iov.app.webapi.task.DeleteTopicTask;
import cn.obnotra.iov.app.widget.customtext.CustomTextView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A RecyclerView reuses holders, so bindData can run many times on one instance. The first lines
 * of bindData and setQuote hide the optional views so that content from an earlier topic does not
 * stay visible.
 */
public class TopicHolder extends RecyclerView.ViewHolder {

    private static final String TAG = TopicHolder.class.getSimpleName();

    /**
     * The row's root view. bindData gives it a click listener that opens the topic detail.
     */
    private View mItemView;

    @InjectView(R.id.topics_use_info)
    UserInfoLayout mUserInfoLayout;
    @InjectView(R.id.topic_content_tv)
    CustomTextView mTopicContentTv;
    @InjectView(R.id.topic_photos_view)
    TopicPhotoGridView mTopicPhotosView;
    @InjectView(R.id.quote_topic_content_tv)
    CustomTextView mQuoteTopicContentTv;
    @InjectView(R.id.quote_topic_photos_view)
    TopicPhotoGridView mQuoteTopicPhotosView;
    @InjectView(R.id.quote_topic_layout)
    LinearLayout mTopicQuoteLayout;
    @InjectView(R.id.topic_distance_tv)
    TextView mDistanceTv;
    @InjectView(R.id.dist_and_time_divider_line)
    View mDividerView;
    @InjectView(R.id.publish_topic_time_tv)
    TextView mPublishTopicTimeTv;
    @InjectView(R.id.browse_number_tv)
    TextView mBrowseNumberTv;
    @InjectView(R.id.comment_number_tv)
    TextView mCommentNumberTv;
    @InjectView(R.id.thumb_up_iv)
    ImageView mThumbUpIv;
    @InjectView(R.id.thumb_up_number_tv)
    TextView mThumbUpNumberTv;
    @InjectView(R.id.thumb_up_layout)
    LinearLayout mThumbUpLayout;
    //简洁风格引用文本
    @InjectView(R.id.square_quote_view)
    ListSquareQuoteView mTopicQuoteView;
    @InjectView(R.id.quote_topic_quote_view)
    ListSquareQuoteView mQuoteTopicQuoteView;

    /**
     * The last non-null record passed to bindData. The annotated click handlers, the like handler
     * and the long-click dialog read this field rather than a captured value, so they act on
     * whichever topic the holder currently shows.
     */
    private TopicResJo mTopicResJo;
    private BlockDialog mBlockDialog;
    /**
     * Read once in the constructor from the last saved location. It stays null when no location is
     * saved, and then no distance is shown for any topic bound to this holder.
     */
    private PeldenoMapLatLng mPeldenoLatLng;

    private Context mContext;
    /**
     * Screen code from the caller. A value of 0 enables the ad event reports and the 0 detail
     * extra. A value of 1 makes setUserData's second argument false. A value of 7 sets the
     * collected-topic flag.
     */
    private int mCurrentAct;

    public TopicHolder(View itemView, int currentAct) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        mItemView = itemView;
        mContext = itemView.getContext();
        mCurrentAct = currentAct;
        mBlockDialog = new BlockDialog(mContext);
        // The coordinates are copied into a new object rather than keeping the one that was
        // loaded.
        PeldenoMapLatLng locationData = SharedPreferencesUtils.getLastLoc(mContext);
        if (locationData != null) {
            mPeldenoLatLng = new PeldenoMapLatLng(locationData.lat, locationData.lng);
        }
    }

    /**
     * A null topic returns at once, leaving the views and mTopicResJo from the previous bind
     * unchanged.
     */
    public void bindData(final TopicResJo topicInfo) {
        if (topicInfo == null) {
            return;
        }
        mTopicResJo = topicInfo;
        // Starts from a hidden state. Content, quote layout, photos, compact quote, distance and
        // divider become visible again below only when the topic has data for them.
        ViewUtils.gone(mTopicContentTv, mTopicQuoteLayout, mTopicPhotosView,
                mTopicQuoteView);
        ViewUtils.gone(mDistanceTv, mDividerView);
        // Clears any text left over from an earlier topic. The content view may stay gone yet
        // still hold its old text when the new topic has neither body nor front types.
        mTopicContentTv.setCustomText("");

        String imagePath = "";
        String nickName = "";
        String promulgatorId = "";
        final UserInfoCommonResJo userInfo = topicInfo.userinfo;
        PublicColumResJo merchant = topicInfo.merchant;
        // Header model for UserInfoLayout. Sex, vip, lv and cars are filled only from userinfo, so
        // for subtype "8" they keep their default values.
        final TopicDetailTop detailTop = new TopicDetailTop();

        // Subtype "8" takes the publisher from merchant and never computes a distance. Every other
        // subtype takes the publisher from userinfo. If the chosen object is null, the id, image
        // path and nickname stay as empty strings.
        if ("8".equals(topicInfo.subtype)) {
            // 官方公众号发布的话题
            if (merchant != null) {
                promulgatorId = merchant.id;
                imagePath = merchant.pic;
                nickName = merchant.name;
            }
        } else {
            // 获取发布人信息 在官方公众号时不用端处理距离所以ui布局里面显示距离有关的也都进入else里面隐藏
            if (userInfo != null) {
                promulgatorId = userInfo.uid;
                imagePath = userInfo.path;
                nickName = userInfo.nickname;
                detailTop.sex = userInfo.sex;
                detailTop.path = userInfo.path;
                detailTop.vip = userInfo.vip;
                detailTop.lv = userInfo.lv;
                detailTop.cars = userInfo.cars;
            }
            String distanceStr = "";
            // With no saved location, distanceStr stays empty. The distance and divider become
            // visible only for a non-empty result.
            if (mPeldenoLatLng != null) {
                // 设置距离
                distanceStr = TopicDataUtil.getDistance(mPeldenoLatLng, topicInfo.lat, topicInfo.lng);
            }
            if (MyTextUtils.isNotEmpty(distanceStr)) {
                mDistanceTv.setText(distanceStr);
                ViewUtils.visible(mDistanceTv, mDividerView);
            }
        }
        detailTop.topicId = topicInfo.subid;
        detailTop.promulgatorId = promulgatorId;
        detailTop.promulgatorType = topicInfo.subtype;
        detailTop.nickName = nickName;
        // Replaces the path set from userinfo with imagePath. For subtype "8" this is the merchant
        // picture; otherwise it is the same userinfo path.
        detailTop.path = imagePath;
        detailTop.labels = topicInfo.labels;

        // The second argument is false only when mCurrentAct is 1.
        mUserInfoLayout.setUserData(detailTop, !(1 == mCurrentAct));
        mUserInfoLayout.setCurrentAct(mCurrentAct);
        mUserInfoLayout.setOnClickListener(new UserInfoLayout.OnClickListenerCallback() {
            @Override
            public void setOperateBtnClick() {
                // Ownership is checked only for subtype "1", where promulgatorId must equal the
                // logged-in user id. Every other subtype opens the dialog as not owned. With
                // subtype "1" and a null userinfo, promulgatorId is "" and the check gives false.
                boolean isOwnerTopic = false;
                if ("1".equals(topicInfo.subtype)) {
                    isOwnerTopic = detailTop.promulgatorId.equals(AppHelper.getInstance().getUserId());
                }
                setOperateBtnDialog(isOwnerTopic, topicInfo.subid);
            }
        });

        // 获取文本类型
        int[] type = new int[]{
                topicInfo.istop,
                topicInfo.isperf,
                topicInfo.isvote
        };
        // istop, isperf and isvote are packed into the array in that order, and
        // TopicDataUtil.getType turns them into the front types passed to setCustomText.
        CustomTextView.FrontType[] types = TopicDataUtil.getType(type);
        // The body view is shown when there is text or at least one front type. For example, a
        // topic with empty subcontent but isvote set still shows the content view.
        if (MyTextUtils.isNotEmpty(topicInfo.subcontent) ||
                types != null && types.length > 0) {
            ViewUtils.visible(mTopicContentTv);
            mTopicContentTv.setMaxLines(5);
            mTopicContentTv.setCustomText(topicInfo.subcontent, types);

            mTopicContentTv.setSpanurlClickListener(new CustomTextView.SpanurlClickListener() {
                @Override
                public void onClick(String urlStr) {
                    // Blank span text is ignored. Otherwise the untrimmed string is passed to
                    // startTopicList as the second argument and as the "label" value, with "type"
                    // fixed to "6".
                    if (!TextUtils.isEmpty(urlStr.trim())) {
                        HashMap<String, String> condition = new HashMap<>();
                        condition.put("type", "6");
                        condition.put("label", urlStr);
                        ActivityNav.discovery().startTopicList(mContext, urlStr, condition, ((BaseActivity) mContext).getPageInfo());
                    }
                }
            });
            mTopicContentTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Reads mTopicResJo instead of the captured topicInfo. Returning true consumes
                    // the long press, so no click follows it.
                    TopicDataUtil.showTextLongClickDialog(mContext, mTopicResJo.subcontent);
                    return true;
                }
            });
        }
        final List<PhotoResJo> subpics = topicInfo.subpics;
        if (subpics != null && !subpics.isEmpty()) {
            ViewUtils.visible(mTopicPhotosView);
            // The column layout is chosen from the photo count, and the TOPIC type is passed to
            // both the grid and its adapter.
            mTopicPhotosView.setColumns(subpics.size(), TopicPhotoGridView.TopicPhotoType.TOPIC);
            TopicPhotoAdapter mPhotoAdapter = new TopicPhotoAdapter(subpics, TopicPhotoGridView.TopicPhotoType.TOPIC);
            mTopicPhotosView.setAdapter(mPhotoAdapter);
            mTopicPhotosView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 浏览统计和置回传值
                    DiscoveryWebService.getInstance().statisticsView(true, topicInfo.subid, "0", null);
                    ++topicInfo.vnum;
                    EventBusManager.global().post(new TopicInfoEvent(mCurrentAct, TopicInfoEvent.VALUE_EVENT_TYPE_UPDATE,
                            topicInfo.subid, null, null, null, topicInfo.vnum));
                    setViewNumber(topicInfo.vnum);

                    BasePhotoViewActivity.PhotosData photosData = new BasePhotoViewActivity.PhotosData();
                    photosData.currentItemIndex = position;
                    // The full list of image paths is passed together with the tapped position as
                    // currentItemIndex.
                    photosData.filePath = TopicDataUtil.getImagePathList(subpics);
                    ActivityNav.publicAccount().startPhotoDetailActivity(mContext, photosData, null);
                }
            });
        }
        // The time label comes from subtime through TimeUtils.getDisplayTime, and the like and
        // comment counters are written as plain integers.
        mPublishTopicTimeTv.setText(TimeUtils.getDisplayTime(topicInfo.subtime));
        setViewNumber(topicInfo.vnum);
        mThumbUpNumberTv.setText(String.valueOf(topicInfo.znum));
        mCommentNumberTv.setText(String.valueOf(topicInfo.rnum));
        // iszan must be exactly 1 for ico_thumbed_up; any other value shows ico_thumb_up.
        mThumbUpIv.setImageResource(1 == topicInfo.iszan ? R.drawable.ico_thumbed_up : R.drawable.ico_thumb_up);
        // 布局 监听
        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTopicDetail(topicInfo.subid, false);
                // Ad event ad3018 is reported only when mCurrentAct is 0, matching the check in
                // topicContentClick.
                if (mCurrentAct == 0) {
                    PeldenoStatsCommonAgent.onADEvent(mContext, "ad3018", mTopicResJo.subid);
                }
            }
        });

        // 引用
        setQuote(topicInfo);
    }

    /**
     * Uses only the first entry of quotes. Both quote views are hidden when the list is null or
     * empty, when its first entry or that entry's type is null or empty, or when data or data.type
     * is missing. Data type "topic" shows the expanded layout with nested text, photos and quote.
     * Any other data type uses the compact mTopicQuoteView.
     */
    private void setQuote(final TopicResJo topicInfo) {
        // 简洁风格引用文本
        if (topicInfo == null || topicInfo.quotes == null || topicInfo.quotes.isEmpty() ||
                topicInfo.quotes.get(0) == null ||
                MyTextUtils.isEmpty(topicInfo.quotes.get(0).type)) {
            ViewUtils.gone(mTopicQuoteLayout, mTopicQuoteView);
        } else if (topicInfo.quotes.get(0).data == null ||
                TextUtils.isEmpty(topicInfo.quotes.get(0).data.type)){
            ViewUtils.gone(mTopicQuoteLayout, mTopicQuoteView);
        } else {
            final CommentQuoteData quoteData = topicInfo.quotes.get(0);
            // When cnt is null nothing here changes visibility, so both quote views keep the gone
            // state that bindData set.
            if ("topic".equals(quoteData.data.type)) {
                Cnt quoteCnt = quoteData.data.cnt;
                if (quoteCnt != null) {
                    ViewUtils.visible(mTopicQuoteLayout);
                    ViewUtils.gone(mTopicQuoteView);
                    // The nested photos and nested quote start hidden and are shown again only
                    // when the quoted topic has them.
                    ViewUtils.gone(mQuoteTopicPhotosView, mQuoteTopicQuoteView);
                    mQuoteTopicContentTv.setText("");
                    // A missing name becomes a single space. For example, name "Ann" with content
                    // "hi" gives "Ann:hi", while an empty name with "hi" gives " :hi".
                    String name = " ";
                    if (MyTextUtils.isNotEmpty(quoteCnt.name)) {
                        name = quoteCnt.name;
                    }
                    String content = name + ":";
                    if (MyTextUtils.isNotEmpty(quoteCnt.content)) {
                        content += quoteCnt.content;
                    }
                    SpannableStringBuilder biggerContent;
                    // The colour span covers only the name, from 0 to name.length(), which is
                    // characters 0 to 3 for "Ann:hi". When there is no name, no span is added.
                    if (MyTextUtils.isNotEmpty(quoteCnt.name)) {
                        biggerContent = new SpannableStringBuilder(content);
                        biggerContent.setSpan(new ForegroundColorSpan(0xFF28A6F7),
                                0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        biggerContent = new SpannableStringBuilder(content);
                    }
                    mQuoteTopicContentTv.setMaxLines(5);
                    mQuoteTopicContentTv.setCustomEnd(biggerContent);

                    final ArrayList<PhotoResJo> photos = quoteCnt.pics;
                    if (photos != null && photos.size() > 0) {
                        // Same grid setup as the topic photos, but with the QUOTE_TOPIC type and
                        // the quoted topic's pictures.
                        mQuoteTopicPhotosView.setColumns(photos.size(), TopicPhotoGridView.TopicPhotoType.QUOTE_TOPIC);
                        TopicPhotoAdapter pictureAdapter = new TopicPhotoAdapter(photos, TopicPhotoGridView.TopicPhotoType.QUOTE_TOPIC);
                        mQuoteTopicPhotosView.setAdapter(pictureAdapter);
                        ViewUtils.visible(mQuoteTopicPhotosView);

                        mQuoteTopicPhotosView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // 浏览统计和置回传值
                                DiscoveryWebService.getInstance().statisticsView(true, topicInfo.subid, "0", null);
                                ++topicInfo.vnum;
                                EventBusManager.global().post(new TopicInfoEvent(mCurrentAct, TopicInfoEvent.VALUE_EVENT_TYPE_UPDATE,
                                        topicInfo.subid, null, null, null,topicInfo.vnum));
                                setViewNumber(topicInfo.vnum);

                                BasePhotoViewActivity.PhotosData photosData = new BasePhotoViewActivity.PhotosData();
                                photosData.currentItemIndex = position;
                                photosData.filePath = TopicDataUtil.getImagePathList(photos);
                                ActivityNav.publicAccount().startPhotoDetailActivity(mContext, photosData, null);
                            }
                        });
                    }
                    final CommentQuoteData quote = quoteCnt.quote;
                    // The nested quote is shown only when it has a non-empty type.
                    if (quote != null && MyTextUtils.isNotEmpty(quote.type)) {
                        mQuoteTopicQuoteView.setCommentQuote(quote);
                        ViewUtils.visible(mQuoteTopicQuoteView);
                        mQuoteTopicQuoteView.setOnQuotePreviewListener(new ListSquareQuoteView.OnQuotePreviewListener() {
                            @Override
                            public void onPreview() {
                                // 浏览统计和置回传值
                                DiscoveryWebService.getInstance().statisticsView(true, topicInfo.subid, "0", null);
                                ++topicInfo.vnum;
                                EventBusManager.global().post(new TopicInfoEvent(mCurrentAct, TopicInfoEvent.VALUE_EVENT_TYPE_UPDATE,
                                        topicInfo.subid, null, null, null, topicInfo.vnum));
                                setViewNumber(topicInfo.vnum);

                                // When the outer quote's type is "start_pk", the outer quoteData
                                // is opened; otherwise the nested quote is opened.
                                if ("start_pk".equals(quoteData.type)) {
                                    CommentQuoteClickListener.onCommentQuoteClick(mContext, "jump_mode_normal", quoteData);
                                } else {
                                    CommentQuoteClickListener.onCommentQuoteClick(mContext, "jump_mode_normal", quote);
                                }
                            }
                        });
                    }
                    // Tapping anywhere on the expanded layout counts a view and opens the outer
                    // quote, whatever its type.
                    mTopicQuoteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 浏览统计和置回传值
                            DiscoveryWebService.getInstance().statisticsView(true, topicInfo.subid, "0", null);
                            ++topicInfo.vnum;
                            EventBusManager.global().post(new TopicInfoEvent(mCurrentAct, TopicInfoEvent.VALUE_EVENT_TYPE_UPDATE,
                                    topicInfo.subid, null, null, null,topicInfo.vnum));
                            setViewNumber(topicInfo.vnum);

                            CommentQuoteClickListener.onCommentQuoteClick(mContext,
                                    "jump_mode_normal", quoteData);
                        }
                    });
                }
            } else {
                // Compact style: the expanded layout is hidden and the whole first quote is handed
                // to mTopicQuoteView.
                ViewUtils.visible(mTopicQuoteView);
                ViewUtils.gone(mTopicQuoteLayout);
                mTopicQuoteView.setCommentQuote(quoteData);

                mTopicQuoteView.setOnQuotePreviewListener(new ListSquareQuoteView.OnQuotePreviewListener() {
                    @Override
                    public void onPreview() {
                        // 浏览统计和置回传值
                        DiscoveryWebService.getInstance().statisticsView(true, topicInfo.subid, "0", null);
                        ++topicInfo.vnum;
                        EventBusManager.global().post(new TopicInfoEvent(mCurrentAct, TopicInfoEvent.VALUE_EVENT_TYPE_UPDATE,
                                topicInfo.subid, null, null, null, topicInfo.vnum));
                        setViewNumber(topicInfo.vnum);

                        // For "start_pk", this opens the current topic's own detail instead of the
                        // quoted item.
                        if ("start_pk".equals(quoteData.type)) {
                            startTopicDetail(topicInfo.subid, false);
                        } else {
                            CommentQuoteClickListener.onCommentQuoteClick(mContext,
                                    "jump_mode_normal", quoteData);
                        }
                    }
                });
            }

        }
    }

    /**
     * num fills the format placeholder in the browsing_number string resource.
     */
    private void setViewNumber(int num) {
        mBrowseNumberTv.setText(
                String.format(mContext.getResources().getString(R.string.browsing_number), num));
    }

    /**
     * Binds normally, then posts a task to the content view's queue. That task runs after bindData
     * has returned and replaces the text using setCustomWithSearch with the search key. entity
     * must not be null: bindData tolerates null, but the posted task reads entity.subcontent.
     */
    public void bindForSearch(final String key, final TopicResJo entity) {
        bindData(entity);
        mTopicContentTv.post(new Runnable() {
            @Override
            public void run() {
                mTopicContentTv.setCustomWithSearch(key, entity.subcontent);
            }
        });
    }

    /**
     * Reads mTopicResJo.subid, so a prior bindData with a non-null topic is required.
     * commentNumClick has the same requirement.
     */
    @OnClick(R.id.topic_content_tv)
    void topicContentClick() {
        startTopicDetail(mTopicResJo.subid, false);
        if (mCurrentAct == 0) {
            PeldenoStatsCommonAgent.onADEvent(mContext, "ad3018", mTopicResJo.subid);
        }
    }

    @OnClick(R.id.comment_number_tv)
    void commentNumClick() {
        if (mCurrentAct == 0) {
            PeldenoStatsCommonAgent.onADEvent(mContext, "ad3020", mTopicResJo.subid);
        }
        // Passes true for isShowSoftInput, unlike the other calls to startTopicDetail.
        startTopicDetail(mTopicResJo.subid, true);
    }

    /**
     * The collected flag is true only when mCurrentAct is 7. The last argument is 0 when
     * mCurrentAct is 0 and -1 otherwise. The cast requires the context to be a BaseActivity, as
     * the other getPageInfo calls here do.
     */
    private void startTopicDetail(final String topicId, final boolean isShowSoftInput) {
        boolean isMyCollectedTopic = 7 == mCurrentAct;
        ActivityNav.discovery().startTopicDetail(mContext, isMyCollectedTopic, isShowSoftInput,
                topicId, ((BaseActivity) mContext).getPageInfo(), mCurrentAct == 0 ? 0 : -1);
    }

    // 赞&取消赞 监听
    @OnClick(R.id.thumb_up_layout)
    void setPraiseClick() {
        // Does nothing without a bound topic or a network connection. Otherwise it disables the
        // like button, flips iszan, changes znum locally at once and sends the request. After a
        // delay it updates the count text, posts an update event with iszan and znum, and
        // re-enables the button. For example, on a like znum 5 becomes 6 at once, but the text
        // shows 6 only after 1200 ms. An unlike uses 300 ms.
        if (mTopicResJo == null || !AppHelper.getInstance().getNetworkManager().isNetworkConnected()) {
            return;
        }
        if (mCurrentAct == 0) {
            PeldenoStatsCommonAgent.onADEvent(mContext, "ad3019", mTopicResJo.subid);
        }
        mThumbUpLayout.setEnabled(false);
        int delayedTime;
        if (mTopicResJo.iszan == 0) {// 赞
            // The publisher id follows the same subtype "8" merchant/userinfo rule as bindData,
            // and stays "" when the source object is null.
            String promulgatorId = "";
            if ("8".equals(mTopicResJo.subtype)) {
                if (mTopicResJo.merchant != null) {
                    promulgatorId = mTopicResJo.merchant.id;
                }
            } else if (mTopicResJo.userinfo != null) {
                promulgatorId = mTopicResJo.userinfo.uid;
            }
            AnimationUtils.thumbUpAnim(mThumbUpIv);
            DiscoveryWebService.getInstance().praiseTopic(true,
                    mTopicResJo.subid, promulgatorId, mTopicResJo.subtype, null);

            // The local count and flag change before any server response; no callback is passed,
            // so they are not rolled back here.
            ++mTopicResJo.znum;
            mTopicResJo.iszan = 1;
            delayedTime = 1200;// 动画执行完后 界面才刷新
        } else { // 取消赞
            AnimationUtils.cancelThumbUpAnim(mThumbUpIv);
            DiscoveryWebService.getInstance().cancelPraise(true, mTopicResJo.subid, null);
            --mTopicResJo.znum;
            mTopicResJo.iszan = 0;
            delayedTime = 300;
        }
        // new Handler() binds to the looper of the thread that dispatched the click, so the
        // delayed update runs on that same thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mThumbUpNumberTv.setText(String.valueOf(mTopicResJo.znum));
                // 通过EventBus传递修改后的状态
                EventBusManager.global().post(new TopicInfoEvent(
                        mCurrentAct, TopicInfoEvent.VALUE_EVENT_TYPE_UPDATE, mTopicResJo.subid, mTopicResJo.iszan, mTopicResJo.znum, null, null));
                mThumbUpLayout.setEnabled(true);
            }
        }, delayedTime);
    }

    // 操作按钮弹框
    private void setOperateBtnDialog(final boolean isOwnerTopic, final String topicId) {
        // 是不是我的收藏
        final boolean isMyCollectedTopic = 7 == mCurrentAct;
        // The cancel-collect option uncollects the topic. deleteOrReportOperate deletes only when
        // the topic is owned and mCurrentAct is not 7; otherwise it opens the inform screen with
        // "0" and the topic id.
        TopicDataUtil.showOperateBtnDialog(mContext, isMyCollectedTopic, isOwnerTopic,
                new TopicDataUtil.TopicOperateCallBack() {
                    @Override
                    public void cancelCollect() {
                        // The block dialog is shown before the request and dismissed on success,
                        // failure and error alike.
                        mBlockDialog.show();
                        DiscoveryWebService.getInstance().cancelcollect(true, topicId, new MyAppServerGetTaskCallback<CancelCollectTask.QueryParams, AppServerResJO>() {
                            @Override
                            public void onSuccess(CancelCollectTask.QueryParams queryParams, Void extra, AppServerResJO result) {
                                mBlockDialog.dismiss();
                                // Success posts a DELETE event that carries only the topic id and
                                // no screen code.
                                EventBusManager.global().post(new TopicInfoEvent(TopicInfoEvent.VALUE_EVENT_TYPE_DELETE, topicId));
                            }

                            @Override
                            public void onFailure(CancelCollectTask.QueryParams queryParams, Void extra, AppServerResJO result) {
                                mBlockDialog.dismiss();
                                ToastUtils.showFailure(mContext, result);
                            }

                            @Override
                            public void onError(Throwable ex) {
                                mBlockDialog.dismiss();
                                ToastUtils.showError(mContext);
                            }

                            @Override
                            public boolean acceptResp() {
                                // Responses are accepted unless the context is a BaseActivity that
                                // is already destroyed. A context that is not a BaseActivity
                                // always accepts.
                                return mContext instanceof BaseActivity ? !((BaseActivity) mContext).isDestroyedCompat() : true;
                            }
                        });
                    }

                    @Override
                    public void deleteOrReportOperate() {
                        PeldenoStatsCommonAgent.onEvent(mContext, "040211");
                        if (!isMyCollectedTopic && isOwnerTopic) {
                            setDeleteDialog(topicId);
                        } else {// 跳到举报
                            ActivityNav.discovery().startDiscoveryInformActivity(mContext, "0", topicId, ((BaseActivity) mContext).getPageInfo());
                        }
                    }
                });
    }

    // 删除提示框
    private void setDeleteDialog(final String topicId) {
        // Shows a two-button dialog with the tip title, the delete prompt, and the cancle and
        // confirm labels.
        DialogUtils.showAlertDialogChoose(mContext,
                mContext.getResources().getString(R.string.tip),
                mContext.getResources().getString(R.string.delete_topic_prompt),
                mContext.getResources().getString(R.string.cancle),
                mContext.getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int id) {
                        // The dialog is dismissed for any button, and deleteTopic runs only when
                        // the id is BUTTON_NEGATIVE.
                        dialogInterface.dismiss();
                        if (id == DialogInterface.BUTTON_NEGATIVE) {
                            deleteTopic(topicId);
                        }
                    }
                });
    }

    /**
     * Follows the same pattern as cancelCollect. The block dialog covers the call, and success
     * posts a DELETE event for topicId. On failure it shows the delete_fail string instead of the
     * server result.
     */
    private void deleteTopic(final String topicId) {
        mBlockDialog.show();
        DiscoveryWebService.getInstance().deleteTopic(true, topicId, new MyAppServerGetTaskCallback<DeleteTopicTask.QueryParams, AppServerResJO>() {

            @Override
            public void onSuccess(DeleteTopicTask.QueryParams queryParams, Void extra, AppServerResJO result) {
                mBlockDialog.dismiss();
                EventBusManager.global().post(new TopicInfoEvent(TopicInfoEvent.VALUE_EVENT_TYPE_DELETE, topicId));
            }

            @Override
            public void onFailure(DeleteTopicTask.QueryParams queryParams, Void extra, AppServerResJO result) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mContext, mContext.getResources().getString(R.string.delete_fail));
            }

            @Override
            public void onError(Throwable ex) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mContext);
            }

            @Override
            public boolean acceptResp() {
                // Same destroyed-activity check as in cancelCollect.
                return mContext instanceof BaseActivity ? !((BaseActivity) mContext).isDestroyedCompat() : true;
            }
        });
    }
}

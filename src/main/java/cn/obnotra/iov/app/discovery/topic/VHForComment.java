/*
 * Shows one comment row in a RecyclerView list: the author block, text with smileys, an optional
 * animated expression, an optional quote block and the posting time. bindData fills the row and
 * installs its listeners on each call. The author block's operate button opens a menu that leads
 * either to a delete confirmation and server call or to the report screen. A tap on the row posts
 * a CommentInfoEvent, and a successful delete posts a CommentDeleteEvent with the adapter
 * position, so the hosting list must handle both events.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.SmileyParser;
import cn.obnotra.iov.app.discovery.topic.data.TopicDetailTop;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteClickListener;
import cn.obnotra.iov.app.discovery.topic.ui.ListSquareQuoteView;
import cn.obnotra.iov.app.discovery.topic.ui.UserInfoLayout;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CommentDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.CommentInfoEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.CommentInfoResJo;
import cn.obnotra.iov.app.webapi.entity.PublicColumResJo;
import cn.obnotra.iov.app.webapi.entity.UserInfoCommonResJo;
import cn.obnotra.iov.app.webapi.task.DeleteCommentTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class VHForComment extends RecyclerView.ViewHolder{

    private final Context mContext;
    private SmileyParser mSmileyParser;

    private final View mItemView;
    /**
     * Blocking dialog shown while a delete request is in flight and dismissed on every callback
     * outcome.
     */
    private final BlockDialog mBlockDialog;

    private final UserInfoLayout mUserInfoLayout;
    private final TextView mContentTv;
    private final RelativeLayout mExpressionLayout;
    private final ImageView mExpressionView;
    private final ProgressBar mProgressBar;
    private final ListSquareQuoteView mQuoteLayout;
    private final TextView mCommentTimeTv;
    private final View mTopLine;

    /**
     * Generic lookup, so the field assignments need no casts; the type is inferred from the field
     * being assigned.
     */
    private <T extends View> T findById(int id){
        return MyViewUtils.findById(mItemView,id);
    }

    /**
     * Looks up all child views once, so bindData only sets their content; the SmileyParser is the
     * shared instance.
     */
    public VHForComment(Context context, View itemView){
        super(itemView);

        mContext = context;
        mSmileyParser = SmileyParser.getInstance();
        mItemView = itemView;
        mBlockDialog = new BlockDialog(context);

        mUserInfoLayout = findById(R.id.topics_use_info);
        mContentTv = findById(R.id.comment_content_tv);
        mExpressionLayout = findById(R.id.comment_peldeno_expression);
        mExpressionView = findById(R.id.expression_view);
        mProgressBar = findById(R.id.loading);
        mQuoteLayout = findById(R.id.quote_layout);
        mCommentTimeTv = findById(R.id.comment_time_tv);
        mTopLine = findById(R.id.list_top_line);
    }

    /**
     * Holders are recycled, so views that a previous comment may have shown are hidden before the
     * new data decides which to show again; the expression layout is instead set explicitly on
     * both branches of bindData.
     */
    private void resetData(){
        ViewUtils.gone(mContentTv);
        ViewUtils.gone(mQuoteLayout);
        ViewUtils.gone(mTopLine);
    }

    /**
     * Does nothing for a null comment. position is the adapter position including header rows, and
     * headerSize is the number of those rows. listSize is not read here, and commentType is passed
     * on to the report screen.
     */
    public void bindData(final CommentInfoResJo commentInfoResJo, int position, int listSize,
                         final String commentType,int headerSize){

        if(commentInfoResJo == null){
            return;
        }
        resetData();
        // Only the first comment after the headers shows the top line, e.g. with one header row
        // that is position 1.
        if(position == headerSize){
            ViewUtils.visible(mTopLine);
        }

        String imagePath = "";
        String nickName = "";
        String promulgatorId = "";
        final UserInfoCommonResJo userInfo = commentInfoResJo.userinfo;
        final PublicColumResJo merchant = commentInfoResJo.merchant;

        TopicDetailTop info = new TopicDetailTop();
        // Usertype "8" takes id, avatar and name from merchant; any other usertype takes them from
        // userinfo along with the extra profile fields. If the chosen source is null, the strings
        // stay empty.
        if("8".equals(commentInfoResJo.usertype)){
            if(merchant != null){
                promulgatorId = merchant.id;
                imagePath = merchant.pic;
                nickName = merchant.name;
            }
        }else{
            if(userInfo != null){
                promulgatorId = userInfo.uid;
                imagePath = userInfo.path;
                nickName = userInfo.nickname;
                info.sex = userInfo.sex;
                info.path = userInfo.path;
                info.cars = userInfo.cars;
                info.vip = userInfo.vip;
                info.lv = userInfo.lv;
            }
        }

        info.topicId = commentInfoResJo.commentid;
        info.promulgatorId = promulgatorId;
        info.promulgatorType = commentInfoResJo.usertype;
        info.nickName = nickName;
        // Overwrites the path copied from userinfo with imagePath, which equals it for user
        // authors and is the merchant picture for usertype "8".
        info.path = imagePath;

        mUserInfoLayout.setUserData(info,true);
        mUserInfoLayout.setCurrentAct(3);
        final TopicDetailTop finalInfo = info;
        mUserInfoLayout.setOnClickListener(new UserInfoLayout.OnClickListenerCallback() {
            @Override
            public void setOperateBtnClick() {
                boolean isMyselfComment = false;
                // Only usertype "1" is compared with the logged-in user id, so other usertypes are
                // never treated as the user's own comment. The comparison runs at click time,
                // against the current user id.
                if("1".equals(commentInfoResJo.usertype)){
                    isMyselfComment = finalInfo.promulgatorId
                            .equals(AppHelper.getInstance().getUserId());
                }
                setOperateBtnDialog(isMyselfComment,commentInfoResJo.commentid,commentType);
            }
        });

        // Text passes through SmileyParser before display, and the long-click listener is attached
        // only when there is text.
        if (MyTextUtils.isNotEmpty(commentInfoResJo.content)) {
            CharSequence spannableString = mSmileyParser.strToSmiley(commentInfoResJo.content);
            mContentTv.setText(spannableString);
            ViewUtils.visible(mContentTv);
            mContentTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // For type "1" the text up to and including the first full-width colon is
                    // dropped, e.g. "A：hello" gives "hello". With no colon, indexOf returns -1 and
                    // substring(0) keeps the whole text.
                    String string = commentInfoResJo.content;
                    if("1".equals(commentInfoResJo.type)){
                        int replyMsg = commentInfoResJo.content.indexOf("：");
                        string = string.substring(replyMsg+1);
                    }
                    TopicDataUtil.showTextLongClickDialog(mContext, string);
                    return true;
                }
            });
        }

        PeldenoEmotionData.EmotionItem expression = commentInfoResJo.emoji;
        if (expression != null && expression.url != null) {
            ViewUtils.visible(mExpressionLayout);
            loadExpression(expression.url);
        } else {
            ViewUtils.gone(mExpressionLayout);
        }

        // Only the first quote is used, and only when it has data with a non-empty type other than
        // "topic"; topic quotes leave the block hidden by resetData.
        if (commentInfoResJo.quotes != null && commentInfoResJo.quotes.size() > 0) {
            if (commentInfoResJo.quotes.get(0) != null
                    && commentInfoResJo.quotes.get(0).data != null
                    && MyTextUtils.isNotEmpty(commentInfoResJo.quotes.get(0).data.type)) {
                if (!"topic".equals(commentInfoResJo.quotes.get(0).data.type)) {
                    mQuoteLayout.setCommentQuote(commentInfoResJo.quotes.get(0));
                    ViewUtils.visible(mQuoteLayout);

                    mQuoteLayout.setOnQuotePreviewListener(new ListSquareQuoteView.OnQuotePreviewListener() {
                        @Override
                        public void onPreview() {
                            // 引用块处理
                            CommentQuoteClickListener.onCommentQuoteClick(
                                    mContext,
                                    "jump_mode_normal",
                                    commentInfoResJo.quotes.get(0));

                        }
                    });
                }
            }
        }

        mCommentTimeTv.setText(TimeUtils.getDisplayTime(commentInfoResJo.ctime));

        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the author fields at tap time. A user with an empty nickname becomes "
                // ", and a remark is appended in parentheses, e.g. "Tom" with remark "T" gives
                // "Tom(T)".
                String promulgatorId = "";
                String nickName = "";
                if ("8".equals(commentInfoResJo.usertype)) {
                    if (merchant != null) {
                        promulgatorId = merchant.id;
                        nickName = merchant.name;
                    }
                } else {
                    if (userInfo != null) {
                        promulgatorId = userInfo.uid;
                        if (MyTextUtils.isNotEmpty(userInfo.nickname)) {
                            nickName = userInfo.nickname;
                        } else {
                            nickName = " ";
                        }
                        if (MyTextUtils.isNotEmpty(userInfo.remark)) {
                            nickName = nickName + "(" + userInfo.remark + ")";
                        }
                    }
                }

                // The event is posted unless the author id is non-empty and equals the logged-in
                // user, so tapping your own comment does nothing, while an empty id still posts.
                if (!MyTextUtils.isNotEmpty(promulgatorId)
                        || !AppHelper.getInstance().getUserId().equals(promulgatorId)) {
                    EventBusManager.global().post(
                            new CommentInfoEvent(
                                    nickName,
                                    promulgatorId,
                                    commentInfoResJo.usertype));
                }
            }
        });
    }

    /**
     * The progress spinner shows while the gif loads, and the background marks loading, failure or
     * success; cancellation leaves both as they are.
     */
    private void loadExpression(String url) {
        ImageLoaderHelper.displayGif(mContext, url, mExpressionView, true, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                showProgress();
                mExpressionView.setBackgroundResource(R.drawable.dynamic_expression_loading);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                hideProgress();
                mExpressionView.setBackgroundResource(R.drawable.dynamic_expression_load_fail);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                hideProgress();
                mExpressionView.setBackgroundResource(R.drawable.transparent);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    public void showProgress() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The menu's delete-or-report action leads to the delete confirmation for the user's own
     * comment. Otherwise it opens the report screen with commentType, commentId and the page info,
     * and that cast needs mContext to be a BaseActivity. cancelCollect is left empty.
     */
    private void setOperateBtnDialog(final boolean isMyselfComment,
                                     final String commentId,final String commentType){
        TopicDataUtil.showOperateBtnDialog(
                mContext, false,
                isMyselfComment, new TopicDataUtil.TopicOperateCallBack() {
                    @Override
                    public void cancelCollect() {

                    }
                    @Override
                    public void deleteOrReportOperate() {
                        PeldenoStatsCommonAgent.onEvent(mContext, "040211");
                        if (isMyselfComment) {
                            // 确定要删除自己
                            setDeleteDialog(commentId);
                        } else {
                            // 举报圈子评论
                            ActivityNav.discovery().startDiscoveryInformActivity(
                                    mContext,
                                    commentType,
                                    commentId,
                                    ((BaseActivity) mContext).getPageInfo());
                        }
                    }
        });
    }

    private void setDeleteDialog(final String commentId){
        DialogUtils.showAlertDialogChoose(mContext,
                mContext.getString(R.string.tip),
                mContext.getString(R.string.delete_comment_prompt),
                mContext.getString(R.string.cancle),
                mContext.getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Deletion starts only when the dialog reports BUTTON_NEGATIVE; any other
                        // button just dismisses. Which label maps to that button depends on
                        // DialogUtils.
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                deleteComment(commentId);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    private void deleteComment(final String commentId){
        mBlockDialog.show();
        // Success, failure and error each dismiss mBlockDialog; only success posts
        // CommentDeleteEvent, while failure and error show a toast instead.
        DiscoveryWebService.getInstance().deleteComment(
                true,
                commentId,
                new MyAppServerGetTaskCallback<DeleteCommentTask.QueryParams, AppServerResJO>() {
                    @Override
                    public void onSuccess(DeleteCommentTask.QueryParams input, Void aVoid, AppServerResJO resp) {
                        mBlockDialog.dismiss();

                        // getAdapterPosition is read when the response arrives, so the event
                        // carries the row's position at that moment rather than at bind time.
                        EventBusManager.global().post(new CommentDeleteEvent(getAdapterPosition()));

                    }

                    @Override
                    public void onFailure(DeleteCommentTask.QueryParams input, Void processedResult, AppServerResJO originalResult) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(
                                mContext,
                                mContext.getString(R.string.delete_fail));
                    }

                    @Override
                    public void onError(Throwable e) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mContext);
                    }

                    @Override
                    public boolean acceptResp() {
                        return (mContext instanceof BaseActivity) ?
                                !((BaseActivity) mContext).isDestroyedCompat() : true;
                    }
                });
    }
}

/*
 * Binds one row of a list of comments. The commenter's user info is copied into a TopicDetailTop
 * so UserInfoLayout can show it. The row also shows the comment text with smileys parsed, an
 * optional animated expression, the commented topic as "name: title" linking to its detail page,
 * an optional quote and the comment time. The constructor finds every view once and works out the
 * text width. bindData can then run again and again as the holder is recycled. The operate button
 * leads through a menu, a statistics event and a confirm dialog to deleteComment. deleteComment
 * blocks the screen during the request and posts MyCommentDeleteEvent on success.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.SmileyParser;
import cn.obnotra.iov.app.discovery.topic.data.TopicDetailTop;
import cn.obnotra.iov.app.discovery.topic.ui.ListSquareQuoteView;
import cn.obnotra.iov.app.discovery.topic.ui.UserInfoLayout;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.MyCommentDeleteEvent;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.BindCarResJo;
import cn.obnotra.iov.app.webapi.task.DeleteCommentTask;
import cn.obnotra.iov.app.webapi.task.GetMyCommentTopicTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class VHForMyCommentTopics extends RecyclerView.ViewHolder {

    /**
     * Root view of the row; findById searches only inside it.
     */
    private final View mItemView;
    private final UserInfoLayout mUserInfoLayout;
    private final TextView mCommentTv;
    private final TextView mCommentTimeTv;
    private final TextView mTopicContentTv;
    private final ListSquareQuoteView mTopicsQuoteLayout;
    private final LinearLayout mExpressionLayout;
    private final ImageView mExpressionView;
    private final ProgressBar mProgressBar;


    /**
     * Kept as a field so the click listeners read whichever comment was bound last, not the one
     * current when they were created.
     */
    private GetMyCommentTopicTask.ResJO.MyCommentInfo commentInfo;
    private SmileyParser mSmileyParser;

    private BaseActivity mActivity;
    private final BlockDialog mBlockDialog;
    /**
     * Screen width in pixels minus 58dp, computed once; if dip2px gives 174 px for 58dp, a
     * 1080-px-wide screen yields 906.
     */
    private int mTextMaxWidth;


    public VHForMyCommentTopics(BaseActivity activity, final View itemView) {
        super(itemView);
        mActivity = activity;
        mItemView = itemView;
        mSmileyParser = SmileyParser.getInstance();
        mBlockDialog=new BlockDialog(activity);

        DisplayMetrics metrics = new DisplayMetrics();

        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Fixed at construction, so a later change in screen width does not update it.
        mTextMaxWidth = metrics.widthPixels - ImageUtils.dip2px(mActivity, 58.0F);

        mUserInfoLayout = findById(R.id.topics_use_info);
        mCommentTv = findById(R.id.my_topics_comment_tv);
        mTopicContentTv = findById(R.id.topic_content_tv);
        mTopicsQuoteLayout = findById(R.id.topics_quote_layout);
        mExpressionLayout = findById(R.id.comment_peldeno_expression);
        mExpressionView = findById(R.id.expression_view);
        mProgressBar = findById(R.id.loading);
        mCommentTimeTv = findById(R.id.comment_time_tv);
    }

    /**
     * The return type is inferred from the field being assigned, so an id whose view is of a
     * different class fails with ClassCastException in the constructor.
     */
    private <T extends View> T findById(int id) {
        return MyViewUtils.findById(mItemView, id);
    }


    public void bindData(GetMyCommentTopicTask.ResJO.MyCommentInfo comment, GetMyCommentTopicTask.ResJO.UserInfoRes userInfo) {

        // If either argument is null, nothing is bound and the recycled holder keeps its previous
        // contents.
        if (comment != null && userInfo != null) {

            commentInfo = comment;

            // Reset the three optional parts so a recycled holder shows only what this comment
            // provides; the topic line and time are always overwritten below.
            ViewUtils.gone(mCommentTv,mExpressionLayout,mTopicsQuoteLayout);

            TopicDetailTop mTopicDetailTop;

            // Adapts the comment's user info to the TopicDetailTop shape that
            // UserInfoLayout.setUserData takes; the publisher type is fixed to "1".
            mTopicDetailTop = new TopicDetailTop();
            mTopicDetailTop.promulgatorId = userInfo.uid;
            mTopicDetailTop.promulgatorType = "1";
            mTopicDetailTop.nickName = userInfo.nickname;
            mTopicDetailTop.sex = userInfo.sex;
            mTopicDetailTop.path = userInfo.path;
            // Always a non-null list, empty when the user has no cars, and null entries are
            // skipped.
            mTopicDetailTop.cars = new ArrayList<BindCarResJo>();
            if (userInfo.cars != null && userInfo.cars.size() > 0) {
                for (GetMyCommentTopicTask.ResJO.CarInfoRes item : userInfo.cars) {
                    if (item != null) {
                        BindCarResJo car = new BindCarResJo();
                        car.cid = item.cid;
                        // Falls back to the license field when the nickname is empty.
                        car.nick = MyTextUtils.isNotEmpty(item.nick) ? item.nick : item.lisence;
                        // An empty band gives 0 and "2" gives 2; a non-numeric value throws
                        // NumberFormatException out of bindData.
                        car.bind = MyTextUtils.isEmpty(item.band) ? 0 : Integer.parseInt(item.band);
                        car.carbrand = item.cbrand;
                        car.verify_state = item.verify_state;
                        mTopicDetailTop.cars.add(car);
                    }
                }
            }

            // A missing vip becomes the empty string rather than null.
            mTopicDetailTop.vip = MyTextUtils.isEmpty(userInfo.vip) ? "" : userInfo.vip;
            mTopicDetailTop.lv = userInfo.lv;


            mUserInfoLayout.setUserData(mTopicDetailTop,true);
            mUserInfoLayout.setOnClickListener(new UserInfoLayout.OnClickListenerCallback() {
                @Override
                public void setOperateBtnClick() {
                    setOperateBtnDialog(commentInfo.commentid);
                }
            });

            // The comment text stays hidden when empty, for example for an expression-only
            // comment.
            if (MyTextUtils.isNotEmpty(commentInfo.content)) {

                CharSequence charSequence = mSmileyParser.strToSmiley(commentInfo.content);
                mCommentTv.setText(charSequence);
                ViewUtils.visible(mCommentTv);
            }


            PeldenoEmotionData.EmotionItem emotionItem = commentInfo.phiz;

            // The expression area appears only when an expression item with a non-null url exists;
            // loading then runs asynchronously.
            if (emotionItem != null && emotionItem.url != null) {

               ViewUtils.visible(mExpressionLayout);
                loadExpression(emotionItem.url);
            }

            // subject is dereferenced without a null check, so every bound comment needs one.
            String nickName=commentInfo.subject.getDisplayName();
            if (MyTextUtils.isBlank(nickName)){
                // A blank name becomes a single full-width space, so the line still has a name
                // part before ": ".
                nickName="\u3000";
            }
            // This overload gets the precomputed width and the TextView's paint along with the
            // text, for example "Alice: trip notes".
            CharSequence charSequence = mSmileyParser.strToSmiley
                    (mTextMaxWidth, mTopicContentTv.getPaint(), nickName + ": " + commentInfo.subject.title);

            mTopicContentTv.setText(charSequence);
            mTopicContentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the commented topic by subject id with the current page info; the
                    // other arguments are passed as fixed values.
                    ActivityNavDiscovery.getInstance().startTopicDetail(
                            mActivity,
                            false,
                            false,
                            commentInfo.subject.subid,
                            mActivity.getPageInfo(),
                            -1);
                }
            });

            // A quote is shown only when the first entry and its data exist and its type is
            // non-empty and not "topic"; later entries are ignored.
            if (commentInfo.quote != null && commentInfo.quote.size() > 0 && commentInfo.quote.get(0) != null
                    && commentInfo.quote.get(0).data != null
                    && MyTextUtils.isNotEmpty(commentInfo.quote.get(0).data.type)
                    && !"topic".equals(commentInfo.quote.get(0).data.type)) {

                mTopicsQuoteLayout.setCommentQuote(commentInfo.quote.get(0));

                ViewUtils.visible(mTopicsQuoteLayout);

            }

            // comment and commentInfo are the same object at this point.
            mCommentTimeTv.setText(TimeUtils.getDisplayTime(comment.time));
        }

    }

    private void loadExpression(String url) {

        // Progress and background drawables are driven only by the loader's callbacks below.
        ImageLoaderHelper.displayGif(mActivity, url, mExpressionView, true, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                showProgress();
                // A loading placeholder is shown while the GIF is fetched.
                mExpressionView.setBackgroundResource(R.drawable.dynamic_expression_loading);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                hideProgress();
                // The failure drawable replaces the placeholder, and the spinner is hidden.
                mExpressionView.setBackgroundResource(R.drawable.dynamic_expression_load_fail);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                hideProgress();
                // Once the image is loaded, the background is cleared to transparent so the
                // placeholder does not show behind it.
                mExpressionView.setBackgroundResource(R.drawable.transparent);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Null-guarded because the progress bar is looked up by id and may be absent from the layout.
     */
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

    private void setOperateBtnDialog(final String commentId) {


        // The third argument is fixed to true, the value VHForDetailTop passes for the user's own
        // topic, and deleteOrReportOperate here always goes to deletion.
        TopicDataUtil.showOperateBtnDialog(mActivity, false, true, new TopicDataUtil.TopicOperateCallBack() {
            @Override
            public void cancelCollect() {

            }

            @Override
            public void deleteOrReportOperate() {

                // Records the statistics event before the confirm dialog, so it is counted even if
                // the user then cancels.
                PeldenoStatsCommonAgent.onEvent(mActivity, "040211");
                setDeleteDialog(commentId);
            }
        });
    }

    private void setDeleteDialog(final String commentId) {

        DialogUtils.showAlertDialogChoose(
                mActivity,
                mActivity.getString(R.string.tip),
                mActivity.getString(R.string.delete_comment_prompt),
                mActivity.getString(R.string.cancle),
                mActivity.getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only the negative button deletes, and any other button just closes
                        // the dialog.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            deleteComment(commentId);
                        }
                    }
                }
        );
    }

    /**
     * The same comment id goes to the server and into the delete event.
     */
    private void deleteComment(final String commentId) {

        // Blocks further taps until one of the callbacks dismisses it.
        mBlockDialog.show();

        DiscoveryWebService.getInstance().deleteComment(true, commentId, new MyAppServerGetTaskCallback<DeleteCommentTask.QueryParams, AppServerResJO>() {

            @Override
            public void onSuccess(DeleteCommentTask.QueryParams requestParams, Void extra, AppServerResJO resObj) {
                mBlockDialog.dismiss();
                // Removing the row from the list is left to whoever receives this event.
                EventBusManager.global().post(new MyCommentDeleteEvent(commentId));
            }

            @Override
            public void onFailure(DeleteCommentTask.QueryParams requestParams, Void extra, AppServerResJO resObj) {
                mBlockDialog.dismiss();
                // Every failure shows the same generic text, unlike the 9998 branch in
                // VHForDetailTop.
                ToastUtils.showFailure(mActivity, mActivity.getString(R.string.delete_fail));
            }

            @Override
            public void onError(Throwable t) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                // A response that arrives after the activity is destroyed is ignored, so no dialog
                // or toast runs on a finished screen.
                if (mActivity instanceof BaseActivity) {
                    return !mActivity.isDestroyedCompat();
                }
                return true;
            }
        });
    }
}

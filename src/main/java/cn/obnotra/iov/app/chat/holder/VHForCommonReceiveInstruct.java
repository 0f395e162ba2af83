/*
 * Binds a received instruction message: after the parent binds its part, including the function
 * buttons, the shared image view is reset and then, from the parsed ReceivedInstruct, may show an
 * attached image or a command-specific map or trace thumbnail whose tap opens a map, a track
 * detail or a track list. isOnlyText records whether anything beyond text was shown, and the last
 * step sets the main layout to wrap content for plain text and to match the parent otherwise. All
 * images go through loadImage, which drives the progress bar and swaps in a broken-image drawable
 * on failure. Button clicks log a stats event for one message shape and are handed to a
 * CommonReceivedInstructButtonClickProcesser.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.chat.holder.instruct.CommonReceivedInstructButtonClickProcesser;
import cn.obnotra.iov.app.chat.ui.CountdownChronometer;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.TrackCountdownCircle;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.AppImageUriHelper;
import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.cylemex.android.util.location.CoordinateType;
import com.obnotra.android.widget.AdjustBoundsXfermodeImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class VHForCommonReceiveInstruct extends VHForBaseReceiveInstruct {

    /**
     * Recomputed from true on every bind; any shown image, visible buttons or handled command sets
     * it to false.
     */
    private boolean  isOnlyText = true;

    private ProgressBar progressBar;
    private AdjustBoundsXfermodeImageView mInstuctImageView;
    private CountdownChronometer mChronometer;
    private TrackCountdownCircle mCountdownCircle;

    private final CommonReceivedInstructButtonClickProcesser mCommonReceivedInstructButtonClickProcesser;

    public VHForCommonReceiveInstruct(View itemView, Context context, String senderId, String senderType) {
        super(itemView, context, senderId, senderType);
        progressBar = (ProgressBar) itemView.findViewById(R.id.loading);
        mInstuctImageView = (AdjustBoundsXfermodeImageView) itemView.findViewById(R.id.chat_img);
        mChronometer = (CountdownChronometer) itemView.findViewById(R.id.chronometer);
        mCountdownCircle = (TrackCountdownCircle) itemView.findViewById(R.id.count_down_circle);

        mCommonReceivedInstructButtonClickProcesser= new CommonReceivedInstructButtonClickProcesser(context);
    }

    @Override
    public void bindData(final Message message, final boolean needShowTime) {
        super.bindData(message, needShowTime);
        // Reset because the holder is reused; without it a row that once showed an image would
        // stay full width for a text-only message.
        isOnlyText = true;
        ViewUtils.gone(mChronometer,mCountdownCircle,mInstuctImageView,progressBar);//先将所有图片隐藏，根据条件显示不同的图片
        // The pending load is cancelled before the bitmap is cleared so a late result from an
        // earlier bind cannot refill the view; the click listener is cleared so commands without a
        // click action keep no old one.
        ImageLoaderHelper.cancelDisplayTask(mInstuctImageView);
        this.mInstuctImageView.setImageBitmap(null);
        this.mInstuctImageView.setOnClickListener(null);
        this.mInstuctImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                DialogUtils.showChatLongClickDialog(mContext,  message  );
                // Returning true reports the long click as consumed.
                return true;
            }
        });

        final MessageBody.ReceivedInstruct instuct = MessageBody.parseReceivedInstruct(message.msgBody);

        //确认按钮
        if(functionBtnList.getVisibility() == View.VISIBLE || mHorizontalButtonLayout.getVisibility() == View.VISIBLE) {
            isOnlyText = false;
            this.mInstuctImageView.setXfermodeSrcDrawable(mContext.getResources().getDrawable(R.drawable.chat_instruct_default_no_round_bg));
        }else{
            this.mInstuctImageView.setXfermodeSrcDrawable(mContext.getResources().getDrawable(R.drawable.chat_instruct_default_bg));
        }



        // An attached image is loaded here first; a matching command below may then load another
        // image into the same view.
        if(instuct.img != null){
            isOnlyText = false;
            ViewUtils.visible(this.mInstuctImageView);
            loadImage(instuct.img.path);
        }

        if(!TextUtils.isEmpty(instuct.instruct)){
            final String commond = instuct.instruct;
            // Commands not listed here keep whatever the image step above set, with no click
            // action.
            switch (commond){
                // Car position: the coordinates come from instuct.cntString and the thumbnail is
                // requested as WGS84.
                case "10010001":

                    ViewUtils.visible(this.mInstuctImageView);
                    isOnlyText = false;
                    final MessageBody.ReceivedCntCarPosition cntCarPosition = MessageBody.ReceivedCntCarPosition.parse(instuct.cntString);
                    this.mInstuctImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The stats event is logged only when msgType, msgSource, groupType
                            // and senderType all equal "2" except msgType, which must be "4";
                            // every click handler and onInstructButtonClick repeat this same
                            // check.
                            if("4".equals(message.msgType) && "2".equals(message.msgSource)
                                    && "2".equals(message.groupType)&& "2".equals(message.senderType)){
                                PeldenoStatsCommonAgent.onEvent(mContext, "1140001002", message.msgId);
                            }
                            // Values below 1 count as invalid: lat 39.9 with lng 116.4 opens the
                            // map at zoom 17, while 0 for either shows the parameter error toast;
                            // a null parse result also shows the toast.
                            if(cntCarPosition != null && !(cntCarPosition.lat < 1) && !(cntCarPosition.lng < 1) ){
                                ActivityNav.chat()
                                        .startMapLocation(mContext,
                                                mContext.getString(R.string.car_position),
                                                cntCarPosition.lat,
                                                cntCarPosition.lng,
                                                17,
                                                ((BaseActivity)mContext).getPageInfo());
                            }else {
                                ToastUtils.showFailure(mContext, mContext.getString(R.string.param_error));
                            }
                        }
                    });

                    // The thumbnail is loaded only when parsing succeeded; the click handler
                    // checks for null on its own.
                    if(cntCarPosition != null) {
                        loadPointMap(cntCarPosition.lat,cntCarPosition.lng, CoordinateType.WGS84_LL);
                    }
                    break;
                case "10010006":
                case "10010012":
                // These three commands share the trace handling; the boolean passed to
                // startTackDetail is true only for "10010024".
                case "10010024":

                    ViewUtils.visible(this.mInstuctImageView);
                    isOnlyText = false;
                    final  MessageBody.ReceivedCntHistoryTrace receivedCntHistoryTrace = MessageBody.ReceivedCntHistoryTrace.parse(instuct.cntString);
                    // The trace points are turned into a thumbnail URI by loadThumbnail and loaded
                    // like any other image.
                    loadThumbnail(receivedCntHistoryTrace.trace);
                    this.mInstuctImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if("4".equals(message.msgType) && "2".equals(message.msgSource)
                                    && "2".equals(message.groupType)&& "2".equals(message.senderType)){
                                PeldenoStatsCommonAgent.onEvent(mContext, "1140001002", message.msgId);
                            }
                            // A second event depends on the group type: "6" and "1" each log their
                            // own code, and any other type logs none.
                            String groupType = message.groupType;
                            if ("6".equals(groupType)) {
                                PeldenoStatsCommonAgent.onEvent(mContext, "020403");
                            } else if ("1".equals(groupType)) {
                                PeldenoStatsCommonAgent.onEvent(mContext, "020402");
                            }
                            ActivityNav.car().startTackDetail(
                                    mContext,
                                    message.senderId,
                                    receivedCntHistoryTrace.start,
                                    receivedCntHistoryTrace.end,
                                    receivedCntHistoryTrace.traceid,
                                    TrackListActivity.StartType.CHAT_CAR,
                                    "10010024".equals(commond),
                                    true,
                                    ((BaseActivity)mContext).getPageInfo());
                        }
                    });
                    break;

                case "10010007":

                    ViewUtils.visible(this.mInstuctImageView);
                    isOnlyText = false;
                    // Uses a fixed icon instead of a loaded image.
                    this.mInstuctImageView.setImageResource(R.drawable.car_chat_trace_list_icon);
                    this.mInstuctImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if("4".equals(message.msgType) && "2".equals(message.msgSource)
                                    && "2".equals(message.groupType)&& "2".equals(message.senderType)){
                                PeldenoStatsCommonAgent.onEvent(mContext, "1140001002", message.msgId);
                            }
                            PeldenoStatsCommonAgent.onEvent(mContext, "010301");
                            // Starts the track list for the sender and the current user, with the
                            // time in whole seconds: 5000 ms becomes 5.
                            ActivityNav.car().startTrackListActivity(
                                    mContext,
                                    message.senderId,
                                    AppHelper.getInstance().getUserId(),
                                    System.currentTimeMillis() / 1000L,
                                    TrackListActivity.StartType.CHAT_CAR_LIST,
                                    ((BaseActivity)mContext).getPageInfo());
                        }
                    });
                    break;

                // Unlike the car position, this parses the whole msgBody and reads cnt as
                // CntLatAndLngAndAddress. The coordinates are BD09 and the map opens at zoom 16.
                case "60010001":
                    ViewUtils.visible(this.mInstuctImageView);
                    isOnlyText = false;
                    final MessageBody.InstructPersonPosition body = MessageBody.parseInstructPersonPosition(message.msgBody);
                    loadPointMap(body.cnt.lat, body.cnt.lng,CoordinateType.BD09_LL);

                    this.mInstuctImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if("4".equals(message.msgType) && "2".equals(message.msgSource)
                                    && "2".equals(message.groupType)&& "2".equals(message.senderType)){
                                PeldenoStatsCommonAgent.onEvent(mContext, "1140001002", message.msgId);
                            }
                            // Uses the same below-1 rule as the car position, so a zero coordinate
                            // shows the error toast instead of a map.
                            if(!(body.cnt.lat < 1) && !(body.cnt.lng < 1)){
                                ActivityNav.chat()
                                        .startMapLocation(mContext,
                                                mContext.getString(R.string.person_position),
                                                body.cnt.lat,
                                                body.cnt.lng,
                                                16,
                                                ((BaseActivity)mContext).getPageInfo());
                            }else {
                                ToastUtils.showFailure(mContext, mContext.getString(R.string.param_error));
                            }
                        }
                    });

                    break;
            }
        }

        // The cast assumes mMainLayout sits in a LinearLayout; with no layout params the width is
        // left unchanged.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mMainLayout.getLayoutParams();
        if (lp != null) {
            lp.width = isOnlyText ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
            mMainLayout.setLayoutParams(lp);
        }

    }

    /**
     * Builds a thumbnail URI from the trace points and loads it into the instruction image.
     */
    private void loadThumbnail(ArrayList<MessageBody.ReceivedCntHistoryTrace.Point> trace) {

        loadImage(AppImageUriHelper.createTraceThumbnailUri( trace));
    }

    /**
     * Builds a point thumbnail URI from the coordinates and their type, so the map image matches
     * the coordinate system the caller names.
     */
    private void loadPointMap(double lat, double lng, CoordinateType coordinateType) {

        loadImage(AppImageUriHelper.createPointThumbnailUriForChatPosition( lat, lng, coordinateType));
    }

    /**
     * The progress bar is shown when loading starts and hidden on both success and failure;
     * failure also swaps in the broken-image drawable. The null checks cover a layout without the
     * loading view.
     */
    private void loadImage(String imageUri) {
        ImageLoaderHelper.displayImage(imageUri, mInstuctImageView, ImageLoaderHelper.OPTIONS_MESSAGE_IMAGE_DEFAULT,
                new SimpleImageLoadingListener(){
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (null != progressBar) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (null != progressBar) {
                            progressBar.setVisibility(View.GONE);
                        }
                        mInstuctImageView.setImageResource(R.drawable.instruct_break_img);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (null != progressBar) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }, null);
    }

    /**
     * Logs the same conditional stats event as the image clicks, then returns the processor's
     * result for this button.
     */
    @Override
    protected boolean onInstructButtonClick(Message bean ,MessageBody.ReceivedInstruct instruct, MessageBody.CommonButton instructButton) {
        if("4".equals(bean.msgType) && "2".equals(bean.msgSource)
                && "2".equals(bean.groupType)&& "2".equals(bean.senderType)){
            PeldenoStatsCommonAgent.onEvent(mContext, "1140001002", bean.msgId);
        }
        return mCommonReceivedInstructButtonClickProcesser.onInstructButtonClick(bean,instruct,instructButton);
    }

}

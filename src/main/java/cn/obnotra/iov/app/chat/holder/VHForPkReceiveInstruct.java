/*
 * Renders a received PK instruct message as a comparison card, with the defier on the left and the
 * champion on the right, each showing person and car avatars, a metric value and a win, loss or
 * draw badge. The constructor caches every child view. bindData resets those views, parses the
 * body into a result object and a share object from the same content string, fills the card, and
 * wires the tap and long-press handlers. Instruct buttons either join the PK through PkRankHandler
 * or open the PK detail screen.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.PkInfo;
import cn.obnotra.iov.app.chat.PkRankHandler;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.ScoreView;
import cn.obnotra.iov.app.widget.TimeShowView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.text.DecimalFormat;

public class VHForPkReceiveInstruct extends VHForBaseReceiveInstruct {

    /**
     * These formatters give one and two decimal places, and the length of their output decides the
     * text sizes in the set*Data methods below; neither pattern has a grouping separator, so
     * 1234.5 formats as 1234.5.
     */
    private DecimalFormat mDecimalFormat1 = new DecimalFormat("#0.0");
    private DecimalFormat mDecimalFormat2 = new DecimalFormat("#0.00");

    private TimeShowView mDrivingTimeLeft;
    private TimeShowView mDrivingTimeRight;
    private ScoreView mDrivingActionScoreLeft;
    private ScoreView mDrivingActionScoreRight;

    private CircularImage mLeftPersonHead;
    private ImageView mLeftCarType;
    private CircularImage mLeftCarHead;
    private CircularImage mRightPersonHead;
    private ImageView mRightCarType;
    private CircularImage mRightCarHead;
    private ImageView mPkResultLoss;
    private ImageView mPkResultDraw;
    private ImageView mPkResultWin;
    private TextView mLeftValue;
    private TextView mRightValue;
    private RelativeLayout mPkResultLayout;

    /**
     * Each id must exist in the item layout, otherwise its field stays null and the first use in
     * bindData fails.
     */
    public VHForPkReceiveInstruct(View itemView, Context context,
                                  String senderId, String senderType) {
        super(itemView, context, senderId, senderType);
        mDrivingTimeLeft = (TimeShowView) itemView.findViewById(R.id.pk_value_left_time);
        mDrivingTimeRight = (TimeShowView) itemView.findViewById(R.id.pk_value_right_time);
        mDrivingActionScoreLeft = (ScoreView) itemView.findViewById(R.id.pk_value_score_left);
        mDrivingActionScoreRight = (ScoreView) itemView.findViewById(R.id.pk_value_score_right);

        mLeftPersonHead = (CircularImage) itemView.findViewById(R.id.pk_person_avatar_left);
        mLeftCarType = (ImageView) itemView.findViewById(R.id.pk_car_device_type_left);
        mLeftCarHead = (CircularImage) itemView.findViewById(R.id.pk_left_car_avatar_left);
        mRightPersonHead = (CircularImage) itemView.findViewById(R.id.pk_person_avatar_right);
        mRightCarType = (ImageView) itemView.findViewById(R.id.pk_car_device_type_right);
        mRightCarHead = (CircularImage) itemView.findViewById(R.id.pk_left_car_avatar_right);
        mPkResultLoss = (ImageView) itemView.findViewById(R.id.pk_result_img_loss);
        mPkResultDraw = (ImageView) itemView.findViewById(R.id.pk_result_img_draw);
        mPkResultWin = (ImageView) itemView.findViewById(R.id.pk_result_img_win);
        mLeftValue = (TextView) itemView.findViewById(R.id.pk_value_left);
        mRightValue = (TextView) itemView.findViewById(R.id.pk_value_right);
        mPkResultLayout = (RelativeLayout) itemView.findViewById(R.id.pk_result_layout);

    }

    @Override
    public void bindData(final Message message, boolean isShowTime) {
        super.bindData(message, isShowTime);

        // bindData can run again on the same views for another message, so badges and car-type
        // icons are hidden and pending avatar loads are cancelled before the defaults go in;
        // otherwise a late load from an earlier bind could overwrite this message's avatar.
        ViewUtils.gone(mPkResultLoss, mPkResultWin, mPkResultDraw, mLeftCarType, mRightCarType);

        ImageLoaderHelper.cancelDisplayTask(mLeftPersonHead);
        ImageLoaderHelper.cancelDisplayTask(mLeftCarHead);
        ImageLoaderHelper.cancelDisplayTask(mRightPersonHead);
        ImageLoaderHelper.cancelDisplayTask(mRightCarHead);
        mLeftPersonHead.setImageResource(R.drawable.icon_def_ring_avatar_user);
        mLeftCarHead.setImageResource(R.drawable.icon_def_avatar_car);
        mRightPersonHead.setImageResource(R.drawable.icon_def_ring_avatar_user);
        mRightCarHead.setImageResource(R.drawable.icon_def_avatar_car);

        // The result object supplies avatars, winner, metric type and values. The share object
        // supplies the car-type flags and the id and url used on tap.
        MessageBody.ReceivedInstruct receivedInstruct = MessageBody.parseReceivedInstruct(message.msgBody);
        final MessageBody.CntCarReceivePkResult receivePk =MessageBody.CntCarReceivePkResult.parse(receivedInstruct.cntString);
        final MessageBody.CntCarReceivePkShare receiveSharePk =MessageBody.CntCarReceivePkShare.parse(receivedInstruct.cntString);
        final String instruct = MessageBody.getInstructCode(message.msgBody);

        // The same instruct code also picks the detail route in the click handler below, so the
        // background and the tap behaviour change together.
        if ("10020156".equals(instruct)) {
            // 背景设为透明
            mPkResultLayout.setBackgroundResource(R.drawable.transparent);
        } else {
            // 其他使用分享内容背景
            mPkResultLayout.setBackgroundResource(R.drawable.pk_share_content_bg);
        }

        // A dtype of "2" shows that side's car-type icon; any other value leaves it hidden by the
        // reset above.
        if ("2".equals(receiveSharePk.defier.dtype)) {
            ViewUtils.visible(mLeftCarType);
        }
        if ("2".equals(receiveSharePk.champion.dtype)) {
            ViewUtils.visible(mRightCarType);
        }

        ImageLoaderHelper.displayAvatar(receivePk.defier.carpath, mLeftCarHead);
        ImageLoaderHelper.displayAvatar(receivePk.defier.manpath, mLeftPersonHead);
        ImageLoaderHelper.displayAvatar(receivePk.champion.carpath, mRightCarHead);
        ImageLoaderHelper.displayAvatar(receivePk.champion.manpath, mRightPersonHead);
        // A winner of 1 shows the win badge, 2 the loss badge and 3 the draw badge; any other
        // value leaves all three hidden.
        switch (receivePk.winner) {
            case 1:
                ViewUtils.visible(mPkResultWin);
                break;
            case 2:
                ViewUtils.visible(mPkResultLoss);
                break;
            case 3:
                ViewUtils.visible(mPkResultDraw);
                break;
        }
        // The listener is replaced on every bind and captures this bind's parsed objects, so a
        // reused view never opens an earlier message.
        mPkResultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("10020156".equals(instruct)) {
                    viewPkDetail(message, receivePk);
                } else {
                    VHForPkReceiveInstruct.this.onChildViewClick(message, receiveSharePk);
                }
            }
        });
        // Returning true consumes the long press, so the click listener does not also fire.
        mPkResultLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, message);
                return true;
            }
        });


        // A null or unknown type writes no values. Types 1, 2 and 4 write formatted text, type 3
        // fills the time views, and type 5 fills both the score views and the text views.
        String type = receivePk.type;
        if (type != null) {
            switch (type) {
                case "1":
                    // 油耗：1
                    setfuelData(mLeftValue, receivePk.defier.values.value1);
                    setfuelData(mRightValue, receivePk.champion.values.value1);
                    break;
                case "2":
                    // 驾驶总里程：2
                    setMilData(mLeftValue, receivePk.defier.values.value1);
                    setMilData(mRightValue, receivePk.champion.values.value1);
                    break;
                case "3":
                    // 驾驶时长：3
                    mDrivingTimeLeft.setData(true, receivePk.defier.values.value1);
                    mDrivingTimeRight.setData(true, receivePk.champion.values.value1);
                    break;
                case "4":
                    // 超速：4
                    setSpeedData(mLeftValue, receivePk.defier.values.value1);
                    setSpeedData(mRightValue, receivePk.champion.values.value1);
                    break;
                case "5":
                    // 驾驶平稳：5
                    setComfortData(mDrivingActionScoreLeft, mLeftValue, receivePk.defier.values);
                    setComfortData(mDrivingActionScoreRight, mRightValue, receivePk.champion.values);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Two decimals: fewer than 5 characters gives 17dp, exactly 5 gives 14dp, and longer gives
     * 11dp. For example, 8.5 becomes "8.50" at 17dp, 12.34 is 14dp and 123.45 is 11dp.
     */
    private void setfuelData(TextView target, double data) {
        String result = mDecimalFormat2.format(data);
        int textSize = 11;
        if (result.length() < 6) {
            if (result.length() < 5) {
                textSize = 17;
            } else {
                textSize = 14;
            }
        }
        target.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        target.setText(result);
    }

    /**
     * One decimal: 6 characters gives 22dp (1234.5), 7 gives 18dp (12345.6), 8 or more gives 15dp,
     * and anything shorter falls to the default case at 26dp.
     */
    private void setMilData(TextView target, double data) {
        String result = mDecimalFormat1.format(data);
        int textSize = 15;
        if (result.length() < 8) {
            switch (result.length()) {
                case 6:
                    textSize = 22;
                    break;
                case 7:
                    textSize = 18;
                    break;
                default:
                    textSize = 26;
                    break;
            }
        }
        target.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        target.setText(result);
    }

    /**
     * One decimal: fewer than 5 characters gives 24dp ("88.0"), exactly 5 gives 20dp ("120.5"),
     * and longer gives 15dp.
     */
    private void setSpeedData(TextView target, double data) {
        String result = mDecimalFormat1.format(data);
        int textSize = 15;
        if (result.length() < 5) {
            textSize = 24;
        } else if (result.length() == 5) {
            textSize = 20;
        }
        target.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        target.setText(result);
    }

    /**
     * value2 drives the star score and value1 is shown with one decimal place.
     */
    private void setComfortData(ScoreView scoreView, TextView textView, MessageBody.CntCarReceivePkResult.Actor.Value values) {
        scoreView.setStar(values.value2);
        textView.setText(mDecimalFormat1.format(values.value1));
    }

    /**
     * This share route passes the share object with its id and url. mContext must be a
     * BaseActivity, or the page-info cast throws.
     */
    protected void onChildViewClick(Message bean, MessageBody.CntCarReceivePkShare receiveRank){
        ActivityNav.chat().startPkDetailActivity(mContext,bean.senderId,receiveRank,receiveRank.id,receiveRank.url,
                ((BaseActivity) mContext).getPageInfo());

    }

    /**
     * This result route opens the same screen with the parsed result and null id and url.
     */
    private void viewPkDetail(Message message, final MessageBody.CntCarReceivePkResult receivePk){
        ActivityNav.chat().startPkDetailActivity(mContext, message.senderId, receivePk, null, null,
                ((BaseActivity) mContext).getPageInfo());
    }

    /**
     * Returns true only for the two button codes handled here and false for any other code.
     */
    @Override
    protected boolean onInstructButtonClick(Message bean, MessageBody.ReceivedInstruct instruct, MessageBody.CommonButton button) {
        boolean handled = false;
        String instructCode = button.instruct;
        // Logs a stats event, then wraps the parsed result with its message in a PkInfo and passes
        // it to the shared PkRankHandler instance.
        if("10020154".equals(instructCode)){
            //参加PK
            PeldenoStatsCommonAgent.onEvent(mContext, "030804");
            MessageBody.CntCarReceivePkResult recPkResult = MessageBody.CntCarReceivePkResult.parse(instruct.cntString);
            PkInfo pkInfoResult = new PkInfo<>(recPkResult, bean);
            PkRankHandler.getInstance(mContext).takePartInPk(pkInfoResult);
            handled = true;
        }else if("10020153".equals(instructCode)){
            //查看详情
            PeldenoStatsCommonAgent.onEvent(mContext, "030803");

            // After its own stats event, this opens detail through the same result route as
            // tapping a card whose code is 10020156.
            MessageBody.CntCarReceivePkResult receivePkResult = MessageBody.CntCarReceivePkResult.parse(instruct.cntString);
            viewPkDetail(bean, receivePkResult);
            handled = true;
        }
        return handled;
    }
}

/*
 * Renders the header of an activity detail list: title, organizer, time, address with distance,
 * price, an over badge and up to three action buttons. bindData fills these views and then calls
 * changeActivityState, which picks one of three button modes through setActivityStatusFont. That
 * mode is stored as an Integer tag on mOperBtn3, and operation3 reads it back on click. The click
 * handlers read mData and cast mActivity to ActivityDetailsActivity for page info, so they assume
 * bindData has already run with a non-null entity inside that activity.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.discovery.activity.ActivityDetailsActivity;
import cn.obnotra.iov.app.discovery.activity.callback.ApplyCheckCallBack;
import cn.obnotra.iov.app.discovery.activity.callback.JoinGroupCallBack;
import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.share.data.ActivityShareMessage;
import cn.obnotra.iov.app.share.listener.ActivityShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

public class DetailTopHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_activity_name)
    TextView mActivityNameTv;
    @InjectView(R.id.tv_activity_organizer)
    TextView mActivitySponsorTv;
    @InjectView(R.id.tv_activity_time)
    TextView mActivityTimeTv;
    @InjectView(R.id.iv_address_icon)
    ImageView mActivityAddrIv;
    @InjectView(R.id.tv_activity_addr)
    TextView mActivityAddrTv;
    @InjectView(R.id.tv_activity_status)
    TextView mActivityStatusTv;
    @InjectView(R.id.tv_look_map)
    TextView mLookMapTv;
    @InjectView(R.id.oper_btn3)
    Button mOperBtn3;
    @InjectView(R.id.oper_btn2)
    Button mOperBtn2;
    @InjectView(R.id.oper_btn1)
    Button mOperBtn1;
    @InjectView(R.id.iv_activity_or_apply_over)
    ImageView mOverIv;
    @InjectView(R.id.operation_layout)
    LinearLayout mOperationLayout;
    /**
     * The share message built by the most recent share tap in operation3.
     */
    private ActivityShareMessage message;
    private Activity mActivity;
    /**
     * A 30dp gap in pixels, applied above the operation layout whenever the activity has a price.
     */
    private int mTopMargin;
    /**
     * The entity from the last non-null bindData call; every click handler reads from it.
     */
    ActivityEntity mData;

    /**
     * Injects the views first, because the constructor touches mOperBtn3 right after.
     */
    public DetailTopHolder(Activity activity, View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        mActivity = activity;
        // Starting the tag at 0 means operation3's Integer cast finds a value before any bind, and
        // a tap in that state matches no branch and does nothing.
        mOperBtn3.setTag(0);
        // Converts 30dp with the screen density; for example, density 3.0 gives 90 pixels.
        mTopMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, mActivity.getResources().getDisplayMetrics());
    }

    /**
     * A null entity is ignored, leaving the views and mData as they were from any earlier bind.
     */
    public void bindData(ActivityEntity entity) {
        if (entity != null) {
            mData = entity;
            mActivityNameTv.setText(mData.title);

            String organizer;
            // Picks the organizer label in order: nickname, then remark, then mobile number. It
            // assumes organizer itself is non-null.
            if (TextUtils.isEmpty(mData.organizer.nickname)) {
                if (TextUtils.isEmpty(mData.organizer.remark)) {
                    organizer = mData.organizer.mobile;
                } else {
                    organizer = mData.organizer.remark;
                }
            } else {
                organizer = mData.organizer.nickname;
            }
            // Appends the fixed organizer suffix to whichever name was chosen.
            mActivitySponsorTv.setText(organizer + "(组织人)");
            mActivityTimeTv.setText(MyDateUtils.toActivityTime(mData.stime, mData.etime));

            if (!MyTextUtils.isBlank(entity.addr)) {
                ViewUtils.visible(mActivityAddrIv, mActivityAddrTv, mLookMapTv);
                // setFlags replaces the whole paint flag set with underline only, so anti-aliasing
                // has to be switched back on in the next line.
                mLookMapTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                mLookMapTv.getPaint().setAntiAlias(true);

                // The branches below read the distance as metres. A negative value falls through
                // to the last branch and shows the bare address.
                double distance = PeldenoMapUtils.getDistance(mActivity, mData.lat, mData.lng);
                String addr = entity.addr;
                // Examples: 320 gives " (<500m)", 750.6 truncates to " (750m)", and 1234 gives "
                // (1.2km)" from one-decimal formatting of 1.234.
                if (distance >= 0 && distance < 500) {
                    mActivityAddrTv.setText(TextUtils.concat(addr, " (<500m)").toString());
                } else if (distance >= 500 && distance < 1000) {
                    mActivityAddrTv.setText(TextUtils.concat(addr, " (" + (int) distance + "m)").toString());
                } else if (distance >= 1000) {
                    mActivityAddrTv.setText(TextUtils.concat(addr, " (" + String.format("%.1f", (distance / 1000)) + "km)").toString());
                } else {
                    mActivityAddrTv.setText(addr);
                }
            } else {
                // The map link is made invisible rather than gone, so it keeps its space in the
                // layout while the address row collapses.
                ViewUtils.gone(mActivityAddrIv);
                ViewUtils.gone(mActivityAddrTv);
                ViewUtils.invisible(mLookMapTv);
            }

            // Both prices are formatted with two decimals, for example 10 becomes "10.00".
            String lcost = String.format("%.2f", mData.lcost);
            String ucost = String.format("%.2f", mData.ucost);

            // This cast requires the operation layout's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mOperationLayout.getLayoutParams();
            // Free shows the free label with no top margin. Equal prices, for example 10 and 10,
            // give "￥10.00元/人". Different prices, for example 10 and 20, give "￥10.00-20.00元/人".
            // Both priced cases push the buttons down by mTopMargin.
            if (mData.lcost == 0 && mData.ucost == 0) {
                mActivityStatusTv.setText("免费");
                params.topMargin = 0;
            } else if (mData.lcost == mData.ucost) {
                mActivityStatusTv.setText("￥" + ucost + "元/人");
                params.topMargin = mTopMargin;
            } else {
                mActivityStatusTv.setText("￥" + lcost + "-" + ucost + "元/人");
                params.topMargin = mTopMargin;
            }
            mOperationLayout.setLayoutParams(params);

            // Hiding the badge first keeps a reused holder from showing a stale badge. An ended
            // activity (actst 3) takes precedence over a closed application (applyended 1).
            ViewUtils.gone(mOverIv);
            if (mData.actst == 3) {
                ViewUtils.visible(mOverIv);
                mOverIv.setImageResource(R.drawable.ic_activity_is_over_small);
            } else if (mData.applyended == 1) {
                ViewUtils.visible(mOverIv);
                mOverIv.setImageResource(R.drawable.ic_apply_is_over_small);
            }

            changeActivityState();
        }
    }

    /**
     * Maps the entity to a button mode: 3 if the activity or its application window is over,
     * otherwise 1 when the user has not applied and 2 when they have.
     */
    private void changeActivityState() {

        if (mData.actst == 3) {
            setActivityStatusFont(3);//3 结束
        } else if (mData.applyended == 1) {
            setActivityStatusFont(3);//3 结束
        } else {
            if (mData.applied == 0) {
                setActivityStatusFont(1);
            } else {
                setActivityStatusFont(2);
            }
        }
    }

    /**
     * Resets buttons 2 and 3 to gone, then shows what the mode needs. Mode 1 shows only the apply
     * button. Mode 2 shows the contact button, plus the pay button when online payment is on. Any
     * other mode keeps both hidden. In that hidden case the tag on mOperBtn3 keeps its previous
     * value.
     */
    private void setActivityStatusFont(int type) {
        //1.apply 报名 2.call,pay 沟通,支付 3.allisnone 全部都没有显示结束
        ViewUtils.gone(mOperBtn3, mOperBtn2);
        switch (type) {
            case 1:
                ViewUtils.visible(mOperBtn3);
                mOperBtn3.setTag(1);
                mOperBtn3.setText(R.string.apply_activity);
                break;
            case 2:
                ViewUtils.visible(mOperBtn3);
                mOperBtn3.setTag(2);
                mOperBtn3.setText(R.string.call_friend);
                if (mData.onlinepaid == 1) {
                    ViewUtils.visible(mOperBtn2);
                    mOperBtn2.setText(R.string.payment_immediately);
                }
                break;
            case 3:
            default:
                ViewUtils.gone(mOperBtn3, mOperBtn2);
                break;
        }
        // Button 1 depends only on whether a group id exists, independent of the mode chosen
        // above.
        if (MyTextUtils.isBlank(mData.gid)) {
            ViewUtils.gone(mOperBtn1);
        } else {
            ViewUtils.visible(mOperBtn1);
        }
    }

    /**
     * Logs a stats event and opens the inform screen for this activity's id, passing the host
     * activity's page info.
     */
    @OnClick(R.id.iv_report)
    void report() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "051811");
        ActivityNavDiscovery.getInstance().startDiscoveryInformActivity(mActivity, "1", String.valueOf(mData.actid), ((ActivityDetailsActivity) mActivity).getPageInfo());
    }

    /**
     * Opens a map screen at the activity's coordinates with the fixed value 20 and the host's page
     * info.
     */
    @OnClick(R.id.tv_look_map)
    void lookMap() {
        ActivityNav.chat().startMapLocation(mActivity, mActivity.getResources().getString(R.string.activity_location), mData.lat, mData.lng, 20, ((ActivityDetailsActivity) mActivity).getPageInfo());
    }

    /**
     * Logs the ad event before checking gid, so it fires even when the group id is blank.
     */
    @OnClick(R.id.oper_btn1)
    void operation1() { //跳转到群聊天界面
        PeldenoStatsCommonAgent.onADEvent(mActivity, "ad3032", String.valueOf(mData.gid));
        if (MyTextUtils.isNotBlank(mData.gid)) {
            StatisticsUtils.onEvent(mActivity, "find_activity_see");
            PeldenoStatsCommonAgent.onEvent(mActivity, "051011");
            // ismem 0 sends a join request whose result is handled by JoinGroupCallBack. 1 opens
            // the group chat directly. Any other value only shows a failure toast.
            if (mData.ismem == 0) {
                GroupWebService.getInstance().joinGroup(mData.gid, new JoinGroupCallBack(mActivity, mData.gid));
            } else if (mData.ismem == 1) {
                ActivityNav.chat().startCircleChat(mActivity, mData.gid, "6", null);
            } else {
                ToastUtils.showFailure(mActivity, "加入群标识错误");
            }
        } else {
            ToastUtils.showFailure(mActivity, "群信息获取失败");
        }
    }

    /**
     * Opens the merchandise id through PeldenoDataUtils with normal jump mode. A blank id only
     * shows a failure toast.
     */
    @OnClick(R.id.oper_btn2)
    void operation2() {
        if (MyTextUtils.isNotBlank(mData.merchandiseid)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "051311");
            PeldenoDataUtils.openUrl(mActivity, mData.merchandiseid, "jump_mode_normal");
        } else {
            ToastUtils.showFailure(mActivity, "数据获取失败，请稍后再试！");
        }
    }

    /**
     * Dispatches on the mode tag set by setActivityStatusFont: 1 runs the apply check and 2 opens
     * the share dialog. Any other tag does nothing.
     */
    @OnClick(R.id.oper_btn3)
    void operation3() {
        int actStatus = (Integer) mOperBtn3.getTag();
        if (actStatus == 1) {
            getApplyQualification();
            PeldenoStatsCommonAgent.onADEvent(mActivity, "ad3031", String.valueOf(mData.actid));
        } else if (actStatus == 2) {
            StatisticsUtils.onEvent(mActivity, "find_activity_share");
            PeldenoStatsCommonAgent.onEvent(mActivity, "051111");
            // An acttype outside 1 to 3 leaves the share type null, and that null is passed into
            // the message as is.
            ActivityShareMessage.ActivityTypeEnum typeEnum = null;
            if (mData.acttype == 1) {
                typeEnum = ActivityShareMessage.ActivityTypeEnum.OFFLINE_ACTIVITY_INTRO;
            } else if (mData.acttype == 2) {
                typeEnum = ActivityShareMessage.ActivityTypeEnum.CUSTOM_ACTIVITY_INTRO;
            } else if (mData.acttype == 3) {
                typeEnum = ActivityShareMessage.ActivityTypeEnum.ONLINE_ACTIVITY_INTRO;
            }
            message = new ActivityShareMessage(String.valueOf(mData.actid), mData.title, mData.pic, mData.addr, mData.stime, mData.etime, typeEnum, String.valueOf(mData.actid));
            ActivityShareListener listener = new ActivityShareListener(mActivity, message);
            ShareUtils.showSharePlatformDialog(mActivity, 200, listener, null, null);
        }
    }

    /**
     * Asks the web service whether the user may apply for this activity; ApplyCheckCallBack
     * receives the answer together with the activity id, type and the value 16.
     */
    private void getApplyQualification() {
        StatisticsUtils.onEvent(mActivity, "find_activity_enroll");
        DiscoveryWebService.getInstance().getActivityApplicable(true, mData.actid, new ApplyCheckCallBack(mActivity, mData.actid, mData.acttype, 16));
    }

}

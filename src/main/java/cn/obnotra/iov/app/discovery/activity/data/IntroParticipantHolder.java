/*
 * Renders one participant in an activity intro list and lets the user send a heart to them. The
 * constructor stores the context, the activity data and the row tap listener, then injects the
 * views. bindData fills every view from a ParticipantEntity and installs two click handlers: one
 * reports the row's adapter position, the other, on the star layout, calls togetherActivity. That
 * method sends a request through DiscoveryWebService. On success it updates both the bound entity
 * and the heart views, so a later rebind shows the same state.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.activity.model.ParticipantEntity;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.util.AnimationUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.UserInfoUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.BindCarResJo;
import cn.obnotra.iov.app.webapi.task.TogetherActivityTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class IntroParticipantHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.iv_participant_avator)
    ImageView avatorIv;

    @InjectView(R.id.iv_star)
    ImageView starIv;

    @InjectView(R.id.iv_sex)
    ImageView sexIv;

    @InjectView(R.id.tv_star_numbers)
    TextView starNumTv;

    @InjectView(R.id.tv_nickname)
    TextView nicknameTv;

    @InjectView(R.id.identify_person_icon)
    ImageView mVipIcon;

    @InjectView(R.id.tv_distance)
    TextView distanceTv;

    @InjectView(R.id.tv_signature)
    TextView signatureTv;

    @InjectView(R.id.car_properties_layout)
    LinearLayout mcarLayout;

    @InjectView(R.id.star_layout)
    LinearLayout mStarLayout;

    @InjectView(R.id.grades_img)
    ImageView mGradesImg;

    /**
     * Used for image, grade and distance lookups and for toasts. When it is a BaseActivity, its
     * destroyed state decides whether a server reply is still handled.
     */
    Context mContext;

    /**
     * The activity id, type, org id, title and picture held here are fixed per holder and are only
     * forwarded to the heart request.
     */
    long mActivityId;

    int mActivityType;

    String mOrgId;

    String mActTitle;

    String mActPic;

    private RecyclerItemClickListener mListener = null;

    /**
     * The entity from the latest non-null bindData call. togetherActivity writes the new heart
     * state and count into it.
     */
    private ParticipantEntity mEntity;

    public IntroParticipantHolder(View itemView, Context context,
                                  long activityId,
                                  int activityType,
                                  String orgId,
                                  String actTitle,
                                  String actPic, RecyclerItemClickListener listener) {
        super(itemView);
        mContext = context;
        mActivityId = activityId;
        mActivityType = activityType;
        mOrgId = orgId;
        mActTitle = actTitle;
        mActPic = actPic;
        mListener = listener;
        ButterKnife.inject(IntroParticipantHolder.this, itemView);

    }


    /**
     * A null entity leaves every view and listener as the previous bind set them. The user id,
     * count and heart state are copied into finals so the star click uses the values of this bind.
     */
    public void bindData(ParticipantEntity entity) {
        if (entity != null) {
            mEntity = entity;
            final String mUserId = entity.uid;
            final int mTogetherCnt = entity.togethercnt;
            final int mTogetherState = entity.metogether;

            if (!TextUtils.isEmpty(entity.pic)) {
                ImageLoaderHelper.displayThumbnail(true,
                        entity.pic,
                        IntroParticipantHolder.this.avatorIv,
                        ImageLoaderHelper.OPTIONS_DEF_AVATAR_45);
            } else {
                IntroParticipantHolder.this.avatorIv.setImageResource(R.drawable.icon_def_ring_avatar_user);
            }

            // The name falls back in the order remark, nickname, mobile. The mobile is shown once
            // both others are empty, even if it is empty too.
            nicknameTv.setText(TextUtils.isEmpty(entity.remark) ? (TextUtils
                        .isEmpty(entity.nickname) ? entity.mobile : entity.nickname) : entity.remark);

            if (TextUtils.isEmpty(entity.des)) {
                ViewUtils.gone(signatureTv);
            } else {
                ViewUtils.visible(signatureTv);
                signatureTv.setText(entity.des);
            }

            // The count is followed by its suffix, so a count of 3 shows as 3 plus the suffix.
            IntroParticipantHolder.this.starNumTv.setText(mTogetherCnt + "人");

            // Any metogether other than 0 shows the pink heart. togetherActivity sets it to 1
            // after a successful send.
            if (entity.metogether == 0) {
                IntroParticipantHolder.this.starIv
                        .setImageResource(R.drawable.ico_large_gray_heart);
            } else {
                IntroParticipantHolder.this.starIv
                        .setImageResource(R.drawable.ico_large_pink_heart);
            }

            // Only gender 1 gets the man icon, and every other value shows the woman icon.
            if (entity.gender == 1) {
                IntroParticipantHolder.this.sexIv.setImageResource(R.drawable.icon_sex_man_28);
            } else {
                IntroParticipantHolder.this.sexIv.setImageResource(R.drawable.icon_sex_woman_28);
            }

            // vip is compared as text, so only the exact string 1 shows the badge.
            if ("1".equals(entity.vip)) {
                ViewUtils.visible(mVipIcon);
            } else {
                ViewUtils.gone(mVipIcon);
            }

            mGradesImg.setImageResource(UserInfoUtils.getDrawableRes(entity.lv, true, mContext));

            // The branches treat the distance as metres. 320 shows <500m, 723.5 shows 723.5m
            // because the double is concatenated as is, and 1530 shows 1.5km after dividing by
            // 1000 with one decimal. A negative or NaN value matches no branch and hides the view,
            // which is first made visible so a recycled row that hid it shows it again.
            double distance = PeldenoMapUtils.getDistance(mContext, entity.lat, entity.lng);
            ViewUtils.visible(distanceTv);
            if (distance >= 0 && distance < 500) {
                distanceTv.setText("<500m");
            } else if (distance >= 500 && distance < (1000)) {
                distanceTv.setText(distance + "m");
            } else if (distance >= 1000) {
                distanceTv.setText(String.format("%.1f", distance / (1000))
                        + "km");
            } else {
                ViewUtils.gone(distanceTv);
            }


            // cars must not be null, and an empty list hides the layout. Each CarInfo is copied
            // into a BindCarResJo for TopicDataUtil to build the rows. Its nick is the car
            // nickname, or the license when the nickname is empty.
            if (entity.cars.size() > 0) {
                ViewUtils.visible(mcarLayout);
                ArrayList<BindCarResJo> cars = new ArrayList<BindCarResJo>();
                for (int i = 0; i < entity.cars.size(); i++) {
                    BindCarResJo carInfo = new BindCarResJo();
                    ParticipantEntity.CarInfo car = entity.cars.get(i);
                    carInfo.bind = car.online;
                    carInfo.carbrand = car.cbrand;
                    carInfo.cid = car.id;
                    carInfo.nick = MyTextUtils.isNotEmpty(car.nickname) ? car.nickname : car.license;
                    carInfo.verify_state = car.verify_state;
                    cars.add(carInfo);
                }
                TopicDataUtil
                        .addCarLayout(mContext, cars, mcarLayout);
            } else {
                ViewUtils.gone(mcarLayout);
            }

            // Listeners are created anew on every bind. getAdapterPosition is read at tap time, so
            // the reported position follows the row after items shift.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onRecyclerItemClick(getAdapterPosition());
                    }
                }
            });

            // A heart is sent only when this bind saw metogether 0. After a success the listener
            // is removed, so further taps do nothing.
            mStarLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mTogetherState == 0) {
                        togetherActivity(mUserId, mTogetherCnt);
                    }
                }
            });
        }
    }

    /**
     * The entity is captured when the call starts, so the success handler updates the entity that
     * was tapped. The stored and shown count is the bind-time count plus one, so 4 becomes 5.
     */
    private void togetherActivity(final String userId, final int mTogetherCnt) {
        final ParticipantEntity entity = mEntity;
        DiscoveryWebService.getInstance().togetherActivity(true, mActivityId, mActivityType, userId, mOrgId, mActTitle, mActPic,
                new MyAppServerTaskCallback<TogetherActivityTask.QueryParams, TogetherActivityTask.BodyJO,
                        AppServerResJO>
                        () {
                    @Override
                    public void onSuccess(TogetherActivityTask.QueryParams queryParams, TogetherActivityTask.BodyJO bodyJO,
                                          AppServerResJO appServerResJO) {
                        // A reply that is null or not successful shows a failure toast built from
                        // that reply.
                        if (appServerResJO != null && appServerResJO.isSuccess()) {
                            PeldenoStatsCommonAgent.onEvent(mContext, "050711");
                            if (entity != null) {
                                entity.metogether = 1;
                                entity.togethercnt = mTogetherCnt + 1;
                            }
                            // Removing the star click stops repeat requests from this row. The
                            // next bindData installs it again, but it then sees metogether 1 and
                            // does nothing.
                            IntroParticipantHolder.this.mStarLayout.setOnClickListener(null);
                            IntroParticipantHolder.this.starIv
                                    .setImageResource(R.drawable.ico_large_pink_heart);
                            IntroParticipantHolder.this.starNumTv.setText((mTogetherCnt + 1)
                                    + "人");
                            AnimationUtils.sendHeartAnim(IntroParticipantHolder.this.starIv);
                        } else {
                            ToastUtils.showFailure(mContext, appServerResJO);
                        }
                    }

                    // onFailure shows the server's failure message, while onError shows a generic
                    // error toast for a thrown exception.
                    @Override
                    public void onFailure(TogetherActivityTask.QueryParams queryParams, TogetherActivityTask.BodyJO bodyJO,
                                          AppServerResJO appServerResJO) {
                        ToastUtils.showFailure(mContext, appServerResJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showError(mContext);
                    }

                    // Reports whether the reply may still be handled. It is true for any context
                    // that is not a BaseActivity, and for a BaseActivity only while that activity
                    // is not destroyed.
                    @Override
                    public boolean acceptResp() {
                        return mContext instanceof BaseActivity ? !((BaseActivity) mContext).isDestroyedCompat() : true;
                    }
                });

    }

}

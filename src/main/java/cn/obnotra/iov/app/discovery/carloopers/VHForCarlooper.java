/*
 * Fills one carlooper row of a RecyclerView from a CarlooperInfo. The constructor binds the views
 * through ButterKnife and reads the last saved location once. bindData then sets the avatar, name,
 * distance and last-login line, sex icon, level, mood text, VIP badge, up to five cars and up to
 * two labels, and installs a click handler that opens the user's friend home page. bindForSearch
 * reuses bindData, highlights the matched part of the nickname and hides the time line and labels.
 * The click handler reads mCurrentAct, so setCurrentAct should be called before a row can be
 * tapped.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.discovery.carloopers.data.CarlooperInfo;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.discovery.util.SearchUtil;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.UserInfoUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.BindCarResJo;
import cn.obnotra.iov.app.webapi.entity.LabelResJo;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.LabelView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.obnotra.android.widget.AdjustBoundsImageGrayView;

import java.util.List;

public class VHForCarlooper extends RecyclerView.ViewHolder {
    @InjectView(R.id.id_avatar)
    CircularImage avatar;
    @InjectView(R.id.time)
    TextView timeTv;
    @InjectView(R.id.name)
    TextView nameTv;
    @InjectView(R.id.signature)
    TextView signature;
    @InjectView(R.id.sex)
    ImageView sexImg;
    @InjectView(R.id.grades_img)
    ImageView mGradesImg;
    @InjectView(R.id.icon_v)
    ImageView vipImg;
    @InjectView(R.id.car_layout)
    LinearLayout carsLayout;
    @InjectView(R.id.id_userinfo_layout)
    RelativeLayout userinfoLayout;
    @InjectView(R.id.label_layout)
    LinearLayout labelLayout;
    @InjectView(R.id.long_line)
    View longLine;
    @InjectView(R.id.long_broad_line)
    View longBroadLine;

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Screen identifier set through setCurrentAct; it stays 0 until then, and only a value equal
     * to CarlooperListActivity.CARLOOPER_LIST_ACTIVITY triggers the ad event on click.
     */
    private int mCurrentAct;
    /**
     * Last saved device location, read once in the constructor and not refreshed on rebind; when
     * it is null no distance is computed and the time line stays hidden.
     */
    private PeldenoMapLatLng mDevicePoint;

    public VHForCarlooper(Context context, View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);

        mContext = context;
        // Starts both containers empty; bindData clears them again on every bind so rows recycled
        // by the RecyclerView don't keep cars or labels of an earlier item.
        labelLayout.removeAllViews();
        carsLayout.removeAllViews();
        mInflater = LayoutInflater.from(context);
        mDevicePoint = SharedPreferencesUtils.getLastLoc(mContext);
    }

    public void bindData(final CarlooperInfo info) {
        if (info == null) {
            return;
        }

        // An empty or null path sets the default ring avatar directly instead of starting an image
        // load.
        if (TextUtils.isEmpty(info.path)) {
            avatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
        } else {
            ImageLoaderHelper.displayAvatar(info.path, avatar);
        }

        // 昵称
        nameTv.setText(MyTextUtils.isEmpty(info.nickname) ? "　" : info.nickname);
        // 距离和时间
        ViewUtils.gone(timeTv);
        // The line was hidden just above and is shown only when lat, lng and lastlogintime are all
        // present and both the distance and time strings come out non-empty. For example, with no
        // saved location distanceStr stays "" and the line stays hidden even with a valid login
        // time.
        if (!TextUtils.isEmpty(info.lat) && !TextUtils.isEmpty(info.lng)
                &&!TextUtils.isEmpty(info.lastlogintime)) {
            String distanceStr = "";
            if (mDevicePoint != null) {
                distanceStr = TopicDataUtil
                        .getDistance(mDevicePoint, Double.valueOf(info.lat), Double.valueOf(info.lng));
            }
            long time;
            try {
                // A lastlogintime that fails to parse as a long falls back to the current time, so
                // the bind continues with "now" as the login time.
                time = Long.valueOf(info.lastlogintime);
            } catch (Exception e) {
                time = System.currentTimeMillis();
            }
            String timeStr = TimeUtils.getCarlooperDisplayTime(time);
            if (!TextUtils.isEmpty(distanceStr) && !TextUtils.isEmpty(timeStr)) {
                timeTv.setText(new StringBuilder()
                        .append(distanceStr)
                        .append(" | ")
                        .append(timeStr)
                        .toString());
                ViewUtils.visible(timeTv);
            }
        }
        // 性别
        ViewUtils.visible(sexImg);
        // sex 1 and 2 pick the male and female icons; any other value hides the icon, which was
        // made visible just above so a recycled row that had it hidden gets it back.
        if (info.sex == 1) {
            sexImg.setImageResource(R.drawable.icon_sex_man_28);
        } else if (info.sex == 2) {
            sexImg.setImageResource(R.drawable.icon_sex_woman_28);
        } else {
            ViewUtils.gone(sexImg);
        }
        // 等级标识
        mGradesImg.setImageResource(UserInfoUtils.getDrawableRes(info.lv, true, mContext));

        // 心情
        signature.setText(TextUtils.isEmpty(info.des) ? mContext.getString(R.string.friend_home_mood_hint) : info.des);

        // VIP
        if ("0".equals(info.vip) || info.vip == null) {
            // The badge is hidden when vip is null or "0"; any other string, including an empty
            // one, shows it.
            ViewUtils.gone(vipImg);
        } else {
            ViewUtils.visible(vipImg);
        }

        // 用户信息内容的布局根据车辆的多少来设置
        carsLayout.removeAllViews();
        // A new layout params object is built on every bind. The left margin is 76dp in both
        // cases; the top margin is 14dp when there are no cars and 5dp when the car row is shown.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 车辆信息
        List<BindCarResJo> carData = info.cars;
        if (carData == null || carData.isEmpty()) {
            ViewUtils.gone(carsLayout);
            lp.setMargins(ViewUtils.dip2px(mContext, 76), ViewUtils.dip2px(mContext, 14), 0, 0);
        } else {
            int num;
            // At most five cars are inflated: a list of 8 gives num = 5, and a list of 3 gives 3.
            if (carData.size() > 5) {
                num = 5;
            } else {
                num = carData.size();
            }
            for (int i = 0; i < num; i++) {
                // With a null parent the inflated root's own layout params are not applied, so the
                // LinearLayout gives it default params on addView.
                View rootView = mInflater.inflate(R.layout.topics_item_car_layout, null);
                AdjustBoundsImageGrayView carAvatar
                        = (AdjustBoundsImageGrayView) rootView.findViewById(R.id.car_avatar);
                TextView carName = (TextView) rootView.findViewById(R.id.car_name);
                ImageView carVerifyIv = (ImageView) rootView.findViewById(R.id.car_certify_create_v);

                final BindCarResJo carInfo = carData.get(i);
                // The default car image is set first so it shows until displayCarModel has loaded
                // the brand image; the flag passed is true when bind is 0.
                carAvatar.setImageResource(R.drawable.icon_def_avatar_car);
                ImageLoaderHelper.displayCarModel(carInfo.carbrand, carAvatar, carInfo.bind == 0);
                carName.setText(carInfo.nick);
                // The certified badge shows only when verify_state is exactly 2.
                carVerifyIv.setVisibility(carInfo.verify_state == 2 ? View.VISIBLE : View.GONE);

                carsLayout.addView(rootView);
            }
            ViewUtils.visible(carsLayout);
            lp.setMargins(ViewUtils.dip2px(mContext, 76), ViewUtils.dip2px(mContext, 5), 0, 0);
        }

        // 设置用户信息布局的margin
        userinfoLayout.setLayoutParams(lp);

        // 车友标签
        labelLayout.removeAllViews();
        if (info.labels != null && !info.labels.isEmpty()) {
            // The i <= 1 bound limits the loop to the first two entries. A null entry among them
            // is skipped without a later label taking its slot, so fewer than two may show.
            for (int i = 0; i < info.labels.size() && i <= 1; i++) {
                final LabelResJo label = info.labels.get(i);
                if (label != null) {
                    LabelView labelView = new LabelView(mContext);
                    labelView.setLabel(label.type, label.name);
                    labelView.setOnLabelClickListener(label.url, new LabelView.OnLabelClickListener() {
                        @Override
                        public void onClick(String labStr) {
                            // Opens the carlooper list filtered by this label's type and name; the
                            // cast requires mContext to be a BaseActivity.
                            ActivityNavDiscovery.getInstance()
                                    .startCarlooperListActivity(mContext,
                                            label.type, label.name,
                                            ((BaseActivity) mContext).getPageInfo());
                        }
                    });
                    labelLayout.addView(labelView);
                }
            }
        }

        // The listener is replaced on every bind and captures the current info, so a recycled row
        // opens the user it now shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("BMA", "[onClick] nickname = " + info.nickname);

                // 要跳转到朋友主页要统计
                if (mCurrentAct == CarlooperListActivity.CARLOOPER_LIST_ACTIVITY) {
                    // The ad event is sent only when mCurrentAct is CARLOOPER_LIST_ACTIVITY, which
                    // is then passed on; otherwise -1 is passed.
                    PeldenoStatsCommonAgent.onADEvent(mContext, "ad3014", info.uid);
                }

                // The "2210" event is sent on every click, whatever mCurrentAct is, before
                // navigating.
                PeldenoStatsCommonAgent.onEvent(mContext, "2210");
                ActivityNav.user().startFriendHomeNotFromPublic(
                        mContext, info.uid, info.nickname,
                        ((BaseActivity) mContext).getPageInfo(),
                        mCurrentAct != CarlooperListActivity.CARLOOPER_LIST_ACTIVITY ? -1 : CarlooperListActivity.CARLOOPER_LIST_ACTIVITY);
            }
        });
    }

    /**
     * highlightServerMatch runs after bindData because bindData sets the name text that it then
     * marks using the server's match data. With null info nothing is bound, but the time line and
     * labels are still hidden.
     */
    public void bindForSearch(final CarlooperInfo info) {
        if (info != null) {
            bindData(info);
            // 高亮关键字
            SearchUtil.highlightServerMatch(nameTv, info.nickname, info.match);
        }

        // 不显示最后登录""离我x公里"
        labelLayout.removeAllViews();

        // Undoes any visible state bindData may have set on timeTv; the label container is both
        // emptied and hidden.
        ViewUtils.gone(timeTv, labelLayout);
    }

    public void setCurrentAct(int act) {
        mCurrentAct = act;
    }


    /**
     * 显示下分割线(两种样式的分割线)
     */
    public void showBottomLine(CarlooperListAdapter.LineType type) {
        // LONG and LONG_BROAD each show one divider and hide the other; any other type leaves both
        // as they were, so a recycled row keeps its earlier dividers.
        switch (type) {
            case LONG:
                ViewUtils.visible(longLine);
                ViewUtils.gone(longBroadLine);
                break;
            case LONG_BROAD:
                ViewUtils.visible(longBroadLine);
                ViewUtils.gone(longLine);
                break;
            default:
                break;
        }
    }
}

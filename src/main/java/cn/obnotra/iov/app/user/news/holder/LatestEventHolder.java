/*
 * Binds one feed row that pairs an event's author header with an embedded event card inside a
 * RecyclerView. The holder is created once with the hosting activity, an inflater and a row click
 * listener, and bindData is called again each time the row is reused. Every bind resets the state
 * badge, the avatar and the card, so nothing from a previous item leaks into the new one. Row taps
 * go back to the listener by adapter position, while taps on the avatar or the name go to
 * TopicDataUtil.setUserInfoNav with the author's uid and nickname.
 */
package cn.obnotra.iov.app.user.news.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.life.model.ActivityHolder;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.UserInfoUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.UserInfoCommonResJo;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cylemex.android.imageloader.ImageLoaderHelper;

public class LatestEventHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Hosting activity, passed to the level drawable lookup, the car badge builder and profile
     * navigation.
     */
    private BaseActivity mContext;
    private RecyclerItemClickListener mListener = null;
    private LayoutInflater mInflater;

    public LinearLayout mRootLayout;
    private RelativeLayout mActivityLayout;

    private final TextView mEventState;

    private ImageView mAvatarTv;
    private ImageView mVipImg;
    private final TextView mUserNameTv;
    private ImageView mUserSex;
    private ImageView mGradesImg;
    private final LinearLayout mCarLayout;

    /**
     * Position given to the last bindData call; click reporting does not use it and asks
     * getAdapterPosition instead.
     */
    private int position;

    /**
     * Read only once, at construction, so a location stored later is not seen by an existing
     * holder; stays null when nothing is stored.
     */
    private PeldenoMapLatLng mPeldenoLatLng;

    public LatestEventHolder(View itemView, final BaseActivity context, LayoutInflater inflater, RecyclerItemClickListener listener) {
        super(itemView);
        this.mContext = context;
        this.mListener = listener;
        this.mInflater = inflater;

        mActivityLayout = (RelativeLayout) itemView.findViewById(R.id.activity_layout);
        mRootLayout = (LinearLayout) itemView.findViewById(R.id.root_layout);
        mEventState = (TextView) itemView.findViewById(R.id.id_item_event_state);

        mAvatarTv = (ImageView) itemView.findViewById(R.id.topic_avatar);
        mUserSex = (ImageView) itemView.findViewById(R.id.sex);
        mUserNameTv = (TextView) itemView.findViewById(R.id.name);
        mCarLayout = (LinearLayout) itemView.findViewById(R.id.car_layout);
        mVipImg = (ImageView) itemView.findViewById(R.id.identification);
        mGradesImg = (ImageView) itemView.findViewById(R.id.grades_img);
        // The whole row is the click target; the avatar and the name get their own listeners in
        // bindData, and those take the taps on them.
        itemView.setOnClickListener(this);

        GeoCodingAddressDO locationData = SharedPreferencesUtils.getLocationData(mContext);
        if (locationData != null) {
            mPeldenoLatLng = new PeldenoMapLatLng(locationData.lat, locationData.lng);
        }
    }

    @Override
    public void onClick(final View v) {
        // getAdapterPosition returns NO_POSITION while the item is being removed or is waiting for
        // layout; such taps are dropped rather than reported with a stale index.
        int adapterPosition = getAdapterPosition();
        if (mListener != null && adapterPosition != RecyclerView.NO_POSITION) {
            mListener.onRecyclerItemClick(adapterPosition);
        }
    }

    public void bindData(final ActivityResJo entity, final UserInfoCommonResJo userInfo, final int position) {
        this.position = position;

        // A null or empty character hides the badge and also clears its text, so a recycled row
        // never shows the previous item's state.
        if (!TextUtils.isEmpty(entity.character)) {
            mEventState.setVisibility(View.VISIBLE);
            mEventState.setText(entity.character);
        } else {
            mEventState.setVisibility(View.GONE);
            mEventState.setText("");
        }


        // The default avatar is set before any load, so a reused row, or one with no author info,
        // does not keep the previous author's picture.
        mAvatarTv.setImageResource(R.drawable.icon_def_ring_avatar_user);

        if (userInfo != null) {
            ImageLoaderHelper.displayAvatar(userInfo.path, mAvatarTv);
            mUserNameTv.setText(userInfo.nickname);
            mGradesImg.setImageResource(UserInfoUtils.getDrawableRes(userInfo.lv, true, mContext));
            // Only sex value 1 shows the male icon; any other value, including 0, shows the female
            // one, and the null branch below uses that same icon.
            if (userInfo.sex == 1) {
                mUserSex.setImageResource(R.drawable.icon_sex_man_28);
            } else {
                mUserSex.setImageResource(R.drawable.icon_sex_woman_28);
            }
            // vip is compared as the string "1"; null or any other value hides the badge.
            if ("1".equals(userInfo.vip)) {
                ViewUtils.visible(mVipImg);
            } else {
                ViewUtils.gone(mVipImg);
            }
            TopicDataUtil.addCarLayout(mContext, userInfo.cars, mCarLayout);
            mAvatarTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicDataUtil.setUserInfoNav(mContext, userInfo.uid, userInfo.nickname);
                }
            });
            mUserNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicDataUtil.setUserInfoNav(mContext, userInfo.uid, userInfo.nickname);
                }
            });
        } else {
            mUserSex.setImageResource(R.drawable.icon_sex_woman_28);
        }

        // The row is recycled, so the old card must be removed before a new one is added; without
        // this each bind would stack another card.
        mActivityLayout.removeAllViews();
        // A new ActivityHolder is inflated on every bind rather than kept, so each call costs one
        // inflation.
        ActivityHolder viewHolder = new ActivityHolder(mInflater.inflate(R.layout.life_item_activity, null, false), true, false);
        viewHolder.bindData(entity);

        // Called after bindData so these display changes are applied on top of the bound content.
        viewHolder.showIssueTime();
        viewHolder.hideTag();
        mActivityLayout.addView(viewHolder.itemView);
    }
}

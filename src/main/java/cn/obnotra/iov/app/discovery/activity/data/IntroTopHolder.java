/*
 * Shows the header row of an activity intro list: cover, name, time, organizer, an optional
 * address and a badge for an ended activity or closed sign-up. The constructor fixes the activity
 * id and type and wires the cover and info layout to onClick, which opens the activity details
 * page with them. bindData only refreshes the displayed fields from an IntroTopEntity.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.model.IntroTopEntity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class IntroTopHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener {

    @InjectView(R.id.iv_activity_cover)
    ImageView coverIv;

    @InjectView(R.id.activity_info_layout)
    RelativeLayout infoLayout;

    @InjectView(R.id.tv_activity_name)
    TextView activityName;

    @InjectView(R.id.tv_activity_time)
    TextView activityTime;

    @InjectView(R.id.tv_activity_addr)
    TextView activityAddr;

    @InjectView(R.id.tv_activity_organizer)
    TextView activityOrganizer;

    @InjectView(R.id.layout_activity_addr)
    LinearLayout activityLayoutAddr;

    String mCoverUrl;

    /**
     * Must be a BaseActivity, because onClick casts it to read the page info.
     */
    Activity mContext;

    long mActivityId;

    int mActivityType;

    @InjectView(R.id.iv_activity_or_apply_is_over)
    ImageView mIvOver;

    public IntroTopHolder(View itemView, Activity context, long activityId, int activityType) {
        super(itemView);
        mContext = context;
        mActivityId = activityId;
        mActivityType = activityType;
        // Injection has to come before the listener setup, because infoLayout and coverIv are null
        // until then.
        ButterKnife.inject(this, itemView);
        infoLayout.setOnClickListener(this);
        coverIv.setOnClickListener(this);
    }

    /**
     * The entity must not be null, since its fields are read without a check.
     */
    public void bindData(IntroTopEntity introTopEntity) {
        mCoverUrl = introTopEntity.coverUrl;
        ImageLoaderHelper.displayImage(introTopEntity.coverUrl, coverIv,
                ImageLoaderHelper.OPTIONS_RECTANGLE_BG);
        activityName.setText(introTopEntity.activityName);
        activityTime.setText(introTopEntity.activityTime);
        activityOrganizer.setText(introTopEntity.activityOrganizer);
        // A blank address hides the whole address row. Otherwise both the row and its text are
        // made visible, which undoes an earlier hide when the holder is reused.
        if (MyTextUtils.isBlank(introTopEntity.activityAddr)) {
            ViewUtils.gone(activityLayoutAddr);
        } else {
            ViewUtils.visible(activityLayoutAddr);
            ViewUtils.visible(activityAddr);
            activityAddr.setText(introTopEntity.activityAddr);
        }
        // The badge is hidden first so a reused holder drops an old badge. activityState 3 takes
        // priority: state 3 with applyended 1 shows the activity-over icon, state 2 with
        // applyended 1 shows the apply-over icon, and any other combination shows none.
        ViewUtils.gone(mIvOver);
        if (introTopEntity.activityState == 3) {
            ViewUtils.visible(mIvOver);
            mIvOver.setImageResource(R.drawable.ic_activity_is_over);
        } else if (introTopEntity.applyended == 1) {
            ViewUtils.visible(mIvOver);
            mIvOver.setImageResource(R.drawable.ic_apply_is_over);
        }
    }

    /**
     * Taps on the cover and on the info layout both open the details page, and any other id is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_info_layout:
            case R.id.iv_activity_cover:
                ActivityNav.discovery().startActivityDetails(mContext, mActivityId,
                        mActivityType, ((BaseActivity) mContext).getPageInfo());
                break;
        }
    }
}

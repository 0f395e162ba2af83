/*
 * Shows the header row of an activity intro list. bindData fills a cover image and name, time and
 * organizer text from an IntroTopEntity. The activity id and type given to the constructor stay
 * fixed for the holder's life. A tap on the cover or the info layout passes them to ActivityNav to
 * open the activity details page.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.model.IntroTopEntity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class IntroCustomTopHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener {

    @InjectView(R.id.activity_cover_iv)
    ImageView coverIv;

    @InjectView(R.id.activity_name_tv)
    TextView activityNameTv;

    @InjectView(R.id.activity_time_tv)
    TextView activityTimeTv;

    @InjectView(R.id.tv_activity_organizer)
    TextView activityOrganizer;

    String mCoverUrl;

    /**
     * Must be a BaseActivity, because onClick casts it to one to read the page info.
     */
    Activity mContext;

    long mActivityId;

    int mActivityType;

    @InjectView(R.id.activity_info_layout)
    View mActivityInfoLayout;

    public IntroCustomTopHolder(View itemView,
                                Activity context,
                                long activityId,
                                int activityType) {
        // Views must be injected before the click listeners below are set, because those fields
        // stay null until injection.
        super(itemView);
        ButterKnife.inject(IntroCustomTopHolder.this, itemView);
        mContext = context;
        mActivityId = activityId;
        mActivityType = activityType;
        ButterKnife.inject(IntroCustomTopHolder.this, itemView);

        coverIv.setOnClickListener(IntroCustomTopHolder.this);
        mActivityInfoLayout.setOnClickListener(IntroCustomTopHolder.this);
    }

    /**
     * The entity must not be null, since its fields are read without a check. The cover loads
     * through ImageLoaderHelper with the rectangle background options, while the three texts are
     * set directly.
     */
    public void bindData(IntroTopEntity introTopEntity) {
        mCoverUrl = introTopEntity.coverUrl;
        ImageLoaderHelper.displayImage(introTopEntity.coverUrl,
                IntroCustomTopHolder.this.coverIv,
                ImageLoaderHelper.OPTIONS_RECTANGLE_BG);
        activityNameTv.setText(introTopEntity.activityName);
        activityTimeTv.setText(introTopEntity.activityTime);
        activityOrganizer.setText(introTopEntity.activityOrganizer);
    }


    /**
     * Taps on the cover and on the info layout fall through to the same navigation, and any other
     * id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_cover_iv:
            case R.id.activity_info_layout:
                ActivityNav.discovery().startActivityDetails(
                        IntroCustomTopHolder.this.mContext, IntroCustomTopHolder.this.mActivityId,
                        IntroCustomTopHolder.this.mActivityType,
                        ((BaseActivity) IntroCustomTopHolder.this.mContext).getPageInfo());
                break;
        }
    }
}

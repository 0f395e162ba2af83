/*
 * Shows one recommendation block in a RecyclerView list: two recommendation rows with title,
 * subtitle and picture, and a sign-in row. bindData copies the entity's list and sign URL into
 * fields and hides or shows each part. onClick later reads those same fields to open the tapped
 * row's URL through PeldenoDataUtils. The three clickable rows are wired to onClick by ButterKnife
 * in the constructor.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.discovery.life.entity.RecommendEntity;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetLifeListTask;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

public class RecommendHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.root_layout)
    LinearLayout mRootLayout;
    @InjectView(R.id.recommend_1_layout)
    LinearLayout mRecommend1Layout;
    @InjectView(R.id.recommend_2_layout)
    LinearLayout mRecommend2Layout;
    @InjectView(R.id.sign_in_layout)
    LinearLayout mSignInLayout;
    @InjectView(R.id.recommend_1_title_tv)
    TextView mRcmd1TitleTv;
    @InjectView(R.id.recommend_1_subtitle_tv)
    TextView mRcmd1SubtitleTv;
    @InjectView(R.id.recommend_2_title_tv)
    TextView mRcmd2TitleTv;
    @InjectView(R.id.recommend_2_subtitle_tv)
    TextView mRcmd2SubtitleTv;
    @InjectView(R.id.right_icon)
    ImageView mRightIcon;
    @InjectView(R.id.left_icon)
    ImageView mLeftIcon;

    /**
     * Kept from construction so onClick can open URLs and log events without reaching the view
     * again.
     */
    private Context mContext;
    /**
     * Set by bindData and read by onClick, so a click always uses the data from the last bind.
     */
    private List<GetLifeListTask.ResJO.Recommend> mRecommends;
    private String mSignUrl;

    /**
     * Views must be injected here, before bindData or onClick touches any field.
     */
    public RecommendHolder(View v) {
        super(v);
        ButterKnife.inject(this, v);
        mContext = v.getContext();
    }

    /**
     * A null entity leaves the views and the stored list and URL exactly as the previous bind left
     * them.
     */
    public void bindData(RecommendEntity data) {
        if (data != null) {
            // Held views are reused across binds, so both icons go back to the default picture
            // before any new image loads, and no earlier picture shows through.
            mRightIcon.setImageResource(R.drawable.def_life_icon);
            mLeftIcon.setImageResource(R.drawable.def_life_icon);
            // Stored before the empty check, so the fields follow the latest entity even when the
            // whole block is hidden.
            mRecommends = data.recommends;
            mSignUrl = data.signUrl;

            if (data.isEmpty()) {
                ViewUtils.gone(mRootLayout);
                return;
            }

            ViewUtils.visible(mRootLayout);
            // The rows show only when there are exactly two entries. One entry or three entries
            // both hide the two rows, though the sign-in row may still show.
            if (mRecommends != null && mRecommends.size() == 2) {
                mRcmd1TitleTv.setText(mRecommends.get(0).name);
                mRcmd1SubtitleTv.setText(mRecommends.get(0).des);
                mRcmd2TitleTv.setText(mRecommends.get(1).name);
                mRcmd2SubtitleTv.setText(mRecommends.get(1).des);
                ViewUtils.visible(mRecommend1Layout, mRecommend2Layout);
                // The first entry's picture goes to the left icon and the second's to the right.
                ImageLoaderHelper.displayAvatar(mRecommends.get(0).picurl, mLeftIcon);
                ImageLoaderHelper.displayAvatar(mRecommends.get(1).picurl, mRightIcon);

            } else {
                ViewUtils.gone(mRecommend1Layout, mRecommend2Layout);
            }

            // The sign-in row depends only on a non-empty signUrl, apart from the recommendations.
            if (MyTextUtils.isNotEmpty(data.signUrl)) {
                ViewUtils.visible(mSignInLayout);
            } else {
                ViewUtils.gone(mSignInLayout);
            }
        }
    }

    @OnClick({R.id.recommend_1_layout, R.id.recommend_2_layout, R.id.sign_in_layout})
    public void onClick(View view) {
        // Dispatches on the clicked view's id. These are the same three ids the injector attached
        // listeners to.
        switch (view.getId()) {
            case R.id.recommend_1_layout:
                if (mRecommends != null && !mRecommends.isEmpty()) {
                    // Opens the first entry's URL in normal jump mode and then logs the event for
                    // the first row.
                    PeldenoDataUtils.openUrl(mContext, mRecommends.get(0).url, "jump_mode_normal");
                    PeldenoStatsCommonAgent.onEvent(mContext, "1500001004");
                }
                break;
            case R.id.recommend_2_layout:
                if (mRecommends != null && !mRecommends.isEmpty()) {
                    // The second row opens the entry at index 1.
                    PeldenoDataUtils.openUrl(mContext, mRecommends.get(1).url, "jump_mode_normal");
                    PeldenoStatsCommonAgent.onEvent(mContext, "1500001005");
                }
                break;
            case R.id.sign_in_layout:
                if (MyTextUtils.isNotEmpty(mSignUrl)) {
                    PeldenoDataUtils.openUrl(mContext, mSignUrl, "jump_mode_normal");
                }
                break;
            default:break;
        }
    }

}

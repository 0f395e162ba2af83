/*
 * Looks up GroupDetailsActivity's image, layout and scroll views in the given source by id and
 * stores them in its fields, and sends clicks on the join layout to onClick; reset clears all six
 * fields.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.ui.SquareImageView;
import cn.obnotra.iov.app.widget.WithImageButton;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupPullHeadLayout;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupScrollView;
import cn.mitenix.peldeno3.R;

public class GroupDetailsActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final GroupDetailsActivity target, Object source) {
        View view;
        // Each lookup fails with an error naming the quoted member if the id is missing, and each
        // cast fails if the view in the layout is of another class.
        view = finder.findRequiredView(source, R.id.bg_img_view, "field 'mBgImgView'");
        target.mBgImgView = (SquareImageView) view;
        view = finder.findRequiredView(source, R.id.container_layout, "field 'mContainerLayout'");
        target.mContainerLayout = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.pull_head_layout, "field 'mPullHeadLayout'");
        target.mPullHeadLayout = (GroupPullHeadLayout) view;
        view = finder.findRequiredView(source, R.id.lin_group_scroll, "field 'mLinGroupScroll'");
        target.mLinGroupScroll = (GroupScrollView) view;
        // This view is both stored as a field and given the click listener, so it must be a
        // WithImageButton.
        view = finder.findRequiredView(source, R.id.enter_or_join_group_layout, "field 'mEnterOrJoinGroupLayout' and method 'onClick'");
        target.mEnterOrJoinGroupLayout = (WithImageButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                android.view.View p0
            ) {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
        target.mContentLayout = (RelativeLayout) view;
    }

    /**
     * Nulls the references only; the join layout keeps its listener.
     */
    public static void reset(GroupDetailsActivity target) {
        target.mBgImgView = null;
        target.mContainerLayout = null;
        target.mPullHeadLayout = null;
        target.mLinGroupScroll = null;
        target.mEnterOrJoinGroupLayout = null;
        target.mContentLayout = null;
    }
}

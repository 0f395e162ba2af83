/*
 * Wires RecommendActivity's four share buttons to its share methods. No fields are bound, so reset
 * has nothing to clear. Each lookup fails with its quoted description if the id is missing from
 * the layout the activity sets before injecting.
 */
package cn.obnotra.iov.app.setting;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class RecommendActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.setting.RecommendActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.share_weixin_btn, "method 'shareByWeixin'");
        // The listener ignores the clicked view and calls the handler on the captured target.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.shareByWeixin();
                    }
                });
        view = finder.findRequiredView(source, R.id.share_wxfriends_btn, "method 'shareByFriends'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.shareByFriends();
                    }
                });
        view = finder.findRequiredView(source, R.id.share_qq_btn, "method 'shareByQQ'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.shareByQQ();
                    }
                });
        // The more button's handler opens the platform chooser dialog instead of a fixed share
        // target.
        view = finder.findRequiredView(source, R.id.share_more_btn, "method 'moreByShare'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.moreByShare();
                    }
                });
    }

    /**
     * Empty because inject stores no view references on the target.
     */
    public static void reset(cn.obnotra.iov.app.setting.RecommendActivity target) {
    }
}

/*
 * Binds HeaderSelectView's hint text and dot views, then attaches click listeners to four menu
 * items. Those listeners forward to onAddFriend, onAddCar, onGetPublicAccount and onGetCircleList.
 * findRequiredView fails when an id is absent, and the quoted description names the missing field
 * or method in that failure.
 */
package cn.obnotra.iov.app.mainmenu;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.SmallDotView;
import cn.mitenix.peldeno3.R;

public class HeaderSelectView$$ViewInjector {
    /**
     * Called through ButterKnife.inject from HeaderSelectView.initView, with the inflated header
     * view as source.
     */
    public static void inject(ButterKnife.Finder finder, final HeaderSelectView target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.friend_hint, "field 'friendHintView'");
        target.friendHintView = (TextView) view;
        view = finder.findRequiredView(source, R.id.friend_dot, "field 'friendDotView'");
        target.friendDotView = (SmallDotView) view;
        // Listener views are not kept in fields. Each click ignores the clicked view and only
        // calls the target's method.
        view = finder.findRequiredView(source, R.id.menu_right_add_friend, "method 'onAddFriend'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onAddFriend();
                    }
                });
        view = finder.findRequiredView(source, R.id.menu_right_add_car, "method 'onAddCar'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onAddCar();
                    }
                });
        view = finder.findRequiredView(source, R.id.menu_right_public, "method 'onGetPublicAccount'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onGetPublicAccount();
                    }
                });
        view = finder.findRequiredView(source, R.id.menu_right_circle, "method 'onGetCircleList'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onGetCircleList();
                    }
                });
    }

    /**
     * Clears only the two fields, so the click listeners stay attached to their views.
     */
    public static void reset(HeaderSelectView target) {
        target.friendHintView = null;
        target.friendDotView = null;
    }
}

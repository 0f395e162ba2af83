/*
 * Binds UserInterestListActivity's two layout containers, title TextView and tag grid into its
 * fields, and wires the right header title to GoUserInfo. Every lookup is required, so a layout
 * missing any of these ids fails at inject time rather than later. reset nulls the four view
 * fields but leaves the click listener on the header view.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.mitenix.peldeno3.R;

public class UserInterestListActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final UserInterestListActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
        target.mMainLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
        target.mDataLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.interest_title, "field 'mInterestTitle'");
        target.mInterestTitle = (TextView) view;
        // The interest_list id is stored in mTagView, so the field name does not match the id.
        view = finder.findRequiredView(source, R.id.interest_list, "field 'mTagView'");
        target.mTagView = (GridViewNoVScroll) view;
        view = finder.findRequiredView(source, R.id.header_right_title, "method 'GoUserInfo'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.GoUserInfo();
            }

        });
    }

    public static void reset(UserInterestListActivity target) {
        target.mMainLayout = null;
        target.mDataLayout = null;
        target.mInterestTitle = null;
        target.mTagView = null;
    }

}

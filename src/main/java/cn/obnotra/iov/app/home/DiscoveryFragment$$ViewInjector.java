/*
 * Binds DiscoveryFragment's views. inject looks up four views by id in source, stores each in the
 * fragment's matching field, and routes clicks and the one long press to the fragment's handlers;
 * reset clears those fields. DiscoveryFragment calls inject from onViewCreated and reset from
 * onDestroyView, so the fields are only valid between those two calls.
 */
package cn.obnotra.iov.app.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.SlidingTabLayout;
import cn.mitenix.peldeno3.R;

public class DiscoveryFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.home.DiscoveryFragment target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from source; the quoted text names the
        // field and methods that needed it, for the error message.
        view = finder.findRequiredView(source, R.id.sliding_tab_layout, "field 'mSlidingTabLayout'");
        target.mSlidingTabLayout = (SlidingTabLayout) view;

        view = finder.findRequiredView(source, R.id.find_pager, "field 'mFindPager'");
        target.mFindPager = (ViewPager) view;

        view = finder.findRequiredView(source, R.id.publish_topic_btn, "field 'mPublishTopicBtn', method 'onClick', and method 'longClick'");
        target.mPublishTopicBtn = (ImageButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.onClick(view);
                    }
                });
        // The long-press result comes straight from longClick, which returns true, so the press is
        // consumed and the plain click does not also fire.
        view.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        return target.longClick();
                    }

                });
        
        view = finder.findRequiredView(source, R.id.carloopers_filter_tv, "field 'mCarloopersFilterTv' and method 'onClick'");
        target.mCarloopersFilterTv = (TextView) view;
        // The filter label shares onClick with the publish button; the fragment tells them apart
        // by view id.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.onClick(view);
                    }
                });
    }

    /**
     * Drops the view references so the fragment holds none after its view is gone.
     */
    public static void reset(DiscoveryFragment target) {
        target.mSlidingTabLayout = null;
        target.mFindPager = null;
        target.mPublishTopicBtn = null;
        target.mCarloopersFilterTv = null;
    }
}

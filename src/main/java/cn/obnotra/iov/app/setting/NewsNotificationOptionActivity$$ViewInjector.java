/*
 * Binds NewsNotificationOptionActivity's annotated fields to views found in the source. inject
 * fills the state radio group, its two radio buttons and the two check-mark icons, and reset sets
 * all five back to null. ButterKnife calls inject from ButterKnife.inject(this) after the layout
 * is set, so every id here must exist in that layout.
 */
package cn.obnotra.iov.app.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class NewsNotificationOptionActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.setting.NewsNotificationOptionActivity target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is missing, and each cast
        // fails if the layout holds a different view type.
        view = finder.findRequiredView(source, R.id.setting_news_notification_state, "field 'selectState'");
        target.selectState = (RadioGroup) view;
        view = finder.findRequiredView(source, R.id.setting_news_option_all, "field 'selectAll'");
        target.selectAll = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.setting_news_option_close, "field 'selectClose'");
        target.selectClose = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.news_notification_option_all, "field 'selectAllIcon'");
        target.selectAllIcon = (ImageView) view;
        view = finder.findRequiredView(source, R.id.news_notification_option_close, "field 'selectCloseIcon'");
        target.selectCloseIcon = (ImageView) view;
    }

    public static void reset(cn.obnotra.iov.app.setting.NewsNotificationOptionActivity target) {
        target.selectState = null;
        target.selectAll = null;
        target.selectClose = null;
        target.selectAllIcon = null;
        target.selectCloseIcon = null;
    }
}

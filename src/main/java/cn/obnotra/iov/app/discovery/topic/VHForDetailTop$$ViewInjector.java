/*
 * Generated view binding for VHForDetailTop: inject finds the two required views by id and casts
 * them into the holder's fields, and reset clears them again.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class VHForDetailTop$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.topic.VHForDetailTop target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.topic_title_tv, "field 'mTopicTitleTv'");
		target.mTopicTitleTv = (android.widget.TextView) view;
		view = finder.findRequiredView(source, R.id.topics_use_info, "field 'mUserInfoLayout'");
		target.mUserInfoLayout = (cn.obnotra.iov.app.discovery.topic.ui.UserInfoLayout) view;
	}

	/**
	 * Nulls both fields so the holder no longer points at the views that inject bound.
	 */
	public static void reset(cn.obnotra.iov.app.discovery.topic.VHForDetailTop target) {
		target.mTopicTitleTv = null;
		target.mUserInfoLayout = null;
	}
}

/*
 * Hooks GroupCreateSuccessActivity up to its layout. The group head image and group name views are
 * assigned to fields. Three views get click listeners that call goComplete, goEdit and goInvite.
 * reset clears only the two field references, because the clickable views are never stored.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class GroupCreateSuccessActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final GroupCreateSuccessActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.image_group_head, "field 'mGroupHead'");
        target.mGroupHead = (ImageView) view;
        view = finder.findRequiredView(source, R.id.text_group_name, "field 'mGroupName'");
        target.mGroupName = (TextView) view;
        // Click-only binding: the view is looked up just to attach its listener.
        view = finder.findRequiredView(source, R.id.header_right_title, "method 'goComplete'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.goComplete();
            }
        });
        // findRequiredView is used even for views that are only clicked, so a missing id still
        // fails during inject rather than silently losing the handler.
        view = finder.findRequiredView(source, R.id.button_group_edit_group, "method 'goEdit'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.goEdit();
            }
        });
        view = finder.findRequiredView(source, R.id.lin_invite_member, "method 'goInvite'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.goInvite();
            }
        });
    }

    public static void reset(GroupCreateSuccessActivity target) {
        target.mGroupHead = null;
        target.mGroupName = null;
    }
}

/*
 * Binds AdminGroupActivity's views from a layout source and wires their clicks to the activity's
 * handler methods. inject looks up each id through the finder, casts it to the declared widget
 * type, stores it in the matching field and installs a listener that calls one target method.
 * reset clears the stored fields again. Views that only carry a listener, such as the edit,
 * delete, admin and verify rows, are never stored, so reset has nothing to clear for them.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class AdminGroupActivity$$ViewInjector {
  /**
   * findRequiredView fails with the quoted description when an id is absent from the source, so
   * every id listed here must exist in the activity layout. The target is final because each
   * anonymous listener captures it.
   */
  public static void inject(ButterKnife.Finder finder, final AdminGroupActivity target, Object source) {
    View view;
    // The click listener fires after the CheckBox has already flipped its checked state, so
    // goGroupDX reads the new value; the same holds for the next two checkboxes.
    view = finder.findRequiredView(source, R.id.text_group_dian_xi, "field 'switchFiring' and method 'goGroupDX'");
    target.switchFiring = (android.widget.CheckBox) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.goGroupDX();
        }
      });
    view = finder.findRequiredView(source, R.id.text_group_edit_on, "field 'mTextGroupCheck' and method 'setIsSearch'");
    target.mTextGroupCheck = (android.widget.CheckBox) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.setIsSearch();
        }
      });
    view = finder.findRequiredView(source, R.id.text_group_team, "field 'mGroupTeam' and method 'setIsTeam'");
    target.mGroupTeam = (android.widget.CheckBox) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.setIsTeam();
        }
      });
    // Stored only, with no listener; the activity changes its text after init and after a choice
    // in the verify dialog.
    target.AddGroupVerify = (android.widget.TextView) finder.findRequiredView(source, R.id.add_group_verify, "field 'AddGroupVerify'");
    view = finder.findRequiredView(source, R.id.button_group_edit_transfer, "field 'mGroupTransferBtn' and method 'isChangeGroupMaster'");
    target.mGroupTransferBtn = (cn.obnotra.iov.app.widget.WithImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.isChangeGroupMaster();
        }
      });
    // Listener only; this view is not kept on the activity.
    view = finder.findRequiredView(source, R.id.edit_group_info, "method 'startGroupEdit'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.startGroupEdit();
        }
      });
    view = finder.findRequiredView(source, R.id.group_delete_member, "method 'goDelMember'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.goDelMember();
        }
      });
    view = finder.findRequiredView(source, R.id.setting_admin, "method 'startSettingAdmin'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.startSettingAdmin();
        }
      });
    view = finder.findRequiredView(source, R.id.lin_group_verify, "method 'startAddGroupVerify'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.startAddGroupVerify();
        }
      });
  }

  /**
   * Clears only the five fields that inject assigned; the listeners stay attached to their views.
   */
  public static void reset(AdminGroupActivity target) {
    target.switchFiring = null;
    target.mTextGroupCheck = null;
    target.mGroupTeam = null;
    target.AddGroupVerify = null;
    target.mGroupTransferBtn = null;
  }
}

package cn.obnotra.iov.app.notify.groupmsg;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

import com.makeramen.rounded.RoundedImageView;

// Generated code from Butter Knife. Do not modify!
public class AlertGroupDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, cn.obnotra.iov.app.notify.groupmsg.AlertGroupDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_person_layout, "field 'mPersonLayout'");
    target.mPersonLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.id_group_layout, "field 'mGroupLayout'");
    target.mGroupLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.id_time, "field 'mTime'");
    target.mTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.id_msg_cnt, "field 'mMsgCnt'");
    target.mMsgCnt = (TextView) view;
    view = finder.findRequiredView(source, R.id.id_extra_layout, "field 'mExtraLayout'");
    target.mExtraLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btn_left, "field 'mBtnLeft'");
    target.mBtnLeft = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_right, "field 'mBtnRight'");
    target.mBtnRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.id_show_tv, "field 'mShowTv'");
    target.mShowTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.topic_avatar, "field 'mAvatarImage'");
    target.mAvatarImage = (CircularImage) view;
    view = finder.findRequiredView(source, R.id.name, "field 'mPNameTv'");
    target.mPNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.sex, "field 'mSexImage'");
    target.mSexImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.id_public_icon, "field 'mPublicImage'");
    target.mPublicImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.car_layout, "field 'mCarLayout'");
    target.mCarLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.group_avatar, "field 'mGroupAvatarImage'");
    target.mGroupAvatarImage = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.gname_tv, "field 'mGNameTv'");
    target.mGNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.groups_num, "field 'mGroupNum'");
    target.mGroupNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.cnt_tv, "field 'mCntTv'");
    target.mCntTv = (TextView) view;
  }

  public static void reset(cn.obnotra.iov.app.notify.groupmsg.AlertGroupDetailActivity target) {
    target.mPersonLayout = null;
    target.mGroupLayout = null;
    target.mTime = null;
    target.mMsgCnt = null;
    target.mExtraLayout = null;
    target.mBtnLeft = null;
    target.mBtnRight = null;
    target.mShowTv = null;
    target.mAvatarImage = null;
    target.mPNameTv = null;
    target.mSexImage = null;
    target.mPublicImage = null;
    target.mCarLayout = null;
    target.mGroupAvatarImage = null;
    target.mGNameTv = null;
    target.mGroupNum = null;
    target.mCntTv = null;
  }
}

package cn.obnotra.iov.app.notify.groupmsg;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.AutoLinkUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.BindCarResJo;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.JoinGroupTask;
import cn.obnotra.iov.app.webapi.task.PostGroupMsgDealTask;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.LinkMovementClickMethod;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.util.ArrayList;

public class AlertGroupDetailActivity extends BaseActivity implements View.OnClickListener{

    @InjectView(R.id.id_person_layout)//个人信息界面
    RelativeLayout mPersonLayout;
    @InjectView(R.id.id_group_layout)//圈组信息界面
    RelativeLayout mGroupLayout;
    @InjectView(R.id.id_time)
    TextView mTime;
    @InjectView(R.id.id_msg_cnt)
    TextView mMsgCnt;
    @InjectView(R.id.id_extra_layout)
    LinearLayout mExtraLayout;
    @InjectView(R.id.btn_left)//拒绝按钮
    TextView mBtnLeft;
    @InjectView(R.id.btn_right)//同意按钮
    TextView mBtnRight;
    @InjectView(R.id.id_show_tv)
    TextView mShowTv;
    //个人信息界面相关的控件
    @InjectView(R.id.topic_avatar)//头像
    CircularImage mAvatarImage;
    @InjectView(R.id.name)//用户名
    TextView mPNameTv;
    @InjectView(R.id.sex)//性别
    ImageView mSexImage;
    @InjectView(R.id.id_public_icon)//圈提醒
    ImageView mPublicImage;
    @InjectView(R.id.car_layout)//车辆
    LinearLayout mCarLayout;

    //圈组信息的控件
    @InjectView(R.id.group_avatar)
    RoundedImageView mGroupAvatarImage;
    @InjectView(R.id.gname_tv)
    TextView mGNameTv;
    @InjectView(R.id.groups_num)
    TextView mGroupNum;
    @InjectView(R.id.cnt_tv)
    TextView mCntTv;
    private GroupMsg mGroupMsg;
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_group_msgdetail_layout);
        bindHeaderView();
        ButterKnife.inject(this);
        mContext = this;
        refreshAll();
    }
    private void refreshAll(){
        String msgId = IntentExtra.getGroupMsg(getIntent());
        Message message = AppHelper.getInstance().getNotifyMessageController().getMessage(getUserId_2(), msgId);
        try {
            Log.d("BMA", "【AlertGroupDetailActivity】接收数据：" + message.msgBody);
            mGroupMsg = MyJsonUtils.jsonToBean(message.msgBody, GroupMsg.class);
            mGroupMsg.messageId = message.msgId;
            mGroupMsg.messageStatus = message.notifyHandleStatus;
            mGroupMsg.msgSendTime = message.msgSendTime;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("BMA", "【AlertGroupDetailActivity】接收数据解析失败！！！", e);
        }
        refreshShowView();
    }

    private void refreshShowView(){
        if(mGroupMsg == null){
            //返回
            Log.e("BMA", "【AlertGroupDetailActivity】传入数据为空！");
            finish();
        }else{
            ///标题显示数据为空的时候会被null覆盖
            setHeaderTitle(TextUtils.isEmpty(mGroupMsg.title)?"":mGroupMsg.title);
            setTitleVisibility(View.VISIBLE);
            setLeftTitle();
            if(mGroupMsg.group_style){//圈组
                mGroupLayout.setVisibility(View.VISIBLE);
                mPersonLayout.setVisibility(View.GONE);
                refreshGroupLayout();
            }else{//个人
                mPersonLayout.setVisibility(View.VISIBLE);
                mGroupLayout.setVisibility(View.GONE);
                refreshPersonLayout();
            }
            mGroupLayout.setOnClickListener(this);
            mPersonLayout.setOnClickListener(this);
            //时间的设置
            String sTime = TimeUtils.getHomeDisplayTime(mGroupMsg.msgSendTime);
            mTime.setText(TextUtils.isEmpty(sTime)?"":sTime);
            //消息的显示
            mMsgCnt.setText(AutoLinkUtils.detachLink(mGroupMsg.txt_with_link,true));
            mMsgCnt.setMovementMethod(LinkMovementClickMethod.getInstance());
            //去掉下面的view
            mExtraLayout.removeAllViews();
            if(mGroupMsg.extra != null && mGroupMsg.extra.size() > 0){
                for (GroupMsg.MsgExtra msgExtra : mGroupMsg.extra) {
                    if(msgExtra != null && !TextUtils.isEmpty(msgExtra.txt)){
                        TextView textView = new TextView(mContext);
                        textView.setText(AutoLinkUtils.detachLink(msgExtra.txt_with_link,true));
                        textView.setTextAppearance(mContext, R.style.GroupExtraTextStyle);
                        textView.setMovementMethod(LinkMovementClickMethod.getInstance());
                        mExtraLayout.addView(textView);
                    }
                }
            }
            //底部按钮的显示
            String showTv = "";
            switch(mGroupMsg.type){
                case "invite_me"://圈组邀请
                    showTv = "1".equals(mGroupMsg.messageStatus)?getString(R.string.agree_invite):getString(R.string.refuse_invite);
                    break;
                case "apply_join"://申请入群请求
                case "invite_group_relate": //圈联盟
                    showTv = "1".equals(mGroupMsg.messageStatus)?getString(R.string.agree_apply):getString(R.string.refuse_apply);
                    break;
            }
            mBtnLeft.setOnClickListener(this);
            mBtnRight.setOnClickListener(this);
            refreshBottomShow(showTv);
        }
    }
    private void refreshBottomShow(String showTv){
        switch(mGroupMsg.type){
            case "invite_me"://圈组邀请
            case "apply_join"://申请入群请求
            case "invite_group_relate": //圈联盟
                if("1".equals(mGroupMsg.messageStatus) || "2".equals(mGroupMsg.messageStatus)){//已经处理过了
                    mShowTv.setVisibility(View.VISIBLE);
                    mBtnLeft.setVisibility(View.GONE);
                    mBtnRight.setVisibility(View.GONE);
                    mShowTv.setText(showTv);
                }else{//还没有处理过
                    mBtnLeft.setVisibility(View.VISIBLE);
                    mBtnRight.setVisibility(View.VISIBLE);
                    mShowTv.setVisibility(View.GONE);
                    mBtnLeft.setText(R.string.btn_refuse);
                    if(mGroupMsg.type.equals("apply_join")){
                        mBtnRight.setText(R.string.btn_agree);
                    }else{
                        mBtnRight.setText(R.string.group_accept);
                    }
                }
                break;
            case "kick_me"://圈主踢出
            case "refuse_me_join"://拒绝入圈
                mBtnRight.setVisibility(View.VISIBLE);
                mBtnLeft.setVisibility(View.GONE);
                mShowTv.setVisibility(View.GONE);
                mBtnRight.setText(R.string.btn_apply_again);
                break;
            default:
                mBtnRight.setVisibility(View.GONE);
                mBtnLeft.setVisibility(View.GONE);
                mShowTv.setVisibility(View.GONE);
                break;
        }
    }
    private void refreshGroupLayout(){
        ImageLoaderHelper.displayGroupAvatar(mGroupMsg.gid,mGroupMsg.gavatar, mGroupAvatarImage);
        mGNameTv.setText(TextUtils.isEmpty(mGroupMsg.gname)?"":mGroupMsg.gname);
        mCntTv.setText(TextUtils.isEmpty(mGroupMsg.gintro)?"":mGroupMsg.gintro);
        mGroupNum.setText(mGroupMsg.g_mb_count + "/" + mGroupMsg.g_mb_capacity);
    }
    private void refreshPersonLayout(){
        if(1 == mGroupMsg.actor_type ){
            mSexImage.setVisibility(View.VISIBLE);
            mPublicImage.setVisibility(View.GONE);
            if(1 == mGroupMsg.actor_sex){
                mSexImage.setImageResource(R.drawable.icon_sex_man_28);
            }else{
                mSexImage.setImageResource(R.drawable.icon_sex_woman_28);
            }
            mAvatarImage.setImageResource(R.drawable.icon_def_ring_avatar_user);
            ArrayList<BindCarResJo> mBindCars = new ArrayList<>();
            BindCarResJo data;
            if( mGroupMsg.actor_cars != null && mGroupMsg.actor_cars.size() > 0){
                for (int i=0; i< mGroupMsg.actor_cars.size() ; i++){
                    GroupMsg.TopicUserCarInfoMsg infoMsg = mGroupMsg.actor_cars.get(i);
                    if(infoMsg != null){
                        data = new BindCarResJo();
                        data.cid = infoMsg.cid;
                        data.nick = infoMsg.nickname;
                        data.bind = MyTextUtils.isEmpty(infoMsg.band)?0:Integer.parseInt(infoMsg.band);
                        data.carbrand = infoMsg.cbrand;
                        mBindCars.add(data);
                    }
                }
            }
            TopicDataUtil.addCarLayout(mContext, mBindCars, mCarLayout);
        }else{
            mAvatarImage.setImageResource(R.drawable.icon_public);
            mSexImage.setVisibility(View.GONE);
            mPublicImage.setVisibility(View.VISIBLE);
            mCarLayout.removeAllViews();
        }
        ImageLoaderHelper.displayAvatar(mGroupMsg.actor_avatar,mAvatarImage);
        mPNameTv.setText(TextUtils.isEmpty(mGroupMsg.actor_name)?"":mGroupMsg.actor_name);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_left://拒绝
                doAction(mGroupMsg,false);
                break;
            case R.id.btn_right:
                if("kick_me".equals(mGroupMsg.type) ||
                        "refuse_me_join".equals(mGroupMsg.type)){
                    Log.d("BMA", "【onClick】再次申请入群！！！");
                    getGroupDetail();
                }else {
                    Log.d("BMA", "【onClick】同意！！！");
                    doAction(mGroupMsg, true);
                }
                break;
            case R.id.id_group_layout:
                if(!TextUtils.isEmpty(mGroupMsg.gurl)){
                    PeldenoDataUtils.openUrl(mActivity,mGroupMsg.gurl,"jump_mode_normal");
                }
                break;
            case R.id.id_person_layout:
                if(!TextUtils.isEmpty(mGroupMsg.actor_url)){
                    PeldenoDataUtils.openUrl(mActivity,mGroupMsg.actor_url,"jump_mode_normal");
                }
                break;
        }
    }
    private void getGroupDetail() {
        GroupWebService.getInstance().getGroupDetail(mGroupMsg.gid, new MyAppServerGetTaskCallback<GetGroupDetailTask.QueryParams, GetGroupDetailTask.ResJO>() {
            @Override
            public void onSuccess(GetGroupDetailTask.QueryParams queryParams, Void aVoid, GetGroupDetailTask.ResJO resJO) {
                if (resJO.result != null) {
                    if (resJO.result.isVerify()) {
                        ActivityNavDiscovery.getInstance().startJoinGroup(mActivity, mGroupMsg.gid, mPageInfo);
                    } else {
                        applyJoinAgain();
                    }
                } else {
                    ToastUtils.show(mActivity, resJO.getMsg());
                }
            }

            @Override
            public void onFailure(GetGroupDetailTask.QueryParams queryParams, Void aVoid, GetGroupDetailTask.ResJO resJO) {
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }
    /**
     * 再次申请入群
     */
    private void applyJoinAgain() {
        GroupWebService.getInstance().joinGroup(mGroupMsg.gid, new MyAppServerTaskCallback<JoinGroupTask.QueryParams, JoinGroupTask.Body, JoinGroupTask.ResJO>() {
            @Override
            public void onSuccess(JoinGroupTask.QueryParams queryParams, JoinGroupTask.Body body, JoinGroupTask.ResJO resJO) {
                if (resJO.result != null && !TextUtils.isEmpty(resJO.result.tip)) {
                    ToastUtils.showSuccess(mActivity, resJO.result.tip);
                } else {
                    ToastUtils.showSuccess(mActivity, resJO.getMsg());
                }
            }

            @Override
            public void onFailure(JoinGroupTask.QueryParams queryParams, JoinGroupTask.Body body, JoinGroupTask.ResJO resJO) {
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }


    private void doAction(final GroupMsg groupMsg, final boolean isAgree) {
        if (null == groupMsg || groupMsg.data == null || TextUtils.isEmpty(groupMsg.data.bizid) || TextUtils.isEmpty(groupMsg.type)) {
            try {
                Log.e("BMA", "【doAgree】数据参数错误！！！Type = " + groupMsg.type);
                Log.e("BMA", "【doAgree】数据参数错误！！！msg.data.bizid = " + groupMsg.data.bizid);
            }catch (Exception e){
            }
            ToastUtils.showFailure(mActivity,"数据参数错误!");
            return;
        }
        //邀请入圈拒绝不传给服务端
        if ("invite_me".equals(groupMsg.type) && !isAgree) {
            AppHelper.getInstance().getNotifyMessageController().setMessageRefuse(getUserId_2(), groupMsg.messageId, "92");
            refreshAll();
            return;
        }

        DiscoveryWebService.getInstance().postAgreeGroupMsg(true, groupMsg.type, groupMsg.data.bizid, isAgree,
                new MyAppServerTaskCallback<PostGroupMsgDealTask.QueryParams, PostGroupMsgDealTask.BodyJO, PostGroupMsgDealTask.ResJO>() {

                    @Override
                    public void onSuccess(PostGroupMsgDealTask.QueryParams queryParams, PostGroupMsgDealTask.BodyJO bodyJO, PostGroupMsgDealTask.ResJO resJO) {
                        ToastUtils.showSuccess(mActivity, resJO.getMsg());
                        if (isAgree) {
                            AppHelper.getInstance().getNotifyMessageController().setMessageAgree(
                                    getUserId_2(), groupMsg.messageId, "92");
                        } else {
                            AppHelper.getInstance().getNotifyMessageController().setMessageRefuse(
                                    getUserId_2(), groupMsg.messageId, "92");
                        }
                        if (resJO.result != null && resJO.result != null
                                && !TextUtils.isEmpty(resJO.result.flag)) {
                            String flag = resJO.result.flag;
                            if ("1".equals(flag)) {// 0表示拒绝，1表示同意
                                AppHelper.getInstance().getNotifyMessageController().setMessageAgree(
                                        getUserId_2(), groupMsg.messageId, "92");
                            } else if ("0".equals(flag)) {
                                AppHelper.getInstance().getNotifyMessageController().setMessageRefuse(
                                        getUserId_2(), groupMsg.messageId, "92");
                            }
                        }
                        refreshAll();
                    }

                    @Override
                    public void onFailure(PostGroupMsgDealTask.QueryParams queryParams, PostGroupMsgDealTask.BodyJO bodyJO, PostGroupMsgDealTask.ResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public void onCancelled() {
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }
}

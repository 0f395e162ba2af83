/*
 * Shows a group's details and lets a non-member join. onCreate adds two fragments to one
 * container, binds the photo-wall fragment, and requests the details. The response picks which
 * fragment is shown from the role and fills it, the photo wall and the background. A ViewTipModule
 * switches between content and failure states, and its callback re-runs the same request. The join
 * button calls joinGroup, which may open the group chat and close this screen.
 */
package cn.obnotra.iov.app.discovery.group;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.SquareImageView;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.UserImageRequest;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.webapi.task.JoinGroupTask;
import cn.obnotra.iov.app.widget.WithImageButton;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupPullHeadLayout;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupScrollView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class GroupDetailsActivity extends BaseActivity {

    @InjectView(R.id.bg_img_view)
    SquareImageView mBgImgView;
    @InjectView(R.id.container_layout)
    FrameLayout mContainerLayout;
    @InjectView(R.id.pull_head_layout)
    GroupPullHeadLayout mPullHeadLayout;
    @InjectView(R.id.lin_group_scroll)
    GroupScrollView mLinGroupScroll;
    @InjectView(R.id.enter_or_join_group_layout)
    WithImageButton mEnterOrJoinGroupLayout;
    @InjectView(R.id.content_layout)
    RelativeLayout mContentLayout;

    private String mGroupId;
    private JoinedGroupFragment mJoinedGroupFragment;
    private NotJoinGroupFragment mNotJoinGroupFragment;
    private GetGroupDetailTask.GroupInfo mGroupInfo;
    private GroupImagesFragment mGroupImagesFragment;
    /**
     * Last loaded details; set only in the details onSuccess.
     */
    private ViewTipModule mViewTipModule;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_details);
        bindHeaderView();
        ButterKnife.inject(this);
        setLeftTitle();
        setHeaderTitle(R.string.group_data);
        // Read once here; the details request, the photo wall and the join request all use this
        // id.
        mGroupId = IntentExtra.getGroupId(getIntent());
        // ViewTipModule is given the content layout and the scroll view, and its getData callback
        // re-issues the details request.
        mViewTipModule = new ViewTipModule(this, mContentLayout, mLinGroupScroll, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getGroupDetailsInfo();
            }
        });

        mNotJoinGroupFragment = new NotJoinGroupFragment();
        mJoinedGroupFragment = new JoinedGroupFragment();

        // Both fragments go into the same container and neither is hidden here, so both are shown
        // until the details arrive; the response then hides one of them.
        FragmentTransaction tran = getFragmentManager().beginTransaction();
        tran.add(R.id.container_layout, mNotJoinGroupFragment);
        tran.add(R.id.container_layout, mJoinedGroupFragment);
        tran.commit();

        // initPhotoWall runs before the request so mGroupImagesFragment is already set when
        // onSuccess calls setImages.
        initPhotoWall();
        getGroupDetailsInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initPhotoWall() {
        // The fragment with this id must be present in activity_group_details, otherwise the
        // lookup returns null and initFragment throws.
        mGroupImagesFragment = (GroupImagesFragment) getFragmentManager()
                .findFragmentById(R.id.user_images_fragment);
        mGroupImagesFragment.initFragment(false, mGroupId, new GroupImagesFragment.BackGroundSettingCallBack() {
            @Override
            public void setBackGround(String path) {
                // Empty paths are ignored, leaving whatever background mBgImgView already shows.
                if (MyTextUtils.isNotEmpty(path)) {
                    ImageLoaderHelper.displayAlbumBg(path, mBgImgView);
                }
            }

            @Override
            public void setViewHeight(int length) {
                ViewUtils.setAlbumBgHeight(mActivity, mPullHeadLayout, length);
            }

            @Override
            public void setAvatar(int avatarColorValue, ArrayList<UserImageRequest> images, GroupEditorActivity.UpdateGroupInfoCallBack updateGroupInfoCallBack) {
                //关于群头像，暂不设置
            }
        });
    }

    private void getGroupDetailsInfo() {
        GroupWebService.getInstance().getGroupDetail(mGroupId, new MyAppServerGetTaskCallback<GetGroupDetailTask.QueryParams, GetGroupDetailTask.ResJO>() {
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(GetGroupDetailTask.QueryParams queryParams, Void bodyParams, GetGroupDetailTask.ResJO result) {
                // A missing body or missing result object is handled like a failed load.
                if (result != null && result.result != null) {
                    mViewTipModule.showSuccessState();
                    mGroupInfo = result.result;
                    // The background is also set here from gback; the photo-wall callback writes
                    // the same view, so whichever runs last decides the image.
                    ImageLoaderHelper.displayAvatar(mGroupInfo.gback, mBgImgView);
                    mGroupImagesFragment.setImages(mGroupInfo.galbum);
                    FragmentTransaction tran = getFragmentManager().beginTransaction();
                    // Role 0 shows the join button and NotJoinGroupFragment; roles 1, 2 and 3 hide
                    // the button and show JoinedGroupFragment; any other value changes neither
                    // fragment nor the button.
                    switch (mGroupInfo.role) {
                        case 0:
                            ViewUtils.visible(mEnterOrJoinGroupLayout);
                            mNotJoinGroupFragment.setGroupData(mGroupInfo);
                            tran.hide(mJoinedGroupFragment).show(mNotJoinGroupFragment);
                            // commitAllowingStateLoss avoids the IllegalStateException that
                            // commit() throws if the response arrives after onSaveInstanceState;
                            // the visibility change is then not kept in the saved state.
                            tran.commitAllowingStateLoss();
                            break;
                        case 1:
                        case 2:
                        case 3:
                            ViewUtils.gone(mEnterOrJoinGroupLayout);
                            mJoinedGroupFragment.setGroupData(mGroupInfo);
                            tran.hide(mNotJoinGroupFragment).show(mJoinedGroupFragment);
                            tran.commitAllowingStateLoss();
                            break;
                        default:
                            break;
                    }

                } else {
                    mViewTipModule.showFailState("1001");
                }


            }

            @Override
            public void onFailure(GetGroupDetailTask.QueryParams queryParams, Void bodyParams, GetGroupDetailTask.ResJO result) {
                // The null check comes first because getError is called on result. Only error 9998
                // closes the screen after a toast; every other failure shows the fail state.
                if (result != null && result.getError() == 9998) {
                    ToastUtils.showFailure(mActivity, result);
                    finish();
                } else {
                    mViewTipModule.showFailState("1001");
                }

            }

            @Override
            public void onError(Throwable t) {
                // Thrown errors show a different fail code from server-reported failures.
                Log.d(tag, "getGroupDetailsInfo#onError() " + t.getMessage());
                mViewTipModule.showFailState("1002");
            }
        });
    }

    private void getMemberList() {
        GroupWebService.getInstance().getGroupInfoAndMember(true, mGroupId, new GetGroupInfoAndMemberTaskCallback() {
            @Override
            public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams, GetGroupInfoAndMemberTask.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);
            }

            @Override
            public void onFailure(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams, GetGroupInfoAndMemberTask.ResJO result) {
                super.onFailure(queryParams, bodyParams, result);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * The stats event is sent on every tap, but the join request only goes out when the group id
     * is not blank.
     */
    @OnClick(R.id.enter_or_join_group_layout)
    public void onClick() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "060411");
        if (!MyTextUtils.isBlank(mGroupId)) {
            joinGroup();

        }
    }

    private void joinGroup() {
        GroupWebService.getInstance().joinGroup(mGroupId
                , new MyAppServerTaskCallback<JoinGroupTask.QueryParams, JoinGroupTask.Body, JoinGroupTask.ResJO>() {
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(JoinGroupTask.QueryParams queryParams, JoinGroupTask.Body bodyParams, JoinGroupTask.ResJO result) {
                        // A missing body or result ends handling silently, with no toast.
                        if (result == null || result.result == null) {
                            return;
                        }
                        if (MyTextUtils.isNotBlank(result.result.tip)) {
                            ToastUtils.showSuccess(mActivity, result.result.tip);
                        }

                        // Only flag 1 with a non-empty id opens the group chat and closes this
                        // screen; other flags leave the user here after the optional tip.
                        if (result.result.flag == 1 && MyTextUtils.isNotEmpty(mGroupId)) {
                            //flag =1 进入群聊
                            ActivityNav.chat().startCircleChat(mActivity, mGroupId, "6", null);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(JoinGroupTask.QueryParams queryParams, JoinGroupTask.Body bodyParams, JoinGroupTask.ResJO result) {
                        // Unlike the details request, join failures only show a toast and never
                        // change the view state.
                        ToastUtils.showFailure(mActivity, result);
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        ToastUtils.showError(mActivity);
                    }
                });
    }
}

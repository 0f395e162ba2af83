/*
 * Shows a group's current profile so it can be edited: the background image, album, name, address,
 * description and tag grid, all seeded from the launching intent. onCreate inflates the layout and
 * injects the views. init then reads the group info and wires the tag grid and the images
 * fragment, and setView fills the widgets; setView relies on the adapter and fragment that init
 * prepares. Each text row opens its own editor, and onActivityResult writes the returned value
 * back into the matching widget. Background and album changes coming from the fragment go straight
 * to the server through updateGroupInfo.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.SquareImageView;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.UserImageRequest;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.EditGroupInfoTask;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupPullHeadLayout;
import cn.obnotra.iov.app.widget.pullOnDetail.PtrDefaultHandler;
import cn.obnotra.iov.app.widget.pullOnDetail.PtrHandler;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupEditorActivity extends BaseActivity {

    @InjectView(R.id.bg_img_view)
    SquareImageView mBackgroundImg;
    @InjectView(R.id.lin_group_scroll)
    ScrollView mScrollView;
    @InjectView(R.id.pull_head_layout)
    GroupPullHeadLayout mHeadLayout;

    @InjectView(R.id.text_group_edit_name)
    TextView mTextGroupName;
    @InjectView(R.id.text_group_edit_address)
    TextView mTextGroupAddress;
    @InjectView(R.id.text_group_edit_sign)
    TextView mTextGroupSign;

    @InjectView(R.id.group_tag_view)
    GridViewNoVScroll mGroupTagShowView;
    /**
     * Assigned only in setView, from the intent's group info. If the intent carried none, it stays
     * null and every editor is launched with a null id.
     */
    private String mGroupId;
    private GroupImagesFragment mGroupImagesFragment;
    private GetGroupDetailTask.GroupInfo mGroupInfo;
    private GroupTagGridAdapter adapter;
    /**
     * The single label list shared by the adapter, the tag grid touch handler and goGroupTag. It
     * is refilled in place and never reassigned, so all of them keep seeing the same list.
     */
    private List<Label> mLabelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_editor);
        bindHeaderView();
        // Injection runs after setContentView and before init and setView. Until it runs, the
        // @InjectView fields are null, and both of those methods dereference them.
        ButterKnife.inject(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.group_editor_title));
        setPageInfoStatic();
        init();
        setView();
        // A pull on the header is allowed only when the scroll view's content is already at the
        // matching edge. Before that point, the scroll view takes the gesture.
        mHeadLayout.setHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoPullUp(GroupPullHeadLayout frame) {
                return PtrDefaultHandler.checkContentCanBePulledUp(frame, mScrollView);
            }

            @Override
            public boolean checkCanDoPullDown(GroupPullHeadLayout frame) {
                return PtrDefaultHandler.checkCanDoRefreshDown(frame, mScrollView);
            }
        });
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1120011"};
    }

    public void init() {
        mGroupInfo = IntentExtra.getGroupInfo(getIntent());
        if (mGroupInfo != null && mGroupInfo.glabel != null) {
            mLabelList.addAll(mGroupInfo.glabel);
        }
        mBlockDialog = new BlockDialog(mActivity);
        adapter = new GroupTagGridAdapter(this);
        mGroupTagShowView.setAdapter(adapter);
        // Returning true consumes every touch, so the grid's own items never receive clicks or
        // scrolls. Each ACTION_UP anywhere on the grid, including empty cells, opens the tag
        // editor with the current label list.
        mGroupTagShowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        ActivityNavDiscovery.getInstance().startGroupEditTagActivity(mActivity, mGroupId, mLabelList, mPageInfo);
                        break;
                }
                return true;
            }
        });
        mGroupImagesFragment = (GroupImagesFragment) getFragmentManager().
                findFragmentById(R.id.user_images_fragment);
        // The fragment gets the gid straight from mGroupInfo because mGroupId is still null at
        // this point; setView assigns it later. The callbacks below read mGroupId only when they
        // fire, by which time setView has run.
        mGroupImagesFragment.initFragment(true, mGroupInfo != null ? mGroupInfo.gid : null, new GroupImagesFragment.BackGroundSettingCallBack() {
            @Override
            public void setBackGround(String url) {
               // The new background is shown locally before the request is sent. Because the
               // callback is null, the server's answer shows up only as a toast on failure or
               // error.
               setBackground(url);
                GroupEditorActivity.this.updateGroupInfo(EditGroupInfoTask.BodyJOBuilder.create()
                .groupId(mGroupId).groupBack(url),null);
            }

            @Override
            public void setViewHeight(int height) {
                ViewUtils.setAlbumBgHeight(mActivity, mHeadLayout, height);
            }

            @Override
            public void setAvatar(int type, ArrayList<UserImageRequest> images, UpdateGroupInfoCallBack callBack) {
                // When images is null, no request is sent and callBack is never invoked.
                if (images != null) {
                    GroupEditorActivity.this.updateGroupInfo(EditGroupInfoTask.BodyJOBuilder.create()
                    .groupImages(images).groupId(mGroupId),callBack);
                }
            }
        });

    }

    private void setView() {
        // Without group info, nothing here runs and the widgets keep their layout defaults.
        if (mGroupInfo != null) {
            mGroupId = mGroupInfo.gid;
            ImageLoaderHelper.displayAvatar(mGroupInfo.gback, mBackgroundImg);
            mGroupImagesFragment.setImages(mGroupInfo.galbum);
            mTextGroupName.setText(mGroupInfo.gname);
            mTextGroupAddress.setText(mGroupInfo.glocation);
            adapter.setData(mLabelList);
            setGroupDesc(mGroupInfo.gdes);
        }
    }

    public void setBackground(String img) {
        // An empty url is ignored, so the background image already shown stays in place.
        if (MyTextUtils.isNotEmpty(img)) {
            ImageLoaderHelper.displayAlbumBg(img, mBackgroundImg);
        }
    }

    private void setGroupDesc(String gdes) {
        mTextGroupSign.setText(gdes);
        // A line count below 2 gets right alignment. That covers a single line, and also 0, which
        // is what the count is before the view has a layout. Two or more lines drop the horizontal
        // right gravity.
        if (mTextGroupSign.getLineCount() < 2) {
            mTextGroupSign.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            mTextGroupSign.setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Sends one edit request built from resJo. callBack receives true only from onSuccess and
     * false from onFailure or onError, each of which also shows a toast; a null callBack skips
     * only that reporting.
     */
    private void updateGroupInfo(EditGroupInfoTask.BodyJOBuilder resJo, final UpdateGroupInfoCallBack callBack) {
        GroupWebService.getInstance().editGroupInfo(resJo,
                new MyAppServerTaskCallback<EditGroupInfoTask.QueryParams, Map<String, Object>, EditGroupInfoTask.ResJO>() {
                    @Override
                    public void onSuccess(EditGroupInfoTask.QueryParams queryParams, Map<String, Object> stringObjectMap,
                                          EditGroupInfoTask.ResJO resJo) {
                        if(callBack!=null){
                            callBack.callBack(true);
                        }
                    }

                    @Override
                    public void onFailure(EditGroupInfoTask.QueryParams queryParams, Map<String, Object> stringObjectMap,
                                          EditGroupInfoTask.ResJO resJo) {
                        ToastUtils.showFailure(mActivity, resJo);
                        if (callBack != null) {
                            callBack.callBack(false);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showError(mActivity);
                        if (callBack != null) {
                            callBack.callBack(false);
                        }
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });

    }

    @OnClick(R.id.lin_group_edit_name)
    void goGroupName() {
        // The name shown on screen is passed as the starting value, and the request code routes
        // the edited name back to the REQUEST_CODE_GROUP_NAME branch of onActivityResult.
        ActivityNavDiscovery.getInstance().starCommonUserItemEditActivity(mActivity, mGroupId, ActivityRequestCode.REQUEST_CODE_GROUP_NAME
                , mTextGroupName.getText().toString(), true, mPageInfo);
    }

    @OnClick(R.id.lin_group_edit_address)
    void goGroupAddress() {
        ActivityNavDiscovery.getInstance().startGroupEditAddressActivity(mActivity, mGroupId, mPageInfo);

    }

    @OnClick(R.id.lin_group_edit_tag)
    void goGroupTag() {
        ActivityNavDiscovery.getInstance().startGroupEditTagActivity(mActivity, mGroupId, mLabelList, mPageInfo);
    }

    @OnClick(R.id.lin_group_edit_sign)
    void goGroupSign() {
        // Like goGroupName, this passes the description currently shown, and the result returns
        // under REQUEST_CODE_GROUP_DESC.
        ActivityNavDiscovery.getInstance().startUpdateGroupDesc(mActivity, mGroupId, mTextGroupSign.getText().toString(), true
                ,mPageInfo, ActivityRequestCode.REQUEST_CODE_GROUP_DESC);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results change anything; a cancelled editor leaves the widgets as they
        // were. These branches update only the on-screen views and send nothing to the server from
        // here.
        switch (requestCode) {
            case ActivityRequestCode.REQUEST_CODE_GROUP_NAME:
                if (resultCode == RESULT_OK) {
                    String nickName = IntentExtra.getGroupName(data);
                    mTextGroupName.setText(nickName);
                }
                break;
            case ActivityRequestCode.REQUEST_CODE_GROUP_ADDRESS:
                if (resultCode == RESULT_OK) {
                    String address = IntentExtra.getAddress(data);
                    mTextGroupAddress.setText(address);
                }
                break;
            case ActivityRequestCode.REQUEST_CODE_GROUP_TAG:
                if (resultCode == RESULT_OK) {
                    List<Label> tags = IntentExtra.getGroupLabels(data);
                    // A null tag list is ignored, which keeps the current tags. Otherwise the
                    // shared list is replaced in place and handed to the adapter again.
                    if (tags != null) {
                        mLabelList.clear();
                        mLabelList.addAll(tags);
                        adapter.setData(mLabelList);
                    }
                }
                break;
            case ActivityRequestCode.REQUEST_CODE_GROUP_DESC:
                if (resultCode == RESULT_OK) {
                    String msg = IntentExtra.getContent(data);
                    setGroupDesc(msg);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Reports the outcome of a single server edit started by updateGroupInfo: true for success,
     * false for a failure response or an error.
     */
    public interface UpdateGroupInfoCallBack{
        void callBack(boolean isSuccess);
    }

}

/*
 * Shows a group's album in a four-column grid and, in edit mode, lets the user add photos, move
 * one to the head, set one as the host's background or delete one. The host must call initFragment
 * after onCreateView, because it attaches the adapter to the grid built there; until then
 * showImages does nothing. setImages loads the server's album into mImages. Each edit changes
 * mImages locally, redraws, and hands the whole list to the host's setAvatar with a type code.
 * Adding a photo runs through camera or gallery, then crop, then upload, each step arriving as an
 * activity result tagged by request code; the uploaded URL is appended. After every redraw the
 * fragment reports its height to the host.
 */
package cn.obnotra.iov.app.discovery.group;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.publics.BasePhotoViewActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.user.UserImagesAdapter;
import cn.obnotra.iov.app.util.ActivityIntentHelper;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.bean.UserImageRequest;
import cn.obnotra.iov.app.webapi.bean.UserImagesInfo;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo wall of a group (at most 8 images, the first one is the head image). In edit mode images
 * can be added, set as head or background, or deleted; every album change is handed to the host
 * through BackGroundSettingCallBack.setAvatar, which saves it.
 */
public class GroupImagesFragment extends BaseFragment implements RecyclerItemClickListener {
    /**
     * These request codes mark the three steps of adding a photo: capture, gallery pick and crop.
     */
    private static final int REQUEST_CAPTURE = 20131;
    private static final int REQUEST_ALBUM = 20132;
    private static final int REQUEST_CROP = 20133;

    public interface BackGroundSettingCallBack {
        void setBackGround(String url);

        void setViewHeight(int height);

        void setAvatar(int type, ArrayList<UserImageRequest> images,
                       GroupEditorActivity.UpdateGroupInfoCallBack callBack);
    }

    private RecyclerView mImagesGrid;
    private UserImagesAdapter mAdapter;
    private boolean mEditable;
    private String mGroupId;
    private BackGroundSettingCallBack mCallBack;
    /**
     * The album as shown, with index 0 as the head image. setImages, the operate dialog and the
     * upload callback all change it. The adapter only ever gets a copy.
     */
    private final ArrayList<UserImagesInfo> mImages = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discovery_group_images_fragment, container, false);
        mImagesGrid = (RecyclerView) view.findViewById(R.id.discovery_images_grid);
        mImagesGrid.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        return view;
    }

    /**
     * This needs onCreateView to have run already, because it sets the adapter on mImagesGrid.
     */
    public void initFragment(boolean editable, String groupId, BackGroundSettingCallBack callBack) {
        mEditable = editable;
        mGroupId = groupId;
        mCallBack = callBack;
        mAdapter = new UserImagesAdapter(getActivity(), groupId);
        mAdapter.setOnItemClickListener(this);
        mImagesGrid.setAdapter(mAdapter);
        showImages();
    }

    public void setEditEnable(boolean editable) {
        mEditable = editable;
        showImages();
    }

    /**
     * The group album, in the server's order; the first image is the head image.
     */
    public void setImages(ArrayList<GetGroupDetailTask.GroupPicture> album) {
        // The album is replaced, not merged, and null entries are skipped. For each picture, url
        // is used when present and album_url otherwise.
        mImages.clear();
        if (album != null) {
            for (GetGroupDetailTask.GroupPicture picture : album) {
                if (picture == null) {
                    continue;
                }
                UserImagesInfo info = new UserImagesInfo(UserImagesInfo.VALUE_TYPE_IMAGE);
                info.isGroup = true;
                info.id = picture.id;
                info.album_url = picture.url != null ? picture.url : picture.album_url;
                mImages.add(info);
            }
        }
        if (!mImages.isEmpty()) {
            // Only the first image is flagged here; saveImages later rewrites the flag on every
            // image.
            mImages.get(0).is_head = true;
        }
        showImages();
    }

    private void showImages() {
        if (mAdapter == null) {
            return;
        }
        // A copy is used so the placeholder never enters mImages. An empty album that cannot be
        // edited shows a single placeholder cell.
        ArrayList<UserImagesInfo> shown = new ArrayList<>(mImages);
        if (shown.isEmpty() && !mEditable) {
            shown.add(new UserImagesInfo(true));
        }
        mAdapter.setData(shown, mEditable);
        final View view = getView();
        if (view != null && mCallBack != null) {
            // The height is read in a posted runnable, so it is taken after the new rows have been
            // laid out.
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallBack != null) {
                        mCallBack.setViewHeight(view.getHeight());
                    }
                }
            });
        }
    }

    @Override
    public void onRecyclerItemClick(int position) {
        // The action depends on the cell type. Cells of any other type do nothing.
        UserImagesInfo item = mAdapter.getItem(position);
        if (item == null) {
            return;
        }
        if (item.type == UserImagesInfo.VALUE_TYPE_ADD) {
            showAddImageDialog();
        } else if (item.type == UserImagesInfo.VALUE_TYPE_IMAGE) {
            if (mEditable) {
                showImageOperateDialog(position);
            } else {
                showPhotos(position);
            }
        }
    }

    private void showPhotos(int position) {
        BasePhotoViewActivity.PhotosData photosData = new BasePhotoViewActivity.PhotosData();
        // The tapped position becomes the start index into the list of all album URLs.
        photosData.currentItemIndex = position;
        photosData.filePath = new String[mImages.size()];
        for (int i = 0; i < mImages.size(); i++) {
            photosData.filePath[i] = mImages.get(i).album_url;
        }
        ActivityNav.publicAccount().startPhotoDetailActivity(getActivity(), photosData,
                getActivity() instanceof BaseActivity ? ((BaseActivity) getActivity()).getPageInfo() : null);
    }

    private void showAddImageDialog() {
        final CommonActionDialog dialog = new CommonActionDialog(getActivity());
        List<ActionDialogAdapter.FontColor> contents = new ArrayList<>();
        contents.add(new ActionDialogAdapter.FontColor(getString(R.string.takephoto)));
        contents.add(new ActionDialogAdapter.FontColor(getString(R.string.album)));
        dialog.addDialogContent(contents);
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                dialog.dismiss();
                // Row 0 opens the camera and row 1 the gallery. Both continue in onActivityResult.
                if (position == 0) {
                    startActivityForResult(ActivityIntentHelper.getCaptureImageIntent(getActivity()), REQUEST_CAPTURE);
                } else if (position == 1) {
                    startActivityForResult(ActivityIntentHelper.getSelectImageIntent(getActivity()), REQUEST_ALBUM);
                }
            }
        });
        dialog.show();
    }

    /**
     * Set as head image (not for the head itself), set as background, delete.
     */
    private void showImageOperateDialog(final int position) {
        final CommonActionDialog dialog = new CommonActionDialog(getActivity());
        List<ActionDialogAdapter.FontColor> contents = new ArrayList<>();
        // The head image at position 0 gets no "set as head" row, so its first row is "set as
        // background".
        if (position > 0) {
            contents.add(new ActionDialogAdapter.FontColor(getString(R.string.discovery_set_cover)));
        }
        contents.add(new ActionDialogAdapter.FontColor(getString(R.string.discovery_set_background)));
        contents.add(new ActionDialogAdapter.FontColor(getString(R.string.discovery_delete)));
        dialog.addDialogContent(contents);
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int which) {
                dialog.dismiss();
                // This maps the tapped row to a fixed action: 0 set head, 1 background, 2 delete.
                // For the head image the rows are shifted by one. For example, at position 0,
                // tapping row 1 (delete) gives action 2.
                int action = position > 0 ? which : which + 1;
                switch (action) {
                    case 0:
                        // The tapped image moves to the front. For example, [a, b, c] at position
                        // 2 becomes [c, a, b].
                        UserImagesInfo head = mImages.remove(position);
                        mImages.add(0, head);
                        saveImages(0);
                        break;
                    case 1:
                        if (mCallBack != null) {
                            mCallBack.setBackGround(mImages.get(position).album_url);
                        }
                        break;
                    case 2:
                        // Deleting the only image is refused, so the album always keeps at least
                        // one.
                        if (mImages.size() <= 1) {
                            ToastUtils.show(getActivity(), getString(R.string.discovery_keep_one_image));
                            return;
                        }
                        mImages.remove(position);
                        saveImages(2);
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows the album at once and hands it to the host to save (type: 0 head changed, 1 added,
     * 2 deleted).
     */
    private void saveImages(int type) {
        ArrayList<UserImageRequest> images = new ArrayList<>();
        // The head flag is rewritten on every image so that only index 0 carries it. The list sent
        // holds the same objects as mImages.
        for (int i = 0; i < mImages.size(); i++) {
            mImages.get(i).is_head = i == 0;
            images.add(mImages.get(i));
        }
        // The screen is redrawn before the host is called, so the change shows whatever the host's
        // save does. No update callback is passed.
        showImages();
        if (mCallBack != null) {
            mCallBack.setAvatar(type, images, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK ends the add-photo flow at that step.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAPTURE:
                // The camera result is read from the temp file path for key 101, not from data.
                cropImage(Uri.fromFile(new java.io.File(TempFileProvider.getTempFilePath(getActivity(), 101))));
                break;
            case REQUEST_ALBUM:
                if (data != null) {
                    cropImage(data.getData());
                }
                break;
            case REQUEST_CROP:
                // The upload reads the temp file path for key 102.
                uploadImage(TempFileProvider.getTempFilePath(getActivity(), 102));
                break;
        }
    }

    private void cropImage(Uri srcUri) {
        startActivityForResult(ActivityIntentHelper.getCropUserAvatarIntent(getActivity(), srcUri,
                TempFileProvider.CONTENT_URI_CROP_IMAGE), REQUEST_CROP);
    }

    private void uploadImage(String path) {
        CommonDataWebService.getInstance().uploadFile(true, UploadFileTask.FileType.IMAGE, path,
                new UploadFileTaskCallback() {
                    @Override
                    public void onSuccess(String newUrl) {
                        // The uploaded image is appended at the end with no id, which makes it a
                        // non-head image, and is saved with type 1.
                        UserImagesInfo info = new UserImagesInfo(UserImagesInfo.VALUE_TYPE_IMAGE);
                        info.isGroup = true;
                        info.album_url = newUrl;
                        mImages.add(info);
                        saveImages(1);
                    }

                    @Override
                    public void onFailure() {
                        // Failure and cancel show the same toast and leave the album unchanged.
                        ToastUtils.showFailure(getActivity(), getString(R.string.sending_failure));
                    }

                    @Override
                    public void onCancelled() {
                        ToastUtils.showFailure(getActivity(), getString(R.string.sending_failure));
                    }

                    @Override
                    public boolean acceptResp() {
                        // Answers are dropped once the fragment is no longer added.
                        return isAdded();
                    }
                });
    }
}

/*
 * Shows the user's album as a four-column grid and reacts to taps: outside edit mode a tap opens a
 * photo viewer at that image, and in edit mode it opens a dialog to add an image or act on the
 * tapped one. mImages holds the album, and the adapter only ever receives copies of it. setImages
 * fills mImages from server beans, and every edit changes mImages and then calls saveImages.
 * saveImages re-marks the head, redraws, passes the avatar URL to the host and posts the whole
 * list to the server. Adding an image runs through three activity results in turn: capture or
 * album pick, then crop into a temp file, then upload, whose returned URL is appended and saved.
 */
package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.publics.BasePhotoViewActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.ActivityIntentHelper;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.bean.UserImage;
import cn.obnotra.iov.app.webapi.bean.UserImageRequest;
import cn.obnotra.iov.app.webapi.bean.UserImagesInfo;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddUserAlbumTask;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo wall of the user (at most 8 images, the first one is the avatar) with the completeness
 * label. In edit mode images can be added, set as avatar or background, or deleted; every album
 * change is saved to the server at once and a new avatar is handed to the host.
 */
public class UserImagesFragment extends BaseFragment implements RecyclerItemClickListener {
    /**
     * onActivityResult tells the three steps of the add-image chain apart by these codes, so the
     * three values must differ.
     */
    private static final int REQUEST_CAPTURE = 20141;
    private static final int REQUEST_ALBUM = 20142;
    private static final int REQUEST_CROP = 20143;

    /**
     * Host hooks: setBackGround gets the URL of the image picked as background, setViewHeight gets
     * the fragment's measured height after each redraw, and setAvatar gets the URL of the first
     * image after each save.
     */
    public interface BackGroundSettingCallBack {
        void setBackGround(String url);

        void setViewHeight(int height);

        void setAvatar(String url);
    }

    private RecyclerView mImagesGrid;
    private TextView mFullRatioTv;
    private UserImagesAdapter mAdapter;
    private boolean mEditable;
    private BackGroundSettingCallBack mCallBack;
    /**
     * The album in display order. After setImages or saveImages, only index 0 has is_head set.
     */
    private final ArrayList<UserImagesInfo> mImages = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_images_fragment_layout, container, false);
        mImagesGrid = (RecyclerView) view.findViewById(R.id.user_images_grid);
        mFullRatioTv = (TextView) view.findViewById(R.id.user_images_full_ratio);
        mImagesGrid.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        return view;
    }

    /**
     * Must run after onCreateView, because it uses mImagesGrid. It builds a new adapter on each
     * call, and showImages then draws any images that setImages stored earlier.
     */
    public void initFragment(boolean editable, BackGroundSettingCallBack callBack) {
        mEditable = editable;
        mCallBack = callBack;
        mAdapter = new UserImagesAdapter(getActivity());
        mAdapter.setOnItemClickListener(this);
        mImagesGrid.setAdapter(mAdapter);
        showImages();
    }

    public void setFullRatioTv(String text) {
        mFullRatioTv.setText(text);
    }

    /**
     * The user album; the first image is the avatar.
     */
    public void setImages(ArrayList<UserImage> album) {
        // Replaces the whole album. A null album, or null entries, give a shorter or empty list,
        // and only id and album_url are taken from each bean.
        mImages.clear();
        if (album != null) {
            for (UserImage image : album) {
                if (image == null) {
                    continue;
                }
                UserImagesInfo info = new UserImagesInfo(UserImagesInfo.VALUE_TYPE_IMAGE);
                info.id = image.id;
                info.album_url = image.album_url;
                mImages.add(info);
            }
        }
        if (!mImages.isEmpty()) {
            mImages.get(0).is_head = true;
        }
        showImages();
    }

    private void showImages() {
        // setImages may run before initFragment. The images stay in mImages and are drawn once
        // initFragment creates the adapter.
        if (mAdapter == null) {
            return;
        }
        // Copies the list so that the placeholder added below never becomes part of mImages, which
        // saveImages would otherwise send to the server.
        ArrayList<UserImagesInfo> shown = new ArrayList<>(mImages);
        // An empty album outside edit mode gets one default-constructed entry so the grid is not
        // blank. In edit mode the empty list goes to the adapter unchanged.
        if (shown.isEmpty() && !mEditable) {
            shown.add(new UserImagesInfo());
        }
        mAdapter.setData(shown, mEditable);
        final View view = getView();
        if (view != null && mCallBack != null) {
            // Posted so the height is read after the grid has been laid out with the new items. A
            // height read straight away would still reflect the old content.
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
        // Add cells open the picker dialog, and image cells open the action dialog in edit mode or
        // the viewer otherwise. Any other type, and a null item, is ignored.
        UserImagesInfo item = mAdapter.getItem(position);
        if (item == null) {
            return;
        }
        if (item.type == UserImagesInfo.VALUE_TYPE_ADD) {
            showAddImageDialog();
        } else if (item.type == UserImagesInfo.VALUE_TYPE_IMAGE) {
            if (mEditable) {
                // The grid position is used directly as an index into mImages, so the adapter must
                // list the image cells first and in the same order.
                showImageOperateDialog(position);
            } else {
                showPhotos(position);
            }
        }
    }

    private void showPhotos(int position) {
        BasePhotoViewActivity.PhotosData photosData = new BasePhotoViewActivity.PhotosData();
        // The viewer receives every album URL and opens at the tapped index. Page info is passed
        // only when the host activity is a BaseActivity.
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
                // Row 0 is take-photo and row 1 is album, matching the order in which the two
                // entries were added above.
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
     * Set as avatar (not for the avatar itself), set as background, delete.
     */
    private void showImageOperateDialog(final int position) {
        final CommonActionDialog dialog = new CommonActionDialog(getActivity());
        List<ActionDialogAdapter.FontColor> contents = new ArrayList<>();
        // The head image, at position 0, gets no set-avatar row, so its dialog has one row fewer.
        if (position > 0) {
            contents.add(new ActionDialogAdapter.FontColor(getString(R.string.user_images_set_avatar)));
        }
        contents.add(new ActionDialogAdapter.FontColor(getString(R.string.user_images_set_background)));
        contents.add(new ActionDialogAdapter.FontColor(getString(R.string.delete)));
        dialog.addDialogContent(contents);
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int which) {
                dialog.dismiss();
                // Maps the tapped row to a fixed action: 0 is avatar, 1 is background, 2 is
                // delete. For position 0 the rows start at background, so which 0 becomes 1 and
                // which 1 becomes 2.
                int action = position > 0 ? which : which + 1;
                switch (action) {
                    case 0:
                        // Moves the image to the front, and saveImages then marks it as head. For
                        // example, [A, B, C] with position 2 becomes [C, A, B].
                        UserImagesInfo head = mImages.remove(position);
                        mImages.add(0, head);
                        saveImages();
                        break;
                    case 1:
                        // The background only goes to the host. Nothing is changed or saved in the
                        // album.
                        if (mCallBack != null) {
                            mCallBack.setBackGround(mImages.get(position).album_url);
                        }
                        break;
                    case 2:
                        // A one-image album cannot be deleted through this dialog, so delete never
                        // leaves the album empty.
                        if (mImages.size() <= 1) {
                            ToastUtils.show(getActivity(), getString(R.string.user_images_keep_one));
                            return;
                        }
                        mImages.remove(position);
                        saveImages();
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows the album at once, saves it to the server and hands the (new) avatar to the host.
     */
    private void saveImages() {
        // is_head is reset on every entry, so after a move or a delete only index 0 carries it.
        // The entries themselves go into the request list, which means the saved objects are the
        // shown objects.
        ArrayList<UserImageRequest> images = new ArrayList<>();
        for (int i = 0; i < mImages.size(); i++) {
            mImages.get(i).is_head = i == 0;
            images.add(mImages.get(i));
        }
        // The grid and the host avatar update before the server replies. A failed save only shows
        // a toast, and mImages keeps the edited state.
        showImages();
        if (mCallBack != null && !mImages.isEmpty()) {
            mCallBack.setAvatar(mImages.get(0).album_url);
        }
        UserWebService.getInstance().addAlbum(true, images,
                new MyAppServerTaskCallback<AddUserAlbumTask.QueryParams, AddUserAlbumTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(AddUserAlbumTask.QueryParams queryParams, AddUserAlbumTask.BodyJO bodyJO, AppServerResJO resJO) {
                    }

                    @Override
                    public void onFailure(AddUserAlbumTask.QueryParams queryParams, AddUserAlbumTask.BodyJO bodyJO, AppServerResJO resJO) {
                        ToastUtils.showFailure(getActivity(), resJO);
                    }

                    @Override
                    public void onError(Throwable ex) {
                        ToastUtils.showError(getActivity());
                    }

                    @Override
                    public boolean acceptResp() {
                        return isAdded();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed step ends the add-image chain without a toast.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAPTURE:
                // The crop reads the captured photo from the temp path under this key. That path
                // has to be where the capture intent had the camera write, or the crop gets no
                // image.
                cropImage(Uri.fromFile(new java.io.File(TempFileProvider.getTempFilePath(getActivity(), 101))));
                break;
            case REQUEST_ALBUM:
                // An album result with no intent data is dropped.
                if (data != null) {
                    cropImage(data.getData());
                }
                break;
            case REQUEST_CROP:
                // The upload reads the crop output through the provider's path for this key, which
                // must be the file behind TempFileProvider.CONTENT_URI_CROP_IMAGE that cropImage
                // writes to.
                uploadImage(TempFileProvider.getTempFilePath(getActivity(), 102));
                break;
        }
    }

    private void cropImage(Uri srcUri) {
        // The crop writes into the provider's crop URI instead of returning data. REQUEST_CROP
        // then reads that file by path.
        startActivityForResult(ActivityIntentHelper.getCropUserAvatarIntent(getActivity(), srcUri,
                TempFileProvider.CONTENT_URI_CROP_IMAGE), REQUEST_CROP);
    }

    private void uploadImage(String path) {
        CommonDataWebService.getInstance().uploadFile(true, UploadFileTask.FileType.IMAGE, path,
                new UploadFileTaskCallback() {
                    @Override
                    public void onSuccess(String newUrl) {
                        // The uploaded image is appended at the end, so it becomes the avatar only
                        // when the album was empty. saveImages then posts the whole list.
                        UserImagesInfo info = new UserImagesInfo(UserImagesInfo.VALUE_TYPE_IMAGE);
                        info.album_url = newUrl;
                        mImages.add(info);
                        saveImages();
                    }

                    @Override
                    public void onFailure() {
                        // Failure and cancel show the same toast and leave mImages unchanged.
                        ToastUtils.showFailure(getActivity(), getString(R.string.sending_failure));
                    }

                    @Override
                    public void onCancelled() {
                        ToastUtils.showFailure(getActivity(), getString(R.string.sending_failure));
                    }

                    @Override
                    public boolean acceptResp() {
                        return isAdded();
                    }
                });
    }
}

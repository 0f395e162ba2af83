/*
 * Shows a three-column grid of pictures for picking one, taken either from the newest images in
 * the device media store or from the image files of one folder. The folder and title come back
 * from the album list screen with ALBUM_RESULT_REFRESH, after which the list is rebuilt in place
 * and the adapter notified. A tap either returns the chosen picture at once with
 * SINGLE_RESULT_REFRESH or, when the previewPic extra is set, opens a one-pick preview whose
 * result code decides whether this screen also closes. The back key and the left title both open
 * the album list instead of leaving.
 */
package cn.obnotra.iov.app.albumpicker;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.albumpicker.albumutils.ScreenUtils;
import cn.obnotra.iov.app.albumpicker.albumwidget.AlbumGridItemDecoration;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.mitenix.peldeno3.R;

import java.io.File;
import java.util.ArrayList;

public class SinglepickActivity extends BaseActivity {
    public static final String INTENT_EXTRA_DIRECTORY = "directory";
    public static final String INTENT_EXTRA_TITLE = "title";

    @InjectView(R.id.id_singlepic_recyclerview)
    RecyclerView mRecyclerView;

    @InjectView(R.id.header_left_title)
    TextView mHeadLeftView;

    /**
     * Null or empty means the media store query is used instead of a folder listing.
     */
    private String mFileDirectory = null;
    private String mTitle;

    /**
     * The adapter holds this same list, so getSourceData refills it in place rather than replacing
     * it.
     */
    private ArrayList<PictureModel> mResourceList = new ArrayList<>();
    private SinglePicAdapter mSingleAdapter;

    /**
     * Request code for both the album list and the preview; onActivityResult does not check it.
     */
    public static final int RESULT_REQUEST_SOURCE = 1;
    public static final int ALBUM_RESULT_REFRESH = 89;
    public static final int SINGLE_RESULT_REFRESH = 90;

    public static final String PICTURE_MODEL = "pictureModel";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singlepick);
        bindHeaderView();
        ButterKnife.inject(this);
        // Must run before the adapter is created, because the adapter's loader reads the screen
        // size.
        ScreenUtils.initScreen(this);
        setPageInfoStatic();
        mHeadLeftView.setText(R.string.title_album);

        // mTitle is still null on first creation, so the latest pictures title shows until a
        // folder is chosen.
        if (TextUtils.isEmpty(mTitle)) {
            setHeaderTitle(R.string.title_latest_pic);
        } else {
            setHeaderTitle(mTitle);
        }

        setRightTitle(getResources().getString(R.string.cancle));

        // Read once and captured by the click listener below.
        final boolean previewPic = getIntent().getBooleanExtra("previewPic", false);

        // Filled before the adapter is built so the first layout already has items; with no folder
        // set, this loads up to 100 newest images.
        getSourceData();
        mSingleAdapter = new SinglePicAdapter(this, mResourceList);

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(mSingleAdapter);
        mRecyclerView.addItemDecoration(new AlbumGridItemDecoration(this.getResources().getDimensionPixelSize(R.dimen.divider_size)));

        mSingleAdapter.setOnItemClick(new SinglePicAdapter.SinglePickerItemClickListener() {

            @Override
            public void onPicClick(int pos, PictureModel pictureModel) {
                if (previewPic) {
                    Intent intent = new Intent(mActivity, PictureChooseActivity.class);
                    // The preview gets the whole list plus the tapped path, and is limited to one
                    // pick.
                    intent.putParcelableArrayListExtra("list", mResourceList);
                    intent.putExtra("filePath", pictureModel.getPicUrl());
                    intent.putExtra("maxpicknum", 1);
                    intent.putExtra("previewPic", true);
                    startActivityForResult(intent, RESULT_REQUEST_SOURCE);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    Intent intent = new Intent();
                    // The result carries the model and also its path parsed as the intent's data
                    // Uri.
                    intent.putExtra(PICTURE_MODEL, pictureModel);
                    intent.setData(Uri.parse(pictureModel.getPicUrl()));
                    // SINGLE_RESULT_REFRESH is also the code on which this screen closes when the
                    // preview returns it.
                    setResult(SINGLE_RESULT_REFRESH, intent);
                    onBackBtnClick();
                }
            }
        });
    }

    @OnClick(R.id.header_left_title)
    void clickLeftBtn() {
        Intent intent = new Intent(mActivity, AlbumPathListActivity.class);
        intent.putExtra("number", 1);
        startActivityForResult(intent, RESULT_REQUEST_SOURCE);
        // Uses left-in, right-out animation, the reverse of the transition used for the preview.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not close this screen; it opens the album list like the left title. Other keys
        // keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clickLeftBtn();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @OnClick(R.id.header_right_title)
    void clickCancel() {
        onBackBtnClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the result code alone, since both launched screens use
        // RESULT_REQUEST_SOURCE.
        switch (resultCode) {
            case ALBUM_RESULT_REFRESH:
                refreshAllViews(data);
                break;
            case SINGLE_RESULT_REFRESH:
                onBackBtnClick();
                break;
            // A confirmed pick is passed to this screen's caller unchanged before closing.
            case AlbumPickerActivity.ALBUM_RESULT_OK:
                setResult(AlbumPickerActivity.ALBUM_RESULT_OK, data);
                onBackBtnClick();
                break;
            default:
                break;
        }
    }

    private void refreshAllViews(Intent data) {
        // A null intent leaves the current folder, title and list unchanged.
        if (data != null) {
            mFileDirectory = data.getStringExtra(INTENT_EXTRA_DIRECTORY);
            mTitle = data.getStringExtra(INTENT_EXTRA_TITLE);
            // An empty or absent directory extra switches back to the newest media store images.
            getSourceData();

            if (TextUtils.isEmpty(mTitle)) {
                setHeaderTitle(R.string.title_latest_pic);
            } else {
                setHeaderTitle(mTitle);
            }

            mSingleAdapter.notifyDataSetChanged();
        }
    }

    private void getSourceData() {
        // Cleared first, so a source that yields null leaves the grid empty.
        mResourceList.clear();

        ArrayList<PictureModel> list;
        if (TextUtils.isEmpty(mFileDirectory)) {
            list = getLatestImagePaths(100);
        } else {
            list = getImageListByFolder();
        }

        if (list != null) {
            mResourceList.addAll(list);
        }
    }

    /**
     * 获取SD卡最新图片路径的方法
     *
     * @param count 获取图片的数量
     * @return 最新图片路径集合
     */
    private ArrayList<PictureModel> getLatestImagePaths(int count) {
        // 指定要查询的uri资源
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String key_MIME_TYPE = MediaStore.Images.Media.MIME_TYPE;
        String key_DATA = MediaStore.Images.Media.DATA;
        // 内容提供者解析器
        ContentResolver mContentResolver = getContentResolver();
        // 开始查询
        Cursor cursor = mContentResolver.query(mImageUri, new String[]{key_DATA},
                key_MIME_TYPE + "=? or " + key_MIME_TYPE + "=? or " + key_MIME_TYPE + "=?",
                new String[]{"image/jpg", "image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);

        // Stays null when the cursor is null or has no rows; getSourceData treats null as an empty
        // result.
        ArrayList<PictureModel> listImagePaths = null;
        if (cursor != null) {
            if (cursor.moveToLast()) {
                listImagePaths = new ArrayList<>();
                do {
                    // 获取图片的路径
                    final String path = cursor.getString(0);
                    if (!TextUtils.isEmpty(path)) {
                        listImagePaths.add(new PictureModel(path, false));
                    }
                } while (listImagePaths.size() < count && cursor.moveToPrevious());
            }
            // 使用完关流
            cursor.close();
        }

        return listImagePaths;
    }

    private ArrayList<PictureModel> getImageListByFolder() {
        File mFile = new File(mFileDirectory);
        // list() returns null when the path is not a readable directory; that case and an empty
        // folder both return null.
        String[] list = mFile.list();
        if (list == null || list.length == 0) {
            return null;
        }

        final ArrayList<PictureModel> pathArrayList = new ArrayList<>();

        // Walks the names in reverse of the order list() gives, and File.list does not promise any
        // sort order.
        for (int i = list.length - 1; i >= 0; i--) {
            if (isImage(list[i])) {
                // Builds the full path from the folder and the bare file name.
                String path = mFileDirectory + File.separator
                        + list[i];
                pathArrayList.add(new PictureModel(path, false));
            }
        }

        return pathArrayList;
    }

    /**
     * Case-sensitive suffix test: photo.jpg and photo.png are accepted, photo.JPG is not.
     */
    public boolean isImage(String url) {
        boolean isImg = false;
        if (url.endsWith(".jpg") || url.endsWith(".jpeg") ||
                url.endsWith(".png")) {
            isImg = true;
        }

        return isImg;
    }
}

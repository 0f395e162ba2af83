/*
 * Lets the user pick up to a maximum number of images, shown in a four-column grid. The images are
 * either the 100 most recent in the device's MediaStore or the files of one folder named by an
 * intent extra. refreshAllViews reads the directory, maximum and title from an intent, reloads
 * mSourceList and clears the selection; it runs from onCreate and again whenever a child returns
 * ALBUM_RESULT_REFRESH. The adapter reports selection changes into mChoosedList, and refreshBottom
 * enables submit only when something is chosen. Viewing and preview go through
 * PictureChooseActivity, whose returned lists are merged back in onActivityResult. Submit returns
 * the chosen list under INTENT_EXTRA_CHOOSE_LIST with ALBUM_RESULT_OK.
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
import android.view.View;
import android.widget.Button;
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

public class AlbumPickerActivity extends BaseActivity {
    /**
     * Result codes that onActivityResult acts on before it looks at the request code. 91 is also
     * what this activity returns on submit.
     */
    public static final int ALBUM_RESULT_REFRESH = 89;
    public static final int ALBUM_RESULT_CANCEL = 90;
    public static final int ALBUM_RESULT_OK = 91;
    public static final String INTENT_EXTRA_DIRECTORY = "directory";
    public static final String INTENT_EXTRA_MAXPICK = "maxpicknum";
    public static final String INTENT_EXTRA_CHOOSE_LIST = "chooselist";
    public static final String INTENT_EXTRA_TITLE = "title";

    /**
     * Request codes for starting PictureChooseActivity over the chosen list (preview) or over the
     * whole source list, and for starting the album list.
     */
    private static final int RESULT_REQUESTCODE_PREVIEW = 0;

    private static final int RESULT_REQUEST_SOURCE = 1;
    private static final int RESULT_REQUEST_ALBUMLIST = 2;

    private String mFileDirectory;
    private String mTitle;
    private int mMaxChooseNum;
    @InjectView(R.id.id_pic_recyclerview)
    RecyclerView mRecyclerView;
    @InjectView(R.id.id_submit)
    Button mSubmitTV;
    @InjectView(R.id.btn_preview_pic)
    TextView mPreviewTV;
    @InjectView(R.id.header_left_title)
    TextView mHeadLeftView;
    private AlbumPickerAdapter mAdapter;
    /**
     * The chosen pictures. This reference is replaced by the adapter's list on each choose click
     * and is cleared whenever the source is reloaded.
     */
    private ArrayList<PictureModel> mChoosedList = new ArrayList<PictureModel>();
    /**
     * The same object is given to the adapter in onCreate, so every reload clears and refills it
     * in place instead of reassigning it.
     */
    private ArrayList<PictureModel> mSourceList = new ArrayList<PictureModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_picker_layout);
        // Must follow setContentView so that the annotated views exist in the layout.
        ButterKnife.inject(this);
        ScreenUtils.initScreen(this);
        setPageInfoStatic();

        mHeadLeftView.setText(R.string.title_album);
        bindHeaderView();

        if (TextUtils.isEmpty(mTitle) ){
            setHeaderTitle(R.string.title_latest_pic);
        } else {
            setHeaderTitle(mTitle);
        }

        setRightTitle(getResources().getString(R.string.cancle));
        //选择文件夹
        mHeadLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickLeftBtn();
            }
        });

        mAdapter = new AlbumPickerAdapter(AlbumPickerActivity.this, mSourceList);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new AlbumGridItemDecoration(getResources().getDimensionPixelSize(R.dimen.divider_size)));
        mAdapter.setOnItemClick(new AlbumPickerAdapter
                .AlbumPickerItemClickListener() {
            @Override
            public void onChooseClick(int position, PictureModel mPictureModel, ArrayList<PictureModel> choosedList) {
                // Takes over the adapter's list instead of copying it, so later changes made on
                // either side are shared.
                mChoosedList = choosedList;
                refreshBottom();
            }

            @Override
            public void onPicClick(int position, PictureModel model) {
                Intent it = new Intent(mActivity, PictureChooseActivity.class);
                // Opens the viewer on the whole source list at the tapped path. Its result comes
                // back under RESULT_REQUEST_SOURCE and replaces the list.
                it.putParcelableArrayListExtra("list", mSourceList);
                it.putExtra("filePath", model.getPicUrl());
                it.putExtra(INTENT_EXTRA_MAXPICK, mMaxChooseNum);
                startActivityForResult(it, RESULT_REQUEST_SOURCE);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Reads the starting extras. This must come after the adapter exists, because
        // refreshAllViews calls into it.
        refreshAllViews(getIntent());
    }

    @Override
    protected void onDestroy() {
        if (mAdapter != null) {
            mAdapter.clearAll();
        }
        super.onDestroy();
    }

    private void refreshAllViews(Intent data) {
        // Without an intent, nothing changes.
        if (data == null) return;
        mFileDirectory = data.getStringExtra(INTENT_EXTRA_DIRECTORY);
        // Defaults to 9 pictures when the extra is absent.
        mMaxChooseNum = data.getIntExtra(INTENT_EXTRA_MAXPICK, 9);
        mAdapter.setMaxChoosePic(mMaxChooseNum);
        mTitle = data.getStringExtra(INTENT_EXTRA_TITLE);
        if (TextUtils.isEmpty(mTitle)) {
            setHeaderTitle(R.string.title_latest_pic);
        } else {
            setHeaderTitle(mTitle);
        }

        // Reloads before refreshBottom so that the emptied selection disables submit, then redraws
        // the grid.
        getSourceData();
        refreshBottom();
        mAdapter.notifyDataSetChanged();
    }

    private void getSourceData() {
        mSourceList.clear();
        mChoosedList.clear();
        ArrayList<PictureModel> tempList = null;
        // No directory means the 100 most recent MediaStore images; otherwise the folder's files
        // are scanned.
        if (TextUtils.isEmpty(mFileDirectory)) {
            tempList = getLatestImagePaths(100);
        } else {
            tempList = getImageListByFolder();
        }
        // Both loaders return null when they find nothing, which leaves the list empty.
        if (tempList != null) mSourceList.addAll(tempList);
    }

    private void refreshBottom() {
        // An empty selection gives the plain confirm text and disables submit. Otherwise the text
        // carries the count; for example, 3 chosen fills tv_submit_num with 3.
        if (mChoosedList == null || mChoosedList.isEmpty()) {
            mSubmitTV.setText(getString(R.string.confirm));
            mSubmitTV.setEnabled(false);
        } else {
            mSubmitTV.setText(getString(R.string.tv_submit_num, mChoosedList.size()));
            mSubmitTV.setEnabled(true);
            mPreviewTV.setTextColor(getResources().getColor(R.color.preview_select));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes are checked before request codes, so any child that returns 89, 90 or 91
        // gets this handling whatever it was started for.
        switch (resultCode) {
            case ALBUM_RESULT_REFRESH:
                refreshAllViews(data);
                return;
            case ALBUM_RESULT_CANCEL:
                onBackBtnClick();
                return;
            case ALBUM_RESULT_OK:
                // Passes the child's data straight through as this activity's result.
                setResult(ALBUM_RESULT_OK, data);
                onBackBtnClick();
                return;
        }
        // For any other result code, only returned data matters.
        if (data == null) return;
        switch (requestCode) {
            case RESULT_REQUEST_SOURCE:
                ArrayList<PictureModel> tempListSr = data
                        .getParcelableArrayListExtra("list");
                dealScourcData(tempListSr);
                mAdapter.notifyDataSetChanged();
                refreshBottom();
                break;
            case RESULT_REQUESTCODE_PREVIEW:
                ArrayList<PictureModel> tempList = data
                        .getParcelableArrayListExtra("list");
                dealPreviewData(tempList);
                mAdapter.notifyDataSetChanged();
                refreshBottom();
                break;
        }
    }

    /**
     * The returned list becomes the new source, in its order, and the selection is rebuilt from
     * each model's isChoosed flag. A null list leaves both lists untouched. Null entries stay in
     * the source but are never chosen.
     */
    private void dealScourcData(ArrayList<PictureModel> tempList) {
        if (tempList != null) {
            mSourceList.clear();
            mChoosedList.clear();
            for(PictureModel model:tempList) {
                mSourceList.add(model);
                if (model != null && model.isChoosed()) {
                    mChoosedList.add(model);
                }
            }
        }
    }

    /**
     * Can only remove from the selection. For each returned model that is no longer chosen, the
     * chosen entry with the same path has its flag cleared and is dropped. Models that are still
     * chosen, and models with no path, leave the selection as it is.
     */
    private void dealPreviewData(ArrayList<PictureModel> tempList) {
        if (tempList != null && !tempList.isEmpty()) {
            for (PictureModel model : tempList) {
                if( model != null
                        && ! TextUtils.isEmpty(model.getPicUrl()) ) {
                    if (!model.isChoosed()) {
                        for (PictureModel myModel : mChoosedList) {
                            if (model != null && !TextUtils.isEmpty(myModel.getPicUrl())) {
                                if (model.getPicUrl().equals(myModel.getPicUrl())) {
                                    myModel.setIsChoosed(false);
                                    // The break right after remove ends the loop over mChoosedList
                                    // before it would continue over the changed list.
                                    mChoosedList.remove(myModel);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @OnClick(R.id.id_submit)
    void submitPic() {
        // With nothing chosen, nothing is returned and the activity stays open.
        if (mChoosedList == null || mChoosedList.isEmpty()) {
            return;
        }

        Intent data = new Intent();
        data.putParcelableArrayListExtra(INTENT_EXTRA_CHOOSE_LIST, mChoosedList);
        setResult(ALBUM_RESULT_OK, data);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @OnClick(R.id.header_right_title)
    void clickCancel() {
        onBackBtnClick();
    }

    @OnClick(R.id.btn_preview_pic)
    void clickPreview() {
        if (mChoosedList == null || mChoosedList.isEmpty()) {
            return;
        }
        // Preview shows only the chosen pictures. Its result arrives under
        // RESULT_REQUESTCODE_PREVIEW and is merged by dealPreviewData.
        Intent it = new Intent(mActivity, PictureChooseActivity.class);
        it.putParcelableArrayListExtra("list", mChoosedList);
        it.putExtra(INTENT_EXTRA_MAXPICK, mMaxChooseNum);
        startActivityForResult(it, RESULT_REQUESTCODE_PREVIEW);
    }

    //点击顶部标题按钮
    @OnClick(R.id.header_left_title)
    void clickLeftBtn() {
        // Whatever the album list returns is handled by result code in onActivityResult; for
        // example, ALBUM_RESULT_REFRESH reloads from the returned extras.
        Intent it = new Intent(mActivity, AlbumPathListActivity.class);
        it.putExtra("number", 2);
        startActivityForResult(it, RESULT_REQUEST_ALBUMLIST);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not close this screen; it opens the album list, just as the left header does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clickLeftBtn();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取图片
     */
    private ArrayList<PictureModel> getLatestImagePaths(int latestImageNum) {
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String key_MIME_TYPE = MediaStore.Images.Media.MIME_TYPE;
        String key_DATA = MediaStore.Images.Media.DATA;
        ArrayList<PictureModel> imagePathList = null;
        ContentResolver mContentResolver = getContentResolver();
        // Only the jpg, jpeg and png MIME types are queried, sorted by DATE_MODIFIED ascending, so
        // reading backwards from the last row yields the newest images first.
        Cursor mCursor = mContentResolver.query(mImageUri, new String[]{key_DATA},
                        key_MIME_TYPE + "=? or " + key_MIME_TYPE + "=? or " + key_MIME_TYPE + "=?", new String[]{"image/jpg", "image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
        if (mCursor != null) {
            if (mCursor.moveToLast()) {
                imagePathList = new ArrayList<PictureModel>();
                do {
                    String path = mCursor.getString(0);
                    if (!TextUtils.isEmpty(path)) {
                        imagePathList.add(new PictureModel(path, false));
                        // Stops once latestImageNum non-empty paths have been collected, which is
                        // 100 on the path used by getSourceData.
                        if (imagePathList.size() >= latestImageNum) {
                            break;
                        }
                    }
                } while (mCursor.moveToPrevious());
            }
            mCursor.close();
        }
        // Null when the query fails or returns no rows.
        return imagePathList;
    }

    // 通过文件夹获取图片
    private ArrayList<PictureModel> getImageListByFolder() {
        ArrayList<PictureModel> imagesList = null;
        // File.list gives names without the folder, so each path is rebuilt with the separator.
        File fileDirectory = new File(mFileDirectory);
        String[] allFileNames = fileDirectory.list();
        if (allFileNames != null && allFileNames.length != 0) {
            imagesList = new ArrayList<PictureModel>();
            // Walks the names from last to first; File.list makes no promise about their order.
            for (int i = allFileNames.length - 1; i >= 0; i--) {
                if (isImage(allFileNames[i])) {
                    String filePath = mFileDirectory + File.separator + allFileNames[i];
                    imagesList.add(new PictureModel(filePath, false));
                }
            }
        }
        // Null when the folder is missing, cannot be listed or is empty. A folder that has files
        // but no images gives an empty list.
        return imagesList;
    }

    public boolean isImage(String fileName) {
        // Matches lowercase extensions only, so "IMG.JPG" is not treated as an image.
        if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg")
                || fileName.endsWith(".png")) {
            return true;
        }
        return false;
    }

}

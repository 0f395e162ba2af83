/*
 * Lists the device's picture folders behind a leading recent-pictures entry and returns the user's
 * choice to the calling activity. onCreate fills mAlbumList once through loadAlbums, which reads
 * the MediaStore from newest to oldest, and then gives that list to AlbumPathListAdapter. A row
 * click builds the result Intent from the chosen folder and from the max-pick count this activity
 * was started with.
 */
package cn.obnotra.iov.app.albumpicker;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.albumpicker.model.PictureAlbumItem;
import cn.mitenix.peldeno3.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 相册（图片文件夹）列表。第一项为最近图片；选中后以 ALBUM_RESULT_REFRESH 返回文件夹（directory）
 * 和标题（title），取消则返回 ALBUM_RESULT_CANCEL。
 */
public class AlbumPathListActivity extends BaseActivity {

    /**
     * Upper bound on the count shown for the recent-pictures entry: loadAlbums stops counting at
     * 100, so a device with 250 pictures shows 100 there.
     */
    private static final int LATEST_PIC_NUM = 100;

    /**
     * Filled by loadAlbums before the adapter is created; the adapter is given this same list
     * instance, so loadAlbums must run first.
     */
    private ArrayList<PictureAlbumItem> mAlbumList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_album_path_list_activity);
        bindHeaderView();
        setPageInfoStatic();
        setHeaderTitle(R.string.title_album);
        setRightTitle(getString(R.string.cancle));
        findViewById(R.id.header_right_title).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                setResult(AlbumPickerActivity.ALBUM_RESULT_CANCEL);
                onBackBtnClick();
            }
        });

        loadAlbums();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.user_album_path_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        AlbumPathListAdapter adapter = new AlbumPathListAdapter(this, mAlbumList);
        adapter.setOnItemClick(new AlbumPathListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, PictureAlbumItem item) {
                Intent data = new Intent();
                // 第一项（最近图片）不带文件夹，选择页按最近图片加载
                if (position > 0) {
                    data.putExtra(AlbumPickerActivity.INTENT_EXTRA_DIRECTORY, item.getPathName());
                    // The title is the folder's last path segment: for
                    // /storage/emulated/0/DCIM/Camera, lastIndexOf finds the final separator and
                    // substring keeps Camera.
                    data.putExtra(AlbumPickerActivity.INTENT_EXTRA_TITLE,
                            item.getPathName().substring(item.getPathName().lastIndexOf(File.separator) + 1));
                }
                // The max-pick count is passed back unchanged, or as 9 when the caller sent none.
                data.putExtra(AlbumPickerActivity.INTENT_EXTRA_MAXPICK,
                        getIntent().getIntExtra(AlbumPickerActivity.INTENT_EXTRA_MAXPICK, 9));
                setResult(AlbumPickerActivity.ALBUM_RESULT_REFRESH, data);
                onBackBtnClick();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The cancel result is set before the base class handles the key, so leaving by back
        // reports ALBUM_RESULT_CANCEL instead of the default result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(AlbumPickerActivity.ALBUM_RESULT_CANCEL);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 按文件夹归类图片，新的在前
     */
    private void loadAlbums() {
        mAlbumList.clear();
        LinkedHashMap<String, PictureAlbumItem> albums = new LinkedHashMap<>();
        String firstPath = null;
        int latestCount = 0;
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String keyMimeType = MediaStore.Images.Media.MIME_TYPE;
        ContentResolver resolver = getContentResolver();
        // Asks only for the file path column of JPEG and PNG images, ordered by modification time
        // with the default ascending order, so the newest picture is the last row.
        Cursor cursor = resolver.query(imageUri, new String[]{MediaStore.Images.Media.DATA},
                keyMimeType + "=? or " + keyMimeType + "=? or " + keyMimeType + "=?",
                new String[]{"image/jpg", "image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
        if (cursor != null) {
            // Walking from moveToLast through moveToPrevious visits the newest picture first. Each
            // folder's first stored path is therefore its newest picture, and LinkedHashMap
            // insertion order puts the most recently updated folders first.
            if (cursor.moveToLast()) {
                do {
                    String path = cursor.getString(0);
                    // Inside a do-while, continue still evaluates moveToPrevious, so a row without
                    // a path is skipped and the walk goes on.
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    if (firstPath == null) {
                        firstPath = path;
                    }
                    // Counts every picture that has a path, up to LATEST_PIC_NUM, including
                    // pictures whose parent folder cannot be resolved below.
                    if (latestCount < LATEST_PIC_NUM) {
                        latestCount++;
                    }
                    File parent = new File(path).getParentFile();
                    // A path with no parent, such as a bare file name, is counted in the
                    // recent-pictures entry but is added to no folder.
                    if (parent == null) {
                        continue;
                    }
                    String dir = parent.getAbsolutePath();
                    PictureAlbumItem album = albums.get(dir);
                    if (album == null) {
                        albums.put(dir, new PictureAlbumItem(dir, path, 1));
                    } else {
                        album.setFileCount(album.getFileCount() + 1);
                    }
                } while (cursor.moveToPrevious());
            }
            cursor.close();
        }
        // The recent-pictures entry is always added first, even when the query found nothing; in
        // that case its image path is null and its count is 0.
        mAlbumList.add(new PictureAlbumItem(getString(R.string.title_latest_pic), firstPath, latestCount));
        mAlbumList.addAll(albums.values());
    }
}

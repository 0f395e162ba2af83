/*
 * Turns a comma-separated list of picture URLs from the intent into PhotosData under
 * INTENT_EXTRA_PHOTOS_DATA, starting at the first picture, before the base activity's onCreate
 * runs.
 */
package cn.obnotra.iov.app.photogallery;

import android.os.Bundle;

import cn.obnotra.iov.app.publics.BasePhotoViewActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;

/**
 * 网页中查看大图：extra 为逗号分隔的图片地址（IntentExtra.setPictureShowUrls），从第一张开始显示
 */
public class PictureViewActivity extends BasePhotoViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String urls = IntentExtra.getPictureShowUrls(getIntent());
        if (MyTextUtils.isNotEmpty(urls)) {
            PhotosData photosData = new PhotosData();
            photosData.filePath = urls.split(",");
            photosData.currentItemIndex = 0;
            getIntent().putExtra(INTENT_EXTRA_PHOTOS_DATA, photosData);
        }
        // Called last so that anything the base class reads from the intent already includes the
        // photo data; with no URLs the intent is passed on unchanged.
        super.onCreate(savedInstanceState);
    }
}

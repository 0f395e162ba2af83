package cn.obnotra.iov.app.discovery.topic;

import cn.obnotra.iov.app.publics.BasePhotoViewActivity;

/**
 * Full-screen preview of the photos picked for a new topic. Same viewer as BasePhotoViewActivity
 * (extra BasePhotoViewActivity.INTENT_EXTRA_PHOTOS_DATA); listed on its own so that the swipe
 * gesture does not close it.
 */
public class PublisTopicPreviewPhotoActivity extends BasePhotoViewActivity {
}

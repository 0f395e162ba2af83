/*
 * Builds one image view per banner for a view pager and removes it again when the pager lets the
 * page go. Pages are not recycled. Because every page reports POSITION_NONE, a new setData makes
 * the pager rebuild all pages from the new list.
 */
package cn.obnotra.iov.app.discovery.life.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.obnotra.iov.app.webapi.task.GetLifeListTask;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One full-size image page per banner; tapping a page opens its jump url.
 */
public class BannerAdapter extends PagerAdapter {
    private final List<GetLifeListTask.ResJO.Banner> mBanners = new ArrayList<>();

    public void setData(List<GetLifeListTask.ResJO.Banner> banners) {
        // Replaces the whole list instead of merging it. A null list leaves the pager empty.
        mBanners.clear();
        if (banners != null) {
            mBanners.addAll(banners);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mBanners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself, so this identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final GetLifeListTask.ResJO.Banner banner = mBanners.get(position);
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image loads by imgpath and is centre-cropped to fill the page.
        ImageLoaderHelper.displayPhotoImage(banner.imgpath, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the banner the page was built for, so a tap opens that
                // banner's jumpurl in jump_mode_normal.
                PeldenoDataUtils.openUrl(v.getContext(), banner.jumpurl, "jump_mode_normal");
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // With POSITION_NONE, notifyDataSetChanged drops every page and rebuilds them, so new
        // banner data never shows a stale image.
        return POSITION_NONE;
    }
}

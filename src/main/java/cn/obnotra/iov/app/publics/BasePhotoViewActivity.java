/*
 * Shows a full-screen, swipeable pager of images that the launching Intent passes in as a
 * serialized PhotosData, and opens it at the requested index. Paging state feeds back into the UI:
 * while the pager scrolls the function button is disabled, and each page selection notifies the
 * registered screen listeners. Touch interception is decided by polling those listeners and
 * combining their answers into a left, right or both intercept type for the pager. The function
 * button opens an action dialog that offers save, plus QR decoding when the current image holds
 * readable text. Tapping a photo closes the activity.
 */
package cn.obnotra.iov.app.publics;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.config.Configs;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.photogallery.IPhotoViewActivity;
import cn.obnotra.iov.app.photogallery.PhotoPagerAdapter;
import cn.obnotra.iov.app.photogallery.PhotoViewPager;
import cn.obnotra.iov.app.user.QRCodeUtils;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 大图查看Activity基类
 */
public class BasePhotoViewActivity extends BaseActivity implements PhotoViewPager.OnInterceptTouchListener,
        ViewPager.OnPageChangeListener, IPhotoViewActivity {

    /**
     * Extras key under which the launching Intent must carry the PhotosData; initViews reads it
     * back with getSerializable.
     */
    public static final String INTENT_EXTRA_PHOTOS_DATA = "mPhotosData";

    @InjectView(R.id.viewpager)
    PhotoViewPager mViewPager;
    @InjectView(R.id.func_btn)
    View mFuncBtn; // 功能按钮

    private CommonActionDialog mFuncBtnDialog;

    private PhotoPagerAdapter mPhotoPagerAdapter;

    /**
     * Kept in step with the pager's scroll state, so the function button is enabled only while the
     * pager is idle.
     */
    private boolean mViewScrolling; // 图片控件是否正在滚动
    /**
     * Listeners registered by the hosted pages. Because this is a set, adding the same listener
     * twice keeps one entry, and iteration order is not defined.
     */
    HashSet<OnScreenListener> mScreenListeners = new HashSet<>();
    private PhotosData mPhotosData = null;

    /**
     * Serializable payload passed between activities: the full list of image locations and the
     * index to open first. An index outside the list falls back to 0.
     */
    public static final class PhotosData implements Serializable {
        //filePath  头像连接 ，或者 file:///* 开头的文件连接
        public String[] filePath;
        //要显示的第几个图片
        public int currentItemIndex;

        private static final long serialVersionUID = -504329390812701138L;
    }

    /**
     * The window is made full screen and the layout is inflated and injected before initViews,
     * which dereferences the injected pager and button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photo_view);
        ButterKnife.inject(this);
        setPageInfoStatic();
        initViews();
    }

    private void initViews() {
        // 加载图片
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mPhotosData = (PhotosData) extras.getSerializable(INTENT_EXTRA_PHOTOS_DATA);
        } else {
            // Missing extras leave mPhotosData null, so the check below also hides the pager and
            // button in that case.
            onInitError(true);
        }
        // With no images to show, the pager and button are hidden and no adapter is attached, so
        // later methods see a null adapter.
        if (mPhotosData == null || mPhotosData.filePath == null || mPhotosData.filePath.length <= 0) {
            mViewPager.setVisibility(View.GONE);
            mFuncBtn.setVisibility(View.GONE);
            return;
        }
        mViewPager = (PhotoViewPager) findViewById(R.id.viewpager);
        // The gap between pages is a fifth of the screen width.
        mViewPager.setPageMargin(calculateViewPagerPageMargin());
        mViewPager.setOnInterceptTouchListener(this);
        // 为ViewPager设置滚动监听器
        mViewPager.setOnPageChangeListener(this);
        // 设置Pager Adapter
        mPhotoPagerAdapter = new PhotoPagerAdapter(getFragmentManager(),
                mPhotosData.filePath);
        mViewPager.setAdapter(mPhotoPagerAdapter);
        // Up to five pages on each side of the current one are kept alive off screen.
        mViewPager.setOffscreenPageLimit(5);
        // 显示指定的页面
        final int currentItem;
        // Range check on the start index: with 4 images, an index of 4 or -1 opens page 0, while 2
        // opens the third image.
        if (mPhotosData.currentItemIndex >= 0 &&
                mPhotosData.currentItemIndex < mPhotosData.filePath.length) {
            currentItem = mPhotosData.currentItemIndex;
        } else {
            currentItem = 0;
        }
        mViewPager.setCurrentItem(currentItem);
    }

    /**
     * Reads the current display width and returns 20 percent of it, truncated; a 1080-pixel-wide
     * screen gives 216.
     */
    private int calculateViewPagerPageMargin() {
        final DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenWidthPx = metric.widthPixels;
        return (int) (screenWidthPx * 20 * 0.01);
    }

    /**
     * Lets a page fragment ask whether it is the one currently shown, by comparing the pager's
     * current item with the adapter's position for that fragment. Returns false before the pager
     * and adapter exist.
     */
    @Override
    public boolean isFragmentActive(Fragment fragment) {
        return mViewPager != null &&
                mPhotoPagerAdapter != null &&
                mViewPager.getCurrentItem() == mPhotoPagerAdapter.getItemPosition(fragment);
    }

    /**
     * A tap on a photo closes the viewer.
     */
    @Override
    public void onPhotoViewClick() {
        finish();
    }


    /**
     * Returns the bitmap the adapter reports for the current item, or null when initViews returned
     * early without an adapter.
     */
    private Bitmap getCurrentItemData() {
        final Bitmap bitmap;
        if (mViewPager != null && mPhotoPagerAdapter != null) {
            bitmap = mPhotoPagerAdapter.getItemData();
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    @OnClick(R.id.func_btn)
    void onFuncBtnClick() {
        showFuncBtnDialog();
    }

    private void changeFuncBtnEnableStatus() {
        mFuncBtn.setEnabled(!mViewScrolling);
    }

    /**
     * Builds the option list afresh on each open: save is always first, and decode QR is added
     * second only if the current bitmap decodes to non-blank text. The dialog and its click
     * listener are created once and reused, so the listener's positions must match this order: 0
     * saves, 1 decodes.
     */
    private void showFuncBtnDialog() {
        List<ActionDialogAdapter.FontColor> fontColorList = new ArrayList<>();
        fontColorList.add(new ActionDialogAdapter.FontColor(getString(R.string.save)));

        final Bitmap bitmap = getCurrentItemData();
        String qrcodeContents = QRCodeUtils.decodeQRCodeBitmap(bitmap);
        if (MyTextUtils.isNotBlank(qrcodeContents)) {
            fontColorList.add(new ActionDialogAdapter.FontColor(getString(R.string.decode_qrcode)));
        }

        if (mFuncBtnDialog == null) {
            mFuncBtnDialog = new CommonActionDialog(mActivity);
            mFuncBtnDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    // The dialog closes first, and the current bitmap is then read again, so the
                    // action works on the page shown at the moment of the click.
                    mFuncBtnDialog.dismiss();
                    // 先获取当前图片数据
                    final Bitmap currentBitmap = getCurrentItemData();
                    switch (position) {
                        case 0: { // 保存图片
                            if (currentBitmap != null) {
                                String filePath;
                                // The save path is derived from the current page's original path
                                // or URL, so the pager index must still match the filePath array.
                                final String filePathOrUrl = mPhotosData.filePath[mViewPager.getCurrentItem()];
                                //保存到本地
                                filePath = Configs.getImageSaveFilePath(filePathOrUrl);
                                if (FileUtils.saveBitmapToFile(currentBitmap,
                                        filePath)) {
                                    ToastUtils.showToast(mActivity,
                                            "图片已保存至 " + Configs.getChatImageSavePath() + " 文件夹", true);
                                    // 通知系统多媒体已更新，以便显示出来
                                    Intent mediaScanIntent = new Intent(
                                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    Uri contentUri = Uri.fromFile(new File(
                                            filePath));
                                    mediaScanIntent
                                            .setData(contentUri);
                                    mActivity.sendBroadcast(mediaScanIntent);
                                } else {
                                    ToastUtils.showToast(mActivity, "图片保存失败", false);
                                }
                            } else {
                                // A null bitmap (image not loaded yet, or no adapter) reports the
                                // same failure as a failed write.
                                ToastUtils.showToast(mActivity, "图片保存失败", false);
                            }
                            break;
                        }
                        case 1: { // 识别二维码
                            PeldenoStatsCommonAgent.onEvent(mActivity, "19980001011");
                            // Decodes again from the bitmap read at click time and hands the
                            // resulting text, possibly blank, to the shared QR result handler.
                            String qrcodeContents = QRCodeUtils.decodeQRCodeBitmap(currentBitmap);
                            QRCodeUtils.onScanQRCodeResult(mActivity, qrcodeContents);
                            break;
                        }
                        default:
                            break;
                    }
                }
            });
        }
        mFuncBtnDialog.addDialogContent(fontColorList);
        mFuncBtnDialog.show();
    }


    @Override
    public void addScreenListener(final OnScreenListener listener) {
        mScreenListeners.add(listener);
    }

    @Override
    public void removeScreenListener(final OnScreenListener listener) {
        mScreenListeners.remove(listener);
    }

    /**
     * Polls every screen listener on each touch check. Once some listener claims a direction,
     * later listeners are not asked about that direction, but all of them still get
     * onViewActivated. For example, if one listener claims left and another claims right, the
     * result is BOTH; if none claims anything, the result is NONE.
     */
    @Override
    public PhotoViewPager.InterceptType onTouchIntercept(final float x, final float y) {
        boolean interceptMoveLeft = false;
        boolean interceptMoveRight = false;
        for (Iterator<OnScreenListener> it = mScreenListeners.iterator(); it.hasNext(); ) {
            OnScreenListener listener = it.next();
            if (!interceptMoveLeft) {
                interceptMoveLeft = listener.onInterceptMoveLeft(x, y);
            }
            if (!interceptMoveRight) {
                interceptMoveRight = listener.onInterceptMoveRight(x, y);
            }
            listener.onViewActivated();
        }
        PhotoViewPager.InterceptType interceptType = PhotoViewPager.InterceptType.NONE;
        if (interceptMoveLeft && interceptMoveRight) {
            interceptType = PhotoViewPager.InterceptType.BOTH;
        } else if (interceptMoveLeft) {
            interceptType = PhotoViewPager.InterceptType.LEFT;
        } else if (interceptMoveRight) {
            interceptType = PhotoViewPager.InterceptType.RIGHT;
        }
        return interceptType;
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset,
                               final int positionOffsetPixels) {
        // ignore
    }

    /**
     * A newly selected page re-activates every listener's view and makes the function button
     * visible.
     */
    @Override
    public void onPageSelected(final int position) {
        setViewActivated();
        ViewUtils.visible(mFuncBtn);
    }

    /**
     * Any state other than idle, such as dragging or settling, counts as scrolling and disables
     * the function button until the pager comes to rest.
     */
    @Override
    public void onPageScrollStateChanged(final int state) {
        mViewScrolling = (state != PhotoViewPager.SCROLL_STATE_IDLE);
        changeFuncBtnEnableStatus();
    }

    private void setViewActivated() {
        for (Iterator<OnScreenListener> it = mScreenListeners.iterator(); it.hasNext(); ) {
            OnScreenListener listener = it.next();
            listener.onViewActivated();
        }
    }

}

/*
 * Pages through the pictures passed in the intent and lets the user change which ones are chosen.
 * The activity then returns a result that depends on the action taken. In selection mode, a toggle
 * in the header flips the current page's choice, limited by a maximum count. Back returns the
 * whole list with updated flags, and submit returns only the chosen list. In preview mode, only a
 * cancel/choose bar is shown, and choose returns the current picture. mDataList, mChooseList and
 * mCurrentPictureModel are kept in step by onPageSelected and pickPicture.
 */
package cn.obnotra.iov.app.albumpicker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.albumpicker.albumwidget.PicSelectView;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.photogallery.PhotoViewPager;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class PictureChooseActivity extends BaseActivity
        implements PhotoViewPager.OnInterceptTouchListener, ViewPager.OnPageChangeListener {

    /**
     * This key is read for the incoming list and reused for the list returned by clickBack.
     */
    public static final String INTENT_EXTRA_LIST = "list";
    public static final String INTENT_CURRENT_FILEPATH = "filePath";
    public static final String INTENT_EXTRA_MAXPICK = "maxpicknum";
    public static final String INTENT_EXTRA_PREVIEW_PIC = "previewPic";

    @InjectView(R.id.id_submit)
    Button mSubmitTV;
    @InjectView(R.id.viewpager)
    PhotoViewPager mViewPager;
    @InjectView(R.id.header_layout)
    CommonHeaderView mCommonHeaderView;
    @InjectView(R.id.header_center_title)
    TextView mHeaderCenterTitle;
    @InjectView(R.id.header_left_title)
    TextView mHeaderLeftTitle;
    @InjectView(R.id.single_pic_choose_bottom_layout)
    RelativeLayout mSinglePicBottomLayout;
    @InjectView(R.id.view_photo)
    RelativeLayout mContentLayout;
    @InjectView(R.id.id_bottom_layout)
    RelativeLayout mBottomLayout;


    /**
     * Holds the activity's own list of the intent's entries; the flags on these entries are
     * changed in place.
     */
    private ArrayList<PictureModel> mDataList = new ArrayList<>();
    /**
     * The chosen subset is seeded by findPosition and then changed only by pickPicture.
     */
    private ArrayList<PictureModel> mChooseList = new ArrayList<>();
    private PictureModel mCurrentPictureModel;

    PicSelectView mPicSelectView;
    private int mMaxChooseNum;
    private int mChoosePosition;
    private boolean isFullScreen = false;

    private PictureChooseAdapter mPhotoPagerAdapter;

    private boolean previewPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.activity_choose_photo_view);
        bindHeaderView();
        // Injection follows setContentView, so the injected ids exist in the content.
        ButterKnife.inject(this);
        previewPic = getIntent().getBooleanExtra(INTENT_EXTRA_PREVIEW_PIC, false);
        // Preview mode shows only the single-picture bar; otherwise the header and the
        // multi-select bottom bar are shown.
        if (previewPic) {
            ViewUtils.visible(mSinglePicBottomLayout);
            ViewUtils.gone(mCommonHeaderView, mBottomLayout);
        } else {
            ViewUtils.gone(mSinglePicBottomLayout);
            ViewUtils.visible(mCommonHeaderView, mBottomLayout);
        }
        initViews();
    }

    private void initViews() {
        mHeaderLeftTitle.setText(getString(R.string.back));
        // The select toggle is built in code at 60dp wide and placed in the header's right area;
        // tapping it calls pickPicture.
        mPicSelectView = new PicSelectView(mActivity);
        mPicSelectView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewUtils.dip2px(mActivity, 60), ViewGroup.LayoutParams.WRAP_CONTENT));
        mPicSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPicture();
            }
        });
        mHeaderView.addHeaderRightLayoutView(mPicSelectView);
        // The maximum defaults to 9 when the extra is absent.
        mMaxChooseNum = getIntent().getIntExtra(INTENT_EXTRA_MAXPICK, 9);
        ArrayList<PictureModel> list = getIntent().getParcelableArrayListExtra(INTENT_EXTRA_LIST);
        String clickFilePath = getIntent().getStringExtra(INTENT_CURRENT_FILEPATH);
        if (list != null && !list.isEmpty()) {
            mDataList.clear();
            mDataList.addAll(list);
            // findPosition also rebuilds mChooseList, so it must run before refreshBottom.
            mChoosePosition = findPosition(clickFilePath);
            mViewPager.setPageMargin(calculateViewPagerPageMargin());
            mViewPager.setOnInterceptTouchListener(this);
            mViewPager.setOnPageChangeListener(this);
            mPhotoPagerAdapter = new PictureChooseAdapter(this, mDataList);
            mPhotoPagerAdapter.setOnPhotoViewClickListener(new PictureChooseAdapter.OnPhotoViewClickListener() {
                @Override
                public void onClick() {
                    onPhotoViewClick();
                }
            });
            mViewPager.setAdapter(mPhotoPagerAdapter);
            mViewPager.setCurrentItem(mChoosePosition);
            // Keeps up to 5 pages on each side of the current page alive.
            mViewPager.setOffscreenPageLimit(5);
            mCurrentPictureModel = mDataList.get(mChoosePosition);
            mPicSelectView.setChoosed(mCurrentPictureModel.isChoosed());
            mHeaderCenterTitle.setText(mChoosePosition + 1 + "/" + mDataList.size());
            refreshBottom();
        } else {
            // A missing or empty list goes to onInitError, and no adapter is created.
            onInitError(true);
        }
    }

    /**
     * Returns the index of the last model whose URL equals filePath, or 0 if none matches. An
     * empty path marks every entry as chosen, flags aside. Otherwise, only non-null models with a
     * URL and a set flag are chosen. A match at index 3 gives the title "4/n".
     */
    private int findPosition(String filePath) {
        int res = 0;
        mChooseList.clear();
        if (TextUtils.isEmpty(filePath)) {
            mChooseList.addAll(mDataList);
            return res;
        }
        for (int i = 0; i < mDataList.size(); i++) {
            PictureModel model = mDataList.get(i);
            if (model != null && !TextUtils.isEmpty(model.getPicUrl())) {
                if (model.getPicUrl().equals(filePath)) {
                    res = i;
                }
                if (model.isChoosed()) {
                    mChooseList.add(model);
                }
            }
        }
        return res;
    }


    private int calculateViewPagerPageMargin() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenWidthPx = metric.widthPixels;
        // The page gap is 20% of the screen width, e.g. 216 px on a 1080-pixel screen.
        return (int)(screenWidthPx * 20 * 0.01);
    }

    /**
     * Each tap toggles the header and bottom bar and dims the system bars; nothing changes in
     * preview mode.
     */
    public void onPhotoViewClick() {
        if (previewPic) {
            return;
        }
        isFullScreen = !isFullScreen;
        if (isFullScreen) {
            mCommonHeaderView.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
            mContentLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        } else {
            mCommonHeaderView.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
            mContentLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    public PhotoViewPager.InterceptType onTouchIntercept(float origX, float origY) {
        return mPhotoPagerAdapter.onTouchIntercept(origX, origY);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the adapter, the current model, the header toggle and the "position/total" title
        // on the newly shown page.
        mPhotoPagerAdapter.setChoosedPosition(position);
        mChoosePosition = position;
        mCurrentPictureModel = mDataList.get(position);
        mPicSelectView.setChoosed(mCurrentPictureModel.isChoosed());
        mHeaderCenterTitle.setText(mChoosePosition + 1 + "/" + mDataList.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Returns every entry with its current flag under RESULT_OK; the hardware back key also comes
     * here through onKeyDown.
     */
    @OnClick(R.id.header_left_title)
    void clickBack() {
        Intent result = new Intent();
        result.putParcelableArrayListExtra(INTENT_EXTRA_LIST, mDataList);
        setResult(RESULT_OK, result);
        onBackBtnClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.id_submit)
    void clickSubmitButt() {

        Intent submit = new Intent();
        // refreshBottom disables this button while nothing is chosen, so this result always
        // carries at least one picture.
        submit.putParcelableArrayListExtra("chooselist", mChooseList);
        setResult(AlbumPickerActivity.ALBUM_RESULT_OK, submit);

        onBackBtnClick();
    }

    private void pickPicture() {
        if (mCurrentPictureModel != null) {
            boolean isCurrentSelect = mCurrentPictureModel.isChoosed();

            // Only adding is refused at the limit; with a maximum of 9 and 9 chosen, a chosen
            // picture can still be removed.
            if (mChooseList.size() >= mMaxChooseNum && !isCurrentSelect) {
                ToastUtils.show(this, "最多只能选择" + mMaxChooseNum + "张图片");
            } else {
                mPicSelectView.setChoosed(!isCurrentSelect);
                // Removing before adding keeps the model in the list once; choosing it again moves
                // it to the end.
                mChooseList.remove(mCurrentPictureModel);
                if (!isCurrentSelect) {
                    mChooseList.add(mCurrentPictureModel);
                }
                // The flag is mirrored on the model so that the result from clickBack carries it.
                mCurrentPictureModel.setIsChoosed(!isCurrentSelect ? true : false);
                refreshBottom();
            }
        }
    }

    /**
     * With 3 chosen, the button shows tv_submit_num formatted with 3 and is enabled; with none, it
     * shows the confirm text and is disabled.
     */
    private void refreshBottom() {
        if (mChooseList != null && !mChooseList.isEmpty()) {
            mSubmitTV.setText(getString(R.string.tv_submit_num, mChooseList.size()));
            mSubmitTV.setEnabled(true);
        } else {
            mSubmitTV.setText(getString(R.string.confirm));
            mSubmitTV.setEnabled(false);
        }
    }

    @OnClick(R.id.cancel_btn)
    void cancel() {
        onBackBtnClick();
    }

    @OnClick(R.id.choose_btn)
    void choose() {
        // Returns the page currently shown under "pictureModel"; nothing happens when there is no
        // current model.
        if (mCurrentPictureModel != null) {
            Intent data = new Intent();
            data.putExtra("pictureModel", mCurrentPictureModel);
            setResult(AlbumPickerActivity.ALBUM_RESULT_OK, data);
            onBackBtnClick();
        }
    }
}

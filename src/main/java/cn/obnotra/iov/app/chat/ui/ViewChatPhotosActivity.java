/*
 * Shows the image messages of one group or public helper chat as a full-screen swipeable pager,
 * opening at the message named in the intent. onCreate reads chat type, group id and message id
 * from the intent, then initView loads the image list and start index from the matching message
 * store and gives them to ViewChatPhotosPagerAdapter. Page fragments register as screen listeners
 * while resumed; the activity relays pager touch intercepts and page changes to them and asks
 * back, through isFragmentActive, which page is current. The function button opens one reused
 * action dialog whose save, forward and QR entries are rebuilt from the current message each time;
 * any tap on the photo or background closes the activity.
 */
package cn.obnotra.iov.app.chat.ui;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.util.ChatType;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.photogallery.IPhotoViewActivity;
import cn.obnotra.iov.app.photogallery.PhotoViewPager;
import cn.obnotra.iov.app.share.data.ForwardMessage;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.user.QRCodeUtils;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The pager calls onTouchIntercept and the page-change methods; page fragments call the
 * IPhotoViewActivity methods.
 */
public final class ViewChatPhotosActivity extends BaseActivity implements PhotoViewPager.OnInterceptTouchListener,
        ViewPager.OnPageChangeListener, IPhotoViewActivity {

    /**
     * Filled by ButterKnife.inject in onCreate; null until then.
     */
    @InjectView(R.id.viewpager)
    PhotoViewPager mViewPager;
    @InjectView(R.id.func_btn)
    View mFuncBtn;

    private String mGroupId;
    private ChatType mChatType;
    private String mInitMessageId;
    /**
     * Text decoded from the current image the last time the dialog was opened; read by the QR
     * dialog action.
     */
    private String mPhotoQRCode;
    private ViewChatPhotosPagerAdapter mPhotoPagerAdapter;
    private CommonActionDialog mFuncBtnDialog;
    /**
     * Action codes stored in mList; the dialog click handler switches on them.
     */
    private final int TYPE_SAVE = 1;
    private final int TYPE_FORWARD = 2;
    private final int TYPE_QRCODE = 3;
    /**
     * Parallel lists: row i of the dialog shows mFontColors.get(i) and runs the action code
     * mList.get(i). Both are cleared and refilled together in showFuncBtnDialog.
     */
    private List<ActionDialogAdapter.FontColor> mFontColors = new ArrayList<>();
    private List<Integer> mList = new ArrayList<>();

    /**
     * A set, so adding the same fragment twice keeps one entry and it is notified once.
     */
    private HashSet<OnScreenListener> mScreenListeners = new HashSet<>();
    /**
     * True while the pager is dragging or settling; drives whether the function button is enabled.
     */
    private boolean mViewScrolling;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Intent data is read before the layout is set so invalid arguments are reported before
        // any view work.
        getIntentData();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_view_chat_photos);

        // Must run before initView, which uses mViewPager and mFuncBtn.
        ButterKnife.inject(mActivity);

        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();

        mChatType = IntentExtra.getChatType(intent);
        mGroupId = IntentExtra.getGroupId(intent);
        mInitMessageId = IntentExtra.getMessageId(intent);

        // A chat type and a non-blank group id are required; the initial message id may be absent.
        boolean isArgsValid = mChatType != null && MyTextUtils.isNotBlank(mGroupId);

        if (!isArgsValid) {
            onInitError(true);
        }
    }

    private void initView() {

        Map<String, Object> map = null;
        // Only GROUP and PUBLIC_HELPER load a list; any other type leaves map null and takes the
        // hidden-view path below.
        switch (mChatType) {
            case GROUP:
                map = getAppHelper()
                        .getMessageData()
                        .getGroupImageMessages(getUserId_2(), mGroupId, mInitMessageId);
                break;
            case PUBLIC_HELPER:
                map = getAppHelper()
                        .getPublicHelperMessageData()
                        .getImageMessageList(getUserId_2(), mGroupId, mInitMessageId);
                break;
        }

        if (null != map) {
            // The store returns the image messages under "list" and the index of the initial
            // message under "mid".
            ArrayList<Message> messages = (ArrayList<Message>) map.get("list");
            if (messages.size() != 0) {
                // Keeps one page on each side of the current one alive, so neighbouring fragments
                // stay registered for swipe handling.
                mViewPager.setOffscreenPageLimit(1);
                mViewPager.setPageMargin(calculateViewPagerPageMargin());
                mViewPager.setOnInterceptTouchListener(this);
                mViewPager.setOnPageChangeListener(this);
                mPhotoPagerAdapter = new ViewChatPhotosPagerAdapter(getFragmentManager(), messages, mChatType);
                mViewPager.setAdapter(mPhotoPagerAdapter);

                // Start page index, as computed by the message store for mInitMessageId.
                int curItemIndex = (int) map.get("mid");

                mViewPager.setCurrentItem(curItemIndex);
                return;
            }
        }

        // Reached when nothing was loaded or the list was empty: both the pager and the function
        // button are hidden, leaving only the background, whose tap finishes the activity.
        mViewPager.setVisibility(View.GONE);
        mFuncBtn.setVisibility(View.GONE);

    }

    private int getViewPagerInitItemIndex(ArrayList<Message> messages) {
        int index = 0;

        String initMessageId = mInitMessageId;

        if (MyTextUtils.isNotBlank(initMessageId) && messages != null && messages.size() > 0) {
            int len = messages.size();
            for (int i = 0; i < len; i++) {
                Message message = messages.get(i);
                if (message != null && initMessageId.equals(message.msgId)) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    private int calculateViewPagerPageMargin() {
        // 页间距为屏幕宽度的20%
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenWidthPx = metric.widthPixels;
        // Example: a 1080 px wide screen gives 1080 * 20 * .01 = 216.0, cast down to 216 px.
        return (int) (screenWidthPx * 20 * .01);
    }

    /**
     * Null when there is no pager or adapter, as when initView found no messages.
     */
    private Message getCurrentItemData() {
        return mViewPager != null && mPhotoPagerAdapter != null ?
                mPhotoPagerAdapter.getItemData(mViewPager.getCurrentItem()) : null;
    }

    @OnClick(R.id.background_layout)
    void onBackgroundLayoutClick() {
        onTapScreen();
    }

    /**
     * Both background taps and photo taps from page fragments end up here and close the viewer.
     */
    private void onTapScreen() {
        finish();
    }

    @OnClick(R.id.func_btn)
    void onFuncBtnClick() {
        showFuncBtnDialog();
    }

    /**
     * Disabled while the pager is moving, so a click during a swipe cannot open the dialog for a
     * page that is leaving.
     */
    private void changeFuncBtnEnableStatus() {
        mFuncBtn.setEnabled(!mViewScrolling);
    }

    /**
     * Shown only when the current message allows forward or save; the QR entry is not considered
     * here because it requires decoding the image.
     */
    private void changeFuncBtnVisibleStatus() {
        boolean isFuncBtnVisible = false;

        if (mViewPager != null && mViewPager.getCurrentItem() >= 0) {
            ArrayList<FuncBtnItem> funcBtnItems = getFuncBtnItems(mViewPager.getCurrentItem());
            if (funcBtnItems != null && funcBtnItems.size() > 0) {
                isFuncBtnVisible = true;
            }
        }

        mFuncBtn.setVisibility(isFuncBtnVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Item order here is forward then save, but the dialog builds its rows in its own fixed order
     * by membership tests.
     */
    private ArrayList<FuncBtnItem> getFuncBtnItems(int position) {
        ArrayList<FuncBtnItem> funcBtnItems = new ArrayList<>();

        Message message = mPhotoPagerAdapter.getItemData(position);
        if (message != null) {
            if (MessageUtils.checkImageMessageUseFuncForward(message)) {
                funcBtnItems.add(FuncBtnItem.FORWARD);
            }

            if (MessageUtils.checkImageMessageUseFuncSave(message)) {
                funcBtnItems.add(FuncBtnItem.SAVE);
            }
        }

        return funcBtnItems;
    }

    /**
     * Rebuilds the dialog rows for the current page and shows it. The dialog and its click
     * listener are created once and reused, so the rows and action codes are refilled into the
     * shared lists on every call.
     */
    private void showFuncBtnDialog() {
        mFontColors.clear();
        mList.clear();
        final Message message = getCurrentItemData();
        if (null == mFuncBtnDialog) {
            mFuncBtnDialog = new CommonActionDialog(mActivity);
            mFuncBtnDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    mFuncBtnDialog.dismiss();
                    // 对话框只创建一次，需取当前页的消息
                    Message currentMessage = getCurrentItemData();
                    // position is the tapped row; mList maps it to the action code added for that
                    // row in the last rebuild.
                    switch (mList.get(position)) {
                        case TYPE_SAVE:
                            if (null != currentMessage) {
                                MessageUtils.saveImageMessageImageToLocal(currentMessage, true);
                            }
                            break;
                        case TYPE_FORWARD:
                            if (null != currentMessage) {
                                ActivityNav.common().startSelectSharingPlatfrom(mActivity, new ForwardMessage(currentMessage), true, ((BaseActivity) mActivity).getPageInfo());
                            }
                            break;
                        case TYPE_QRCODE:
                            // Uses the QR text decoded when the dialog was opened, not a fresh
                            // decode.
                            if (null != currentMessage && MyTextUtils.isNotBlank(mPhotoQRCode)) {
                                PeldenoStatsCommonAgent.onEvent(mActivity, "19980001011");
                                QRCodeUtils.onScanQRCodeResult(mActivity, mPhotoQRCode);
                            }
                            break;
                    }
                }
            });
        }

        // Row order is save, forward, then QR code. Example: a message that allows save but not
        // forward and whose image holds a QR code gives mList = [1, 3]; tapping the second row
        // runs TYPE_QRCODE.
        ArrayList<FuncBtnItem> funcBtnItems = getFuncBtnItems(mViewPager.getCurrentItem());
        if (funcBtnItems.contains(FuncBtnItem.SAVE)) {
            mFontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.save)));
            mList.add(TYPE_SAVE);
        }

        if (funcBtnItems.contains(FuncBtnItem.FORWARD)) {
            mFontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.transpond)));
            mList.add(TYPE_FORWARD);
        }


        // Decodes the local image file on each open; out-of-memory and other errors are printed
        // and only the QR row is left out.
        if (MessageUtils.checkImageMessageCanViewImage(message)) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(message.msgExtraLocalUri);
                mPhotoQRCode = QRCodeUtils.decodeQRCodeBitmap(bitmap);
                if (MyTextUtils.isNotBlank(mPhotoQRCode)) {
                    mFontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.decode_qrcode)));
                    mList.add(TYPE_QRCODE);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Receives the freshly filled rows; mList must stay in the same order for the click
        // mapping to hold.
        mFuncBtnDialog.addDialogContent(mFontColors);
        mFuncBtnDialog.show();
    }

    /**
     * True when the pager's current index equals the position the adapter reports for this
     * fragment; fragments use this to tell whether they are the visible page.
     */
    @Override
    public boolean isFragmentActive(Fragment fragment) {
        return mViewPager != null && mPhotoPagerAdapter != null &&
                mViewPager.getCurrentItem() == mPhotoPagerAdapter.getItemPosition(fragment);
    }

    @Override
    public void onPhotoViewClick() {
        onTapScreen();
    }

    @Override
    public void addScreenListener(OnScreenListener listener) {
        mScreenListeners.add(listener);
    }

    @Override
    public void removeScreenListener(OnScreenListener listener) {
        mScreenListeners.remove(listener);
    }

    /**
     * Combines the answers of all registered fragments into one intercept type for the pager. Each
     * direction is asked only until some listener claims it, and every listener is also told a
     * view was activated. Example: one fragment claims left and another claims right gives BOTH;
     * no claims gives NONE.
     */
    @Override
    public PhotoViewPager.InterceptType onTouchIntercept(float activatedX, float activatedY) {
        boolean interceptMoveLeft = false, interceptMoveRight = false;
        for (OnScreenListener listener : mScreenListeners) {
            if (!interceptMoveLeft)
                interceptMoveLeft = listener.onInterceptMoveLeft(activatedX, activatedY);

            if (!interceptMoveRight)
                interceptMoveRight = listener.onInterceptMoveRight(activatedX, activatedY);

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
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any state other than SCROLL_STATE_IDLE counts as scrolling.
        mViewScrolling = state != ViewPager.SCROLL_STATE_IDLE;
        changeFuncBtnEnableStatus();
    }

    @Override
    public void onPageSelected(int position) {
        // Listeners are notified first so pages that are no longer current can reset their zoom,
        // then the button visibility is recomputed for the new page.
        setViewActivated();
        changeFuncBtnVisibleStatus();
    }

    private void setViewActivated() {
        for (OnScreenListener listener : mScreenListeners) {
            listener.onViewActivated();
        }
    }

    /**
     * Actions the current message permits, as decided by the MessageUtils checks in
     * getFuncBtnItems.
     */
    private enum FuncBtnItem {
        SAVE, FORWARD
    }
}

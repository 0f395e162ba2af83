/*
 * Composes and publishes a topic made of text with #label# tags and emoji, up to nine pictures and
 * at most one quote. onCreate reads the intent first, which may launch the camera or album or
 * start a background pass over shared pictures. It then wires the views, the label fragment, the
 * emoji pager and keyboard tracking, and mHandler brings keyboard-size changes and finished
 * picture processing back to the UI thread. Publishing runs publish, then uploadQuoteImage when
 * the quote carries an image, then packagePublishContent. That step either calls publishTopic
 * directly or starts one upload per missing picture and hands off to SubmitTopic, which waits on a
 * CountDownLatch. setHeaderRightTvColor keeps the publish button and the give-up prompt in step
 * with whether anything has been entered.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.life.adapter.TopicPhotoAdapter;
import cn.obnotra.iov.app.discovery.life.widget.TopicPhotoGridView;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteClickListener;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.discovery.topic.ui.QuoteBreakRuleView;
import cn.obnotra.iov.app.discovery.topic.ui.ShowStartPkView;
import cn.obnotra.iov.app.discovery.topic.ui.SquareQuoteView;
import cn.obnotra.iov.app.discovery.topic.ui.TopicExpression;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.discovery.topic.widget.ResizeLayout;
import cn.obnotra.iov.app.publics.BasePhotoViewActivity;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.ThreadHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CommentAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ActivityIntentHelper;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.QuoteSharedPreferencesUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;
import cn.obnotra.iov.app.webapi.bean.Lables;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.entity.PhotoResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.task.GetLableRecommendTask;
import cn.obnotra.iov.app.webapi.task.PublishTopicTask;
import cn.obnotra.iov.app.webapi.task.QuoteBreakRuleTask;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.obnotra.iov.app.widget.customtext.CustomEditext;
import cn.obnotra.iov.app.widget.customtext.CustomScrollView;
import cn.obnotra.iov.app.widget.customtext.CustomTextView;
import cn.mitenix.peldeno3.R;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class PublishTopicActivity extends BaseActivity {
    public static final int VALUE_TYPE_FOR_TEXT = 0;
    /**
     * The take-photo and album values serve both as intent image types and as request codes for
     * the launch made straight from getInitData. onActivityResult finishes the screen when those
     * launches do not succeed, unlike REQUEST_CAPTURE_IMAGE and REQUEST_SELECT_IMAGE, which the
     * in-screen chooser uses.
     */
    public static final int VALUE_TYPE_FOR_TAKE_PHOTO = 1;
    public static final int VALUE_TYPE_FOR_CHOSE_ALBUM = 2;
    public static final int VALUE_TYPE_FOR_OUT_SEND_PIC = 4;
    public static final int VALUE_TYPE_FOR_IMAGE = 5;
    /**
     * Cap on text length, handed to mInputEdit and rechecked when a recommended label is inserted.
     */
    private static final int MAX_CHAR_SIZE = 1000;
    private static final int MAX_PIC_SIZE = 9;//添加到话题中的图片最多9张
    public static final int REQUEST_CAPTURE_IMAGE = 3;
    public static final int REQUEST_SELECT_IMAGE = 4;
    private static final int MESSAGE_TYPE_PHOTO_REFRESH = 2;
    /**
     * BIGGER is also the message what for every keyboard-related layout change. Its arg1 is either
     * BIGGER/SMALLER from onResize or isChange from the global layout listener; in both schemes 1
     * hides the smile bar (unless the emoji panel is showing) and 2 shows it.
     */
    private static final int BIGGER = 1;
    private static final int SMALLER = 2;

    /**
     * These fields are package-private so PublishTopicActivity$$ViewInjector can assign them when
     * ButterKnife.inject runs in onCreate; they are null until then.
     */
    @InjectView(R.id.publish_topic_edit)
    CustomEditext mInputEdit;
    @InjectView(R.id.scroll_view)
    CustomScrollView mScrollView;
    @InjectView(R.id.smile_layout)
    LinearLayout mSmileLayout;
    @InjectView(R.id.publish_topic_smile_switch_btn)
    Button mSmileBtn;
    @InjectView(R.id.keyboard_text)
    Button mKeyboard;
    @InjectView(R.id.topic_expression_layout)
    RelativeLayout mExpressionLayout;
    @InjectView(R.id.root_layout)
    ResizeLayout mResizeLayout;
    @InjectView(R.id.header_right_title)
    TextView mHeaderRightTv;
    @InjectView(R.id.my_viewpager)
    ViewPager mViewPager;
    @InjectView(R.id.indicator)
    CirclePageIndicator mIndicator;
    @InjectView(R.id.publish_topic_grid)
    GridViewNoVScroll mGridView;
    @InjectView(R.id.square_quote_view)
    SquareQuoteView mNormalQuoteView;
    @InjectView(R.id.quote_start_pk)
    ShowStartPkView mStartPkView;
    @InjectView(R.id.quote_break_rule_view)
    QuoteBreakRuleView mBreakRuleView;

    @InjectView(R.id.topic_quote_root_layout)
    RelativeLayout mTopicQuoteView;
    @InjectView(R.id.topic_quote_content)
    CustomTextView mTopicQuoteContent;
    @InjectView(R.id.topic_quote_grid)
    TopicPhotoGridView mTopicQuoteGrid;
    @InjectView(R.id.topic_quote_square_view)
    SquareQuoteView mTopicInTopicQuoteView;


    private TopicAddPictureAdapter mGridAdapter;
    /**
     * Local paths of the scaled picture copies, in display and upload order; the picture worker
     * thread appends to it, and the grid adapter, the preview and SubmitTopic read it.
     */
    private ArrayList<String> mPathList = new ArrayList<String>();
    /**
     * Labels shared by reference with mInputEdit through setTopicList; publishTopic strips their #
     * marks before sending.
     */
    private ArrayList<Lables> mTopicList = new ArrayList<Lables>();
    private TopicLabelFragment mLabelFrag;
    private CommentQuoteData mQuoteData;
    /**
     * Local quote image path recorded by setQuoteView and uploaded by publish; it is cleared when
     * the normal quote is deleted.
     */
    private String mLocalImgPath;
    /**
     * Text prefilled from the intent; besides seeding the editor, it decides which success toast
     * publishTopic shows.
     */
    private String mFeedbackContent = "";
    private static final String TOPIC_TAG = "#";
    /**
     * True while the publish button is enabled, meaning there is content; back navigation then
     * asks before discarding it.
     */
    private boolean mIsShowDialog = false;
    /**
     * Next index for a temp picture file. takePhoto passes it as the file index,
     * captureImageAddToList rebuilds the same path from it, and each processed picture advances it
     * by one.
     */
    private int mImageNum = 0;
    private PeldenoMapLatLng latLng;
    /**
     * 1 while the window shows no gap below the visible frame and 2 while it does; the global
     * layout listener compares against it so that only a change of state posts a message.
     */
    public int isChange = 1;
    private PublishTopicQuoteFragment mPublishTopicQuoteFragment;
    /**
     * Picture mode, set by getInitData from the intent's image type; initView shows the picture
     * grid and shortens the editor only in this mode.
     */
    private boolean mIsSendPicModel;

    /**
     * Created while the activity is constructed on the main thread, so messages sent from the
     * picture worker are handled on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BIGGER:
                    // Keyboard gone or layout grew: the smile bar is hidden, but it is kept while
                    // the emoji panel is showing.
                    if (msg.arg1 == 1) {
                        if (mExpressionLayout.getVisibility() == View.GONE) {
                            ViewUtils.gone(mSmileLayout);
                        }
                    } else {
                        ViewUtils.visible(mSmileLayout, mSmileBtn);
                        ViewUtils.gone(mKeyboard, mExpressionLayout);
                    }
                    break;
                // Sent by dealPictureInThread after its worker has added every scaled picture;
                // this dismisses the wait dialog and refreshes the button and grid on the UI
                // thread.
                case MESSAGE_TYPE_PHOTO_REFRESH:
                    mBlockDialog.dismiss();
                    setHeaderRightTvColor();
                    changeAdapterList();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Result of the last quote snapshot save; it only decides whether the quote's img is replaced
     * by the temp file path.
     */
    private Boolean saveIsSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_topic_layout);
        bindHeaderView();
        ButterKnife.inject(this);
        // The check prevents a second registration of the same subscriber.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
        // Created before getInitData because the shared-picture path there calls
        // dealPictureInThread, which shows this dialog at once.
        mBlockDialog = new BlockDialog(mActivity);
        // Must come before initView, which reads the mFeedbackContent and mIsSendPicModel set
        // here; initRecommend then needs the mLabelFrag that initView looks up.
        getInitData();
        initView();
        initRecommend();
        initExpression();
        mScrollView.setEditext(mInputEdit);
        mResizeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The gap is the root view height minus the bottom of the visible window frame.
                // For example, a 1920 px root with a visible bottom of 1100 gives 820, which
                // counts as the keyboard being up, while 0 counts as down.
                int heightDiff = mResizeLayout.getRootView().getHeight();
                Rect r = new Rect();
                mResizeLayout.getWindowVisibleDisplayFrame(r);
                int SOFT_KEY_BOARD_MIN_HEIGHT = heightDiff - r.bottom;
                // isChange suppresses repeats: a layout pass in the same state as the last one
                // returns here without sending anything.
                if (SOFT_KEY_BOARD_MIN_HEIGHT > 0) {
                    if (isChange == 2) {
                        return;
                    }
                    isChange = 2;
                } else {
                    if (isChange == 1) {
                        return;
                    }
                    isChange = 1;
                }
                // The smile bar's minimum height follows the gap plus 40 dp; with the 820 px
                // example it becomes 820 px plus 40 dp converted to pixels, and with no gap it is
                // just 40 dp.
                mSmileLayout.setMinimumHeight(SOFT_KEY_BOARD_MIN_HEIGHT + ViewUtils.dip2px(mActivity, 40));
                Message m = new Message();
                m.arg1 = isChange;
                m.what = BIGGER;
                mHandler.sendMessage(m);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 是否带了引用
        boolean hasQuote = false;
        // A quote counts when either quote view is visible; on every return to the screen the
        // quote fragment is told and the publish button is checked again.
        if (ViewUtils.isVisible(mNormalQuoteView) || ViewUtils.isVisible(mTopicQuoteView)) {
            hasQuote = true;
        }
        mPublishTopicQuoteFragment.setHaveQuote(hasQuote);
        Log.v("SharePicToTopicActivity", "step4:" + System.currentTimeMillis());
        setHeaderRightTvColor();
    }

    @Override
    protected void onBackBtnClick() {
        // With content entered, both the header back action and the system back button go through
        // the give-up dialog instead of closing.
        if (mIsShowDialog) {
            showGiveUpDialog();
        } else {
            super.onBackBtnClick();
        }
    }

    @Override
    public void onBackPressed() {
        if (mIsShowDialog) {
            showGiveUpDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showGiveUpDialog() {
        DialogUtils.showAlertDialogChoose(mActivity, "提示", "你要放弃发表吗？", "继续编辑", "放弃", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Only the negative button hides the keyboard and closes the screen; the other
                // button just dismisses the dialog and editing continues.
                if (DialogInterface.BUTTON_NEGATIVE == which) {
                    hindKeyboard();
                    finish();
                }
            }
        });
    }

    private void getInitData() {
        Intent intent = getIntent();
        if (MyTextUtils.isNotEmpty(IntentExtra.getContent(intent))) {
            mFeedbackContent = IntentExtra.getContent(intent);
        }
        int choseImageType = IntentExtra.getTypeForImage(intent);
        // Every image type except the default puts the screen into picture mode; the take-photo
        // and album types also launch the picker right away.
        switch (choseImageType) {
            case VALUE_TYPE_FOR_TAKE_PHOTO:
                mIsSendPicModel = true;
                // The intent's type is rewritten to VALUE_TYPE_FOR_IMAGE before launching, so a
                // later read of this intent gives picture mode without a second launch.
                IntentExtra.setTypeForImage(intent, VALUE_TYPE_FOR_IMAGE);
                // Uses the take-photo value as the request code, so a capture that does not
                // succeed finishes the screen in onActivityResult; mImageNum is still 0 here.
                takePhoto(VALUE_TYPE_FOR_TAKE_PHOTO, mImageNum);
                break;
            case VALUE_TYPE_FOR_CHOSE_ALBUM:
                mIsSendPicModel = true;
                IntentExtra.setTypeForImage(intent, VALUE_TYPE_FOR_IMAGE);
                choseAlbum(VALUE_TYPE_FOR_CHOSE_ALBUM);
                break;
            case VALUE_TYPE_FOR_OUT_SEND_PIC:
                mIsSendPicModel = true;
                chooseOutImagesAddToList();
                break;
            case VALUE_TYPE_FOR_IMAGE:
                mIsSendPicModel = true;
                break;
            default:
                mIsSendPicModel = false;
                break;
        }
    }

    private void takePhoto(int requestCode, int index) {
        startActivityForResult(
                ActivityIntentHelper.getTopicImageIntent(mActivity, index),
                requestCode);
    }

    private void choseAlbum(int requestCode) {
        // Asks the picker for only the free slots: with 3 pictures already added it may return up
        // to 9 - 3 = 6.
        ActivityNavCommon.getInstance().startForResultAlbumPicker(mActivity, getPageInfo(),
                MAX_PIC_SIZE - this.mPathList.size(), requestCode);
    }

    private void initView() {
        setHeaderTitle(getString(R.string.publish_topic));
        setLeftTitle();
        setRightTitle(getString(R.string.publish));
        setPageInfoStatic();
        setHeaderRightTvColor();

        // Feedback text is passed through doWithChar, set with the cursor at its end, and a fixed
        // feedback label is put at the front of mTopicList.
        if (MyTextUtils.isNotEmpty(mFeedbackContent)) {
            SpannableStringBuilder editStr = new SpannableStringBuilder(mFeedbackContent);
            mInputEdit.doWithChar(editStr);
            mInputEdit.setText(editStr);
            mInputEdit.setSelection(mFeedbackContent.length());
            mTopicList.add(0, new Lables("#意见反馈#"));
            mInputEdit.setTopicList(mTopicList);
        }
        latLng = SharedPreferencesUtils.getLastLoc(mActivity);
        mLabelFrag = (TopicLabelFragment) getFragmentManager().
                findFragmentById(R.id.topic_label_frag);
        mPublishTopicQuoteFragment = (PublishTopicQuoteFragment) getFragmentManager()
                .findFragmentById(R.id.quote_btn_frag);
        // A quote whose data type is topic uses the dedicated topic quote layout; every other
        // quote goes to the normal quote view.
        if (IntentExtra.getCommonQuoteData(getIntent()) != null) {
            mQuoteData = IntentExtra.getCommonQuoteData(getIntent());
            if (mQuoteData != null &&
                    mQuoteData.data != null &&
                    MyTextUtils.isNotEmpty(mQuoteData.data.type) &&
                    mQuoteData.data.type.equals("topic")) {
                ViewUtils.visible(mTopicQuoteView);
                setTopicQuoteView(mQuoteData);
            } else {
                setQuoteView(mQuoteData);
            }
        }
        mPublishTopicQuoteFragment.setPageInfo(mPageInfo);
        mGridAdapter = new TopicAddPictureAdapter(this, mPathList);
        mGridView.setAdapter(mGridAdapter);
        // Picture mode shows the grid and gives the editor 70 dp; text mode hides the grid and
        // gives the editor 150 dp.
        if (mIsSendPicModel) {
            ViewUtils.visible(mGridView);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(mActivity, 70));
            mInputEdit.setLayoutParams(layoutParams);
        } else {
            ViewUtils.gone(mGridView);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(mActivity, 150));
            mInputEdit.setLayoutParams(layoutParams);
        }
        //预览
        mGridAdapter.setOnItemPreviewListener(new TopicAddPictureAdapter.OnItemPreviewListener() {
            @Override
            public void onPreview(int position) {

                String scheme = Uri.parse(mGridAdapter.getItem(position)).getScheme();
                // An item with the drawable scheme is the add-picture entry and opens the
                // camera/album chooser; any other item opens the full-screen preview at that
                // position.
                if ("drawable".equals(scheme)) {
                    chosePicture();
                } else {
                    if (mPathList.size() > 0) {
                        startPhotoDetail(position, mPathList.toArray(new String[mPathList.size()]));
                    }
                }
            }
        });
        //删除
        mGridAdapter.setOnItemDeleteListener(new TopicAddPictureAdapter.OnItemDeleteListener() {
            @Override
            public void onDelete(int position) {
                // The position indexes mPathList directly. The button is only checked again once
                // the list becomes empty, because any remaining picture keeps it enabled.
                mPathList.remove(position);
                changeAdapterList();
                if (mPathList.size() < 1) {
                    setHeaderRightTvColor();
                }
            }
        });
        mInputEdit.setMaxCharSize(MAX_CHAR_SIZE);
        // Every text size change makes the publish button check its state again.
        mInputEdit.setOnTextSizeChanged(new CustomEditext.onTextSizeChanged() {
            @Override
            public void textSizeChanged() {
                setHeaderRightTvColor();
            }
        });
        mInputEdit.setTopicList(mTopicList);
        intResizeLayout();
    }

    private void initRecommend() {
        mLabelFrag.setLabelClickListener(new TopicLabelFragment.OnLabelClickListener() {
            @Override
            public void onLabelClick(View view) {
                // Each label view carries its recommendation item as its tag.
                GetLableRecommendTask.Items items = (GetLableRecommendTask.Items) view.getTag();

                String name = items.labname;
                String quote = items.quote;

                // 动画
                mPublishTopicQuoteFragment.setBtnAnim(quote);

                // Inserts #name# at the cursor only if the whole text stays within MAX_CHAR_SIZE.
                // For example, 995 characters plus a 5-character label gives exactly 1000 and is
                // accepted, while one more character shows the too-long toast.
                int position = mInputEdit.getSelectionStart();
                String label = TOPIC_TAG + name + TOPIC_TAG;
                // The text is rebuilt from its plain string and passed through doWithChar before
                // setText, and the cursor is then placed just after the inserted label.
                SpannableStringBuilder editStr = new SpannableStringBuilder(mInputEdit.getText().toString());
                if (editStr.length() + label.length() <= MAX_CHAR_SIZE) {
                    editStr.insert(position, label);
                    mInputEdit.doWithChar(editStr);
                    mInputEdit.setText(editStr);
                    mInputEdit.setSelection(position + label.length());
                } else {
                    ToastUtils.show(mActivity, "亲，您输入的内容过长哦！");
                }
            }
        });
    }

    private void intResizeLayout() {
        mResizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {

            @Override
            public void onResize(int w, int h, int oldw, int oldh) {
                // A height that shrinks maps to SMALLER, and anything else, equal height included,
                // maps to BIGGER. For example, going from 1800 to 1000 px sends 2 and shows the
                // smile bar.
                int change = BIGGER;
                if (h < oldh) {
                    change = SMALLER;
                }
                Message m = new Message();
                m.arg1 = change;
                m.what = BIGGER;
                mHandler.sendMessage(m);
            }
        });
    }


    public void initExpression() {
        PeldenoEmotionData peldenoEmotionData = SharedPreferencesUtils.getPeldenoEmotionData(mActivity);
        // No reference to the TopicExpression is kept; constructing it with the editor, pager,
        // indicator and emotion data is its only use here.
        new TopicExpression(mActivity, mInputEdit,
                mViewPager, mIndicator, peldenoEmotionData, getFragmentManager());
    }

    private void setHeaderRightTvColor() {
        // The button is gray only when the trimmed text is empty, neither quote view is visible
        // and there is no picture; for example, text made only of spaces with no quote or picture
        // stays gray.
        String content = mInputEdit.getText().toString().trim();
        if (!MyTextUtils.isNotEmpty(content) && !ViewUtils.isVisible(mNormalQuoteView)
                && !ViewUtils.isVisible(mTopicQuoteView) && mPathList.size() <= 0) {
            setHeaderRightGray();
        } else {
            setHeaderRightValid();
        }
    }

    private void setHeaderRightGray() {
        // Gray also clears mIsShowDialog, so leaving with nothing entered skips the give-up
        // dialog.
        mHeaderRightTv.setClickable(false);
        mHeaderRightTv.setTextColor(ContextCompat.getColor(mActivity, R.color.header_text_un_enabled));
        mIsShowDialog = false;
    }

    private void setHeaderRightValid() {
        mHeaderRightTv.setClickable(true);
        mHeaderRightTv.setTextColor(ContextCompat.getColor(mActivity, R.color.header_text));
        mIsShowDialog = true;
    }

    private void goneView() {
        ViewUtils.gone(mSmileBtn, mExpressionLayout, mKeyboard, mSmileLayout);
    }

    @OnClick(R.id.publish_topic_smile_switch_btn)
    public void smileSwitch() {
        mInputEdit.requestFocus();
        mInputEdit.setCursorVisible(true);
        ViewUtils.gone(mSmileBtn);
        ViewUtils.visible(mExpressionLayout, mKeyboard, mSmileLayout);
        hindKeyboard();
    }

    @OnClick(R.id.keyboard_text)
    public void keyboardSwitch() {
        mInputEdit.requestFocus();
        mInputEdit.setCursorVisible(true);
        goneView();
        ViewUtils.visible(mSmileLayout, mSmileBtn);
        showKeyboard();
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mInputEdit, 0);
    }

    private void hindKeyboard() {
        ViewUtils.hideSoftInput(mActivity);
    }

    @OnClick(R.id.smile_layout)
    public void hideSimleLy() {
        ViewUtils.gone(mSmileLayout, mExpressionLayout);
        hindKeyboard();
    }

    private void chosePicture() {
        // The chooser is built once and reused; choosing camera or album uses the in-screen
        // request codes, which do not finish the screen when nothing is returned.
        if (chooseDialog == null) {
            chooseDialog = new CommonActionDialog(mActivity);
            List<ActionDialogAdapter.FontColor> fontColors = new ArrayList<ActionDialogAdapter.FontColor>();
            fontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.takephoto)));
            fontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.album)));
            chooseDialog.addDialogContent(fontColors);
            chooseDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    chooseDialog.dismiss();
                    switch (position) {
                        case 0://拍照
                            takePhoto(REQUEST_CAPTURE_IMAGE, mImageNum);
                            break;
                        case 1:
                            choseAlbum(REQUEST_SELECT_IMAGE);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        chooseDialog.show();
    }


    /**
     * Runs on the main thread under EventBus's onEventMainThread convention. A quote with
     * rule-break data is rendered into mBreakRuleView, snapshotted to a temp image and shown
     * through setQuoteView. A start_pk quote is snapshotted from mStartPkView the same way after a
     * 100 ms delay, and other quotes are shown as they arrive.
     */
    public void onEventMainThread(CommentAddEvent event) {
        if (event.getData() != null && event.getQupteInfo() != null) {
            QuoteBreakRuleTask.Data breakRuleData = event.getData();
            mQuoteData = event.getQupteInfo();
            mBreakRuleView.setQuoteView(breakRuleData);
            Bitmap bitmap = ViewUtils.convertViewToBitmap(mBreakRuleView);
            saveIsSuccess = ImageUtils.saveQuoteImageTempFilePath(mActivity, bitmap);
            // img becomes the temp file path only if the save succeeded; otherwise the quote keeps
            // the img it arrived with.
            if (saveIsSuccess) {
                mQuoteData.img = ImageUtils.getQuoteImageTempFilePath(mActivity);
            }
            setQuoteView(mQuoteData);
        } else if (event.getQupteInfo() != null) {
            mQuoteData = event.getQupteInfo();
            if (mQuoteData.type.equals("start_pk")) {
                setStartPkView(mQuoteData);
                // The snapshot is taken 100 ms after setStartPkView fills the view, not in the
                // same pass.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = ViewUtils.convertViewToBitmap(mStartPkView);
                        saveIsSuccess = ImageUtils.saveQuoteImageTempFilePath(mActivity, bitmap);
                        if (saveIsSuccess) {
                            mQuoteData.img = ImageUtils.getQuoteImageTempFilePath(mActivity);
                        }
                        setQuoteView(mQuoteData);
                    }
                }, 100);
            } else {
                setQuoteView(mQuoteData);
            }
        }
    }

    @OnClick(R.id.header_right_title)
    public void publish() {
        StatisticsUtils.onEvent(mActivity, "find_topic_publish_button");

        hindKeyboard();
        mBlockDialog.show();
        // The quote image is uploaded first only when the quote has an img and its data type is
        // none of the three listed. The upload uses mLocalImgPath and, on success, replaces img
        // with the returned URL before going on.
        if (mQuoteData != null && MyTextUtils.isNotEmpty(mQuoteData.img)
                && mQuoteData.data != null &&
                !"activity".equals(mQuoteData.data.type) &&
                !"kplay_collection".equals(mQuoteData.data.type) &&
                !"near_prompt_share".equals(mQuoteData.data.type)) {
            uploadQuoteImage(mLocalImgPath);
        } else {
            packagePublishContent();
        }
    }


    /**
     * Maps a local picture path to its uploaded URL, with null meaning not yet uploaded or failed;
     * it persists across publish attempts, so pictures that uploaded earlier are not sent again.
     */
    private HashMap<String, String> pathToUriMap = new HashMap<String, String>();
    /**
     * Counts the picture uploads still outstanding for the current attempt; uploadImage callbacks
     * count it down and SubmitTopic waits on it.
     */
    private CountDownLatch latch;
    private CommonActionDialog chooseDialog;

    private void uploadImage(final String path) {
        CommonDataWebService.getInstance().uploadFile(true, UploadFileTask.FileType.IMAGE, path,
                new UploadFileTaskCallback() {
                    @Override
                    public void onSuccess(String url) {
                        pathToUriMap.put(path, url);
                        latch.countDown();
                    }

                    @Override
                    public void onFailure() {
                        mBlockDialog.dismiss();
                        pathToUriMap.put(path, null);
                        latch.countDown();
                    }

                    @Override
                    public void onCancelled() {
                        mBlockDialog.dismiss();
                        pathToUriMap.put(path, null);
                        latch.countDown();
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });

    }

    /**
     * 上传引用的图片
     *
     * @param path
     */
    private void uploadQuoteImage(final String path) {
        // An empty path starts no upload, and the topic is published with the quote as it is.
        if (!MyTextUtils.isEmpty(path)) {
            CommonDataWebService.getInstance().uploadFile(true, UploadFileTask.FileType.IMAGE, path,
                    new UploadFileTaskCallback() {
                        @Override
                        public void onSuccess(String url) {
                            // The quote now carries the uploaded URL, and that URL is what
                            // publishTopic sends.
                            mQuoteData.img = url;
                            packagePublishContent();
                        }

                        @Override
                        public void onFailure() {
                            mBlockDialog.dismiss();
                            ToastUtils.showFailure(mActivity, "上传引用图片失败");
                        }

                        @Override
                        public void onCancelled() {
                            mBlockDialog.dismiss();
                            ToastUtils.showFailure(mActivity, "上传引用图片失败");
                        }

                        @Override
                        public boolean acceptResp() {
                            return !isDestroyedCompat();
                        }
                    });
        } else {
            packagePublishContent();
        }
    }

    private void packagePublishContent() {
        // The grid is visible only in picture mode, so this chooses between the picture flow and a
        // text-and-quote publish.
        if (ViewUtils.isVisible(mGridView)) {
            HashMap<String, String> tempMap = new HashMap<String, String>();
            int latchSize = 0;
            // Rebuilds the map for the current pictures. With paths A, B, C and an old map of
            // A→url, B→null, D→url, the result is A→url, B→null, C→null with latchSize 2, and D, a
            // deleted picture, drops out.
            for (int i = 0; i < mPathList.size(); i++) {
                if (pathToUriMap.containsKey(mPathList.get(i))) {
                    tempMap.put(mPathList.get(i), pathToUriMap.get(mPathList.get(i)));
                    if (pathToUriMap.get(mPathList.get(i)) == null) {
                        latchSize++;
                    }
                } else {
                    tempMap.put(mPathList.get(i), null);
                    latchSize++;
                }
            }
            pathToUriMap.clear();
            pathToUriMap.putAll(tempMap);
            // The latch is created before any upload starts because the upload callbacks count it
            // down; with latchSize 0, SubmitTopic's wait returns at once.
            latch = new CountDownLatch(latchSize);
            for (String path : pathToUriMap.keySet()) {
                if (pathToUriMap.get(path) == null) {
                    uploadImage(path);
                }
            }
            // SubmitTopic blocks in await, so it runs on its own thread rather than on the UI
            // thread.
            new Thread(new SubmitTopic()).start();
        } else {
            // Text mode publishes with no picture list and with the current quote, if any, as a
            // one-element list.
            String content = mInputEdit.getText().toString();
            ArrayList<CommentQuoteData> quotes = null;
            if (mQuoteData != null) {
                quotes = new ArrayList<>();
                quotes.add(mQuoteData);
            }
            publishTopic(content, null, quotes);
        }
    }

    /**
     * Runs off the UI thread: it waits for the uploads, then builds the picture list in mPathList
     * order from pathToUriMap. Any picture left with a null URL stops publishing, and the failure
     * handling is posted to the main handler because the dialog and toast belong to the UI thread.
     * Otherwise publishTopic is called from this thread.
     */
    class SubmitTopic implements Runnable {
        @Override
        public void run() {
            try {
                latch.await();
                boolean isImagsSuccess = true;
                ArrayList<PhotoResJo> urls = new ArrayList<PhotoResJo>();

                for (String path : mPathList) {
                    PhotoResJo pic = new PhotoResJo();
                    pic.path = pathToUriMap.get(path);
                    urls.add(pic);
                    if (pathToUriMap.get(path) == null) {
                        isImagsSuccess = false;
                    }
                }
                if (isImagsSuccess) {
                    String content = mInputEdit.getText().toString();
                    ArrayList<CommentQuoteData> quotes = null;
                    if (mQuoteData != null) {
                        quotes = new ArrayList<>();
                        quotes.add(mQuoteData);
                    }
                    publishTopic(content, urls, quotes);
                } else {
                    ThreadHelper.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (mBlockDialog.isShowing()) {
                                mBlockDialog.dismiss();
                            }
                            ToastUtils.showFailure(mActivity, getString(R.string.uploading_failure));
                        }
                    });
                }
            } catch (InterruptedException e) {
                // An interrupted wait is reported the same way as a failed upload.
                ThreadHelper.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mBlockDialog.isShowing()) {
                            mBlockDialog.dismiss();
                        }
                        ToastUtils.showFailure(mActivity, getString(R.string.uploading_failure));
                    }
                });
            }
        }
    }

    private void publishTopic(String content, ArrayList<PhotoResJo> urls,
                              ArrayList<CommentQuoteData> quotes) {
        // Each label has its # marks removed and the rest trimmed; for example, #travel# becomes
        // travel, and a label made only of # marks and spaces is skipped.
        ArrayList<Lables> lables = new ArrayList<Lables>();
        for (int i = 0; i < mTopicList.size(); i++) {
            String labStr = mTopicList.get(i).getName().replaceAll(TOPIC_TAG, "").trim();
            if (!TextUtils.isEmpty(labStr)) {
                lables.add(new Lables(labStr));
            }
        }
        // latLng is the last stored location, read in initView.
        DiscoveryWebService.getInstance().publishTopic(true, content,
                lables, latLng.lat, latLng.lng, urls, quotes,
                new MyAppServerTaskCallback<PublishTopicTask.QueryParams, PublishTopicTask.BodyJO, PublishTopicTask.ResJO>() {

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(PublishTopicTask.QueryParams queryParams,
                                          PublishTopicTask.BodyJO bodyJO, PublishTopicTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // Only a response with a non-empty result id counts as posted; anything
                        // else just dismisses the wait dialog and leaves the screen open.
                        if (resJO.result != null && MyTextUtils.isNotEmpty(resJO.result.id)) {
                            TopicResJo topicInfo = new TopicResJo();
                            topicInfo.subid = resJO.result.id;
                            // Builds a local copy of the new topic with the server id, the sent
                            // content, pictures and quotes, the current time in seconds and all
                            // flags at 0. It is then posted as a sticky event, so subscribers that
                            // register later still receive it.
                            topicInfo.subtype = "1";
                            topicInfo.subcontent = content;
                            topicInfo.subpics = urls;
                            topicInfo.subtime = System.currentTimeMillis() / 1000;
                            topicInfo.lat = latLng.lat;
                            topicInfo.lng = latLng.lng;
                            topicInfo.quotes = quotes;
                            topicInfo.istop = 0;
                            topicInfo.isperf = 0;
                            topicInfo.isvote = 0;
                            topicInfo.iscoll = 0;
                            topicInfo.iszan = 0;
                            topicInfo.userinfo = TopicDataUtil.getTopicMyInfo();
                            EventBusManager.global().postSticky(new TopicInfoEvent(TopicInfoEvent.VALUE_EVENT_TYPE_ADD, topicInfo));
                            // The success toast depends on whether the prefilled feedback text
                            // contains the feedback string resource.
                            if (mFeedbackContent.contains(getString(R.string.feedback))) {
                                ToastUtils.showSuccess(mActivity, getString(R.string.feedback_success_tip));
                            } else {
                                ToastUtils.showSuccess(mActivity, "发表成功");
                            }
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(PublishTopicTask.QueryParams queryParams,
                                          PublishTopicTask.BodyJO bodyJO, PublishTopicTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The quote fragment receives every result first, so its own requests are handled there.
        mPublishTopicQuoteFragment.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CAPTURE_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    captureImageAddToList();
                }
                break;
            case REQUEST_SELECT_IMAGE:
                // The album picker's success is checked against result code 91 together with a
                // non-null data intent, not against RESULT_OK.
                if (resultCode == 91 && data != null) {
                    selectImageAddToList(data);
                }
                break;
            // Launches made straight from getInitData close the screen when the capture or
            // selection does not succeed.
            case VALUE_TYPE_FOR_TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    captureImageAddToList();
                } else {
                    finish();
                }
                break;
            case VALUE_TYPE_FOR_CHOSE_ALBUM:
                if (resultCode == 91 && data != null) {
                    selectImageAddToList(data);
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void setQuoteView(final CommentQuoteData quote) {
        // The normal quote view is made visible even when mQuoteData is null; its contents and
        // listeners are set only when a quote is present, and the button is checked either way.
        ViewUtils.visible(mNormalQuoteView);
        if (mQuoteData != null) {
            mNormalQuoteView.setCommentQuote(quote);
            // A quote with an img records it as mLocalImgPath, the file that publish uploads.
            if (MyTextUtils.isNotEmpty(quote.img)) {
                mLocalImgPath = quote.img;
            }
            mNormalQuoteView.setOnQuoteDeleteListener(new SquareQuoteView.OnQuoteDeleteListener() {
                @Override
                public void onDelete() {
                    // 删除
                    if (mQuoteData != null) {
                        // Dropping the quote also drops its image path, so publish sends neither;
                        // the quote fragment is then reset and the button checked again.
                        mQuoteData = null;
                        mLocalImgPath = null;
                    }
                    ViewUtils.gone(mNormalQuoteView);
                    mPublishTopicQuoteFragment.setHaveQuote(false);
                    // 校正按钮
                    mPublishTopicQuoteFragment.resetQuoteBtn();
                    mPublishTopicQuoteFragment.resetBackground();
                    setHeaderRightTvColor();
                }
            });
            // mQuoteData is read when the preview is clicked. A view quote opens its preview
            // unless its data type is topic, activity or kplay_collection. A start_pk quote does
            // nothing, and any other type shows the unsupported-function update dialog.
            mNormalQuoteView.setOnQuotePreviewListener(new SquareQuoteView.OnQuotePreviewListener() {
                @Override
                public void onPreview() {
                    // 预览
                    if ("view".equals(mQuoteData.type)) {
                        if (!"topic".equals(mQuoteData.data.type)
                                && !"activity".equals(mQuoteData.data.type) &&
                                !"kplay_collection".equals(mQuoteData.data.type)) {
                            CommentQuoteClickListener.onCommentQuoteClick(
                                    mActivity, "jump_mode_quote_preview", quote);
                        }
                    } else if (!"start_pk".equals(mQuoteData.type)) {
                        CheckAppUpdateService.showCheckUpdateDialogForUnsupportedFunction(mActivity);
                    }
                }
            });
        }
        setHeaderRightTvColor();
    }

    private void setStartPkView(final CommentQuoteData quote) {
        String userAvatar = getAppHelper().getUserInfoData().
                getMyInfo(getUserId_2()).getAvatarPath();
        String carId = QuoteSharedPreferencesUtils.
                getQuoteCarId(mActivity, getUserId_2());
        List<CarInfo> carInfoList = getAppHelper().getCarData().
                getMyCarList(getUserId_2());
        ListSortUtils.sort(carInfoList, new CarInfo.CarAddTimeComparator());
        // Without a stored quote car id, the car that comes first after sorting by
        // CarAddTimeComparator is used.
        if (MyTextUtils.isEmpty(carId)) {
            carId = carInfoList.get(0).carId;
        }
        String carAvatar = getAppHelper().getCarData().
                getCarInfo(getUserId_2(), carId).avatarPath;
        mStartPkView.setCommentQuoteData(quote, userAvatar, carAvatar);

    }

    private void setTopicQuoteView(CommentQuoteData quote) {
        // Nothing is set when the quoted topic has no cnt. The text reads name:content with the
        // name colored; for example, name Ann and content hi give Ann:hi with the color over
        // characters 0 to 3. An empty name becomes a single space and is left uncolored.
        if (quote.data.cnt != null) {
            String newName;
            if (MyTextUtils.isNotEmpty(quote.data.cnt.name)) {
                newName = quote.data.cnt.name;
            } else {
                newName = " ";
            }
            String content = newName + ":";
            if (MyTextUtils.isNotEmpty(quote.data.cnt.content)) {
                content = content + quote.data.cnt.content;
            }
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content);
            if (MyTextUtils.isNotEmpty(quote.data.cnt.name)) {
                stringBuilder.setSpan(
                        new ForegroundColorSpan(-14113033),
                        0,
                        newName.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            mTopicQuoteContent.setMaxLines(5);
            mTopicQuoteContent.setCustomEnd(stringBuilder);
            // The grid gets one column per picture and is hidden when there are none; a nested
            // quote fills mTopicInTopicQuoteView, and otherwise that view is hidden.
            if (quote.data.cnt.pics != null && quote.data.cnt.pics.size() > 0) {
                mTopicQuoteGrid.setColumns(quote.data.cnt.pics.size(), TopicPhotoGridView.TopicPhotoType.QUOTE_TOPIC);

                TopicPhotoAdapter pictureAdapter = new TopicPhotoAdapter(quote.data.cnt.pics,
                        TopicPhotoGridView.TopicPhotoType.QUOTE_TOPIC);
                mTopicQuoteGrid.setAdapter(pictureAdapter);
                ViewUtils.visible(mTopicQuoteGrid);
            } else {
                ViewUtils.gone(mTopicQuoteGrid);
            }

            if (quote.data.cnt.quote != null) {
                mTopicInTopicQuoteView.setCommentQuote(quote.data.cnt.quote);
            } else {
                ViewUtils.gone(mTopicInTopicQuoteView);
            }
        }
    }

    private void chooseOutImagesAddToList() {
        // Shared picture URIs from the intent become unchecked PictureModels and go through the
        // same scaling worker as camera and album pictures.
        final ArrayList<CharSequence> picList = IntentExtra.getOutSharePicList(getIntent());
        ArrayList<PictureModel> list = new ArrayList<>();
        for (int i = 0; i < picList.size(); i++) {
            PictureModel model = new PictureModel(picList.get(i).toString(), false);
            list.add(model);
        }
        dealPictureInThread(list);
    }

    private void captureImageAddToList() {
        ArrayList<PictureModel> list = new ArrayList<>();
        // Rebuilds the capture path from the current mImageNum, the index that takePhoto passed to
        // the camera intent.
        String path = TempFileProvider.getTopicImageFilePath(mActivity, mImageNum);
        PictureModel model = new PictureModel(path, false);
        list.add(model);
        dealPictureInThread(list);
    }


    private void selectImageAddToList(Intent data) {
        // The album picker returns its choice under chooselist; a missing list adds nothing.
        final ArrayList<PictureModel> list = data.getParcelableArrayListExtra("chooselist");

        if (list != null) {
            dealPictureInThread(list);
        }
    }


    private void dealPictureInThread(final List<PictureModel> list) {
        // A null or empty list does nothing and never shows the wait dialog. Otherwise a worker
        // thread scales each picture with a non-empty URL into the temp file for mImageNum,
        // appends that path to mPathList and advances mImageNum. For example, two pictures with
        // mImageNum 3 land in files 3 and 4, and null or empty entries are skipped without using
        // an index.
        if (list != null && !list.isEmpty()) {
            mBlockDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (list.size() != 0) {
                        for (PictureModel model : list) {
                            if (model != null && !TextUtils.isEmpty(model.getPicUrl())) {

                                String path = TempFileProvider.getTopicImageFilePath(mActivity, mImageNum);
                                ImageUtils.scaleImageByShortSide(mActivity, model.getPicUrl(), path);
                                mPathList.add(path);
                                mImageNum++;
                            }
                        }
                        // The refresh message hands control back to the UI thread, which dismisses
                        // the dialog and updates the grid.
                        mHandler.sendEmptyMessage(MESSAGE_TYPE_PHOTO_REFRESH);
                    }
                }
            }).start();
        }
    }

    private void changeAdapterList() {
        // Passes the same list instance; the adapter is refreshed through setList after every add
        // and every delete.
        mGridAdapter.setList(mPathList);
    }


    private void startPhotoDetail(int position, String[] photoPaths) {
        BasePhotoViewActivity.PhotosData photosData = new BasePhotoViewActivity.PhotosData();
        // Opens the photo viewer on all current local paths, starting at the tapped position.
        photosData.currentItemIndex = position;
        photosData.filePath = photoPaths;
        ActivityNav.publicAccount().startPhotoDetailActivity(mActivity, photosData, ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.delete_btn)
    void deleteQuote() {
        // Removes only the topic-type quote; the normal quote view has its own delete listener,
        // set in setQuoteView.
        ViewUtils.gone(mTopicQuoteView);
        if (mQuoteData != null) {
            mQuoteData = null;
        }
        mPublishTopicQuoteFragment.setHaveQuote(false);
        setHeaderRightTvColor();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the global bus that onCreate registered with, and clears the grid
        // adapter's contents.
        EventBusManager.global().unregister(this);
        if (mGridAdapter != null) {
            mGridAdapter.clearAll();
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1500002"};
    }
}

/*
 * Shows a QR code card, with nickname, sex icon, optional group number, prompt and avatar, built
 * from Intent extras, and lets the user save the card as an image. newIntent packs the extras,
 * then onCreate inflates the layout, binds the views, reads the extras back in initData and sizes
 * and fills the views in initView. If the content layout is not yet visible, a blocking dialog
 * stays up until showQRCodeView renders the code. That happens at once when there is no avatar
 * path, or after the avatar load completes or fails. The header icon opens a one-item menu that
 * snapshots mQrcodeLayout to a file and asks the media scanner to index it.
 */
package cn.obnotra.iov.app.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.albumpicker.albumutils.ScreenUtils;
import cn.obnotra.iov.app.config.Configs;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QRCodePageActivity extends BaseActivity {
    private static final String TAG = QRCodePageActivity.class.getSimpleName();

    /**
     * Marks "no sex given". initData uses the same -1 as its default, so a missing extra also
     * hides the sex icon.
     */
    public static int SEX_TYPE_INVAILD = -1;

    //二维码参数列表
    public static final String QRCODE_TITLE_KEY = "qrcode_title_key";
    public static final String QRCODE_NICKNAME_KEY = "qrcode_nickname_key";
    public static final String QRCODE_QRCODE_KEY = "qrcode_qrcode_key";
    public static final String QRCODE_AVATAR_KEY = "qrcode_avatar_key";
    public static final String QRCODE_PROMPT_KEY = "qrcode_prompt_key";
    public static final String QRCODE_SEX_KEY = "qrcode_sex_key";
    public static final String QRCODE_GROUP_NUM_KEY = "qrcode_group_num_key";
    /**
     * The extra holds a drawable resource id. -1, the default in initData, means no fallback
     * avatar.
     */
    public static final String QRCODE_DEFAULT_AVATAR_RES_KEY = "qrcode_def_avatar_res_key";

    @InjectView(R.id.name)
    TextView mNicknameTv;
    @InjectView(R.id.sex)
    ImageView mSexIv;
    @InjectView(R.id.qrcode_layout)
    View mQrcodeLayout;
    @InjectView(R.id.qrcode_iv)
    ImageView mQrcodeIv;
    @InjectView(R.id.avatar_iv)
    ImageView mAvatarIconIv;       //头像
    @InjectView(R.id.prompt_tv)
    TextView mPromptTv;     //提示语
    @InjectView(R.id.group_number)
    TextView mGroupNumTv;
    @InjectView(R.id.top_avatar)
    ImageView mTopAvatarIconIv; //二维码上方头像
    @InjectView(R.id.qrcode_content_layout)
    View mQRCodeContentLayout;     //二维码生成后才显示
    @InjectView(R.id.avatar_iv_background)
    ImageView mAvatarIconBgIv;

    private UserInfo mUserInfo;
    private String mNickName;
    private String mQrcode;
    private String mAvatarPath;
    private String mPromptText;
    private String mGroupNumber;
    /**
     * -1 hides the sex icon and 2 switches it to the woman drawable. Any other value keeps
     * whatever image the layout gives mSexIv.
     */
    private int mSex;
    private String mTitle;
    private int mDefAvatarRes;

    /**
     * Pass -1 as sex or defaultRes to mean none. A blank groupNumber hides the group line and
     * selects the other stats id.
     */
    public static Intent newIntent(Context context, PageInfo pageInfo, String title, String nickName, String qrcode, String avatarPath,
                                   String promptText, int sex, String groupNumber, int defaultRes) {
        Intent intent = new Intent(context, QRCodePageActivity.class);
        intent.putExtra("pageInfo", pageInfo);
        intent.putExtra(QRCODE_TITLE_KEY, title);
        intent.putExtra(QRCODE_NICKNAME_KEY, nickName);
        intent.putExtra(QRCODE_QRCODE_KEY, qrcode);
        intent.putExtra(QRCODE_AVATAR_KEY, avatarPath);
        intent.putExtra(QRCODE_PROMPT_KEY, promptText);
        intent.putExtra(QRCODE_SEX_KEY, sex);
        intent.putExtra(QRCODE_GROUP_NUM_KEY, groupNumber);
        intent.putExtra(QRCODE_DEFAULT_AVATAR_RES_KEY, defaultRes);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_activity);
        bindHeaderView();
        // Must follow setContentView, because the views are looked up in the inflated layout. Must
        // precede initView, which uses the bound fields.
        ButterKnife.inject(mActivity);
        initData();
        initView();
    }

    @Override
    public String[] getStatsPageInfo() {
        // The stats id depends only on whether a non-blank group number was passed.
        return MyTextUtils.isNotBlank(mGroupNumber) ? new String[]{"1120003"} : new String[]{"1920005"};
    }

    @OnClick(R.id.header_right_icon)
    void saveQrcodeInfo() {
        showMenuDialog();
    }

    private void initData() {
        Intent intent = getIntent();
        mTitle = intent.getStringExtra(QRCODE_TITLE_KEY);
        mNickName = intent.getStringExtra(QRCODE_NICKNAME_KEY);
        mQrcode = intent.getStringExtra(QRCODE_QRCODE_KEY);
        mAvatarPath = intent.getStringExtra(QRCODE_AVATAR_KEY);
        mPromptText = intent.getStringExtra(QRCODE_PROMPT_KEY);
        mSex = intent.getIntExtra(QRCODE_SEX_KEY, -1);
        mGroupNumber = intent.getStringExtra(QRCODE_GROUP_NUM_KEY);
        mDefAvatarRes = intent.getIntExtra(QRCODE_DEFAULT_AVATAR_RES_KEY, -1);
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(mTitle);
        setRightIcon(R.drawable.friend_home_more_btn);
        setPageInfoStatic();

        mBlockDialog = new BlockDialog(mActivity);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;

        ScreenUtils.initScreen(mActivity);
        // The code's side is the screen width minus 65 dp on each side. On a 1080 px screen where
        // dp2px(65) returns 195, width = 1080 − 390 = 690 px.
        final int width = screenWidth - ScreenUtils.dp2px(65) * 2;

        // The centred avatar is a fifth of the code's side, less 6 dp, so the full-fifth
        // background drawn behind it shows as a border. With width 690 and dp2px(6) = 18, the
        // avatar is 138 − 18 = 120 px and the background is 138 px.
        RelativeLayout.LayoutParams avLayoutParams = new RelativeLayout.LayoutParams(width / 5 - ScreenUtils.dp2px(6), width / 5 - ScreenUtils.dp2px(6));
        avLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mAvatarIconIv.setLayoutParams(avLayoutParams);
        mAvatarIconIv.setScaleType(ImageView.ScaleType.FIT_XY);

        RelativeLayout.LayoutParams avBgLayoutParams = new RelativeLayout.LayoutParams(width / 5, width / 5);
        avBgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mAvatarIconBgIv.setLayoutParams(avBgLayoutParams);
        mAvatarIconBgIv.setScaleType(ImageView.ScaleType.FIT_XY);

        // A width × width square, the same size showQRCodeView asks createQRCode for, so FIT_XY
        // does not stretch the code.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(width, width);
        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mQrcodeIv.setLayoutParams(relativeParams);
        mQrcodeIv.setScaleType(ImageView.ScaleType.FIT_XY);

        // With no avatar path the code is drawn immediately. Otherwise it is drawn only from the
        // failure or completion callback of the avatar load.
        if (MyTextUtils.isBlank(mAvatarPath)) {
            // -1 means no default resource was passed, so the layout's own avatar images stay.
            if (mDefAvatarRes != -1) {
                mTopAvatarIconIv.setImageResource(mDefAvatarRes);
                mAvatarIconIv.setImageResource(mDefAvatarRes);
            }
            showQRCodeView(width);
        } else {
            ImageLoaderHelper.loadImage(mAvatarPath, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // A failed load falls back exactly like the blank-path case, so the code is
                    // still drawn.
                    if (mDefAvatarRes != -1) {
                        mTopAvatarIconIv.setImageResource(mDefAvatarRes);
                        mAvatarIconIv.setImageResource(mDefAvatarRes);
                    }
                    showQRCodeView(width);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    // The one loaded bitmap fills both the top avatar and the one centred on the
                    // code.
                    mTopAvatarIconIv.setImageBitmap(bitmap);
                    mAvatarIconIv.setImageBitmap(bitmap);
                    showQRCodeView(width);
                }

                // A cancelled load neither sets an avatar nor draws the code.
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }


        mNicknameTv.setText(mNickName);
        // Sex 1 or any value other than -1 and 2 falls through and keeps the layout's icon.
        if (mSex == SEX_TYPE_INVAILD) {
            ViewUtils.gone(mSexIv);
        } else if (mSex == 2) {
            mSexIv.setImageResource(R.drawable.icon_sex_woman_28);
        }

        // For group "123" the line reads the group_no string, a colon, then 123. Otherwise
        // mGroupNumTv keeps its layout visibility.
        if (MyTextUtils.isNotBlank(mGroupNumber)) {
            mGroupNumTv.setText(getString(R.string.group_no) + ":" + mGroupNumber);
            ViewUtils.visible(mGroupNumTv);
        }

        mPromptTv.setText(mPromptText);

        // This check has to come after the avatar branch. In the blank-path case showQRCodeView
        // has already run, so the dialog appears only while the code is still pending.
        if (mQRCodeContentLayout.getVisibility() != View.VISIBLE) {
            mBlockDialog.show();
        }
    }

    /**
     * Renders mQrcode as a width × width bitmap, then dismisses the blocking dialog and reveals
     * the content. If mQrcode is blank or createQRCode returns null, nothing changes, so a dialog
     * that is showing stays up and the content keeps its current visibility.
     */
    private void showQRCodeView(int width) {
        Bitmap qrbitmap;
        if (MyTextUtils.isNotBlank(mQrcode)) {
            qrbitmap = QRCodeUtils.createQRCode(mQrcode, width, width);
            if(null != qrbitmap) {
                mQrcodeIv.setImageBitmap(qrbitmap);
                mBlockDialog.dismiss();
                ViewUtils.visible(mQRCodeContentLayout);
            }
        }
    }

    /**
     * Built on the first menu open and reused afterwards, so the item list and listener are added
     * only once.
     */
    private CommonActionDialog mDialog;

    private void showMenuDialog() {
        // The menu opens only once the code is visible, so a save always snapshots a rendered
        // card. Taps before that do nothing.
        if (mQRCodeContentLayout.getVisibility() == View.VISIBLE) {
            if (mDialog == null) {
                mDialog = new CommonActionDialog(mActivity);
                List<ActionDialogAdapter.FontColor> lst = new ArrayList<>();
                lst.add(new ActionDialogAdapter.FontColor(getString(R.string.save_image)));
                mDialog.addDialogContent(lst);

                mDialog.addOnClickListener(new RecyclerItemClickListener() {
                    @Override
                    public void onRecyclerItemClick(int position) {
                        // The menu closes for any item before the chosen action runs.
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }

                        switch (position) {
                            case 0: {//保存图片
                                // Draws the card view into a bitmap at its current laid-out height
                                // and width. A null result is reported as a failed save.
                                Bitmap bitmap = ViewUtils.getBitmapFromView(mQrcodeLayout, mQrcodeLayout.getHeight(), mQrcodeLayout.getWidth());
                                if (bitmap != null) {
                                    // The name is "qrcode" plus the current time in whole seconds.
                                    // A millisecond time of 5999 gives "qrcode5", so two saves in
                                    // the same second get the same name.
                                    String localFilePath = Configs.getImageSaveFilePath("qrcode" + Long.toString(System.currentTimeMillis() / 1000));
                                    boolean result = FileUtils.saveBitmapToFile(bitmap, localFilePath);
                                    if(result) {
                                        ToastUtils.showToast(mActivity, "图片已保存至 " + Configs.getChatImageSavePath() + " 文件夹", true);

                                        // Carries a file URI built from the same localFilePath
                                        // that was just written.
                                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                        Uri uri = Uri.fromFile(new File(localFilePath));
                                        intent.setData(uri);
                                        //发广播  光媒体动态刷新一下SD卡
                                        mActivity.sendBroadcast(intent);
                                    } else {
                                        ToastUtils.showToast(mActivity, "图片保存失败", false);
                                    }
                                } else {
                                    ToastUtils.showToast(mActivity, "图片保存失败", false);
                                }
                            }
                            break;
                        }
                    }
                });
            }
            mDialog.show();
        }
    }
}

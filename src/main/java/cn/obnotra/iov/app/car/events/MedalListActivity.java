/*
 * Shows a grid of every configured medal with how many times it was earned for one car, along with
 * share, welfare and menu actions. onCreate wires the views and then calls init. init starts three
 * loads: the medal config, the daily medal records and the monthly medal records. Each records
 * callback sets its flag and calls getDate. Only when both flags are set does getDate merge the
 * two record lists, count each medal type against the config map, and fill the adapter in config
 * order. Tapping a grid cell opens a full-screen popup with that medal's details; sharing first
 * captures the main layout as an image and then requests share data from the server.
 */
package cn.obnotra.iov.app.car.events;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.report.bean.ReportDataBean;
import cn.obnotra.iov.app.report.presenter.ReportService;
import cn.obnotra.iov.app.share.data.SendMedalWallShareMessage;
import cn.obnotra.iov.app.share.listener.MedalWallShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.CarReportData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.bean.ReportConfigData;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.MedalWallShareTask;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class MedalListActivity extends BaseActivity {
    @InjectView(R.id.medal_list)
    GridView mMedalView;
    @InjectView(R.id.data_layout)
    RelativeLayout mDateLayout;
    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;
    /**
     * Daily records. Once both loads finish, getDate appends the monthly records to this list, so
     * it then holds both.
     */
    private ArrayList<ReportDataBean.CommonMedal> mDayMedals = new ArrayList<>();
    private ArrayList<ReportDataBean.CommonMedal> mMothMedals = new ArrayList<>();
    /**
     * Medal definitions from the config. They set both which cells the grid shows and their order.
     */
    private List<ReportConfigData.ReportMedal.Medal> ConfigMedal = new ArrayList<>();
    /**
     * The grid's data in config order. show(position) indexes this list, so it must stay in step
     * with what the adapter was given.
     */
    private ArrayList<Medal> mMedals = new ArrayList<Medal>();
    private PopupWindow mMedalDetailPop;
    private View layout;
    private ImageView mMedalImg;
    private TextView mMedalTitle, mMedalTxt;
    private String mCarId;
    private MedalImgAdapter mMedalImgAdapter;
    private CommonActionDialog chooseDialog;
    /**
     * Maps a config medal id to its display entry, so that record types can be matched and counted
     * in one lookup.
     */
    private Map<Integer, Medal> map = new HashMap<>();
    /**
     * Each flag is set only by its own load callback. getDate counts only after both are true,
     * whichever load finishes last.
     */
    private boolean dayIsSuccess;
    private boolean mothIsSuccess;
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal_list);
        bindHeaderView();
        // Must come after setContentView, or the required lookups in the injector fail because the
        // layout is not inflated yet.
        ButterKnife.inject(this);
        setLeftTitle();
        setRightSubIcon(R.drawable.head_share_btn);
        setRightIcon(R.drawable.friend_home_more_btn);
        setPageInfoStatic();
        // initView runs before init so that mMedalImgAdapter exists before getDate calls setData
        // on it.
        initView();
        init();

        // The retry callback simply reruns init, which clears both record lists and both flags
        // before reloading.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDateLayout,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        init();
                    }
                });
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1250002"};
    }

    /**
     * (Re)starts loading. It clears the previous records and flags first, so a retry does not
     * double-count, then starts the three loads. getDate is called once per records callback, so
     * it runs twice per load cycle.
     */
    private void init() {
        mDayMedals.clear();
        mMothMedals.clear();
        dayIsSuccess = false;
        mothIsSuccess = false;
        CarReportData.getInstance(mActivity).getConfigMedals(new Action1<List<ReportConfigData.ReportMedal.Medal>>() {
            @Override
            public void call(List<ReportConfigData.ReportMedal.Medal> medals) {
                ConfigMedal = medals;
            }
        });
        // The car id comes from the launching intent. Both record queries and the welfare, share
        // and detail actions depend on it.
        mCarId = IntentExtra.getCarId(getIntent());
        ReportService.getDayMedalsFromDB(mCarId, new Action1<List<ReportDataBean.CommonMedal>>() {
            @Override
            public void call(List<ReportDataBean.CommonMedal> medals) {
                if (medals != null) {
                    mDayMedals.addAll(medals);
                }
                dayIsSuccess = true;
                getDate();
            }
        });
        ReportService.getMonthMedalsFromDB(mCarId, new Action1<List<ReportDataBean.CommonMedal>>() {
            @Override
            public void call(List<ReportDataBean.CommonMedal> medals) {
                if (medals != null) {
                    mMothMedals.addAll(medals);
                }
                mothIsSuccess = true;
                getDate();
            }
        });

    }

    /**
     * Called after each records load. It first rebuilds a fresh Medal for every config id, so
     * counts from an earlier call are discarded. Only once both loads are done does it tally.
     * Example: config ids 1, 2, 3; a daily record with types [1, 1]; a monthly record with types
     * [2, 9]. Type 9 is not in the map and is skipped, id 1 gains 2, id 2 gains 1, and id 3 is
     * unchanged.
     */
    private void getDate() {
        if (ConfigMedal != null && ConfigMedal.size() > 0) {
            for (int i = 0; i < ConfigMedal.size(); i++) {
                Medal medal = new Medal();
                medal.detail = ConfigMedal.get(i).desc;
                medal.path = ConfigMedal.get(i).url;
                medal.mtype = ConfigMedal.get(i).id;
                medal.comment = ConfigMedal.get(i).condition;
                map.put(ConfigMedal.get(i).id, medal);
            }
        }

        if (dayIsSuccess && mothIsSuccess) {
            mDayMedals.addAll(mMothMedals);
            // An empty map means no config medals were loaded. In that case the grid is not filled
            // and the empty state is shown instead.
            if (ConfigMedal != null && mDayMedals != null && map.size() > 0) {
                for (int j = 0; j < mDayMedals.size(); j++) {
                    if (mDayMedals.get(j).medal != null) {
                        for (int k = 0; k < mDayMedals.get(j).medal.size(); k++) {
                            // Record types with no config entry are ignored rather than added to
                            // the grid.
                            if (map.containsKey(mDayMedals.get(j).medal.get(k).type)) {
                                map.get(mDayMedals.get(j).medal.get(k).type).num++;
                            }
                        }
                    }
                }
                ViewUtils.visible(mMedalView);
                mMedals.clear();
                // Cells are built by walking the config list, not the map, so the grid keeps
                // config order even though the map is a HashMap.
                for (int i = 0; i < ConfigMedal.size(); i++) {
                    mMedals.add(map.get(ConfigMedal.get(i).id));
                }
                mMedalImgAdapter.setData(mMedals);
                mViewTipModule.showSuccessState();
            } else {
                mViewTipModule.showDefaultEmptyStatus();

            }
        }
    }


    /**
     * Item clicks pass the adapter position straight to show, which relies on mMedals being the
     * list last given to the adapter.
     */
    private void initView() {
        mMedalImgAdapter = new MedalImgAdapter(this);
        mMedalView.setAdapter(mMedalImgAdapter);
        mMedalView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                show(position);
            }
        });
        mBlockDialog = new BlockDialog(mActivity);
    }


    /**
     * Dismisses only when the popup exists and is showing, so it can be called at any time.
     */
    private void close() {
        if (mMedalDetailPop != null && mMedalDetailPop.isShowing()) {
            mMedalDetailPop.dismiss();
        }

    }

    /**
     * The popup and its views are built once, on the first tap, and reused afterwards. It fills
     * the screen and is not focusable, and a tap anywhere on its content closes it.
     */
    private void show(int position) {
        if (mMedalDetailPop == null) {
            layout = LayoutInflater.from(MedalListActivity.this).inflate(R.layout.medal_detail_popview, null);
            mMedalImg = (ImageView) layout.findViewById(R.id.medal_img);
            mMedalTitle = (TextView) layout.findViewById(R.id.medal_detail_title);
            mMedalTxt = (TextView) layout.findViewById(R.id.medal_detail_txt);
            mMedalDetailPop = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
            mMedalDetailPop.setOutsideTouchable(true);
            layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    close();
                }
            });

        }
        // A popup that is already showing has to be dismissed, or showAtLocation below would not
        // re-show it with the new medal's content.
        if (mMedalDetailPop.isShowing()) {
            mMedalDetailPop.dismiss();
        }
        // The popup title takes the medal's description, and the body takes its condition text
        // after a label.
        mMedalTitle.setText(mMedals.get(position).detail);
        mMedalTxt.setText("获取条件:" + mMedals.get(position).comment);
        ImageLoader.getInstance().displayImage(mMedals.get(position).path, mMedalImg);
        // Anchored to the window's decor view at the bottom; because of the MATCH_PARENT size, it
        // covers the whole window.
        mMedalDetailPop.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @OnClick(R.id.btn_welfare_receive)
        //检查和领取勋章福利
    void startWelfare() {
        // Opens the car's medal welfare page in the common web view without a close button. Then
        // it logs stats event 1250002001 and marks the result as OK for a caller that started this
        // screen for a result.
        String mStrUrl = WebViewUrl.getMedalReceive(mCarId);
        CommonWebViewActivity.CommonWebviewHeaderController commonWebviewHeaderController = new CommonWebViewActivity.CommonWebviewHeaderController();
        commonWebviewHeaderController.isNeedCloseBtn = false;
        ActivityNav.common().startCommonWebView(mActivity, mStrUrl, null, commonWebviewHeaderController);
        PeldenoStatsCommonAgent.onEvent(mActivity, "1250002001");
        setResult(RESULT_OK);
    }


    @OnClick(R.id.header_right_sub_icon)
        //分享勋章页面
    void startShareView() {
        // The stats event is logged before the check, so it is counted even when sharing is
        // refused.
        PeldenoStatsCommonAgent.onEvent(mActivity, "1250002002");
        // Sharing needs the medal config. Without it, only a failure toast is shown and no request
        // is sent.
        if (ConfigMedal != null && ConfigMedal.size() > 0) {
            // The capture happens before the request is sent, so the image reflects the grid as it
            // looks at the moment of the tap.
            captureImg();
            mBlockDialog.show();
            CarWebService.getInstance().getMedalWallShare(true, mCarId, new MyAppServerTaskCallback<MedalWallShareTask.QueryParams, MedalWallShareTask.BodyJO, MedalWallShareTask.ResJO>() {
                @Override
                public void onSuccess(MedalWallShareTask.QueryParams queryParams, MedalWallShareTask.BodyJO bodyJO, MedalWallShareTask.ResJO resJO) {
                    // Every callback path dismisses the blocking dialog. If the response or its
                    // result is null, nothing further happens.
                    mBlockDialog.dismiss();
                    if (resJO != null && resJO.result != null) {
                        String targetUrl = resJO.result.url;
                        String pictureUrl = resJO.result.pic;
                        String title = resJO.result.title;
                        String content = resJO.result.content;
                        String smscontent = resJO.result.smscontent;
                        String shareId = resJO.result.id;
                        // Builds the share message from the server's fields plus the car id, and
                        // passes it to the platform picker via the listener.
                        SendMedalWallShareMessage mMessage = new SendMedalWallShareMessage(mCarId, targetUrl, smscontent, title, pictureUrl, content, shareId);
                        MedalWallShareListener listener = new MedalWallShareListener(mActivity, mMessage);
                        ShareUtils.showSharePlatformDialog(mActivity, 200, listener, getResources().getString(R.string.medal_share_title), null);
                    }
                }

                @Override
                public void onFailure(MedalWallShareTask.QueryParams queryParams, MedalWallShareTask.BodyJO bodyJO, MedalWallShareTask.ResJO resJO) {
                    ToastUtils.showFailure(mActivity, resJO);
                    mBlockDialog.dismiss();

                }

                @Override
                public void onError(Throwable error) {
                    ToastUtils.showError(mActivity);
                    mBlockDialog.dismiss();

                }

                // Returns false once the activity is destroyed, as reported by isDestroyedCompat.
                @Override
                public boolean acceptResp() {
                    return !isDestroyedCompat();
                }
            });
        } else {
            ToastUtils.showFailure(mActivity, "勋章数据获取失败，无法分享哟！");
        }

    }


    @OnClick(R.id.header_right_icon)
    void startDialog() {
        // The menu is built lazily, once. The positions handled in the switch (0 and 1) follow the
        // order in which the two entries are added below.
        if (chooseDialog == null) {
            chooseDialog = new CommonActionDialog(mActivity);
            List<ActionDialogAdapter.FontColor> fontColorList = new ArrayList<>();
            fontColorList.add(new ActionDialogAdapter.FontColor(getString(R.string.medal_explain)));
            fontColorList.add(new ActionDialogAdapter.FontColor(getString(R.string.medal_specific)));
            chooseDialog.addDialogContent(fontColorList);
            chooseDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    // The dialog is dismissed before navigating, whichever item was picked. Any
                    // other position does nothing beyond that.
                    chooseDialog.dismiss();
                    switch (position) {
                        case 0:
                            CommonWebViewActivity.CommonWebviewHeaderController commonWebviewHeaderController = new CommonWebViewActivity.CommonWebviewHeaderController();
                            commonWebviewHeaderController.isNeedCloseBtn = false;
                            ActivityNav.common().startCommonWebView(mActivity, CarAppServerUrl.MEDAL_INTRODUCE, null, commonWebviewHeaderController);
                            break;
                        case 1:
                            ActivityNavCar.getInstance().startMedalSpecificActivity(mActivity, mCarId, mPageInfo);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        chooseDialog.show();
    }

    private void captureImg() {
        // The width is passed for both dimensions, so the bitmap is square, width by width,
        // whatever the layout's height. The bitmap is saved to a temporary image path.
        Bitmap bitmap = ViewUtils.getBitmapFromView(mMainLayout, mMainLayout.getWidth(), mMainLayout.getWidth());
        ImageUtils.saveQuoteImageTempFilePath(mActivity, bitmap);
    }
}

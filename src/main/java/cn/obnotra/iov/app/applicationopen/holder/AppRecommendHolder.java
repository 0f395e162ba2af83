/*
 * Renders one recommended app row: icon, name, introduction, up to four label icons and a status
 * button. bindData checks the shared list of added apps to decide whether the button opens the app
 * or adds it, and makes a click on the whole row open the app's detail screen. Adding goes through
 * the web service, with a blocking dialog shown until a callback arrives. On success the app is
 * saved in the local car data and a sticky CarAppsChangedEvent for the car is posted. The click
 * handlers and the response check cast the context to BaseActivity, so the holder must be created
 * with one.
 */
package cn.obnotra.iov.app.applicationopen.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.applicationopen.CarAppUtils;
import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.applicationopen.model.LabelInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarAppsChangedEvent;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.AppWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddCarAppTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class AppRecommendHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private View mItemView;

    private ImageView mAppImageView;
    private Button mStatusBtn;
    private TextView mAPPName;
    private TextView mAPPIntroduce;
    private LinearLayout mLabelLayout;
    private String mCarId;
    private BlockDialog mBlockDialog;
    /**
     * Owned by the adapter and shared by all holders. It is only read here, by isAdded, and never
     * modified.
     */
    private ArrayList<CarAppInfo> mAddedAppList;

    /**
     * Both sizes are in dp and go through ImageUtils.dip2px: each label icon is a 12dp square with
     * a 5dp left margin.
     */
    public static final int IMAGE_WIDTH = 12;
    public static final int IMAGE_MARGIN = 5;

    public AppRecommendHolder(Context context, View itemView, ArrayList<CarAppInfo> addAPPlist) {
        super(itemView);
        mContext = context;
        mItemView = itemView;
        mAddedAppList = addAPPlist;
        mBlockDialog = new BlockDialog(mContext);

        mAppImageView = (ImageView) itemView.findViewById(R.id.application_icon);
        mStatusBtn = (Button) itemView.findViewById(R.id.btn_application_status);
        mAPPName = (TextView) itemView.findViewById(R.id.tv_app_name);
        mAPPIntroduce = (TextView) itemView.findViewById(R.id.tv_app_introduce);
        mLabelLayout = (LinearLayout) itemView.findViewById(R.id.label_layout);

    }

    public void bindData(final CarAppInfo appInfo, String carId) {
        // With a null app or an empty car id nothing is rebound, so the row keeps whatever the
        // previous binding showed.
        if (appInfo == null || TextUtils.isEmpty(carId)) {
            return;
        }
        mCarId = carId;

        mAPPName.setText(appInfo.app_name);
        mAPPIntroduce.setText(appInfo.app_intro != null ? appInfo.app_intro : "该应用暂无介绍");
        mAppImageView.setImageBitmap(null);
        ImageLoaderHelper.displayAvatar(appInfo.app_icon, mAppImageView);

        setLabels(mLabelLayout, appInfo.labels);

        // 已添加过应用
        final boolean isAdded = isAdded(appInfo);
        // Both states share the same background and text colour; only the label differs. The flag
        // is fixed for this binding, so after a successful add this row still offers to add until
        // it is bound again.
        if (isAdded) {
            mStatusBtn.setText(mContext.getString(R.string.application_open));
            mStatusBtn.setBackgroundResource(R.drawable.btn_bg_corner_white);
            mStatusBtn.setTextColor(mContext.getResources().getColor(R.color.btn_text_color_black666));

        } else {
            mStatusBtn.setText(mContext.getString(R.string.btn_add));
            mStatusBtn.setBackgroundResource(R.drawable.btn_bg_corner_white);
            mStatusBtn.setTextColor(mContext.getResources().getColor(R.color.btn_text_color_black666));
        }

        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PeldenoStatsCommonAgent.onEvent(mContext, "1220001004", appInfo.app_id);
                ActivityNavCar.getInstance().starCarAppDetailActivity(mContext, mCarId, appInfo.app_id, true, ((BaseActivity) mContext).getPageInfo());
            }
        });

        mStatusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the isAdded snapshot: an added app is launched through CarAppUtils,
                // otherwise addCarApp sends the add request.
                if (isAdded) {
                    PeldenoStatsCommonAgent.onEvent(mContext, "1220001003", appInfo.app_id);
                    CarAppUtils.openCarApp(mContext, appInfo, mCarId);
                } else {
                    PeldenoStatsCommonAgent.onEvent(mContext, "1220001002", appInfo.app_id);
                    addCarApp(appInfo);
                }
            }
        });

    }

    private void setLabels(LinearLayout layout, List<LabelInfo> labels) {
        // Cleared first because the holder is recycled; without this, icons from earlier rows
        // would pile up.
        layout.removeAllViews();
        if (labels == null || labels.size() == 0) {
            return;
        }

        // i <= 3 caps the row at four icons: with six labels, indices 0 to 3 are shown and 4 and 5
        // are dropped.
        for (int i = 0; i < labels.size() && i <= 3; i++) {
            ImageView img = new ImageView(mContext);
            // 显示图片
            ImageLoaderHelper.displayAvatar(labels.get(i).label_icon, img);

            int iconWidth = ImageUtils.dip2px(mContext, IMAGE_WIDTH);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconWidth, iconWidth);
            lp.setMargins(ImageUtils.dip2px(mContext, IMAGE_MARGIN), 0, 0, 0);

            img.setLayoutParams(lp);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            layout.addView(img);
        }
    }

    private void addCarApp(final CarAppInfo appInfo) {
        // Shown before the request and dismissed in each of the three outcome callbacks, so it
        // stays up until the server answers or the call errors.
        mBlockDialog.show();
        AppWebService.getInstance().addCarApp(mCarId, appInfo.app_id, new MyAppServerTaskCallback<AddCarAppTask.QueryParams, AddCarAppTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(AddCarAppTask.QueryParams queryParams, AddCarAppTask.BodyJO bodyJO, AppServerResJO resJO) {
                mBlockDialog.dismiss();
                AppHelper appHelper = AppHelper.getInstance();
                // The server has accepted the add, but the local store must also save it before
                // the sticky event tells listeners that this car's apps changed. If the save
                // fails, only a failure toast appears.
                if (appHelper.getCarData().saveCarAppInfo(appHelper.getUserId(), mCarId, appInfo)) {
                    EventBusManager.global().postSticky(new CarAppsChangedEvent(mCarId));
                    ToastUtils.show(mContext, "添加应用成功");
                } else {
                    ToastUtils.show(mContext, "添加应用失败");
                }
            }

            @Override
            public void onFailure(AddCarAppTask.QueryParams queryParams, AddCarAppTask.BodyJO bodyJO, AppServerResJO resJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mContext, resJO);
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mContext);
            }

            @Override
            public boolean acceptResp() {
                // Returns false once the host BaseActivity reports itself destroyed, which ties
                // response handling to the activity's life.
                return !((BaseActivity) mContext).isDestroyedCompat();
            }

        });
    }

    /**
     * 是否应用已添加
     *
     * @param appInfo 应用信息
     * @return 是否已添加
     */
    private boolean isAdded(CarAppInfo appInfo) {
        // Matches by app_id only. A null or empty added list, or a null app, means not added. Null
        // entries are skipped, and an app with an empty app_id never matches because every entry
        // is skipped for it. Example: with added ids a and b, an app with id b returns true on the
        // second entry.
        if (mAddedAppList == null || mAddedAppList.size() < 1 || appInfo == null) {
            return false;
        }

        for (CarAppInfo a : mAddedAppList) {
            if (a == null) {
                continue;
            }

            if (cn.obnotra.iov.app.httpclient.util.http.util.TextUtils.isEmpty(appInfo.app_id)) {
                continue;
            }
            if (appInfo.app_id.equals(a.app_id)) {
                return true;
            }
        }

        return false;
    }

}

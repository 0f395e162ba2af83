/*
 * Binds one car-app entry to a list row: its name, intro, icon, up to four label icons, and a
 * status button. The button's text and action depend on whether the app's id is in the shared
 * added-apps list. Tapping the row records a stats event and opens the app detail page. Tapping
 * the button either opens an added app or adds it through AppWebService, then saves it locally and
 * posts a CarAppsChangedEvent. The constructor captures the context, car id, added list and
 * listener once, and clicks only work after bindData has run. The context must be a BaseActivity,
 * because the click and response code casts it.
 */
package cn.obnotra.iov.app.applicationopen.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.applicationopen.CarAppUtils;
import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.applicationopen.model.LabelInfo;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.http.util.TextUtils;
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

public class CarAppsHolder extends RecyclerView.ViewHolder {

    /**
     * Both sizes are passed through ImageUtils.dip2px before use, so each label icon is a 12-unit
     * square with a 5-unit left gap.
     */
    public static final int IMAGE_WIDTH = 12;
    public static final int IMAGE_MARGIN = 5;
    private ImageView mAppImageView;
    private Button mStatusBtn;
    private Context mContext;
    private TextView mAPPName;
    private TextView mAPPIntroduce;
    private LinearLayout mLabelLayout;
    /**
     * Held by reference, not copied; isAdded reads it at bind time, so changes to the list show
     * only after the row is bound again.
     */
    private ArrayList<CarAppInfo> mAddedAppList;
    private View mItemView;
    private String mCarId;
    private RecyclerItemClickListener mListener;
    /**
     * One dialog per holder; it blocks the screen while an add request is in flight.
     */
    private BlockDialog mBlockDialog;

    /**
     * The child views are looked up once here, so each later bindData only updates their contents.
     */
    public CarAppsHolder(Context context, View itemView, String carId, ArrayList<CarAppInfo> addAPPlist, RecyclerItemClickListener listener) {

        super(itemView);
        mContext = context;
        mItemView = itemView;
        mCarId = carId;
        mAddedAppList = addAPPlist;
        mListener = listener;
        mBlockDialog = new BlockDialog(mContext);
        mAppImageView = (ImageView) itemView.findViewById(R.id.application_icon);
        mStatusBtn = (Button) itemView.findViewById(R.id.btn_application_status);
        mAPPName = (TextView) itemView.findViewById(R.id.tv_app_name);
        mAPPIntroduce = (TextView) itemView.findViewById(R.id.tv_app_introduce);
        mLabelLayout = (LinearLayout) itemView.findViewById(R.id.label_layout);
    }

    /**
     * Rows are recycled, so every visible property and both click listeners are reset here.
     * Nothing from a previously bound app should leak into this row.
     */
    public void bindData(final CarAppInfo appInfo, final int position) {
        if (appInfo != null) {
            mAPPName.setText(appInfo.app_name);
            mAPPIntroduce.setText(appInfo.app_intro != null ? appInfo.app_intro : "该应用暂无介绍");
            // Clears the old bitmap first so a recycled row does not show the previous app's icon
            // while the new one loads.
            mAppImageView.setImageBitmap(null);
            ImageLoaderHelper.displayAvatar(appInfo.app_icon, mAppImageView);
            setLabels(mLabelLayout, appInfo.labels);
            // Computed once and captured by the button listener. After a successful add, the
            // button keeps its "add" action until bindData runs again.
            final boolean isAdded = isAdded(appInfo);
            if (isAdded) {
                mStatusBtn.setText(mContext.getString(R.string.application_open));
                mStatusBtn.setBackgroundResource(R.drawable.btn_bg_corner_white);
                mStatusBtn.setTextColor(mContext.getResources().getColor(R.color.btn_text_color_black666));
            } else {
                mStatusBtn.setText(mContext.getString(R.string.btn_add));
                mStatusBtn.setBackgroundResource(R.drawable.normal_five_btn_bg);
                mStatusBtn.setTextColor(mContext.getResources().getColor(R.color.normal_five_btn_text_yellow));
            }

            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PeldenoStatsCommonAgent.onEvent(mContext, "1220001004", appInfo.app_id);
                    // The cast requires the holder's context to be a BaseActivity; any other
                    // context throws ClassCastException here.
                    ActivityNavCar.getInstance().starCarAppDetailActivity(mContext, mCarId, appInfo.app_id, true, ((BaseActivity) mContext).getPageInfo());
                    if (mListener != null) {
                        // Reports the position captured at bind time, not the holder's current
                        // adapter position.
                        mListener.onRecyclerItemClick(position);
                    }
                }
            });

            mStatusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
    }

    /**
     * Matches only by app_id. A null or empty list, a null app, or an empty app_id gives false,
     * and null entries in the list are skipped.
     */
    private boolean isAdded(CarAppInfo carAppInfo) {
        if (mAddedAppList == null || mAddedAppList.size() < 1 || carAppInfo == null) {
            return false;
        } else {
            for (CarAppInfo appInfo : mAddedAppList) {
                if (appInfo != null && !TextUtils.isEmpty(carAppInfo.app_id) && carAppInfo.app_id.equals(appInfo.app_id)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setLabels(LinearLayout linearLayout, List<LabelInfo> list) {
        linearLayout.removeAllViews();
        if (list != null && list.size() != 0) {
            // The bound i <= 3 lets at most four label icons through; for example, six labels show
            // indices 0 to 3. The removeAllViews above keeps icons from an earlier bind from
            // piling up.
            for (int i = 0; i < list.size() && i <= 3; i++) {
                ImageView imageView = new ImageView(mContext);
                ImageLoaderHelper.displayAvatar(list.get(i).label_icon, imageView);
                int width = ImageUtils.dip2px(mContext, IMAGE_WIDTH);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
                lp.setMargins(ImageUtils.dip2px(mContext, IMAGE_MARGIN), 0, 0, 0);
                imageView.setLayoutParams(lp);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                linearLayout.addView(imageView);
            }
        }
    }

    /**
     * Shows the dialog before the request; each of the three result callbacks dismisses it, so it
     * does not stay up on success, failure or error.
     */
    private void addCarApp(final CarAppInfo carAppInfo) {
        mBlockDialog.show();
        AppWebService.getInstance().addCarApp(mCarId, carAppInfo.app_id, new MyAppServerTaskCallback<AddCarAppTask.QueryParams, AddCarAppTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(AddCarAppTask.QueryParams queryParams, AddCarAppTask.BodyJO bodyJO, AppServerResJO resultJO) {
                mBlockDialog.dismiss();
                AppHelper appHelper = AppHelper.getInstance();
                // The event is posted only when the local save succeeds. If the server accepted
                // the app but the local save fails, the user still sees the failure toast.
                if (appHelper.getCarData().saveCarAppInfo(appHelper.getUserId(), mCarId, carAppInfo)) {
                    EventBusManager.global().postSticky(new CarAppsChangedEvent(mCarId));
                    ToastUtils.show(mContext, "添加应用成功");
                } else {
                    ToastUtils.show(mContext, "添加应用失败");
                }
            }

            @Override
            public void onFailure(AddCarAppTask.QueryParams queryParams, AddCarAppTask.BodyJO bodyJO, AppServerResJO resultJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mContext, resultJO);
            }

            @Override
            public void onError(Throwable e) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mContext);
            }

            // Reports false once the hosting activity is destroyed, which tells the web-service
            // layer this response is no longer wanted.
            @Override
            public boolean acceptResp() {
                return !((BaseActivity) mContext).isDestroyedCompat();
            }
        });
    }

}

/*
 * Drives the home drawer's app grid, a plain class that the activity calls rather than a framework
 * fragment. onCreate must run first, since it looks up the views in the activity and sets up the
 * grid adapter and click handlers. refreshCarInfo and refreshList choose the car, refreshList
 * reloads mApps from local data, and MoreAppAdapter binds mApps, with the mIsEditModel flag
 * deciding whether a tap opens or deletes an app. A deletion goes to the server, rewrites the
 * local app list, and posts a sticky CarAppsChangedEvent that onEventMainThread turns back into a
 * refresh.
 */
package cn.obnotra.iov.app.home;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.applicationopen.CarAppUtils;
import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.applicationopen.widget.drag.DrawerLayout;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarAppsChangedEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.AppWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.DeleteCarAppTask;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Content of the home drawer: the apps added to one car, shown in a grid. A tap opens the app; in
 * edit mode a tap removes it from the car. The car is the one whose app row was touched last
 * (refreshCarInfo) or the one the drawer was opened for (refreshList).
 */
public class MoreAppFragment {

    /**
     * Number of grid columns.
     */
    private static final int SPAN_COUNT = 4;

    private Activity mActivity;
    private BlockDialog mBlockDialog;

    private TextView mTitleTv;
    private TextView mEditTv;
    private MoreAppAdapter mAdapter;

    /**
     * The car shown; can be null or blank until a car is set, in which case the "all apps" button
     * does nothing.
     */
    private String mCarId;
    private boolean mIsEditModel = false;
    private final List<CarAppInfo> mApps = new ArrayList<CarAppInfo>();

    public void onCreate(Activity activity, BlockDialog blockDialog, DrawerLayout drawerLayout) {
        mActivity = activity;
        mBlockDialog = blockDialog;
        // Views come from the activity, so the drawer layout must already be part of its content
        // view.
        mTitleTv = (TextView) activity.findViewById(R.id.more_app_title);
        mEditTv = (TextView) activity.findViewById(R.id.more_app_edit);
        RecyclerView listView = (RecyclerView) activity.findViewById(R.id.more_app_list);
        listView.setLayoutManager(new GridLayoutManager(activity, SPAN_COUNT));
        mAdapter = new MoreAppAdapter();
        listView.setAdapter(mAdapter);
        mEditTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button switches edit mode on and off, and its label changes with it.
                setEditModel(!mIsEditModel);
            }
        });
        activity.findViewById(R.id.more_app_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyTextUtils.isNotBlank(mCarId)) {
                    ActivityNav.car().starAllAppListActivity(mActivity, mCarId, getPageInfo());
                }
            }
        });
    }

    /**
     * Remembers the car whose apps the drawer shows next.
     */
    public void refreshCarInfo(String carId) {
        // Only remembers the car; nothing is reloaded until refreshList.
        mCarId = carId;
    }

    /**
     * Reloads the added apps of the car from local data.
     */
    public void refreshList(String carId) {
        // A blank argument keeps the current car: after refreshCarInfo("c1"), refreshList(null)
        // loads the apps of c1.
        if (MyTextUtils.isNotBlank(carId)) {
            mCarId = carId;
        }
        // The grid is emptied first, so a car with no stored apps shows an empty grid rather than
        // old items.
        mApps.clear();
        ArrayList<CarAppInfo> apps = CarAppUtils.getAddedCarApps(mCarId);
        if (apps != null) {
            mApps.addAll(apps);
        }
        AppHelper appHelper = AppHelper.getInstance();
        // With no car, or no cached info for it, the title is left empty.
        CarInfo carInfo = MyTextUtils.isBlank(mCarId) ? null
                : appHelper.getCarData().getCarInfo(appHelper.getUserId(), mCarId);
        mTitleTv.setText(carInfo != null ? carInfo.getDisplayName() : "");
        mAdapter.notifyDataSetChanged();
    }

    public void cancelEditModel() {
        setEditModel(false);
    }

    public void onEventMainThread(CarAppsChangedEvent event) {
        // Events for other cars are ignored, so deleting on one car does not reload the grid of
        // another.
        if (event != null && event.carId != null && event.carId.equals(mCarId)) {
            refreshList(mCarId);
        }
    }

    private void setEditModel(boolean isEditModel) {
        mIsEditModel = isEditModel;
        mEditTv.setText(isEditModel ? R.string.navi_more_app_done : R.string.navi_more_app_edit);
        mAdapter.notifyDataSetChanged();
    }

    private PageInfo getPageInfo() {
        return mActivity instanceof BaseActivity ? ((BaseActivity) mActivity).getPageInfo() : null;
    }

    /**
     * Removes the app from the car on the server, then from local data; the change event tells
     * the car card and this drawer to reload.
     */
    private void deleteApp(final CarAppInfo app) {
        // The car id is captured now, so the local data of the car the delete was sent for is
        // updated even if mCarId changes before the answer.
        final String carId = mCarId;
        // Blocks the screen; every callback below dismisses it.
        mBlockDialog.show();
        AppWebService.getInstance().deleteCarApp(carId, app.app_id,
                new MyAppServerTaskCallback<DeleteCarAppTask.QueryParams, DeleteCarAppTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(DeleteCarAppTask.QueryParams queryParams, DeleteCarAppTask.BodyJO bodyJO, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        AppHelper appHelper = AppHelper.getInstance();
                        String userId = appHelper.getUserId();
                        // The list is read before deleteCarApps clears it and then saved back
                        // without the removed app. For example A, B, C with B deleted saves A and
                        // C; entries whose app_id is null are not saved back.
                        ArrayList<CarAppInfo> apps = CarAppUtils.getAddedCarApps(carId);
                        appHelper.getCarData().deleteCarApps(userId, carId);
                        if (apps != null) {
                            for (CarAppInfo info : apps) {
                                if (info.app_id != null && !info.app_id.equals(app.app_id)) {
                                    appHelper.getCarData().saveCarAppInfo(userId, carId, info);
                                }
                            }
                        }
                        // Sticky, so a listener that registers later still gets it; the handler
                        // above reloads this grid when the car matches.
                        EventBusManager.global().postSticky(new CarAppsChangedEvent(carId));
                    }

                    @Override
                    public void onFailure(DeleteCarAppTask.QueryParams queryParams, DeleteCarAppTask.BodyJO bodyJO, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }
                });
    }

    private class MoreAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(mActivity)
                    .inflate(R.layout.navi_more_app_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The bound app is captured for the click handler, so a tap acts on this row's app.
            final CarAppInfo app = mApps.get(position);
            View itemView = holder.itemView;
            ImageLoaderHelper.displayAvatar(app.app_icon, (ImageView) itemView.findViewById(R.id.navi_more_app_icon));
            ((TextView) itemView.findViewById(R.id.navi_more_app_name)).setText(app.app_name);
            View deleteView = itemView.findViewById(R.id.navi_more_app_delete);
            // setEditModel notifies the adapter, so every visible row rebinds and shows or hides
            // its delete mark.
            if (mIsEditModel) {
                ViewUtils.visible(deleteView);
            } else {
                ViewUtils.gone(deleteView);
            }
            // A new listener is set on each bind, replacing the one a recycled row held.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIsEditModel) {
                        deleteApp(app);
                    } else {
                        // The car id is read at tap time, so the app opens for the car the drawer
                        // currently shows.
                        CarAppUtils.openCarApp(mActivity, app, mCarId);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mApps.size();
        }
    }
}

/*
 * Backs a list of offline map downloads. Each row shows a city's name, size, progress bar and a
 * status line chosen from the element's numeric status. Tapping a row opens one action dialog
 * whose options depend on that status. Dialog choices act through the offline map manager (start,
 * pause, remove) and mirror the change in the shared list by editing the element's status or
 * removing it, then calling notifyDataSetChanged. The adapter registers on the global event bus so
 * change events for the city in the open dialog can lock its buttons, and it posts events when a
 * download is cancelled or the list becomes empty.
 */
package cn.obnotra.iov.app.setting.offlinemap;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.PeldenoOfflineMapManager;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ElementChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.HiddenDownloadLayerEvent;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MemoryUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.NetworkUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.OfflineMapActionDialog;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The caller's list is held by reference, not copied, so status edits and removals made here are
 * seen by whoever passed it in, and the reverse.
 */
public class DownloadingAdapter extends BaseAdapter {
    private List<PeldenoOfflineMapUpdateElement> mList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The one dialog open at a time. It is non-null while shown and cleared by its dismiss
     * listener, and it is read by the event handler and by every option callback.
     */
    private OfflineMapActionDialog mActionDialog;

    /**
     * 构造方法
     *
     * @param context
     * @param datas
     */
    DownloadingAdapter(Context context,
                              List<PeldenoOfflineMapUpdateElement> datas) {
        mContext = context;
        mList = datas;
        mLayoutInflater = LayoutInflater.from(mContext);
        // 注册界面变化事件
        if (!EventBusManager.global().isRegistered(this)) {
            // Registration lets onEventMainThread receive ElementChangeEvent posts; the
            // isRegistered guard keeps the same instance from being registered twice.
            EventBusManager.global().register(this);
        }

    }

    /**
     * Returns the live backing list, so callers see exactly what this adapter has edited or
     * removed.
     */
    public List<PeldenoOfflineMapUpdateElement> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public PeldenoOfflineMapUpdateElement getItem(int position) {
        // Returns null only for a null list; an out-of-range position still throws from List.get.
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when cancelDownloadEvent or deleteData removes an
        // earlier row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a view is inflated only when the ListView has none to reuse, so each
        // field below is rebound on every call.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(
                    R.layout.downloading_list_item, null);
        }
        TextView cityName = (TextView) ViewHolder.get(convertView,
                R.id.city_name);
        TextView citySize = (TextView) ViewHolder.get(convertView,
                R.id.city_offline_size);
        TextView mCityStatue = (TextView) ViewHolder.get(convertView,
                R.id.download_statue_text);
        ProgressBar mDownloadingProgress = (ProgressBar) ViewHolder.get(
                convertView, R.id.downloading_progress);

        PeldenoOfflineMapUpdateElement element = getItem(position);
        // The element is stored as a tag so the click listener can read whichever element this
        // recycled row was last bound to.
        cityName.setTag(element);
        String name = element.cityName;
        // 标题
        if (MyTextUtils.isNotEmpty(name)) {
            cityName.setText(name);
        }
        // 大小
        int size = element.size;
        citySize.setText(MemoryUtils.formatDataSize(size));
        // 进度条
        mDownloadingProgress.setProgress(element.ratio);
        // 状态
        String progress = element.ratio + "%";
        // The status code picks the label and colour: 1 is downloading, 2 is waiting, 3 and 5 to 9
        // are paused, and any other value except 0 is failed. For example, status 1 with ratio 45
        // shows "正在下载 45%". Status 0 leaves the text and colour from the row's previous binding.
        switch (element.status) {
            case 0:

                break;
            case 1:
                mCityStatue.setTextColor(mContext.getResources().getColor(
                        R.color.black_666));
                mCityStatue
                        .setText("正在下载 " + progress);
                break;
            case 2:
                mCityStatue.setTextColor(mContext.getResources().getColor(
                        R.color.black_666));
                mCityStatue
                        .setText("等待下载 " + progress);
                break;
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                mCityStatue.setTextColor(mContext.getResources().getColor(
                        R.color.rank_yellow));
                mCityStatue
                        .setText("已暂停 " + progress);
                break;
            default:
                mCityStatue.setTextColor(mContext.getResources().getColor(
                        R.color.rank_down));
                mCityStatue.setText("下载失败");
                // Overrides the ratio set above, so a failed row always shows an empty bar.
                mDownloadingProgress.setProgress(0);
                break;
        }

        // A fresh listener is set on every bind. It reads the tag at click time rather than
        // capturing the element, so it follows the row's current data.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TextView cityName = (TextView) ViewHolder.get(v,
                        R.id.city_name);
                PeldenoOfflineMapUpdateElement item = (PeldenoOfflineMapUpdateElement) cityName
                        .getTag();
                showDownloadingDialog(item);
            }
        });

        return convertView;
    }

    /**
     * 接收操作dialog取消下载按钮的设置信息
     **/
    public void onEventMainThread(ElementChangeEvent event) {
        // Only events for the city whose dialog is open matter. With no dialog, or with a
        // different cityId, the event is ignored.
        if (event != null && mActionDialog != null
                && mActionDialog.cityId == event.cityId) {

            if (event.status == 4) {

                // Turning this off makes every later option tap show the operation-failure toast
                // and dismiss instead of acting.
                mActionDialog.isCanClickButton = false;
            }
        }
    }

    /**
     * 弹出下载列表dialog
     *
     * @param data
     */
    private void showDownloadingDialog(PeldenoOfflineMapUpdateElement data) {

        // Taps while a dialog is already open are ignored. The dismiss listener below resets the
        // field so the next tap can open a new dialog.
        if (mActionDialog == null) {
            final PeldenoOfflineMapManager mOfflineMapManager = PeldenoOfflineMapManager
                    .getInstance(mContext);
            mActionDialog = new OfflineMapActionDialog(mContext);

            // Records the city so onEventMainThread can match events to this dialog;
            // downloadingItem's pause also passes it to setDataStatus.
            mActionDialog.cityId = data.cityID;
            mActionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    mActionDialog = null;

                }
            });

            int state = data.status;

            // The options come from the status the item had when tapped. Status 0 gives delete, 1
            // gives pause or cancel, 2 gives cancel, 3 gives start or cancel, and 5 to 9 give
            // start or cancel through failedItem.
            switch (state) {
                case 0:
                    undefinedItem(mOfflineMapManager, data);
                    break;
                case 1:
                    downloadingItem(mOfflineMapManager, data);
                    break;
                case 2:
                    waitingItem(mOfflineMapManager, data);
                    break;
                case 3:
                    suspendItem(mOfflineMapManager, data);
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    failedItem(mOfflineMapManager, data);
                    break;
            }

            // Shown only after the chosen helper has written its options and click listener onto
            // this same dialog instance.
            mActionDialog.show();
        }
    }

    /**
     * 显示流量提醒
     *
     * @param offlineMapManager
     * @param cityID
     */
    private void showFlowDialog(final PeldenoOfflineMapManager offlineMapManager,
                               final int cityID) {

        // downloadData runs only from the callback's dealBtnClick, so the download starts only
        // after the user confirms in that dialog.
        NetworkUtils.showBaiduDataFlowDialog(mContext, new NetworkUtils.DealDialogCallback() {

            @Override
            public void dealBtnClick() {
                downloadData(offlineMapManager, cityID);
            }
        });
    }

    /**
     * 设置数据状态
     *
     * @param cityid
     * @param status
     */
    private void setDataStatus(int cityid, int status) {

        // Linear scan by cityID. Only the first match is updated, and an unknown id leaves the
        // list untouched. Callers call notifyDataSetChanged themselves to redraw.
        for (int i = 0; i < mList.size(); i++) {
            PeldenoOfflineMapUpdateElement aData = mList.get(i);
            if (aData.cityID == cityid) {
                aData.status = status;
                break;
            }
        }

    }

    /**
     * 下载离线地图
     *
     * @param offlineMapManager
     * @param cityID
     */
    private void downloadData(PeldenoOfflineMapManager offlineMapManager,
                              int cityID) {

        // Status 1 is set and the list redrawn before the manager starts, so the row shows the
        // downloading label as soon as this returns.
        setDataStatus(cityID, 1);
        notifyDataSetChanged();
        offlineMapManager.start(cityID);
    }

    /**
     * 删除下载列表数据
     *
     * @param aData
     */
    void deleteData(PeldenoOfflineMapUpdateElement aData) {

        // Removes by equality through List.remove(Object), unlike cancelDownloadEvent, which
        // matches by cityID. No manager call is made here.
        mList.remove(aData);
        notifyDataSetChanged();

    }

    /**
     * 取消下载
     *
     * @param data
     * @param mOfflineMapManager
     */
    private void cancelDownloadEvent(PeldenoOfflineMapUpdateElement data,
                                     PeldenoOfflineMapManager mOfflineMapManager) {

        // The manager removal comes first. The list entry is then found by cityID rather than by
        // object, so a different element instance for the same city is still removed.
        mOfflineMapManager.remove(data.cityID);
        for (int i = 0; i < mList.size(); i++) {
            PeldenoOfflineMapUpdateElement download = mList.get(i);
            if (download.cityID == data.cityID) {
                mList.remove(i);
                break;
            }
        }
        // For example, cancelling the only remaining row leaves size 0, which posts
        // HiddenDownloadLayerEvent for other subscribers.
        if (mList.size() == 0) {
            EventBusManager.global().post(new HiddenDownloadLayerEvent());
        }
        notifyDataSetChanged();

        // 发送修改事件
        ElementChangeEvent event = new ElementChangeEvent(data.cityID, 0);
        // Other subscribers learn of the cancel as an ElementChangeEvent with status 0. This
        // adapter receives it too, but it acts only on status 4.
        EventBusManager.global().post(event);

    }

    /**
     * Builds the single delete option for status 0. Any tap position runs cancelDownloadEvent
     * unless the buttons were locked by a status-4 event.
     */
    private void undefinedItem(
            final PeldenoOfflineMapManager offlineMapManager,
            final PeldenoOfflineMapUpdateElement data) {
		/*
		 * 未定义状态的
		 */
        List<ActionDialogAdapter.FontColor> fontColors = new ArrayList<ActionDialogAdapter.FontColor>();
        fontColors.add(new ActionDialogAdapter.FontColor(mContext.getString(R.string.delete)));

        mActionDialog.addDialogContent(fontColors);
        mActionDialog.addOnClickListener(new RecyclerItemClickListener() {

            @Override
            public void onRecyclerItemClick(int position) {
                if (!mActionDialog.isCanClickButton) {
                    ToastUtils.show(mContext, mContext.getString(R.string.operation_failure));
                    mActionDialog.dismiss();
                } else {
                    cancelDownloadEvent(data, offlineMapManager);

                }

            }
        });
    }

    /**
     * Options for status 1: position 0 pauses and position 1 cancels. Positions follow the order
     * in which fontColors entries are added, so reordering the entries means reordering the cases.
     */
    private void downloadingItem(
            final PeldenoOfflineMapManager offlineMapManager, final PeldenoOfflineMapUpdateElement data) {

		/*
         * 正在下载的下载列表
		 *
		 */
        // 添加选项
        List<ActionDialogAdapter.FontColor> fontColors = new ArrayList<ActionDialogAdapter.FontColor>();
        fontColors.add(new ActionDialogAdapter.FontColor(mContext.getString(R.string.pause)));
        fontColors.add(new ActionDialogAdapter.FontColor(mContext.getString(R.string.cancel_download)));

        mActionDialog.addDialogContent(fontColors);
        mActionDialog.addOnClickListener(new RecyclerItemClickListener() {

            @Override
            public void onRecyclerItemClick(int position) {

                switch (position) {
                    case 0:
                        if (!mActionDialog.isCanClickButton) {
                            ToastUtils.show(mContext, mContext.getString(R.string.operation_failure));
                            mActionDialog.dismiss();
                        } else {
                            // 暂停
                            setDataStatus(mActionDialog.cityId, 3);
                            // Status 3 is set locally before the manager pause, so the row reads
                            // paused at once and a later tap opens suspendItem's options.
                            notifyDataSetChanged();
                            offlineMapManager.pause(data.cityID);
                            mActionDialog.dismiss();
                        }
                        break;
                    case 1:
                        if (!mActionDialog.isCanClickButton) {
                            ToastUtils.show(mContext, mContext.getString(R.string.operation_failure));
                            mActionDialog.dismiss();
                        } else {
                            // 取消下载
                            cancelDownloadEvent(data, offlineMapManager);
                            mActionDialog.dismiss();
                        }
                        break;
                }

            }
        });

    }

    /**
     * Options for status 3: position 0 resumes after the storage and network checks, and position
     * 1 cancels.
     */
    private void suspendItem(final PeldenoOfflineMapManager offlineMapManager,
                             final PeldenoOfflineMapUpdateElement data) {
        /*
         * 暂停的下载列表
		 */
        List<ActionDialogAdapter.FontColor> fontColors = new ArrayList<ActionDialogAdapter.FontColor>();
        fontColors.add(new ActionDialogAdapter.FontColor(mContext.getString(R.string.start_download)));
        fontColors.add(new ActionDialogAdapter.FontColor(mContext.getString(R.string.cancel_download)));
        mActionDialog.addDialogContent(fontColors);
        mActionDialog.addOnClickListener(new RecyclerItemClickListener() {

            @Override
            public void onRecyclerItemClick(int position) {

                switch (position) {
                    case 0:
                        // 立即下载
                        if (!mActionDialog.isCanClickButton) {
                            ToastUtils.show(mContext, mContext.getString(R.string.operation_failure));
                            mActionDialog.dismiss();
                        } else {
                            // 判断内存是否够用
                            if (!MemoryUtils.isDownloadBaiduDataEnough(data.size)) {
                                // Storage is checked against the element's size before the
                                // network. Too little space ends the tap with a toast and starts
                                // nothing.
                                ToastUtils
                                        .show(mContext, mContext.getString(R.string.out_of_memory));
                                mActionDialog.dismiss();
                                return;
                            }
                            // Network type 1 is treated as Wi-Fi, as the comment below says. On
                            // any other type, the start waits for the data-usage dialog and the
                            // action dialog closes.
                            int networkType = NetworkUtils.getInstance()
                                    .getNetworkType();
                            // 非WiFi网络
                            if (networkType != 1) {
                                // 显示流量提醒
                                showFlowDialog(offlineMapManager, data.cityID);
                                mActionDialog.dismiss();
                                return;
                            }
                            // Reached only with enough storage while on network type 1.
                            downloadData(offlineMapManager, data.cityID);
                            mActionDialog.dismiss();
                        }
                        break;
                    case 1:
                        // 取消下载
                        if (!mActionDialog.isCanClickButton) {
                            ToastUtils.show(mContext, mContext.getString(R.string.operation_failure));
                            mActionDialog.dismiss();
                        } else {
                            // 取消下载
                            cancelDownloadEvent(data, offlineMapManager);
                            mActionDialog.dismiss();
                        }
                        break;
                }

            }
        });

    }

    /**
     * Status 2 offers only cancel, so any tap position cancels.
     */
    private void waitingItem(
            final PeldenoOfflineMapManager offlineMapManager, final PeldenoOfflineMapUpdateElement data) {

        /*
         * 等待下载的下载列表
		 */
        // 添加选项
        List<ActionDialogAdapter.FontColor> fontColors = new ArrayList<ActionDialogAdapter.FontColor>();
        fontColors.add(new ActionDialogAdapter.FontColor(mContext.getString(R.string.cancel_download)));

        mActionDialog.addDialogContent(fontColors);
        mActionDialog.addOnClickListener(new RecyclerItemClickListener() {

            @Override
            public void onRecyclerItemClick(int position) {

                if (!mActionDialog.isCanClickButton) {
                    ToastUtils.show(mContext, mContext.getString(R.string.operation_failure));
                    mActionDialog.dismiss();
                } else {
                    // 取消下载
                    cancelDownloadEvent(data, offlineMapManager);
                    mActionDialog.dismiss();
                }
            }
        });

    }

    /**
     * Runs the same start and cancel flow as suspendItem, for statuses 5 to 9. Here the
     * locked-button case returns early instead of using an else branch.
     */
    private void failedItem(
            final PeldenoOfflineMapManager offlineMapManager, final PeldenoOfflineMapUpdateElement data) {
		/*
		 * 下载失败的下载列表
		 */
        // 添加选项
        List<ActionDialogAdapter.FontColor> fontColors = new ArrayList<ActionDialogAdapter.FontColor>();
        fontColors.add(new ActionDialogAdapter.FontColor(mContext.getString(R.string.start_download)));
        fontColors.add(new ActionDialogAdapter.FontColor(mContext.getString(R.string.cancel_download)));

        mActionDialog.addDialogContent(fontColors);
        mActionDialog.addOnClickListener(new RecyclerItemClickListener() {

            @Override
            public void onRecyclerItemClick(int position) {

                switch (position) {
                    case 0:
                        if (!mActionDialog.isCanClickButton) {
                            ToastUtils.show(mContext, mContext.getString(R.string.operation_failure));
                            mActionDialog.dismiss();
                            return;
                        }
                        // 判断内存是否够用
                        if (!MemoryUtils.isDownloadBaiduDataEnough(data.size)) {
                            ToastUtils.show(mContext, mContext.getString(R.string.out_of_memory));
                            mActionDialog.dismiss();
                            return;
                        }
                        // The same type-1 test as in suspendItem decides between starting now and
                        // asking through the data-usage dialog.
                        int networkType = NetworkUtils.getInstance()
                                .getNetworkType();
                        // 非WiFi网络
                        if (networkType != 1) {
                            // 显示流量提醒
                            showFlowDialog(offlineMapManager, data.cityID);
                            mActionDialog.dismiss();
                            return;
                        }
                        downloadData(offlineMapManager, data.cityID);
                        mActionDialog.dismiss();
                        break;
                    case 1:
                        if (!mActionDialog.isCanClickButton) {
                            ToastUtils.show(mContext, mContext.getString(R.string.operation_failure));
                            mActionDialog.dismiss();
                        } else {
                            // 取消下载
                            cancelDownloadEvent(data, offlineMapManager);
                            mActionDialog.dismiss();
                        }
                        break;
                }

            }
        });
    }
}

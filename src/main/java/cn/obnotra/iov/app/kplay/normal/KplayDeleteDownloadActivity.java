/*
 * Lets the user pick downloaded or favourite tracks and delete them in one batch. initView fills
 * mMusicInfos according to the batch type in the intent and hands it to
 * KplayDeleteDownloadAdapter, whose static per-position checkbox map this screen also writes. Row
 * toggles arrive as CheckBoxStateChangeEvent on the global bus, while select-all writes the map
 * directly; both keep mChoosedList, the delete button and the select-all box in step. deleteAll
 * sends the chosen tracks to the favourites source or the download store, and the screen closes on
 * a success callback or a DeleteDownloadFailShowDialogEvent.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class KplayDeleteDownloadActivity extends BaseActivity {

    @InjectView(R.id.delete_download_list)
    RecyclerView mDeleteList;
    @InjectView(R.id.delete_all_selete)
    CheckBox mAllChecked;
    @InjectView(R.id.right_delete_layout)
    LinearLayout mDeleteLayout;
    @InjectView(R.id.right_delete_icon)
    ImageView mRightDeleteIcon;
    @InjectView(R.id.right_delete_text)
    TextView mRightDeleteText;

    /**
     * Tracks shown in the list; the adapter copies it on construction, so later changes here do
     * not reach the rows.
     */
    private ArrayList<MusicInfo> mMusicInfos = new ArrayList<MusicInfo>();
    /**
     * Tracks currently ticked, in tick order; deleteAll acts on this list, not on the checkbox
     * map.
     */
    private ArrayList<MusicInfo> mChoosedList = new ArrayList<MusicInfo>();
    private KplayDeleteDownloadAdapter mDeleteDownloadAdapter;
    /**
     * Batch type from the intent; compared with KMDownloadUtil.TYPE_FAVOURITE to pick both the
     * data source and the delete path.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before injection, because ButterKnife looks the views up
        // inside it.
        setContentView(R.layout.kplay_delete_download_activity);
        bindHeaderView();
        ButterKnife.inject(this);

        // Checked first so the same instance is not registered twice; onDestroy unregisters it.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
        initView();
    }

    private void initView() {
        setLeftTitle();

        Intent intent = getIntent();
        type = IntentExtra.getBatchRemoveType(intent);
        //收藏另外去取数据
        if (type == KMDownloadUtil.TYPE_FAVOURITE) {
            getFavouriteData();
        } else {
            mMusicInfos.addAll(KMDownloadUtil.getInstance().getVolumeDeleteData(type));
        }

        mDeleteList.setLayoutManager(new LinearLayoutManager(mActivity));
        // Built after mMusicInfos is filled; the constructor resets the shared checkbox map to
        // false for positions 0 to size-1.
        mDeleteDownloadAdapter = new KplayDeleteDownloadAdapter(mActivity, mMusicInfos);
        mDeleteList.setAdapter(mDeleteDownloadAdapter);
    }

    @OnClick(R.id.delete_all_selete)
    void setAllChecked() {
        // Writes the shared map directly instead of going through row events, so mChoosedList is
        // set here as well. Example: with 3 tracks, checking marks positions 0, 1 and 2 true and
        // copies all 3 into mChoosedList; unchecking marks them false and empties it.
        if (mAllChecked.isChecked()) {
            for (int i = 0; i < mMusicInfos.size(); i++) {
                KplayDeleteDownloadAdapter.getCheckBoxStatus().put(i, true);
            }
            mChoosedList.clear();
            mChoosedList.addAll(mMusicInfos);
        } else {
            for (int i = 0; i < mMusicInfos.size(); i++) {
                KplayDeleteDownloadAdapter.getCheckBoxStatus().put(i, false);
            }
            mChoosedList.clear();
        }
        // Rebinds every row so the checkboxes show the new map values.
        mDeleteDownloadAdapter.notifyDataSetChanged();
        setRightTip();
    }

    /**
     * A checked event appends the row's track and an unchecked one removes the first equal track;
     * then the delete button and select-all box are refreshed from the new count.
     */
    public void onEventMainThread(CheckBoxStateChangeEvent event) {
        if (event != null) {
            if (event.isChecked()) {
                mChoosedList.add(event.getMusicInfo());
            } else {
                mChoosedList.remove(event.getMusicInfo());
            }
            setRightTip();
            setAllCheckedStatus();
        }
    }

    //如果是全选状态，则设置全选为true，相反为false,点击checkbox的时候会调用到该方法
    private void setAllCheckedStatus() {
        // Example: with 4 rows and 3 chosen the box is unchecked; ticking the fourth makes the
        // counts equal and checks it.
        if (mDeleteDownloadAdapter.getItemCount() == mChoosedList.size()) {
            mAllChecked.setChecked(true);
        } else {
            mAllChecked.setChecked(false);
        }
    }

    //设置右上角删除的UI变化,包括图标变化、文字变化
    private void setRightTip() {
        // With nothing chosen the delete area is made unclickable, so a tap cannot reach deleteAll
        // with an empty selection.
        if (mChoosedList.size() != 0) {
            mRightDeleteIcon.setImageResource(R.drawable.kplay_delete_download_delete_clickable);
            mRightDeleteText.setTextColor(getResources().getColor(R.color.kplay_delete_download_delete_text));
            mDeleteLayout.setClickable(true);
        } else {
            mRightDeleteIcon.setImageResource(R.drawable.kplay_delete_download_delete_unclick);
            mRightDeleteText.setTextColor(getResources().getColor(R.color.kplay_delete_text_unclick));
            mDeleteLayout.setClickable(false);
        }
    }

    //删除结果事件:无需弹框则直接退出,来源为2时弹出失败提示,确认后退出
    public void onEventMainThread(DeleteDownloadFailShowDialogEvent event) {
        if (event != null) {
            if (!event.isShowDialog()) {
                finish();
            } else {
                // If a dialog is requested but the source value is not 2, nothing happens and the
                // screen stays open.
                if (event.getActivityInfo() == 2) {
                    if (event.isPlayOrPauseFail()) {
                        DialogUtils.showAlertDialog(mActivity,
                                getResources().getString(R.string.tip),
                                getResources().getString(
                                        R.string.kplay_delete_download_fail_play_or_pause),
                                getResources().getString(R.string.know),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                    } else {
                        DialogUtils.showAlertDialog(mActivity,
                                getResources().getString(R.string.tip),
                                getResources().getString(R.string.kplay_delete_download_fail_normal),
                                getResources().getString(R.string.confirm),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                    }
                }
            }
        }
    }

    @OnClick(R.id.right_delete_layout)
    void deleteAll() {
        if (type == KMDownloadUtil.TYPE_FAVOURITE) {//收藏走特殊的流程

            // Favourites are sent by adid; null entries in the selection are skipped.
            ArrayList<String> idList = new ArrayList<>();

            for (MusicInfo info : mChoosedList) {
                if (info != null) {
                    idList.add(info.adid);
                }
            }

            KMSourceUtil.getInstance().favouriteAddOrdel(false, idList, new KMSourceUtil.FavouriteCallBack() {
                @Override
                public void onSuccess() {
                    finish();
                }

                @Override
                public void onFail() {
                    // On failure or error the screen stays open with the selection kept, so the
                    // user can try again.
                    ToastUtils.showFailure(mActivity, "操作失败");
                }

                @Override
                public void onError() {
                    ToastUtils.showError(mActivity);
                }
            });
        } else {
            // In this branch the screen only closes through the DeleteDownloadFailShowDialogEvent
            // handler.
            KMDownloadUtil.getInstance().deleteMusics(mActivity, mChoosedList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }

    private void getFavouriteData() {
        ArrayList<MusicInfo> fList = KMSourceUtil.getInstance().getFavoriteList();
        // A null or empty favourites list leaves mMusicInfos as it was, which is empty when called
        // from initView.
        if (fList != null && fList.size() > 0) {
            mMusicInfos.clear();
            mMusicInfos.addAll(fList);
        }
    }
}

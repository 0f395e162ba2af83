/*
 * Shows a compact now-playing bar with the track name, a cover image and an animated play-state
 * icon, and opens drive mode when it is tapped. A tap picks the car to pass along: the preset id
 * in Constans if one is set, the only bound car, or a choice from a list dialog when several are
 * bound. With no bound cars, drive mode opens without a car id. Callers push track info and the
 * playing or paused state in through the public setters, and an optional listener is told about
 * each tap.
 */
package cn.obnotra.iov.app.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.Constans;
import cn.obnotra.iov.app.DialogListAdapter;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class KplayBarLayout extends RelativeLayout {
    /**
     * Used both to start drive mode and as an Activity for the transition, so the view must be
     * created with an Activity context.
     */
    final Context mContext;
    CircularImage mKplayMusicIcon;
    TextView mKplayMusicName;
    ImageView mKplayStateIv;
    RelativeLayout mKplayLayout;
    AnimationDrawable mAnimationDrawable;
    private String mUserId;
    private OnStatisticListener mOnStatisticListener;
    /**
     * The car choice dialog currently or last shown; kept so a repeated tap can dismiss it before
     * a new one opens.
     */
    private AlertDialog mCarDialog;


    public void setOnStatisticListener(OnStatisticListener onStatisticListener) {
        mOnStatisticListener = onStatisticListener;
    }

    public KplayBarLayout(Context context) {
        this(context, null);
    }

    public KplayBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KplayBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View inflateView = LayoutInflater.from(context).inflate(R.layout.kplay_bar_layout_small, this);
        mKplayMusicIcon = (CircularImage) inflateView.findViewById(R.id.icon_play_music);
        mKplayMusicName = (TextView) inflateView.findViewById(R.id.kplay_play_name);
        mKplayStateIv = (ImageView) inflateView.findViewById(R.id.icon_play_state);
        mKplayLayout = (RelativeLayout) inflateView.findViewById(R.id.kplay_bar_layout_small_layout);
        // The state icon's background must be an AnimationDrawable, or this cast fails during
        // construction.
        mAnimationDrawable = (AnimationDrawable) mKplayStateIv.getBackground();
        //设置mAnimationDrawable默认暂停
        if (mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }

        mKplayLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                enterDriveMode();
                if (mOnStatisticListener != null) {
                    mOnStatisticListener.onStatistic();
                }
            }
        });
    }


    public void setUserId(String userId) {
        mUserId = userId;
    }

    private void enterDriveMode() {
        //判断是否绑定了车, 未绑定者不带车id进入车镜模式
        boolean hasBindCars = hasBindCars();
        if (hasBindCars) {
            String carId = Constans.sEnterDriveModeCarId;
            // A non-empty preset id skips the car lookup and the dialog entirely.
            if (TextUtils.isEmpty(carId)) {
                getChooseCarId();
            } else {
                toDriveMode(carId);
            }
        } else {
            toDriveMode(null);
        }
    }


    private void getChooseCarId() {
        if (mCarDialog != null && mCarDialog.isShowing()) {
            mCarDialog.dismiss();
        }
        // The bound list is read again here, so if it has size zero at this point the tap has no
        // effect.
        final ArrayList<CarInfo> bindCars = AppHelper.getInstance().getCarData().getMyBoundCarList(AppHelper.getInstance().getUserId());
        if (bindCars.size() == 1) {
            toDriveMode(bindCars.get(0).carId);

        } else if (bindCars.size() > 1) {
            List<DialogListAdapter.Item> data = new ArrayList<>();
            for (int i = 0; i < bindCars.size(); i++) {
                CarInfo carInfo = bindCars.get(i);
                if (carInfo != null) {
                    DialogListAdapter.Item item = new DialogListAdapter.Item();
                    item.imgSrcId = R.drawable.circle_share_car_pos_car_selector;
                    item.des = carInfo.getDisplayName();
                    data.add(item);
                }
            }

            // Each item shows the car's display name with one shared icon; picking an entry
            // dismisses the dialog and opens drive mode with that car's id.
            mCarDialog = DialogUtils.showListItenChooseDiadog(mContext, data, new DialogListAdapter.CallBack() {
                @Override
                public void onItemClick(int position, DialogListAdapter.Item item) {
                    if (mCarDialog != null && mCarDialog.isShowing()) {
                        mCarDialog.dismiss();
                    }
                    toDriveMode(bindCars.get(position).carId);
                }
            });
        }
    }


    private void toDriveMode(String carId) {
        PageInfo pageInfo = createPageInfo();
        ActivityNavCar.getInstance().startDriveMode(mContext, carId, true, pageInfo);
        ((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    @NonNull
    private PageInfo createPageInfo() {
        PageInfo pageInfo = new PageInfo();
        pageInfo.setStatus(PageInfo.ColorStatus.DRIVE_MODE_BLACK);
        pageInfo.setStaticTitle(1);
        final String appName = mContext.getString(R.string.app_name_inside);
        pageInfo.setTitle(appName);
        return pageInfo;
    }


    private boolean hasBindCars() {
        ArrayList<CarInfo> myCarList = AppHelper.getInstance().getCarData().getMyBoundCarList(AppHelper.getInstance().getUserId());
        // A null list counts the same as an empty one: no bound cars.
        return myCarList != null && !myCarList.isEmpty();
    }


    /**
     * 设置播放音乐信息
     */
    public void setKplayMusicInfo(MusicInfo musicInfo) {
        // A null track leaves the current name and image in place.
        if (musicInfo != null) {
            mKplayMusicName.setText(musicInfo.adname);
            // Resets to the default image before asking the loader for the cover at adpath.
            mKplayMusicIcon.setImageResource(R.drawable.kplay_bar_layout_default_music_img);
            ImageLoaderHelper.displayImage(musicInfo.adpath, mKplayMusicIcon, ImageLoaderHelper.OPTIONS_AVATAR_DEFAULT);
        }
    }

    /**
     * 设置kplay播放状态
     */
    public void setKplayPlayingState() {
        // The running checks make repeated play or pause calls harmless, because start and stop
        // are issued only on a real state change.
        if (mAnimationDrawable != null && !mAnimationDrawable.isRunning()) {
            mAnimationDrawable.start();
        }
    }


    /**
     * 设置kplay暂停状态
     */
    public void setKplayPauseState() {
        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }
    }


    public interface OnStatisticListener {
        void onStatistic();
    }
}

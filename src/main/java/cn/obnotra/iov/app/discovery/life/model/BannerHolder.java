/*
 * Runs an auto-advancing banner: a ViewPager fed by BannerAdapter above a row of dot indicators. A
 * TimerTask on the Timer's background thread steps mBannerPosition every 4 s and sends message 0
 * to mHandler, which moves the pager on the thread that built the holder. The page listener then
 * records the shown page and recolours the dots, so manual swipes and timer steps share one
 * position. Attaching the item view starts the timer when there are banners, and detaching stops
 * it and drops pending messages. bindData loads new banners, rebuilds the dots and restarts the
 * task.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.discovery.life.adapter.BannerAdapter;
import cn.obnotra.iov.app.discovery.life.entity.BannerEntity;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import java.util.Timer;
import java.util.TimerTask;

public class BannerHolder extends RecyclerView.ViewHolder {
    @InjectView(R.id.banner_pager)
    ViewPager mBannerPager;
    @InjectView(R.id.banner_indicator_layout)
    LinearLayout mIndicatorLayout;

    private BannerAdapter mAdapter = new BannerAdapter();
    /**
     * Index of the page shown or next to show; written by the timer thread and by the page
     * listener on the main thread.
     */
    private int mBannerPosition = 0;
    private Timer mTimer;
    private BannerTask mBannerTask;
    private Context mContext;

    /**
     * Created without a Looper argument, so it handles messages on the thread that constructs the
     * holder; only what 0 moves the pager.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case 0:
                    mBannerPager.setCurrentItem(mBannerPosition,true);
                    break;
            }

        }
    };
    private ViewPager.SimpleOnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener(){

        @Override
        public void onPageSelected(int position) {
            // With no dots nothing changes. Otherwise the position is saved so the next timer step
            // continues from a swiped page, and only the selected dot gets the current image:
            // selecting page 2 of 4 marks dot 2 and unmarks 0, 1 and 3.
            if (mIndicatorLayout.getChildCount()>0){
                mBannerPosition = position;
                for (int i = 0 ; i < mIndicatorLayout.getChildCount();i++){
                    ImageView pointView = (ImageView) (mIndicatorLayout.getChildAt(i));
                    pointView.setImageResource(i == position?R.drawable.featrue_point_cur:R.drawable
                            .featrue_point_big);
                }
            }
        }
    };


    public BannerHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this,itemView);
        mContext = itemView.getContext();

        mBannerPager.addOnPageChangeListener(mPageChangeListener);
        mAdapter = new BannerAdapter();
        mBannerPager.setAdapter(mAdapter);

        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Reattaching restarts the timer only when banners are loaded; with an empty
                // adapter the task would just cancel itself on its first run.
                if (mAdapter.getCount() > 0) {
                    startTask();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                cancelTask();
                // A cancelled Timer cannot schedule again, so it is dropped here and startTask
                // builds a fresh one.
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                // Removes a scroll the task has already queued, so it does not run after detach.
                mHandler.removeMessages(0);
            }
        });
    }

    public void bindData(BannerEntity entity){
        if (entity!=null){
            mAdapter.setData(entity.banners);

            //create indicator
            mIndicatorLayout.removeAllViews();
            // entity.banners must be non-null. Each dot gets a 9 dp left margin, and the dot at
            // mBannerPosition starts as current.
            for (int i = 0 ; i < entity.banners.size();i++){
                ImageView dotView = new ImageView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = ViewUtils.dip2px(mContext,9);
                dotView.setImageResource(i == mBannerPosition?R.drawable.featrue_point_cur:R.drawable.featrue_point_big);
                mIndicatorLayout.addView(dotView,params);
            }

            // Cancel first so rebinding doesn't stack timers. A cancelled TimerTask can't be
            // rescheduled, hence a new instance.
            // The first step comes after 4 s, then one every 4 s.
            startTask();
        }
    }

    private void startTask(){
        cancelTask();
        // The Timer is reused across restarts; only the task is new each time.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mBannerTask = new BannerTask();
        mTimer.schedule(mBannerTask,4000,4000);
    }

    private void cancelTask(){
        if (mBannerTask!=null){
            mBannerTask.cancel();
            mBannerTask = null;
        }
    }

    private class BannerTask extends TimerTask{

        @Override
        public void run() {
            if (mAdapter!=null&&mAdapter.getCount()>0){
                mBannerPosition++;
                // Wraps to the first page after the last: with 3 banners, position 2 steps to 3,
                // which becomes 0.
                mBannerPosition = mBannerPosition==mAdapter.getCount()?0:mBannerPosition;
                mHandler.sendEmptyMessage(0);
            }else {
                //adapter is null or empty, cancel task.
                cancelTask();
            }
        }
    }


}

/*
 * Header row that shows ad banners in a ViewPager, with dot indicators and automatic paging.
 * bindData hands the list to KBannerPagerAdapter and hides the header when the list is empty. It
 * also rebuilds the dots when there is more than one page and schedules an ImageTimerTask through
 * the application. The task computes the next page and sends a message to han, which moves the
 * pager. Every bindData schedules a new task; if addCallBack was called first, the task is also
 * handed to that callback so the owner can cancel it.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.TimerTask;

public class VHKPlayADHeader extends RecyclerView.ViewHolder {

    private ViewPager topPager;
    private LinearLayout topIndicator;
    private Context mContext;
    private KBannerPagerAdapter bannerAdapter;
    private int curPosBanner;
    private View topView;

    private MyCallback mMyCallback;

    /**
     * Registers topView with the activity's addInterruptView, which requires the Context to be a
     * BaseActivity.
     */
    public VHKPlayADHeader(View itemView, Context context, FragmentManager fragManager) {
        super(itemView);
        mContext = context;
        topView = itemView.findViewById(R.id.kplay_top_view);
        topPager = (ViewPager) itemView.findViewById(R.id.kplay_top_pager);
        topIndicator = (LinearLayout) itemView.findViewById(R.id.kplay_top_indicator);
        bannerAdapter = new KBannerPagerAdapter(context, fragManager);
        //ViewPager 设置适配器
        topPager.setAdapter(bannerAdapter);

        addPageListener();
        ((BaseActivity) context).addInterruptView(topView);

    }

    public void bindData(ArrayList<KMusicLst.ADDataList> bannerList) {

        bannerAdapter.setList(bannerList);

        // 判断是否需要隐藏广告
        if (bannerAdapter.getCount() == 0) {
            topView.setVisibility(View.GONE);
        } else {
            topView.setVisibility(View.VISIBLE);
            topPager.setCurrentItem(0);
        }
        //指示点
        if (bannerAdapter.getCount() > 1) {
            addTopIndicator();
        } else {
            topIndicator.removeAllViews();
        }


        ImageTimerTask task = new ImageTimerTask();
        //5秒后开始，每4秒切换图片
        PeldenoApplication.getInstance().schedule(task, 5000, 4000);
        //如果有回调 就交给回调移除定时任务
        if (null != mMyCallback) {
            mMyCallback.cancelTask(task);
        }

    }

    /**
     * 设置移除定时任务的回调
     */
    public void addCallBack(MyCallback callback) {
        mMyCallback = callback;

    }

    /**
     * 移除定时任务的回调
     */
    public interface MyCallback {
        public void cancelTask(ImageTimerTask task);
    }

    /**
     * Builds one dot per adapter page with a 5 dp left margin. The first dot is marked current,
     * matching setCurrentItem(0) in bindData.
     */
    private void addTopIndicator() {
        topIndicator.removeAllViews();
        for (int i = 0; i < bannerAdapter.getCount(); i++) {
            ImageView imgPoint = new ImageView(mContext);
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            imgParams.leftMargin = ViewUtils.dip2px(mContext, 5);
            //初始化 第一个选中
            if (i == 0) {
                imgPoint.setImageResource(R.drawable.featrue_point_cur);
            } else {
                imgPoint.setImageResource(R.drawable.featrue_point_big);
            }
            topIndicator.addView(imgPoint, imgParams);
        }
    }

    /**
     * 给Viewpager添加滑动监听
     */
    private void addPageListener() {
        topPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {


            // Resets every dot, then highlights the one at position. This assumes the dot count
            // equals the page count, as built by addTopIndicator.
            @Override
            public void onPageSelected(int position) {

                //改变指示点
                if (topIndicator.getChildCount() > 0) {
                    for (int i = 0; i < topIndicator.getChildCount(); i++) {
                        ((ImageView) topIndicator.getChildAt(i)).setImageResource(R.drawable.featrue_point_big);
                    }
                    ((ImageView) topIndicator.getChildAt(position)).setImageResource(R.drawable.featrue_point_cur);
                }

            }
        });
    }


    /**
     * Advances one page and wraps at the end. For example, with 3 pages and page 2 showing,
     * curPosBanner becomes 3, which equals the count, so it resets to 0. With an empty adapter,
     * what stays 0 and the handler ignores the message.
     */
    class ImageTimerTask extends TimerTask {

        @Override
        public void run() {

            Message msg = Message.obtain();

            if (bannerAdapter != null && bannerAdapter.getCount() > 0) {
                curPosBanner = topPager.getCurrentItem();
                curPosBanner++;
                if (curPosBanner == bannerAdapter.getCount()) {
                    curPosBanner = 0;
                }
                msg.what = 1;
            }

            han.sendMessage(msg);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates this holder, so the
     * pager is moved on that thread with a smooth scroll.
     */
    Handler han = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                topPager.setCurrentItem(curPosBanner, true);
            }
        }
    };

}

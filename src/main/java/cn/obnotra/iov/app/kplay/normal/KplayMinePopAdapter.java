/*
 * Feeds a pop-up list with two fixed entries, each an icon and a label, and handles taps on them.
 * Entry 0 opens the download screen and entry 1 the favourites screen, each after logging a
 * statistics event, and any tap then dismisses the popup window passed in.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

public class KplayMinePopAdapter extends BaseAdapter {

    private Activity mActivity;
    private LayoutInflater inflater = null;
    /**
     * Parallel to imgResId by index; getCount uses this array's length, so both arrays must keep
     * the same length.
     */
    private String functions[] = {"我的缓存", "我的收藏"};
    private int imgResId[] = {R.drawable.kplay_mine_cache_selector, R.drawable.kplay_mine_collection_selector};
    private ListPopupWindow window;

    public KplayMinePopAdapter(Activity activity,ListPopupWindow window) {
        mActivity = activity;
        this.window = window;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return functions.length;
    }

    @Override
    public String getItem(int position) {
        return functions[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as is; the views below are refilled for the current
            // position.
            convertView = inflater.inflate(R.layout.kplay_mine_popwin_item, null);
        }
        RelativeLayout layout = ViewHolder.get(convertView,R.id.kplay_mine_layout);
        final ImageView functionImg = ViewHolder.get(convertView, R.id.kplay_mine_item_img);
        final TextView functionTv = ViewHolder.get(convertView,R.id.kplay_mine_item_tv);
        functionImg.setImageResource(imgResId[position]);
        functionTv.setText(getItem(position));
        // A new listener is set on every call so that a recycled row acts for its current
        // position.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                switch (position){
                    case 0://我的缓存
                        PeldenoStatsCommonAgent.onEvent(mActivity,"20070312");
                        // The host must be a BaseActivity here or the cast throws; its page info
                        // is passed on to the download screen.
                        ActivityNav.kPlay().startKPlayDownload(mActivity, ((BaseActivity) mActivity).getPageInfo());
                        // An extra ad event with that screen's channel id is logged only when the
                        // popup sits on KPlayCollectListActivity.
                        if(mActivity instanceof KPlayCollectListActivity){
                            KPlayCollectListActivity activity = (KPlayCollectListActivity)mActivity;
                            PeldenoStatsCommonAgent.onADEvent(mActivity,"ad3001",activity.getChannelId());
                        }
                        break;
                    case 1://我的收藏
                        PeldenoStatsCommonAgent.onEvent(mActivity,"20070313");
                        ActivityNav.kPlay().startKplayMyFavourite(mActivity);
                        break;
                }
                // The window may be null, in which case the tap navigates without closing
                // anything.
                if (window != null) {
                    window.dismiss();
                }
            }

        });
        return convertView;
    }
}

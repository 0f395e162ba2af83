/*
 * Controls the tip shown while playing over mobile data, using views found in the activity's own
 * layout. onCreate must run after the activity has set its content view. It sets the first
 * visibility from the player's curPrompte flag; later changes come through setTrafficTip.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.mitenix.peldeno3.R;

public class PlayTrafficTipLayout {

    private LinearLayout mTrafficTipLayout;
    private ImageView mCloseBtn;
    public void onCreate(Activity activity) {
        initView(activity);
    }

    private void initView(Activity activity){
        mTrafficTipLayout = (LinearLayout)activity.findViewById(R.id.play_traffic_tip_layout);
        mCloseBtn=(ImageView)activity.findViewById(R.id.close_btn);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells the player the tip was closed by hand; this class does not hide the layout
                // itself.
                KMusicPlayer.getInstance().manualClosedPlayTrafficTip();
            }
        });
        setTrafficTip(KMusicPlayer.getInstance().curPrompte);
    }

    /**
     * 播放在流量网络的情况下，是否显示文本提示
     */
    public void setTrafficTip(boolean curPrompte){
        mTrafficTipLayout.setVisibility(curPrompte?View.VISIBLE:View.GONE);
    }

}

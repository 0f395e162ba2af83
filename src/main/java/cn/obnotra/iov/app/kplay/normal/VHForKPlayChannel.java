/*
 * Binds a channel card in the channel list and handles its two tap targets. bindData stores the
 * channel, fills the icon, name, intro, play count and (except for Live channels) the praise
 * count, and highlights the card when that channel is playing. Play state comes from the
 * KplayStateEvent if it carries a track, and from KMusicPlayer otherwise. onClick works on the
 * stored channel: tapping the card opens the collection page for Demand channels or starts a Live
 * channel and closes the activity, while the select button toggles play and pause. Both listeners
 * are set once in the constructor, and the Context must be a BaseActivity.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class VHForKPlayChannel extends RecyclerView.ViewHolder implements View.OnClickListener {
    private RelativeLayout mItemLayout;
    private ImageView mChannelIcon;
    private TextView mChannelName;
    private TextView mChannelAuthor;
    private TextView mPlayNum;
    private TextView mPraiseNum;
    private ImageView mSelectBtn;

    private Context mContext;
    /**
     * The channel from the last successful bind; it stays null until then, and onClick does
     * nothing while it is null.
     */
    private KMusicLst.BaseInfo mChannelInfo;

    public VHForKPlayChannel(View itemView, Context context) {
        super(itemView);
        mContext = context;
        mItemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
        mChannelIcon = (ImageView) itemView.findViewById(R.id.item_icon);
        mChannelName = (TextView) itemView.findViewById(R.id.item_name_tv);
        mChannelAuthor = (TextView) itemView.findViewById(R.id.item_description_tv);
        mPlayNum = (TextView) itemView.findViewById(R.id.item_play_num_tv);
        mPraiseNum = (TextView) itemView.findViewById(R.id.item_praise_num_tv);
        mSelectBtn = (ImageView) itemView.findViewById(R.id.item_select_btn);
        // This holder is the listener for both views, and onClick tells them apart by view id.
        mSelectBtn.setOnClickListener(this);
        mItemLayout.setOnClickListener(this);
    }

    public void bindData(KMusicLst.BaseInfo channelInfo, final KplayStateEvent state) {
        // A null channel or an empty channelid returns early, so the views and mChannelInfo keep
        // whatever an earlier bind set.
        if (channelInfo == null || TextUtils.isEmpty(channelInfo.channelid)) {
            return;
        }

        mChannelInfo = channelInfo;

        // Live channels have no praise count to show, so that view is hidden; other channel types
        // show it again when the row is reused.
        if (channelInfo instanceof KMusicLst.Live) {
            ViewUtils.gone(mPraiseNum);
        } else {
            ViewUtils.visible(mPraiseNum);
        }
        ImageLoaderHelper.displayImage(channelInfo.channelpath, mChannelIcon, ImageLoaderHelper.OPTIONS_KPLAY_LIST_BG);
        mChannelName.setText(channelInfo.cname);
        mChannelAuthor.setText(TextUtils.isEmpty(channelInfo.introduce) ? "" : channelInfo.introduce);
        // Counts go through ViewUtils.getNumStr for display rather than being shown as raw
        // numbers.
        mPlayNum.setText(ViewUtils.getNumStr(mContext, mChannelInfo.pnum));
        mPraiseNum.setText(ViewUtils.getNumStr(mContext, channelInfo.znum));

        KMusicPlayer kPlayer = KMusicPlayer.getInstance();
        // The event wins when it has a track; the card is highlighted only if its channelid
        // matches and play state is 1.
        if (state != null && state.getMusicInfo() != null) {
            MusicInfo nowPlayingInfo = state.getMusicInfo();
            if (channelInfo.channelid.equals(nowPlayingInfo.channelid) && state.getPlayState() == 1) {
                mSelectBtn.setImageResource(R.drawable.kplaylist_button_pause);
                mItemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.playing_bg));
            } else {
                mItemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                mSelectBtn.setImageResource(R.drawable.channel_play_btn_selector);
            }
        } else if (kPlayer.isPlaying(KMusicPlayer.IDType.Channel, channelInfo.channelid)) {
            mSelectBtn.setImageResource(R.drawable.kplaylist_button_pause);
            mItemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.playing_bg));
        } else {
            mSelectBtn.setImageResource(R.drawable.channel_play_btn_selector);
            mItemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onClick(View v) {
        // Guards taps that arrive before any valid bind.
        if (mChannelInfo == null) {
            return;
        }
        KMusicPlayer kPlayer = KMusicPlayer.getInstance();
        switch (v.getId()) {
            case R.id.item_layout:
                // Demand channels open their collection page with the current page info and do not
                // start playback here.
                if (mChannelInfo instanceof KMusicLst.Demand) {

                    ActivityNav.kPlay().startCollectform(mContext, mChannelInfo.channelid, ((BaseActivity) mContext).getPageInfo());
                } else {
                    // A Live channel is started only if it is not already playing, and the
                    // activity closes either way; channels of any other type do nothing on a card
                    // tap.
                    if (mChannelInfo instanceof KMusicLst.Live) {
                        if (kPlayer.isPlaying(KMusicPlayer.IDType.Channel, mChannelInfo.channelid)) {
                            ((BaseActivity) mContext).finish();
                        } else {
                            kPlayer.playChannel(mChannelInfo.channelid, mContext);
                            ((BaseActivity) mContext).finish();
                        }
                    }
                }
                break;
            case R.id.item_select_btn:
                KMSourceUtil.getInstance();

                // The select button toggles: pause if this channel is playing, otherwise start it.
                if (kPlayer.isPlaying(KMusicPlayer.IDType.Channel, mChannelInfo.channelid)) {
                    kPlayer.pause();
                } else {
                    // The statistics event below is sent only when playback starts, not on pause.
                    kPlayer.playChannel(mChannelInfo.channelid, mContext);
                    //埋点
                    PeldenoStatsCommonAgent.onEvent(mContext, "1210003001");
                }
                break;
        }
    }
}

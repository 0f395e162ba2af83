/*
 * Binds one playlist row in a list of normal playlists. bindData fills in the cover, name, intro,
 * play count and praise count. It also sets the praise, download and play/pause controls from
 * three sources: whether the current user has already praised the playlist, whether its audio can
 * be downloaded, and the player state. onClick sends a tap to one of four actions: open the
 * playlist page, toggle playback, praise, or batch download, each logged as a stats event. Every
 * click is ignored until bindData has stored a playlist in mCollection.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.events.KplayRefershEvent;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.AnimationUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

/**
 * kplay普通歌单 列表item
 */
public class VHForKplayCollection extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context mContext;
    private RelativeLayout mItemLayout;
    private ImageView mCollectionIcon;
    private TextView mCollectionName;
    private TextView mCollectionAuthor;
    private TextView mPlayNum;
    private TextView mPraiseNum;
    private TextView mDownloadBtn;
    private ImageView mSelectBtn;
    private KMusicLst.Collection mCollection;
    private KMSourceUtil mKMSourceUtil;
    private LinearLayout mPraiseLayout;
    private LinearLayout mDownloadLayout;
    private ImageView mPraiseIv;
    private ImageView mDownloadIv;

    /**
     * Looks up the row's child views and wires the item, play button and praise listeners. The
     * download layout gets its listener only in bindData, and bindData may also remove the praise
     * listener again.
     */
    public VHForKplayCollection(View itemV, Context context) {
        super(itemV);

        mContext = context;
        mKMSourceUtil = KMSourceUtil.getInstance();
        mItemLayout = (RelativeLayout) itemV.findViewById(R.id.item_layout);
        mCollectionIcon = (ImageView) itemV.findViewById(R.id.item_icon);
        mCollectionName = (TextView) itemV.findViewById(R.id.item_name_tv);
        mCollectionAuthor = (TextView) itemV.findViewById(R.id.item_description_tv);
        mPlayNum = (TextView) itemV.findViewById(R.id.item_play_num_tv);
        mPraiseNum = (TextView) itemV.findViewById(R.id.kplay_collect_praise_num_tv);
        mDownloadBtn = (TextView) itemV.findViewById(R.id.item_volume_download_tv);
        mSelectBtn = (ImageView) itemV.findViewById(R.id.item_select_btn);
        mPraiseLayout = (LinearLayout) itemV.findViewById(R.id.kplay_collect_praise_num_layout);
        mDownloadLayout = (LinearLayout) itemV.findViewById(R.id.item_volume_download_layout);
        mPraiseIv = (ImageView) itemV.findViewById(R.id.kplay_collect_praise_num_iv);
        mDownloadIv = (ImageView) itemV.findViewById(R.id.item_volume_download_iv);

        mItemLayout.setOnClickListener(this);
        mSelectBtn.setOnClickListener(this);
        mPraiseLayout.setOnClickListener(this);
    }

    /**
     * A null playlist or an empty playid returns at once. The row then keeps whatever it showed
     * before, and mCollection is not replaced. The praise block and the play block are chosen from
     * separate checks, so each bind resets every icon, colour and listener it touches.
     */
    public void bindData(KMusicLst.Collection collection, KplayStateEvent kstate) {
        if (collection == null || TextUtils.isEmpty(collection.playid)) {
            return;
        }
        mCollection = collection;
        ImageLoaderHelper.displayImage(collection.ppath, mCollectionIcon, ImageLoaderHelper.OPTIONS_KPLAY_LIST_BG);
        mCollectionName.setText(collection.playname);
        mCollectionAuthor.setText(collection.introduce);
        mPlayNum.setText(ViewUtils.getNumStr(mContext,mCollection.pnum));
        mPraiseNum.setText(ViewUtils.getNumStr(mContext,mCollection.znum));
        //如果点过赞
        String myUid = AppHelper.getInstance().getUserId();
        // Praise state is kept per user and per playlist id. Once praised, the filled icon and
        // highlight colour are shown and the listener is removed, so the row cannot praise the
        // same playlist twice.
        if (!mKMSourceUtil.hasEverAction(myUid, KMusicPlayer.IDType.Collection, collection.playid)) {
            mPraiseIv.setImageResource(R.drawable.ico_thumb_up);
            mPraiseNum.setTextColor(mContext.getResources().getColor(R.color.zan_num_text_color));
            mPraiseLayout.setOnClickListener(this);
        } else {
            mPraiseIv.setImageResource(R.drawable.ico_thumbed_up);
            mPraiseNum.setTextColor(mContext.getResources().getColor(R.color.zan_num_color));
            mPraiseLayout.setOnClickListener(null);
        }

        // The constant is written first, so a null xmFlag simply yields false. The flag then
        // changes how KMDownloadUtil judges downloadability.
        boolean haveXmFlag = "2".equals(collection.xmFlag);
        //歌曲是否可下载
        boolean canDownload = KMDownloadUtil.getInstance().isCanDownload(
                collection.audioes, haveXmFlag);
        // A downloadable playlist gets the active icon and a click listener. Otherwise the
        // listener is cleared, so taps on the download area do nothing.
        if (canDownload) {
            mDownloadIv.setImageResource(R.drawable.collectlist_button_dowload);
            mDownloadLayout.setOnClickListener(this);
        } else {
            mDownloadIv.setImageResource(R.drawable.collect_xiazai);
            mDownloadLayout.setOnClickListener(null);
        }

        //如果有kstate还要作一次判断
        KMusicPlayer kplayer = KMusicPlayer.getInstance();
        // With no state event, or one without music, the player is asked directly whether this
        // playlist is playing. Otherwise the event decides: the row counts as playing only when
        // the event's music belongs to this playid and its play state is 1. A playing row gets the
        // pause icon and the playing background; any other row gets the play selector on white.
        if(kstate == null || kstate.getMusicInfo() == null) {
            if (kplayer.isPlaying(KMusicPlayer.IDType.Collection, collection.playid)) {
                mSelectBtn.setImageResource(R.drawable.kplaylist_button_pause);
                mItemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.playing_bg));
            } else {
                mSelectBtn.setImageResource(R.drawable.channel_play_btn_selector);
                mItemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        } else {
            MusicInfo info = kstate.getMusicInfo();
            if (collection.playid.equals(info.colectionid) && kstate.getPlayState() == 1) {
                mSelectBtn.setImageResource(R.drawable.kplaylist_button_pause);
                mItemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.playing_bg));
            } else {
                mItemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                mSelectBtn.setImageResource(R.drawable.channel_play_btn_selector);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (mCollection == null) {
            return;
        }
        switch (v.getId()) {

            // Opens the playlist page. The cast requires the holder's Context to be a
            // BaseActivity.
            case R.id.item_layout:
                ActivityNav.kPlay().startMusicform(mContext, mCollection.playid,
                        ((BaseActivity) mContext).getPageInfo());
                PeldenoStatsCommonAgent.onADEvent(mContext, "ad3003",mCollection.channelId,mCollection.playid);
                break;
            case R.id.item_select_btn:
                KMusicPlayer kplayer = KMusicPlayer.getInstance();
                KMSourceUtil.getInstance();
                // Toggles playback for this playlist. Pausing logs nothing, while starting
                // playback logs two stats events.
                if (kplayer.isPlaying(KMusicPlayer.IDType.Collection, mCollection.playid)) {
                    kplayer.pause();
                } else {
                    kplayer.playMusicCollection(mCollection.playid, mContext);
                    PeldenoStatsCommonAgent.onEvent(mContext, "20070305", mCollection.playid);
                    PeldenoStatsCommonAgent.onADEvent(mContext, "ad3002",mCollection.channelId,mCollection.playid);
                }

                break;

            case R.id.kplay_collect_praise_num_layout: //点赞
                AnimationUtils.thumbUpAnim(mPraiseIv);
                // The praise animation runs before the result is known. Only a successful praise
                // rebinds the row and posts a refresh event. The rebind passes a null state, so
                // the play state is read from the player and the praise icon now shows as done.
                // The stats event is sent whether or not the praise succeeded.
                boolean isAddZanScuess = mKMSourceUtil.doActionZan(KMusicPlayer.IDType.Collection,
                        mCollection.playid);
                if (isAddZanScuess) {
                    //刷新当前条目
                    bindData(mCollection, null);
                    EventBusManager.global().post(new KplayRefershEvent());
                }
                PeldenoStatsCommonAgent.onADEvent(mContext, "ad3004",mCollection.channelId,mCollection.playid);
                break;
            case R.id.item_volume_download_layout: //下载
                KMDownloadUtil dutil = KMDownloadUtil.getInstance();
                // The download call is made with the same xmFlag rule used in bindData. Afterwards
                // the row rebinds and posts a refresh event whatever the download outcome.
                dutil.volumeDownloadMusics(((BaseActivity) mContext), mCollection.audioes,
                        mCollection.channelId, "2".equals(mCollection.xmFlag));
                //刷新当前条目
                bindData(mCollection, null);
                EventBusManager.global().post(new KplayRefershEvent());
                PeldenoStatsCommonAgent.onADEvent(mContext, "ad3005",mCollection.channelId,mCollection.playid);
                break;
            default:
        }
    }
}

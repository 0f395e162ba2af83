/*
 * Header of a playlist detail page. bindData shows the cover, title, intro, play and praise
 * counts, a channel-based background colour and the xm marker. It also sets the praise and
 * download controls from per-user praise state and download status. onClick handles praise and
 * whole-playlist download, then posts KplayRefershEvent and stats events. Unlike the list row,
 * this header does not rebind itself after a click, so its refresh depends on whoever receives the
 * event.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import cn.obnotra.iov.app.kplay.events.KplayRefershEvent;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.AnimationUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class VHKPlayMusicHeader extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context mContext;

    private ImageView mCollectionAvatar;  //封面
    private TextView mCollectionName;  //标题
    private TextView mCollectionAuthor;  //作者
    private TextView mPlayNumTv;    //播放总数
    private TextView mPraiseNumTv; //赞的数量
    private ImageView mPraiseIcon;  //赞的图标
    private TextView mDownloadTv;  //下载按钮
    private RelativeLayout mCollectBG;
    private LinearLayout mLinearXmFlag; //xm标识

    private KMusicLst.Collection mCollection;
    private KMSourceUtil mKMSourceUtil;
    private KMDownloadUtil mKMDownloadUtil;

    /**
     * Only looks up views here; the praise and download listeners are set or cleared in bindData
     * according to state.
     */
    public VHKPlayMusicHeader(View itemView, Context context) {
        super(itemView);
        mContext = context;
        mKMSourceUtil = KMSourceUtil.getInstance();
        mKMDownloadUtil = KMDownloadUtil.getInstance();
        mCollectionAvatar = (ImageView) itemView.findViewById(R.id.collection_avatar);
        mCollectionName = (TextView) itemView.findViewById(R.id.collection_name);
        mCollectionAuthor = (TextView) itemView.findViewById(R.id.collection_author);
        mPlayNumTv = (TextView) itemView.findViewById(R.id.play_num_tv);
        mPraiseNumTv = (TextView) itemView.findViewById(R.id.kplay_praise_num_tv);
        mPraiseIcon = (ImageView) itemView.findViewById(R.id.kplay_praise_icon);
        mDownloadTv = (TextView) itemView.findViewById(R.id.volume_download_btn);
        mCollectBG = (RelativeLayout) itemView.findViewById(R.id.collect_info_layout);
        mLinearXmFlag = (LinearLayout) itemView.findViewById(R.id.liner_xmflag);

    }

    /**
     * A null playlist does nothing, which leaves mCollection and the views as they were.
     */
    public void bindData(KMusicLst.Collection collection) {
        if (collection != null) {
            mCollection = collection;

            // Looks up the playlist's channel by channelId. The background colour is applied only
            // when that channel is a Demand; otherwise the layout keeps its current colour.
            KMusicLst.BaseInfo baseI = mKMSourceUtil.getChannelByid(collection.channelId);
            //设置顶部背景色
            if (baseI != null && baseI instanceof KMusicLst.Demand) {
                int bgcollect = getChannelBgColor(baseI.bg);
                mCollectBG.setBackgroundColor(bgcollect);
            }

            //设置xm标识
            if (("2").equals(collection.xmFlag)) {
                ViewUtils.visible(mLinearXmFlag);
            }

            //设置封面
            ImageLoaderHelper.displayImage(collection.ppath, mCollectionAvatar, ImageLoaderHelper.OPTIONS_KPLAY_LIST_BG);

            mCollectionName.setText(collection.playname); //设置标题
            mCollectionAuthor.setText(collection.introduce); //设置作者

            //设置播放总数
            mPlayNumTv.setText(ViewUtils.getNumStr(mContext,mCollection.pnum));
            //设置赞的总数
            mPraiseNumTv.setText(ViewUtils.getNumStr(mContext,mCollection.znum));

            //如果点过赞
            String myUid = AppHelper.getInstance().getUserId();
            // Praise state is checked for the current user. A praised playlist shows the filled
            // icon and highlight colour and gets no listener, so it cannot be praised again from
            // here.
            if (!mKMSourceUtil.hasEverAction(myUid, KMusicPlayer.IDType.Collection, collection.playid)) {
                mPraiseIcon.setBackgroundResource(R.drawable.ico_thumb_up);
                mPraiseIcon.setOnClickListener(this);
            } else {
                mPraiseIcon.setBackgroundResource(R.drawable.ico_thumbed_up);
                mPraiseNumTv.setTextColor(mContext.getResources().getColor(R.color.zan_num_color));
                mPraiseIcon.setOnClickListener(null);
            }

            Drawable dl ;
            boolean xmFlag = ("2").equals(collection.xmFlag);
            //判断是否可下载
            if (mKMDownloadUtil.isDownloadSuccess(collection.audioes, xmFlag)) { //完成不可再下
                mDownloadTv.setText(R.string.kplay_downloaded);
                mDownloadTv.setTextColor(mContext.getResources().getColor(R.color.gray));
                dl = mContext.getResources().getDrawable(R.drawable.music_button_nodownload);
                mDownloadTv.setOnClickListener(null); //不可再点
            } else if (mKMDownloadUtil.isCanDownload(collection.audioes,xmFlag)) { //可下载
                mDownloadTv.setText(R.string.kplay_volume_download);
                mDownloadTv.setTextColor(mContext.getResources().getColor(R.color.black_666));
                dl = mContext.getResources().getDrawable(R.drawable.music_button_download);
                mDownloadTv.setOnClickListener(this); //可点
            } else {
                dl = mContext.getResources().getDrawable(R.drawable.music_button_nodownload);
                mDownloadTv.setOnClickListener(null); //不可再点
            }

            // Places the chosen icon to the left of the download text.
            mDownloadTv.setCompoundDrawablesWithIntrinsicBounds(dl, null, null, null);

        }
    }

    /**
     * Parses an "r,g,b" string into an opaque colour. For example, "30,144,255" gives argb(255,
     * 30, 144, 255). An empty string or one without exactly three comma parts falls back to grey
     * 143,143,143. A non-numeric part makes Integer.valueOf throw NumberFormatException.
     */
    public int getChannelBgColor(String colorStr)  {
        String[] rgb ;
        if (TextUtils.isEmpty(colorStr) || colorStr.split(",").length != 3) {
            rgb = new String[]{"143", "143", "143"};
        } else {
            rgb = colorStr.split(",");
        }
        return Color.argb(255, Integer.valueOf(rgb[0]), Integer.valueOf(rgb[1]), Integer.valueOf(rgb[2]));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The praise animation plays, and the refresh event is posted only if the praise
            // succeeds. Both stats events are sent in every case.
            case R.id.kplay_praise_icon:
                AnimationUtils.thumbUpAnim(mPraiseIcon);
                boolean isAddZanScuess = mKMSourceUtil.doActionZan(KMusicPlayer.IDType.Collection,
                        mCollection.playid);
                if (isAddZanScuess) {
                    EventBusManager.global().post(new KplayRefershEvent());
                }
                PeldenoStatsCommonAgent.onEvent(mContext, "1210005003");
                PeldenoStatsCommonAgent.onADEvent(mContext, "ad3007",mCollection.channelId,mCollection.playid);
                break;
            // Starts downloading the whole playlist with the same xmFlag rule as bindData. It
            // posts the refresh event and stats regardless of the download result.
            case R.id.volume_download_btn:
                if (mCollection == null) {
                    return;
                }
                mKMDownloadUtil.volumeDownloadMusics(((BaseActivity) mContext), mCollection.audioes,
                        mCollection.channelId, "2".equals(mCollection.xmFlag));
                EventBusManager.global().post(new KplayRefershEvent());
                PeldenoStatsCommonAgent.onEvent(mContext, "1210005004");
                PeldenoStatsCommonAgent.onADEvent(mContext, "ad3009",mCollection.channelId,mCollection.playid);
                break;
        }
    }
}

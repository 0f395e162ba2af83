/*
 * Singleton that opens the KPlay download, batch-delete, collection, music, channel-list and
 * favourites screens. Each method builds an explicit Intent, attaches the given extras through
 * IntentExtra, and starts it on the caller's Context with no launch flags.
 */
package cn.obnotra.iov.app.sys.navi;

import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.kplay.normal.KPlayChannelListActivity;
import cn.obnotra.iov.app.kplay.normal.KPlayCollectListActivity;
import cn.obnotra.iov.app.kplay.normal.KPlayDownloadActivity;
import cn.obnotra.iov.app.kplay.normal.KplayDeleteDownloadActivity;
import cn.obnotra.iov.app.kplay.normal.KplayMusicActivity;
import cn.obnotra.iov.app.kplay.normal.KplayMyFavouriteActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;

public class ActivityNavKPlay {

    /**
     * Eager instance; the private constructor keeps it the only one.
     */
    private static ActivityNavKPlay ourInstance = new ActivityNavKPlay();

    public static ActivityNavKPlay getInstance() {
        return ourInstance;
    }

    private ActivityNavKPlay() {
    }

    public void startKPlayDownload(Context context, PageInfo pageInfo) {
        final Intent intent = new Intent(context, KPlayDownloadActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startKPlayDeleteDownload(Context context, int type, PageInfo pageInfo) {
        final Intent intent = new Intent(context, KplayDeleteDownloadActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        // The type argument is passed through unchanged as the batch-remove type extra for the
        // delete screen to read.
        IntentExtra.setBatchRemoveType(intent, type);
        context.startActivity(intent);
    }


    public void startCollectform(Context context, String filePath, PageInfo pageInfo) {
        final Intent intent = new Intent(context, KPlayCollectListActivity.class);
        // The filePath argument is stored under the channel-id extra, so the receiving screen must
        // read it back as the channel id.
        IntentExtra.setChannelId(intent, filePath);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startMusicform(Context context, String filePath, PageInfo pageInfo) {
        final Intent intent = new Intent(context, KplayMusicActivity.class);
        IntentExtra.setChannelId(intent, filePath);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startKplayChannelform(Context context) {
        // No page info or other extras are attached; the channel list starts with its own
        // defaults.
        final Intent intent = new Intent(context, KPlayChannelListActivity.class);
        context.startActivity(intent);
    }

    public void startKplayMyFavourite(Context context) {
        final Intent intent = new Intent(context, KplayMyFavouriteActivity.class);
        context.startActivity(intent);
    }
}

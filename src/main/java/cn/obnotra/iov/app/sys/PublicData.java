/*
 * Gives per-user access to stored public-account records through a singleton. It reads and updates
 * single records and splits a followed-list server response into public and merchant rows by type
 * code before one combined save. It can also tell whether any followed entry of a type exists.
 * onPublicUnfollow removes what is stored for an unfollowed account, including its group messages,
 * chat and group info, which are handled by other components reached through AppHelper.
 */
package cn.obnotra.iov.app.sys;

import android.content.ContentValues;
import android.content.Context;

import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.PublicListItemData;
import cn.obnotra.iov.app.data.database.DbHelperPublicInfo;
import cn.obnotra.iov.app.publics.model.PublicServiceInfo;
import cn.obnotra.iov.app.webapi.task.GetPublicListFollowedTask;

import java.util.ArrayList;

public final class PublicData {
    private static volatile PublicData sInstance;

    private final Context mContext;

    public PublicInfo getPublicInfo(String myUserId, String publicId) {
        return DbHelperPublicInfo.getPublicInfo(myUserId, publicId);
    }

    /**
     * Returns the record's own service list with null entries and entries without tags removed,
     * for example [a (2 tags), b (no tags), null] becomes [a]. If the record is missing or its
     * list is null or empty, a new empty list is returned instead, so the result is never null.
     */
    public ArrayList<PublicServiceInfo> getPublicServiceList(String myUserId, String publicId){
        PublicInfo info =  DbHelperPublicInfo.getPublicInfo(myUserId, publicId);
        ArrayList<PublicServiceInfo> data = null;
        if (info != null ) {
            ArrayList<PublicServiceInfo> list = info.getServiceData();
            if (list!=null && list.size() > 0){
                data = new ArrayList<PublicServiceInfo>(list);
                // The loop runs over a copy, so removing from the original list does not upset the
                // iteration.
                for (PublicServiceInfo item : data){
                    if (item == null || item.getServiceTags() == null || item.getServiceTags().size() < 1){
                        list.remove(item);
                    }
                }
                return list;
            }
        }
        data = new ArrayList<>();
        return data;
    }

    public boolean updatePublicInfo(String myUserId, String publicId, ContentValues contentValues) {
        return DbHelperPublicInfo.updatePublicInfo(myUserId, publicId, contentValues);
    }

    /**
     * Returns false only when resultItems is null. Otherwise it saves whatever was collected, even
     * two empty lists, and returns the database result.
     */
    public boolean savePublicListFollowed(String myUserId, ArrayList<GetPublicListFollowedTask.ResJO.ResultItem> resultItems) {
        boolean success = false;

        if (resultItems != null) {
            ArrayList<ContentValues> merchantContentValuesList
                    = new ArrayList<ContentValues>();

            ArrayList<ContentValues> publicContentValuesList
                    = new ArrayList<ContentValues>();

            for (GetPublicListFollowedTask.ResJO.ResultItem resultItem : resultItems) {
                // Items without a type are skipped, and so are type codes other than "8" (public
                // rows) and "3" (merchant rows).
                if (resultItem == null || resultItem.type == null) {
                    continue;
                }

                switch (resultItem.type) {
                    case "8":
                        publicContentValuesList.add(resultItem.toPublicInfoContentValues());
                        break;
                    case "3":
                        merchantContentValuesList.add(resultItem.toMerchantInfoContentValues());
                        break;
                    default:
                        break;
                }
            }
            success = DbHelperPublicInfo.savePublicListFollowed(myUserId,
                    merchantContentValuesList, publicContentValuesList);
        }

        return success;

    }

    public ArrayList<PublicListItemData> getPublicListFollowed(String myUserId, String publicListType) {
        return DbHelperPublicInfo.getPublicListFollowed(myUserId, publicListType);
    }

    /**
     * True when the stored followed list for this type has at least one entry.
     */
    public boolean matchPublicFollowed(String myUserId, String publicType) {
        ArrayList<PublicListItemData> datas = DbHelperPublicInfo.getPublicListFollowed(myUserId, publicType);
        return datas != null && datas.size() > 0;
    }

    /**
     * Deletes in this order: the group's messages, its chat entry, the public-account record and
     * finally the group info.
     */
    public void onPublicUnfollow(String myUserId, String publicId, String groupId) {
        AppHelper mAppHelper = AppHelper.getInstance();
        mAppHelper.getMessageController().deleteGroupAllMessage(myUserId, groupId);
        mAppHelper.getMessageController().deleteGroupChat(myUserId, groupId);
        DbHelperPublicInfo.deletePublicInfo(myUserId, publicId);
        mAppHelper.getGroupData().deleteGroupInfo(myUserId, groupId);
    }

    private PublicData(Context context) {
        mContext = context;
    }

    public static synchronized PublicData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PublicData(context.getApplicationContext());
        }
        return sInstance;
    }
}

/*
 * Singleton that routes to the public-account screens: account lists and search, helper chats,
 * merchant chat, location, car track, break rules, authorizations, fault codes, photos and car
 * selection. Each method packs its arguments into an explicit Intent through IntentExtra and
 * starts it. The location and car-selection screens are started for a result, so those two take an
 * Activity and a request code. startPublicForSevice chooses between the account list and the
 * search list based on the app's followed-account data.
 */
package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.publics.AuthorizationDetailListInfoActivity;
import cn.obnotra.iov.app.publics.AuthorizationListActivity;
import cn.obnotra.iov.app.publics.AuthorizationListDetailActivity;
import cn.obnotra.iov.app.publics.BasePhotoViewActivity;
import cn.obnotra.iov.app.publics.CarLastTrackActivity;
import cn.obnotra.iov.app.publics.PhotoGridActivity;
import cn.obnotra.iov.app.publics.PublicAccountChatActivity;
import cn.obnotra.iov.app.publics.PublicAccountListActivity;
import cn.obnotra.iov.app.publics.PublicAccountSearchActivity;
import cn.obnotra.iov.app.publics.PublicAccountSearchListActivity;
import cn.obnotra.iov.app.publics.PublicBreakRulesActivity;
import cn.obnotra.iov.app.publics.PublicDetailActivity;
import cn.obnotra.iov.app.publics.PublicFaultCodeActivity;
import cn.obnotra.iov.app.publics.PublicLocationActivity;
import cn.obnotra.iov.app.publics.PublicSelectCarActivity;
import cn.obnotra.iov.app.publics.PublicServersDetailActivity;
import cn.obnotra.iov.app.publics.helper.PublicHelperChatActivity;
import cn.obnotra.iov.app.publics.helper.PublicHelperChatListActivity;
import cn.obnotra.iov.app.publics.helper.PublicMessageListActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.webapi.task.QueryCarBreakRuleTask;

import java.util.ArrayList;
import java.util.List;

public class ActivityNavPublicAccount {

    private static ActivityNavPublicAccount ourInstance = new ActivityNavPublicAccount();

    public static ActivityNavPublicAccount getInstance() {
        return ourInstance;
    }

    private ActivityNavPublicAccount() {
    }

    public void startPublicForSevice(Context context, String search, String serviceId, PageInfo pageInfo) {
        // When the followed-account data matches search and serviceId, the account list opens with
        // the show-all flag true. Otherwise, the search list opens with serviceId as the search
        // key.
        boolean isMatchSuccess = AppHelper.getInstance().getPublicData().matchPublicFollowed(search, serviceId);
        if (isMatchSuccess) {
            startPublicAccount(context, serviceId, pageInfo, true);
            return;
        }
        startPublicAccountSearchList(context, serviceId, pageInfo);
    }

    public void startPublicAccount(Context context, String serviceId, PageInfo pageInfo, boolean isSearchAllPeldeno) {
        Intent intent = new Intent(context, PublicAccountListActivity.class);
        IntentExtra.setSearchContent(intent, serviceId);
        IntentExtra.setIsShowAllView(intent, isSearchAllPeldeno);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }


    public void startPublicAccountSearch(Context context, PageInfo pageInfo) {
        Intent intent = new Intent(context, PublicAccountSearchActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startPublicAccountSearchList(Context context, String key, PageInfo pageInfo) {
        if (pageInfo != null) {
            // Mutates the caller's PageInfo by setting its static title to 0 before it is
            // attached, so the caller's object keeps this change afterwards. A null pageInfo is
            // passed through as null.
            pageInfo.setStaticTitle(0);
        }
        Intent intent = new Intent(context, PublicAccountSearchListActivity.class);
        IntentExtra.setSearchContent(intent, key);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startPublicHelperChatListActivity(Context context, PageInfo pageInfo) {
        Intent intent = new Intent(context, PublicHelperChatListActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startPublicHelperChatActivity(Context context, String id, String groupId, String userName,PageInfo pageInfo) {
        Intent intent = new Intent(context, PublicHelperChatActivity.class);
        IntentExtra.setMerchantId(intent, id);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setDisplayName(intent, userName);
        // A new PageInfo with a fixed title string is built and attached on every call.
        PageInfo mPageInfo = new PageInfo();
        mPageInfo.setTitle("\u8fd4\u56de");
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    public void startPublicMessageListActivity(Context context, String ids, PageInfo pageInfo) {
        Intent intent = new Intent(context, PublicMessageListActivity.class);
        IntentExtra.setPublicIds(intent, ids);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startLocationActivity(Activity context, boolean isOperate, int type, double lat, double lng, int requestCode, String userName, PageInfo pageInfo) {
        Intent intent = new Intent(context, PublicLocationActivity.class);
        IntentExtra.setLocationOperate(intent, isOperate);
        IntentExtra.setPositionType(intent, type);
        IntentExtra.setPositionLat(intent, lat);
        IntentExtra.setPositionLng(intent, lng);
        IntentExtra.setTitle(intent, userName);
        IntentExtra.setPageInfo(intent, pageInfo);
        // Started for a result, so the calling Activity gets the outcome in onActivityResult under
        // requestCode. The location type, coordinates and operate flag travel as extras, and
        // userName is stored as the title.
        context.startActivityForResult(intent, requestCode);
    }

    public void startLastTrackActivity(Context context, String carId, long traceStartTime, long traceEndTime, String plateNo, PageInfo pageInfo) {
        Intent intent = new Intent(context, CarLastTrackActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setTraceStartTime(intent, traceStartTime);
        IntentExtra.setTraceEndTime(intent, traceEndTime);
        // The plate number is stored as the title extra, and the start and end times bound the
        // track shown.
        IntentExtra.setTitle(intent, plateNo);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startServersDetailActivity(Context context, String publicId, PageInfo pageInfo) {
        Intent intent = new Intent(context, PublicServersDetailActivity.class);
        IntentExtra.setPublicId(intent, publicId);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startPublicBreakActivity(Context context, String plateNo, List<QueryCarBreakRuleTask.ResJO.Result.BreakBody> content, PageInfo pageInfo) {
        Intent intent = new Intent(context, PublicBreakRulesActivity.class);
        IntentExtra.setPublicBreak(intent, content);
        IntentExtra.setTitle(intent, plateNo);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * Several arguments are stored under different names: authId becomes the group-type extra and
     * title becomes the request-message extra. The receiving screen must read them under those
     * names.
     */
    public void startAuthorizationListActivity(Context context, String publicId, String serviceId, String groupId, String authId, String title, String name, String des, PageInfo pageInfo) {
        Intent intent = new Intent(context, AuthorizationListActivity.class);
        IntentExtra.setPublicId(intent, publicId);
        IntentExtra.setPublicServiceId(intent, serviceId);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, authId);
        IntentExtra.setRequestMsg(intent, title);
        IntentExtra.setRequestServiceDes(intent, des);
        IntentExtra.setRequestServiceName(intent, name);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startPublicChatActivity(Context context, String merchantId, String groupId, String merchantName, PageInfo mPageInfo) {
        // Records a statistics event only when merchantId equals one of three fixed IDs. Any other
        // value, including null, records nothing because equals is called on the literal.
        if ("a2ff8d13208b41198dc5efcb33097def".equals(merchantId)) {
            StatisticsUtils.onEvent(context, "talk_jiatuhui");
        } else if ("34c7d642103a462693cc4220eee28589".equals(merchantId)) {
            StatisticsUtils.onEvent(context, "talk_chexianzhuanjia");
        } else if ("e051c5f225134c78b396a6fb9b9537a4".equals(merchantId)) {
            StatisticsUtils.onEvent(context, "talk_xiaomishu");
        }
        Intent intent = new Intent(context, PublicAccountChatActivity.class);
        // setFlags replaces any existing flags with CLEAR_TOP alone, so an earlier instance of the
        // chat screen in the task is brought forward and the screens above it are finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentExtra.setMerchantId(intent, merchantId);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setMerchantName(intent, merchantName);
        // Falls back to a new PageInfo with a fixed title string when the caller passes none. A
        // caller-supplied PageInfo is attached unchanged.
        if (mPageInfo == null) {
            mPageInfo = new PageInfo();
            mPageInfo.setTitle("\u8fd4\u56de");
        }
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }


    public void startPhotoGridActivity(Context context, String[] imageUrlList, PageInfo pageInfo) {
        Intent intent = new Intent(context, PhotoGridActivity.class);
        IntentExtra.setImageUrlList(intent, imageUrlList);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }


    public void startPhotoDetailActivity(Context context, BasePhotoViewActivity.PhotosData photosData, PageInfo pageInfo) {
        Intent intent = new Intent(context, BasePhotoViewActivity.class);
        // Uses the raw key "mPhotosData" instead of an IntentExtra helper, so
        // BasePhotoViewActivity must read back exactly this key.
        intent.putExtra("mPhotosData", photosData);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }


    public void startPublicDetailActivity(Context context, String merchantid, String merchantname, PageInfo pageInfo) {
        Intent intent = new Intent(context, PublicDetailActivity.class);
        IntentExtra.setPublicId(intent, merchantid);
        IntentExtra.setPublicName(intent, merchantname);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }


    public void startAuthorizationDetailListActivity(Context context, ArrayList list, String carLicense, PageInfo pageInfo) {
        Intent intent = new Intent(context, AuthorizationDetailListInfoActivity.class);
        // The raw ArrayList goes to the IntentExtra helper as is, and carLicense becomes the title
        // extra.
        IntentExtra.setPublicAuthorizationDetailList(intent, list);
        IntentExtra.setTitle(intent, carLicense);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startAuthorizationDetailActivity(Context context, String str, PageInfo pageInfo) {
        Intent intent = new Intent(context, AuthorizationListDetailActivity.class);
        IntentExtra.setPublicAuthorizationDetail(intent, str);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startPublicFaultCodeActivity(Context context, ArrayList list, String carLicense, PageInfo pageInfo) {
        Intent intent = new Intent(context, PublicFaultCodeActivity.class);
        IntentExtra.setPublicFaultCodeList(intent, list);
        IntentExtra.setTitle(intent, carLicense);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startPublicSelectCarActivity(Activity context, int requestCode, PageInfo mPageInfo) {
        Intent intent = new Intent(context, PublicSelectCarActivity.class);
        IntentExtra.setPageInfo(intent, mPageInfo);
        // Started for a result; the chosen car comes back to the calling Activity's
        // onActivityResult under requestCode.
        context.startActivityForResult(intent,requestCode);
    }
}

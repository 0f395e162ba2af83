/*
 * Support code for the public account screens. getDataMap flattens a server empower result into
 * header and data rows plus a code-to-row map. eventPross takes one of those rows and, by its
 * value class and the edit flag, opens an editor, a map picker or a detail page. getPublicDetail
 * chains two server calls: it looks the account up and, when it is followed, startPublicChat
 * fetches its group id before opening the chat. The AsyncProcessListener is started once and ended
 * once on each callback outcome.
 */
package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.content.Context;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.AsyncProcessListener;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.obnotra.iov.app.webapi.task.GetPublicEmpowerTask;
import cn.obnotra.iov.app.webapi.task.GetPublicInfoTask;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Map;

/**
 * Helpers of the public account screens: building the authorization rows, acting on a tapped row,
 * and opening a public account from its id.
 */
public final class PublicUtils {

    private static final String TAG = "PublicUtils";

    /** Public accounts are chatted with in group type "8". */
    private static final String GROUP_TYPE_PUBLIC = "8";

    private PublicUtils() {
    }

    /**
     * Turns the empower result into rows: a personal header and the personal items, then (when
     * the result names a car) a car header and the car items. Each item is also put into authMap
     * under its code, and its car fills carInfo. While editing, every item starts chosen.
     */
    public static void getDataMap(GetPublicEmpowerTask.ResJO.Result result, CarInfo carInfo,
                                  ArrayList<AuthItem> authItems, Map<String, AuthItem> authMap,
                                  boolean isEdit) {
        // A null result adds nothing. The list and map are appended to and never cleared, so two
        // calls with the same collections give duplicate rows.
        if (result == null) {
            return;
        }
        // An empty personal array adds no header. A car object, however, adds its header even when
        // its items array is null or empty.
        if (result.personal != null && result.personal.size() > 0) {
            authItems.add(createHeader(AuthItem.PERSONAL_HEADER));
            addDataItems(result.personal, AuthItem.PERSONAL_DATA_ITEM, authItems, authMap, isEdit);
        }
        if (result.car != null) {
            // carInfo is updated in place, so eventPross can later use the same carId and plate
            // for the trace and detail pages.
            if (carInfo != null) {
                carInfo.carId = result.car.cid;
                carInfo.plateNum = result.car.plate;
            }
            authItems.add(createHeader(AuthItem.CAR_HEADER));
            addDataItems(result.car.items, AuthItem.CAR_DATA_ITEM, authItems, authMap, isEdit);
        }
    }

    /**
     * Header rows differ from data rows only by dataType, and no data value is set on them here.
     */
    private static AuthItem createHeader(int dataType) {
        AuthItem header = new AuthItem();
        header.dataType = dataType;
        return header;
    }

    /**
     * Each element is {code, name, val}; its code picks the value class. Unknown codes are
     * skipped.
     */
    private static void addDataItems(JsonArray items, int dataType, ArrayList<AuthItem> authItems,
                                     Map<String, AuthItem> authMap, boolean isEdit) {
        if (items == null) {
            return;
        }
        // Each element has its own try block. A malformed element has its stack trace printed and
        // is skipped, while the remaining elements are still added.
        for (JsonElement element : items) {
            try {
                String code = element.getAsJsonObject().get("code").getAsString();
                // The code string picks the ComplexVal subclass to parse into, and eventPross
                // later branches on that subclass.
                Class valClass = AuthorizationParseHelper.getClassByCode(code);
                if (valClass == null) {
                    Log.w(TAG, "unknown authorization code:" + code);
                    continue;
                }
                AuthItem item = new AuthItem();
                item.dataType = dataType;
                // The whole element is serialized back to a string and parsed into the chosen
                // class.
                item.data = (AuthorizationParseHelper.ComplexVal) MyJsonUtils.jsonToBean(element.toString(), valClass);
                item.isEnableEdit = item.data.isEnableEdit();
                // In edit mode every row starts ticked and outside it none are, whatever
                // isEnableEdit says.
                item.isChoose = isEdit;
                authItems.add(item);
                // A repeated code leaves two rows in authItems but only the later one in authMap.
                authMap.put(code, item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts on a tapped data row. While editing, text values open the text editor and positions
     * the map picker (the results come back to the activity by request code); otherwise, and for
     * values that are only viewable, the value's detail page opens.
     */
    public static void eventPross(Activity activity, CarInfo carInfo, AuthItem authItem, boolean isEdit) {
        if (authItem == null || authItem.data == null) {
            return;
        }
        AuthorizationParseHelper.ComplexVal data = authItem.data;
        // The activity must be a BaseActivity, because its PageInfo is passed to every page opened
        // below.
        PageInfo pageInfo = ((BaseActivity) activity).getPageInfo();
        // Without carInfo, the detail pages receive an empty string as the plate, not null.
        String plate = carInfo != null ? carInfo.plateNum : "";
        if (isEdit) {
            int requestCode = getEditRequestCode(data.code);
            if (data instanceof AuthorizationParseHelper.AddressVal && requestCode > 0) {
                AuthorizationParseHelper.Address address = ((AuthorizationParseHelper.AddressVal) data).val;
                // Opens the picker in edit mode at the current position. The person type is used
                // for the user's own position code and the car type for every other address code.
                // A missing or unparsable latitude or longitude becomes 0.
                ActivityNav.publicAccount().startLocationActivity(activity, true,
                        AuthorizationParseHelper.PUBLIC_USER_POSITION.equals(data.code)
                                ? PublicLocationActivity.LOCATION_TYPE_PERSON : PublicLocationActivity.LOCATION_TYPE_CAR,
                        parseDouble(address != null ? address.lat : null),
                        parseDouble(address != null ? address.lng : null), requestCode, data.name, pageInfo);
                return;
            }
            if (data instanceof AuthorizationParseHelper.StringVal && requestCode > 0) {
                // The editor is seeded with the current string value.
                ActivityNav.user().starCommonUserItemEditActivity(activity, requestCode,
                        ((AuthorizationParseHelper.StringVal) data).val, true, pageInfo);
                return;
            }
        }
        // Reached when not editing, or when editing a code that has request code 0 or a value
        // class that is neither address nor string. A value class with no branch below does
        // nothing.
        if (data instanceof AuthorizationParseHelper.PublicAuthorizationDetailEntityListVal) {
            ActivityNav.publicAccount().startAuthorizationDetailListActivity(activity,
                    ((AuthorizationParseHelper.PublicAuthorizationDetailEntityListVal) data).val, plate, pageInfo);
        } else if (data instanceof AuthorizationParseHelper.PublicFaultEntityListVal) {
            ActivityNav.publicAccount().startPublicFaultCodeActivity(activity,
                    ((AuthorizationParseHelper.PublicFaultEntityListVal) data).val.items, plate, pageInfo);
        } else if (data instanceof AuthorizationParseHelper.BreakRuleVal) {
            ActivityNav.publicAccount().startPublicBreakActivity(activity, plate,
                    ((AuthorizationParseHelper.BreakRuleVal) data).val.items, pageInfo);
        } else if (data instanceof AuthorizationParseHelper.TraceVal) {
            AuthorizationParseHelper.Trace trace = ((AuthorizationParseHelper.TraceVal) data).val;
            // The trace window sti and eti is passed as given, and without carInfo the car id is
            // an empty string.
            ActivityNav.publicAccount().startLastTrackActivity(activity, carInfo != null ? carInfo.carId : "",
                    trace.sti, trace.eti, plate, pageInfo);
        } else if (data instanceof AuthorizationParseHelper.CarSecurityVal) {
            ActivityNav.car().startCarSecurity(activity,
                    ((AuthorizationParseHelper.CarSecurityVal) data).val.item, pageInfo);
        } else if (data instanceof AuthorizationParseHelper.CarConditionDetailVal) {
            ActivityNav.car().startCarConditionDetailSnapshot(activity,
                    ((AuthorizationParseHelper.CarConditionDetailVal) data).val, data.name, pageInfo);
        } else if (data instanceof AuthorizationParseHelper.AddressVal) {
            AuthorizationParseHelper.Address address = ((AuthorizationParseHelper.AddressVal) data).val;
            // The same picker as the edit branch, but read-only and with request code 0.
            ActivityNav.publicAccount().startLocationActivity(activity, false,
                    AuthorizationParseHelper.PUBLIC_USER_POSITION.equals(data.code)
                            ? PublicLocationActivity.LOCATION_TYPE_PERSON : PublicLocationActivity.LOCATION_TYPE_CAR,
                    parseDouble(address != null ? address.lat : null),
                    parseDouble(address != null ? address.lng : null), 0, data.name, pageInfo);
        }
    }

    /**
     * The request codes AuthorizationListActivity.onActivityResult maps back to the codes; 0 for
     * codes that are not edited.
     */
    private static int getEditRequestCode(String code) {
        // For example, a PUBLIC_PHONE_NUMBER row gives 2016. Any code not listed gives 0, so
        // eventPross opens its view page even in edit mode.
        if (AuthorizationParseHelper.PUBLIC_TRUE_NAME.equals(code)) {
            return 2015;
        } else if (AuthorizationParseHelper.PUBLIC_PHONE_NUMBER.equals(code)) {
            return 2016;
        } else if (AuthorizationParseHelper.PUBLIC_USER_POSITION.equals(code)) {
            return 2017;
        } else if (AuthorizationParseHelper.PUBLIC_USER_ADDRESS.equals(code)) {
            return 2018;
        } else if (AuthorizationParseHelper.PUBLIC_CURRENT_CAR_POSITION.equals(code)) {
            return 2019;
        } else if (AuthorizationParseHelper.PUBLIC_CAR_ADDRESS.equals(code)) {
            return 2020;
        }
        return 0;
    }

    private static double parseDouble(String value) {
        try {
            // Empty text and text that is not a number both give 0: "31.2" gives 31.2 and "n/a"
            // gives 0.
            return MyTextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Looks the public account up: a followed account opens its chat, any other its detail page.
     * The listener brackets the lookup.
     */
    public static void getPublicDetail(final Context context, final String publicId,
                                       final AsyncProcessListener listener, final PageInfo pageInfo) {
        // The listener starts before the request and is ended once for each outcome. That happens
        // here on failure, on error or for an unfollowed account, and otherwise inside
        // startPublicChat.
        if (listener != null) {
            listener.onProcessStart();
        }
        PublicWebService.getInstance().getPublicDetail(true, publicId,
                new MyAppServerGetTaskCallback<GetPublicInfoTask.QueryParams, GetPublicInfoTask.ResJO>() {
                    @Override
                    public void onSuccess(GetPublicInfoTask.QueryParams queryParams, Void aVoid,
                                          GetPublicInfoTask.ResJO resJO) {
                        final GetPublicInfoTask.ResJO.Result info = resJO != null ? resJO.result : null;
                        // Only attention "1" counts as followed. A missing result or any other
                        // value opens the detail page, with an empty name when there is no result.
                        if (info != null && "1".equals(info.attention)) {
                            startPublicChat(context, publicId, info.publicname, listener, pageInfo);
                        } else {
                            // The listener ends before the detail page opens, so any progress
                            // indicator is already gone when the page appears.
                            if (listener != null) {
                                listener.onProcessEnd();
                            }
                            ActivityNav.publicAccount().startPublicDetailActivity(context, publicId,
                                    info != null ? info.publicname : "", pageInfo);
                        }
                    }

                    @Override
                    public void onFailure(GetPublicInfoTask.QueryParams queryParams, Void aVoid,
                                          GetPublicInfoTask.ResJO resJO) {
                        if (listener != null) {
                            listener.onProcessEnd();
                        }
                        ToastUtils.showFailure(context, resJO);
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (listener != null) {
                            listener.onProcessEnd();
                        }
                        ToastUtils.showError(context);
                    }
                });
    }

    private static void startPublicChat(final Context context, final String publicId, final String publicName,
                                        final AsyncProcessListener listener, final PageInfo pageInfo) {
        // The chat needs the group id of the account's public-type group, so that group is fetched
        // first.
        GroupWebService.getInstance().getGroup(true, publicId, GROUP_TYPE_PUBLIC,
                new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {
                    @Override
                    public void onSuccess(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO,
                                          GetGroupTask.ResJO resJO) {
                        // The listener ends before the check below, so it is ended even when no
                        // group id comes back.
                        if (listener != null) {
                            listener.onProcessEnd();
                        }
                        // With no result or an empty gid, the chat is not opened and nothing is
                        // shown to the user.
                        if (resJO.result != null && MyTextUtils.isNotEmpty(resJO.result.gid)) {
                            ActivityNav.publicAccount().startPublicChatActivity(context, publicId,
                                    resJO.result.gid, publicName, pageInfo);
                        }
                    }

                    @Override
                    public void onFailure(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO,
                                          GetGroupTask.ResJO resJO) {
                        if (listener != null) {
                            listener.onProcessEnd();
                        }
                        ToastUtils.showFailure(context, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (listener != null) {
                            listener.onProcessEnd();
                        }
                        ToastUtils.showError(context);
                    }
                });
    }
}

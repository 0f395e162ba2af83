/*
 * Keeps the navigation search history in shared preferences as a JSON array string, newest first
 * and capped at SEARCH_LIMIT entries. Each add reads the whole stored list, edits it in memory and
 * writes all of it back. Reads rebuild NaviAddrInfo objects entry by entry. Clearing stores an
 * empty array, which reads back as an empty list.
 */
package cn.obnotra.iov.app.navi.searchhistory;

import android.content.Context;
import android.util.Log;

import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NavSearchHistoryController {

    public static final String TAG = NavSearchHistoryController.class.getSimpleName();

    public static final int SEARCH_LIMIT = 10;

    /**
     * Returns false only when serialization throws JSONException, and the stored history then
     * stays as it was.
     */
    public static boolean addNavSearchHistoryData(Context context, NaviAddrInfo data) {

        List<NaviAddrInfo> searchDataList = getSearchHistoryList(context);
        for (int i = 0; i < searchDataList.size(); i++) {
            NaviAddrInfo iData = searchDataList.get(i);
            // Matches on exact address text and removes only the first match, so adding a known
            // address again moves it to the front instead of duplicating it.
            if (iData.address.equals(data.address)) {
                searchDataList.remove(i);
                break;
            }
        }

        searchDataList.add(0, data);
        // Example: ten stored entries plus a new address make eleven, and index 10, the oldest, is
        // dropped.
        if (searchDataList.size() > SEARCH_LIMIT) {
            searchDataList.remove(SEARCH_LIMIT);
        }
        boolean isSuccess = false;
        try {
            String content = searchDataListToString(searchDataList);
            SharedPreferencesUtils.setNavSearchHistory(context, content);
            isSuccess = true;
        } catch (JSONException e) {
        }
        return isSuccess;
    }

    private static String searchDataListToString(List<NaviAddrInfo> aSearchDataList) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < aSearchDataList.size(); i++) {
            NaviAddrInfo iNaviAddrInfo = aSearchDataList.get(i);
            jsonArray.put(iNaviAddrInfo.getJsonObject());
        }
        return jsonArray.toString();
    }

    public static List<NaviAddrInfo> getSearchHistoryList(Context aContext) {
        JSONArray searchList = null;
        List<NaviAddrInfo> navSearchList = new ArrayList<>();
        try {
            searchList = new JSONArray(SharedPreferencesUtils.getNavSearchHistory(aContext));
            for (int i = 0; i < searchList.length(); i++) {
                navSearchList.add(NaviAddrInfo.jsonToData(searchList.getJSONObject(i)));
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        return navSearchList;
    }

    public static void clearHistoryList(Context context) {
        SharedPreferencesUtils.setNavSearchHistory(context, "[]");
    }
}

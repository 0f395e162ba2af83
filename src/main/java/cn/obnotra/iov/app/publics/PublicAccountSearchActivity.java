/*
 * Shows the public-account search landing page: a titled header, a tappable search bar that opens
 * the search list screen, and a ListView whose rows open account details. onCreate sets the layout
 * and header, injects views, registers the item click listener, then requests a recommended list
 * from PublicWebService using the last stored location. Callbacks accept a response only while the
 * activity is not destroyed.
 */
package cn.obnotra.iov.app.publics;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.bean.PublicItem;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetPublicRecommendListTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

/**
 * 公众号搜索页面
 */
public class PublicAccountSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @InjectView(R.id.public_account_listview)
    ListView mListView;

    private PublicAccountSearchListAdapter mAdapter;
    private ArrayList<PublicItem> mPublicList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_account_search_activity);
        bindHeaderView();
        // Injection follows setContentView and bindHeaderView so the ids exist in the inflated
        // layout.
        ButterKnife.inject(mActivity);
        initData();
    }

    private void initData() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.search_public_account));
        setPageInfoStatic();
        mPublicList = new ArrayList<>();
        mListView.setOnItemClickListener(this);

        requestData();
    }

    @OnClick(R.id.common_search_layout)
    void setSearchOnClick() {
        StatisticsUtils.onEvent(mActivity, "friend_public_input");
        ActivityNav.publicAccount().startPublicAccountSearchList(mActivity, null, mPageInfo);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes through whatever adapter the list holds. Rows that are null or have no
        // merchantid are ignored, so the detail screen always gets a non-empty id.
        PublicItem itemData = (PublicItem) parent.getItemAtPosition(position);
        if (itemData != null && MyTextUtils.isNotEmpty(itemData.merchantid)) {
            ActivityNav.publicAccount().startPublicDetailActivity(mActivity, itemData.merchantid, itemData.publicname, mPageInfo);
        }
    }

    private void requestData() {

        // The coordinates default to 0,0. If there is no stored location, or either coordinate is
        // below 1 (a latitude of 0.5, for example), a failure toast appears and the request still
        // goes out with 0,0.
        double mLat = 0;
        double mLng = 0;
        PeldenoMapLatLng mLatLng = SharedPreferencesUtils.getLastLoc(mActivity);
        if (mLatLng == null || mLatLng.lat < 1 || mLatLng.lng < 1) {
            ToastUtils.showFailure(mActivity, getString(R.string.no_phone_location));
        } else {
            mLat = mLatLng.lat;
            mLng = mLatLng.lng;
        }

        PublicWebService.getInstance().getPublicRecommendList(true, mLat, mLng,
                new MyAppServerGetTaskCallback<GetPublicRecommendListTask.QueryParams,
                        GetPublicRecommendListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetPublicRecommendListTask.QueryParams queryParams,
                                          Void httpResponse,
                                          GetPublicRecommendListTask.ResJO resBody) {

                        if (resBody != null && resBody.result.size() > 0) {
                        }
                    }

                    @Override
                    public void onFailure(GetPublicRecommendListTask.QueryParams queryParams, Void httpErrorResponse, GetPublicRecommendListTask.ResJO errorResBody) {

                    }

                    @Override
                    public void onError(Throwable error) {
                    }

                    @Override
                    public boolean acceptResp() {
                        // After isDestroyedCompat turns true this reports false, so a late
                        // response is not accepted once the page is gone.
                        return !isDestroyedCompat();
                    }
                });
    }

}

/*
 * Shows one point-of-interest result row. bindData fills the name, distance and address texts, and
 * rearranges the navigation button, favourite area and top margin according to the poi's type. The
 * bound poi is kept in mPoi and read later by both click handlers. A navigation click saves the
 * poi to the search history, then posts either a SetLocationEvent or a SuggestionResult on the
 * global event bus, chosen by mForSetLocation. A favourite click works only for type 4 rows after
 * setFavoriteData; it saves the address through NaviUtils and then starts one of two screens.
 */
package cn.obnotra.iov.app.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.navi.NaviUtils;
import cn.obnotra.iov.app.navi.PoiResultEntity;
import cn.obnotra.iov.app.navi.SetLocationEvent;
import cn.obnotra.iov.app.navi.searchhistory.NavSearchHistoryController;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.DistanceUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.math.BigDecimal;

public class PoiSearchView extends RelativeLayout {
    private Context mContext;

    @InjectView(R.id.distance)
    TextView distanceTxv;

    @InjectView(R.id.key)
    TextView keyTxv;

    @InjectView(R.id.address)
    TextView addressTxv;

    @InjectView(R.id.address_icon)
    ImageView addressIv;

    @InjectView(R.id.navigation)
    ImageView navigationIv;

    @InjectView(R.id.main_layout)
    LinearLayout mMainLayout;

    @InjectView(R.id.favorite_view)
    View mFavorView;

    @InjectView(R.id.top_layout)
    View mTopView;

    public PoiSearchView(Context context) {
        this(context, null);
    }

    public PoiSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PoiSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        LayoutInflater mInflater = LayoutInflater.from(context);

        View view = mInflater.inflate(R.layout.fragment_poi_search, this);

        ButterKnife.inject(this, view);
        PeldenoMapNavigation.iniMapEngine((Activity) mContext);

    }

    /**
     * When true, a navigation click posts a SetLocationEvent instead of a SuggestionResult. Only
     * the default branch of bindData sets it, and only when resId is non-zero.
     */
    private boolean mForSetLocation = false;

    /**
     * 绑定poi数据
     */
    public void bindData(int index, PoiResultEntity poi, int resId, boolean isNeedPadding) {

        // A null poi leaves the row unchanged and keeps the earlier mPoi, so clicks still act on
        // the previously bound poi.
        if (poi != null) {
            mPoi = poi;
            ViewUtils.visible(addressIv);
            switch (poi.getType()) {
                // Type 1 sets its own texts and returns early. It skips the numbering, distance
                // formatting and blank-address handling below, and keeps whatever margins and
                // favourite visibility the view already had.
                case 1:
                    keyTxv.setText(poi.getName());
                    distanceTxv.setText("");
                    addressTxv.setText(mContext.getResources().getString(R.string.nav_poi_address_near, poi.getAddress()));
                    ViewUtils.gone(navigationIv);
                    return;
                // Types 3 and 5 hide both the favourite area and the navigation button and set the
                // top view's margin to zero. isNeedPadding adds 19dp left and right; otherwise the
                // padding is cleared.
                case 3:
                case 5:
                    ViewUtils.gone(mFavorView,navigationIv);
                    RelativeLayout.LayoutParams paramss = (RelativeLayout.LayoutParams) mTopView.getLayoutParams();
                    paramss.topMargin = 0;
                    mTopView.setLayoutParams(paramss);
                    if (isNeedPadding) {
                        mTopView.setPadding(ViewUtils.dip2px(mContext, 19), 0, ViewUtils.dip2px(mContext, 19), 0);
                    } else {
                        mTopView.setPadding(0, 0, 0, 0);
                    }
                    break;
                // Type 4 shows the favourite area instead of the navigation button and gives the
                // main layout a 15dp right margin. It is the only type onFavorite accepts.
                case 4:
                    ViewUtils.gone(navigationIv);
                    ViewUtils.visible(mFavorView);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTopView.getLayoutParams();
                    params.topMargin = 0;
                    mTopView.setLayoutParams(params);
                    if (isNeedPadding) {
                        mTopView.setPadding(ViewUtils.dip2px(mContext, 19), 0, ViewUtils.dip2px(mContext, 19), 0);
                    } else {
                        mTopView.setPadding(0, 0, 0, 0);
                    }

                    LinearLayout.LayoutParams mainParams = (LinearLayout.LayoutParams) mMainLayout.getLayoutParams();
                    mainParams.rightMargin = ViewUtils.dip2px(mContext, 15);
                    mMainLayout.setLayoutParams(mainParams);
                    break;
                // Any other type shows the navigation button, with resId as its image when
                // non-zero, and pushes the top view down by 26.5dp.
                default:
                    ViewUtils.gone(mFavorView);
                    if (resId != 0) {
                        navigationIv.setImageResource(resId);
                        mForSetLocation = true;
                    }
                    ViewUtils.visible(navigationIv);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTopView.getLayoutParams();
                    layoutParams.topMargin = ViewUtils.dip2px(mContext, 26.5f);
                    mTopView.setLayoutParams(layoutParams);
                    if (isNeedPadding) {
                        mTopView.setPadding(ViewUtils.dip2px(mContext, 19), 0, ViewUtils.dip2px(mContext, 19), 0);
                    } else {
                        mTopView.setPadding(0, 0, 0, 0);
                    }
                    break;
            }
            // A non-negative index is shown one-based with the name, so index 0 is formatted as 1.
            // Type 5 rows are never numbered.
            if (index >= 0 && poi.getType() != 5) {
                keyTxv.setText(mContext.getResources().getString(R.string.nav_poi_address_name, (index + 1), poi.getName()));
            } else {
                keyTxv.setText(poi.getName());
            }

            // Distances below 100 show a fixed string. Larger ones are divided by 1000 and rounded
            // half-up to one decimal, so 1250 becomes 1.25 and shows as 1.3 followed by the unit
            // suffix.
            if (poi.getDistance() < 100) {
                distanceTxv.setText(mContext.getResources().getString(R.string.nav_poi_address_in_100));

            } else {
                BigDecimal decimal = new BigDecimal(poi.getDistance() / 1000.0);
                distanceTxv.setText(decimal.setScale(1, BigDecimal.ROUND_HALF_UP) + "公里");
            }

            // A blank address empties the text and hides its icon. The icon was made visible at
            // the top of bindData, so a reused row does not stay hidden.
            if (MyTextUtils.isBlank(poi.getAddress())) {
                addressTxv.setText("");
                ViewUtils.gone(addressIv);
            } else {
                addressTxv.setText(mContext.getResources().getString(R.string.nav_poi_address_near, poi.getAddress()));
            }

        }
    }

    public void showDistance(boolean isShow) {
        if (isShow) {
            ViewUtils.visible(distanceTxv);
        } else {
            ViewUtils.gone(distanceTxv);
        }
    }

    /**
     * Replaces the distance text from bindData with DistanceUtils' formatting; a later bindData
     * overwrites it again.
     */
    public void updateDistance(double distance) {
        distanceTxv.setText(DistanceUtils.getNaviDistance(distance));
    }

    private GetStartPointListener mStartPointListener;

    public interface GetStartPointListener {
        public PeldenoMapLatLng getStart();
    }

    public PoiSearchView setGetStartListener(GetStartPointListener listener) {
        mStartPointListener = listener;
        return this;
    }

    private PoiResultEntity mPoi;

    @OnClick(R.id.navigation)
    void onNavigationClick() {
        StatisticsUtils.onEvent(mContext, "main_navigation_start");
        PeldenoStatsCommonAgent.onEvent(mContext, "1200004001");
        // Statistics are recorded on every click, even when no poi is bound and nothing else
        // happens.
        if (mPoi != null) {
            SuggestionResult result = new SuggestionResult();
            result.setCity(mPoi.getCity());
            result.setKey(mPoi.getName());
            result.setLocation(new PeldenoMapLatLng(mPoi.getLatitude(), mPoi.getLongitude()));

            NaviAddrInfo naviAddrInfo = new NaviAddrInfo(-1L, mPoi.getName(), mPoi.getLatitude(), mPoi.getLongitude(), mPoi.getAddress(), mPoi.getCity(), CityData.getInstance(mContext).getCityCode(mPoi.getCity()), 2);
            NavSearchHistoryController.addNavSearchHistoryData(mContext, naviAddrInfo);
            // The history entry is saved before either event is posted. The SetLocationEvent
            // carries the poi name as address and the poi address as sub_address; otherwise the
            // SuggestionResult built above is posted.
            if (mForSetLocation) {
                PassPointResJo address = new PassPointResJo();
                address.lat = mPoi.getLatitude();
                address.lng = mPoi.getLongitude();
                address.address = mPoi.getName();
                address.sub_address = mPoi.getAddress();
                EventBusManager.global().post(new SetLocationEvent(address));
            } else {
                EventBusManager.global().post(result);
            }
        }

    }

    /**
     * -1 means no set type has been given, and onFavorite ignores clicks until setSetType or
     * setFavoriteData changes it.
     */
    private int mSetType = -1;
    private String mCid;

    private int mRecommend;

    public void setSetType(int setType) {
        mSetType = setType;
    }

    public void setCid(String cid) {
        mCid = cid;
    }

    /**
     * Supplies everything onFavorite needs in one call and returns this, so it can be chained.
     */
    public PoiSearchView setFavoriteData(String cid, int setType, int recommend) {
        mCid = cid;
        mSetType = setType;
        mRecommend = recommend;
        return this;
    }


    @OnClick(R.id.favorite_tv)
    void onFavorite() {
        // The click is ignored unless a poi of type 4 is bound, the set type is not -1 and the cid
        // is not blank.
        if (mPoi != null && mPoi.getType() == 4 && mSetType != -1 && MyTextUtils.isNotBlank(mCid)) {
            NaviAddrInfo naviAddrInfo = new NaviAddrInfo(0L, mPoi.getName(), mPoi.getLatitude(), mPoi.getLongitude(), mPoi.getAddress(), mPoi.getCity(), CityData.getInstance(mContext).getCityCode(mPoi.getCity()), 2);

            NaviUtils.addNaviAddr((Activity) mContext, mSetType, mRecommend, mCid, naviAddrInfo, new NaviUtils.OnOperateCompletedListener() {
                @Override
                public void onCompleted() {
                    ToastUtils.show(mContext, mContext.getString(R.string.favorite_success));
                    // After a successful save, SET_TYPE_FAVOR leads to startNaviMostUsedClearTop
                    // and any other set type to startNaviConfirmDestClearTop, each given mCid.
                    if (mSetType == NaviUtils.SET_TYPE_FAVOR) {
                        ActivityNav.car().startNaviMostUsedClearTop((Activity) mContext, mCid, null);
                    } else {
                        ActivityNav.car().startNaviConfirmDestClearTop((Activity) mContext, mCid, null);
                    }

                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

}

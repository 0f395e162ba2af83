/*
 * Shows one POI search result as a pager page. newInstance packs the page position and the
 * parcelable result into the arguments, onCreate unpacks them under the same keys, and
 * onViewCreated binds the views and fills them. A type 1 entry shows only its name and address,
 * with no distance and no navigation button. Other entries get a title numbered from 1, a distance
 * text, an optional address and a navigation button. Tapping navigation posts a SuggestionResult,
 * built from the result's city, name and coordinates, on the global event bus.
 */
package cn.obnotra.iov.app.navi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import java.math.BigDecimal;

public class PoiSearchFragment extends BaseFragment {

    @InjectView(R.id.key)
    TextView keyTxv;
    @InjectView(R.id.distance)
    TextView distanceTxv;
    @InjectView(R.id.address)
    TextView addressTxv;
    @InjectView(R.id.navigation)
    View navigationTxv;
    @InjectView(R.id.address_icon)
    ImageView addressIv;

    private int position;
    private PoiResultEntity poi;

    public static PoiSearchFragment newInstance(int position, PoiResultEntity poi) {
        PoiSearchFragment poiSearchFragment = new PoiSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("poi", poi);
        poiSearchFragment.setArguments(bundle);
        return poiSearchFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys must match those written in newInstance; poi is read here and used by initView
        // and onNavigationClick.
        position = getArguments().getInt("position");
        poi = getArguments().getParcelable("poi");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_poi_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView can run only after inject has filled the view fields.
        ButterKnife.inject(this, view);
        initView();
    }

    private void initView() {
        // The icon is shown first and may be hidden again below when the address is blank.
        ViewUtils.visible(addressIv);
        if(poi.getType() == 1) {
            keyTxv.setText(poi.getName() + "");
            distanceTxv.setText("");
            addressTxv.setText(mResources.getString(R.string.nav_poi_address_near, poi.getAddress()));
            ViewUtils.gone(navigationTxv);
        }else {
            // position + 1 numbers the pages from 1, so page 0 shows as item 1.
            keyTxv.setText(mResources.getString(R.string.nav_poi_address_name, position + 1, poi.getName()));
            // The distance is treated as metres. Values under 100 show a fixed string; otherwise
            // the value is divided by 1000 and rounded half up to one decimal, so 1250 gives
            // "1.3公里". new BigDecimal(double) keeps the exact binary value, so 1150 becomes
            // 1.1499… and shows "1.1公里".
            if (poi.getDistance() < 100) {
                distanceTxv.setText(mResources.getString(R.string.nav_poi_address_in_100));
            } else {
                BigDecimal b = new BigDecimal(poi.getDistance() / 1000.0);
                distanceTxv.setText(b.setScale(1, BigDecimal.ROUND_HALF_UP) + "公里");
            }

            // A blank address clears the text and hides the icon that was made visible at the
            // start.
            if(MyTextUtils.isBlank(poi.getAddress())){
                addressTxv.setText("");
                ViewUtils.gone(addressIv);
            }else{
                addressTxv.setText(mResources.getString(R.string.nav_poi_address_near, poi.getAddress()));
            }
            ViewUtils.visible(navigationTxv);
        }

    }

    @OnClick(R.id.navigation)
    void onNavigationClick() {
        StatisticsUtils.onEvent(mActivity, "main_navigation_start");
        // The posted event carries only the city, the key (the POI name) and the
        // latitude/longitude.
        SuggestionResult suggestionResult = new SuggestionResult();
        suggestionResult.setCity(poi.getCity());
        suggestionResult.setKey(poi.getName());
        suggestionResult.setLocation(new PeldenoMapLatLng(poi.getLatitude(), poi.getLongitude()));
        EventBusManager.global().post(suggestionResult);
    }
}

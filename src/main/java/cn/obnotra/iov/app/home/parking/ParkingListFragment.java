/*
 * Shows parking lots from the host ParkingMainActivity as a list with a provider-name footer. Rows
 * arrive through onGetParkingData, through onParkingInfoUpdate for periodic refreshes, and from
 * the activity's current list whenever the fragment becomes visible. All three paths pass through
 * onGetParkingData's view-mode check. Tapping a row logs a statistics event and passes that
 * ParkingInfo back to the activity's onListItemClick. The injected views exist between
 * onCreateView and onDestroyView.
 */
package cn.obnotra.iov.app.home.parking;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;
import cn.mitenix.peldeno3.R;

import java.text.DecimalFormat;
import java.util.List;

public class ParkingListFragment extends Fragment {
    @InjectView(R.id.parking_list)
    ListView mListView;
    @InjectView(R.id.main_data)
    RelativeLayout mMainLayout;
    /**
     * Same object as mActivity, cast to ParkingMainActivity in onCreate; any other host throws
     * ClassCastException there.
     */
    private ParkingMainActivity mMainActivity;
    private static final String TAG = ParkingListFragment.class.getSimpleName();

    CommonAdapter<ParkingInfo> mParkingInfoQuickAdapter;
    /**
     * Last non-empty list handed to the adapter.
     */
    List<ParkingInfo> mNowParkingList;
    /**
     * Provider name of the last data shown, reused by setUserVisibleHint.
     */
    String mProviderName;
    TextView providerNameText;
    /**
     * Last colour chosen by getParkingTextcolor.
     */
    int colorId;
    /**
     * Shows either the list or an empty-state tip inside mMainLayout. Its getData callback does
     * nothing.
     */
    ViewTipModule mViewTipModule;
    private Activity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mMainActivity = (ParkingMainActivity) getActivity();
        Log.i(TAG, "ListFragment onCreate");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parking_list, container, false);
        // Must run before any use of mListView or mMainLayout, which stay null until injected.
        ButterKnife.inject(this, view);

        mViewTipModule = new ViewTipModule(getActivity(), mMainLayout, mListView,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {

                    }
                });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                StatisticsUtils.onEvent(mActivity, "main_park_list");

                // The footer row was added with null data, so this check skips taps on it.
                if (parent.getItemAtPosition(position) instanceof ParkingInfo) {
                    ParkingInfo selectItem = (ParkingInfo) parent.getItemAtPosition(position);
                    mMainActivity.onListItemClick(selectItem);
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is built only once per fragment instance, so its rows outlive a recreated
        // view; each new list view gets its own footer and the adapter.
        if (mParkingInfoQuickAdapter == null) {
            /*
             * 无总停车位和剩余停车位数据时，显示 有剩余无总时，无总显示:－－
             */
            mParkingInfoQuickAdapter = new CommonAdapter<ParkingInfo>(mActivity, R.layout.parking_list_item, null) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView mLeft = (TextView) ViewHolder.get(view, R.id.parking_remain_amount_text);
                    TextView mLeftNull = (TextView) ViewHolder.get(view, R.id.left_null);
                    TextView mTotal = (TextView) ViewHolder.get(view, R.id.parking_total_amount_text);
                    TextView mTotalNull = (TextView) ViewHolder.get(view, R.id.total_null);
                    TextView mParkName = (TextView) ViewHolder.get(view, R.id.parking_name_text);
                    TextView mParkDistance = (TextView) ViewHolder.get(view, R.id.parking_distance_text);
                    View mListDivideLine = ViewHolder.get(view, R.id.parking_list_dividing_line);

                    ParkingInfo parkingInfo = getItem(position);
                    if (parkingInfo != null) {
                        // Only the first row shows the dividing line.
                        if (position == 0) {
                            mListDivideLine.setVisibility(View.VISIBLE);
                        } else {
                            mListDivideLine.setVisibility(View.GONE);
                        }
                        // Four cases follow. If both counts are present, all texts are set. If
                        // only the total is present, the placeholder replaces the remaining count.
                        // If only the remaining count is present, the placeholder replaces the
                        // total. If neither is present, both placeholders show and no text is set.
                        if (TextUtils.isEmpty(String.valueOf(parkingInfo.left))
                                || TextUtils.isEmpty(String.valueOf(parkingInfo.total))) {
                            if (TextUtils.isEmpty(String.valueOf(parkingInfo.left))
                                    && !TextUtils.isEmpty(String.valueOf(parkingInfo.total))) {
                                mLeft.setVisibility(View.GONE);
                                mLeftNull.setVisibility(View.VISIBLE);
                                mTotal.setText(String.valueOf(parkingInfo.total));
                                mParkName.setText(parkingInfo.name);
                                mParkDistance.setText(String.valueOf(parkingInfo.distence));

                            } else if (!TextUtils.isEmpty(String.valueOf(parkingInfo.left))
                                    && TextUtils.isEmpty(String.valueOf(parkingInfo.total))) {
                                mTotal.setVisibility(View.GONE);
                                mTotalNull.setVisibility(View.VISIBLE);
                                mLeft.setText(String.valueOf(parkingInfo.left));
                                mParkName.setText(parkingInfo.name);
                                mParkDistance.setText(String.valueOf(parkingInfo.distence));
                            } else {
                                mLeft.setVisibility(View.GONE);
                                mTotal.setVisibility(View.GONE);
                                mLeftNull.setVisibility(View.VISIBLE);
                                mTotalNull.setVisibility(View.VISIBLE);
                            }

                        } else {
                            mLeft.setText(String.valueOf(parkingInfo.left));
                            mTotal.setText(String.valueOf(parkingInfo.total));
                            mParkName.setText(parkingInfo.name);
                            mParkDistance.setText(String.valueOf(parkingInfo.distence));
                        }
                    }
                    return view;
                }
            };
        }

        View footerLayout = LayoutInflater.from(mActivity).inflate(R.layout.parking_list_footer, null);
        providerNameText = (TextView) footerLayout.findViewById(R.id.data_provider_text);
        // addFooterView comes before setAdapter, as ListView on versions before API 19 requires.
        mListView.addFooterView(footerLayout, null, false);
        mListView.setAdapter(mParkingInfoQuickAdapter);
    }

    /**
     * The ratio remaining/total picks the colour: above 0.5 is green, above 0.1 up to 0.5 is
     * orange, and 0.1 or less is red. For example, 3 of 20 is 0.15, which gives orange.
     */
    private int getParkingTextcolor(int remaining, int total) {
        if ((double) remaining / total <= 0.5 && (double) remaining / total > 0.1) {
            colorId = getResources().getColor(R.color.left_orange);
        } else if ((double) remaining / total <= 0.1) {
            colorId = getResources().getColor(R.color.red_check);
        } else {
            colorId = getResources().getColor(R.color.left_green);
        }
        return colorId;
    }

    /**
     * Periodic refreshes take the same path as a new search.
     */
    public void onParkingInfoUpdate(List<ParkingInfo> parkInfos, String mProviderName) {
        onGetParkingData(parkInfos, mProviderName);
    }

    /**
     * Ignored unless the activity is in LIST mode. A null or empty list shows the empty tip.
     * Otherwise these rows replace whatever the adapter held (CommonAdapter.addAll clears first).
     */
    public void onGetParkingData(List<ParkingInfo> parkInfos, String mProviderName) {
        if (mMainActivity.getViewMode() == ParkingMainActivity.ViewMode.LIST) {
            if (parkInfos != null && parkInfos.size() > 0) {
                // The footer text is set only here, so it shows the provider of the last non-empty
                // result.
                mViewTipModule.showSuccessState();
                mNowParkingList = parkInfos;
                mParkingInfoQuickAdapter.addAll(parkInfos);
                this.mProviderName = mProviderName;
                providerNameText.setText(mProviderName);
                mParkingInfoQuickAdapter.notifyDataSetChanged();

            } else {
                // The adapter is left untouched here; only the tip changes.
                mViewTipModule.showEmptyStatus(R.drawable.tip_no_data_sweat, "这里没有可停的地方");
            }

        }
    }

    /**
     * setSelection jumps straight to row 0, and smoothScrollToPosition then animates towards the
     * same row.
     */
    public void setListToTop() {
        mListView.setSelection(0);
        mListView.smoothScrollToPosition(0);
    }

    /**
     * Rounds the ratio half-even to two decimals through DecimalFormat's text, then scales it to a
     * whole percent: 1 of 4 gives "0.25", then 25.0, then 25.
     */
    public int getPercent(int x, int total) {
        String baifenbi = "";// 接受百分比的值
        double baiy = x * 1.0;
        double baiz = total * 1.0;
        double fen = baiy / baiz;
        // 保留两位小数
        DecimalFormat df1 = new DecimalFormat("#0.00");
        baifenbi = df1.format(fen);
        fen = Double.parseDouble(baifenbi) * 100;
        return (int) fen;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, shows the activity's current list with the last remembered provider
        // name.
        if (isVisibleToUser) {
            onGetParkingData(mMainActivity.getParkingList(),mProviderName);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected view fields; the adapter and the footer text view fields are kept.
        ButterKnife.reset(this);
    }
}

/*
 * Shows a car's monthly medals in a vertical list inside a MedalSpecificActivity, following the
 * day fragment's flow with a month query and its own layout. When the view is created, the views
 * are bound, the car id is taken from the host activity, and the query fills the adapter. A
 * ViewTipModule, given getData as its callback, switches between the list and the empty status.
 */
package cn.obnotra.iov.app.car.events.medal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.car.events.MedalSpecificActivity;
import cn.obnotra.iov.app.car.events.MedalSpecificAdapter;
import cn.obnotra.iov.app.report.bean.ReportDataBean;
import cn.obnotra.iov.app.report.presenter.ReportService;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class MonthMedalFragment extends BaseFragment {
    /**
     * This uses the same view ids as the day fragment; they are looked up in fragment_month_medal,
     * so that layout must define them.
     */
    @InjectView(R.id.day_medal_specific_list)
    RecyclerView mRecyclerView;

    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;

    private MedalSpecificAdapter mMothSpecificAdapter;
    private MedalSpecificActivity mMedalSpecificActivity;
    /**
     * One list is kept for the fragment's life; loads replace its contents, so the adapter always
     * gets this same object.
     */
    private List<ReportDataBean.CommonMedal> mMothMedal = new ArrayList<>();
    private String mCarId;
    private ViewTipModule mViewTipModule;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View baseView = inflater.inflate(R.layout.fragment_month_medal, container, false);
        ButterKnife.inject(this, baseView);
        init();
        return baseView;
    }

    private void init() {
        mMedalSpecificActivity = (MedalSpecificActivity) getActivity();
        // This requires the host to be a MedalSpecificActivity; the car id read here is used by
        // every later query, including reloads run through the callback.
        mCarId = mMedalSpecificActivity.getCarId();
        mViewTipModule = new ViewTipModule(getActivity(), mMainLayout, mRecyclerView, () -> getData());
        getData();
        RecyclerView.LayoutManager layoutManager;
        layoutManager = new LinearLayoutManager(getActivity());
        mMothSpecificAdapter = new MedalSpecificAdapter(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mMothSpecificAdapter);
    }

    private void getData() {
        ReportService.getMonthMedalsFromDB(mCarId, medals -> {
            if (medals != null && medals.size() > 0) {
                // Results replace the contents of mMothMedal, and that same list is handed to the adapter.
                mMothMedal.clear();
                mMothMedal.addAll(medals);
                mMothSpecificAdapter.setData(mMothMedal, false);
                mViewTipModule.showSuccessState();
            } else {
                mViewTipModule.showDefaultEmptyStatus();
            }
        });
    }
}

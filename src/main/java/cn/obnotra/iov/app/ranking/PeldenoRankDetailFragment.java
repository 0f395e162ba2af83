/*
 * Displays the current user's peldeno ranking as a header view with rank, rank change, avatar and
 * one metric, above a list of top entries filled by KatorRankingAdapter. The latest RankDataEvent
 * is kept in mEvent. onEvent applies it at once when a view has been created, and onStart applies
 * it when the current view has not yet been updated, so data arriving before onCreateView is still
 * shown. updateView either switches to the no-data layout or fills the header through
 * setKatorRanking and katorRankShow, then attaches header, footer and adapter in katorRank. The
 * two integer flags coordinate these paths.
 */
package cn.obnotra.iov.app.ranking;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.ranking.data.RankDataEvent;
import cn.obnotra.iov.app.util.TimeData;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Shows the user's own peldeno ranking header and the top list for one ranking type. Data arrives
 * through RankDataEvent, which may come before or after the view exists.
 */
public class PeldenoRankDetailFragment extends Fragment {
    /**
     * Same formats as the row adapter: one decimal for mileage, speed and score, two for fuel. For
     * example, 3.14159 gives "3.1" and "3.14".
     */
    private DecimalFormat mDecimalFormat1 = new DecimalFormat("#0.0");
    private DecimalFormat mDecimalFormat2 = new DecimalFormat("#0.00");
    /**
     * Most recent non-null event, kept so that onStart can apply it after a view is created.
     */
    private RankDataEvent mEvent;
    @InjectView(R.id.rank_kator_mileage_list)
    ListView katorRankListView;
    /**
     * List header holding the user's own rank and metric. A new one is inflated for each view, and
     * every header helper looks up its children in it.
     */
    private View mKarorHeadView;
    /**
     * Type code copied from the event by updateView and passed on to the adapter. "1" to "5"
     * select the fuel, mileage, drive time, speed or score views.
     */
    private String mType;
    private KatorRankingAdapter mKatorRankingAdapter;

    /**
     * Both flags take 0 or 1. isCreatViewFinished becomes 1 in onCreateView. isAlreadyUpdateView
     * becomes 1 the first time updateView runs for the current view.
     */
    private int isCreatViewFinished = 0;
    private int isAlreadyUpdateView = 0;
    private View view;
    private GetRankingDetailTask.ResJO.RankingDetailResult.Peldeno.PeldenoValue peldenoValues;
    private GetRankingDetailTask.ResJO.RankingDetailResult mResult;
    private GetRankingDetailTask.ResJO.RankingDetailResult.Peldeno resultPeldeno;
    private Activity mActivity;
    @InjectView(R.id.rank_no_data_layout)
    LinearLayout mNoDataLayout;
    private ViewTipModule mViewTipModule;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored once and used later for inflation, colour lookup and the adapter.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isCreatViewFinished = 1;// 标记视图已创建，之后收到的事件可直接更新视图
        // Reset so that a recreated view is filled again from mEvent in onStart, even if an
        // earlier view was already updated.
        isAlreadyUpdateView = 0;
        view = inflater.inflate(R.layout.rank_mileage_fragment, container, false);
        // Inflated without a parent, because katorRank adds it to the list as a header later.
        mKarorHeadView = LayoutInflater.from(mActivity).inflate(R.layout.rank_kator_title, null);
        // Binds katorRankListView and mNoDataLayout. updateView relies on both, so it cannot run
        // before this point.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Covers an event that arrived before the view existed. If onEvent already updated the
        // current view, this does nothing.
        if (isAlreadyUpdateView == 0 && mEvent != null) {
            updateView(mEvent.getResult(), mEvent.getRankType());
        }
    }

    public void onEvent(RankDataEvent event) {
        // A null event keeps the previous one, which is then applied again if a view exists.
        if (event != null) {
            mEvent = event;
        }
        if (isCreatViewFinished == 1 && mEvent != null) {
            updateView(mEvent.getResult(), mEvent.getRankType());
        }
    }

    /**
     * Needs the injected views, so it must run after onCreateView. A null result or a missing
     * peldeno shows the no-data layout. A present peldeno must have a non-null top list.
     */
    public void updateView(GetRankingDetailTask.ResJO.RankingDetailResult result, String type) {
        // Set first, so that onStart will not apply the same event again.
        isAlreadyUpdateView = 1;
        mType = type;
        mResult = result;
        if (result != null) {
            if (result.peldeno != null) {
                resultPeldeno = result.peldeno;
                peldenoValues = resultPeldeno.values;
                // A present peldeno with an empty top list also counts as no data.
                if (resultPeldeno.top.size() == 0) {
                    katorRankListView.setVisibility(View.GONE);
                    mNoDataLayout.setVisibility(View.VISIBLE);
                } else {
                    String katorPath = resultPeldeno.path;

                    // The same avatar path is loaded into both the normal and the no-data avatar
                    // views of the header.
                    ImageView katorHeadView = (ImageView) mKarorHeadView.findViewById(R.id.user_avatar);
                    ImageView katorNoDataAvatar = (ImageView) mKarorHeadView.findViewById(R.id.user_avatar_no_data);
                    ImageLoaderHelper.displayAvatar(katorPath, katorHeadView);
                    ImageLoaderHelper.displayAvatar(katorPath, katorNoDataAvatar);

                    // The header is filled here, before katorRank adds it to the list.
                    int currentPeldenoRanking = resultPeldeno.rank;
                    int currentPeldenoRankingChange = resultPeldeno.rankdiff;
                    setKatorRanking(currentPeldenoRanking, currentPeldenoRankingChange);
                    katorRankShow();
                    katorRank();
                }
            } else {
                katorRankListView.setVisibility(View.GONE);
                mNoDataLayout.setVisibility(View.VISIBLE);
            }
        } else {
            katorRankListView.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);
        }
    }

    private void katorRank() {
        // A new adapter is made on every update, so it reflects the current type and peldeno.
        mKatorRankingAdapter = new KatorRankingAdapter(mType, mActivity);
        mKatorRankingAdapter.setPeldeno(resultPeldeno);
        if (resultPeldeno != null) {
            ArrayList<GetRankingDetailTask.ResJO.RankingDetailResult.Peldeno.KatorRank> peldenoTop = resultPeldeno.top;
            // The footer is added only when there are entries and no footer exists yet, so
            // repeated updates of the same view do not stack footers; the header check below works
            // the same way. Both are added before setAdapter, which older ListView versions
            // require.
            if (peldenoTop != null && peldenoTop.size() != 0 && katorRankListView.getFooterViewsCount() == 0) {
                View katorFootView = LayoutInflater.from(mActivity).inflate(R.layout.rank_kator_foot_view, null);
                katorRankListView.addFooterView(katorFootView);
            }
        }
        // Shown again, because an earlier update with no data may have hidden it.
        katorRankListView.setVisibility(View.VISIBLE);
        if (katorRankListView.getHeaderViewsCount() == 0) {
            katorRankListView.addHeaderView(mKarorHeadView);
        }
        katorRankListView.setAdapter(mKatorRankingAdapter);
    }

    /**
     * Ranks above 5 show the not-on-list icon, and 5 or below the congratulation icon; e.g. 3 gets
     * congratulation and 6 gets not-on-list. The number itself is always shown as text.
     */
    void setKatorRanking(int ranking, int rankingChange) {
        TextView katorCurrentRankTv = (TextView) mKarorHeadView.findViewById(R.id.current_ranking);

        ImageView katorRankListIcon = (ImageView) mKarorHeadView.findViewById(R.id.rank_list_icon);
        ViewUtils.visible(katorRankListIcon);
        katorCurrentRankTv.setText(ranking + "");
        setKatorRankingChangeIcon(rankingChange);
        if (ranking > 5) {
            katorRankListIcon.setImageResource(R.drawable.rank_not_on_list);
        } else {
            katorRankListIcon.setImageResource(R.drawable.rank_congratulation);
        }
    }

    /**
     * A positive change shows the number in the up colour with an up arrow. A negative change
     * shows its absolute value with a down arrow, so -4 shows "4". Zero shows "0" in black with
     * the arrow hidden. The arrow is made visible first because an earlier zero may have hidden
     * it.
     */
    void setKatorRankingChangeIcon(int rankingChange) {
        ImageView katorRankingChangeImg = (ImageView) mKarorHeadView.findViewById(R.id.change_img);
        TextView katorRankingChangeTv = (TextView) mKarorHeadView.findViewById(R.id.ranking_change);
        ViewUtils.visible(katorRankingChangeImg);
        if (rankingChange > 0) {
            katorRankingChangeTv.setTextColor(mActivity.getResources().getColor(R.color.rank_up));
            katorRankingChangeTv.setText(rankingChange + "");
            katorRankingChangeImg.setImageResource(R.drawable.ranking_up);
        } else if (rankingChange < 0) {
            katorRankingChangeTv.setTextColor(mActivity.getResources().getColor(R.color.rank_down));
            katorRankingChangeTv.setText(Math.abs(rankingChange) + "");
            katorRankingChangeImg.setImageResource(R.drawable.ranking_down);
        } else if (rankingChange == 0) {
            katorRankingChangeTv.setTextColor(mActivity.getResources().getColor(R.color.black_33));
            katorRankingChangeTv.setText(rankingChange + "");
            ViewUtils.gone(katorRankingChangeImg);
        }
    }

    /**
     * Uses the same type codes as the adapter. A null or unknown type fills no metric.
     * peldenoValues must be non-null for a known type.
     */
    void katorRankShow() {
        if (mType != null) {
            long time;
            switch (mType) {
                case "1":
                    String fuel = mDecimalFormat2.format(peldenoValues.value1);// 燃油效率

                    LinearLayout fuelLayout = (LinearLayout) mKarorHeadView.findViewById(R.id.rank_fuel_layout);
                    TextView fuelTv = (TextView) mKarorHeadView.findViewById(R.id.rank_fuel);
                    ViewUtils.visible(fuelLayout);
                    fuelTv.setText(fuel);
                    break;
                case "2":
                    LinearLayout mileageLayout = (LinearLayout) mKarorHeadView.findViewById(R.id.rank_mileage_layout);
                    TextView mileageTv = (TextView) mKarorHeadView.findViewById(R.id.rank_mileage);
                    ViewUtils.visible(mileageLayout);
                    String mileage = mDecimalFormat1.format(peldenoValues.value1);
                    mileageTv.setText(mileage);
                    break;
                case "3":
                    LinearLayout driveTimeLayout = (LinearLayout) mKarorHeadView.findViewById(R.id.rank_time_layout);
                    ViewUtils.visible(driveTimeLayout);

                    TextView rankingH = (TextView) mKarorHeadView.findViewById(R.id.rank_time_h);
                    TextView rankingHourTime = (TextView) mKarorHeadView.findViewById(R.id.rank_time_hour);
                    TextView rankingMinTime = (TextView) mKarorHeadView.findViewById(R.id.rank_time_min);

                    // The cast drops any fraction before TimeUtils splits the value. A null
                    // TimeData leaves the time texts unchanged while the layout is still shown.
                    time = (long) peldenoValues.value1;
                    TimeData data = TimeUtils.getTime(time);
                    if (data != null) {
                        int minute = data.getMinute();
                        int hour = data.getHour();
                        StringBuilder min;
                        // Minutes 0 to 9 are padded, so 7 shows "07".
                        if (minute <= 9 && minute >= 0) {
                            min = new StringBuilder().append("0").append(minute);
                        } else {
                            min = new StringBuilder().append(minute).append("");
                        }

                        new StringBuilder().append(hour).append("");
                        // Under one hour, the hour label is hidden and only the minutes show, e.g.
                        // "45". Otherwise both the hour and the minutes are set, e.g. 2 and "05".
                        if (hour < 1) {
                            ViewUtils.gone(rankingH);
                            rankingHourTime.setText("");
                            rankingMinTime.setText(min.toString());
                        } else {
                            rankingHourTime.setText(new StringBuilder().append(hour).append("").toString());
                            rankingMinTime.setText(min.toString());
                        }
                    }
                    break;
                case "4":
                    LinearLayout averageSpeedLayout = (LinearLayout) mKarorHeadView.findViewById(R.id.rank_speed_layout);
                    TextView speedTv = (TextView) mKarorHeadView.findViewById(R.id.rank_speed);
                    ViewUtils.visible(averageSpeedLayout);
                    String speed = mDecimalFormat1.format(peldenoValues.value1);
                    speedTv.setText(speed);
                    break;
                case "5":
                    LinearLayout katorScoresLayout = (LinearLayout) mKarorHeadView.findViewById(R.id.rank_scores_layout);
                    TextView scoreTv = (TextView) mKarorHeadView.findViewById(R.id.rank_scores);
                    TextView scoreMileageTv = (TextView) mKarorHeadView.findViewById(R.id.rank_scores_mileage);
                    TextView driveTip = (TextView) mKarorHeadView.findViewById(R.id.rank_drive_tip);
                    ViewUtils.visible(katorScoresLayout);
                    // The score case also reveals the driving tip text, which no other case
                    // touches.
                    ViewUtils.visible(driveTip);
                    String score = mDecimalFormat1.format(peldenoValues.value1);
                    String scoreMileage = mDecimalFormat1.format(peldenoValues.value2);
                    // A negative value2 shows "--"; otherwise it is shown with one decimal, e.g.
                    // 12.34 gives "12.3".
                    if (peldenoValues.value2 < 0) {
                        scoreMileageTv.setText("--");
                    } else {
                        scoreMileageTv.setText(scoreMileage);
                    }
                    scoreTv.setText(score);


                    break;
            }
        }
    }
}

/*
 * Fragment that renders one ranking result as five stat blocks and reports taps on the blocks to
 * its host. onCreateView inflates the layout and binds the annotated fields. The host then passes
 * a RankingResult to setRanKingView. For fuel, mileage, time and speed, that method shows the
 * formatted value with friend and peldeno ranks, or a no-data text with the ranks hidden. For
 * comfort it shows a star score, a one-decimal drive score and three event counts. Each click
 * handler logs a stats event using the activity saved in onCreate and forwards the block number as
 * a string to the listener set through setOnSelectedListener.
 */
package cn.obnotra.iov.app.ranking;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.ranking.ui.RankTextView;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.obnotra.iov.app.webapi.task.GetUserRankingTask;
import cn.obnotra.iov.app.widget.ScoreView;
import cn.obnotra.iov.app.widget.TimeShowView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Shows the user's fuel, mileage, time, speed and comfort stats, each with a friend rank and a
 * peldeno rank. Tapping a block reports which one was chosen.
 */
public class RankingFragment extends Fragment {

    /**
     * Every annotated field is filled by ButterKnife.inject in onCreateView. The fields are null
     * until the view exists, so setRanKingView must not run earlier.
     */
    @InjectView(R.id.rank_friend_fuel)
    RankTextView mFuelFriendRank;

    @InjectView(R.id.rank_peldeno_fuel)
    RankTextView mFuelPeldenoRank;

    @InjectView(R.id.rank_fuel_tv)
    TextView mFuelTv;

    @InjectView(R.id.rank_friend_mileage)
    RankTextView mMileFriendRank;

    @InjectView(R.id.rank_peldeno_mileage)
    RankTextView mMilePeldenoRank;

    @InjectView(R.id.rank_mileage_tv)
    TextView mMileageTv;

    @InjectView(R.id.rank_friend_time)
    RankTextView mTimeFriendRank;

    @InjectView(R.id.rank_peldeno_time)
    RankTextView mTimePeldenoRank;

    @InjectView(R.id.rank_time_tv)
    TimeShowView mTimeShowTv;

    @InjectView(R.id.rank_friend_speed)
    RankTextView mSpeedFriendRank;

    @InjectView(R.id.rank_peldeno_speed)
    RankTextView mSpeedPeldenoRank;

    @InjectView(R.id.rank_speed_tv)
    TextView mSpeedTv;

    @InjectView(R.id.rank_friend_comfort)
    RankTextView mComfortFriendRank;

    @InjectView(R.id.rank_peldeno_comfort)
    RankTextView mComfortPeldenoRank;

    @InjectView(R.id.rank_comfort_star)
    ScoreView mScoreView;

    @InjectView(R.id.rank_comfort_score_layout)
    View mScoreLayout;

    @InjectView(R.id.rank_comfort_score_tv)
    TextView mScoreTv;

    @InjectView(R.id.none_data_tv)
    View mNoneDataShowView;

    @InjectView(R.id.rank_comfort_score_data_layout)
    View mScoreDataView;

    @InjectView(R.id.dotted_line_left)
    View mDottedLineLeft;

    @InjectView(R.id.dotted_line_right)
    View mDottedLineRight;

    @InjectView(R.id.rank_brake_on_count_tv)
    TextView mBrakeCountTv;

    @InjectView(R.id.rank_rapid_acceleration_count_tv)
    TextView mAccelerationCountTv;

    @InjectView(R.id.rank_sharp_turn_count_tv)
    TextView mTurnCountTv;

    /**
     * Saved in onCreate and used as the context for stats events and color lookups; it is null
     * until the fragment is created.
     */
    private Activity mActivity;
    /**
     * Set by the host. The click handlers call it without a null check, so it must be set before
     * any block can be tapped.
     */
    private OnSelectedListener mCallBack;

    /**
     * One decimal with at least one integer digit, using the default locale's symbols and
     * HALF_EVEN rounding. For example, 12 becomes "12.0" and 0.25 becomes "0.2".
     */
    private DecimalFormat mDecimalFormat1 = new DecimalFormat("#0.0");


    public void setOnSelectedListener(OnSelectedListener callBack) {
        mCallBack = callBack;
    }

    /**
     * type is the tapped block's number as a string: "1" fuel, "2" mileage, "3" time, "4" speed,
     * "5" comfort.
     */
    public interface OnSelectedListener {
        void onArticleSelected(String type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = getActivity();

    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {


        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.ranking_fragment, container,
                false);
        // Binds the fields before the view is returned, so the host can call setRanKingView as
        // soon as the fragment's view exists.
        ButterKnife.inject(this, view);


        return view;
    }

    /**
     * Writes result into the bound views; a null result leaves every view as it was. Each block
     * shows data only when its value is non-negative and both its rank values are positive.
     * Otherwise the block falls back to a no-data state. Some state is only ever set and never
     * restored on a later call, such as text sizes for long values and event count colors.
     */
    public void setRanKingView(GetUserRankingTask.ResJO.RankingResult result) {

        if (result != null) {


            //燃油 油耗
            if (result.fuel >= 0 && result.fuelfriend > 0 && result.fuelkartor> 0) {

                String fuelStr = DataUtil.formatHundredFuel(result.fuel, false);

                //按字符长度调整字号
                if (fuelStr.length() < 6) {

                    // Sizing by length: a 4-character string gets 26dip and a 5-character one gets
                    // 20dip. Six or more characters keep the size already set, for example the
                    // 15dip left by an earlier no-data call.
                    if (fuelStr.length() < 5) {

                        mFuelTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);

                    } else {

                        mFuelTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    }
                }

                mFuelTv.setText(fuelStr);

                ViewUtils.visible(mFuelFriendRank, mFuelPeldenoRank);
                mFuelFriendRank.setRankingChange(result.fuelfrienddiff);
                mFuelFriendRank.setContentText(result.fuelfriend);
                mFuelPeldenoRank.setRankingChange(result.fuelkartordiff);
                mFuelPeldenoRank.setContentText(result.fuelkartor);
            } else {

                // Shared no-data look for the value blocks: 15dip text with both rank views gone.
                // The rank views keep their stale values but are not visible.
                mFuelTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                mFuelTv.setText("无数据");
                ViewUtils.gone(mFuelFriendRank, mFuelPeldenoRank);
            }

            //里程
            if (result.mile >= 0 && result.milefriend > 0 && result.milekartor > 0) {

                // For example, 1234.5 formats as "1234.5" (length 6, 28dip), 12345.6 as "12345.6"
                // (length 7, 24dip) and 12.3 as "12.3" (default, 32dip). Eight or more characters
                // keep the current size.
                String mileage = mDecimalFormat1.format(result.mile);

                if (mileage.length() < 8) {

                    switch (mileage.length()) {
                        case 6:

                            // 千公里以上
                            mMileageTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
                            break;
                        case 7:

                            // 万公里以上
                            mMileageTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                            break;
                        default:
                            mMileageTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
                            break;
                    }

                }

                mMileageTv.setText(mileage);

                ViewUtils.visible(mMileFriendRank, mMilePeldenoRank);
                mMileFriendRank.setRankingChange(result.milefrienddiff);
                mMileFriendRank.setContentText(result.milefriend);
                mMilePeldenoRank.setRankingChange(result.milekartordiff);
                mMilePeldenoRank.setContentText(result.milekartor);
            } else {

                mMileageTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                mMileageTv.setText("无数据");
                ViewUtils.gone(mMileFriendRank, mMilePeldenoRank);
            }

            //总时间
            if (result.duration >= 0 && result.durationfriend > 0 && result.durationkartor > 0) {

                // Unlike the other blocks, the duration goes to TimeShowView unformatted. The
                // empty case goes through the same setData call with false instead of setting text
                // here.
                mTimeShowTv.setData(true, result.duration);

                ViewUtils.visible(mTimeFriendRank, mTimePeldenoRank);
                mTimeFriendRank.setRankingChange(result.durationfrienddiff);
                mTimeFriendRank.setContentText(result.durationfriend);
                mTimePeldenoRank.setRankingChange(result.durationkartordiff);
                mTimePeldenoRank.setContentText(result.durationkartor);
            } else {

                mTimeShowTv.setData(false, 0);
                ViewUtils.gone(mTimeFriendRank, mTimePeldenoRank);
            }

            //车速
            if (result.kmph >= 0 && result.kmphfriend > 0 && result.kmphkartor > 0) {

                // Speed always gets one of two sizes, 40dip under 5 characters and 36dip
                // otherwise. So unlike fuel and mileage, a long value is always resized.
                String speedStr = DataUtil.formatSpeed(result.kmph, false);

                if (speedStr.length() < 5) {

                    mSpeedTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);

                } else {

                    mSpeedTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
                }

                mSpeedTv.setText(speedStr);

                ViewUtils.visible(mSpeedFriendRank, mSpeedPeldenoRank);
                mSpeedFriendRank.setRankingChange(result.kmphfrienddiff);
                mSpeedFriendRank.setContentText(result.kmphfriend);
                mSpeedPeldenoRank.setRankingChange(result.kmphkartordiff);
                mSpeedPeldenoRank.setContentText(result.kmphkartor);
            } else {

                mSpeedTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                mSpeedTv.setText("无数据");
                ViewUtils.gone(mSpeedFriendRank, mSpeedPeldenoRank);
            }

            //舒适度
            if (result.comfort >= 0 && result.comfortfriend > 0 && result.comfortkartor > 0) {

                // The comfort block toggles whole containers instead of its rank views.
                // mNoneDataShowView is hidden here, and the else branch shows it while hiding
                // mScoreLayout and mScoreDataView.
                ViewUtils.gone(mNoneDataShowView);

                mScoreView.setStar(result.comfort);

                // mScoreLayout is made visible only when comfortdrive is present; when it is null,
                // the layout keeps its previous visibility. For example, a comfortdrive of 87
                // shows "87.0".
                if (result.comfortdrive != null) {

                    mScoreTv.setText(mDecimalFormat1.format(result.comfortdrive));
                    ViewUtils.visible(mScoreLayout);
                }

                //由于是虚线，在虚线间留有空隙，所以将图形禁止硬件加速
                mDottedLineLeft.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                mDottedLineRight.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                ViewUtils.visible(mScoreDataView);
                mComfortFriendRank.setRankingChange(result.comfortfrienddiff);
                mComfortFriendRank.setContentText(result.comfortfriend);
                mComfortPeldenoRank.setRankingChange(result.comfortkartordiff);
                mComfortPeldenoRank.setContentText(result.comfortkartor);

                // Each event updates one count view chosen by its event code: 1 is acceleration, 2
                // is brake and 3 is turn; other codes are ignored. A count rejected by
                // MyTextUtils.isNotEmpty or equal to "00" leaves its view unchanged. Any other
                // count is written and colored yellow_sys_tv. With duplicate codes, the last event
                // wins.
                ArrayList<GetUserRankingTask.ResJO.RankingResult.Events> events = result.events;

                if (events != null && events.size() > 0) {

                    for (GetUserRankingTask.ResJO.RankingResult.Events et : events) {

                        switch (et.event) {

                            case 1:

                                //急加速次数
                                if (MyTextUtils.isNotEmpty(et.count) && !"00".equals(et.count)) {

                                        // The color lookup needs mActivity, which is only set once
                                        // onCreate has run.
                                        mAccelerationCountTv.setTextColor(ContextCompat.getColor(mActivity, R.color.yellow_sys_tv));
                                        mAccelerationCountTv.setText(et.count);
                                }
                                break;
                            case 2:

                                //急减速次数
                                if (MyTextUtils.isNotEmpty(et.count) && !"00".equals(et.count)) {

                                        mBrakeCountTv.setTextColor(ContextCompat.getColor(mActivity, R.color.yellow_sys_tv));
                                        mBrakeCountTv.setText(et.count);
                                }
                                break;
                            case 3:

                                //急转弯次数
                                if (MyTextUtils.isNotEmpty(et.count) && !"00".equals(et.count)) {

                                        mTurnCountTv.setTextColor(ContextCompat.getColor(mActivity, R.color.yellow_sys_tv));
                                        mTurnCountTv.setText(et.count);
                                }
                                break;
                        }
                    }
                }
            } else {

                ViewUtils.gone(mScoreLayout, mScoreDataView);
                ViewUtils.visible(mNoneDataShowView);
            }
        }
    }


    /**
     * Each handler sends stats event "1801" with its block number as the label, then forwards the
     * same number to mCallBack as a string.
     */
    @OnClick(R.id.ranking_fuel_layout)
    void onFuelClick() {

        PeldenoStatsCommonAgent.onEvent(mActivity , "1801" , "1");

        mCallBack.onArticleSelected("" + 1);
    }

    @OnClick(R.id.ranking_mil_layout)
    void onMilClick() {

        PeldenoStatsCommonAgent.onEvent(mActivity , "1801" , "2");

        mCallBack.onArticleSelected("" + 2);
    }

    @OnClick(R.id.ranking_time_layout)
    void onTimeClick() {

        PeldenoStatsCommonAgent.onEvent(mActivity , "1801" , "3");

        mCallBack.onArticleSelected("" + 3);
    }

    @OnClick(R.id.ranking_speed_layout)
    void onSpeedClick() {

        PeldenoStatsCommonAgent.onEvent(mActivity , "1801" , "4");

        mCallBack.onArticleSelected("" + 4);
    }

    @OnClick(R.id.ranking_comfort_layout)
    void onComfortClick() {

        PeldenoStatsCommonAgent.onEvent(mActivity , "1801" , "5");

        mCallBack.onArticleSelected("" + 5);
    }

}

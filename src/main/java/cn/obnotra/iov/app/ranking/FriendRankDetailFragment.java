/*
 * Shows one friend ranking board as a list. A header view holds the friend's avatar, rank, rank
 * change and a value specific to the board type, followed by adapter rows for the top entries and
 * a footer. Data arrives as a RankDataEvent through onEvent, which caches it and draws at once
 * only after onCreateView has run. onStart draws the cached event if nothing has been drawn since
 * the view was last created. updateView shows the no-data layout when the result, its friend or
 * its top list is empty, and otherwise fills the header and rebuilds the list.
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
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 好友排行榜（油耗/里程/时间/车速/评分）的碎片
 */
public class FriendRankDetailFragment extends Fragment {

    /**
     * Captured in onCreate and used for inflating and resource lookups, so methods that use it
     * must run after onCreate.
     */
    private Activity mActivity;
    private RankDataEvent mEvent;
    private String mType;//油耗/里程/时间/车速/评分排行榜type
    private GetRankingDetailTask.ResJO.RankingDetailResult mResult;

    /**
     * Inflated once per onCreateView, and every header setter looks up its child views inside it.
     */
    private View mFriendHeadView;
    private View view;

    private FriendRankingAdapter mFriendRankingAdapter;


    @InjectView(R.id.rank_friend_mileage_list)
    ListView friendRankListView;
    @InjectView(R.id.rank_no_data_layout)
    LinearLayout mNoDataLayout;

    private GetRankingDetailTask.ResJO.RankingDetailResult.Friend.FriendValue friendValues;//朋友排名值

    private GetRankingDetailTask.ResJO.RankingDetailResult.Friend resultfriend = null;
    /**
     * One decimal place, e.g. 3.456 formats as "3.5"; mDecimalFormat2 keeps two, giving "3.46".
     */
    private DecimalFormat mDecimalFormat1 = new DecimalFormat("#0.0");
    private DecimalFormat mDecimalFormat2 = new DecimalFormat("#0.00");
    /**
     * Set to 1 in onCreateView and never reset, so after the first view creation each onEvent
     * redraws at once.
     */
    private int isCreatViewFinished = 0;
    /**
     * Reset to 0 in each onCreateView and set to 1 by updateView, so onStart redraws a freshly
     * created view from the cached event only once.
     */
    private int isAlreadyUpdateView = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isCreatViewFinished = 1;
        isAlreadyUpdateView = 0;
        view = inflater.inflate(R.layout.rank_mileage_fragment, container, false);
        // Inflated without a parent; friendRank later attaches it to the list as the header.
        mFriendHeadView = LayoutInflater.from(mActivity).inflate(R.layout.rank_title, null);
        // Must follow inflate, because it fills friendRankListView and mNoDataLayout from view,
        // and updateView depends on both.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Covers an event that arrived before the view existed, or a view that was recreated after
        // data was already cached.
        if (isAlreadyUpdateView == 0 && mEvent != null) {
            updateView(mEvent.getResult(), mEvent.getRankType());
        }
    }

    public void onEvent(RankDataEvent event) {
        // A null event keeps the previous cache, so calling with null redraws the last data
        // received.
        if (event != null) {
            mEvent = event;
        }
        // Before onCreateView the views are not injected yet, so the event is only cached here and
        // onStart draws it later.
        if (isCreatViewFinished == 1 && mEvent != null) {
            updateView(mEvent.getResult(), mEvent.getRankType());
        }
    }

    public void updateView(GetRankingDetailTask.ResJO.RankingDetailResult result, String type) {
        // Set before any check, so a null or empty result also counts as drawn and onStart will
        // not retry it.
        isAlreadyUpdateView = 1;
        mType = type;
        mResult = result;
        if (result != null) {
            if (result.friend != null) {
                resultfriend = result.friend;
                if (resultfriend.top.size() == 0) {
                    friendRankListView.setVisibility(View.GONE);
                    mNoDataLayout.setVisibility(View.VISIBLE);
                } else {
                    LinearLayout rankTitleLayout = (LinearLayout) mFriendHeadView.findViewById(R.id.rank_title);
                    friendValues = resultfriend.values;
                    String friendPath = resultfriend.path;
                    ImageView headView = (ImageView) mFriendHeadView.findViewById(R.id.user_avatar);
                    ImageView noDataAvatar = (ImageView) mFriendHeadView.findViewById(R.id.user_avatar_no_data);

                    //加载头像
                    ImageLoaderHelper.displayAvatar(friendPath, headView);
                    // Both avatar views get the same image, so whichever one the layout shows has
                    // it.
                    ImageLoaderHelper.displayAvatar(friendPath, noDataAvatar);
                    // Hides the title row when value1 is negative, meaning no data, or when the
                    // rank is 0 or less. For example, rank 3 with value1 12.0 shows it.
                    if (friendValues.value1 < 0 || resultfriend.rank <=0) {
                        ViewUtils.gone(rankTitleLayout);
                    } else {
                        ViewUtils.visible(rankTitleLayout);
                    }

                    //好友当前排名
                    int currentFriendRanking = resultfriend.rank;

                    //排名变化
                    int currentFriendRankingChange = resultfriend.rankdiff;

                    //设置排名
                    setFriendRanking(currentFriendRanking, currentFriendRankingChange);
                    // The header texts are filled before friendRank attaches the header and the
                    // adapter to the list.
                    friendRankShow();
                    friendRank();
                }
            } else {
                friendRankListView.setVisibility(View.GONE);
                mNoDataLayout.setVisibility(View.VISIBLE);
            }
        } else {
            friendRankListView.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A new adapter is built on every call. The footer is only added when the top list has
     * entries and no footer is present yet.
     */
    private void friendRank() {
        mFriendRankingAdapter = new FriendRankingAdapter(mType, mActivity);
        mFriendRankingAdapter.setFriend(resultfriend);
        ArrayList<GetRankingDetailTask.ResJO.RankingDetailResult.Friend.FriendRank> friendTop = resultfriend.top;

        if (friendTop != null && friendTop.size() != 0 && friendRankListView.getFooterViewsCount() == 0) {
            //添加底部View
            View friendFootView = LayoutInflater.from(mActivity).inflate(R.layout.rank_friend_foot_view, null);
            friendRankListView.addFooterView(friendFootView);
        }

        // The same header object is reused across calls, so it is added only once and later calls
        // just refill it.
        if (friendRankListView.getHeaderViewsCount() == 0) {
            friendRankListView.addHeaderView(mFriendHeadView);
        }
        // The header and footer are attached before setAdapter, the order ListView requires on
        // older Android releases.
        friendRankListView.setAdapter(mFriendRankingAdapter);
        friendRankListView.setVisibility(View.VISIBLE);
    }

    /**
     * Ranks up to 5 get the congratulation icon and anything higher the not-on-list icon; a rank
     * of 0 or below also takes the congratulation branch.
     */
    void setFriendRanking(int ranking, int rankingChange) {
        TextView friendCurrentRankTv = (TextView) mFriendHeadView.findViewById(R.id.current_ranking);
        ImageView friendRankListIcon = (ImageView) mFriendHeadView.findViewById(R.id.rank_list_icon);
        ViewUtils.visible(friendRankListIcon);
        friendCurrentRankTv.setText("" + ranking);

        //排名变化icon
        setFriendRankingChangeIcon(rankingChange);

        //设置排名区域icon
        if (ranking > 5) {
            friendRankListIcon.setImageResource(R.drawable.rank_not_on_list);
        } else {
            friendRankListIcon.setImageResource(R.drawable.rank_congratulation);
        }
    }

    /**
     * The three branches cover every integer. A positive change uses the up color and arrow. A
     * negative one uses the down color and arrow with the absolute value, so -3 shows "3". Zero
     * shows "0" in black and hides the arrow. The arrow is made visible first, so an earlier zero
     * does not leave it hidden.
     */
    void setFriendRankingChangeIcon(int rankingChange) {
        ImageView friendRankingChangeImg = (ImageView) mFriendHeadView.findViewById(R.id.change_img);
        TextView friendRankingChangeTv = (TextView) mFriendHeadView.findViewById(R.id.ranking_change);
        ViewUtils.visible(friendRankingChangeImg);
        if (rankingChange > 0) {
            friendRankingChangeTv.setTextColor(mActivity.getResources().getColor(R.color.rank_up));
            friendRankingChangeTv.setText("" + rankingChange);
            friendRankingChangeImg.setImageResource(R.drawable.ranking_up);
        } else if (rankingChange < 0) {
            friendRankingChangeTv.setTextColor(mActivity.getResources().getColor(R.color.rank_down));
            friendRankingChangeTv.setText("" +  Math.abs(rankingChange));
            friendRankingChangeImg.setImageResource(R.drawable.ranking_down);
        } else if (rankingChange == 0) {
            friendRankingChangeTv.setTextColor(mActivity.getResources().getColor(R.color.black_33));
            friendRankingChangeTv.setText("" + rankingChange);
            ViewUtils.gone(friendRankingChangeImg);
        }
    }

    /**
     * Makes visible and fills only the layout for the current type and never hides the layouts of
     * other types. A null or unrecognised type changes nothing.
     */
    void friendRankShow() {
        if (mType != null) {
            switch (mType) {
//                榜单 1=油耗 2=里程 3=时间 4=车速 5=评分
                case "5":
                    LinearLayout friendScoresLayout = (LinearLayout) mFriendHeadView.findViewById(R.id.rank_scores_layout);
                    TextView scoreTv = (TextView) mFriendHeadView.findViewById(R.id.rank_scores);
                    TextView scoreMileageTv = (TextView) mFriendHeadView.findViewById(R.id.rank_scores_mileage);
                    TextView driveTip = (TextView) mFriendHeadView.findViewById(R.id.rank_drive_tip);


                    ViewUtils.visible(friendScoresLayout);
                    ViewUtils.visible(driveTip);
                    // value1 holds the score and value2 the mileage, both with one decimal, e.g.
                    // 86.27 shows "86.3".
                    String score = mDecimalFormat1.format(friendValues.value1);
                    String scoreMileage = mDecimalFormat1.format(friendValues.value2);

                    //里程为负数的时候(无数据)
                    if(friendValues.value2 < 0){
                        scoreMileageTv.setText("--");
                    }else{
                        scoreMileageTv.setText(scoreMileage);
                    }

                    scoreTv.setText(score);

                    break;
                case "4":
                    LinearLayout averageSpeedLayout = (LinearLayout) mFriendHeadView.findViewById(R.id.rank_speed_layout);
                    TextView speedTv = (TextView) mFriendHeadView.findViewById(R.id.rank_speed);

                    ViewUtils.visible(averageSpeedLayout);
                    String speed = mDecimalFormat1.format(friendValues.value1);
                    speedTv.setText(speed);
                    break;
                case "3":
                    int oneHour = 1;
                    LinearLayout driveTimeLayout = (LinearLayout) mFriendHeadView.findViewById(R.id.rank_time_layout);
                    ViewUtils.visible(driveTimeLayout);

                    TextView rankingH = (TextView) mFriendHeadView.findViewById(R.id.rank_time_h);
                    TextView rankingHourTime = (TextView) mFriendHeadView.findViewById(R.id.rank_time_hour);
                    TextView rankingMinTime = (TextView) mFriendHeadView.findViewById(R.id.rank_time_min);

                    // The fractional part of value1 is dropped before TimeUtils.getTime splits it
                    // into hours and minutes, and TimeUtils decides the unit.
                    long time = (long) friendValues.value1;
                    TimeData data = TimeUtils.getTime(time);

                    if (data != null) {
                        String min;
                        int minute = data.getMinute();
                        // Minutes 0 to 9 get a leading zero, so 7 becomes "07" and 42 stays "42".
                        if (minute <= 9 && minute >= 0) {
                            min = "0" + minute;
                        } else {
                            min = minute + "";
                        }

                        int hour = data.getHour();

                        String hourStr = hour + "";

                        // Under one hour the rankingH view is hidden and the hour text emptied, so
                        // 0 h 5 min shows only "05".
                        if (hour < oneHour) {
                            ViewUtils.gone(rankingH);
                            rankingHourTime.setText("");
                            rankingMinTime.setText(min);
                        }
                        else {
                            rankingHourTime.setText(hour + "");
                            rankingMinTime.setText(min);
                        }
                    }

                    break;


                case "2":

                    LinearLayout mileageLayout = (LinearLayout) mFriendHeadView.findViewById(R.id.rank_mileage_layout);
                    TextView mileageTv = (TextView) mFriendHeadView.findViewById(R.id.rank_mileage);

                    ViewUtils.visible(mileageLayout);
                    // Mileage uses one decimal, e.g. 120.46 shows "120.5".
                    String mileage = mDecimalFormat1.format(friendValues.value1);
                    mileageTv.setText("" + mileage);
                    break;
                case "1":

                    // Fuel uses two decimals, e.g. 7.456 shows "7.46".
                    String fuel = mDecimalFormat2.format(friendValues.value1);
                    LinearLayout fuelLayout = (LinearLayout) mFriendHeadView.findViewById(R.id.rank_fuel_layout);
                    TextView fuelTv = (TextView) mFriendHeadView.findViewById(R.id.rank_fuel);
                    ViewUtils.visible(fuelLayout);
                    fuelTv.setText("" + fuel);
                    break;
            }
        }
    }

}

/*
 * Drives a ranking screen built from a GetRankingDetailTask result. onCreate keeps the activity,
 * and onCreateView inflates the page and two detached header views and injects the list fields;
 * only after both can updateView and setListView run. updateView writes rank and rank change into
 * each header, fills one value block picked by the type string, and rebuilds each list's adapter.
 * setListView later reads the stored result to choose the visible list or a no-data tip. State is
 * shared through fields: the header views, mType, mResult and the friend and peldeno value
 * objects.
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
 * Shows two ranking lists, friends and peldeno, each topped by a header view with the user's own
 * rank, rank change and value. updateView fills headers and lists, setListView picks which list is
 * visible, and mType picks which value block the headers show.
 */
public class RankDetailFragment extends Fragment {
    /**
     * Header for the friend list, inflated without a parent and added to friendRankListView once;
     * every header text and image is found inside it by id.
     */
    private View mFriendHeadView;
    /**
     * Header for the peldeno list, inflated from a different layout but searched for the same ids
     * as the friend header.
     */
    private View mKarorHeadView;

    /**
     * Both adapters are replaced with new instances on each updateView, carrying the type string
     * current at that time.
     */
    private FriendRankingAdapter mFriendRankingAdapter;
    private KatorRankingAdapter mKatorRankingAdapter;

    @InjectView(R.id.rank_friend_mileage_list)
    ListView friendRankListView;
    @InjectView(R.id.rank_kator_mileage_list)
    ListView katorRankListView;

    //初始化数据层
    @InjectView(R.id.main_layout)
    LinearLayout mMianLayout;
    @InjectView(R.id.data_layout)
    LinearLayout mDataLayout;

    /**
     * Set in onCreate and used by onCreateView to inflate the headers, so onCreate must run first;
     * the change-icon methods also read colors through it.
     */
    private Activity mActivity;

    /**
     * Kept so setListView can check each section's top list after updateView; it stays null until
     * updateView runs, and setListView does nothing while it is null.
     */
    private GetRankingDetailTask.ResJO.RankingDetailResult mResult;
    /**
     * Kept from the last result whose friend section was present; a later result with no friend
     * section leaves this field and the friend header unchanged.
     */
    private GetRankingDetailTask.ResJO.RankingDetailResult.Friend resultfriend = null;
    private GetRankingDetailTask.ResJO.RankingDetailResult.Peldeno resultPeldeno;
    /**
     * Type string from the caller, "1" to "5"; any other value, or null, leaves every value block
     * in both headers untouched.
     */
    private String mType;
    /**
     * Built in onCreateView around mMianLayout and mDataLayout; setListView uses it to show the
     * no-data image and text.
     */
    private ViewTipModule mViewTipModule;

    /**
     * One decimal place with at least one integer digit, so 7 becomes "7.0"; used for every type
     * except "1".
     */
    private DecimalFormat mDecimalFormat1 = new DecimalFormat("#0.0");
    /**
     * Two decimal places for type "1", so 7 becomes "7.00" and 0.5 becomes "0.50".
     */
    private DecimalFormat mDecimalFormat2 = new DecimalFormat("#0.00");

    private GetRankingDetailTask.ResJO.RankingDetailResult.Friend.FriendValue friendValues;
    /**
     * Point into the latest result's sections; friendValues is read by the friend check in
     * updateView and by friendRankShow.
     */
    private GetRankingDetailTask.ResJO.RankingDetailResult.Peldeno.PeldenoValue peldenoValues;

    /**
     * Root view of the inflated layout, returned from onCreateView.
     */
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with attachToRoot false, since the framework attaches the returned view to
        // container itself.
        view = inflater.inflate(R.layout.rank_mileage_fragment, container, false);
        // Both headers get no parent; they join the page only through addHeaderView in friendRank
        // and katorRank.
        mFriendHeadView = LayoutInflater.from(mActivity).inflate(R.layout.rank_title, null);
        mKarorHeadView = LayoutInflater.from(mActivity).inflate(R.layout.rank_kator_title, null);

        // Must precede the ViewTipModule construction, which takes mMianLayout and mDataLayout as
        // filled by this call.
        ButterKnife.inject(this, view);
        mViewTipModule = new ViewTipModule(getActivity(), mMianLayout, mDataLayout,
                new ViewTipModule.Callback() {

                    @Override
                    public void getData() {
                    }
                });
        return view;
    }

    /**
     * Call only after onCreateView, since it reads the header views and list views. A null result
     * is stored and nothing else changes; a null friend or peldeno section leaves that list with no
     * header and no adapter.
     */
    public void updateView(GetRankingDetailTask.ResJO.RankingDetailResult result, String type) {
        // Both fields are set before the null check, so a null result still replaces mResult and
        // makes later setListView calls do nothing.
        mType = type;
        mResult = result;
        if (result != null) {

            if (result.friend != null) {
                resultfriend = result.friend;
                // Both headers contain a rank_title layout; the friend data alone decides whether
                // both are shown, the peldeno block never changes them.
                LinearLayout rankTitleLayout = (LinearLayout) mFriendHeadView
                        .findViewById(R.id.rank_title);
                LinearLayout rankKatorDataLayout = (LinearLayout) mKarorHeadView
                        .findViewById(R.id.rank_title);
                friendValues = resultfriend.values;
                String friendPath = resultfriend.path;
                ImageView headView = (ImageView) mFriendHeadView.findViewById(R.id.user_avatar);
                ImageView noDataAvatar = (ImageView) mFriendHeadView
                        .findViewById(R.id.user_avatar_no_data);
                // The same path is loaded into both the normal and the no-data avatar, so
                // whichever one the layout shows has the picture.
                ImageLoaderHelper.displayAvatar(friendPath, headView);
                ImageLoaderHelper.displayAvatar(friendPath, noDataAvatar);
                //负一视为没有数据
                if (friendValues.value1 < 0 || resultfriend.rank <= 0) {
                    ViewUtils.gone(rankTitleLayout);
                    ViewUtils.gone(rankKatorDataLayout);
                }
                else {
                    ViewUtils.visible(rankKatorDataLayout);
                    ViewUtils.visible(rankTitleLayout);
                }
                int currentFriendRanking = resultfriend.rank;
                int currentFriendRankingChange = resultfriend.rankdiff;
                // The rank goes into the header as a plain number string; for example, rank 3 with
                // change -2 shows "3", a down icon and "2".
                setFriendRanking(currentFriendRanking, currentFriendRankingChange);
                // friendRankShow reads friendValues, which is assigned a few lines above, so this
                // call must come after that assignment.
                friendRankShow();
                friendRank();
            }
            if (result.peldeno != null) {
                resultPeldeno = result.peldeno;
                // Read without a null check in katorRankShow, so values must be present whenever
                // peldeno is.
                peldenoValues = resultPeldeno.values;
                String katorPath = resultPeldeno.path;
                ImageView katorHeadView = (ImageView) mKarorHeadView
                        .findViewById(R.id.user_avatar);
                ImageView katorNoDataAvatar = (ImageView) mKarorHeadView
                        .findViewById(R.id.user_avatar_no_data);
                ImageLoaderHelper.displayAvatar(katorPath, katorHeadView);
                ImageLoaderHelper.displayAvatar(katorPath, katorNoDataAvatar);
                // Unlike the friend block, no rank or value check here changes any visibility; a
                // rank of 0 is simply written as "0".
                int currentPeldenoRanking = resultPeldeno.rank;
                int currentPeldenoRankingChange = resultPeldeno.rankdiff;
                setKatorRanking(currentPeldenoRanking, currentPeldenoRankingChange);
                katorRankShow();
                katorRank();
            }
        }
    }

    /**
     * Builds a fresh adapter and attaches the footer and the header at most once each: the footer
     * only when the top list has entries, the header on the first call. A later call with an empty
     * top list keeps a footer added earlier. This requires resultfriend to be non-null, which
     * updateView ensures by calling this only inside its friend check.
     */
    private void friendRank() {
        mFriendRankingAdapter = new FriendRankingAdapter(mType, mActivity);
        mFriendRankingAdapter.setFriend(resultfriend);
        ArrayList<GetRankingDetailTask.ResJO.RankingDetailResult.Friend.FriendRank> friendTop = resultfriend.top;
        if (friendTop != null && friendTop.size() != 0
                && friendRankListView.getFooterViewsCount() == 0) {
            View friendFootView = LayoutInflater.from(mActivity).inflate(
                    R.layout.rank_friend_foot_view, null);
            friendRankListView.addFooterView(friendFootView);
        }
        // Added only once, before the first setAdapter, since ListView on older Android throws
        // when a header is added after an adapter is set.
        if (friendRankListView.getHeaderViewsCount() == 0) {
            friendRankListView.addHeaderView(mFriendHeadView);
        }
        // setAdapter runs on every update, replacing the previous adapter and its data.
        friendRankListView.setAdapter(mFriendRankingAdapter);
    }

    /**
     * Same steps as friendRank for the peldeno list, except that the top list is read behind a
     * null check on resultPeldeno; the header is still added and the adapter set even when it is
     * null.
     */
    private void katorRank() {
        mKatorRankingAdapter = new KatorRankingAdapter(mType, mActivity);
        mKatorRankingAdapter.setPeldeno(resultPeldeno);
        if (resultPeldeno != null) {
            ArrayList<GetRankingDetailTask.ResJO.RankingDetailResult.Peldeno.KatorRank> peldenoTop = resultPeldeno.top;
            if (peldenoTop != null && peldenoTop.size() != 0
                    && katorRankListView.getFooterViewsCount() == 0) {
                View katorFootView = LayoutInflater.from(mActivity).inflate(
                        R.layout.rank_kator_foot_view, null);
                katorRankListView.addFooterView(katorFootView);
            }
        }
        if (katorRankListView.getHeaderViewsCount() == 0) {
            katorRankListView.addHeaderView(mKarorHeadView);
        }

        katorRankListView.setAdapter(mKatorRankingAdapter);

    }

    /**
     * Writes the rank as decimal text, so a rank of 0 or a negative rank is shown as is; the
     * friend block in updateView hides rank_title for such ranks.
     */
    void setFriendRanking(int ranking, int rankingChange) {
        TextView friendCurrentRankTv = (TextView) mFriendHeadView
                .findViewById(R.id.current_ranking);
        friendCurrentRankTv.setText("" + ranking);
        setFriendRankingChangeIcon(rankingChange);
    }

    void setKatorRanking(int ranking, int rankingChange) {
        TextView katorCurrentRankTv = (TextView) mKarorHeadView
                .findViewById(R.id.current_ranking);
        katorCurrentRankTv.setText("" + ranking);
        setKatorRankingChangeIcon(rankingChange);
    }

    /**
     * Picks color, text and icon from the sign of rankingChange: 5 shows "5" in rank_up with
     * ranking_up, -3 shows "3" in rank_down with ranking_down, and 0 shows "0" in black_33 with
     * the icon hidden.
     */
    void setFriendRankingChangeIcon(int rankingChange) {
        ImageView friendRankingChangeImg = (ImageView) mFriendHeadView
                .findViewById(R.id.change_img);
        TextView friendRankingChangeTv = (TextView) mFriendHeadView
                .findViewById(R.id.ranking_change);
        // Shown first so that an icon hidden by an earlier zero change reappears when the change
        // is non-zero.
        ViewUtils.visible(friendRankingChangeImg);
        if (rankingChange > 0) {
            friendRankingChangeTv.setTextColor(mActivity.getResources().getColor(R.color.rank_up));
            friendRankingChangeTv.setText("" + rankingChange);
            friendRankingChangeImg.setImageResource(R.drawable.ranking_up);
        }
        else if (rankingChange < 0) {
            friendRankingChangeTv.setTextColor(mActivity.getResources()
                    .getColor(R.color.rank_down));
            // The down icon carries the sign, so the text shows only the magnitude; for
            // Integer.MIN_VALUE, Math.abs returns the same negative value, so that text keeps its
            // minus sign.
            friendRankingChangeTv.setText(""+(Math.abs(rankingChange)));
            friendRankingChangeImg.setImageResource(R.drawable.ranking_down);
        }
        else if (rankingChange == 0) {
            friendRankingChangeTv.setTextColor(mActivity.getResources()
                    .getColor(R.color.black_33));
            friendRankingChangeTv.setText(""+rankingChange);
            ViewUtils.gone(friendRankingChangeImg);
        }
    }

    /**
     * Same rules as setFriendRankingChangeIcon, applied to the peldeno header.
     */
    void setKatorRankingChangeIcon(int rankingChange) {
        ImageView katorRankingChangeImg = (ImageView) mKarorHeadView
                .findViewById(R.id.change_img);
        TextView katorRankingChangeTv = (TextView) mKarorHeadView
                .findViewById(R.id.ranking_change);
        ViewUtils.visible(katorRankingChangeImg);
        if (rankingChange > 0) {
            katorRankingChangeTv.setTextColor(mActivity.getResources().getColor(R.color.rank_up));
            katorRankingChangeTv.setText("" + rankingChange);
            katorRankingChangeImg.setImageResource(R.drawable.ranking_up);
        }
        else if (rankingChange < 0) {
            katorRankingChangeTv.setTextColor(mActivity.getResources().getColor(R.color.rank_down));
            katorRankingChangeTv.setText(""+Math.abs(rankingChange));
            katorRankingChangeImg.setImageResource(R.drawable.ranking_down);
        }
        else if (rankingChange == 0) {
            katorRankingChangeTv.setTextColor(mActivity.getResources().getColor(R.color.black_33));
            katorRankingChangeTv.setText(""+rankingChange);
            ViewUtils.gone(katorRankingChangeImg);
        }
    }

    /**
     * Shows the value block for mType in the friend header and fills it from friendValues; value1
     * must be set, and type "5" also reads value2. Blocks are only ever made visible here, so a
     * block shown for an earlier type stays visible after a type change.
     */
    void friendRankShow() {
        if (mType != null) {
            switch (mType) {
                case "1":
                    String fuel = mDecimalFormat2.format(friendValues.value1);
                    LinearLayout fuelLayout = (LinearLayout) mFriendHeadView
                            .findViewById(R.id.rank_fuel_layout);
                    TextView fuelTv = (TextView) mFriendHeadView
                            .findViewById(R.id.rank_fuel);

                    ViewUtils.visible(fuelLayout);
                    fuelTv.setText(fuel);
                    break;
                case "2":
                    LinearLayout mileageLayout = (LinearLayout) mFriendHeadView
                            .findViewById(R.id.rank_mileage_layout);
                    TextView mileageTv = (TextView) mFriendHeadView
                            .findViewById(R.id.rank_mileage);
                    ViewUtils.visible(mileageLayout);
                    String mileage = mDecimalFormat1.format(friendValues.value1);
                    mileageTv.setText(mileage);

                    break;
                case "3":
                    LinearLayout driveTimeLayout = (LinearLayout) mFriendHeadView
                            .findViewById(R.id.rank_time_layout);
                    ViewUtils.visible(driveTimeLayout);
                    TextView rankingH = (TextView) mFriendHeadView
                            .findViewById(R.id.rank_time_h);
                    TextView rankingHourTime = (TextView) mFriendHeadView
                            .findViewById(R.id.rank_time_hour);
                    TextView rankingMinTime = (TextView) mFriendHeadView
                            .findViewById(R.id.rank_time_min);
                    // The cast truncates toward zero, so 125.9 becomes 125 before
                    // TimeUtils.getTime splits it into hour and minute parts; a null TimeData
                    // leaves the three time texts as they were.
                    long time = (long) (friendValues.value1);
                    TimeData data = TimeUtils.getTime(time);
                    if (data != null) {
                        int minute = data.getMinute();
                        String min;
                        // Pads minutes 0 to 9 to two digits, so 5 becomes "05"; negative values
                        // and values of 10 or more are written unchanged.
                        if (minute <= 9 && minute >= 0) {
                            min = "0" + minute;
                        }
                        else {
                            min = minute + "";
                        }
                        int hour = data.getHour();
                        String h = hour + "";
                        // Under one hour the hour text is cleared and rank_time_h is hidden, so 45
                        // minutes shows only "45"; the else branch sets the hour text but does not
                        // change rank_time_h's visibility.
                        if (hour < 1) {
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
                case "4":

                    LinearLayout averageSpeedLayout = (LinearLayout) mFriendHeadView
                            .findViewById(R.id.rank_speed_layout);
                    TextView speedTv = (TextView) mFriendHeadView
                            .findViewById(R.id.rank_speed);
                    ViewUtils.visible(averageSpeedLayout);
                    String speed = mDecimalFormat1.format(friendValues.value1);
                    speedTv.setText(speed);
                    break;
                case "5":
                    LinearLayout friendScoresLayout = (LinearLayout) mFriendHeadView
                            .findViewById(R.id.rank_scores_layout);
                    TextView scoreTv = (TextView) mFriendHeadView
                            .findViewById(R.id.rank_scores);
                    TextView scoreMileageTv = (TextView) mFriendHeadView
                            .findViewById(R.id.rank_scores_mileage);
                    TextView driveTip = (TextView) mFriendHeadView
                            .findViewById(R.id.rank_drive_tip);
                    ViewUtils.visible(friendScoresLayout);
                    ViewUtils.visible(driveTip);
                    String score = mDecimalFormat1.format(friendValues.value1);
                    String scoreMileage = mDecimalFormat1.format(friendValues.value2);
                    // A negative value2 prints "--" instead of the formatted number, so -1 shows
                    // "--" while 0 shows "0.0".
                    if (friendValues.value2 < 0) {
                        scoreMileageTv.setText("--");
                    }
                    else {
                        scoreMileageTv.setText(scoreMileage);
                    }
                    scoreTv.setText(score);
                    break;
            }
        }
    }

    /**
     * Mirror of friendRankShow for the peldeno header; peldenoValues must be set before this runs.
     */
    void katorRankShow() {
        if (mType != null) {
            switch (mType) {
                case "1":
                    String fuel = mDecimalFormat2.format(peldenoValues.value1);
                    LinearLayout fuelLayout = (LinearLayout) mKarorHeadView
                            .findViewById(R.id.rank_fuel_layout);
                    TextView fuelTv = (TextView) mKarorHeadView.findViewById(R.id.rank_fuel);
                    ViewUtils.visible(fuelLayout);
                    fuelTv.setText(fuel);
                    break;
                case "2":
                    LinearLayout mileageLayout = (LinearLayout) mKarorHeadView
                            .findViewById(R.id.rank_mileage_layout);
                    TextView mileageTv = (TextView) mKarorHeadView.findViewById(R.id.rank_mileage);
                    ViewUtils.visible(mileageLayout);
                    String mileage = mDecimalFormat1.format(peldenoValues.value1);
                    mileageTv.setText(mileage);
                    break;
                case "3":
                    LinearLayout driveTimeLayout = (LinearLayout) mKarorHeadView
                            .findViewById(R.id.rank_time_layout);
                    ViewUtils.visible(driveTimeLayout);
                    TextView rankingH = (TextView) mKarorHeadView
                            .findViewById(R.id.rank_time_h);
                    TextView rankingHourTime = (TextView) mKarorHeadView
                            .findViewById(R.id.rank_time_hour);
                    TextView rankingMinTime = (TextView) mKarorHeadView
                            .findViewById(R.id.rank_time_min);
                    // Same truncation, minute padding and under-one-hour handling as type "3" in
                    // friendRankShow.
                    long time = (long) (peldenoValues.value1);
                    TimeData data = TimeUtils.getTime(time);
                    if (data != null) {
                        int minute = data.getMinute();
                        int hour = data.getHour();
                        String min;
                        if (minute <= 9 && minute >= 0) {
                            min = "0" + minute;
                        }
                        else {
                            min = minute + "";
                        }
                        String h = hour + "";
                        if (hour < 1) {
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
                case "4":

                    LinearLayout averageSpeedLayout = (LinearLayout) mKarorHeadView
                            .findViewById(R.id.rank_speed_layout);
                    TextView speedTv = (TextView) mKarorHeadView.findViewById(R.id.rank_speed);
                    ViewUtils.visible(averageSpeedLayout);
                    String speed = mDecimalFormat1.format(peldenoValues.value1);
                    speedTv.setText(speed);
                    break;
                case "5":
                    LinearLayout katorScoresLayout = (LinearLayout) mKarorHeadView
                            .findViewById(R.id.rank_scores_layout);
                    TextView scoreTv = (TextView) mKarorHeadView
                            .findViewById(R.id.rank_scores);
                    TextView scoreMileageTv = (TextView) mKarorHeadView
                            .findViewById(R.id.rank_scores_mileage);
                    TextView driveTip = (TextView) mKarorHeadView
                            .findViewById(R.id.rank_drive_tip);
                    ViewUtils.visible(katorScoresLayout);
                    ViewUtils.visible(driveTip);
                    String score = mDecimalFormat1.format(peldenoValues.value1);
                    String scoreMileage = mDecimalFormat1.format(peldenoValues.value2);
                    if (peldenoValues.value2 < 0) {
                        scoreMileageTv.setText("--");
                    }
                    else {
                        scoreMileageTv.setText(scoreMileage);
                    }
                    scoreTv.setText(score);
                    break;
            }
        }
    }

    /**
     * Shows the friend list when isFriendRank is true, otherwise the peldeno list, and hides the
     * other list. When the chosen section or its top list is null or empty, it shows the no-data
     * tip and leaves the visibility of both lists unchanged. Does nothing until updateView has
     * stored a non-null result.
     */
    public void setListView(boolean isFriendRank) {
        if (mResult != null) {
            if (isFriendRank) {
                if (mResult.friend == null
                        || mResult.friend.top == null
                        || mResult.friend.top.size() == 0) {
                    mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry,
                            getString(R.string.no_recent_data));
                }
                else {
                    ViewUtils.gone(katorRankListView);
                    ViewUtils.visible(friendRankListView);
                }
            }
            else {
                if (mResult.peldeno == null
                        || mResult.peldeno.top == null
                        || mResult.peldeno.top.size() == 0) {
                    mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry,
                            getString(R.string.no_recent_data));
                }
                else {
                    ViewUtils.gone(friendRankListView);
                    ViewUtils.visible(katorRankListView);
                }
            }
        }
    }
}

/*
 * Supplies one list row per entry in a friend ranking's top list. Each row gets the entry's
 * avatar, user and car names, a rank badge, and one metric chosen by the type code given at
 * construction. setFriend must run before the list draws rows: it replaces the row source with the
 * friend's top list and supplies the friend whose rank getView reads. The type code decides which
 * metric block is made visible and how its value is formatted, and the entry's rank decides the
 * badge and text colour. Every row comes from one layout, which is reused when the list passes
 * back a convertView.
 */
package cn.obnotra.iov.app.ranking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.TimeData;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FriendRankingAdapter extends BaseAdapter {

    /**
     * Metric code read in getView, "1" to "5". Null or any other value leaves every metric block
     * as the layout has it.
     */
    private String type;
    /**
     * Row source. It starts empty, so getCount is 0 until setFriend is called. After that it is
     * the same list object as friend.top, not a copy.
     */
    private ArrayList<GetRankingDetailTask.ResJO.RankingDetailResult.Friend.FriendRank> top = new ArrayList<>();
    /**
     * Must be non-null once rows are drawn, because getView reads its rank.
     */
    public GetRankingDetailTask.ResJO.RankingDetailResult.Friend friend;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * One decimal place is used for mileage, speed and score, and two for fuel. The leading 0
     * keeps a digit before the point, so 0.456 gives "0.46" with the two-place pattern and 12.34
     * gives "12.3" with the one-place pattern.
     */
    private DecimalFormat mDecimalFormat1 = new DecimalFormat("#0.0");
    private DecimalFormat mDecimalFormat2 = new DecimalFormat("#0.00");
    private int currentRanking;

    /**
     * The inflater is taken from the given context once and reused for every row.
     */
    public FriendRankingAdapter(String type, Context context) {
        this.type = type;
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * friend.top must be non-null, since getCount and getView call it directly. This method does
     * not notify the list of the change, so callers that swap data after rows are shown must do
     * that themselves.
     */
    public void setFriend(GetRankingDetailTask.ResJO.RankingDetailResult.Friend friend) {
        this.friend = friend;
        top = friend.top;
    }

    @Override
    public int getCount() {
        // Both branches yield top.size(), so the count is simply the list length.
        return top.size() == 0 ? 0 : top.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entry at position, or null when that slot holds null. An index outside the
        // list throws, as ArrayList.get does.
        return top.get(position) == null ? null : top.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Inflated with no parent, and only when the list has no recycled view to hand back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.rank_list_mileage_item, null);
        }
        TextView rankings = ViewHolder.get(convertView, R.id.rankings_item_tv);
        ImageView avatar = ViewHolder.get(convertView, R.id.rank_item_avatar);
        TextView userNickname = ViewHolder.get(convertView, R.id.rank_item_other_nickname);
        TextView carNickname = ViewHolder.get(convertView, R.id.rank_item_car_nickname);
        TextView rankingMileage = ViewHolder.get(convertView, R.id.rank_item_mileage);
        TextView rankingFuel = ViewHolder.get(convertView, R.id.rank_item_fuel);
        TextView rankingSpeed = ViewHolder.get(convertView, R.id.rank_item_speed);
        TextView rankingHourTime = ViewHolder.get(convertView, R.id.rank_item_time_hour);
        TextView rankingMinTime = ViewHolder.get(convertView, R.id.rank_item_time_min);
        TextView rankingH = ViewHolder.get(convertView, R.id.rank_item_time_h);
        TextView rankingScore = ViewHolder.get(convertView, R.id.rank_item_score);
        TextView rankingScoreFen = ViewHolder.get(convertView, R.id.rank_item_score_fen);
        TextView rankingScoreMileage = ViewHolder.get(convertView, R.id.rank_item_score_mileage);
        RelativeLayout layout = ViewHolder.get(convertView, R.id.rank_list_item_layout);

        LinearLayout itemFuelLayout = ViewHolder.get(convertView, R.id.rank_item_fuel_layout);
        LinearLayout itemSpeedLayout = ViewHolder.get(convertView, R.id.rank_item_speed_layout);
        LinearLayout itemDriveComfortLayout = ViewHolder.get(convertView, R.id.rank_item_score_layout);
        LinearLayout itemMileageLayout = ViewHolder.get(convertView, R.id.rank_item_mileage_layout);
        LinearLayout itemTimeLayout = ViewHolder.get(convertView, R.id.rank_item_time_layout);

        // values must be non-null for any known type code, because every case reads value1 from
        // it.
        GetRankingDetailTask.ResJO.RankingDetailResult.Friend.FriendRank.FriendTopValue values = top.get(position).values;

        if (type != null) {
            switch (type) {
                case "1":
                    ViewUtils.visible(itemFuelLayout);
                    // Fuel uses value1 with two decimals, e.g. 7.456 shows "7.46".
                    String fuel = mDecimalFormat2.format(values.value1);
                    rankingFuel.setText(fuel);
                    break;
                case "2":
                    ViewUtils.visible(itemMileageLayout);
                    // Mileage uses one decimal, e.g. 1234.56 shows "1234.6".
                    String mileage = mDecimalFormat1.format(values.value1);
                    rankingMileage.setText(mileage);
                    break;
                case "3":
                    ViewUtils.visible(itemTimeLayout);
                    // Drive time: the cast drops any fractional part before TimeUtils splits the
                    // value into hours and minutes. getTime must return a non-null TimeData here.
                    long time = (long) values.value1;
                    TimeData data = TimeUtils.getTime(time);
                    int minute = data.getMinute();
                    int hour = data.getHour();
                    StringBuilder min;
                    // Minutes 0 to 9 get a leading zero, so 5 shows "05" while 12 shows "12". A
                    // negative minute is shown as it is.
                    if (minute <= 9 && minute >= 0) {
                        min = new StringBuilder().append("0").append(minute);
                    } else {
                        min = new StringBuilder().append(minute).append("");
                    }

                    // Under one hour, the hour label is hidden and the hour text cleared, so 45
                    // minutes reads just "45". From one hour up, the label is made visible again,
                    // because a recycled row may have hidden it.
                    if (hour < 1) {
                        ViewUtils.gone(rankingH);
                        rankingHourTime.setText("");
                        rankingMinTime.setText(min.toString());
                    } else {
                        ViewUtils.visible(rankingH);
                        rankingHourTime.setText(new StringBuilder().append(hour).append("").toString());
                        rankingMinTime.setText(min.toString());
                    }
                    StringBuilder hourStr = new StringBuilder().append(hour).append("");
                    if (hourStr.length() > 2) {

                    }
                    break;
                case "4":
                    ViewUtils.visible(itemSpeedLayout);
                    // Speed uses one decimal, like mileage.
                    String speed = mDecimalFormat1.format(values.value1);
                    rankingSpeed.setText(speed);
                    break;
                case "5":
                    ViewUtils.visible(itemDriveComfortLayout);
                    String score = mDecimalFormat1.format(values.value1);
                    String scoreMileage = mDecimalFormat1.format(values.value2);
                    // A negative value2 shows "--" in place of a number, e.g. -1 gives "--" while
                    // 0 gives "0.0". value1 is always shown with one decimal.
                    if (values.value2 < 0) {
                        rankingScoreMileage.setText("--");
                    } else {
                        rankingScoreMileage.setText(scoreMileage);
                    }
                    rankingScore.setText(score);
                    break;
            }
        }

        // friend must be set by this point. Its rank is stored, but each row's badge comes from
        // that entry's own rank.
        currentRanking = friend.rank;
        int rank = top.get(position).rank;

        // Ranks 1 to 3 use badge drawables with empty text and yellow metric colours. Any higher
        // rank shows its number on a transparent background in the normal text colour. Every case
        // sets colours explicitly because rows are recycled. A rank of zero or less skips the
        // block, so the row keeps the badge and colours its view already had.
        if (rank > 0) {
            switch (rank) {
                case 1:
                    rankings.setBackgroundResource(R.drawable.rank_first);
                    rankings.setText("");
                    rankingMileage.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    rankingFuel.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    rankingSpeed.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    rankingHourTime.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    rankingMinTime.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    rankingScore.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    rankingScoreFen.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    break;
                case 2:
                    rankings.setBackgroundResource(R.drawable.rank_second);
                    rankings.setText("");
                    rankingMileage.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    rankingFuel.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    rankingSpeed.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    rankingHourTime.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    rankingMinTime.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    rankingScore.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    rankingScoreFen.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    break;
                case 3:
                    rankings.setBackgroundResource(R.drawable.rank_third);
                    rankingMileage.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    rankingFuel.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    rankingSpeed.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    rankingHourTime.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    rankingMinTime.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    rankingScore.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    rankingScoreFen.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    rankings.setText("");
                    break;
                default:
                    rankings.setText(new StringBuilder().append(rank).append("").toString());
                    rankings.setBackgroundResource(R.color.transparent);
                    rankingMileage.setTextColor(mContext.getResources().getColor(R.color.rank_text));
                    rankingFuel.setTextColor(mContext.getResources().getColor(R.color.rank_text));
                    rankingSpeed.setTextColor(mContext.getResources().getColor(R.color.rank_text));
                    rankingHourTime.setTextColor(mContext.getResources().getColor(R.color.rank_text));
                    rankingMinTime.setTextColor(mContext.getResources().getColor(R.color.rank_text));
                    rankingScore.setTextColor(mContext.getResources().getColor(R.color.rank_text));
                    rankingScoreFen.setTextColor(mContext.getResources().getColor(R.color.rank_text));
                    break;
            }
        }
        // The display task on this avatar view is cancelled, the default avatar set and the names
        // cleared before the new values are applied. A recycled row therefore starts from the
        // default state, not from the previous entry.
        ImageLoaderHelper.cancelDisplayTask(avatar);
        avatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
        userNickname.setText("");
        carNickname.setText("");
        ImageLoaderHelper.displayAvatar(top.get(position).path, avatar);
        userNickname.setText(top.get(position).manname);
        carNickname.setText(top.get(position).carname);
        return convertView;
    }


}

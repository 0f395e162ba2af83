/*
 * Fills each row of a ranking list from a Peldeno's top entries and shows one metric, chosen by
 * the type string given at construction. setPeldeno supplies both the row list and the rank that
 * getView reads, so it has to be called before the list draws. For each row, getView inflates a
 * new view or reuses one, shows the metric layout for the type, and styles the rank badge and
 * metric colours from the entry's own rank. It then sets the name and car name and starts the
 * avatar load.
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
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask.ResJO.RankingDetailResult.Peldeno;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask.ResJO.RankingDetailResult.Peldeno.KatorRank;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask.ResJO.RankingDetailResult.Peldeno.KatorRank.KatorTopValue;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class KatorRankingAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Set only by setPeldeno, which also swaps the row list, so the two always come from the same
     * Peldeno.
     */
    private Peldeno peldeno;

    private int currentRanking;
    /**
     * Fixed at construction and compared with "1" to "5" in getView, so every row shows the same
     * metric; a null or other value shows no metric, only name, car, rank badge and avatar.
     */
    private String type;
    /**
     * Gives one decimal place and at least one integer digit, e.g. 3.456 becomes "3.5" and 0.04
     * becomes "0.0"; used for both values of type "5".
     */
    private DecimalFormat mDecimalFormat1 = new DecimalFormat("#0.0");
    private DecimalFormat mDecimalFormat2 = new DecimalFormat("#0.00");

    /**
     * Starts as an empty list so getCount returns 0 until setPeldeno assigns the peldeno's own
     * list reference in its place.
     */
    private ArrayList<KatorRank> top = new ArrayList<KatorRank>();

    public KatorRankingAdapter(String type, Context context) {

        // The same context later resolves the rank colours in getView.
        mContext = context;
        this.type = type;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * peldeno must be non-null. Its top list becomes the row source and its rank is read in
     * getView, so call this before the list is drawn. This method does not call
     * notifyDataSetChanged.
     */
    public void setPeldeno(Peldeno peldeno) {
        this.peldeno = peldeno;
        this.top = peldeno.top;
    }

    @Override
    public int getCount() {
        // Both branches give the list size, so an empty list shows no rows.
        if (top.size() == 0) {
            return 0;
        } else {
            return top.size();
        }
    }

    @Override
    public Object getItem(int position) {

        // The stored entry may itself be null and is then returned as null; an out-of-range
        // position throws from ArrayList.get.
        if (top.get(position) == null) {
            return null;
        } else {
            return top.get(position);
        }

    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids follow row order rather than the entries themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Only a missing row is inflated; a reused convertView keeps its earlier text, colours and
        // visibility until the steps below set them again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.rank_list_mileage_item, null);
        }

        // ViewHolder.get is called for every child on every row, while the type decides which of
        // them are filled.
        TextView rankings = ViewHolder.get(convertView, R.id.rankings_item_tv);
        ImageView avatar = ViewHolder.get(convertView, R.id.rank_item_avatar);
        TextView userNickname = ViewHolder.get(convertView,
                R.id.rank_item_other_nickname);
        TextView carNickname = ViewHolder.get(convertView, R.id.rank_item_car_nickname);
        TextView rankingMileage = ViewHolder.get(convertView, R.id.rank_item_mileage);
        TextView rankingFuel = ViewHolder.get(convertView, R.id.rank_item_fuel);
        TextView rankingSpeed = ViewHolder.get(convertView, R.id.rank_item_speed);

        TextView rankingHourTime = ViewHolder.get(convertView,
                R.id.rank_item_time_hour);
        TextView rankingMinTime = ViewHolder.get(convertView, R.id.rank_item_time_min);
        TextView rankingH = ViewHolder.get(convertView,
                R.id.rank_item_time_h);

        TextView rankingScore = ViewHolder.get(convertView,
                R.id.rank_item_score);

        TextView rankingScoreMileage = ViewHolder.get(convertView,
                R.id.rank_item_score_mileage);

        RelativeLayout layout = ViewHolder.get(convertView, R.id.rank_list_item_layout);
        LinearLayout itemFuelLayout = ViewHolder.get(convertView,
                R.id.rank_item_fuel_layout);
        LinearLayout itemSpeedLayout = ViewHolder.get(convertView,
                R.id.rank_item_speed_layout);
        LinearLayout itemDriveComfortLayout = ViewHolder.get(convertView,
                R.id.rank_item_score_layout);
        LinearLayout itemMileageLayout = ViewHolder.get(convertView,
                R.id.rank_item_mileage_layout);
        LinearLayout itemTimeLayout = ViewHolder.get(convertView, R.id.rank_item_time_layout);

        // value1 carries the metric for every type, and only type "5" also reads value2.
        KatorTopValue values = top.get(position).values;


        if (type != null) {
            switch (type) {
                case "1"://油耗
                    ViewUtils.visible(itemFuelLayout);
                    String fuel = DataUtil.formatFuel(values.value1, false);
                    rankingFuel.setText(fuel);
                    break;

                case "2":
                    //里程
                    ViewUtils.visible(itemMileageLayout);
                    String mileage = DataUtil.formatMile(values.value1, false);
                    rankingMileage.setText(mileage);
                    break;

                case "3"://时间
                    ViewUtils.visible(itemTimeLayout);
                    // value1 is cut to a whole number before TimeUtils.getTime splits it into
                    // hours and minutes; zero or less skips the block and leaves the time texts as
                    // they were.
                    long time = (long) values.value1;
                    if (time > 0) {
                        TimeData data = TimeUtils.getTime(time);
                        int minute = data.getMinute();
                        int hour = data.getHour();

                        // Minutes 0 to 9 get a leading zero, so 5 shows "05" and 42 shows "42".
                        String min = minute <= 9 && minute >= 0 ? ("0" + minute) : (minute + "");
                        // Under one hour the hour text is cleared and its label hidden, so 0 hours
                        // 7 minutes shows only "07"; from one hour up, e.g. 2 hours 7 minutes, the
                        // label is made visible again, in case the reused row had hidden it, and
                        // the row shows 2 and 07.
                        if (hour < 1) {
                            ViewUtils.gone(rankingH);
                            rankingHourTime.setText("");
                            rankingMinTime.setText(min);
                        } else {
                            ViewUtils.visible(rankingH);
                            rankingHourTime.setText(hour + "");
                            rankingMinTime.setText(min);
                        }
                        String hourStr = hour + "";
                        if (hourStr.length() > 2) {

                        }
                    }
                    break;

                case "4"://速度
                    ViewUtils.visible(itemSpeedLayout);
                    String speed = DataUtil.formatSpeed(values.value1, false);
                    rankingSpeed.setText(speed);
                    break;
                case "5"://驾驶舒适度
                    ViewUtils.visible(itemDriveComfortLayout);
                    String score = mDecimalFormat1.format(values.value1);
                    String scoreMileage = mDecimalFormat1.format(values.value2);
                    // A negative value2, e.g. -1, shows "--" instead of "-1.0", while value1 is
                    // shown as formatted whatever its sign.
                    if (values.value2 < 0) {
                        rankingScoreMileage.setText("--");
                    } else {
                        rankingScoreMileage.setText(scoreMileage);
                    }

                    rankingScore.setText(score);

                    break;


            }
        }


        // Read on every row, so setPeldeno must have run first.
        currentRanking = peldeno.rank;


        userNickname.setText("");
        userNickname.setText(top.get(position).manname);

        // The entry's own rank, not the Peldeno's rank, picks the badge and the colours.
        int rank = top.get(position).rank;

        // Ranks 1 to 3 get a medal drawable with empty badge text and yellow metric colours, and
        // any higher rank shows its number; a rank of 0 or below skips all of this styling.
        if (rank > 0) {

            switch (rank) {

                case 1:

                    rankings.setBackgroundResource(R.drawable.rank_first);
                    rankings.setText("");
                    rankingMileage.setTextColor(mContext.getResources().getColor(
                            R.color.rank_yellow));
                    rankingFuel.setTextColor(mContext.getResources().getColor(
                            R.color.rank_yellow));
                    rankingSpeed.setTextColor(mContext.getResources().getColor(
                            R.color.rank_yellow));
                    rankingHourTime.setTextColor(mContext.getResources().getColor(
                            R.color.rank_yellow));
                    rankingMinTime.setTextColor(mContext.getResources().getColor(
                            R.color.rank_yellow));
                    rankingScore.setTextColor(mContext.getResources().getColor(
                            R.color.rank_yellow));

                    break;
                case 2:
                    rankings.setBackgroundResource(R.drawable.rank_second);
                    rankingMileage.setTextColor(mContext.getResources().getColor(
                            R.color.rank_yellow));
                    rankingFuel.setTextColor(mContext.getResources().getColor(
                            R.color.rank_yellow));
                    rankingSpeed.setTextColor(mContext.getResources().getColor(
                            R.color.rank_yellow));
                    rankingHourTime.setTextColor(mContext.getResources().getColor(
                            R.color.rank_yellow));
                    rankingMinTime.setTextColor(mContext.getResources().getColor(
                            R.color.rank_yellow));
                    rankingScore.setTextColor(mContext.getResources().getColor(
                            R.color.rank_yellow));
                    rankings.setText("");
                    break;
                case 3:
                    rankings.setBackgroundResource(R.drawable.rank_third);
                    rankingMileage.setTextColor(mContext.getResources().getColor(
                            R.color.rank_yellow));
                    rankingFuel.setTextColor(mContext.getResources().getColor(
                            R.color.rank_yellow));
                    rankingSpeed.setTextColor(mContext.getResources().getColor(
                            R.color.rank_yellow));
                    rankingHourTime.setTextColor(mContext.getResources().getColor(
                            R.color.rank_yellow));
                    rankingMinTime.setTextColor(mContext.getResources().getColor(
                            R.color.rank_yellow));
                    rankingScore.setTextColor(mContext.getResources().getColor(
                            R.color.rank_yellow));
                    rankings.setText("");
                    break;
                default:
                    // E.g. rank 7 shows "7" on a transparent background with the normal text
                    // colour.
                    rankings.setText(rank + "");

                    rankings.setBackgroundResource(R.color.transparent);
                    rankingMileage.setTextColor(mContext.getResources().getColor(
                            R.color.rank_text));
                    rankingFuel.setTextColor(mContext.getResources().getColor(
                            R.color.rank_text));
                    rankingSpeed.setTextColor(mContext.getResources().getColor(
                            R.color.rank_text));
                    rankingHourTime.setTextColor(mContext.getResources().getColor(
                            R.color.rank_text));
                    rankingMinTime.setTextColor(mContext.getResources().getColor(
                            R.color.rank_text));
                    rankingScore.setTextColor(mContext.getResources().getColor(
                            R.color.rank_text));
                    break;


            }


        }


        // Cancels any avatar load still pending on this reused ImageView and shows the default
        // image until the load for this entry's path finishes, so a late picture from an earlier
        // entry does not land here.
        ImageLoaderHelper.cancelDisplayTask(avatar);
        avatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
        carNickname.setText("");
        ImageLoaderHelper.displayAvatar(top.get(position).path, avatar);
        carNickname.setText(top.get(position).carname);
        return convertView;
    }
}

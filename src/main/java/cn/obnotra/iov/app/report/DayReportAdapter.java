/*
 * Feeds a RecyclerView with day-report cards held by a DayReportCardController. setData builds a
 * fresh controller from a DayReportBean and a layout type, then refreshes the list. For each
 * position, getItemViewType asks the card for its view type, onCreateViewHolder maps that constant
 * to a layout and holder class, and onBindViewHolder fetches the same card again and hands it to
 * the holder. setData must run before the list asks for counts or types, since the controller is
 * only created there.
 */
package cn.obnotra.iov.app.report;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.report.bean.CalendarTime;
import cn.obnotra.iov.app.report.bean.DayReportBean;
import cn.mitenix.peldeno3.R;

public class DayReportAdapter extends RecyclerView.Adapter {
    /**
     * Each card class returns one of these from getViewType; 0 is never used here, so
     * getItemViewType can return it for a position without a card and land in the default branch.
     */
    public static final int DAY_REPORT_VIEW_TYPE_DRIVING_INFO = 1;
    public static final int DAY_REPORT_VIEW_TYPE_MEDAL = 2;
    public static final int DAY_REPORT_VIEW_TYPE_TOTAL_MILE = 3;
    public static final int DAY_REPORT_VIEW_TYPE_EVENT_PLAN = 4;
    public static final int DAY_REPORT_VIEW_TYPE_EVENT = 5;
    public static final int DAY_REPORT_VIEW_TYPE_TRACK = 6;
    public static final int DAY_REPORT_VIEW_TYPE_NOTIFY = 7;

    private Activity mActivity;
    private final LayoutInflater mLayoutInflater;
    private DayReportCardController dayReportCardController;
    private CalendarTime mCalendarTime;
    private String mCarId;

    public DayReportAdapter(Context context, CalendarTime calendarTime, String carId) {
        // The context must be an Activity, or this cast throws; the Activity is also passed on to
        // every holder.
        mActivity = (Activity) context;
        mLayoutInflater = mActivity.getLayoutInflater();

        mCalendarTime = calendarTime;
        mCarId = carId;
    }


    public void setData(DayReportBean data, int type) {
        // A new controller replaces the old one on every call, and notifyDataSetChanged then
        // rebinds every position.
        dayReportCardController = new DayReportCardController();
        dayReportCardController.setData(data, type);

        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case DAY_REPORT_VIEW_TYPE_DRIVING_INFO:
                holder = new VHForDayReportDrivingInfo(
                        mLayoutInflater.inflate(R.layout.day_report_driving_info_item, parent, false), mActivity);
                break;

            case DAY_REPORT_VIEW_TYPE_MEDAL:
                holder = new VHForDayReportMedal(
                        mLayoutInflater.inflate(R.layout.day_report_medal_item, parent, false), mActivity, mCarId);
                break;

            case DAY_REPORT_VIEW_TYPE_TOTAL_MILE:
                holder = new VHForDayReportTotalMile(
                        mLayoutInflater.inflate(R.layout.day_report_total_mile_item, parent, false), mActivity, mCarId);
                break;

            // The EVENT_PLAN type, which DayReportEventNotifyCard reports, is drawn by
            // VHForDayReportEventNotify using the event-plan layout.
            case DAY_REPORT_VIEW_TYPE_EVENT_PLAN:
                holder = new VHForDayReportEventNotify(
                        mLayoutInflater.inflate(R.layout.day_report_event_plan_item, parent, false), mActivity, mCarId);
                break;

            case DAY_REPORT_VIEW_TYPE_EVENT:
                holder = new VHForDayReportEvent(
                        mLayoutInflater.inflate(R.layout.day_report_event_item, parent, false), mActivity, mCarId);
                break;

            case DAY_REPORT_VIEW_TYPE_TRACK:
                holder = new VHForDayReportTrack(
                        mLayoutInflater.inflate(R.layout.day_report_track_item, parent, false), mActivity, mCarId);
                break;

            case DAY_REPORT_VIEW_TYPE_NOTIFY:
                holder = new VHForDayReportNotify(
                        mLayoutInflater.inflate(R.layout.day_report_notify_item, parent, false), mActivity, mCarId);
                break;

            // Unknown types, including 0 for a missing card, get an empty GONE view, so the
            // position still gets a holder but takes no space.
            default: {
                View view = new View(mActivity);
                view.setVisibility(View.GONE);
                holder = new RecyclerView.ViewHolder(view) {
                };
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class. Each branch's card type is inferred from the assignment
        // through getItem's generic return, and it matches because the same position produced the
        // holder's view type.
        if (holder instanceof VHForDayReportDrivingInfo) {
            DayReportDrivingInfoCard item = dayReportCardController.getItem(position);
            ((VHForDayReportDrivingInfo) holder).bindData(item, mCalendarTime);
        } else if (holder instanceof VHForDayReportTotalMile) {
            DayReportTotalMilesCard item = dayReportCardController.getItem(position);
            ((VHForDayReportTotalMile) holder).bindData(item, mCalendarTime);
        } else if (holder instanceof VHForDayReportMedal) {
            DayReportMedalCard item = dayReportCardController.getItem(position);
            ((VHForDayReportMedal) holder).bindData(item, mCalendarTime);
        } else if (holder instanceof VHForDayReportEventNotify) {
            DayReportEventNotifyCard item = dayReportCardController.getItem(position);
            ((VHForDayReportEventNotify) holder).bindData(item, mCalendarTime);
        } else if (holder instanceof VHForDayReportEvent) {
            DayReportEventCard item = dayReportCardController.getItem(position);
            ((VHForDayReportEvent) holder).bindData(item);
        } else if (holder instanceof VHForDayReportTrack) {
            DayReportTrackCard item = dayReportCardController.getItem(position);
            ((VHForDayReportTrack) holder).bindData(item, mCalendarTime);
        } else if (holder instanceof VHForDayReportNotify) {
            DayReportNotifyCard item = dayReportCardController.getItem(position);
            ((VHForDayReportNotify) holder).bindData(item);
        }
    }

    @Override
    public int getItemViewType(int position) {
        DayReportCard card = dayReportCardController.getItem(position);
        // A position that falls in no range gives a null card and therefore view type 0.
        return card == null?0:card.getViewType();
    }

    @Override
    public int getItemCount() {
        // The count is the total of all seven card lists.
        return dayReportCardController.getItemCount();
    }

}

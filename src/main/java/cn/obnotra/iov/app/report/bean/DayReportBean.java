/*
 * Collects the cards for one day's report: single total-miles, track and driving-info cards, plus
 * lists of medal, event, event-notify and notify cards. The setters either store a card or swap in
 * a list from the caller. The list getters at the end rebuild a cached ArrayList on each call from
 * the single-card fields. Miles and track come back as lists of zero or one element, while medals
 * and driving info never come back empty. Each of those getters returns the same list instance
 * every time, so a list kept from an earlier call changes when the getter runs again.
 */
package cn.obnotra.iov.app.report.bean;

import cn.obnotra.iov.app.report.DayReportDrivingInfoCard;
import cn.obnotra.iov.app.report.DayReportEventCard;
import cn.obnotra.iov.app.report.DayReportEventNotifyCard;
import cn.obnotra.iov.app.report.DayReportMedalCard;
import cn.obnotra.iov.app.report.DayReportNotifyCard;
import cn.obnotra.iov.app.report.DayReportTotalMilesCard;
import cn.obnotra.iov.app.report.DayReportTrackCard;

import java.util.ArrayList;

public class DayReportBean {

    public DayReportTotalMilesCard mDayReportTotalMilesCard;

    public DayReportTrackCard mDayReportTrackCard;

    public ArrayList<DayReportMedalCard> mDayReportMedalCardArrayList = new ArrayList<>();

    public ArrayList<DayReportEventCard> mDayReportEventCardArrayList = new ArrayList<>();

    private ArrayList<DayReportEventNotifyCard> mDayReportEventNotifyCardArrayList = new ArrayList<>();

    private ArrayList<DayReportNotifyCard> mDayReportNotifyCardArrayList = new ArrayList<>();

    public DayReportDrivingInfoCard mDrivingInfo;

    /**
     * Reused output lists for the list getters below; each call clears and refills them instead of
     * allocating a new list.
     */
    private ArrayList<DayReportDrivingInfoCard> dayReportDrivingInfoList = new ArrayList<>();

    private ArrayList<DayReportTotalMilesCard> dayReportTotalMilesList = new ArrayList<>();

    private ArrayList<DayReportMedalCard> dayReportMedalList = new ArrayList<>();

    public ArrayList<DayReportTrackCard> dayReportTrackList = new ArrayList<>();

    /**
     * Returns the driving-info card, which stays null until setDrivingInfo is called.
     */
    public DayReportDrivingInfoCard getReportDayBean() {
        return mDrivingInfo;
    }

    public DayReportTotalMilesCard getDayReportTotalMilesData() {
        return mDayReportTotalMilesCard;
    }

    public void setDayReportTotalMilesData(DayReportTotalMilesCard reportDataList) {
        mDayReportTotalMilesCard = reportDataList;
    }

    public DayReportTrackCard getDayReportTrackData() {
        return mDayReportTrackCard;
    }

    public void setDayReportTrackCardData(DayReportTrackCard reportDataList) {
        mDayReportTrackCard = reportDataList;
    }

    public ArrayList<DayReportMedalCard> getDayReportMedalData() {
        return mDayReportMedalCardArrayList;
    }

    /**
     * Keeps only the given card: earlier medals are dropped, so after this call the list holds
     * exactly one element, even when the argument is null.
     */
    public void setDayReportMedalData(DayReportMedalCard dayReportMedalCard) {
        if (mDayReportMedalCardArrayList != null && mDayReportMedalCardArrayList.size() > 0) {
            mDayReportMedalCardArrayList.clear();
        }
        mDayReportMedalCardArrayList.add(dayReportMedalCard);
    }

    public ArrayList<DayReportEventNotifyCard> getDayReportEventNotifyData() {
        return mDayReportEventNotifyCardArrayList;
    }

    /**
     * Clears the held list before replacing it, so a null or empty argument leaves an empty list.
     * A non-empty argument becomes the held list itself, shared with the caller. Passing the list
     * that is already held empties it first, so nothing is kept.
     */
    public void setDayReportEventNotifyData(ArrayList<DayReportEventNotifyCard> dayReportEventNotifyCardArrayList) {
        mDayReportEventNotifyCardArrayList.clear();

        if (dayReportEventNotifyCardArrayList != null && dayReportEventNotifyCardArrayList.size() > 0) {
            mDayReportEventNotifyCardArrayList = dayReportEventNotifyCardArrayList;
        }
    }

    public ArrayList<DayReportEventCard> getDayReportEventData() {
        return mDayReportEventCardArrayList;
    }

    /**
     * Same clear-then-replace rule as setDayReportEventNotifyData.
     */
    public void setDayReportEventData(ArrayList<DayReportEventCard> dayReportEventCardArrayList) {
        mDayReportEventCardArrayList.clear();

        if (dayReportEventCardArrayList != null && dayReportEventCardArrayList.size() > 0) {
            mDayReportEventCardArrayList = dayReportEventCardArrayList;
        }
    }

    public ArrayList<DayReportNotifyCard> getDayReportNotifyData() {
        return mDayReportNotifyCardArrayList;
    }

    /**
     * Same clear-then-replace rule as setDayReportEventNotifyData.
     */
    public void setDayReportNotifyData(ArrayList<DayReportNotifyCard> dayReportNotifyCardArrayList) {
        mDayReportNotifyCardArrayList.clear();

        if (dayReportNotifyCardArrayList != null && dayReportNotifyCardArrayList.size() > 0) {
            mDayReportNotifyCardArrayList = dayReportNotifyCardArrayList;
        }
    }

    public void setDrivingInfo(DayReportDrivingInfoCard drivingInfo) {
        mDrivingInfo = drivingInfo;
    }

    /**
     * Always returns exactly one element: the stored driving-info card, or a fresh
     * DayReportDrivingInfoCard when none is set.
     */
    public ArrayList<DayReportDrivingInfoCard> getReportDrivingInfoList() {
        if (dayReportDrivingInfoList != null) {
            dayReportDrivingInfoList.clear();
        }
        if (getReportDayBean() != null) {
            dayReportDrivingInfoList.add(mDrivingInfo);
        } else {
            dayReportDrivingInfoList.add(new DayReportDrivingInfoCard());
        }
        return dayReportDrivingInfoList;
    }

    /**
     * Returns one element when a total-miles card is set, otherwise an empty list.
     */
    public ArrayList<DayReportTotalMilesCard> getDayReportTotalMilesList() {
        if (dayReportTotalMilesList != null) {
            dayReportTotalMilesList.clear();
        }
        if (getDayReportTotalMilesData() != null) {
            dayReportTotalMilesList.add(getDayReportTotalMilesData());
        }
        return dayReportTotalMilesList;
    }

    /**
     * Copies all stored medal cards; when there are none, one default DayReportMedalCard is added
     * so the result is never empty.
     */
    public ArrayList<DayReportMedalCard> getDayReportMedalList() {
        if (dayReportMedalList != null) {
            dayReportMedalList.clear();
        }
        if (getDayReportMedalData() != null && getDayReportMedalData().size() > 0) {
            dayReportMedalList.addAll(getDayReportMedalData());
        } else {
            dayReportMedalList.add(new DayReportMedalCard());
        }

        return dayReportMedalList;
    }

    /**
     * Like getDayReportTotalMilesList: one element when a track card is set, otherwise empty.
     */
    public ArrayList<DayReportTrackCard> getDayReportTrackList() {
        if (dayReportTrackList != null) {
            dayReportTrackList.clear();
        }
        if (getDayReportTrackData() != null) {
            dayReportTrackList.add(getDayReportTrackData());
        }
        return dayReportTrackList;
    }

}

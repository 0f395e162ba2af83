/*
 * Holds day-report cards in seven typed lists and maps one flat adapter position onto them.
 * setData clears every list, refills them from a DayReportBean in a fixed order, and records for
 * each list an inclusive [start, end] range of positions laid end to end. mItemRanges pairs chosen
 * ranges with their lists according to the type argument. getItem scans those pairs to find the
 * list holding a position, while getItemCount sums all seven lists.
 */
package cn.obnotra.iov.app.report;

import cn.obnotra.iov.app.report.bean.DayReportBean;

import java.util.ArrayList;
import java.util.List;

public class DayReportCardController {

    /**
     * With -1 in both slots, a range matches only index -1, so it matches no real adapter
     * position.
     */
    private static final int BOUNDARY_POSITION_NONE = -1;

    /**
     * Alternating entries: even slots hold an int[] range and odd slots hold its List, and getItem
     * relies on this pairing.
     */
    private Object[] mItemRanges;

    private final ArrayList<DayReportDrivingInfoCard> mCardsDrivingInfo = new ArrayList<>();
    private final int[] mCardsDrivingInfoBoundary = new int[]{BOUNDARY_POSITION_NONE, BOUNDARY_POSITION_NONE};

    private final ArrayList<DayReportTotalMilesCard> mCardsTotalMiles = new ArrayList<>();
    private final int[] mCardsTotalMilesBoundary = new int[]{BOUNDARY_POSITION_NONE, BOUNDARY_POSITION_NONE};

    private final ArrayList<DayReportMedalCard> mCardsMedal = new ArrayList<>();
    private final int[] mCardsMedalBoundary = new int[]{BOUNDARY_POSITION_NONE, BOUNDARY_POSITION_NONE};

    private final ArrayList<DayReportEventNotifyCard> mCardsEventNotify = new ArrayList<>();
    private final int[] mCardsEventNotifydBoundary = new int[]{BOUNDARY_POSITION_NONE, BOUNDARY_POSITION_NONE};

    private final ArrayList<DayReportEventCard> mCardsEvent = new ArrayList<>();
    private final int[] mCardsEventBoundary = new int[]{BOUNDARY_POSITION_NONE, BOUNDARY_POSITION_NONE};

    private final ArrayList<DayReportTrackCard> mCardsTrack = new ArrayList<>();
    private final int[] mCardsTrackBoundary = new int[]{BOUNDARY_POSITION_NONE, BOUNDARY_POSITION_NONE};

    private final ArrayList<DayReportNotifyCard> mCardsPrompting = new ArrayList<>();
    private final int[] mCardsPromptingBoundary = new int[]{BOUNDARY_POSITION_NONE, BOUNDARY_POSITION_NONE};

    /**
     * Writes the inclusive range and returns the next free start; for example, start 2 with 3
     * items gives [2,4] and returns 5. With 0 items it gives [2,1], which no index satisfies, and
     * returns 2 so the next list starts at the same position.
     */
    private static int setRange(int startIndex, int itemCount, int[] range) {
        range[0] = startIndex;
        range[1] = startIndex + itemCount - 1;
        return range[1] + 1;
    }

    public int getItemCount() {
        return mCardsDrivingInfo.size() + mCardsTotalMiles.size() + mCardsMedal.size() + mCardsEventNotify.size() +
                mCardsEvent.size() + mCardsTrack.size() + mCardsPrompting.size();
    }

    public void setData(DayReportBean data, int type) {
        switch (type) {
            // For type 1, getItem searches only the driving-info and medal pairs, although setData
            // still assigns ranges to all seven lists. Positions inside the other lists then find
            // no card, and getItem returns null for them.
            case 1:
                mItemRanges = new Object[]{
                        mCardsDrivingInfoBoundary, mCardsDrivingInfo,
                        mCardsMedalBoundary, mCardsMedal
                };
                break;

            default:
                mItemRanges = new Object[]{
                        mCardsDrivingInfoBoundary, mCardsDrivingInfo,
                        mCardsTotalMilesBoundary, mCardsTotalMiles,
                        mCardsMedalBoundary, mCardsMedal,
                        mCardsEventNotifydBoundary, mCardsEventNotify,
                        mCardsEventBoundary, mCardsEvent,
                        mCardsTrackBoundary, mCardsTrack,
                        mCardsPromptingBoundary, mCardsPrompting
                };
                break;
        }

        // All seven ranges and lists are reset, including those left out of mItemRanges, so no
        // range from an earlier call can match.
        mCardsDrivingInfoBoundary[0] = BOUNDARY_POSITION_NONE;
        mCardsDrivingInfoBoundary[1] = BOUNDARY_POSITION_NONE;
        mCardsDrivingInfo.clear();

        mCardsTotalMilesBoundary[0] = BOUNDARY_POSITION_NONE;
        mCardsTotalMilesBoundary[1] = BOUNDARY_POSITION_NONE;
        mCardsTotalMiles.clear();

        mCardsMedalBoundary[0] = BOUNDARY_POSITION_NONE;
        mCardsMedalBoundary[1] = BOUNDARY_POSITION_NONE;
        mCardsMedal.clear();

        mCardsEventNotifydBoundary[0] = BOUNDARY_POSITION_NONE;
        mCardsEventNotifydBoundary[1] = BOUNDARY_POSITION_NONE;
        mCardsEventNotify.clear();

        mCardsEventBoundary[0] = BOUNDARY_POSITION_NONE;
        mCardsEventBoundary[1] = BOUNDARY_POSITION_NONE;
        mCardsEvent.clear();

        mCardsTrackBoundary[0] = BOUNDARY_POSITION_NONE;
        mCardsTrackBoundary[1] = BOUNDARY_POSITION_NONE;
        mCardsTrack.clear();

        mCardsPromptingBoundary[0] = BOUNDARY_POSITION_NONE;
        mCardsPromptingBoundary[1] = BOUNDARY_POSITION_NONE;
        mCardsPrompting.clear();

        // Null data leaves every list empty and every range at -1, so the item count is 0.
        if (data != null) {
            int nextStartIndex = 0;

            // Positions follow this fixed order: driving info, total miles, medal, event notify,
            // event, track, notify. For example, 1 driving card, 0 mile cards and 2 medals give
            // [0,0], [1,0] and [1,2].
            mCardsDrivingInfo.addAll(data.getReportDrivingInfoList());
            int cardsCountDrivingInfo = mCardsDrivingInfo.size();
            nextStartIndex = setRange(nextStartIndex, cardsCountDrivingInfo, mCardsDrivingInfoBoundary);

            mCardsTotalMiles.addAll(data.getDayReportTotalMilesList());
            int cardsCountTotalMiles = mCardsTotalMiles.size();
            nextStartIndex = setRange(nextStartIndex, cardsCountTotalMiles, mCardsTotalMilesBoundary);

            mCardsMedal.addAll(data.getDayReportMedalList());
            int cardsCountMedal = mCardsMedal.size();
            nextStartIndex = setRange(nextStartIndex, cardsCountMedal, mCardsMedalBoundary);

            mCardsEventNotify.addAll(data.getDayReportEventNotifyData());
            int cardsCountEventNotify = mCardsEventNotify.size();
            nextStartIndex = setRange(nextStartIndex, cardsCountEventNotify, mCardsEventNotifydBoundary);

            mCardsEvent.addAll(data.getDayReportEventData());
            int cardsCountEvent = mCardsEvent.size();
            nextStartIndex = setRange(nextStartIndex, cardsCountEvent, mCardsEventBoundary);

            mCardsTrack.addAll(data.getDayReportTrackList());
            int cardsCountTrack = mCardsTrack.size();
            nextStartIndex = setRange(nextStartIndex, cardsCountTrack, mCardsTrackBoundary);

            mCardsPrompting.addAll(data.getDayReportNotifyData());
            int cardsCountNotify = mCardsPrompting.size();
            // This is the last list, so the next start returned here is not needed.
            setRange(nextStartIndex, cardsCountNotify, mCardsPromptingBoundary);
            setRange(nextStartIndex, cardsCountNotify, mCardsPromptingBoundary);

        }
    }

    @SuppressWarnings("unchecked")
    public <T extends DayReportCard> T getItem(int index) {
        Object ret = null;

        final int count = mItemRanges.length;
        // Because ranges never overlap, at most one pair matches; an index outside every range
        // leaves ret null.
        for (int i = 0; i < count; i += 2) {
            int[] range = (int[]) mItemRanges[i];
            List items = (List) mItemRanges[i + 1];

            int start = range[0];
            int end = range[1];

            // Bounds are inclusive, and index - start is the offset within that list; for example,
            // with the medal range [1,2], index 2 reads medal item 1.
            if (index >= start && index <= end) {
                ret = items.get(index - start);
            }
        }

        T result = null;
        // Because of type erasure, this cast is not checked at runtime, so a mismatched card
        // surfaces at the caller's assignment rather than in this catch.
        try {
            result = (T) ret;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}

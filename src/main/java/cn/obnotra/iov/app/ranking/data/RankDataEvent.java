/*
 * Plain holder posted on an EventBus; the sender fills both fields before posting. In
 * SnapshootRankDetailActivity the values come straight from the intent, so either may be null.
 */
package cn.obnotra.iov.app.ranking.data;

import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;

/**
 * Carries a loaded rank detail from RankDetailActivity to its friend and Peldeno rank pages.
 */
public class RankDataEvent {
    private String mRankType;
    private GetRankingDetailTask.ResJO.RankingDetailResult mResult;

    public String getRankType() {
        return mRankType;
    }

    public void setRankType(String rankType) {
        mRankType = rankType;
    }

    public GetRankingDetailTask.ResJO.RankingDetailResult getResult() {
        return mResult;
    }

    public void setResult(GetRankingDetailTask.ResJO.RankingDetailResult result) {
        mResult = result;
    }
}

/*
 * Pairs a sign URL with the recommendations from the life-list response.
 */
package cn.obnotra.iov.app.discovery.life.entity;

import android.text.TextUtils;

import cn.obnotra.iov.app.webapi.task.GetLifeListTask;

import java.util.List;

public class RecommendEntity {

    public String signUrl;

    public List<GetLifeListTask.ResJO.Recommend> recommends;

    /**
     * True only when both parts are absent: a null or empty list with a null or empty signUrl; an
     * empty list with signUrl "x" is not empty.
     */
    public boolean isEmpty() {
        return (recommends == null || recommends.isEmpty()) && TextUtils.isEmpty(signUrl);
    }
}

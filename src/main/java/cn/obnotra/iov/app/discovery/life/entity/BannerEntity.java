/*
 * A plain holder for a list row whose only content is its banners.
 */
package cn.obnotra.iov.app.discovery.life.entity;

import cn.obnotra.iov.app.webapi.task.GetLifeListTask;

import java.util.List;

/**
 * The banner carousel row of the life list; also cached as JSON.
 */
public class BannerEntity {

    public List<GetLifeListTask.ResJO.Banner> banners;
}

/*
 * Serializable holder for a car series' id, name and image path, filled through setters. The car
 * types of one series share a single instance.
 */
package cn.obnotra.iov.app.car.typechoose;

import java.io.Serializable;

/**
 * 车系：shared by the car types parsed from one series.
 */
public class CarSeriesBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String seriesId;
	private String seriesName;
	private String seriesImgPath;

	public String getSeriesId() {
		return seriesId;
	}

	public void setSeriesId(String seriesId) {
		this.seriesId = seriesId;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	public String getSeriesImgPath() {
		return seriesImgPath;
	}

	public void setSeriesImgPath(String seriesImgPath) {
		this.seriesImgPath = seriesImgPath;
	}
}

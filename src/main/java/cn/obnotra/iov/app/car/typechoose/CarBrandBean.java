/*
 * Serializable value for one entry of the brand list, so it can travel in intents and bundles.
 * Only the group letter and position are set at construction; id, name, image path and group size
 * are filled in by setters afterwards.
 */
package cn.obnotra.iov.app.car.typechoose;

import java.io.Serializable;

/**
 * One car brand of the brand list. brandNameSC is the letter group the brand is listed under
 * ("#" for hot brands); position is the 1-based place in that group and count the group's size.
 */
public class CarBrandBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String bid;
	private String bna;
	private String brandNameSC;
	private String brandCarPath;
	private int count;
	private int position;

	/**
	 * For the third brand under "B", position is 3 and brandNameSC is "B"; count is still 0 until
	 * setCount is called.
	 */
	public CarBrandBean(int position, String brandNameSC) {
		this.position = position;
		this.brandNameSC = brandNameSC;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getBna() {
		return bna;
	}

	public void setBna(String bna) {
		this.bna = bna;
	}

	public String getBrandNameSC() {
		return brandNameSC;
	}

	public void setBrandNameSC(String brandNameSC) {
		this.brandNameSC = brandNameSC;
	}

	public String getBrandCarPath() {
		return brandCarPath;
	}

	public void setBrandCarPath(String brandCarPath) {
		this.brandCarPath = brandCarPath;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}

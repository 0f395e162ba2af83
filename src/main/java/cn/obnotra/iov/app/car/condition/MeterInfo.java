/*
 * Holds one meter reading for MeterAdapter: title with unit, value, normal-range text, a
 * description for the detail dialog, and flags for abnormal values and ignition-dependent greying.
 */
package cn.obnotra.iov.app.car.condition;

public class MeterInfo {

	private String title;
	private String value;
	/**
	 * normalValue and desc default to empty strings, while title, value and titleWithUnit stay
	 * null until set.
	 */
	private String normalValue = "";
	private String desc = "";
	/**
	 * Neither constructor fills this field, yet the adapter shows it as the row title, so callers
	 * must set it separately.
	 */
	private String titleWithUnit;
	/**
	 * Defaults to true, so a reading shows in the normal color unless setNormal(false) is called.
	 */
	private boolean isNormal = true;
	private boolean isCarStalledState = false;
	/**
	 * The adapter greys a row only when this flag and isCarStalledState are both true; either one
	 * alone leaves the normal coloring.
	 */
	private boolean isRelevantToCarIgniteStalledState = false;
	
	public MeterInfo() {
		
	}

	public MeterInfo(String title, String value, String normalValue) {
		super();
		this.title = title;
		this.value = value;
		this.normalValue = normalValue;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleWithUnit() {
		return titleWithUnit;
	}

	public void setTitleWithUnit(String titleWithUnit) {
		this.titleWithUnit = titleWithUnit;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getNormalValue() {
		return normalValue;
	}

	public void setNormalValue(String normalValue) {
		this.normalValue = normalValue;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public boolean isNormal() {
		return isNormal;
	}

	public void setNormal(boolean isNormal) {
		this.isNormal = isNormal;
	}

	public boolean isRelevantToCarIgniteStalledState() {
		return isRelevantToCarIgniteStalledState;
	}

	public void setRelevantToCarIgniteStalledState(
			boolean isRelevantToCarIgniteStalledState) {
		this.isRelevantToCarIgniteStalledState = isRelevantToCarIgniteStalledState;
	}

	public boolean isCarStalledState() {
		return isCarStalledState;
	}

	public void setCarStalledState(boolean isCarStalledState) {
		this.isCarStalledState = isCarStalledState;
	}
}

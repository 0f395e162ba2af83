/*
 * Holds one car model from the server response, deserialised by Gson, plus a local isChoose flag
 * that the model list adapter uses to keep a single selection.
 */
package cn.obnotra.iov.app.car.typechoose;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CarModelBean implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * JSON key "kid" fills cid and "path" fills carModelsPath; the other fields use their own
	 * names as keys.
	 */
	@SerializedName("kid")
	private String cid;
	private String cna;
	@SerializedName("path")
	private String carModelsPath;
	private String dpm;
	private String fuelType;
	private String interval;
	/**
	 * Set by CarModelChooseAdapter on click, which clears it on every other model in the list.
	 */
	private boolean isChoose;

	public boolean isChoose() {
		return isChoose;
	}

	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}
	
	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCna() {
		return cna;
	}

	public void setCna(String cna) {
		this.cna = cna;
	}

	public String getCarModelsPath() {
		return carModelsPath;
	}

	public void setCarModelsPath(String carModelsPath) {
		this.carModelsPath = carModelsPath;
	}

	public String getDpm() {
		return dpm;
	}

	public void setDpm(String dpm) {
		this.dpm = dpm;
	}

	public String getFuelType() {
		return fuelType;
	}

	public void setFuelType(String fuelType) {
		this.fuelType = fuelType;
	}

	public String getInterval() {
		return interval;
	}

}

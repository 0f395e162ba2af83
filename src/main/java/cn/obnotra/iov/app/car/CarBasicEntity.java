/*
 * Serializable car record whose fields Gson fills from short JSON keys through @SerializedName.
 * Apart from getCarFrameNoToUpper, the accessors only read and write fields.
 */
package cn.obnotra.iov.app.car;

import cn.obnotra.iov.app.util.MyTextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

public class CarBasicEntity implements Serializable, Cloneable {

    @SerializedName("cid")
    private String carId;

    @SerializedName("plate")
    private String plate;

    @SerializedName("engine")
    private String engine;

    @SerializedName("owner")
    private String owner;

    /**
     * The JSON key vin fills carFrameNo, and vfn below fills drivingFileNum.
     */
    @SerializedName("vin")
    private String carFrameNo;
    @SerializedName("nickname")
    private String nickName;
    @SerializedName("vfn")
    private String drivingFileNum;
    @SerializedName("path")
    private String carTypePath;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getCarFrameNo() {
        return carFrameNo;
    }

    /**
     * Upper-cases the stored frame number in place using English rules, so later getCarFrameNo
     * calls also see it upper-cased. For example, lsvab becomes LSVAB. Values that
     * MyTextUtils.isNotBlank rejects are returned unchanged.
     */
    public String getCarFrameNoToUpper() {
        if (MyTextUtils.isNotBlank(carFrameNo)) {
            carFrameNo = carFrameNo.toUpperCase(Locale.ENGLISH);
        }
        return carFrameNo;
    }

    public void setCarFrameNo(String carFrameNo) {
        this.carFrameNo = carFrameNo;
    }

    public String getDrivingFileNum() {
        return drivingFileNum;
    }

    public void setDrivingFileNum(String drivingFileNum) {
        this.drivingFileNum = drivingFileNum;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCarTypePath() {
        return carTypePath;
    }

    public void setCarTypePath(String carTypePath) {
        this.carTypePath = carTypePath;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return this.owner;
    }
}

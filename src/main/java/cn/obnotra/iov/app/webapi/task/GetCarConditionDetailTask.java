/*
 * Issues a GET to the car server's CarAppServerUrl.GET_CAR_OBD address, sending uid, sid and cid,
 * and reads the reply into ResJO. ResJO.Result holds twenty-nine private String fields, each
 * behind a plain getter and setter pair. No value is parsed, converted or range-checked in this
 * class, so every reading reaches callers as text. Any code that needs numbers must parse them
 * itself and handle null or malformed values.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.io.Serializable;

/**
 * 获取车况详情
 */

public class GetCarConditionDetailTask extends AppServerRequest<GetCarConditionDetailTask.QueryParams, Void, GetCarConditionDetailTask.ResJO> {

    /**
     * The field carId is sent under the key "cid" from its annotation, not under its Java name.
     */
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "cid")
        public String carId;
    }

    /**
     * The reply holds a single Result for the requested car, not a list. result is null when the
     * reply has no such object.
     */
    public static final class ResJO extends AppServerResJO {
        public Result result;

        /**
         * Result implements Serializable while ResJO does not, so a Result can be serialized on
         * its own. All of its fields are Strings, which are Serializable as well.
         */
        public static final class Result implements Serializable {
            /**
             * Unlike the public fields in the other ResJO classes here, these are private, so
             * other code reads and writes them only through the accessors below. Blank lines split
             * the fields into groups, but the code treats every group the same way.
             */
            private String cid;
            private String gprs;
            private String ps;

            private String acc;
            private String lat;
            private String lng;
            private String head;
            private String mile;
            private String speed;
            private String rpm;
            private String voltage;
            private String env;

            private String coolan;
            private String onflow;
            private String air;
            private String fuel;
            private String rfuel;
            private String pfuel;
            private String tvp;
            private String trim;

            private String ciaa;
            private String imap;
            private String fuelp;
            private String airp;
            private String pedal;
            private String payload;
            private String run;

            private String eno;
            private String emile;

            /**
             * Every getter in this class returns the stored reference as is, null when the value
             * was never set. Every setter overwrites it without checks. Adding a field means
             * adding both a getter and a setter in the same style.
             */
            public String getCid() {
                return cid;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public String getGprs() {
                return gprs;
            }

            public void setGprs(String gprs) {
                this.gprs = gprs;
            }

            public String getPs() {
                return ps;
            }

            public void setPs(String ps) {
                this.ps = ps;
            }

            public String getAcc() {
                return acc;
            }

            public void setAcc(String acc) {
                this.acc = acc;
            }

            /**
             * lat and lng are Strings like the rest. A caller that needs them as numbers must
             * parse both and handle null.
             */
            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getLng() {
                return lng;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }

            public String getHead() {
                return head;
            }

            public void setHead(String head) {
                this.head = head;
            }

            public String getMile() {
                return mile;
            }

            public void setMile(String mile) {
                this.mile = mile;
            }

            public String getSpeed() {
                return speed;
            }

            public void setSpeed(String speed) {
                this.speed = speed;
            }

            public String getRpm() {
                return rpm;
            }

            public void setRpm(String rpm) {
                this.rpm = rpm;
            }

            public String getVoltage() {
                return voltage;
            }

            public void setVoltage(String voltage) {
                this.voltage = voltage;
            }

            public String getEnv() {
                return env;
            }

            public void setEnv(String env) {
                this.env = env;
            }

            public String getCoolan() {
                return coolan;
            }

            public void setCoolan(String coolan) {
                this.coolan = coolan;
            }

            public String getOnflow() {
                return onflow;
            }

            public void setOnflow(String onflow) {
                this.onflow = onflow;
            }

            public String getAir() {
                return air;
            }

            public void setAir(String air) {
                this.air = air;
            }

            public String getFuel() {
                return fuel;
            }

            public void setFuel(String fuel) {
                this.fuel = fuel;
            }

            public String getRfuel() {
                return rfuel;
            }

            public void setRfuel(String rfuel) {
                this.rfuel = rfuel;
            }

            public String getPfuel() {
                return pfuel;
            }

            public void setPfuel(String pfuel) {
                this.pfuel = pfuel;
            }

            public String getTvp() {
                return tvp;
            }

            public void setTvp(String tvp) {
                this.tvp = tvp;
            }

            public String getTrim() {
                return trim;
            }

            public void setTrim(String trim) {
                this.trim = trim;
            }

            public String getCiaa() {
                return ciaa;
            }

            public void setCiaa(String ciaa) {
                this.ciaa = ciaa;
            }

            public String getImap() {
                return imap;
            }

            public void setImap(String imap) {
                this.imap = imap;
            }

            public String getFuelp() {
                return fuelp;
            }

            public void setFuelp(String fuelp) {
                this.fuelp = fuelp;
            }

            public String getAirp() {
                return airp;
            }

            public void setAirp(String airp) {
                this.airp = airp;
            }

            public String getPedal() {
                return pedal;
            }

            public void setPedal(String pedal) {
                this.pedal = pedal;
            }

            public String getPayload() {
                return payload;
            }

            public void setPayload(String payload) {
                this.payload = payload;
            }

            public String getRun() {
                return run;
            }

            public void setRun(String run) {
                this.run = run;
            }

            public String getEno() {
                return eno;
            }

            public void setEno(String eno) {
                this.eno = eno;
            }

            public String getEmile() {
                return emile;
            }

            public void setEmile(String emile) {
                this.emile = emile;
            }
        }
    }

    /**
     * Same super call shape as the other AppServerRequest tasks: a GET with the params object, a
     * true flag, ResJO.class and the callback.
     */
    public GetCarConditionDetailTask(QueryParams queryParams,
                                     AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(Request.Method.GET, CarAppServerUrl.GET_CAR_OBD, queryParams, true, ResJO.class, taskCallback);
    }
}

/*
 * Saves a car's profile: the constructor fixes a POST to UPDATE_CAR_V49, sends the user's uid and
 * sid as annotated query fields and puts the whole record in ReqBodyJO, reading the reply as the
 * base AppServerResJO. Apart from tplate, every body field is a String, so numbers and times are
 * set as text and any field may be left null.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

//  保存车辆资料 V4.9
public class UpdateCarNewTask extends AppServerRequest<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO> {

    public UpdateCarNewTask(QueryParams queryParams,
                            ReqBodyJO body,
                            AppServerTaskCallback<QueryParams, ReqBodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, CarAppServerUrl.UPDATE_CAR_V49, queryParams, true,
                body, AppServerResJO.class, callback);
    }

    /**
     * Declared final, unlike the QueryParams of the other tasks here, so it cannot be subclassed.
     */
    public static final class QueryParams {

        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * UpdateDayReportNotifyTask returns the same URL constant, and its body reuses many of these
     * field names, such as mlast, mmile, the insurance times and the repair fields.
     */
    public static class ReqBodyJO {
        public String cid;
        public String name;
        public String opt;
        public String din;
        public String dsn;
        public String owner;         //车主姓名
        public String plate;         //车牌
        public String vin;           //车架号
        public String mile;          //里程
        /**
         * tplate is a boxed Integer, so unlike the other fields it holds a number, and it stays
         * null when not set.
         */
        public Integer tplate;        //车牌类型  传1
        public String register;      //时间	注册时间
        public String engine;        //时间	上路时间
        public String mlast;         //本月初总里程
        public String mmile;         //本月总行驶里程
        public String lastmiletime;  //时间	上次统计月总里程的时间
        public String wzcode;        //违章对应的城市	北京市partcode
        public String wzname;        //违章对应的城市名	北京市
        public String tid;              //车车队id
        public String icon;         //车型图片地址
        public String vfn;          //车机厂商号
        public String insure;       //保险公司
        public String insurance;    //保险公司电话
        public String bxexpiretime; //时间	商业保险到期时间
        public String nsexpiretime; //时间	交强险到期时间
        public String bxthistime;   //时间	商业保险最后年检时间
        public String nsthistime;   //时间	交强险最后年检时间
        public String bxcitycode;   //对应城市保险电话（只在绑定车辆的时候查询的时候用，绑定用不到代传空）
        public String bxcity;       //对应城市名称（只在绑定车辆的时候查询的时候用，绑定用不到代传空）
        /**
         * The online state is a String code of 0 or 1, not a boolean.
         */
        public String outline;      //车机是否离线 0：在线，1：离线
        public String gasno;
        public String bxlasttime; // 保险到期提醒时间
        public String repairtime; // 上次保养时间
        public String repairdec; // 保养说明
        public String repairmile; // 保养下次里程
    }
}

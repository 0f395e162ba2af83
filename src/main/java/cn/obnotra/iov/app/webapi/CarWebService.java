/*
 * Gives the app one entry point for its car-related server calls. Each public method fills a
 * task's query parameters, usually the user id and session id from the WebService base plus the
 * method's own arguments. POST-style tasks also get a body object. The task then goes to one of
 * two dispatchers: built directly and run through VolleyRequestManager, or passed by class to the
 * base's app-server task manager, which returns an HttpTaskHandle. Results reach the caller only
 * through the supplied callbacks. Two methods chain calls: updateAndRequestTip follows a notify
 * update with a tip fetch, and getGasStationInformation reverse-geocodes a point before asking for
 * gas stations.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeOption;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.car.CarConstants;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.sys.data.SubScriberInfo;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.bean.MergeTrackData;
import cn.obnotra.iov.app.webapi.callback.DeviceBindTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetCarAppearanceImageUrlCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UpdateCarInfoCallBack;
import cn.obnotra.iov.app.webapi.task.AddCarTask;
import cn.obnotra.iov.app.webapi.task.AddNaviAddrTask;
import cn.obnotra.iov.app.webapi.task.AskRescueTask;
import cn.obnotra.iov.app.webapi.task.CarCrashWrongReportTask;
import cn.obnotra.iov.app.webapi.task.CarInvisibilityTask;
import cn.obnotra.iov.app.webapi.task.CarNewReportTask;
import cn.obnotra.iov.app.webapi.task.CarNewReportTipTask;
import cn.obnotra.iov.app.webapi.task.CarReportShareTask;
import cn.obnotra.iov.app.webapi.task.CarsLocationTask;
import cn.obnotra.iov.app.webapi.task.CollectTrackTask;
import cn.obnotra.iov.app.webapi.task.ControlGpsTask;
import cn.obnotra.iov.app.webapi.task.DelNaviAddrTask;
import cn.obnotra.iov.app.webapi.task.DeleteCarTask;
import cn.obnotra.iov.app.webapi.task.DeleteTrackTask;
import cn.obnotra.iov.app.webapi.task.DeviceBindTask;
import cn.obnotra.iov.app.webapi.task.DeviceUnBindTask;
import cn.obnotra.iov.app.webapi.task.EditTrackNameTask;
import cn.obnotra.iov.app.webapi.task.ExitAllGroupsTask;
import cn.obnotra.iov.app.webapi.task.GetAllCarStatusTask;
import cn.obnotra.iov.app.webapi.task.GetCarAppearanceImageUrlTask;
import cn.obnotra.iov.app.webapi.task.GetCarBrandListTask;
import cn.obnotra.iov.app.webapi.task.GetCarCircleListTask;
import cn.obnotra.iov.app.webapi.task.GetCarCitiesTask;
import cn.obnotra.iov.app.webapi.task.GetCarConditionDetailTask;
import cn.obnotra.iov.app.webapi.task.GetCarConditionDetailsObdTask;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetCarDynamicStateTask;
import cn.obnotra.iov.app.webapi.task.GetCarEventDetailTask;
import cn.obnotra.iov.app.webapi.task.GetCarFaultPlayBackBaseTask;
import cn.obnotra.iov.app.webapi.task.GetCarFaultPlayBackForIdTask;
import cn.obnotra.iov.app.webapi.task.GetCarFaultPlayBackTask;
import cn.obnotra.iov.app.webapi.task.GetCarFaultPlaySharedIdTask;
import cn.obnotra.iov.app.webapi.task.GetCarJourneyByEndtimeTask;
import cn.obnotra.iov.app.webapi.task.GetCarJourneyByStarttimeTask;
import cn.obnotra.iov.app.webapi.task.GetCarLicensePicVerifyStateTask;
import cn.obnotra.iov.app.webapi.task.GetCarMessageConfigTask;
import cn.obnotra.iov.app.webapi.task.GetCarModelListTask;
import cn.obnotra.iov.app.webapi.task.GetCarSeriesListTask;
import cn.obnotra.iov.app.webapi.task.GetCarShapeTask;
import cn.obnotra.iov.app.webapi.task.GetCarTrackSometimeTask;
import cn.obnotra.iov.app.webapi.task.GetCarTypeFindTask;
import cn.obnotra.iov.app.webapi.task.GetCollectTrackListTask;
import cn.obnotra.iov.app.webapi.task.GetDriverActionTask;
import cn.obnotra.iov.app.webapi.task.GetGasStationTask;
import cn.obnotra.iov.app.webapi.task.GetInsuranceCompanyTask;
import cn.obnotra.iov.app.webapi.task.GetMergeTrackDriveActionTask;
import cn.obnotra.iov.app.webapi.task.GetMergeTrackListTask;
import cn.obnotra.iov.app.webapi.task.GetMergeTrackPointsTask;
import cn.obnotra.iov.app.webapi.task.GetMergeTrackStatiticsTask;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;
import cn.obnotra.iov.app.webapi.task.GetNaviAddrListTask;
import cn.obnotra.iov.app.webapi.task.GetNewDriveActionTask;
import cn.obnotra.iov.app.webapi.task.GetOtherCarDetailTask;
import cn.obnotra.iov.app.webapi.task.GetOtherCarStatusTask;
import cn.obnotra.iov.app.webapi.task.GetSearchTrackResultTask;
import cn.obnotra.iov.app.webapi.task.GetTrackInfoTask;
import cn.obnotra.iov.app.webapi.task.GetTrackListTask;
import cn.obnotra.iov.app.webapi.task.GetTrackPointsTask;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.GetUserCarHomeDetailTask;
import cn.obnotra.iov.app.webapi.task.GetUserCarHomeStatusTask;
import cn.obnotra.iov.app.webapi.task.GetVicinityListTask;
import cn.obnotra.iov.app.webapi.task.ImportCarMessageClearTask;
import cn.obnotra.iov.app.webapi.task.ImportantCarMessageTask;
import cn.obnotra.iov.app.webapi.task.KplayMapStatusTask;
import cn.obnotra.iov.app.webapi.task.MedalWallShareTask;
import cn.obnotra.iov.app.webapi.task.MergeTrackTask;
import cn.obnotra.iov.app.webapi.task.ModifyGesturePassTask;
import cn.obnotra.iov.app.webapi.task.PreviewMergeTrackTask;
import cn.obnotra.iov.app.webapi.task.QueryBelongTask;
import cn.obnotra.iov.app.webapi.task.QueryCarBreakRuleCitiesTask;
import cn.obnotra.iov.app.webapi.task.QueryCarBreakRuleTask;
import cn.obnotra.iov.app.webapi.task.QueryGesturePassTask;
import cn.obnotra.iov.app.webapi.task.QueryIsSuitTask;
import cn.obnotra.iov.app.webapi.task.SetCarMessageConfigTask;
import cn.obnotra.iov.app.webapi.task.SetTotalRightTask;
import cn.obnotra.iov.app.webapi.task.TeamNearPromptShareTask;
import cn.obnotra.iov.app.webapi.task.TeamPositionShareTask;
import cn.obnotra.iov.app.webapi.task.TestDeviceOnlineTask;
import cn.obnotra.iov.app.webapi.task.TransferGroupTask;
import cn.obnotra.iov.app.webapi.task.UpdateCarNewTask;
import cn.obnotra.iov.app.webapi.task.UpdateDayReportNotifyTask;
import cn.obnotra.iov.app.webapi.task.UpdateGreatEventsStatusTask;
import cn.obnotra.iov.app.webapi.task.UploadCarLicenseTask;
import cn.obnotra.iov.app.webapi.task.VerifyGesturePassTask;
import cn.obnotra.iov.app.webapi.task.uploadDrivingLicenseTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton whose only own state is sInstance. Every request method reads the user id
 * and session id from the base at the moment it is called, so a request built after a login change
 * carries the new values. The isAsync argument is passed straight to the dispatcher, except where
 * a method fixes it to true.
 */
public final class CarWebService extends WebService{

    /**
     * Null until init runs. Each later init call replaces it, and getInstance only reads it.
     */
    private static CarWebService sInstance;

    /**
     * Private so that instances come only from init. The context is handed unchanged to the
     * WebService base.
     */
    private CarWebService(Context context) {
        super(context);
    }

    /**
     * Stores the application context rather than the one passed in, so the singleton is not tied
     * to the lifetime of the calling screen. Calling init twice discards the first instance.
     */
    public static void init(Context context) {
        sInstance = new CarWebService(context.getApplicationContext());
    }

    /**
     * There is no lazy creation. Any call before init fails at once with a RuntimeException
     * instead of returning null.
     */
    public static CarWebService getInstance() {
        if (sInstance == null) {
            throw new RuntimeException("必须先调用init方法");
        }
        return sInstance;
    }

    //获取所有品牌
    public void getCarBrandList(boolean isAsync, AppServerGetTaskCallback<GetCarBrandListTask.QueryParams,
            GetCarBrandListTask.ResJO> callback) {
        // Unlike most requests in this class, the brand list query carries no user id or session
        // id; only the key field is filled before dispatch.
        GetCarBrandListTask.QueryParams taskParams = new GetCarBrandListTask.QueryParams();
        taskParams.key = "";

        GetCarBrandListTask task = new GetCarBrandListTask(taskParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    //获取车型列表
    public void getCarSeriesList(boolean isAsync, String bid,
                                 AppServerGetTaskCallback<GetCarSeriesListTask.QueryParams,
                                         GetCarSeriesListTask.ResJO> callback) {
        // Same shape as getCarBrandList, with the caller's bid added. No session fields are sent.
        GetCarSeriesListTask.QueryParams taskParams = new GetCarSeriesListTask.QueryParams();
        taskParams.key = "";
        taskParams.bid = bid;
        GetCarSeriesListTask task = new GetCarSeriesListTask(taskParams,callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);


    }

    /**
     * Builds the same kind of session-less query as the two methods above, carrying the caller's
     * tid.
     */
    public void getCarModelList(boolean isAsync, String tid,
                               AppServerGetTaskCallback<GetCarModelListTask.QueryParams,
                                       GetCarModelListTask.ResJO> callback){
        GetCarModelListTask.QueryParams taskParams = new GetCarModelListTask.QueryParams();
        taskParams.key = "";
        taskParams.tid = tid;

        GetCarModelListTask task = new GetCarModelListTask(taskParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

     /**
      * Leaves mt unset. The three methods below reuse this same task and response type and differ
      * from it only by the mt value they add.
      */
     public void getUserCarDetail(boolean isAsync, String cid,
                                AppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO> callback) {
        GetUserCarDetailTask.QueryParams taskParams = new GetUserCarDetailTask.QueryParams();

        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.carId = cid;
        GetUserCarDetailTask task = new GetUserCarDetailTask(taskParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    public void getUserCarBreakruleInfo(boolean isAsync, String cid,
                                   AppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO> callback) {
        GetUserCarDetailTask.QueryParams taskParams = new GetUserCarDetailTask.QueryParams();

        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.carId = cid;
        // Setting mt to "1" is the only difference from getUserCarDetail. The callback still
        // receives a GetUserCarDetailTask.ResJO.
        taskParams.mt = "1";
        GetUserCarDetailTask task = new GetUserCarDetailTask(taskParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    public void getUserMileageInfo(boolean isAsync, String cid,
                                   AppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO> callback) {
        GetUserCarDetailTask.QueryParams taskParams = new GetUserCarDetailTask.QueryParams();

        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.carId = cid;
        // Identical to getUserCarBreakruleInfo except that mt is "2".
        taskParams.mt = "2";
        GetUserCarDetailTask task = new GetUserCarDetailTask(taskParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }


    public void getUserInsuranceAndAnnualExamination(boolean isAsync, String cid,
                                AppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO> callback) {
        GetUserCarDetailTask.QueryParams taskParams = new GetUserCarDetailTask.QueryParams();

        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.carId = cid;
        // Identical to the two methods above except that mt is "3".
        taskParams.mt = "3";
        GetUserCarDetailTask task = new GetUserCarDetailTask(taskParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Builds a partial update from a CarEntity, which must not be null since it is dereferenced at
     * once. Most fields are copied only when their matching getisModify flag is true. A field
     * whose flag is false keeps whatever value the ReqBodyJO constructor gave it. For example, an
     * entity with only the plate flag set sends cid, opt, plate, and the fields that are always
     * copied below.
     */
    public void updateCar (boolean isAsync, CarEntity carEntity, AppServerTaskCallback<UpdateCarNewTask.QueryParams,
            UpdateCarNewTask.ReqBodyJO, AppServerResJO> callback){
        UpdateCarNewTask.QueryParams taskParams = new UpdateCarNewTask.QueryParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();

        UpdateCarNewTask.ReqBodyJO reqBodyJO = new UpdateCarNewTask.ReqBodyJO();
        reqBodyJO.cid = carEntity.getCarId();
        // Marks this body as a modification. Several narrower update methods further down do not
        // set opt at all.
        reqBodyJO.opt = CarConstants.OPT_MODIFY;
        if(carEntity.getisModifyPlate()){
            reqBodyJO.plate = carEntity.getPlate();
        }

        if(carEntity.getisModifyOwner()){
            reqBodyJO.owner = carEntity.getOwner();
        }

        if(carEntity.getisModifyregister()){
            reqBodyJO.register = carEntity.getRegister();
        }

        if(carEntity.getisModifyEngine()){
            reqBodyJO.engine = carEntity.getEngine();
        }

        if(carEntity.getisModifyVin()){
            reqBodyJO.vin = carEntity.getCarFrameNo();
        }

        if(carEntity.getisModifyVfn()){
            reqBodyJO.vfn = carEntity.getDrivingFileNum();
        }

        if(carEntity.getisModifyCarTypeName()){
            reqBodyJO.tid = carEntity.getModelId();
        }

        // The mileage flag is inverted: mile is sent when IsNotModifyMile returns false. The
        // mileage-only and maintenance updates use the same test.
        if(!carEntity.IsNotModifyMile()){
            reqBodyJO.mile = carEntity.getTotalMile();
        }

        if(carEntity.getisModifyCarName()){
            reqBodyJO.name = carEntity.getNickName();
        }

        if(carEntity.getisModifyInsureCompany()){
            reqBodyJO.insurance = carEntity.getInsurance();
        }

        // insure is copied on every call, with no modification flag guarding it.
        reqBodyJO.insure = carEntity.getInsure();

        if(carEntity.getisModifyInsureCity()){
            reqBodyJO.bxcity = carEntity.getBxCity();
        }

        if(carEntity.getisModifyGasNo()){
            reqBodyJO.gasno = carEntity.getGasno();
        }

        // din and dsn are always copied, so every call of updateCar sends the entity's current
        // device values.
        reqBodyJO.din = carEntity.getDin();
        reqBodyJO.dsn = carEntity.getDsn();

        if(carEntity.getisModifyRecentMile()){
            reqBodyJO.mlast = carEntity.getMaintainMile();
        }

        if(carEntity.getisModifyIntervalMile()){
            reqBodyJO.mmile = carEntity.getMmile();
        }

        // outline is also sent unconditionally, as are wzcode and wzname a few lines down.
        reqBodyJO.outline = carEntity.getOutline();

        if(carEntity.getisModifyCarAvatar()){
            reqBodyJO.icon = carEntity.getIcon();
        }

        reqBodyJO.wzcode = carEntity.getWzcode();
        reqBodyJO.wzname = carEntity.getWzname();

        UpdateCarNewTask task = new UpdateCarNewTask(taskParams, reqBodyJO, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Sends only the car id and the three mileage values, each under its own flag. Unlike
     * updateCar, opt is not set here.
     */
    public void UpdateCarMileage (boolean isAsync, CarEntity carEntity, AppServerTaskCallback<UpdateCarNewTask.QueryParams,
            UpdateCarNewTask.ReqBodyJO, AppServerResJO> callback){
        UpdateCarNewTask.QueryParams taskParams = new UpdateCarNewTask.QueryParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();

        UpdateCarNewTask.ReqBodyJO reqBodyJO = new UpdateCarNewTask.ReqBodyJO();
        reqBodyJO.cid = carEntity.getCarId();

        if(!carEntity.IsNotModifyMile()){
            reqBodyJO.mile = carEntity.getTotalMile();
        }

        if(carEntity.getisModifyRecentMile()){
            reqBodyJO.mlast = carEntity.getMaintainMile();
        }

        if(carEntity.getisModifyIntervalMile()){
            reqBodyJO.mmile = carEntity.getMmile();
        }

        UpdateCarNewTask task = new UpdateCarNewTask(taskParams, reqBodyJO, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Same mileage fields as UpdateCarMileage, but with opt set. It also adds lastmiletime when
     * getisModifyRecentMileTime is true.
     */
    public void UpdateCarMaintainInfo (boolean isAsync, CarEntity carEntity, AppServerTaskCallback<UpdateCarNewTask.QueryParams,
            UpdateCarNewTask.ReqBodyJO, AppServerResJO> callback){
        UpdateCarNewTask.QueryParams taskParams = new UpdateCarNewTask.QueryParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();

        UpdateCarNewTask.ReqBodyJO reqBodyJO = new UpdateCarNewTask.ReqBodyJO();
        reqBodyJO.cid = carEntity.getCarId();
        reqBodyJO.opt = CarConstants.OPT_MODIFY;
        if(!carEntity.IsNotModifyMile()){
            reqBodyJO.mile = carEntity.getTotalMile();
        }

        if(carEntity.getisModifyRecentMile()){
            reqBodyJO.mlast = carEntity.getMaintainMile();
        }

        if(carEntity.getisModifyIntervalMile()){
            reqBodyJO.mmile = carEntity.getMmile();
        }
        if(carEntity.getisModifyRecentMileTime()){
            reqBodyJO.lastmiletime = carEntity.getLastMileTime();
        }

        UpdateCarNewTask task = new UpdateCarNewTask(taskParams, reqBodyJO, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }
    /**
     * Sends register and insurance under their flags and insure unconditionally. No opt value is
     * set.
     */
    public void UpdateInsuranAndAnnualExamination (boolean isAsync, CarEntity carEntity, AppServerTaskCallback<UpdateCarNewTask.QueryParams,
            UpdateCarNewTask.ReqBodyJO, AppServerResJO> callback){
        UpdateCarNewTask.QueryParams taskParams = new UpdateCarNewTask.QueryParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();

        UpdateCarNewTask.ReqBodyJO reqBodyJO = new UpdateCarNewTask.ReqBodyJO();
        reqBodyJO.cid = carEntity.getCarId();

        if(carEntity.getisModifyregister()){
            reqBodyJO.register = carEntity.getRegister();
        }

        if(carEntity.getisModifyInsureCompany()){
            reqBodyJO.insurance = carEntity.getInsurance();
        }

        reqBodyJO.insure = carEntity.getInsure();

        UpdateCarNewTask task = new UpdateCarNewTask(taskParams, reqBodyJO, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * bxcity and bxcitycode travel together under the single insure-city flag, so the name and
     * code are never sent one without the other. The expiry time and last time each have their own
     * flag.
     */
    public void UpdateInsurance (boolean isAsync, CarEntity carEntity, AppServerTaskCallback<UpdateCarNewTask.QueryParams,
            UpdateCarNewTask.ReqBodyJO, AppServerResJO> callback){
        UpdateCarNewTask.QueryParams taskParams = new UpdateCarNewTask.QueryParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();

        UpdateCarNewTask.ReqBodyJO reqBodyJO = new UpdateCarNewTask.ReqBodyJO();
        reqBodyJO.cid = carEntity.getCarId();
        reqBodyJO.opt = CarConstants.OPT_MODIFY;
        if(carEntity.getisModifyInsureCity()){
            reqBodyJO.bxcity = carEntity.getBxCity();
            reqBodyJO.bxcitycode = carEntity.getBxCityCode();
        }

        if(carEntity.getisModifyInsureCompany()){
            reqBodyJO.insurance = carEntity.getInsurance();
        }

        if (carEntity.getisModifyInsureExTime()){
            reqBodyJO.bxexpiretime = carEntity.getBxExpireTime();
        }

        if (carEntity.getisModifyInsureTime()){
            reqBodyJO.bxlasttime = carEntity.getBxLastTime();
        }

        UpdateCarNewTask task = new UpdateCarNewTask(taskParams, reqBodyJO, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Copies the same six identity fields, under the same flags, as the opening block of
     * updateCar, with opt set.
     */
    public void UpdateAnnual (boolean isAsync, CarEntity carEntity, AppServerTaskCallback<UpdateCarNewTask.QueryParams,
            UpdateCarNewTask.ReqBodyJO, AppServerResJO> callback){
        UpdateCarNewTask.QueryParams taskParams = new UpdateCarNewTask.QueryParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();

        UpdateCarNewTask.ReqBodyJO reqBodyJO = new UpdateCarNewTask.ReqBodyJO();
        reqBodyJO.cid = carEntity.getCarId();
        reqBodyJO.opt = CarConstants.OPT_MODIFY;
        if(carEntity.getisModifyPlate()){
            reqBodyJO.plate = carEntity.getPlate();
        }

        if(carEntity.getisModifyOwner()){
            reqBodyJO.owner = carEntity.getOwner();
        }

        if(carEntity.getisModifyregister()){
            reqBodyJO.register = carEntity.getRegister();
        }

        if(carEntity.getisModifyEngine()){
            reqBodyJO.engine = carEntity.getEngine();
        }

        if(carEntity.getisModifyVin()){
            reqBodyJO.vin = carEntity.getCarFrameNo();
        }

        if(carEntity.getisModifyVfn()){
            reqBodyJO.vfn = carEntity.getDrivingFileNum();
        }

        UpdateCarNewTask task = new UpdateCarNewTask(taskParams, reqBodyJO, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * wzname and wzcode are copied every time. engine, vin and vfn follow their flags. opt is not
     * set.
     */
    public void UpdateBreakRule (boolean isAsync, CarEntity carEntity, AppServerTaskCallback<UpdateCarNewTask.QueryParams,
            UpdateCarNewTask.ReqBodyJO, AppServerResJO> callback){
        UpdateCarNewTask.QueryParams taskParams = new UpdateCarNewTask.QueryParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();

        UpdateCarNewTask.ReqBodyJO reqBodyJO = new UpdateCarNewTask.ReqBodyJO();
        reqBodyJO.cid = carEntity.getCarId();
        reqBodyJO.wzname = carEntity.getWzname();
        reqBodyJO.wzcode = carEntity.getWzcode();
        if(carEntity.getisModifyEngine()){
            reqBodyJO.engine = carEntity.getEngine();
        }

        if(carEntity.getisModifyVin()){
            reqBodyJO.vin = carEntity.getCarFrameNo();
        }

        if(carEntity.getisModifyVfn()){
            reqBodyJO.vfn = carEntity.getDrivingFileNum();
        }

        UpdateCarNewTask task = new UpdateCarNewTask(taskParams, reqBodyJO, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Query for the caller's own car on the home screen: user id, session id and car id only.
     */
    public void getUserCarHomeDetail(boolean isAsync, String cid,
                AppServerGetTaskCallback<GetUserCarHomeDetailTask.QueryParams, GetUserCarHomeDetailTask.ResJO> callback){
        GetUserCarHomeDetailTask.QueryParams taskParams = new GetUserCarHomeDetailTask.QueryParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.carId = cid;

        GetUserCarHomeDetailTask task = new GetUserCarHomeDetailTask(taskParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task,null);
    }

    /**
     * Differs from the own-car query by also sending a group id, which lets the request name
     * another member's car within a group.
     */
    public void getOtherCarDetail(boolean isAsync, String carId, String gid,
                                  AppServerGetTaskCallback<GetOtherCarDetailTask.QueryParams, GetOtherCarDetailTask.ResJO> callback){
        GetOtherCarDetailTask.QueryParams taskParams = new GetOtherCarDetailTask.QueryParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.carId = carId;
        taskParams.groupId = gid;

        GetOtherCarDetailTask task = new GetOtherCarDetailTask(taskParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }
    /**
     * Own-car status query keyed only by car id. getOtherCarStatus below adds the group id.
     */
    public void getUserCarStatus(boolean isAsync, String cid,
                                       AppServerGetTaskCallback<GetUserCarHomeStatusTask.QueryParams,
                                               GetUserCarHomeStatusTask.ResJO> callback) {
        GetUserCarHomeStatusTask.QueryParams taskParams = new GetUserCarHomeStatusTask.QueryParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.carId = cid;

        GetUserCarHomeStatusTask task = new GetUserCarHomeStatusTask(taskParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task,null);
    }

    /**
     * Same pairing as getOtherCarDetail: car id plus group id, with the response typed as
     * GetOtherCarStatusTask.ResJO.
     */
    public void getOtherCarStatus(boolean isAsync, String carId, String gid,
                                       AppServerGetTaskCallback<GetOtherCarStatusTask.QueryParams,
                                         GetOtherCarStatusTask.ResJO> callback) {
        GetOtherCarStatusTask.QueryParams taskParams = new GetOtherCarStatusTask.QueryParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.carId = carId;
        taskParams.groupId = gid;

        GetOtherCarStatusTask task = new GetOtherCarStatusTask(taskParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task,null);
    }

    /**
     * Fetches the detailed condition of the caller's car, keyed by car id.
     */
    public void getCarConditionDetail(boolean isAsync, String cid,
                                 AppServerGetTaskCallback<GetCarConditionDetailTask.QueryParams, GetCarConditionDetailTask.ResJO> callback) {
        GetCarConditionDetailTask.QueryParams taskParams = new GetCarConditionDetailTask.QueryParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.carId = cid;

        GetCarConditionDetailTask task = new GetCarConditionDetailTask(taskParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task,null);
    }

    /**
     * Page number comes from the caller, while the page size is fixed at 10. So pages = 3 asks for
     * page 3 with a size of 10. The key field is set to a fixed literal on every call.
     */
    public void getBreakRuleList(boolean isAsync, String carId, final int pages,
                                        AppServerGetTaskCallback<QueryCarBreakRuleTask.QueryParams, QueryCarBreakRuleTask.ResJO> callback){

        QueryCarBreakRuleTask.QueryParams taskParams = new QueryCarBreakRuleTask.QueryParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.cid = carId;
        taskParams.page = pages;
        taskParams.key = "BREAK_RULE_API_KEY";
        taskParams.size = 10;

        QueryCarBreakRuleTask task = new QueryCarBreakRuleTask(taskParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Takes no arguments besides the callback. The task is built from the callback alone, so its
     * query type is Void.
     */
    public void getCitiesBreakRuleList(boolean isAsync, AppServerGetTaskCallback<Void, QueryCarBreakRuleCitiesTask.ResJO> callback){

        QueryCarBreakRuleCitiesTask task = new QueryCarBreakRuleCitiesTask(callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Same shape as getCitiesBreakRuleList, but for the general city list task.
     */
    public void getCitiesList(boolean isAsync, AppServerGetTaskCallback<Void, GetCarCitiesTask.ResJO> callback){

        GetCarCitiesTask task = new GetCarCitiesTask(callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * The time argument is sent as the start field. Page, size and sort are forwarded unchanged,
     * so the caller decides ordering and paging.
     */
    public void getCarTrackList(boolean isAsync, String carId, long time, int page, int size, int sort,
                                AppServerGetTaskCallback<GetTrackListTask.QueryParams, GetTrackListTask.ResJO> callback) {

        GetTrackListTask.QueryParams queryParams = new GetTrackListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = carId;
        queryParams.start = time;
        queryParams.page = page;
        queryParams.size = size;
        queryParams.sort = sort;
        GetTrackListTask trackInfoTask = new GetTrackListTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, trackInfoTask, null);
    }

    /**
     * Point query bounded by the start and end times for one car. getCarTrackInfo below addresses
     * a single trace by id instead of by car.
     */
    public void getCarTrackPoints(boolean isAsync,String carId, final long start, final long end,
                                  AppServerGetTaskCallback<GetTrackPointsTask.QueryParams, GetTrackPointsTask.ResJO> callback) {

        GetTrackPointsTask.QueryParams queryParams = new GetTrackPointsTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.carId = carId;
        queryParams.start = start;
        queryParams.end = end;

        GetTrackPointsTask trackInfoTask = new GetTrackPointsTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, trackInfoTask, null);
    }

    /**
     * Takes a trace id rather than a car id, together with the same start and end window.
     */
    public void getCarTrackInfo(boolean isAsync, String traceId, final long start, final long end,
                                AppServerGetTaskCallback<GetTrackInfoTask.QueryParams, GetTrackInfoTask.ResJO> callback) {

        GetTrackInfoTask.QueryParams queryParams = new GetTrackInfoTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.traceid = traceId;
        queryParams.start = start;
        queryParams.end = end;

        GetTrackInfoTask trackInfoTask = new GetTrackInfoTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, trackInfoTask, null);
    }

    /**
     * Merge-track point query for a car over a time window. It has the same shape as
     * getCarTrackPoints but goes to a different task.
     */
    public void getMergePoint(boolean isAsync, String cid, final long start, final long end,
            AppServerGetTaskCallback<GetMergeTrackPointsTask.QueryParams,
            GetMergeTrackPointsTask.ResJO> callback) {

        GetMergeTrackPointsTask.QueryParams queryParams = new GetMergeTrackPointsTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        queryParams.start = start;
        queryParams.end = end;

        GetMergeTrackPointsTask task = new GetMergeTrackPointsTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Statistics for a merged trace, addressed by trace id and time window.
     */
    public void getMergeTrackStatistics(boolean isAsync, String traceId, final long start, final long end,
            AppServerGetTaskCallback<GetMergeTrackStatiticsTask.QueryParams,
                    GetMergeTrackStatiticsTask.ResJO> callback) {

        GetMergeTrackStatiticsTask.QueryParams queryParams = new GetMergeTrackStatiticsTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.traceid = traceId;
        queryParams.start = start;
        queryParams.end = end;

        GetMergeTrackStatiticsTask task = new GetMergeTrackStatiticsTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Uses the three-type MyAppServerTaskCallback with a Void body type, even though the request
     * carries only query fields.
     */
    public void getMergeTrackList(boolean isAsync, final String carId, String param,
                                  MyAppServerTaskCallback<GetMergeTrackListTask.QueryParams, Void, GetMergeTrackListTask.ResJO> callback){

        GetMergeTrackListTask.QueryParams queryParams = new GetMergeTrackListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.carId = carId;
        queryParams.param = param;
        GetMergeTrackListTask task = new GetMergeTrackListTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * The param string is forwarded unchanged next to the car id.
     */
    public void getCollectTrackList(boolean isAsync, final String carId, String param, MyAppServerGetTaskCallback<GetCollectTrackListTask.QueryParams,
            GetCollectTrackListTask.ResJO> callback){
        GetCollectTrackListTask.QueryParams queryParams = new GetCollectTrackListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.carId = carId;
        queryParams.param = param;

        GetCollectTrackListTask task = new GetCollectTrackListTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Address, time bounds and param are forwarded as given. Whether a null boxed time is
     * acceptable depends on the task's query type.
     */
    public void getSearchResultList(boolean isAsync, final String carId, String address, Long startTime, Long endTime, String param,
            MyAppServerGetTaskCallback<GetSearchTrackResultTask.QueryParams,
                    GetSearchTrackResultTask.ResJO> callback){
        GetSearchTrackResultTask.QueryParams queryParams = new GetSearchTrackResultTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.carId = carId;
        queryParams.address = address;
        queryParams.startTime = startTime;
        queryParams.endTime = endTime;
        queryParams.param = param;

        GetSearchTrackResultTask task = new GetSearchTrackResultTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Trace id, new name and type go in the body. Only the session fields travel as query
     * parameters.
     */
    public void editTrackName(boolean isAsync, String traceid, String name, int type,
            MyAppServerTaskCallback<EditTrackNameTask.QueryParams, EditTrackNameTask.BodyJO, AppServerResJO> callback) {
        EditTrackNameTask.QueryParams queryParams = new EditTrackNameTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        EditTrackNameTask.BodyJO body=new EditTrackNameTask.BodyJO();
        body.traceid=traceid;
        body.name=name;
        body.type=type;

        EditTrackNameTask task=new EditTrackNameTask(queryParams,body,callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Body carries trace id, car id and type, mirroring editTrackName's split between query and
     * body.
     */
    public void deleteTrack(boolean isAsync, String traceid, String cid, int type,
                              MyAppServerTaskCallback<DeleteTrackTask.QueryParams,
                                      DeleteTrackTask.BodyJO, AppServerResJO> callback){
        DeleteTrackTask.QueryParams queryParams = new DeleteTrackTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        DeleteTrackTask.BodyJO body=new DeleteTrackTask.BodyJO();
        body.traceid=traceid;
        body.cid=cid;
        body.type=type;

        DeleteTrackTask task=new DeleteTrackTask(queryParams,body,callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);

    }

    /**
     * Unlike updateCar, every field is copied unconditionally and the modification flags are
     * ignored. Some names differ between entity and body: tplate comes from getTemp, vin from
     * getCarFrameNo, vfn from getDrivingFileNum, license_url from getCarLicenseUrl.
     */
    public void addCar(boolean isAsync, CarEntity carEntity, AppServerTaskCallback<AddCarTask.QueryParams,
            AddCarTask.BodyJO, AppServerResJO> callback) {
        AddCarTask.QueryParams queryParams = new AddCarTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        AddCarTask.BodyJO body=new AddCarTask.BodyJO();
        body.plate=carEntity.getPlate();
        body.tplate=carEntity.getTemp();
        body.tid=carEntity.getModelId();
        body.din=carEntity.getDin();
        body.dsn=carEntity.getDsn();
        body.outline=carEntity.getOutline();
        body.engine=carEntity.getEngine();
        body.vin=carEntity.getCarFrameNo();
        body.vfn=carEntity.getDrivingFileNum();
        body.name=carEntity.getNickName();
        body.register=carEntity.getRegister();
        body.insurance=carEntity.getInsurance();
        body.insure=carEntity.getInsure();
        body.gasno=carEntity.getGasno();
        body.province=carEntity.getProvince();
        body.city=carEntity.getCity();
        body.mile=carEntity.getTotalMile();
        body.mlast=carEntity.getMaintainMile();
        body.mmile=carEntity.getMmile();
        body.brandtype=carEntity.getBrandtype();
        body.icon=carEntity.getIcon();
        body.wzcode = carEntity.getWzcode();
        body.wzname = carEntity.getWzname();
        body.bxcity = carEntity.getBxCity();
        body.bxcitycode = carEntity.getBxCityCode();
        body.bxexpiretime = carEntity.getBxExpireTime();
        body.isAuth = carEntity.getIsAuth();
        body.license_url = carEntity.getCarLicenseUrl();
        AddCarTask task=new AddCarTask(queryParams,body,callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Dispatches through the base's task manager by class literal rather than building the task
     * here. The returned HttpTaskHandle is that manager's handle for the request.
     */
    public HttpTaskHandle uploadDrivingLicense (boolean isAsync, String cid, String dface, String dback,
            AppServerTaskCallback<uploadDrivingLicenseTask.QueryParams, uploadDrivingLicenseTask.BodyJO, AppServerResJO> callback){
        uploadDrivingLicenseTask.QueryParams queryParams = new uploadDrivingLicenseTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        uploadDrivingLicenseTask.BodyJO body=new uploadDrivingLicenseTask.BodyJO();
        body.cid = cid;
        body.dface = dface;
        body.dback = dback;

        return getAppServerTaskManager().executePostTask(isAsync, uploadDrivingLicenseTask.class, queryParams, body, callback);
    }

    /**
     * Coordinates go as query fields. The handle from executeGetTask is returned to the caller.
     */
    public HttpTaskHandle getVicinityParking(boolean isAsync, double lat,double lng,
            final MyAppServerGetTaskCallback<GetVicinityListTask.QueryParams, GetVicinityListTask.ResJO> callback){
        GetVicinityListTask.QueryParams queryParams = new GetVicinityListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        queryParams.lat=lat;
        queryParams.lng=lng;

        return getAppServerTaskManager().executeGetTask(isAsync, GetVicinityListTask.class, queryParams, callback);

    }

    /**
     * Car id and a single time value form the query for driving actions.
     */
    public HttpTaskHandle getTraceOfDriverAction(boolean isAsync, String carId,long time, MyAppServerGetTaskCallback<GetDriverActionTask.QueryParams,
            GetDriverActionTask.ResJO> callback) {
        GetDriverActionTask.QueryParams queryParams = new GetDriverActionTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        queryParams.cid = carId;
        queryParams.time = time;

        return getAppServerTaskManager().executeGetTask(isAsync, GetDriverActionTask.class, queryParams, callback);
    }

    /**
     * Takes a dedicated GetMyCarListTaskCallback instead of a generic one. The task itself is also
     * passed as the third execute argument, where most calls pass null.
     */
    public void getMyCarList(boolean isAsync, GetMyCarListTaskCallback callback) {
        GetMyCarListTask.QueryParams queryParams = new GetMyCarListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetMyCarListTask task = new GetMyCarListTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    /**
     * Car-circle list for one car id, dispatched through the base's task manager.
     */
    public HttpTaskHandle getMyCarCircleList(boolean isAsync, String cid,
                                          AppServerGetTaskCallback<GetCarCircleListTask.QueryParams, GetCarCircleListTask.ResJO> callback) {
        GetCarCircleListTask.QueryParams queryParams = new GetCarCircleListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        return getAppServerTaskManager().executeGetTask(isAsync, GetCarCircleListTask.class, queryParams, callback);
    }

    /**
     * The device's din and dsn and the isAuth flag go in the body next to the car id. As with
     * getMyCarList, the task is passed as the third execute argument.
     */
    public void bindDevice(boolean isAsync, String carId, String din, String dsn, int isAuth, final DeviceBindTaskCallback callback) {
        DeviceBindTask.QueryParams queryParams = new DeviceBindTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        DeviceBindTask.BodyJO bodyJO = new DeviceBindTask.BodyJO();
        bodyJO.cid = carId;
        bodyJO.din = din;
        bodyJO.dsn = dsn;
        bodyJO.isAuth = isAuth;
        DeviceBindTask task = new DeviceBindTask(queryParams,bodyJO,callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    /**
     * The totalRight argument is sent under the body field totalright.
     */
    public HttpTaskHandle setTotalRight(boolean isAsync, String cid, int totalRight,
            AppServerTaskCallback<SetTotalRightTask.QueryParams, SetTotalRightTask.BodyJO, AppServerResJO> callback){
        SetTotalRightTask.QueryParams queryParams = new SetTotalRightTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        SetTotalRightTask.BodyJO bodyJO = new SetTotalRightTask.BodyJO();
        bodyJO.cid = cid;
        bodyJO.totalright = totalRight;
        return getAppServerTaskManager().executePostTask(isAsync, SetTotalRightTask.class, queryParams, bodyJO, callback);
    }
    /**
     * Unbinding sends a mobile number and a verify value with the car id, in contrast to
     * bindDevice's device fields.
     */
    public void unBindDevice(boolean isAsync, String carId, String mobile, String verify,
            AppServerTaskCallback<DeviceUnBindTask.QueryParams, DeviceUnBindTask.BodyJO, AppServerResJO> callback) {
        DeviceUnBindTask.QueryParams queryParams = new DeviceUnBindTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        DeviceUnBindTask.BodyJO bodyJO = new DeviceUnBindTask.BodyJO();
        bodyJO.cid = carId;
        bodyJO.mobile = mobile;
        bodyJO.verify = verify;
        DeviceUnBindTask task = new DeviceUnBindTask(queryParams,bodyJO,callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    /**
     * The body holds only the car id. The returned handle comes from executePostTask.
     */
    public HttpTaskHandle deleteCar(boolean isAsync, String carId,
            AppServerTaskCallback<DeleteCarTask.QueryParams, DeleteCarTask.BodyJO, AppServerResJO> callback) {
        DeleteCarTask.QueryParams queryParams = new DeleteCarTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        DeleteCarTask.BodyJO bodyJO = new DeleteCarTask.BodyJO();
        bodyJO.cid = carId;
        return getAppServerTaskManager().executePostTask(isAsync, DeleteCarTask.class, queryParams, bodyJO, callback);
    }


        /**
         * The response is parsed as the plain AppServerResJO, since this task defines no result
         * type of its own.
         */
        public HttpTaskHandle testDeviceOnline(boolean isAsync, String cid,
                AppServerGetTaskCallback<TestDeviceOnlineTask.QueryParams, AppServerResJO> callback) {
            TestDeviceOnlineTask.QueryParams queryParams = new TestDeviceOnlineTask.QueryParams();
            queryParams.userId = getUserId();
            queryParams.sessionId = getSessionId();
            queryParams.cid = cid;
        return getAppServerTaskManager().executeGetTask(isAsync, TestDeviceOnlineTask.class,
                queryParams, callback);
    }

    /**
     * The caller's list of maps is placed in the body as given, and no entries are added or
     * checked here.
     */
    public HttpTaskHandle controlGps(boolean isAsync, ArrayList<Map<String, Integer>> set,
            AppServerTaskCallback<ControlGpsTask.QueryParams,
                    ControlGpsTask.BodyJO, AppServerResJO> callback) {
        ControlGpsTask.QueryParams queryParams = new ControlGpsTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        ControlGpsTask.BodyJO bodyJO = new ControlGpsTask.BodyJO();
        bodyJO.set = set;
        return getAppServerTaskManager().executePostTask(isAsync, ControlGpsTask.class,
                queryParams, bodyJO, callback);
    }

    /**
     * Car id in the body. The call returns the handle from the base's POST dispatcher.
     */
    public HttpTaskHandle exitAllGroups(boolean isAsync, String carId,
                                        AppServerTaskCallback<ExitAllGroupsTask.QueryParams,
                                                ExitAllGroupsTask.BodyJO, AppServerResJO> callback) {
        ExitAllGroupsTask.QueryParams queryParams = new ExitAllGroupsTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        ExitAllGroupsTask.BodyJO bodyJO = new ExitAllGroupsTask.BodyJO();
        bodyJO.cid = carId;
        return getAppServerTaskManager().executePostTask(isAsync, ExitAllGroupsTask.class, queryParams,
                bodyJO, callback);
    }

    /**
     * Config is read per car and group, so both ids go in the query.
     */
    public HttpTaskHandle getCarMsgConfig(boolean isAsync, String cid, String gid,
            AppServerGetTaskCallback<GetCarMessageConfigTask.QueryParams,
                    GetCarMessageConfigTask.ResJO> callback) {
        GetCarMessageConfigTask.QueryParams queryParams = new GetCarMessageConfigTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        queryParams.gid = gid;
        return getAppServerTaskManager().executeGetTask(isAsync, GetCarMessageConfigTask.class,
                queryParams, callback);
    }

    /**
     * Writes the config for the same car and group pair that getCarMsgConfig reads. The caller
     * supplies the list of Set entries.
     */
    public HttpTaskHandle setCarMsgConfig(boolean isAsync, String carId, String groupId,
            ArrayList<SetCarMessageConfigTask.BodyJO.Set> set,
            AppServerTaskCallback<SetCarMessageConfigTask.QueryParams,
                    SetCarMessageConfigTask.BodyJO, AppServerResJO> callback) {
        SetCarMessageConfigTask.QueryParams queryParams = new SetCarMessageConfigTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        SetCarMessageConfigTask.BodyJO bodyJO = new SetCarMessageConfigTask.BodyJO();
        bodyJO.cid = carId;
        bodyJO.gid = groupId;
        bodyJO.set = set;
        return getAppServerTaskManager().executePostTask(isAsync, SetCarMessageConfigTask.class,
                queryParams, bodyJO, callback);
    }

    /**
     * Only the session fields are sent. The whole insurance company list comes back in the
     * response.
     */
    public HttpTaskHandle getInsurance(boolean isAsync,
            final AppServerGetTaskCallback<GetInsuranceCompanyTask.QueryParams,
                    GetInsuranceCompanyTask.ResJO> callback) {

        GetInsuranceCompanyTask.QueryParams queryParams = new GetInsuranceCompanyTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        return getAppServerTaskManager().executeGetTask(isAsync, GetInsuranceCompanyTask.class, queryParams, callback);
    }
    /**
     * The caller builds the whole body. This method only adds the session query parameters and
     * dispatches.
     */
    public HttpTaskHandle updateGreatEventsStatus(boolean isAsync, UpdateGreatEventsStatusTask.BodyJO bodyJo,
        AppServerTaskCallback<UpdateGreatEventsStatusTask.QueryParams, UpdateGreatEventsStatusTask.BodyJO, AppServerResJO> callback){
        UpdateGreatEventsStatusTask.QueryParams queryParams = new UpdateGreatEventsStatusTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        return getAppServerTaskManager().executePostTask(isAsync, UpdateGreatEventsStatusTask.class, queryParams, bodyJo, callback);
    }

    /**
     * Chains two requests. The notify update runs first, and only a successful update with
     * isRefresh true triggers a tip fetch for the same car. A successful update followed by a
     * successful tip ends in callback.onSuccess. A failed tip after a successful update ends in
     * editSuccessButTipFailure. An unsuccessful update ends in onFailure. Transport errors at
     * either stage end in onError. isAsync is reused for the second request.
     */
    public void updateAndRequestTip (boolean isAsync, final boolean isRefresh, final UpdateDayReportNotifyTask.BodyJO bodyJo, final UpdateCarInfoCallBack callback) {
        updateDayReportNotifyInfo(isAsync, bodyJo, new MyAppServerTaskCallback<UpdateDayReportNotifyTask.QueryParams,
            UpdateDayReportNotifyTask.BodyJO, UpdateDayReportNotifyTask.ResJO>(){

            @Override
            public void onSuccess(UpdateDayReportNotifyTask.QueryParams queryParams, UpdateDayReportNotifyTask.BodyJO bodyJO, UpdateDayReportNotifyTask.ResJO resJO) {
                // When not refreshing, a successful update response goes to
                // editSuccessButTipFailure, and no tip request is made.
                if (!isRefresh && resJO.isSuccess()) {
                    callback.editSuccessButTipFailure(resJO);
                } else if (resJO.isSuccess()) {
                    // The car id comes from the body echoed back by the update callback, which is
                    // the caller's own bodyJo. This ties the tip to the car that was just edited.
                    getCarReportTipData(isAsync, bodyJO.cid, new MyAppServerGetTaskCallback<CarNewReportTipTask.QueryParams,
                        CarNewReportTipTask.ResJO>() {
                        @Override
                        public void onSuccess(CarNewReportTipTask.QueryParams queryParams, Void aVoid, CarNewReportTipTask.ResJO resJO) {
                            // Only the result part of the tip response reaches the caller.
                            callback.onSuccess(resJO.result);
                        }

                        @Override
                        public void onFailure(CarNewReportTipTask.QueryParams queryParams, Void aVoid, CarNewReportTipTask.ResJO resJO) {
                            // Reuses editSuccessButTipFailure, this time with the tip response,
                            // because the edit had already succeeded by the time the tip failed.
                            callback.editSuccessButTipFailure(resJO);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            callback.onError();
                        }

                        @Override
                        public boolean acceptResp() {
                            // The inner request defers to the caller's acceptResp, just like the
                            // outer one, so a caller that stops accepting also silences the second
                            // stage.
                            return callback.acceptResp();
                        }
                    });
                } else {
                    // A response delivered to onSuccess but with isSuccess false is still treated
                    // as a failed update.
                    callback.onFailure(resJO);
                }
            }

            @Override
            public void onFailure(UpdateDayReportNotifyTask.QueryParams queryParams, UpdateDayReportNotifyTask.BodyJO bodyJO, UpdateDayReportNotifyTask.ResJO resJO) {
                callback.onFailure(resJO);
            }

            @Override
            public void onError(Throwable throwable) {
                // The throwable is dropped: the caller's onError takes no argument.
                callback.onError();
            }

            @Override
            public boolean acceptResp() {
                return callback.acceptResp();
            }
        });
    }

    /**
     * Also used internally by updateAndRequestTip. The caller's body is sent unchanged, with
     * session query parameters added.
     */
    public HttpTaskHandle updateDayReportNotifyInfo(boolean isAsync, UpdateDayReportNotifyTask.BodyJO bodyJo,
         MyAppServerTaskCallback<UpdateDayReportNotifyTask.QueryParams, UpdateDayReportNotifyTask.BodyJO, UpdateDayReportNotifyTask.ResJO>
         callback){
        UpdateDayReportNotifyTask.QueryParams queryParams = new UpdateDayReportNotifyTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        return getAppServerTaskManager().executePostTask(isAsync, UpdateDayReportNotifyTask.class, queryParams, bodyJo, callback);
    }

    /**
     * Like updateGreatEventsStatus, the caller owns the body, and only the session fields are
     * filled here.
     */
    public HttpTaskHandle carInvisibility(boolean isAsync, CarInvisibilityTask.BodyJO bodyJo,
         AppServerTaskCallback<CarInvisibilityTask.QueryParams, CarInvisibilityTask.BodyJO, AppServerResJO> callback){
        CarInvisibilityTask.QueryParams queryParams = new CarInvisibilityTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        return getAppServerTaskManager().executePostTask(isAsync, CarInvisibilityTask.class, queryParams, bodyJo, callback);
    }

    /**
     * @param time  为零时不传起始时间
     */
    public HttpTaskHandle getCarDynamicState(boolean isAsync, String cid, long time,
            String shareid, String functype,
          AppServerGetTaskCallback<GetCarDynamicStateTask.QueryParams, GetCarDynamicStateTask.ResJO> callback) {
        GetCarDynamicStateTask.QueryParams queryParams = new GetCarDynamicStateTask.QueryParams();
        queryParams.userId =getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid=cid;
        if(time!=0) {
            queryParams.start = time;
        }
        // shareid and functype are set only when MyTextUtils.isNotEmpty holds. Otherwise they keep
        // the QueryParams defaults, just like start when time is zero.
        if (MyTextUtils.isNotEmpty(shareid)) {
            queryParams.shareid = shareid;
        }
        if (MyTextUtils.isNotEmpty(functype)) {
            queryParams.functype = functype;
        }
        return getAppServerTaskManager().executeGetTask(isAsync, GetCarDynamicStateTask.class, queryParams, callback);
    }

    /**
     * Every argument is forwarded unconditionally. Unlike the end-time variant below, a zero
     * tracestart is still sent.
     */
    public HttpTaskHandle getCarJourneyByStarttime(boolean isAsync, String cid, long tracestart, long pointstart, int stats,
          AppServerGetTaskCallback<GetCarJourneyByStarttimeTask.QueryParams, GetCarJourneyByStarttimeTask.ResJO> callback) {
        GetCarJourneyByStarttimeTask.QueryParams queryParams = new GetCarJourneyByStarttimeTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        queryParams.tracestart = tracestart;
        queryParams.pointstart = pointstart;
        queryParams.stats = stats;
        return getAppServerTaskManager().executeGetTask(isAsync, GetCarJourneyByStarttimeTask.class, queryParams, callback);
    }

    /**
     * 查询车辆最新一次之前的历史行车数据
     */
    public HttpTaskHandle getCarJourneyByEndtime(boolean isAsync, String cid, long traceend, int stats,
                                                     AppServerGetTaskCallback<GetCarJourneyByEndtimeTask.QueryParams, GetCarJourneyByEndtimeTask.ResJO> callback) {
        GetCarJourneyByEndtimeTask.QueryParams queryParams = new GetCarJourneyByEndtimeTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        // A zero traceend leaves the field at its default, so the request is built without an end
        // bound. Any other value, for example 1500, is sent as given.
        if (traceend !=0 ){
            queryParams.traceend = traceend;
        }
        queryParams.stats = stats;
        return getAppServerTaskManager().executeGetTask(isAsync, GetCarJourneyByEndtimeTask.class, queryParams, callback);
    }

    /**
     * Looks up a single event by its id. No car id is sent.
     */
    public HttpTaskHandle getCarEventDetail(boolean isAsync, String eventid,
          AppServerGetTaskCallback<GetCarEventDetailTask.QueryParams, GetCarEventDetailTask.ResJO> callback) {
        GetCarEventDetailTask.QueryParams queryParams = new GetCarEventDetailTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.eventId = eventid;
        return getAppServerTaskManager().executeGetTask(isAsync, GetCarEventDetailTask.class, queryParams, callback);
    }

    /**
     * span is a string forwarded as given, next to a time value and car id.
     */
    public HttpTaskHandle getCarTrackSometime(boolean isAsync, long time, String carId,String span,
                                              MyAppServerGetTaskCallback<GetCarTrackSometimeTask.QueryParams, GetCarTrackSometimeTask.ResJO> callback){
        GetCarTrackSometimeTask.QueryParams queryParams = new GetCarTrackSometimeTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.time = time;
        queryParams.cid = carId;
        queryParams.span = span;
        return getAppServerTaskManager().executeGetTask(isAsync, GetCarTrackSometimeTask.class, queryParams, callback);
    }

    /**
     * Rescue details go out as GET query fields. The callback receives the plain AppServerResJO.
     */
    public HttpTaskHandle AskForRescue(boolean isAsync, String cid, int serviceType, double longitude, double latitude,
            MyAppServerGetTaskCallback<AskRescueTask.QueryParams, AppServerResJO> callback) {
        AskRescueTask.QueryParams queryParams = new AskRescueTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        queryParams.serviceType = serviceType;
        queryParams.longitude = longitude;
        queryParams.latitude = latitude;
        return getAppServerTaskManager().executeGetTask(isAsync, AskRescueTask.class, queryParams, callback);
    }

    /**
     * Sends only the session fields. The car shape data comes back in the response.
     */
    public HttpTaskHandle getShapeData(boolean isAsync,
            MyAppServerGetTaskCallback<GetCarShapeTask.QueryParams, GetCarShapeTask.ResJO> callback) {
        GetCarShapeTask.QueryParams queryParams = new GetCarShapeTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        return getAppServerTaskManager().executeGetTask(isAsync, GetCarShapeTask.class, queryParams, callback);
    }

    /**
     * Like getMyCarList, this takes its own callback type and passes the task as the third execute
     * argument.
     */
    public void getCarAppearanceImageUrl(boolean isAsync, String carId, GetCarAppearanceImageUrlCallback callback){
        GetCarAppearanceImageUrlTask.QueryParams queryParams = new GetCarAppearanceImageUrlTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.carId = carId;
        GetCarAppearanceImageUrlTask task = new GetCarAppearanceImageUrlTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    public void getCarReport(boolean isAsync, String cid, String parms, List<CarNewReportTask.RptData> rptData,
                MyAppServerTaskCallback<CarNewReportTask.QueryParams, CarNewReportTask.Body,
                        CarNewReportTask.ResJO> callback) {
        CarNewReportTask.QueryParams taskParams = new CarNewReportTask.QueryParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();

        CarNewReportTask.Body bodyParams = new CarNewReportTask.Body();
        bodyParams.cid = cid;
        // A blank parms becomes null, so whitespace-only text is never sent. For example, "  "
        // becomes null and "a=1" passes through.
        bodyParams.parms = MyTextUtils.isBlank(parms) ? null : parms;
        bodyParams.rptcheck = rptData;

        CarNewReportTask task = new CarNewReportTask(taskParams, bodyParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Also called by updateAndRequestTip once an update has succeeded. It sends the car id and
     * session fields.
     */
    public void getCarReportTipData(boolean isAsync, String cid, MyAppServerGetTaskCallback<CarNewReportTipTask.QueryParams,
            CarNewReportTipTask.ResJO> callback) {
        CarNewReportTipTask.QueryParams queryParams = new CarNewReportTipTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        CarNewReportTipTask task = new CarNewReportTipTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Start time and type travel in the POST body with the car id. The share response type is
     * specific to this task.
     */
    public HttpTaskHandle getCarReportShare(boolean isAsync, String cid, long start, int type,
                                           AppServerTaskCallback<CarReportShareTask.QueryParams,
                                                   CarReportShareTask.BodyJO, CarReportShareTask.ResJO> callback) {
        CarReportShareTask.QueryParams queryParams = new CarReportShareTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        CarReportShareTask.BodyJO bodyParams = new CarReportShareTask.BodyJO();
        bodyParams.cid = cid;
        bodyParams.type = type;
        bodyParams.start = start;
        return getAppServerTaskManager().executePostTask(isAsync, CarReportShareTask.class, queryParams, bodyParams,  callback);
    }

    /**
     * Body carries only the car id. The result is a MedalWallShareTask.ResJO.
     */
    public HttpTaskHandle getMedalWallShare(boolean isAsync, String cid,
            AppServerTaskCallback<MedalWallShareTask.QueryParams, MedalWallShareTask.BodyJO,
                    MedalWallShareTask.ResJO> callback) {
        MedalWallShareTask.QueryParams queryParams = new MedalWallShareTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        MedalWallShareTask.BodyJO bodyParams = new MedalWallShareTask.BodyJO();
        bodyParams.cid = cid;
        return getAppServerTaskManager().executePostTask(isAsync, MedalWallShareTask.class, queryParams, bodyParams, callback);
    }

    /**
     * Has no isAsync parameter. It always dispatches asynchronously by passing true.
     */
    public HttpTaskHandle getCarDetectionData(String cid,
            MyAppServerGetTaskCallback<GetCarConditionTask.QueryParams, GetCarConditionTask.ResJO> callback){
        GetCarConditionTask.QueryParams queryParams = new GetCarConditionTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;

        return getAppServerTaskManager().executeGetTask(true, GetCarConditionTask.class,
                queryParams, callback);
    }

    /**
     * Same fixed asynchronous dispatch as getCarDetectionData, for the OBD detail task.
     */
    public HttpTaskHandle getCarConditionDetailsObd(String cid,
           MyAppServerGetTaskCallback<GetCarConditionDetailsObdTask.QueryParams,
                   GetCarConditionDetailsObdTask.ResJO> callback){
        GetCarConditionDetailsObdTask.QueryParams queryParams = new GetCarConditionDetailsObdTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;

        return getAppServerTaskManager().executeGetTask(true, GetCarConditionDetailsObdTask.class,
               queryParams, callback);
    }

    /**
     * The query holds only session fields. Positions for the user's cars come back in one
     * response.
     */
    public void getCarsLocation(boolean isAsync,
            AppServerGetTaskCallback<CarsLocationTask.QueryParams, CarsLocationTask.ResJO> callback){
        CarsLocationTask.QueryParams params = new CarsLocationTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        CarsLocationTask task = new CarsLocationTask(params, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Time-based overload. The shareId overload below uses a different task, but both callbacks
     * receive GetCarFaultPlayBackBaseTask.ResJO, so one result handler can serve both. Each passes
     * the task as the third execute argument.
     */
    public void getCrashTrackForId(boolean isAsync, long time, String carId,
            AppServerGetTaskCallback<GetCarFaultPlayBackTask.QueryParams, GetCarFaultPlayBackBaseTask.ResJO> callback){
        GetCarFaultPlayBackTask.QueryParams params = new GetCarFaultPlayBackTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.cid = carId;
        params.time = time;
        GetCarFaultPlayBackTask task = new GetCarFaultPlayBackTask(params, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    /**
     * Addresses the playback by a share id instead of a time. Java chooses between the overloads
     * by the second argument's type, long or String.
     */
    public void getCrashTrackForId(boolean isAsync, String shareId, String carId,
                                   AppServerGetTaskCallback<GetCarFaultPlayBackForIdTask.QueryParams, GetCarFaultPlayBackBaseTask.ResJO> callback){
        GetCarFaultPlayBackForIdTask.QueryParams params = new GetCarFaultPlayBackForIdTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.cid = carId;
        params.shareId = shareId;
        GetCarFaultPlayBackForIdTask task = new GetCarFaultPlayBackForIdTask(params, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    /**
     * Car id and time are sent in a POST body to obtain a shared id, which the shareId overload of
     * getCrashTrackForId can then use.
     */
    public void getCrashTrackSharedId(boolean isAsync, long time, String carId,
            AppServerTaskCallback<GetCarFaultPlaySharedIdTask.QueryParams, GetCarFaultPlaySharedIdTask.BodyJO,
                    GetCarFaultPlaySharedIdTask.ResJO> callback){
        GetCarFaultPlaySharedIdTask.QueryParams params = new GetCarFaultPlaySharedIdTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        GetCarFaultPlaySharedIdTask.BodyJO body = new GetCarFaultPlaySharedIdTask.BodyJO();
        body.cid = carId;
        body.time = time;
        GetCarFaultPlaySharedIdTask task = new GetCarFaultPlaySharedIdTask(params, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    public void requestCarCrashWrongReport(boolean isAsync,String codeinteger, String cid, long crashTime, int crashType, String din,
            AppServerTaskCallback<CarCrashWrongReportTask.QueryParams, CarCrashWrongReportTask.BodyJO,
                    CarCrashWrongReportTask.ResJO> callback){
        CarCrashWrongReportTask.QueryParams params = new CarCrashWrongReportTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        CarCrashWrongReportTask.BodyJO body = new CarCrashWrongReportTask.BodyJO();
        body.codeinteger = codeinteger;
        body.cid = cid;
        // The crash time is sent under the body field time, not under a crash-specific name.
        body.time = crashTime;
        body.crashType = crashType;
        body.din = din;
        CarCrashWrongReportTask task = new CarCrashWrongReportTask(params, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Group id goes in the body. The share response type belongs to TeamPositionShareTask.
     */
    public void getPositionShare(boolean isAsync, String gid,
            AppServerTaskCallback<TeamPositionShareTask.QueryParams, TeamPositionShareTask.BodyJO,
                    TeamPositionShareTask.ResJO> callback) {
        TeamPositionShareTask.QueryParams queryParams = new TeamPositionShareTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        TeamPositionShareTask.BodyJO bodyJO = new TeamPositionShareTask.BodyJO();
        bodyJO.gid = gid;

        TeamPositionShareTask task = new TeamPositionShareTask(queryParams, bodyJO, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Body names the group and the member id that the group is transferred to.
     */
    public void transferTeam(boolean isAsync, String gid, String memberid, MyAppServerTaskCallback<TransferGroupTask.QueryParams, TransferGroupTask.BodyJO,
            AppServerResJO> callback) {
        TransferGroupTask.QueryParams queryParams = new TransferGroupTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        TransferGroupTask.BodyJO bodyJO = new TransferGroupTask.BodyJO();
        bodyJO.gid = gid;
        bodyJO.memberid = memberid;

        TransferGroupTask task = new TransferGroupTask(queryParams, bodyJO, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Status query for one car id, dispatched through VolleyRequestManager with no handle
     * returned.
     */
    public void getKplayMapStatus(boolean isAsync, String cid,
            AppServerGetTaskCallback<KplayMapStatusTask.QueryParams, KplayMapStatusTask.ResJO> callback) {
        KplayMapStatusTask.QueryParams queryParams = new KplayMapStatusTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;

        KplayMapStatusTask task = new KplayMapStatusTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

	    /**
	     * Resolves the point to a province, city and district, then queries gas stations there.
	     * Any failure along the way ends in callBack.onFailure. On success the outcome comes from
	     * requestGasInfo. The dis value is forwarded untouched.
	     */
	    public void getGasStationInformation(final double lng, final double lat, final int dis,
            final GasStationInfoCallBack callBack) {
        // Only the exact pair (0, 0) is rejected, and no search object is created for it. A point
        // such as (0, 30) goes on to geocoding.
        if(lng == 0 && lat == 0){
            callBack.onFailure();
        }else{
            final PeldenoSearch peldenoSearch = new PeldenoSearch();
            // The listener is registered before requestReverseGeocode is called, so the result has
            // a receiver whenever it arrives.
            peldenoSearch.setOnReverseGeocodeListener(new ISearch.OnReverseGeocodeListener() {
                @Override
                public void onReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    if(result != null){
                        // A result with a blank city counts as a failure, even if province or
                        // district are present.
                        if(MyTextUtils.isBlank(result.getCity())){
                            callBack.onFailure();
                        }else{
                            // Passes the geocoded province, city and district as area, with the
                            // original coordinates and distance.
                            requestGasInfo(lng, lat, dis, result.getProvince(), result.getCity(), result.getDistrict(), callBack);
                        }
                    }else{
                        callBack.onFailure();
                    }
                    // Runs after every branch of the listener, so the search object is released
                    // once a result has been handled.
                    peldenoSearch.destroy();
                }
            });
            ReverseGeoCodeOption option = new ReverseGeoCodeOption();
            // The PeldenoMapLatLng constructor takes latitude first, the reverse of this method's
            // lng, lat argument order.
            PeldenoMapLatLng location = new PeldenoMapLatLng(lat, lng);
            option.setLatLng(location);
            // A false return means the request was not started. The search is destroyed and
            // failure reported at once, because the listener will not be relied on.
            if(!peldenoSearch.requestReverseGeocode(option)) {
                peldenoSearch.destroy();
                callBack.onFailure();
            }
        }
    }

    /**
     * carid is sent twice, as a query field and in the body, and the body also carries the user id
     * as uid. Dispatch is always asynchronous.
     */
    public void clearCarImportMessage(String carid, AppServerTaskCallback<ImportCarMessageClearTask.QueryParams,
            ImportCarMessageClearTask.BodyJO, AppServerResJO> callback) {
        ImportCarMessageClearTask.QueryParams params = new ImportCarMessageClearTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.carid = carid;

        ImportCarMessageClearTask.BodyJO body = new ImportCarMessageClearTask.BodyJO();
        body.carid = carid;
        body.uid = getUserId();

        ImportCarMessageClearTask task = new ImportCarMessageClearTask(params, body, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * The body carries only the user id as uid, and dispatch is always asynchronous.
     */
    public void getCarImportantMessage(AppServerTaskCallback<ImportantCarMessageTask.QueryParams, ImportantCarMessageTask.BodyJO,
            ImportantCarMessageTask.ResJO> callback) {
        ImportantCarMessageTask.QueryParams params = new ImportantCarMessageTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        ImportantCarMessageTask.BodyJO body = new ImportantCarMessageTask.BodyJO();
        body.uid = getUserId();

        ImportantCarMessageTask task = new ImportantCarMessageTask(params, body, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * Second stage of getGasStationInformation. Every callback route first checks
     * callBack.acceptResp, so a caller that no longer wants results gets no callback and only a
     * debug log line. Onfailure and onError both map to the same onFailure. Always dispatched
     * asynchronously.
     */
    private void requestGasInfo(double lng, double lat, int dis, String province,
            String city, String area, final GasStationInfoCallBack callBack) {
        GetGasStationTask.QueryParams params = new GetGasStationTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.lat = lat;
        params.lng = lng;
        params.dis = dis;
        params.province = province;
        params.city = city;
        params.area = area;

        GetGasStationTask task = new GetGasStationTask(params,
                new MyAppServerTaskCallback<GetGasStationTask.QueryParams,
                        Void, GetGasStationTask.ResJO>() {
            @Override
            public void onSuccess(GetGasStationTask.QueryParams queryParams, Void aVoid,
                                  GetGasStationTask.ResJO resJO) {
                // A response is acted on only when both resJO and its result are present and the
                // caller still accepts responses.
                if (resJO != null && resJO.result != null && callBack.acceptResp()) {
                    boolean sign = resJO.result.isSign();
                    // When sign is true the server's own list is used. A list that is null or has
                    // zero entries goes to onData instead of onSuccessCustomGasPoi. When sign is
                    // false the caller is sent to onGoBaidu.
                    if(sign){
                        if (resJO.result.data != null
                                && resJO.result.data.size() > 0) {
                            callBack.onSuccessCustomGasPoi(resJO.result.data);
                        } else {
                            callBack.onData();
                        }
                    }else{
                        callBack.onGoBaidu();
                    }
                }
                // acceptResp is asked a second time here, only to log that the response was
                // ignored.
                if(!callBack.acceptResp()){
                    Log.d("acceptResp", "response has ingnored: " + "callback=" + callBack);
                }
            }

            @Override
            public void onFailure(GetGasStationTask.QueryParams queryParams, Void aVoid,
                                  GetGasStationTask.ResJO resJO) {
                // Server-side failure and transport error below are both reported as the same
                // no-argument onFailure.
                if (callBack.acceptResp()) {
                    callBack.onFailure();
                }else{
                    Log.d("acceptResp", "response has ingnored: " + "callback=" + callBack);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (callBack.acceptResp()) {
                    callBack.onFailure();
                }else{
                    Log.d("acceptResp", "response has ingnored: " + "callback=" + callBack);
                }
            }
        });
        // Fixed to asynchronous, whatever mode the caller used elsewhere.
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * Sends the caller's own subscriber info and the target member's info in the body.
     */
    public void getNearPromptShare(boolean isAsync, SubScriberInfo subScriberInfo, SubScriberInfo target,
            AppServerTaskCallback<TeamNearPromptShareTask.QueryParams, TeamNearPromptShareTask.BodyJO,
                    TeamNearPromptShareTask.ResJO> callback) {
        TeamNearPromptShareTask.QueryParams queryParams = new TeamNearPromptShareTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        TeamNearPromptShareTask.BodyJO bodyJO = new TeamNearPromptShareTask.BodyJO();
        bodyJO.self = subScriberInfo;           //本人基本信息
        bodyJO.target = target;                 //组员基本信息

        TeamNearPromptShareTask task = new TeamNearPromptShareTask(queryParams, bodyJO, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }


    /**
     * Submits the caller's list of traces to merge for a car. Note the argument order (list, cid)
     * differs from previewMergeTrack.
     */
    public void getMergeTrack(boolean isAsync, List<MergeTrackData> mergeTrack, String cid,
            AppServerTaskCallback<MergeTrackTask.QueryParams, MergeTrackTask.BodyJO,
                    MergeTrackTask.ResJO> callback) {
        MergeTrackTask.QueryParams queryParams = new MergeTrackTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        MergeTrackTask.BodyJO bodyJo = new MergeTrackTask.BodyJO();
        bodyJo.cid = cid;
        bodyJo.traces = mergeTrack;
        MergeTrackTask task = new MergeTrackTask(queryParams, bodyJo, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Body shape matches getMergeTrack but goes to the preview task, with cid before the list in
     * the signature.
     */
    public void previewMergeTrack(boolean isAsync, String cid, List<MergeTrackData> mergeTrack,
            AppServerTaskCallback<PreviewMergeTrackTask.QueryParams, PreviewMergeTrackTask.BodyJO,
                    PreviewMergeTrackTask.ResJO> callback) {
        PreviewMergeTrackTask.QueryParams queryParams = new PreviewMergeTrackTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        PreviewMergeTrackTask.BodyJO bodyJo = new PreviewMergeTrackTask.BodyJO();
        bodyJo.cid = cid;
        bodyJo.traces = mergeTrack;
        PreviewMergeTrackTask task = new PreviewMergeTrackTask(queryParams, bodyJo, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * The track's start and end bound the query for driving actions of one car.
     */
    public void getNewDriveAction(boolean isAsync, String cid, long trackStart, long trackEnd,
            AppServerGetTaskCallback<GetNewDriveActionTask.QueryParams, GetNewDriveActionTask.ResJO> callback) {
        GetNewDriveActionTask.QueryParams queryParams = new GetNewDriveActionTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        queryParams.start = trackStart;
        queryParams.end = trackEnd;
        GetNewDriveActionTask task = new GetNewDriveActionTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Same fields as getNewDriveAction, sent to the merge-track variant of the task.
     */
    public void getMergeTrackDriveAction(boolean isAsync, String cid, long trackStart, long trackEnd,
            AppServerGetTaskCallback<GetMergeTrackDriveActionTask.QueryParams,
                    GetMergeTrackDriveActionTask.ResJO> callback) {
        GetMergeTrackDriveActionTask.QueryParams queryParams = new GetMergeTrackDriveActionTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        queryParams.start = trackStart;
        queryParams.end = trackEnd;
        GetMergeTrackDriveActionTask task = new GetMergeTrackDriveActionTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }
    /**
     * All three values, including the ismerge flag, are GET query fields. The callback receives
     * the plain AppServerResJO.
     */
    public void collectTrack(boolean isAsync, String cid,String traceid, int ismerge,
         AppServerGetTaskCallback<CollectTrackTask.QueryParams, AppServerResJO> callback) {
        CollectTrackTask.QueryParams queryParams = new CollectTrackTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        queryParams.traceid = traceid;
        queryParams.ismerge = ismerge;
        CollectTrackTask task = new CollectTrackTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }
    /**
     * 查询手势密码
     */
    public void queryGesturePassword(boolean isAsync, AppServerGetTaskCallback<QueryGesturePassTask
            .QueryParams, QueryGesturePassTask.ResJO> callback) {

        // Only session fields are sent. The stored gesture password state comes back in the
        // response.
        QueryGesturePassTask.QueryParams queryTaskParams = new QueryGesturePassTask.QueryParams();
        queryTaskParams.userId = getUserId();
        queryTaskParams.sessionId = getSessionId();

        QueryGesturePassTask task = new QueryGesturePassTask(queryTaskParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 设置/修改手势密码
     * @param pass 设置或修改的密码
     */
    public void modifyGesturePassword(boolean isAsync, String pass, MyAppServerTaskCallback<ModifyGesturePassTask
            .QueryParams, ModifyGesturePassTask.BodyJO, AppServerResJO> callback) {

        ModifyGesturePassTask.QueryParams queryTaskParams = new ModifyGesturePassTask.QueryParams();
        queryTaskParams.userId = getUserId();
        queryTaskParams.sessionId = getSessionId();
        ModifyGesturePassTask.BodyJO bodyJO=new ModifyGesturePassTask.BodyJO();
        bodyJO.pass=pass;
        // status is 1 when MyTextUtils.isEmpty(pass) holds and 0 otherwise. So pass "" sends
        // status 1, while "1234" sends status 0 along with the password.
        bodyJO.status= MyTextUtils.isEmpty(pass)?1:0;

        ModifyGesturePassTask task = new ModifyGesturePassTask(queryTaskParams, bodyJO, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 验证手势密码
     * @param pass 验证的密码
     */
    public void verifyGesturePassword(boolean isAsync, String pass,
                                       MyAppServerTaskCallback<VerifyGesturePassTask.QueryParams,
                                               VerifyGesturePassTask.BodyJO, VerifyGesturePassTask.ResJO> callback) {

        VerifyGesturePassTask.QueryParams queryTaskParams = new VerifyGesturePassTask.QueryParams();
        queryTaskParams.userId = getUserId();
        queryTaskParams.sessionId = getSessionId();
        VerifyGesturePassTask.BodyJO bodyJO=new VerifyGesturePassTask.BodyJO();
        // Unlike modifyGesturePassword, no status field is set. The body carries only the password
        // to check.
        bodyJO.pass=pass;

        VerifyGesturePassTask task = new VerifyGesturePassTask(queryTaskParams, bodyJO, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 常用地址列表
     */
    public void getNaviAddrList(boolean isAsync, String cid, AppServerGetTaskCallback<GetNaviAddrListTask
            .QueryParams, GetNaviAddrListTask.ResJO> callback) {

        GetNaviAddrListTask.QueryParams queryTaskParams = new GetNaviAddrListTask.QueryParams();
        queryTaskParams.userId = getUserId();
        queryTaskParams.sessionId = getSessionId();
        // Address list is scoped to one car id.
        queryTaskParams.cid = cid;


        GetNaviAddrListTask task = new GetNaviAddrListTask(queryTaskParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }


    /**
     * 添加常用地址
     */
    public void addNaviAddr(boolean isAsync, int type, int recommend, String cid, NaviAddrInfo addrInfo,
        MyAppServerTaskCallback<AddNaviAddrTask.QueryParams, AddNaviAddrTask.BodyJO,
                AppServerResJO> callback) {

        AddNaviAddrTask.QueryParams queryTaskParams = new AddNaviAddrTask.QueryParams();
        queryTaskParams.userId = getUserId();
        queryTaskParams.sessionId = getSessionId();

        AddNaviAddrTask.BodyJO bodyJO=new AddNaviAddrTask.BodyJO();
        bodyJO.type=type;
        bodyJO.recommend=recommend;
        bodyJO.cid=cid;
        // addrInfo is dereferenced field by field, so a null addrInfo throws NullPointerException
        // here. Its sub_address is sent as subAddress.
        bodyJO.lat=addrInfo.lat;
        bodyJO.lng=addrInfo.lng;
        bodyJO.address=addrInfo.address;
        bodyJO.subAddress=addrInfo.sub_address;
        bodyJO.cityName=addrInfo.cityName;
        bodyJO.cityCode=addrInfo.cityCode;
        AddNaviAddrTask task = new AddNaviAddrTask(queryTaskParams, bodyJO, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 删除常用地址
     */
    public void delNaviAddr(boolean isAsync, long id, int type, String cid, MyAppServerTaskCallback<DelNaviAddrTask
            .QueryParams, DelNaviAddrTask.BodyJO, AppServerResJO> callback) {

        DelNaviAddrTask.QueryParams queryTaskParams = new DelNaviAddrTask.QueryParams();
        queryTaskParams.userId = getUserId();
        queryTaskParams.sessionId = getSessionId();

        DelNaviAddrTask.BodyJO bodyJO=new DelNaviAddrTask.BodyJO();
        // An address is removed by id, together with its type and car id.
        bodyJO.id=id;
        bodyJO.type=type;
        bodyJO.cid=cid;

        DelNaviAddrTask task = new DelNaviAddrTask(queryTaskParams, bodyJO, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    public void uploadCarLicense(boolean isAsync, String cid, String url,
                                 MyAppServerTaskCallback<UploadCarLicenseTask.QueryParams,
                                UploadCarLicenseTask.BodyJO, AppServerResJO> callback) {
        UploadCarLicenseTask.QueryParams params = new UploadCarLicenseTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        UploadCarLicenseTask.BodyJO body = new UploadCarLicenseTask.BodyJO();
        body.cid = cid;
        // The url is sent as license_url, the same body field name addCar uses for the entity's
        // license url.
        body.license_url = url;

        UploadCarLicenseTask task = new UploadCarLicenseTask(params, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    public void getCarLicensePicVerifyState(boolean isAsync, String carId,
                                            MyAppServerGetTaskCallback<GetCarLicensePicVerifyStateTask.QueryParams,
                                                    GetCarLicensePicVerifyStateTask.ResJO> callback) {
        GetCarLicensePicVerifyStateTask.QueryParams params = new GetCarLicensePicVerifyStateTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        // Verify state for one car, queried by car id.
        params.carId = carId;

        GetCarLicensePicVerifyStateTask task = new GetCarLicensePicVerifyStateTask(params, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    public void queryCarBelongOrganization(boolean isAsync, String din,
                                      MyAppServerTaskCallback<QueryBelongTask.QueryParams, QueryBelongTask
                                              .BodyJO, QueryBelongTask.QueryBelongResJo> callback){
        QueryBelongTask.QueryParams params = new QueryBelongTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        QueryBelongTask.BodyJO body = new QueryBelongTask.BodyJO();
        // Only the device's din goes in the body. The response uses QueryBelongTask's own
        // QueryBelongResJo type.
        body.din = din;

        QueryBelongTask task = new QueryBelongTask(params, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    public void queryAllCarsStatus(boolean isAsync, MyAppServerTaskCallback<GetAllCarStatusTask.QueryParams,
            Void, GetAllCarStatusTask.ResJO> callback) {
        // No car id is sent, so the status of every car comes back in one response. The body type
        // is Void.
        GetAllCarStatusTask.QueryParams params = new GetAllCarStatusTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        GetAllCarStatusTask task = new GetAllCarStatusTask(params, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    public void GetCarTypeFind (boolean isAsync, String carno,
        MyAppServerGetTaskCallback<GetCarTypeFindTask.QueryParams, GetCarTypeFindTask.ResJo> callback){
        GetCarTypeFindTask.QueryParams params = new GetCarTypeFindTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        // The carno argument is sent under the query field type.
        params.type = carno;

        GetCarTypeFindTask task = new GetCarTypeFindTask(params, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    public void queryCarIdAndCarModelIsSuit (boolean isAsync, String modelid,
        MyAppServerGetTaskCallback<QueryIsSuitTask.QueryParams, QueryIsSuitTask.ResJo> callback){
        QueryIsSuitTask.QueryParams params = new QueryIsSuitTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        // Sends only the model id with the session fields, and the result comes back as
        // QueryIsSuitTask.ResJo.
        params.modelid = modelid;

        QueryIsSuitTask task = new QueryIsSuitTask(params, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Outcome sink for getGasStationInformation. Exactly one of the first four methods ends a
     * successful exchange. acceptResp is consulted only for server responses, not for geocoding
     * failures.
     */
    public interface GasStationInfoCallBack {

        /**
         * Called when the server says to use its own data but returns no entries.
         */
        void onData();

        /**
         * Called when the response's sign is false.
         */
        void onGoBaidu();

        /**
         * Receives the server's list only when it is present and has at least one entry.
         */
        void onSuccessCustomGasPoi(
                List<GetGasStationTask.ResJO.Result.CustomGasPoi> customGasPoiList);

        /**
         * Shared by every failure route: the (0, 0) point, a geocode that fails or has no city, a
         * server failure and a transport error.
         */
        void onFailure();

        /**
         * Returning false makes requestGasInfo drop the server outcome and only log it.
         */
        boolean acceptResp();
    }
}

/*
 * Maps the instruct of a tapped card button to a car page: reports, condition, track list, car
 * editing, violations, annual inspection, or adding a car. Most pages need a car id, taken from
 * the instruct's cnt or from a car sender; when that id is blank the button counts as unhandled.
 * Holders call onInstructButtonClick and treat false as a function this app version lacks.
 */
package cn.obnotra.iov.app.chat.holder.instruct;

import android.content.Context;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.InstructConstants;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;

/**
 * Handles the buttons of instruct cards that several holders share. The context must be a
 * BaseActivity, because the pages opened take its PageInfo.
 */
public class CommonReceivedInstructButtonClickProcesser {

    /**
     * Also passed to startEditCar as its third argument.
     */
    private static final String TAG = "CommonReceivedInstructButtonClickProcesser";

    private final Context mContext;

    public CommonReceivedInstructButtonClickProcesser(Context context) {
        mContext = context;
    }

    /**
     * Returns true when the button's instruct was handled. An unknown or missing instruct returns
     * false, so the caller can offer the app update.
     */
    public boolean onInstructButtonClick(Message message, MessageBody.ReceivedInstruct instruct,
                                         MessageBody.CommonButton button) {
        // A button with no instruct cannot be matched, so it counts as unhandled.
        if (button == null || button.instruct == null) {
            return false;
        }
        // The id is worked out before the switch for every button, including ADD_CAR, which does
        // not use it.
        String carId = getCarId(message, instruct);
        Log.d(TAG, "onInstructButtonClick:" + button.instruct + " car:" + carId);
        // Every case except ADD_CAR needs a car id and returns false when it is blank, so the
        // caller shows the update dialog instead of opening a page for no car.
        switch (button.instruct) {
            // 日报/月报
            case InstructConstants.CAR_REPORT_DAY:
            case InstructConstants.CAR_REPORT_MONTH:
            case InstructConstants.INSTRUCT_BTN_DRIVE_REPORT:
                if (MyTextUtils.isBlank(carId)) {
                    return false;
                }
                ActivityNav.car().startCarInform(mContext, carId, getPageInfo());
                return true;
            // 车况
            case InstructConstants.CAR_CONDITION:
            case InstructConstants.CAR_CONDITION_COMMON_INSTRUCT:
            case InstructConstants.CAR_CONDITION_REQUEST:
            case InstructConstants.BUTTON_CAR_FAULT:
                if (MyTextUtils.isBlank(carId)) {
                    return false;
                }
                ActivityNav.car().startCarCondition(mContext, carId, getPageInfo());
                return true;
            // 轨迹列表
            case InstructConstants.HISTORY_TRACE:
            case InstructConstants.HISTORY_TRACE_LIST:
                if (MyTextUtils.isBlank(carId)) {
                    return false;
                }
                // The track list also gets the message's group id and type, with the CHAT_CAR
                // start type.
                ActivityNav.car().startTrackListActivity(mContext, carId, message.groupId,
                        message.groupType, TrackListActivity.StartType.CHAT_CAR, getPageInfo());
                return true;
            // 完善车辆信息
            case InstructConstants.PERFECT_CAR:
            case InstructConstants.COMPLETE_MILEAGE_INFO:
            case InstructConstants.COMPLETE_BREAK_RULE_INFO:
            case InstructConstants.COMPLETE_INSURANCE_INFO:
                if (MyTextUtils.isBlank(carId)) {
                    return false;
                }
                ActivityNav.car().startEditCar(mContext, carId, TAG, getPageInfo());
                return true;
            // 违章
            case InstructConstants.VIOLATION_QUERIES:
            case InstructConstants.VIOLATION_SETTING:
                if (MyTextUtils.isBlank(carId)) {
                    return false;
                }
                // The "1" is passed through to the violation page unchanged.
                ActivityNav.car().startCarBreakRule(mContext, carId, getPageInfo(), "1");
                return true;
            // 年检
            case InstructConstants.ANNUAL_AUDIT:
            case InstructConstants.GO_ANNUAL_AUDIT:
                if (MyTextUtils.isBlank(carId)) {
                    return false;
                }
                ActivityNav.car().startCompleteAnnualInfoActivity(mContext, carId, getPageInfo());
                return true;
            // 添加车辆
            case InstructConstants.ADD_CAR:
                ActivityNav.car().startAddCar(mContext, getPageInfo());
                return true;
            // Instructs not listed here return false, which makes the caller offer the update.
            default:
                return false;
        }
    }

    /**
     * The car is the cnt's cid, or else the sender when the sender is a car (type "2").
     */
    private String getCarId(Message message, MessageBody.ReceivedInstruct instruct) {
        // With no instruct the cid starts as an empty string, never null.
        String cid = instruct != null
                ? MessageBody.getValueFromMsgBody(instruct.cntString, "cid") : "";
        // For example, a cnt with no cid from a sender of type "2" yields message.senderId; from
        // any other sender the blank cid is returned.
        if (MyTextUtils.isBlank(cid) && message != null && "2".equals(message.senderType)) {
            cid = message.senderId;
        }
        return cid;
    }

    private PageInfo getPageInfo() {
        // Fails with a ClassCastException when the context is not a BaseActivity.
        return ((BaseActivity) mContext).getPageInfo();
    }
}

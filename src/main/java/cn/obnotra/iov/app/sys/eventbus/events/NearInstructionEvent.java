/*
 * Event wrapping one NearInstructionEnum value. It is stored and returned unchanged, so a null
 * passed in reaches subscribers as null.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import cn.obnotra.iov.app.drive.data.NearInstructionEnum;

/**
 * 离车的指令,比如上锁,解锁,鸣笛等
 * 未返回结果时,返回null
 */

public class NearInstructionEvent {
    private NearInstructionEnum mInstruction;

    public NearInstructionEvent(NearInstructionEnum instruction) {
        mInstruction = instruction;
    }

    public NearInstructionEnum getInstruction() {
        return mInstruction;
    }
}

/*
 * Wraps one pass-point result so it can be handed around as an event and read back unchanged.
 */
package cn.obnotra.iov.app.navi;

import cn.obnotra.iov.app.webapi.entity.PassPointResJo;

public class SetLocationEvent {
    private PassPointResJo passpoint;

    public SetLocationEvent(PassPointResJo passpoint) {
        this.passpoint = passpoint;
    }

    public PassPointResJo getPasspoint() {
        return passpoint;
    }
}

package cn.obnotra.iov.app.webview.data;

//打开碰撞分享
public class CarCollisionShareData {
    public String cid;//汽车ID(RC网关ID)
    /**
     * Kept as a string like cid, so no numeric range applies.
     */
    public String share_id;//碰撞分享ID
}

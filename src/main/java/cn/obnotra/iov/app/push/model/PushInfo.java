/*
 * Groups one PushChannelInfo per push provider, and each field is null until assigned.
 */
package cn.obnotra.iov.app.push.model;

public class PushInfo {
    public PushChannelInfo xiaomi;
    public PushChannelInfo huawei;
    public PushChannelInfo xinge;
    public PushChannelInfo getui;
    public PushChannelInfo jpush;
    public PushChannelInfo umeng;
}

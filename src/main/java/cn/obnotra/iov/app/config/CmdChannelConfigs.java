/*
 * Mutable static endpoints of the command and messenger channels, filled in at runtime and read by
 * the connections.
 */
package cn.obnotra.iov.app.config;

/**
 * Hosts and ports of the command and messenger TCP channels. DynamicDomainManager sets them from
 * the dynamic domain config, or to its defaults.
 */
public class CmdChannelConfigs {
    public static String cmdHost;
    public static int cmdPort;
    public static String messengerHost;
    public static int messengerPort;
}

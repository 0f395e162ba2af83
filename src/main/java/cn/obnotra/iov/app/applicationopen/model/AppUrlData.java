/*
 * Pairs a cid value with a url; plain public fields, no behaviour.
 */
package cn.obnotra.iov.app.applicationopen.model;

public class AppUrlData {

    public String cid;
    public String url;
}

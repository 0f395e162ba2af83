/*
 * Common base for understanding results: text, service, operation and rc.
 */
package cn.obnotra.iov.app.messages.voice.msc.result;

public class SemanticResult {
    public String text;
    public String service;
    public String operation;
    public String rc;
}

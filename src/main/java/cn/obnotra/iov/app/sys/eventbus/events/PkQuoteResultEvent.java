/*
 * Event carrying an optional description. The no-arg constructor leaves getDescription() returning
 * null.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class PkQuoteResultEvent {

    private String description;

    public PkQuoteResultEvent() {
    }

    public PkQuoteResultEvent(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}

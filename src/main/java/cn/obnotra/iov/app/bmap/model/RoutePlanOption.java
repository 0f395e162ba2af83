/*
 * Start and end points for route planning, both null until set. The fluent from() and to() set the
 * same fields as the setters but are typed to return RoutePlanOption, so a chain started on a
 * subclass ends with the base type.
 */
package cn.obnotra.iov.app.bmap.model;

public class RoutePlanOption {
    private PeldenoMapLatLng from = null;
    private PeldenoMapLatLng to = null;

    public PeldenoMapLatLng getFrom() {
        return from;
    }

    public void setFrom(PeldenoMapLatLng from) {
        this.from = from;
    }

    public PeldenoMapLatLng getTo() {
        return to;
    }

    public void setTo(PeldenoMapLatLng to) {
        this.to = to;
    }

    public RoutePlanOption from(PeldenoMapLatLng from) {
        this.from = from;
        return this;
    }

    public RoutePlanOption to(PeldenoMapLatLng to) {
        this.to = to;
        return this;
    }
}

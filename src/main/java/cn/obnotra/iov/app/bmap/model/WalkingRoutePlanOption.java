/*
 * Adds no fields or methods to the inherited start and end points.
 */
package cn.obnotra.iov.app.bmap.model;

public class WalkingRoutePlanOption extends RoutePlanOption {
}

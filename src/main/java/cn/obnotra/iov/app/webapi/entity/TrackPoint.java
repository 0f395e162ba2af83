/*
 * Serializable track sample: coordinates, heading, speed and a long timestamp.
 */
package cn.obnotra.iov.app.webapi.entity;

import java.io.Serializable;

public class TrackPoint implements Serializable {
    public double           lat;
    public double           lng;
    public double           head;
    public double           speed;
    public long             time;
}

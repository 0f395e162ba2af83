/*
 * Serializable holder for one car shown in a topic, with its id, name, image path, a bind flag and
 * a selection flag.
 */
package cn.obnotra.iov.app.discovery.topic.data;

import java.io.Serializable;

public class TopicCarInfo implements Serializable {
    public String carId;
    public String carName;
    public String imagePath;
    public boolean isBind;
    public boolean isSelected = false;
}

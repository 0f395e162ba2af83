/*
 * Serializable container for a list of Event objects, plus one public string constant.
 */
package cn.obnotra.iov.app.car.events;

import cn.obnotra.iov.app.report.bean.Event;

import java.io.Serializable;
import java.util.List;

public class Memorabilia implements Serializable {
    public static final String OPT_PELDENO = "peldeno";

    public List<Event> event;
}

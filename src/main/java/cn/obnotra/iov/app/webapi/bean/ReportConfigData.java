/*
 * Holds report configuration in four sections, event, medal, plan and warn, each with a priority
 * and a list of items looked up by id through the shared ReportType interface. The section classes
 * and their item classes are non-static inner classes, so each instance keeps a reference to its
 * enclosing object, and Java serialization writes that reference too. Item bitmaps are transient,
 * so they are null after deserialization.
 */
package cn.obnotra.iov.app.webapi.bean;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class ReportConfigData implements Serializable {

    public ReportEvent event;
    public ReportMedal medal;
    public ReportPlan plan;
    public ReportWarn warn;

    /**
     * Lookup contract: return the item whose id equals the argument, or null when none matches.
     */
    public interface ReportType<M> {
        M foreachItem(int Id);
    }

    public class ReportEvent implements ReportType<ReportEvent.Event>, Serializable {
        public int priority;
        public ArrayList<Event> data;

        public class Event implements Serializable {
            public int id;
            public String name;
            public String url1;
            public String color;
            public String url2;
            public int priority;
            /**
             * Not serialized; after deserialization it is null until it is set again.
             */
            public transient Bitmap bitmap;
        }

        @Override
        public Event foreachItem(int Id) {
            Event event = null;
            for (Event data_item : data) {
                if (data_item != null && Id == data_item.id) {
                    event = data_item;
                    break;
                }
            }
            return event;
        }
    }

    public class ReportMedal implements ReportType<ReportMedal.Medal>, Serializable {
        public int priority;
        public ArrayList<Medal> data;

        public class Medal implements Serializable {
            public int id;
            public String condition;
            public String desc;
            public String url;
            public int priority;
            public transient Bitmap bitmap;
        }

        @Override
        public Medal foreachItem(int Id) {
            Medal medal = null;
            // Same first-match scan as the event lookup; for example, ids 5, 7, 7 with Id 7 return
            // the element at index 1.
            for (Medal data_item : data) {
                if (data_item != null && Id == data_item.id) {
                    medal = data_item;
                    break;
                }
            }
            return medal;
        }
    }

    public class ReportPlan implements ReportType<ReportPlan.Plan>, Serializable {
        public int priority;
        public ArrayList<Plan> data;

        public class Plan implements Serializable {
            public int id;
            public String name;
            public String url1;
            public String url2;
            public int priority;
            public transient Bitmap bitmap;
            public String color;
        }

        @Override
        public Plan foreachItem(int Id) {
            Plan plan = null;
            for (Plan data_item : data) {
                if (data_item != null && Id == data_item.id) {
                    plan = data_item;
                    break;
                }
            }
            return plan;
        }
    }

    public class ReportWarn implements ReportType<ReportWarn.Warn>, Serializable {

        /**
         * Starts at -1, while the other sections' priorities start at 0, when the object is built
         * through its constructor.
         */
        public int priority = -1;
        public ArrayList<Warn> data;

        public class Warn implements Serializable {
            public int id;
            public String url;
        }

        @Override
        public Warn foreachItem(int Id) {
            Warn warn = null;
            for (Warn data_item : data) {
                if (data_item != null && Id == data_item.id) {
                    warn = data_item;
                    break;
                }
            }
            return warn;
        }
    }

}

/*
 * Pairs a car id with a fault object splitting condition items into two lists, deals and notices,
 * typed by GetCarConditionTask's item class.
 */
package cn.obnotra.iov.app.webview.data;

import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;

import java.util.ArrayList;

public class CarDetectFaultData {

    public String cid;//汽车Id
    public Fault fault;

    public class Fault {
        public ArrayList<GetCarConditionTask.CommonItem.Item> deals;
        public ArrayList<GetCarConditionTask.CommonItem.Item> notices;
    }
}

/*
 * Names a car, a category and one item carrying a description, url, type and an untyped data map.
 */
package cn.obnotra.iov.app.webview.data;

import java.util.HashMap;

public class CarDetectSubpageData {

    public String cid;
    public String category;
    public Item item;

    public class Item {
        public String des;
        public String url;
        public String type;//type=html时调用本地加载，传递data给页面
        public HashMap data;
    }
}

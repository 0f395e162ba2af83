/*
 * Static helpers that forward insert, delete, update and query calls for label data straight to
 * DbHelperNewLabel, adding no logic of their own.
 */
package cn.obnotra.iov.app.car.track.data;

import cn.obnotra.iov.app.data.content.NewLabelData;
import cn.obnotra.iov.app.data.database.DbHelperNewLabel;

import java.util.Map;

public class TrackDetailData {

    /**
     * 插入
     */
    public static void insertData(NewLabelData data) {
        DbHelperNewLabel.insertData(data);
    }

    /**
     * 删除
     */
    public static void deleteData(NewLabelData data) {
        DbHelperNewLabel.deleteData(data);
    }

    /**
     * 更新
     */
    public static void updataData(NewLabelData data) {
        DbHelperNewLabel.updataData(data);
    }

    /***
     * 查询
     */
    public static Map<String, Object> queryData() {
        // Returns whatever map DbHelperNewLabel builds, unchanged.
        return DbHelperNewLabel.queryData();
    }
}

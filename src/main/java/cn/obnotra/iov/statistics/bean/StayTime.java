/*
 * Holds start, end and interval times, named by positions 0 to 2 for BaseParams; other positions
 * give null.
 */
package cn.obnotra.iov.statistics.bean;

public class StayTime extends BaseParams {

    public long startTime;
    public long endTime;
    public long intervalTime;


    @Override
    public String getParamName(int i) {
        switch (i) {
            case 0:
                return "startTime";
            case 1:
                return "endTime";
            case 2:
                return "intervalTime";
        }
        return null;
    }
}

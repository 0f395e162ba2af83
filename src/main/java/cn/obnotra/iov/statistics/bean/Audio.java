/*
 * Carries music event parameters whose names getParamName exposes by position.
 */
package cn.obnotra.iov.statistics.bean;

/**
 * Description: 音乐参数
 */

public class Audio extends BaseParams {

    public String setId;
    public String chanelId;
    public String onlineOrDownload;
    public String id;

    /**
     * Positions 1 to 3 map to field names; id has no position, and positions other than 0 to 3
     * yield null.
     */
    @Override
    public String getParamName(int position) {
        switch (position) {
            case 0:
                return  "";
            case 1:
                return  "setId";
            case 2:
                return  "chanelId";
            case 3:
                return  "onlineOrDownload";

        }

        return null;
    }
}

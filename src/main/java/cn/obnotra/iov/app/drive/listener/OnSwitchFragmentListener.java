/*
 * Callbacks a host implements to switch between the map, voice, nearby-search and KPlay screens,
 * and to show or hide overlays.
 */
package cn.obnotra.iov.app.drive.listener;

public interface OnSwitchFragmentListener {

    /**
     * 切换成地图
     */
    void switchToMapFragment();

    /**
     * 切换成语音输入
     */
    void switchToVoiceFragment();

    void switchToNearFragment(String keyword);

    void switchToKPlayFragment();

    void showMapMask();

    void hideVoiceFragment();

}

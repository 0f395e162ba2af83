/*
 * Contract for a host that shows a popup built from a list of jump data items and is told when to
 * show or hide its mark.
 */
package cn.obnotra.iov.app.ui.popupwindow.callback;

import cn.obnotra.iov.app.ui.SelectItemsJumpPeldenoUrlDialog;

import java.util.List;

public interface PopupWindowable {
    void showPopupWindow(List<SelectItemsJumpPeldenoUrlDialog.PeldenoDataJumpData> peldenoDataJumps);
    void onShowMark();
    void onHiddenMark();
}

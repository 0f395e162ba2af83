/*
 * Event carrying a type string and a list of jump entries for a popup dialog.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import cn.obnotra.iov.app.ui.SelectItemsJumpPeldenoUrlDialog;

import java.util.List;

public class PopupWindowsEvent {

    public String type;
    public List<SelectItemsJumpPeldenoUrlDialog.PeldenoDataJumpData> jumpDataList;
}

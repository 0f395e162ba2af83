/*
 * Carries what a starting page hands to the page it opens: a title, the fixed-title flag and a
 * header colour. Implementing Serializable is what lets the object be stored as an Intent extra
 * and read back on the next page. The status starts at NONE, so a page that never calls setStatus
 * passes on the neutral colour rather than null.
 */
package cn.obnotra.iov.app.sys;

import java.io.Serializable;

import cn.mitenix.peldeno3.R;

/**
 * Describes the page that starts another one: its title (shown as the back title of the next
 * page), whether that title is fixed (staticTitle != 0) and the header colour status that the next
 * page takes over. Travels in the Intent through IntentExtra.setPageInfo/getPageInfo.
 */
public class PageInfo implements Serializable {

    /**
     * Fixed explicitly so serialization does not rely on a computed id, which would change
     * whenever the class's members change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Header colour of a page; getColor() is a colour resource id.
     */
    public enum ColorStatus {
        NONE(R.color.infra_page_status_none),
        NORMAL(R.color.infra_page_status_normal),
        WARN(R.color.infra_page_status_warn),
        ERROR(R.color.infra_page_status_error),
        DRIVE_MODE_BLACK(R.color.infra_page_status_drive_mode_black);

        /**
         * This is a resource id taken from R.color, not an ARGB value, so it must be resolved
         * through a Context's Resources before painting.
         */
        private final int color;

        ColorStatus(int color) {
            this.color = color;
        }

        public int getColor() {
            return color;
        }
    }

    private String title;
    private int staticTitle;
    /**
     * Defaults to NONE, so getStatus returns null only after an explicit setStatus(null).
     */
    private ColorStatus status = ColorStatus.NONE;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStaticTitle() {
        return staticTitle;
    }

    public void setStaticTitle(int staticTitle) {
        this.staticTitle = staticTitle;
    }

    public ColorStatus getStatus() {
        return status;
    }

    public void setStatus(ColorStatus status) {
        this.status = status;
    }
}

/*
 * Holds a named permission template with the same eleven switch fields as CircleCarPermission,
 * plus an id, name and type. It maps to the database through CircleCarPermissionTemplateTable
 * instead of annotations. getAllContentValues writes every field through the table's builder, and
 * restore has the table read a cursor row back into this instance.
 */
package cn.obnotra.iov.app.data.content;

import android.content.ContentValues;
import android.database.Cursor;

import cn.obnotra.iov.app.data.database.table.CircleCarPermissionTemplateTable;

public final class CircleCarPermissionTemplate extends TableContent {

    /**
     * Template type codes for templateType; the switch values use the same "1"/"0" scheme as
     * CircleCarPermission.
     */
    public static final String VALUE_TEMPLATE_TYPE_DEFAULT = "1";
    public static final String VALUE_TEMPLATE_TYPE_CUSTOM = "2";
    public static final String VALUE_PERMISSION_ON = "1";
    public static final String VALUE_PERMISSION_OFF = "0";


    public String templateId = "";
    public String templateName = "";
    public String templateType = "";
    public String permissionCarStatus = "";
    public String permissionCarPosition = "";
    public String permissionFuel = "";
    public String permissionMile = "";
    public String permissionFire = "";
    public String permissionHit = "";
    public String permissionViolation = "";
    public String permissionMaintain = "";
    public String permissionReview = "";
    public String permissionState = "";
    public String permissionAtViolation = "";

    public CircleCarPermissionTemplate() {
    }

    /**
     * Only exactly "1" is on, so the empty default counts as off.
     */
    public static boolean isPermissionOn(String permissionValue) {
        return CircleCarPermissionTemplate.VALUE_PERMISSION_ON.equals(permissionValue);
    }

    /**
     * The builder method for the id is spelled templatetId; it still receives templateId.
     */
    public ContentValues getAllContentValues() {
        return new CircleCarPermissionTemplate.ContentValuesBuilder()
                .templatetId(templateId)
                .templateName(templateName)
                .templateType(templateType)
                .permissionCarStatus(permissionCarStatus)
                .permissionCarPosition(permissionCarPosition)
                .permissionFuel(permissionFuel)
                .permissionMile(permissionMile)
                .permissionFire(permissionFire)
                .permissionHit(permissionHit)
                .permissionViolation(permissionViolation)
                .permissionMaintain(permissionMaintain)
                .permissionReview(permissionReview)
                .permissionState(permissionState)
                .permissionAtViolation(permissionAtViolation)
                .build();
    }

    @Override
    public void restore(Cursor cursor) {
        CircleCarPermissionTemplateTable.restore(cursor, this);
    }


    /**
     * Empty subclass so the builder can be reached by this class's name.
     */
    public static class ContentValuesBuilder extends CircleCarPermissionTemplateTable.ContentValuesBuilder {
    }
}

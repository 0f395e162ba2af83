/*
 * Holds the two template type codes and makes template ids; each getTemplateId call returns a new
 * random 36-character UUID string.
 */
package cn.obnotra.iov.app.data.database.table;

import java.util.UUID;

public final class CircleCarPermissionTemplateTableColumnsValues {
    public static final String TEMPLATE_TYPE_DEFAULT = "1";
    public static final String TEMPLATE_TYPE_CUSTOM = "2";

    public static String getTemplateId() {
        UUID id = UUID.randomUUID();
        return id.toString();
    }
}

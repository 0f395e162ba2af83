/*
 * Turns a subclass's public fields into an ordered string array by reflection, using getParamName
 * to pick the field for each position.
 */
package cn.obnotra.iov.statistics.bean;

import java.lang.reflect.Field;

/**
 * Typed parameters of a statistics event. getParamName(i) names the public field that fills
 * position i of the event's values (an empty name leaves that position empty) and returns null
 * after the last position.
 */
public abstract class BaseParams {

    public abstract String getParamName(int position);

    /**
     * The values in position order; a null field gives an empty value.
     */
    public String[] createValues() {
        // Counts positions by calling getParamName until the first null, so it must give the same
        // names on every call and must reach null. Example: "a", "", "b", null gives three values,
        // the middle one empty.
        int count = 0;
        while (getParamName(count) != null) {
            count++;
        }
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            String name = getParamName(i);
            Object value = null;
            if (!name.isEmpty()) {
                try {
                    // getField finds public fields only, inherited ones included; one missing
                    // field fails the whole call.
                    Field field = getClass().getField(name);
                    value = field.get(this);
                } catch (Exception e) {
                    throw new IllegalStateException("no public field " + name + " in " + getClass().getName(), e);
                }
            }
            values[i] = value == null ? "" : String.valueOf(value);
        }
        return values;
    }
}

/*
 * Names the database column a field maps to; runtime retention lets the name be read by
 * reflection.
 */
package cn.obnotra.iov.app.data.content.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();
}

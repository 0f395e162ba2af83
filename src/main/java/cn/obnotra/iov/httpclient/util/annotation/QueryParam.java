/*
 * Marks a field to be sent as a query parameter named by key, read at runtime.
 */
package cn.obnotra.iov.httpclient.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface QueryParam {

    String key();

}

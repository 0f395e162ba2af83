/*
 * Turns a query-parameter object into a string map. A Map is copied as it is. Any other object is
 * read by reflection from fields marked with QueryParam, in its class and all superclasses, and
 * each annotation's key becomes the parameter name. The field-to-key table for each class is built
 * once and kept in a synchronized static cache.
 */
package cn.obnotra.iov.httpclient.util;

import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class QueryParamsInfo implements Serializable {

    private final Map<Field, String> mParamKeys = new HashMap<Field, String>();
    private Class<?> mType;

    public static Map<String, String> getQueryParams(Object queryParamsObject) {
        try {
            Map<String, String> queryParams;
            if (queryParamsObject == null) {
                queryParams = new HashMap<String, String>();
            } else if (queryParamsObject instanceof Map) {
                // Unchecked cast: keys and values are assumed to be strings.
                @SuppressWarnings("unchecked")
                Map<? extends String, ? extends String> originQueryParams = (Map<? extends String, ? extends String>) queryParamsObject;
                queryParams = new HashMap<String, String>(originQueryParams);
            } else {
                QueryParamsInfo qpi = QueryParamsInfo.create(queryParamsObject.getClass());

                Collection<Field> fields = qpi.getFields();
                if (fields == null || fields.isEmpty()) {
                    queryParams = new HashMap<String, String>();
                } else {
                    queryParams = new HashMap<String, String>();
                    String key;
                    Object value;
                    for (Field field : fields) {
                        key = qpi.getKey(field);
                        // Fields are made accessible here so that private or foreign fields can be read.
                        field.setAccessible(true);
                        value = field.get(queryParamsObject);
                        // Fields holding null add no parameter; other values are converted with
                        // String.valueOf.
                        if (key != null && value != null) {
                            queryParams.put(key, String.valueOf(value));
                        }
                    }
                }
            }
            return queryParams;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The table is a HashMap, so field iteration order is not defined; when two fields share a
     * key, which value is kept depends on that order.
     */
    public QueryParamsInfo(Class<?> type) {
        mType = type;

        Class<?> clazz = type;
        Set<Field> fields = QueryParamsInfo.getDeclaredQueryParamFields(clazz);
        for (Field field : fields) {
            mParamKeys.put(field, field.getAnnotation(QueryParam.class).key());
        }
    }

    /**
     * Recurses up the superclass chain until getSuperclass returns null; the class's own fields
     * precede inherited ones in the set. A superclass field hidden by a subclass field of the same
     * name is still included, being a distinct Field.
     */
    public static Set<Field> getDeclaredQueryParamFields(Class<?> type) {
        Set<Field> declaredColumnFields = new LinkedHashSet<Field>();
        Field[] fields = type.getDeclaredFields();
        for (Field field : fields) {
            if (field.isAnnotationPresent(QueryParam.class)) {
                declaredColumnFields.add(field);
            }
        }

        Class<?> parentType = type.getSuperclass();
        if (parentType != null) {
            declaredColumnFields.addAll(getDeclaredQueryParamFields(parentType));
        }

        return declaredColumnFields;
    }

    public Class<?> getType() {
        return mType;
    }

    /**
     * Key view of the table, holding every annotated field found for the type.
     */
    public Collection<Field> getFields() {
        return mParamKeys.keySet();
    }

    public String getKey(Field field) {
        return mParamKeys.get(field);
    }

    /**
     * One entry per class, never removed.
     */
    private static final Map<Class<?>, QueryParamsInfo> CACHE = new HashMap<Class<?>, QueryParamsInfo>();

    /**
     * Synchronized, so concurrent callers for the same class share one instance.
     */
    public static synchronized QueryParamsInfo create(Class<?> type) {
        QueryParamsInfo qpi = CACHE.get(type);
        if (qpi == null) {
            qpi = new QueryParamsInfo(type);
            CACHE.put(type, qpi);
        }
        return qpi;
    }

}

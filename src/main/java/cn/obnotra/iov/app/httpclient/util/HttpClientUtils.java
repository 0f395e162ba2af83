/*
 * Static request helpers. One reads a generic type argument from an object's class hierarchy by
 * reflection; the other passes URL query building to the async HTTP library.
 */
package cn.obnotra.iov.app.httpclient.util;

import com.loopj.android.http.RequestParams;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Helpers for building requests.
 */
public final class HttpClientUtils {

    /**
     * Returns the class bound to type argument {@code index} of the generic superclass (or
     * interface) of obj's class, walking up until a parameterized one is found.
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> getParameterizedTypeClass(Object obj, int index) {
        Class<?> clazz = obj.getClass();
        // Walks up from the runtime class, and the first superclass written with type arguments
        // wins. For example, for class A extends AppServerTask<Q, R>, index 1 gives R.
        while (clazz != null && clazz != Object.class) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                // An index past the number of type arguments throws
                // ArrayIndexOutOfBoundsException.
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[index];
                if (arg instanceof ParameterizedType) {
                    // A type argument such as List<String> is reduced to its raw class, List.
                    arg = ((ParameterizedType) arg).getRawType();
                }
                return (Class<T>) arg;
            }
            clazz = clazz.getSuperclass();
        }
        // Reached when no superclass up to Object carries type arguments, e.g. a subclass that
        // extends a raw type.
        throw new IllegalArgumentException(obj.getClass().getName() + " has no type argument " + index);
    }

    /**
     * Appends the encoded params to url, with '?' or '&' as needed.
     */
    public static String getUrlWithQueryString(boolean shouldEncodeUrl, String url, RequestParams params) {
        // The boolean decides whether the library encodes the URL before appending the parameters.
        return com.loopj.android.http.AsyncHttpClient.getUrlWithQueryString(shouldEncodeUrl, url, params);
    }

    private HttpClientUtils() {
    }
}

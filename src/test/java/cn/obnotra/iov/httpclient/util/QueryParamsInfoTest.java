/*
 * Checks that QueryParamsInfo.getQueryParams turns a @QueryParam field into a map entry keyed by
 * the annotation's key, with the field's value.
 */
package cn.obnotra.iov.httpclient.util;

import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** Query parameters built from a request's parameter object. */
public class QueryParamsInfoTest {

    /**
     * A private nested class with a private field, so reading it needs the reflection access check
     * lifted.
     */
    private static class Params {
        @QueryParam(key = "uid")
        private String userId = "42";
    }

    @Test
    public void readsTheFieldsOfAPrivateParameterClass() {
        assertEquals(Collections.singletonMap("uid", "42"), QueryParamsInfo.getQueryParams(new Params()));
    }
}

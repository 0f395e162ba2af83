/*
 * Interface a task implements to describe one HTTP request to whatever runs it.
 */
package cn.obnotra.iov.app.httpclient.task;

import java.util.Map;

/**
 * One kind of HTTP request: where it goes, which URL parameters it sends and whether a body comes
 * back.
 */
public interface HttpTask<QueryParams> {

    String getUrl();

    /**
     * Turns the caller's typed parameters into the string map sent in the URL.
     */
    Map<String, String> processQueryParams(QueryParams queryParams);

    boolean hasResponse();
}

/*
 * Common contract through which VolleyRequestManager submits a request, whether queued or
 * executed.
 */
package cn.obnotra.iov.httpclient.volley;

import com.android.volley.Request;

interface VolleyClient {

    void request(Request<?> request);

}

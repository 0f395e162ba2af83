/*
 * Extends the JSON task callback with two extra failure notifications for app-server replies: a
 * rejected timestamp, carrying the server's message, and a rejected checksum.
 */
package cn.obnotra.iov.app.httpclient.appserver;

import cn.obnotra.iov.app.httpclient.json.JsonTaskCallback;

public interface AppServerTaskCallback<QueryParams, BodyJO, ResponseJO>
		extends JsonTaskCallback<QueryParams, BodyJO, ResponseJO> {

	void onTimestampInvalid(String serverTime);

	void onChecksumInvalid();

}

// Stand-in for the Weibo SDK's BaseResponse: the answer to a share request (errCode 0 is success).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}

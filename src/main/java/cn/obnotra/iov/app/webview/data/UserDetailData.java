/*
 * Holds a single user id string with no other fields.
 */
package cn.obnotra.iov.app.webview.data;

/**
 * 打开个人信息
 */
public class UserDetailData {
    public String id;//用户ID
}

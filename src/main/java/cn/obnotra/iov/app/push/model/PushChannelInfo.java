/*
 * Records one push channel's registration outcome. One constructor stores an error message and its
 * time, the other an alias, a token and the registration time; the fields a constructor leaves
 * unset keep an empty string or 0.
 */
package cn.obnotra.iov.app.push.model;

public class PushChannelInfo {
    public String alias = "";
    public String token = "";
    public String last_error = "";
    public long last_error_time;
    public long last_reg_time;

    public PushChannelInfo(String error) {
        last_error = error;
        last_error_time = System.currentTimeMillis();
    }

    public PushChannelInfo(String alias, String token) {
        this.alias = alias;
        this.token = token;
        last_reg_time = System.currentTimeMillis();
    }
}

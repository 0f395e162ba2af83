/*
 * Serializable data holder that adds a text prompt, requester and publisher ids and a
 * vehicle-location group id to the type and pop fields of CommonTextPrompt; it has only plain
 * getters and setters with no checks.
 */
package cn.obnotra.iov.app.sys.data;

public class CarNearPromptForLarge extends CommonTextPrompt {

    private String txt;// 文本提示

    private String subscriber;// 请求者

    private String subscribed;// 发布者

    private String gid;// 车辆位置群ID
    

    public String getTxt() {
        return txt;
    }
    
    public String getSubscriber() {
        return subscriber;
    }
    
    
    public String getSubscribed() {
        return subscribed;
    }
    
    public String getGid() {
        return gid;
    }
    
    public void setTxt(String txt) {
        this.txt = txt;
    }
    
    public void setSubscriber(String subscriber) {
        this.subscriber = subscriber;
    }
    
    
    public void setSubscribed(String subscribed) {
        this.subscribed = subscribed;
    }
    
    public void setGid(String gid) {
        this.gid = gid;
    }
}

/*
 * Serializable holder for the extra fields of one push notification. The public fields are read
 * and written directly and the private ones through accessors. Two predicates turn the string
 * codes in disturb, car_special and car_id into flags.
 */
package cn.obnotra.iov.app.push;

import cn.obnotra.iov.app.util.MyTextUtils;

import java.io.Serializable;

public class PushExtraEntity implements Serializable {
    public int badge;
    public String url;
    /**
     * Numeric values are kept as strings, and these defaults stay until a parser or caller
     * overwrites them.
     */
    public String send_time = "0";
    public String sound_timeout = "-1";
    public int msg_type;
    public String chat_id;
    public int is_test;

    private String title;
    private String text;
    private String id;//消息id
    private String sound;
    private String disturb;
    private String car_special;
    private String car_id;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setDisturb(String disturb) {
        this.disturb = disturb;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Only the exact string "2" means no-disturb. Null or any other value, such as "1", gives
     * false, and comparing from the constant side means a null disturb cannot throw.
     */
    public boolean isNoDisturb() {
        return "2".equals(disturb);
    }


    public String getSpecial() {
        return car_special;
    }

    /**
     * Writes the car_special field, which isLockNotification reads.
     */
    public void setSpecial(String special) {
        this.car_special = special;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    /**
     * True only when car_special is exactly "1" and car_id passes MyTextUtils.isNotBlank. For
     * example, car_special "0" gives false whatever car_id holds.
     */
    public boolean isLockNotification() {
        return "1".equals(car_special) && MyTextUtils.isNotBlank(car_id);
    }

    @Override
    public String toString() {
        // Builds a short summary for logs. send_time, sound_timeout, msg_type, chat_id, is_test,
        // car_special and car_id are left out.
        StringBuilder sb = new StringBuilder();
        sb.append("(id=");
        sb.append(id);
        sb.append("; title=");
        sb.append(title);
        sb.append("; text=");
        sb.append(text);
        sb.append("; sound=");
        sb.append(sound);
        sb.append("; url=");
        sb.append(url);
        sb.append("; disturb=");
        sb.append(disturb);
        sb.append("; badge=");
        sb.append(badge);
        sb.append(")");

        return sb.toString();
    }
}

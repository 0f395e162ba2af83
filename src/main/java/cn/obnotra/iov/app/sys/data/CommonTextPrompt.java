/*
 * Serializable base holder for a message's type and pop strings with plain accessors;
 * CarNearPromptForLarge extends it with further fields.
 */
package cn.obnotra.iov.app.sys.data;

import java.io.Serializable;

/**
 * 消息对应pop字段的通用基类
 */
public class CommonTextPrompt implements Serializable {

    private String type;

    private String pop;

    public String getType() {
        return type;
    }

    public String getPop() {
        return pop;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPop(String pop) {
        this.pop = pop;
    }

}

/*
 * Extends the large-range prompt with a text and two SubScriberInfo parties, so one object carries
 * both the inherited fields and the short-range ones. Every value is stored and returned
 * unchanged.
 */
package cn.obnotra.iov.app.sys.data;

/**
 * Near prompt of the short range: adds the prompt text and the two parties (self and target,
 * each a person or a car) to the large prompt's fields. Any field may be null.
 */
public class CarNearPromptForSmall extends CarNearPromptForLarge {

    private String prompt;// 提示语

    private SubScriberInfo self;// 自己

    /**
     * Stored by reference: getTarget returns the same SubScriberInfo object the setter received,
     * so later changes to that object show here too.
     */
    private SubScriberInfo target;// 对方

    public String getPrompt() {
        return prompt;
    }

    public SubScriberInfo getSelf() {
        return self;
    }

    public SubScriberInfo getTarget() {
        return target;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setSelf(SubScriberInfo self) {
        this.self = self;
    }

    public void setTarget(SubScriberInfo target) {
        this.target = target;
    }
}

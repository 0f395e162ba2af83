/*
 * Semantic result carrying an answer; Answer is a non-static inner class, tied to an enclosing
 * UnderAnswer.
 */
package cn.obnotra.iov.app.messages.voice.msc.result.answer;

import cn.obnotra.iov.app.messages.voice.msc.result.SemanticResult;

public class UnderAnswer extends SemanticResult {
    public Answer answer;

    public class Answer{
        public String type;
        public String text;
    }
}

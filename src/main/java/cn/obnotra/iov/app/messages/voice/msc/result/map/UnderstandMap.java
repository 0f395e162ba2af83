/*
 * Extends the common semantic result with a nested Semantic part that carries location Slots;
 * Semantic is a non-static inner class.
 */
package cn.obnotra.iov.app.messages.voice.msc.result.map;

import cn.obnotra.iov.app.messages.voice.msc.result.SemanticResult;
import cn.obnotra.iov.app.messages.voice.msc.result.Slots;

public class UnderstandMap extends SemanticResult{
    public Semantic semantic;

    public class Semantic{
        public Slots slots;
    }
}

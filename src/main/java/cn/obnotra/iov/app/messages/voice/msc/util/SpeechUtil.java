/*
 * Copies a Parameter onto a speech object by passing each key and the value at the same position
 * to setParameter. It does nothing when either argument is null or the parameter is empty.
 */
package cn.obnotra.iov.app.messages.voice.msc.util;

import com.iflytek.thirdparty.y;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class SpeechUtil<T extends y> {
    public void buildParameters(T speech, Parameter parameter) {
        if (speech == null || parameter == null || parameter.isEmpty() ) {
            return;
        }
        Set<String> keys = parameter.keySet();
        Collection<String> values = parameter.values();
        List<String> listK = new ArrayList<>(keys);
        List<String> listV = new ArrayList<>(values);
        for (int i = 0, length = keys.size(); i < length; i++) {
            speech.setParameter(listK.get(i), listV.get(i));
        }
    }

}

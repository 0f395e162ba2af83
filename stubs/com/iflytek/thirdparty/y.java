// Stand-in for the iFlytek speech SDK's common base of its speech objects (the SDK's obfuscated name y): keeps
// the parameters the code sets.
package com.iflytek.thirdparty;

import java.util.HashMap;
import java.util.Map;

public abstract class y {

    private final Map<String, String> mParams = new HashMap<String, String>();

    public boolean setParameter(String key, String value) {
        if (key == null) {
            return false;
        }
        if (value == null) {
            mParams.remove(key);
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return mParams.get(key);
    }
}

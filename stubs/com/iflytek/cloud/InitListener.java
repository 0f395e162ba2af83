// Stand-in for the iFlytek speech SDK's InitListener: hears how a speech object's start went.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}

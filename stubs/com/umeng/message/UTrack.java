// Stand-in for the Umeng push SDK's UTrack: holds the callback an alias request answers through.
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}

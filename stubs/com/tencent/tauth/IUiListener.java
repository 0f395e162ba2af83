// Stand-in for the QQ SDK's IUiListener: hears how a QQ request went.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}

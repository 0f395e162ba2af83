/*
 * Single-method callback that receives an int flag, with CONTINUE_FLAG defined as 0.
 */
package cn.obnotra.iov.app.kplay;

public interface DialogCallBack {
    int CONTINUE_FLAG = 0;

    void onAct(int flag);
}

/*
 * Starts an Alipay app payment for the given order string on a new thread, because PayTask.pay
 * blocks until the user finishes; the payment result is not passed back to the caller.
 */
package cn.obnotra.iov.app.util.ali;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

public class ALiSDKUtils {

        public static void requestAppPay(final Activity activity, final String payinfo) {
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(activity);
                    // 调用支付接口
                    alipay.pay(payinfo, true);
                }
            };

            // 在子线程中异步调用
            final Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
}
